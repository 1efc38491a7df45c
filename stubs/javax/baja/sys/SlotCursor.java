// Stand-in for the host framework's cursor over the properties of a complex (a snapshot).
package javax.baja.sys;

public class SlotCursor
{
  SlotCursor(Property[] props, BValue[] values)
  {
    this.props = props;
    this.values = values;
  }

  public boolean next() { return ++i < props.length; }

  /** The value of the current property. */
  public BObject get() { return values[i]; }

  private final Property[] props;
  private final BValue[] values;
  private int i = -1;
}
