// Stand-in for the Sedona library's kit identity (name and checksum; the version is not kept).
package sedona;

import sedona.util.Version;

public class KitPart
{
  public KitPart(String name, int checksum, Version version)
  {
    this.name = name;
    this.checksum = checksum;
  }

  /** "name-checksumHex": the stem of the kit's manifest file name. */
  public String toString()
  {
    return name + '-' + Integer.toHexString(checksum);
  }

  public final String name;
  public final int checksum;
}
