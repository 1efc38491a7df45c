// Stand-in for the host's platform session: file transfer and commands to one Sedona device.
package com.tridium.nsedona.sox;

import com.tridium.nsedona.env.SedonaEnv;

import sedona.KitPart;
import sedona.platform.PlatformManifest;
import sedona.sox.ISoxComm;
import sedona.sox.SoxFile;
import sedona.sox.VersionInfo;

public class PlatformSession
{
  public BISoxPlatform getPlatform()
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Same env as getPlatform().getSedonaEnv(). */
  public SedonaEnv env()
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** The device's platform id and installed kits. */
  public VersionInfo getVersionInfo()
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** The platform db entry of the device's platform id, or null. */
  public PlatformManifest getPlatformManifest()
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** A new transfer reporting progress to l; arg is always null. */
  public FileTransfer makeFileTransfer(Object arg, ISoxComm.TransferListener l)
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Loads the missing manifests into the local manifest db (e.g. from the device through ft). */
  public KitPart[] resolveMissingManifests(KitPart[] parts, FileTransfer ft)
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** The device saves its running app to app.sab; returns once done. */
  public void saveApp()
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public void restart()
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public void close()
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** File get / put / rename on the device. */
  public interface FileTransfer
  {
    /** Copies a device file into dest (a Buf is appended to). */
    public void getFile(String deviceUri, SoxFile dest) throws Exception;

    public void putFile(SoxFile src, String deviceUri) throws Exception;

    public void renameFile(String from, String to) throws Exception;
  }
}
