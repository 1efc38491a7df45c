// Stand-in for the host framework's named log: messages to stdout, warnings and errors to stderr, trace only when on.
package javax.baja.log;

import java.util.HashMap;

public class Log
{
  public static synchronized Log getLog(String name)
  {
    Log log = logs.get(name);
    if (log == null) logs.put(name, log = new Log(name));
    return log;
  }

  public boolean isTraceOn() { return traceOn; }

  public void setTraceOn(boolean on) { traceOn = on; }

  public void trace(String msg) { if (traceOn) System.out.println("TRACE [" + name + "] " + msg); }

  public void message(String msg) { System.out.println("MESSAGE [" + name + "] " + msg); }

  public void warning(String msg) { warning(msg, null); }

  public void warning(String msg, Throwable e) { print("WARNING", msg, e); }

  public void error(String msg) { error(msg, null); }

  public void error(String msg, Throwable e) { print("ERROR", msg, e); }

  private void print(String level, String msg, Throwable e)
  {
    System.err.println(level + " [" + name + "] " + msg);
    if (e != null) e.printStackTrace();
  }

  private Log(String name) { this.name = name; }

  private static final HashMap<String, Log> logs = new HashMap<String, Log>();
  private final String name;
  private volatile boolean traceOn;
}
