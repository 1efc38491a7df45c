// Stand-in for the host framework's clock.
package javax.baja.sys;

public final class Clock
{
  /** Monotonic milliseconds. */
  public static long ticks() { return System.nanoTime() / 1000000L; }

  public static BAbsTime time() { return BAbsTime.now(); }

  /** The current time truncated to the given resolution in milliseconds. */
  public static BAbsTime time(long resolution)
  {
    long now = System.currentTimeMillis();
    return BAbsTime.make(resolution > 0 ? now - now % resolution : now);
  }

  private Clock() {}
}
