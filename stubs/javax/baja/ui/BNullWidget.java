// Stand-in for the host framework's empty placeholder widget.
package javax.baja.ui;

public class BNullWidget
  extends BWidget
{
}
