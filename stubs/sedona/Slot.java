// Stand-in for the Sedona library's slot (of an offline app type or a device component).
package sedona;

public class Slot
{
  public Slot(String name)
  {
    this.name = name;
  }

  public final String name;
}
