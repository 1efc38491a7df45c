// Stand-in for the host's platform session: file transfer and commands to one Sedona device (its device folder).
package com.tridium.nsedona.sox;

import com.tridium.nsedona.env.SedonaEnv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.baja.file.FileUtil;

import sedona.Buf;
import sedona.KitPart;
import sedona.dasp.DaspException;
import sedona.manifest.KitManifest;
import sedona.platform.PlatformManifest;
import sedona.sox.ISoxComm;
import sedona.sox.SoxFile;
import sedona.sox.VersionInfo;

/**
 * The running app is running.sab when present (the app as the device runs it), else app.sab
 * itself: saveApp copies running.sab onto app.sab. restart moves each x.stage onto x, drops
 * running.sab (the device boots from app.sab) and reports the kits of the new kits.scode.
 */
public class PlatformSession
{
  /** Fails with a DaspException when the device is unreachable. */
  public PlatformSession(BISoxPlatform platform, DeviceFolder device)
    throws Exception
  {
    this.platform = platform;
    this.device = device;
    if (device.isUnreachable()) throw new DaspException("no response from " + device.address);
  }

  public BISoxPlatform getPlatform()
  {
    return platform;
  }

  public SedonaEnv env()
  {
    return platform.getSedonaEnv();
  }

  public VersionInfo getVersionInfo()
    throws Exception
  {
    VersionInfo vi = new VersionInfo();
    vi.platformId = device.prop("platformId");
    vi.kits = device.kits();
    return vi;
  }

  /** The platform db entry of the device's platform id, or null. */
  public PlatformManifest getPlatformManifest()
    throws Exception
  {
    return env().platformDb().getPlatformManifest(device.prop("platformId"));
  }

  public FileTransfer makeFileTransfer(Object arg, ISoxComm.TransferListener l)
  {
    return new FolderTransfer(l);
  }

  /**
   * Loads the missing manifests from the device (m:<part>.xml, else the m:m.zip it was sent) into
   * the local manifest db; returns the parts loaded.
   */
  public KitPart[] resolveMissingManifests(KitPart[] parts, FileTransfer ft)
  {
    ArrayList r = new ArrayList();
    String[] uris = new String[2];
    for (int i = 0; i < parts.length; ++i)
    {
      uris[0] = "m:" + parts[i] + ".xml";
      uris[1] = "m:m.zip";
      for (int u = 0; u < uris.length && !KitManifest.file(parts[i]).exists(); ++u)
      {
        try
        {
          Buf buf = new Buf();
          ft.getFile(uris[u], SoxFile.make(buf));
          buf.seek(0);
          ZipInputStream zip = new ZipInputStream(buf.getInputStream());
          for (ZipEntry e; (e = zip.getNextEntry()) != null; )
            if (e.getName().equals(parts[i] + ".xml")) env().manifestDb().installManifest(zip, false);
        }
        catch (Exception e)
        {
          // not on the device under that uri
        }
      }
      if (KitManifest.file(parts[i]).exists()) r.add(parts[i]);
    }
    return (KitPart[])r.toArray(new KitPart[r.size()]);
  }

  /** The device saves its running app to app.sab. */
  public void saveApp()
    throws Exception
  {
    File running = device.file("running.sab");
    if (running.exists())
      Files.copy(running.toPath(), device.file("app.sab").toPath(), StandardCopyOption.REPLACE_EXISTING);
    else if (!device.file("app.sab").exists())
      throw new Exception("device " + device.address + " has no app");
  }

  public void restart()
    throws Exception
  {
    File[] files = device.dir.listFiles();
    for (int i = 0; i < files.length; ++i)
    {
      String n = files[i].getName();
      if (n.endsWith(".stage"))
        Files.move(files[i].toPath(), device.file(n.substring(0, n.length() - 6)).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    device.file("running.sab").delete();
    String kits = SedonaEnv.scodeProp(device.file("kits.scode"), "kits");
    if (kits == null) return;
    File props = device.file("device.properties");
    StringBuffer s = new StringBuffer();
    String[] lines = new String(Files.readAllBytes(props.toPath()), "UTF-8").split("\n");
    for (int i = 0; i < lines.length; ++i)
      if (!lines[i].startsWith("kits=")) s.append(lines[i]).append('\n');
    Files.write(props.toPath(), s.append("kits=").append(kits).append('\n').toString().getBytes("UTF-8"));
  }

  public void close()
  {
  }

////////////////////////////////////////////////////////////////
// FileTransfer
////////////////////////////////////////////////////////////////

  /** File get / put / rename on the device. */
  public interface FileTransfer
  {
    /** Copies a device file into dest (a Buf is appended to). */
    public void getFile(String deviceUri, SoxFile dest) throws Exception;

    public void putFile(SoxFile src, String deviceUri) throws Exception;

    public void renameFile(String from, String to) throws Exception;
  }

  /** Copies between the device folder and a Buf or local file, telling the listener as bytes move. */
  class FolderTransfer
    implements FileTransfer
  {
    FolderTransfer(ISoxComm.TransferListener l)
    {
      this.listener = l;
    }

    public void getFile(String uri, SoxFile dest)
      throws Exception
    {
      File f = device.file(uri);
      if (!f.isFile()) throw new Exception("file not found on device: " + uri);
      if (dest.buf != null) dest.buf.seek(dest.buf.size);
      else dest.file.getAbsoluteFile().getParentFile().mkdirs();
      copy(new FileInputStream(f), dest.buf != null ? dest.buf.getOutputStream() : new FileOutputStream(dest.file));
    }

    public void putFile(SoxFile src, String uri)
      throws Exception
    {
      File f = device.file(uri);
      f.getParentFile().mkdirs();
      copy(src.buf != null ? src.buf.getInputStream() : new FileInputStream(src.file), new FileOutputStream(f));
    }

    public void renameFile(String from, String to)
      throws Exception
    {
      Files.move(device.file(from).toPath(), device.file(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private void copy(InputStream in, OutputStream out)
      throws Exception
    {
      try
      {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        FileUtil.pipe(in, b);
        byte[] bytes = b.toByteArray();
        int nb = 0;
        do
        {
          int n = Math.min(CHUNK, bytes.length - nb);
          out.write(bytes, nb, n);
          nb += n;
          if (listener != null) listener.progress(nb, bytes.length);
        }
        while (nb < bytes.length);
      }
      finally
      {
        in.close();
        out.close();
      }
    }

    private final ISoxComm.TransferListener listener;
  }

  static final int CHUNK = 512;

  private final BISoxPlatform platform;
  private final DeviceFolder device;
}
