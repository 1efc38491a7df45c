// Stand-in for the Sedona library's client-side copy of a device component.
package sedona.sox;

import java.util.HashMap;

import sedona.Buf;

public class SoxComponent
{
  /** The Buf value of that slot as of the last SoxClient.update (empty when the device has none). */
  public Buf getBuf(String slotName)
  {
    byte[] b = (byte[])bufs.get(slotName);
    return new Buf(b == null ? new byte[0] : b);
  }

  final HashMap bufs = new HashMap();
}
