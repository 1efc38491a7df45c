// Stand-in for the host workbench's default file view: shows a local file's path and size.
package com.tridium.workbench.shell;

import javax.baja.file.BIFile;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.workbench.view.BWbView;

public class BFileView
  extends BWbView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileView.class);

  protected void doLoadValue(BObject value, Context cx)
  {
    BIFile f = (BIFile)value;
    setContent(new BLabel(f.getFilePath().getBody() + " (" + f.getSize() + " bytes)"));
  }
}
