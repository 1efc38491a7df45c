// Stand-in for the Sedona library's SOX communication interface.
package sedona.sox;

public interface ISoxComm
{
  /** Told as file bytes move. */
  public interface TransferListener
  {
    public void progress(int nb, int total);
  }
}
