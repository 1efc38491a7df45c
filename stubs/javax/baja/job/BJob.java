// Stand-in for the host framework's job: submitted, run (here at once, on the caller's thread) and found again by its ord "job:<n>".
package javax.baja.job;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(0, BJobState.unknown, null);

  /** Runs the job and returns its ord; a failure leaves it failed with its cause. */
  public BOrd submit(Context cx)
  {
    BOrd ord = BOrd.make("job:" + ids.incrementAndGet());
    jobs.put(ord.toString(), this);
    set(jobState, BJobState.running, null);
    try
    {
      run(cx);
      set(jobState, BJobState.success, null);
    }
    catch (Exception e)
    {
      failure = e;
      set(jobState, BJobState.failed, null);
    }
    return ord;
  }

  protected abstract void run(Context cx) throws Exception;

  /** The job submitted with that ord, or null. */
  public static BJob lookup(BOrd ord) { return ord == null ? null : jobs.get(ord.toString()); }

  private volatile Exception failure;
  private static final ConcurrentHashMap<String, BJob> jobs = new ConcurrentHashMap<String, BJob>();
  private static final AtomicInteger ids = new AtomicInteger();
}
