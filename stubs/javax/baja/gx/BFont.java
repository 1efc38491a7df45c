// Stand-in for the host framework's font (type only: nothing is drawn).
package javax.baja.gx;

public class BFont
{
}
