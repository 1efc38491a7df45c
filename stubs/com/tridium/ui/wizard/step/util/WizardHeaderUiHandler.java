// Stand-in for the host framework's handler that puts a header band (icon, title, description) above a step's page.
package com.tridium.ui.wizard.step.util;

import com.tridium.ui.wizard.step.IWizardView;
import com.tridium.ui.wizard.step.StepArtifact;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.ui.wizard.step.WidgetUiHandler;
import com.tridium.ui.wizard.step.WizardStep;
import javax.baja.gx.BImage;
import javax.baja.sys.Context;

public class WizardHeaderUiHandler
  extends WidgetUiHandler
{
  public static final BImage defaultImg = BImage.make("module://icons/x32/wizard.png");

  public WizardHeaderUiHandler(BImage icon, String header, String description, WidgetUiHandler body)
  {
    this.icon = icon;
    this.header = header;
    this.description = description;
    this.body = body;
  }

  public StepArtifact create(WizardStep step, StepModel model, IWizardView view, Context cx)
  {
    throw new UnsupportedOperationException("not yet");
  }

  public boolean restoreFromNext(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
  {
    throw new UnsupportedOperationException("not yet");
  }

  public boolean restoreFromBack(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
  {
    throw new UnsupportedOperationException("not yet");
  }

  final BImage icon;
  final String header;
  final String description;
  final WidgetUiHandler body;
}
