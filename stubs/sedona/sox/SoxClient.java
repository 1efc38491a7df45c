// Stand-in for the Sedona library's SOX client: a session with one device, here its device folder.
package sedona.sox;

import com.tridium.nsedona.sox.DeviceFolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sedona.KitPart;
import sedona.Schema;
import sedona.Type;
import sedona.manifest.KitManifest;
import sedona.xml.XElem;

public class SoxClient
{
  /** Connects; a DaspException when the device does not answer (see DeviceFolder.connect). */
  public SoxClient(DeviceFolder device)
    throws Exception
  {
    device.connect();
    this.device = device;
  }

  /** The device's kits; a MissingKitManifestException for those whose manifest is not in the local db. */
  public Schema readSchema()
    throws Exception
  {
    KitVersion[] kv = dev().kits();
    KitPart[] parts = new KitPart[kv.length];
    ArrayList missing = new ArrayList();
    for (int i = 0; i < kv.length; ++i)
    {
      parts[i] = new KitPart(kv[i].name, kv[i].checksum, kv[i].version);
      if (!KitManifest.file(parts[i]).isFile()) missing.add(parts[i]);
    }
    if (!missing.isEmpty())
      throw new Schema.MissingKitManifestException((KitPart[])missing.toArray(new KitPart[missing.size()]));
    return new Schema(parts);
  }

  /** Ids of the running app's components of that type. */
  public int[] queryService(Type type)
    throws Exception
  {
    List comps = comps();
    ArrayList ids = new ArrayList();
    for (int i = 0; i < comps.size(); ++i)
      if (type.qname.equals(((XElem)comps.get(i)).get("type"))) ids.add(i);
    int[] r = new int[ids.size()];
    for (int i = 0; i < r.length; ++i) r[i] = (Integer)ids.get(i);
    return r;
  }

  public SoxComponent load(int compId)
    throws Exception
  {
    if (compId < 0 || compId >= comps().size()) throw new IOException("no component " + compId + " on " + device.address);
    return new SoxComponent();
  }

  /** Refreshes c's Buf slots from the device: neighborTable and routingTable, its paninfo service's runtime values. */
  public void update(SoxComponent c, int mask)
    throws Exception
  {
    // The mask is ignored in this stub, which always refreshes both tables; the real client
    // refreshes only the slot groups the mask selects.
    c.bufs.put("neighborTable", dev().hex("neighborTable"));
    c.bufs.put("routingTable", device.hex("routingTable"));
  }

  public void close()
  {
    closed = true;
  }

  /** The running app's components in id order (the app itself is 0, then its comps depth first). */
  private List comps()
    throws Exception
  {
    ArrayList r = new ArrayList();
    collect(dev().runningApp().elem("app"), r);
    return r;
  }

  private static void collect(XElem e, List r)
  {
    r.add(e);
    XElem[] kids = e.elems();
    for (int i = 0; i < kids.length; ++i)
      if (kids[i].name.equals("comp")) collect(kids[i], r);
  }

  private DeviceFolder dev()
    throws Exception
  {
    if (closed) throw new IOException("SOX session to " + device.address + " closed");
    device.connect();
    return device;
  }

  public boolean traceMsg;
  private final DeviceFolder device;
  private boolean closed;
}
