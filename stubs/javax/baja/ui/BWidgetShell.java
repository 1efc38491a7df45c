// Stand-in for the host framework's top-level widget that hosts a widget tree.
package javax.baja.ui;

public class BWidgetShell
  extends BWidget
{
}
