// Stand-in for the host framework's wizard model: it walks the steps chained by setNext (the walk comes later).
package com.tridium.ui.wizard.step;

import java.util.ArrayList;

public class StepModel
{
  public static StepModel make(WizardStep first)
  {
    return new StepModel(first);
  }

  private StepModel(WizardStep first)
  {
    this.first = first;
  }

  /** Re-applies the current step's button mode and next chain to the view. */
  public void update(IWizardView view)
  {
    throw new UnsupportedOperationException("not yet");
  }

  public History getStepArtifactHistory() { return history; }

  final WizardStep first;
  private final History history = new History();

  /** The artifacts of the visited steps, in order, and the direction of the last move. */
  public static class History
  {
    public StepArtifact[] getStepArtifacts()
    {
      return (StepArtifact[])artifacts.toArray(new StepArtifact[artifacts.size()]);
    }

    public boolean isBackward() { return backward; }

    final ArrayList artifacts = new ArrayList();
    boolean backward;
  }
}
