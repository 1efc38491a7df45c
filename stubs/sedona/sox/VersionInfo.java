// Stand-in for the Sedona library's device version info (platform id and installed kits).
package sedona.sox;

public class VersionInfo
{
  public String platformId;
  public KitVersion[] kits;
}
