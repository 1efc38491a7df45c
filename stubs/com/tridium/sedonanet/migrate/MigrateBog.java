// Stand-in for sedonanet's bog migration base: restubs types, loads, scans, migrates, writes back.
package com.tridium.sedonanet.migrate;

import com.tridium.sys.station.BogCodec;

import java.io.File;
import java.util.HashMap;

import javax.baja.sys.BComponent;
import javax.baja.xml.XElem;

/**
 * The old bog's Sedona types are sedonanet:SedonaNetwork, and sedonanet:SedonaDeviceFolder and
 * sedonanet:SedonaDevice under it; every other typed element goes to doStub with its type's module
 * as the protocol and its type name as the device type.
 */
public abstract class MigrateBog
{
  public MigrateBog(File bogFile)
  {
    this.bogFile = bogFile;
  }

  /**
   * Reads the old bog, restubs its elements, loads it, scans its components (parents first) until
   * scanned() says ready, then migrates (doMigration checks what it needs, so it also runs when the
   * scan ends unready) and writes the station to newBog.
   */
  public void run(File newBog)
    throws Exception
  {
    XElem bog = BogCodec.parse(bogFile);
    for (XElem k : bog.elems()) restub(k, new HashMap<String, String>(), false);
    BComponent root = BogCodec.decode(bog);
    scan(root);
    doMigration();
    BogCodec.write(root, newBog);
  }

  private void restub(XElem e, HashMap<String, String> outer, boolean inNet)
  {
    String m = e.get("m");
    HashMap<String, String> mods = BogCodec.scope(outer, m);
    if (e.get("t") != null)
    {
      String spec = BogCodec.spec(mods, e.get("t"));
      if (spec.equals("sedonanet:SedonaNetwork")) { stubSedonaNetwork(e); inNet = true; }
      else if (inNet && spec.equals("sedonanet:SedonaDeviceFolder")) stubSedonaNetworkFolder(e);
      else if (inNet && spec.equals("sedonanet:SedonaDevice")) stubSedonaDevice(e);
      else doStub(e, spec.substring(0, spec.indexOf(':')), spec.substring(spec.indexOf(':') + 1));
      // the kids keep the prefixes the element declared
      if (m != null && e.get("m") != null && !m.equals(e.get("m"))) e.setAttr("m", m + "," + e.get("m"));
    }
    for (XElem k : e.elems()) restub(k, mods, inNet);
  }

  private boolean scan(BComponent c)
  {
    if (scanned(c)) return true;
    BComponent[] kids = c.getChildren(BComponent.class);
    for (int i = 0; i < kids.length; i++)
      if (scan(kids[i])) return true;
    return false;
  }

  /** A Sedona network found in the bog XML. */
  protected abstract void stubSedonaNetwork(XElem elem);

  /** A Sedona network folder found in the bog XML. */
  protected abstract void stubSedonaNetworkFolder(XElem elem);

  /** A device under a SedonaNetworkStub found in the bog XML. */
  protected abstract void stubSedonaDevice(XElem elem);

  /** Each other component element, with its protocol and type name. */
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
