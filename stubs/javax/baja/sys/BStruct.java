// Stand-in for the host framework's struct: a complex with frozen properties only.
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
  public static final Type TYPE = Sys.loadType(BStruct.class);

  public BStruct() {}
}
