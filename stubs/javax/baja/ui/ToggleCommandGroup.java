// Stand-in for the host framework's group of mutually exclusive toggle commands (the first added starts selected).
package javax.baja.ui;

import java.util.ArrayList;

public class ToggleCommandGroup
{
  public void add(ToggleCommand c)
  {
    c.setSelected(members.isEmpty());
    c.setGroup(this);
    members.add(c);
  }

  void select(ToggleCommand c)
  {
    for (int i = 0; i < members.size(); ++i)
    {
      ToggleCommand m = (ToggleCommand)members.get(i);
      m.setSelected(m == c);
    }
  }

  private final ArrayList members = new ArrayList();
}
