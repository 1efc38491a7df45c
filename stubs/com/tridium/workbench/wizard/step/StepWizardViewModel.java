// Stand-in for the host workbench's wizard view model driven by a step model.
package com.tridium.workbench.wizard.step;

import com.tridium.ui.wizard.step.StepModel;
import com.tridium.workbench.wizard.BWizardView;

public class StepWizardViewModel
  extends BWizardView.WizardViewModel
{
  public StepWizardViewModel(StepModel model)
  {
    this.model = model;
  }

  final StepModel model;
}
