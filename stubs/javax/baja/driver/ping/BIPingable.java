// Stand-in for the host framework's interface of components the ping monitor pings.
package javax.baja.driver.ping;

public interface BIPingable
{
  public boolean getEnabled();

  /** Tests the link; the implementation reports pingOk / pingFail itself. */
  public void doPing();
}
