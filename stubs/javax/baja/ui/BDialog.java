// Stand-in for the host framework's static modal dialogs: each prints its text and takes the next answer the console or a test queued.
package javax.baja.ui;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BDialog
{
  public static final int YES = 1;
  public static final int NO = 2;

  /** Answers for the next dialogs and file choosers, in order: "yes"/"no", a name, a path; none left means cancel. */
  public static final ConcurrentLinkedQueue<String> answers = new ConcurrentLinkedQueue<String>();

  /** The text of the last dialog shown. */
  public static volatile String last;

  /** Shows msg and returns the next answer, or null (cancel) when none is queued. */
  public static String ask(String msg)
  {
    String a = answers.poll();
    show(msg + " -> " + (a == null ? "(cancel)" : a));
    return a;
  }

  public static int confirm(BWidget owner, String msg) { return confirm(owner, null, msg); }

  public static int confirm(BWidget owner, String title, String msg)
  {
    // Never waits for a user; an empty queue gives NO at once.
    return "yes".equalsIgnoreCase(ask((title == null ? "" : title + ": ") + msg)) ? YES : NO;
  }

  public static void error(BWidget owner, String msg) { error(owner, null, msg, null); }
  public static void error(BWidget owner, String msg, Throwable e) { error(owner, null, msg, e); }

  public static void error(BWidget owner, String title, String msg, Throwable e)
  {
    show("error: " + (title == null ? "" : title + ": ") + msg + (e == null ? "" : " (" + e + ")"));
  }

  static void show(String text)
  {
    last = text;
    System.out.println("[dialog] " + text);
  }
}
