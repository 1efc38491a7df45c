// Stand-in for the host's local Sedona kit manifest database: <Sedona home>/manifests/<name>-<checksumHex>.xml.
package com.tridium.nsedona.env;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import sedona.KitPart;
import sedona.manifest.KitManifest;
import sedona.platform.PlatformManifest;
import sedona.xml.XParser;
import sedona.xml.XWriter;

public class ManifestDb
{
  public KitManifest extractManifest(KitPart part)
    throws Exception
  {
    File f = KitManifest.file(part);
    if (!f.isFile()) throw new Exception("kit manifest not in the manifest database: " + part);
    InputStream in = new FileInputStream(f);
    try
    {
      return new KitManifest(XParser.make(f.getName(), in).parse());
    }
    finally
    {
      in.close();
    }
  }

  /** Installs one manifest xml read from in (not closed); the flag changes nothing here. */
  public void installManifest(InputStream in, boolean flag)
    throws Exception
  {
    KitManifest km = new KitManifest(XParser.make("manifest", in).parse());
    File f = KitManifest.file(km.part());
    f.getParentFile().mkdirs();
    XWriter out = new XWriter(f);
    try
    {
      km.encodeXml(out);
    }
    finally
    {
      out.close();
    }
  }

  /** True (the platform manifest's singleZip): all manifests go in one m:m.zip; false: one m:<part>.xml zip per kit. */
  public static boolean isSingleZipTransfer(PlatformManifest pm)
  {
    return pm.singleZip;
  }
}
