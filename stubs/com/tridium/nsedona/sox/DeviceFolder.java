// Stand-in for a Sedona device: its folder under the devices folder (-Dsedona.devices, default stubs/devices), named by its IPv4 address.
package com.tridium.nsedona.sox;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.baja.sys.BBlob;

import sedona.dasp.DaspException;
import sedona.sox.KitVersion;
import sedona.util.Version;
import sedona.xml.XElem;
import sedona.xml.XParser;

/**
 * The folder holds the device's files as they are on the device (app.sab, kits.scode, the svm,
 * files put by transfers, manifests put under m/) and device.properties with what it reports:
 * platformId, kits ("name checksumHex version, ..."), unreachable, neighborTable, routingTable,
 * chopanCode.
 */
public class DeviceFolder
{
  /** The devices folder, read on every use so a test can point it at a temp folder. */
  public static File root()
  {
    return new File(System.getProperty("sedona.devices", "stubs/devices"));
  }

  public DeviceFolder(String address)
  {
    this.address = address;
    this.dir = new File(root(), address);
  }

  /** The device file of a uri; "m:x" (kit manifests) is kept as m/x. */
  public File file(String uri)
  {
    return new File(dir, uri.startsWith("m:") ? "m/" + uri.substring(2) : uri);
  }

  /** A device.properties value, or null; read on every call. */
  public String prop(String key)
    throws IOException
  {
    Properties p = new Properties();
    File f = new File(dir, "device.properties");
    if (!f.isFile()) throw new IOException("no Sedona device at " + address + " (" + f + ")");
    InputStream in = new FileInputStream(f);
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

  public boolean isUnreachable()
    throws IOException
  {
    return "true".equals(prop("unreachable"));
  }

  /** Fails as the device's link does when it does not answer: no device.properties, or unreachable=true. */
  public void connect()
    throws Exception
  {
    if (!new File(dir, "device.properties").isFile() || isUnreachable()) throw new DaspException("no response from " + address);
  }

  /** A hex device.properties value (neighborTable, routingTable) as bytes, or null. */
  public byte[] hex(String key)
    throws IOException
  {
    String s = prop(key);
    return s == null ? null : ((BBlob)BBlob.DEFAULT.decodeFromString(s)).copyBytes();
  }

  /** The running app's xml: running.sab when present, else app.sab (after its "#sab" line). */
  public XElem runningApp()
    throws Exception
  {
    File f = file("running.sab").exists() ? file("running.sab") : file("app.sab");
    InputStream in = new FileInputStream(f);
    try
    {
      for (int c; (c = in.read()) >= 0 && c != '\n'; ) ;
      return XParser.make(f.getName(), in).parse();
    }
    finally
    {
      in.close();
    }
  }

  public KitVersion[] kits()
    throws IOException
  {
    return parseKits(prop("kits"));
  }

  /** Parses "name checksumHex version, ..." (also the kits line of kits.scode). */
  public static KitVersion[] parseKits(String s)
  {
    ArrayList r = new ArrayList();
    String[] items = s == null ? new String[0] : s.split(",");
    for (int i = 0; i < items.length; ++i)
    {
      String[] t = items[i].trim().split("\\s+");
      if (t.length < 3) continue;
      KitVersion kv = new KitVersion();
      kv.name = t[0];
      kv.checksum = (int)Long.parseLong(t[1], 16);
      kv.version = new Version(t[2]);
      r.add(kv);
    }
    return (KitVersion[])r.toArray(new KitVersion[r.size()]);
  }

  public final String address;
  public final File dir;
}
