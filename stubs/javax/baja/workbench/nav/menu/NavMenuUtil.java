// Stand-in for the host workbench's builder of nav popup menus.
package javax.baja.workbench.nav.menu;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.Subject;
import javax.baja.ui.commands.CopyCommand;
import javax.baja.ui.commands.CutCommand;
import javax.baja.ui.commands.DeleteCommand;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

public class NavMenuUtil
{
  /** The menu for a selection of several objects: copy, cut and delete. */
  public static BMenu makeMenu(BWidget owner, Subject subject)
  {
    BTransferWidget w = (BTransferWidget)owner;
    BMenu m = new BMenu();
    m.add("copy", new CopyCommand(w));
    m.add("cut", new CutCommand(w));
    m.add("delete", new DeleteCommand(w));
    return m;
  }

  /** The "views" submenu of an object: one item per view registered on it, opening "ord|view:<type>". */
  public static BMenu makeViewsMenu(final BWidget owner, BObject target, final BOrd ord)
  {
    BMenu m = new BMenu();
    AgentList agents = target.getAgents(null);
    for (int i = 0; i < agents.size(); ++i)
    {
      final String spec = agents.get(i).getAgentId();
      if (!BWbView.class.isAssignableFrom(agents.get(i).getAgentType().getType().getTypeClass())) continue;
      m.add(null, new Command(owner, (Lexicon)null, agents.get(i).getAgentType().getDisplayName(null))
      {
        public CommandArtifact doInvoke()
        {
          BWbShell.getWbShell(owner).hyperlink(BOrd.make(ord, "view:" + spec));
          return null;
        }
      });
    }
    return m;
  }
}
