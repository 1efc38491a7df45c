// Stand-in for the host framework's view a wizard runs in (its buttons).
package com.tridium.ui.wizard.step;

public interface IWizardView
{
  void update(BWizardButtonMode mode);
}
