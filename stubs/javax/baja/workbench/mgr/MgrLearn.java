// Stand-in for the host workbench's learn pane of a manager: it shows a discovery job and what it found.
package javax.baja.workbench.mgr;

import javax.baja.naming.BOrd;

public class MgrLearn
{
  public void setJob(BOrd job) { this.job = job; }
  public BOrd getJob() { return job; }

  private BOrd job;
}
