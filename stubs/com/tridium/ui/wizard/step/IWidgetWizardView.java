// Stand-in for the host framework's wizard view whose pages are widgets.
package com.tridium.ui.wizard.step;

import javax.baja.ui.BWidget;

public interface IWidgetWizardView
  extends IWizardView
{
  void setWizardContent(BWidget content);
}
