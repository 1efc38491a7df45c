// Stand-in for the host framework's progress bar: it holds a percentage or the indeterminate flag.
package javax.baja.ui;

public class BProgressBar
  extends BWidget
{
  public void setIndeterminate(boolean indeterminate) { this.indeterminate = indeterminate; }
  public void setValue(double value) { this.value = value; }

  private boolean indeterminate;
  private double value;
}
