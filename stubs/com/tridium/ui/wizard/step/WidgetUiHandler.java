// Stand-in for the host framework's handler that builds a wizard step's widget page.
package com.tridium.ui.wizard.step;

import javax.baja.sys.Context;
import javax.baja.ui.BWidget;

public abstract class WidgetUiHandler
{
  /** Builds the page (setWizardContent) and returns the step's artifact. */
  public abstract StepArtifact create(WizardStep step, StepModel model, IWizardView view, Context cx);

  /** Shows the page built before when the step is entered again by Next; false asks for create() again. */
  public boolean restoreFromNext(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
  {
    return restore(artifact, view);
  }

  /** Shows the page built before when the step is entered again by Back. */
  public boolean restoreFromBack(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
  {
    return restore(artifact, view);
  }

  private static boolean restore(StepArtifact artifact, IWizardView view)
  {
    if (!(artifact instanceof WidgetStepArtifact)) return false;
    ((IWidgetWizardView)view).setWizardContent(((WidgetStepArtifact)artifact).content);
    return true;
  }

  public static class WidgetStepArtifact
    extends StepArtifact
  {
    public WidgetStepArtifact(WizardStep step, BWidget content)
    {
      super(step);
      this.content = content;
    }

    private final BWidget content;
  }
}
