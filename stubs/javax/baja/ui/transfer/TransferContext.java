// Stand-in for the host framework's context of a paste or drop (what is moved, and how).
package javax.baja.ui.transfer;

public interface TransferContext
{
}
