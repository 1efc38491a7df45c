// Stand-in for the host's local Sedona kit database.
package com.tridium.nsedona.env;

import java.io.InputStream;
import java.io.OutputStream;

import sedona.KitPart;
import sedona.sox.KitVersion;
import sedona.util.Version;

public class KitDb
{
  /** Writes that kit file to out; false if it is not in the db. */
  public boolean extractKit(String name, int checksum, Version version, OutputStream out)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Stores the kit read from in (not closed). */
  public void installKit(String name, int checksum, Version version, InputStream in)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** "name-checksumHex-version.kit". */
  public static String toKitFilename(KitVersion kv)
  {
    return kv.name + '-' + Integer.toHexString(kv.checksum) + '-' + kv.version + ".kit";
  }

  /** A kit chosen in the kit manager. */
  public static class KitSummary
  {
    public KitSummary(String name, int checksum, Version version)
    {
      this.name = name;
      this.checksum = checksum;
      this.version = version;
    }

    public String name() { return name; }
    public int checksum() { return checksum; }
    public Version version() { return version; }
    public KitPart getKitPart() { return new KitPart(name, checksum, version); }

    private final String name;
    private final int checksum;
    private final Version version;
  }
}
