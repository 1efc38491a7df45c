// Stand-in for the Sedona library's client-side copy of a device component.
package sedona.sox;

import sedona.Buf;

public class SoxComponent
{
  /** The Buf value of that slot; its bytes must hold exactly the content. */
  public Buf getBuf(String slotName)
  {
    throw new UnsupportedOperationException("not yet");
  }
}
