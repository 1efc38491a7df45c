// Stand-in for the host platform module's fixed-size spacer widget.
package com.tridium.platform.ui.util;

import javax.baja.ui.BWidget;

public class BBox
  extends BWidget
{
  public BBox(double width, double height)
  {
    this.width = width;
    this.height = height;
  }

  private final double width, height;
}
