// Stand-in for the host workbench's file menu agent (its "New" submenu comes later).
package com.tridium.workbench.nav;

import javax.baja.file.BDirectory;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;

public class BFileMenuAgent
{
  /** The "New" submenu for a directory, or null. */
  public static BMenu makeNewMenu(BWidget owner, BDirectory dir) { throw new UnsupportedOperationException("not yet"); }
}
