// Stand-in for the host's Sedona environment: the Sedona home databases (under sedona.Env.home) and the compiler.
package com.tridium.nsedona.env;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import sedona.Depend;
import sedona.offline.OfflineApp;
import sedona.xml.XElem;
import sedonac.CompilerLog;

/**
 * The compiler stand-in: an app compiles to its .sab form (see OfflineApp); a {@code <sedonaCode>}
 * definition compiles to a kits.scode of "key=value" lines after "#scode": platformId, endian,
 * blockSize, refSize and kits ("name checksumHex version, ...", the form device.properties uses).
 */
public class SedonaEnv
{
  /** Compiles app xml into a .sab file; every kit needs its manifest in the manifest db. */
  public File buildApp(XElem appDoc, CompilerLog log)
    throws Exception
  {
    OfflineApp app;
    try
    {
      app = OfflineApp.decodeAppXml(appDoc);
    }
    catch (Exception e)
    {
      log.log("  error: " + e.getMessage());
      throw e;
    }
    File f = File.createTempFile("app", ".sab");
    OutputStream out = new FileOutputStream(f);
    try
    {
      app.encodeAppBinary(out);
    }
    finally
    {
      out.close();
    }
    log.log("  Compiled app [" + app.schema.kits.length + " kits]");
    return f;
  }

  /** Compiles a {@code <sedonaCode>} definition into a kits.scode file; every kit must be in the kit db. */
  public File buildScode(XElem scodeDef, CompilerLog log)
    throws Exception
  {
    StringBuffer kits = new StringBuffer();
    XElem[] ds = scodeDef.elems();
    for (int i = 0; i < ds.length; ++i)
    {
      Depend d = Depend.parse(ds[i].get("on"));
      if (!kitDb.file(d.name, d.checksum, d.version).isFile())
      {
        log.log("  error: kit not in the kit database: " + d);
        throw new Exception("kit not in the kit database: " + d);
      }
      if (kits.length() > 0) kits.append(", ");
      kits.append(d.name).append(' ').append(Integer.toHexString(d.checksum)).append(' ').append(d.version);
    }
    File f = File.createTempFile("kits", ".scode");
    String s = "#scode\nplatformId=" + scodeDef.get("__platformId__") + "\nendian=" + scodeDef.get("endian") +
      "\nblockSize=" + scodeDef.get("blockSize") + "\nrefSize=" + scodeDef.get("refSize") + "\nkits=" + kits + "\n";
    Files.write(f.toPath(), s.getBytes("UTF-8"));
    log.log("  Compiled kits.scode [" + ds.length + " kits]");
    return f;
  }

  /** A value of a kits.scode file, or null (no file or no key). */
  public static String scodeProp(File scode, String key)
    throws Exception
  {
    if (!scode.isFile()) return null;
    Properties p = new Properties();
    InputStream in = new FileInputStream(scode);
    try
    {
      p.load(in);
    }
    finally
    {
      in.close();
    }
    return p.getProperty(key);
  }

  public KitDb kitDb()
  {
    return kitDb;
  }

  public ManifestDb manifestDb()
  {
    return manifestDb;
  }

  public PlatformDb platformDb()
  {
    return platformDb;
  }

  private final KitDb kitDb = new KitDb();
  private final ManifestDb manifestDb = new ManifestDb();
  private final PlatformDb platformDb = new PlatformDb();
}
