// Stand-in for the host framework's wizard step: its page handler, next step, validators, commits and button mode.
package com.tridium.ui.wizard.step;

import java.util.ArrayList;
import javax.baja.sys.Context;
import javax.baja.util.CannotValidateException;

public class WizardStep
{
  public void setUiHandler(WidgetUiHandler handler) { this.handler = handler; }

  /** Returns next, so calls chain: a.setNext(b).setNext(c). */
  public WizardStep setNext(WizardStep next)
  {
    this.next = next;
    return next;
  }

  public void addValidator(IValidator v) { validators.add(v); }
  public void addCommit(ICommit c) { commits.add(c); }

  /** The buttons while this step shows; they change when the model next updates the view. */
  public void setOverrideMode(BWizardButtonMode mode) { overrideMode = mode; }
  public void clearOverrideMode() { overrideMode = null; }

  WidgetUiHandler handler;
  WizardStep next;
  volatile BWizardButtonMode overrideMode;
  final ArrayList validators = new ArrayList();
  final ArrayList commits = new ArrayList();

  public interface IValidator
  {
    void validate(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
      throws CannotValidateException;
  }

  public interface ICommit
  {
    void commit(StepArtifact artifact, StepModel model, IWizardView view, ICommitLog log, Context cx)
      throws CannotCommitException;
  }
}
