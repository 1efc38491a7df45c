// Stand-in for the host framework's UI command: an owner, a label and an enabled state; invoke() runs doInvoke().
package javax.baja.ui;

import javax.baja.util.Lexicon;

public abstract class Command
{
  /** The label is the lexicon's "<id>.label", or the id itself without a lexicon. */
  public Command(BWidget owner, Lexicon lexicon, String id)
  {
    this.owner = owner;
    this.label = lexicon == null ? id : lexicon.getText(id + ".label");
  }

  public Command(BWidget owner, String module, String id)
  {
    this(owner, Lexicon.make(module), id);
  }

  public BWidget getOwner() { return owner; }
  public String getLabel() { return label; }

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public CommandArtifact invoke()
    throws Exception
  {
    return doInvoke();
  }

  public abstract CommandArtifact doInvoke()
    throws Exception;

  private final BWidget owner;
  private final String label;
  private boolean enabled = true;
}
