// Stand-in for the host's local Sedona kit database: the kit files <name>-<checksumHex>-<version>.kit in <Sedona home>/kits.
package com.tridium.nsedona.env;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.baja.file.FileUtil;

import sedona.Env;
import sedona.KitPart;
import sedona.sox.KitVersion;
import sedona.util.Version;

public class KitDb
{
  /** Writes that kit file to out; false if it is not in the db. */
  public boolean extractKit(String name, int checksum, Version version, OutputStream out)
    throws Exception
  {
    File f = file(name, checksum, version);
    if (!f.isFile()) return false;
    InputStream in = new FileInputStream(f);
    try
    {
      FileUtil.pipe(in, out);
    }
    finally
    {
      in.close();
    }
    return true;
  }

  /** Stores the kit read from in (not closed). */
  public void installKit(String name, int checksum, Version version, InputStream in)
    throws Exception
  {
    File f = file(name, checksum, version);
    f.getParentFile().mkdirs();
    OutputStream out = new FileOutputStream(f);
    try
    {
      FileUtil.pipe(in, out);
    }
    finally
    {
      out.close();
    }
  }

  /** The kits in the db, sorted by file name. */
  public KitSummary[] summaries()
  {
    String[] names = new File(Env.home, "kits").list();
    if (names == null) names = new String[0];
    Arrays.sort(names);
    ArrayList r = new ArrayList();
    for (int i = 0; i < names.length; ++i)
    {
      String[] t = names[i].split("-");
      if (t.length != 3 || !t[2].endsWith(".kit")) continue;
      r.add(new KitSummary(t[0], (int)Long.parseLong(t[1], 16), new Version(t[2].substring(0, t[2].length() - 4))));
    }
    return (KitSummary[])r.toArray(new KitSummary[r.size()]);
  }

  File file(String name, int checksum, Version version)
  {
    return new File(new File(Env.home, "kits"), fileName(name, checksum, version));
  }

  /** "name-checksumHex-version.kit". */
  public static String toKitFilename(KitVersion kv)
  {
    return fileName(kv.name, kv.checksum, kv.version);
  }

  private static String fileName(String name, int checksum, Version version)
  {
    return name + '-' + Integer.toHexString(checksum) + '-' + version + ".kit";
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
