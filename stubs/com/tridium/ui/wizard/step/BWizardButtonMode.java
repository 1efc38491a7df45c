// Stand-in for the host framework's wizard button modes: which of back/next/finish/cancel a step allows.
package com.tridium.ui.wizard.step;

public final class BWizardButtonMode
{
  /** Only Cancel. */
  public static final BWizardButtonMode cancel = new BWizardButtonMode("cancel");
  /** No Back, Next or Finish. */
  public static final BWizardButtonMode none = new BWizardButtonMode("none");
  /** Only Back. */
  public static final BWizardButtonMode back = new BWizardButtonMode("back");

  private BWizardButtonMode(String tag) { this.tag = tag; }
  public String toString() { return tag; }

  private final String tag;
}
