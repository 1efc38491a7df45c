// Stand-in for the host workbench's wizard view: a view whose model walks the wizard's steps.
package com.tridium.workbench.wizard;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.workbench.view.BWbView;

public abstract class BWizardView
  extends BWbView
{
  /** Builds the wizard (makeViewModel) and shows its first step. */
  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  protected abstract WizardViewModel makeViewModel();

  /** The wizard's buttons; its view is set when the view builds it. */
  public static class WizardViewModel
  {
    public BWizardView getView() { return view; }

    /** Cancel: leaves the wizard. */
    public void cancel()
    {
      throw new UnsupportedOperationException("not yet");
    }

    BWizardView view;
  }
}
