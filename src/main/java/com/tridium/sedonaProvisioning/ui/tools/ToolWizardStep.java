/*
 * Base for tool wizard steps: the constructor wraps the subclass's handler from makeUiHandler in a
 * header handler built from headerIcon, header and description, and getTasks defaults to no work.
 */
package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.sedonaProvisioning.ProvTask;
import com.tridium.ui.wizard.step.WidgetUiHandler;
import com.tridium.ui.wizard.step.WizardStep;
import com.tridium.ui.wizard.step.util.WizardHeaderUiHandler;

import javax.baja.gx.BImage;
import javax.baja.util.Lexicon;

/**
 * Base class for the steps of a tool wizard.
 *
 */
public abstract class ToolWizardStep extends WizardStep
{
  public ToolWizardStep(BToolWizard wizard)
  {
    // Assigned before building the header, because description() reads the wizard's type.
    this.wizard = wizard;
    WizardHeaderUiHandler uih = new WizardHeaderUiHandler(headerIcon(), header(), description(), makeUiHandler());
    setUiHandler(uih);
  }

  public final BToolWizard wizard;

  protected Lexicon lex()
  {
    return Lexicon.make(BToolWizard.class);
  }

  protected BImage headerIcon()
  {
    return WizardHeaderUiHandler.defaultImg;
  }

  protected String header()
  {
    return "";
  }

  protected String description()
  {
    // The lexicon key is the wizard's type name followed by ".viewDesc".
    return lex().getText(wizard.getType().getTypeName() + ".viewDesc");
  }

  protected abstract WidgetUiHandler makeUiHandler();

  /**
   * Returns an empty array, never null, so steps without work add no tasks.
   */
  public ProvTask[] getTasks()
  {
    return new ProvTask[0];
  }
}
