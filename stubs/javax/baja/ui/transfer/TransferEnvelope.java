// Stand-in for the host framework's transfer envelope: the marked objects of a copy or drag.
package javax.baja.ui.transfer;

import javax.baja.space.Mark;

public class TransferEnvelope
{
  public static TransferEnvelope make(Mark mark)
  {
    return new TransferEnvelope(mark);
  }

  private TransferEnvelope(Mark mark)
  {
    this.mark = mark;
  }

  public final Mark mark;
}
