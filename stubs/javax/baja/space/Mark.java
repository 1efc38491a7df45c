// Stand-in for the host framework's marked (copied/cut) set of objects with their names.
package javax.baja.space;

import javax.baja.sys.BObject;

public class Mark
{
  public Mark(BObject[] values, String[] names)
  {
    this.values = values;
    this.names = names;
  }

  public BObject[] getValues()
  {
    return values;
  }

  public String[] getNames()
  {
    return names;
  }

  private final BObject[] values;
  private final String[] names;
}
