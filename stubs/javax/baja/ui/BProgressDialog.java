// Stand-in for the host framework's modal progress dialog: open() runs the worker and returns when it is done.
package javax.baja.ui;

public class BProgressDialog
  extends BWidget
{
  public static void open(BWidget owner, String title, Worker worker)
    throws Exception
  {
    // Runs inline; doCancel is never called.
    worker.dialog = new BProgressDialog();
    worker.doRun();
  }

  BProgressDialog()
  {
    setChild("bar", bar);
  }

  public BProgressBar getProgressBar() { return bar; }

  private final BProgressBar bar = new BProgressBar();

  public abstract static class Worker
  {
    public abstract void doRun() throws Exception;
    public abstract void doCancel() throws Exception;
    public BProgressDialog getDialog() { return dialog; }
    private BProgressDialog dialog;
  }
}
