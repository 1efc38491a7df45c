// Stand-in for the host framework's handler that puts a header band (icon, title, description) above a step's page.
package com.tridium.ui.wizard.step.util;

import com.tridium.ui.wizard.step.BWizardButtonMode;
import com.tridium.ui.wizard.step.IWidgetWizardView;
import com.tridium.ui.wizard.step.IWizardView;
import com.tridium.ui.wizard.step.StepArtifact;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.ui.wizard.step.WidgetUiHandler;
import com.tridium.ui.wizard.step.WizardStep;
import javax.baja.gx.BImage;
import javax.baja.sys.Context;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;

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

  /** The body handler builds the page; the view it is given shows the page under the header. */
  public StepArtifact create(WizardStep step, StepModel model, IWizardView view, Context cx)
  {
    return body.create(step, model, new HeaderView((IWidgetWizardView)view), cx);
  }

  public boolean restoreFromNext(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
  {
    return body.restoreFromNext(artifact, model, new HeaderView((IWidgetWizardView)view), cx);
  }

  public boolean restoreFromBack(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
  {
    return body.restoreFromBack(artifact, model, new HeaderView((IWidgetWizardView)view), cx);
  }

  class HeaderView
    implements IWidgetWizardView
  {
    HeaderView(IWidgetWizardView view) { this.view = view; }

    public void setWizardContent(BWidget content)
    {
      BGridPane top = new BGridPane(1);
      top.add("header", new BLabel(icon, header));
      top.add("description", new BLabel(description));
      view.setWizardContent(new BEdgePane(top, null, null, null, content));
    }

    public void update(BWizardButtonMode mode) { view.update(mode); }

    final IWidgetWizardView view;
  }

  final BImage icon;
  final String header;
  final String description;
  final WidgetUiHandler body;
}
