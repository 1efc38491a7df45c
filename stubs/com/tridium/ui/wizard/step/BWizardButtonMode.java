// Stand-in for the host framework's wizard button modes: which of back/next/finish/cancel a step allows.
package com.tridium.ui.wizard.step;

public final class BWizardButtonMode
{
  /** Only Cancel. */
  public static final BWizardButtonMode cancel = new BWizardButtonMode("cancel");
  /** No button at all (a step is busy). */
  public static final BWizardButtonMode none = new BWizardButtonMode("");
  /** Only Back. */
  public static final BWizardButtonMode back = new BWizardButtonMode("back");

  /** The mode a step has without override: Back after the first step, Next or else Finish, Cancel. */
  static BWizardButtonMode make(boolean back, boolean next)
  {
    return new BWizardButtonMode((back ? "back " : "") + (next ? "next" : "finish") + " cancel");
  }

  private BWizardButtonMode(String buttons) { this.buttons = buttons; }

  /** True when the button ("back", "next", "finish" or "cancel") is active. */
  public boolean allows(String button) { return (" " + buttons + " ").indexOf(" " + button + " ") >= 0; }

  public String toString() { return buttons; }

  private final String buttons;
}
