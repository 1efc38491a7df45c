// Stand-in for the host workbench's manager table column, named after what it shows.
package javax.baja.workbench.mgr;

public class MgrColumn
{
  public MgrColumn(String name)
  {
    this.name = name;
  }

  public final String name;
}
