// Stand-in for the host framework's static modal dialogs (answers will come from the console or a test).
package javax.baja.ui;

public class BDialog
{
  public static final int YES = 1;
  public static final int NO = 2;

  public static int confirm(BWidget owner, String msg) { throw new UnsupportedOperationException("not yet"); }
  public static int confirm(BWidget owner, String title, String msg) { throw new UnsupportedOperationException("not yet"); }
  public static void error(BWidget owner, String msg) { throw new UnsupportedOperationException("not yet"); }
  public static void error(BWidget owner, String msg, Throwable e) { throw new UnsupportedOperationException("not yet"); }
  public static void error(BWidget owner, String title, String msg, Throwable e) { throw new UnsupportedOperationException("not yet"); }
}
