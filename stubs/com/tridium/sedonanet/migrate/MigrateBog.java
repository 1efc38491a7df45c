// Stand-in for sedonanet's bog migration base: restubs types, loads, scans, migrates, writes back.
package com.tridium.sedonanet.migrate;

import java.io.File;

import javax.baja.sys.BComponent;
import javax.baja.xml.XElem;

public abstract class MigrateBog
{
  public MigrateBog(File bogFile)
  {
    this.bogFile = bogFile;
  }

  /** Runs the whole migration of the bog file. */
  public void run()
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** A Sedona network found in the bog XML. */
  protected abstract void stubSedonaNetwork(XElem elem);

  /** A Sedona network folder found in the bog XML. */
  protected abstract void stubSedonaNetworkFolder(XElem elem);

  /** A device under a SedonaNetworkStub found in the bog XML. */
  protected abstract void stubSedonaDevice(XElem elem);

  /** Each scanned component element, with its protocol and type name. */
  protected abstract void doStub(XElem elem, String protocol, String deviceType);

  /** Each component of the loaded stubbed bog; true means ready to migrate. */
  protected boolean scanned(BComponent comp)
  {
    return true;
  }

  protected abstract void doMigration()
    throws Exception;

  private final File bogFile;
}
