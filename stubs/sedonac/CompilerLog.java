// Stand-in for the Sedona compiler's log: prints to a stream and keeps the lines.
package sedonac;

import java.io.PrintStream;
import java.util.ArrayList;

public class CompilerLog
{
  public CompilerLog(PrintStream out)
  {
    this.out = out;
  }

  public void log(String line)
  {
    lines.add(line);
    out.println(line);
    out.flush();
  }

  public final PrintStream out;
  public final ArrayList lines = new ArrayList();
}
