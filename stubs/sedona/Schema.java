// Stand-in for the Sedona library's schema (the kits of an app or device).
package sedona;

public class Schema
{
  public Schema(KitPart[] kits)
  {
    this.kits = kits;
  }

  /** The kit of that name, or null. */
  public Kit kit(String name)
  {
    for (int i = 0; i < kits.length; ++i)
      if (kits[i].name.equals(name)) return new Kit(kits[i]);
    return null;
  }

  /** True if both schemas have the same kits and checksums. */
  public boolean equivalent(Schema other)
  {
    if (other.kits.length != kits.length) return false;
    for (int i = 0; i < kits.length; ++i)
      if (!kits[i].name.equals(other.kits[i].name) || kits[i].checksum != other.kits[i].checksum) return false;
    return true;
  }

  /** In kit id order; a kit read without checksum has 0. */
  public final KitPart[] kits;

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
