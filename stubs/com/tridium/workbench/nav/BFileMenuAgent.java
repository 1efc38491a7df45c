// Stand-in for the host workbench's file menu agent.
package com.tridium.workbench.nav;

import javax.baja.file.BDirectory;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;

public class BFileMenuAgent
{
  /** The "New" submenu for a directory; the stand-in registers no new-file types, so there is none (null). */
  public static BMenu makeNewMenu(BWidget owner, BDirectory dir) { return null; }
}
