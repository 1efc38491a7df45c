// Stand-in for the host framework's context of a paste or drop: the envelope moved, and whether it was cut.
package javax.baja.ui.transfer;

public class TransferContext
{
  public TransferContext(TransferEnvelope envelope, boolean cut)
  {
    this.envelope = envelope;
    this.cut = cut;
  }

  public TransferEnvelope getEnvelope() { return envelope; }
  public boolean isCut() { return cut; }

  private final TransferEnvelope envelope;
  private final boolean cut;
}
