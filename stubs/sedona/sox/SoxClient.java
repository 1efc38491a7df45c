// Stand-in for the Sedona library's SOX client (a session with one device).
package sedona.sox;

import sedona.Schema;
import sedona.Type;

public class SoxClient
{
  /** The device's schema; may throw Schema.MissingKitManifestException or DaspException. */
  public Schema readSchema()
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Ids of the service components of that type. */
  public int[] queryService(Type type)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public SoxComponent load(int compId)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Refreshes c from the device (mask 4: runtime slots). */
  public void update(SoxComponent c, int mask)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public void close()
  {
    throw new UnsupportedOperationException("not yet");
  }

  public boolean traceMsg;
}
