// Stand-in for the host framework's menu separator.
package javax.baja.ui;

public class BSeparator
  extends BWidget
{
}
