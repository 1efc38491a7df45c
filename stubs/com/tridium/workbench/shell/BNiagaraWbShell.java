// Stand-in for the host workbench's main window shell.
package com.tridium.workbench.shell;

import javax.baja.ui.file.BFileChooser;
import javax.baja.workbench.BWbShell;

public class BNiagaraWbShell
  extends BWbShell
{
  /** The shell's shared file chooser, made when first needed. */
  public BFileChooser fileChooser;
}
