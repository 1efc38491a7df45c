// Stand-in for the host framework's value class (what a property holds).
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public static final Type TYPE = Sys.loadType(BValue.class);

  public BValue() {}

  /** A copy; simples are immutable so they return themselves, complexes copy deeply. */
  public BValue newCopy(boolean exact) { return this; }
}
