// Stand-in for the host workbench's manager table column: it shows the row's property of its name (or its name or type).
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.util.Lexicon;

public class MgrColumn
{
  public MgrColumn(String name)
  {
    this.name = name;
  }

  /** The header: the bajaui lexicon's "mgr.col.<name>". */
  public String getDisplayName() { return Lexicon.make("bajaui").getText("mgr.col." + name); }

  public String getValue(BComponent row)
  {
    if (name.equals("name")) return row.getName();
    if (name.equals("type")) return row.getType().getTypeInfo().getDisplayName(null);
    BValue v = row.get(name);
    return v == null ? "" : v.toString();
  }

  public final String name;
}
