// Stand-in for the Sedona library's schema (the kits of an app or device).
package sedona;

public class Schema
{
  /** The kit of that name, or null. */
  public Kit kit(String name)
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** True if both schemas have the same kits and checksums. */
  public boolean equivalent(Schema other)
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Thrown when kit manifests are missing from the local manifest db. */
  public static class MissingKitManifestException extends Exception
  {
    public MissingKitManifestException(KitPart[] parts)
    {
      super("Missing kit manifests: " + java.util.Arrays.asList(parts));
      this.parts = parts;
    }

    public final KitPart[] parts;
  }
}
