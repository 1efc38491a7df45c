// Stand-in for the host workbench's wizard view model driven by a step model; a validation or commit failure is shown in an error dialog.
package com.tridium.workbench.wizard.step;

import com.tridium.ui.wizard.step.BWizardButtonMode;
import com.tridium.ui.wizard.step.CannotCommitException;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.workbench.wizard.BWizardView;
import javax.baja.ui.BDialog;
import javax.baja.util.CannotValidateException;

public abstract class StepWizardViewModel
  extends BWizardView.WizardViewModel
{
  public StepWizardViewModel(StepModel model)
  {
    this.model = model;
  }

  public void start() { model.start(getView(), getView().getCurrentContext()); }

  public void back() { model.back(getView(), getView().getCurrentContext()); }

  public void next()
  {
    try
    {
      model.next(getView(), getView().getCurrentContext());
    }
    catch (CannotValidateException e)
    {
      BDialog.error(getView(), e.getMessage());
    }
  }

  /** The buttons are off while the commits run; afterwards the step's mode applies unless a commit already set the view's buttons. */
  public void finish()
  {
    BWizardView v = getView();
    try
    {
      v.update(BWizardButtonMode.none);
      model.finish(v, v.getCurrentContext());
    }
    catch (CannotValidateException e)
    {
      model.update(v);
      BDialog.error(v, e.getMessage());
      return;
    }
    catch (CannotCommitException e)
    {
      BDialog.error(v, String.valueOf(e.getMessage()));
    }
    synchronized (v)
    {
      if (v.getButtonMode() == BWizardButtonMode.none) model.update(v);
    }
  }

  final StepModel model;
}
