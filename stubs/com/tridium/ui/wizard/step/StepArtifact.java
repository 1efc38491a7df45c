// Stand-in for the host framework's record of a visited wizard step.
package com.tridium.ui.wizard.step;

public class StepArtifact
{
  public StepArtifact(WizardStep step)
  {
    this.step = step;
  }

  public WizardStep getStep() { return step; }

  private final WizardStep step;
}
