// Stand-in for the Sedona library's installed kit entry of a device.
package sedona.sox;

import sedona.util.Version;

public class KitVersion
{
  public String name;
  public int checksum;
  public Version version;
}
