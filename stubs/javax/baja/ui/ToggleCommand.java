// Stand-in for the host framework's on/off command; the widgets built on it follow its selected state.
package javax.baja.ui;

import java.util.ArrayList;
import javax.baja.util.Lexicon;

public class ToggleCommand
  extends Command
{
  public ToggleCommand(BWidget owner, Lexicon lexicon, String id)
  {
    super(owner, lexicon, id);
  }

  /** The label is already display text. */
  public ToggleCommand(BWidget owner, String label)
  {
    super(owner, (Lexicon)null, label);
  }

  public boolean isSelected() { return selected; }

  public void setSelected(boolean s)
  {
    if (selected == s) return;
    selected = s;
    for (int i = 0; i < registry.size(); ++i)
      ((BCheckBox)registry.get(i)).setSelected(s);
  }

  /** The widgets bound to this command, in the order they were built. */
  public Object[] getRegistry() { return registry.toArray(); }

  /** Toggles (or, in a group, selects) first, so doInvoke sees the new state. */
  public CommandArtifact invoke()
    throws Exception
  {
    if (group != null) group.select(this);
    else setSelected(!selected);
    return super.invoke();
  }

  public CommandArtifact doInvoke()
    throws Exception
  {
    return null;
  }

  void register(BCheckBox w) { registry.add(w); }
  void setGroup(ToggleCommandGroup g) { group = g; }

  private boolean selected;
  private ToggleCommandGroup group;
  private final ArrayList registry = new ArrayList();
}
