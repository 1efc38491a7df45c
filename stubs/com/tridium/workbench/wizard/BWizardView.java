// Stand-in for the host workbench's wizard view: the current step's page above the Back, Next, Finish and Cancel buttons.
package com.tridium.workbench.wizard;

import com.tridium.ui.wizard.step.BWizardButtonMode;
import com.tridium.ui.wizard.step.IWidgetWizardView;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.view.BWbView;

public abstract class BWizardView
  extends BWbView
  implements IWidgetWizardView
{
  /** Builds the wizard (makeViewModel) and shows its first step. */
  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
    setViewModel(makeViewModel());
  }

  protected abstract WizardViewModel makeViewModel();

  /** Attaches the model to this view, adds the buttons and shows the first step. */
  public void setViewModel(WizardViewModel model)
  {
    model.view = this;
    BFlowPane p = new BFlowPane();
    for (int i = 0; i < IDS.length; ++i)
      p.add(IDS[i], new BButton(new Button(model, IDS[i])));
    setChild("buttons", p);
    model.start();
  }

  /** Shows the page above the buttons. */
  public void setWizardContent(BWidget content)
  {
    setContent(content);
    setChild("buttons", (BWidget)get("buttons"));
  }

  /** Enables the buttons the mode allows. */
  public synchronized void update(BWizardButtonMode mode)
  {
    this.mode = mode;
    BWidget p = (BWidget)get("buttons");
    for (int i = 0; i < IDS.length; ++i)
    {
      BButton b = (BButton)p.get(IDS[i]);
      b.setEnabled(mode.allows(IDS[i]));
      b.getCommand().setEnabled(mode.allows(IDS[i]));
    }
  }

  public synchronized BWizardButtonMode getButtonMode() { return mode; }

  private BWizardButtonMode mode;
  private static final String[] IDS = { "back", "next", "finish", "cancel" };

  /** A wizard button: it runs the model's move when enabled. */
  static class Button
    extends Command
  {
    Button(WizardViewModel model, String id)
    {
      super(model.view, (Lexicon)null, id.substring(0, 1).toUpperCase() + id.substring(1));
      this.model = model;
      this.id = id;
    }

    public CommandArtifact doInvoke()
    {
      if (!isEnabled()) throw new IllegalStateException(getLabel() + " is not enabled");
      if (id.equals("back")) model.back();
      else if (id.equals("next")) model.next();
      else if (id.equals("finish")) model.finish();
      else model.cancel();
      return null;
    }

    final WizardViewModel model;
    final String id;
  }

  /** What the wizard's buttons do; its view is set when the view takes it. */
  public static abstract class WizardViewModel
  {
    public BWizardView getView() { return view; }

    /** Shows the first page. */
    public abstract void start();
    public abstract void back();
    public abstract void next();
    public abstract void finish();
    /** Cancel: leaves the wizard. */
    public abstract void cancel();

    BWizardView view;
  }
}
