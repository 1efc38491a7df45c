// Stand-in for the host framework's border style.
package javax.baja.ui;

public final class BBorder
{
  public static final BBorder solid = new BBorder("solid");

  private BBorder(String tag) { this.tag = tag; }
  public String toString() { return tag; }

  private final String tag;
}
