// Stand-in for the host's proxy of a Sedona device component; the paninfo service's tables come from the device folder.
package com.tridium.nsedona.sys;

import com.tridium.nsedona.sox.DeviceFolder;

import java.io.IOException;

import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import sedona.Slot;

public class BSedonaComponent
  extends BComponent
{
  /** The proxy of the device's paninfo service (its kit must be on the device), with neighborTable and routingTable. */
  public static BSedonaComponent makePanInfo(DeviceFolder device)
    throws IOException
  {
    String kits = device.prop("kits");
    if (kits == null || !(" " + kits.replace(',', ' ') + " ").contains(" paninfo "))
      throw new IOException("no paninfo service on " + device.address);
    BSedonaComponent c = new BSedonaComponent();
    c.device = device;
    for (int i = 0; i < TABLES.length; ++i) c.add(TABLES[i], BBlob.DEFAULT);
    c.lease();
    return c;
  }

  /** Brings the proxy up to date with the device, as the host keeps a subscribed proxy; changed tables fire events. */
  public void lease()
  {
    if (device == null) return;
    for (int i = 0; i < TABLES.length; ++i)
    {
      try
      {
        String hex = device.prop(TABLES[i]);
        BBlob b = hex == null ? BBlob.DEFAULT : (BBlob)BBlob.DEFAULT.decodeFromString(hex);
        Property p = getProperty(TABLES[i]);
        if (!b.encodeToString().equals(((BBlob)get(p)).encodeToString())) set(p, b, null);
      }
      catch (IOException e)
      {
        throw new IllegalStateException(e.getMessage(), e);
      }
    }
  }

  /** The Sedona slot behind a host-side slot (same name). */
  public Slot sslot(javax.baja.sys.Slot hostSlot)
  {
    return new Slot(hostSlot.getName());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaComponent.class);

  private static final String[] TABLES = { "neighborTable", "routingTable" };
  private DeviceFolder device;
}
