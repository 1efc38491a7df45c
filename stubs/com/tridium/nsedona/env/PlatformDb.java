// Stand-in for the host's local Sedona platform database: one folder per platform id in <Sedona home>/platforms
// holding the unpacked platform archive (platformManifest.xml and any other files).
package com.tridium.nsedona.env;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.baja.file.FileUtil;

import sedona.Buf;
import sedona.Env;
import sedona.platform.PlatformManifest;
import sedona.xml.XElem;
import sedona.xml.XParser;

public class PlatformDb
{
  /** The manifest of that platform id, or null when it is not in the db. */
  public PlatformManifest getPlatformManifest(String platformId)
    throws Exception
  {
    XElem x = read(platformId);
    return x == null ? null : PlatformManifest.decodeXml(x);
  }

  /** Writes the platform archive (.par, a zip of the platform's folder) of that id to dest. */
  public void extractPar(String platformId, File dest)
    throws Exception
  {
    File[] files = dir(platformId).listFiles();
    if (files == null) throw new Exception("platform not in the platform database: " + platformId);
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest));
    try
    {
      for (int i = 0; i < files.length; ++i)
      {
        out.putNextEntry(new ZipEntry(files[i].getName()));
        out.write(Files.readAllBytes(files[i].toPath()));
        out.closeEntry();
      }
    }
    finally
    {
      out.close();
    }
  }

  /** Device uri of the platform's svm file (the svm attribute of its manifest), or null. */
  public String getSvmUri(String platformId)
    throws Exception
  {
    XElem x = read(platformId);
    return x == null ? null : x.get("svm");
  }

  /** Unpacks a .par into the folder of the platform id its platformManifest.xml names. */
  public void installPar(ZipInputStream par)
    throws Exception
  {
    Map entries = new LinkedHashMap();
    for (ZipEntry e; (e = par.getNextEntry()) != null; )
    {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      FileUtil.pipe(par, b);
      entries.put(e.getName(), b.toByteArray());
    }
    byte[] mf = (byte[])entries.get(MANIFEST);
    if (mf == null) throw new Exception("not a platform archive: no " + MANIFEST);
    File dir = dir(XParser.make(MANIFEST, new Buf(mf).getInputStream()).parse().get("id"));
    dir.mkdirs();
    for (Iterator it = entries.keySet().iterator(); it.hasNext(); )
    {
      String n = (String)it.next();
      Files.write(new File(dir, new File(n).getName()).toPath(), (byte[])entries.get(n));
    }
  }

  private XElem read(String platformId)
    throws Exception
  {
    if (platformId == null) return null;
    File f = new File(dir(platformId), MANIFEST);
    if (!f.isFile()) return null;
    InputStream in = new FileInputStream(f);
    try
    {
      return XParser.make(f.getPath(), in).parse();
    }
    finally
    {
      in.close();
    }
  }

  private static File dir(String platformId)
  {
    return new File(new File(Env.home, "platforms"), platformId);
  }

  static final String MANIFEST = "platformManifest.xml";
}
