// Stand-in for the host framework's pane with a title above its content.
package javax.baja.ui.util;

import javax.baja.ui.BWidget;

public class BTitlePane
  extends BWidget
{
  public static BTitlePane makePane(String title, BWidget content)
  {
    return makePane(title, content, null);
  }

  /** name: a short name for the pane (the project passes "kits", "tools", "Backups"). */
  public static BTitlePane makePane(String title, BWidget content, String name)
  {
    BTitlePane p = new BTitlePane();
    p.title = title;
    p.name = name;
    p.setChild("content", content);
    return p;
  }

  public String getTitle() { return title; }

  private String title;
  private String name;
}
