// Stand-in for the Sedona library's kit (a schema entry with its types).
package sedona;

public class Kit
{
  /** The type of that name in this kit, or null. */
  public Type type(String name)
  {
    throw new UnsupportedOperationException("not yet");
  }
}
