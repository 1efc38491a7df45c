// Stand-in for the host framework's basic context, chained to a parent context.
package javax.baja.sys;

public class BasicContext implements Context
{
  /**
   * The parent is kept but never read here, unlike the framework's BasicContext, which falls back
   * to its base context for lookups.
   */
  public BasicContext(Context parent) { this.base = parent; }

  private final Context base;
}
