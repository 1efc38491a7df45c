/*
 * Starts small stations from bogs written here and drives the device manager, the PAN info view
 * and the RF channel map editor through console verbs such as open, press, select and screen.
 * run() gathers the console text of several lines; start() writes a bog with a serial platform
 * service and the given network under Drivers; joined() puts a joined entry in that network's
 * address map so Discover can learn it. The @After hook stops any started space and empties queued
 * dialog answers so tests stay independent. The PAN info test reads device folders under the
 * sedona.devices property instead of a station.
 */
package com.tridium.jen6lp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.jen6lp.BIpv4Mac154Entry;
import com.tridium.jen6lp.BMac154DeviceAddress;
import com.tridium.jen6lp.BSedonaJen6lpAbstractNetwork;
import com.tridium.jen6lp.BSedonaJen6lpDevice;
import com.tridium.jen6lp.ui.device.BSedonaJen6lpDeviceManager;
import com.tridium.sedonanet.driver.BSedonaAddress;
import com.tridium.sedonanet.driver.BSedonaLearnDeviceEntry;
import com.tridium.sys.station.BogCodec;
import com.tridium.sys.station.Station;
import com.tridium.workbench.shell.WbConsole;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.ui.BDialog;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 11, 16 and 17 through the console's workbench verbs, as the workbench opens the views through their agents. */
public class WorkbenchViewsTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void stop()
  {
    // Stops any station a test started; the dialog answers are cleared so an unused answer cannot
    // feed the next test's dialog.
    if (Station.space != null) Station.space.stop();
    BDialog.answers.clear();
  }

  static String run(String... lines)
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // All lines share one buffer, so the result holds every screen the verbs printed, in order.
    for (String l : lines) Station.exec(l, new PrintStream(b, true));
    return b.toString();
  }

  void start(String net) throws Exception
  {
    File f = tmp.newFile();
    // The given network XML is placed inside Drivers, where the prefix j is bound to jen6lp, so
    // callers write their types as j:... .
    Files.write(f.toPath(), ("<bajaObjectGraph version='1.0'><p m='b=baja' t='b:Component'><p n='Services' m='pj=platJen6lp' t='b:Component'>" +
      "<p n='ss' t='pj:SerialJen6lpPlatformService'/></p><p n='Drivers' m='j=jen6lp' t='b:Component'>" + net + "</p></p></bajaObjectGraph>").getBytes("UTF-8"));
    Station.start(BogCodec.read(f));
  }

  static void joined(String ip, int mac)
  {
    // The MAC is built from a fixed high part and the given low part, and the entry is marked
    // joined, which is what job11's Discover step learns from.
    BIpv4Mac154Entry e = BIpv4Mac154Entry.make(ip, BMac154DeviceAddress.make(0x00158d00, mac));
    e.setJoined(true);
    ((BSedonaJen6lpAbstractNetwork)Station.resolve("/Drivers/Net")).getAddressMap().add("e?", e);
  }

  static BSedonaJen6lpDevice dev(String name) { return (BSedonaJen6lpDevice)Station.resolve("/Drivers/Net/" + name); }

  @Test
  public void job11DeviceManager() throws Exception
  {
    // the serial network needs no licence: Discover learns the joined map entries, Add makes devices with their MACs
    start("<p n='Net' t='j:SedonaJen6lpWbSerialNetwork'><p n='adapterName' v='wbtest'/><p n='enabled' v='true'/><p n='enableIpv4Mapping' v='true'/></p>");
    joined("192.168.1.5", 0x1005);
    assertTrue(run("open /Drivers/Net").contains("table: Name | Type | Exts | Address | Status | Enabled | Health | Fault Cause | Credentials | App"));
    // Row 0 of table 1 is the one learned entry; after Add the screen shows it marked with * in
    // the learned table and as a new device with its three extensions and its address.
    String s = run("press Discover", "select 1 0", "press Add", "screen");
    assertTrue(s, s.contains("*0: device | 192.168.1.5") && s.contains("0: device | Sedona Jen6lp Device | parentPanInfo, childPanInfo, chopanVirtual | 192.168.1.5"));
    assertEquals(BMac154DeviceAddress.make(0x00158d00, 0x1005), dev("device").getMacAddress());
    // a match copies the learned address and its MAC from the map
    joined("192.168.1.6", 0x1006);
    run("press Discover", "select 1 1", "select 3 0", "press Match");
    assertEquals(BMac154DeviceAddress.make(0x00158d00, 0x1006), dev("device").getMacAddress());

    // a match to an address with no map entry leaves the device's MAC as it was
    BSedonaJen6lpDeviceManager m = (BSedonaJen6lpDeviceManager)WbConsole.shell.getView();
    // An edit built with the Match command's label and committed by hand lets the test match to an
    // address that Discover never learned.
    MgrEdit e = m.getController().makeEdit(m.getController().match.getLabel());
    e.addRow(new MgrEditRow(dev("device"), new BSedonaLearnDeviceEntry(new BSedonaAddress("192.168.1.77")), null));
    e.commit();
    assertEquals("192.168.1.77", dev("device").getAddress().getIp());
    assertEquals(BMac154DeviceAddress.make(0x00158d00, 0x1006), dev("device").getMacAddress());
  }

  @Test
  public void job16PanInfoView() throws Exception
  {
    File devices = tmp.newFolder("devices");
    // setProperty returns the old value so the finally block can restore or clear it.
    String old = System.setProperty("sedona.devices", devices.getPath());
    try
    {
      File p = device(devices, "10.0.0.5", "paninfo", "neighborTable=00c8000100020003000010a1\nroutingTable=000010a1000010b2\n");
      String s = run("open sox:10.0.0.5|slot:paninfo");
      // The first check is a parsed neighbor row and the second a routing row, both taken from the
      // hex tables written to device.properties.
      assertTrue(s, s.contains("0   000010a1      200  2           3           1") && s.contains("000010a1       000010b2"));
      Files.write(p.toPath(), "kits=paninfo 1 1.0\nneighborTable=00c8000100020003000010a1\n".getBytes());
      s = run("screen");
      // Splitting on the heading and subtracting one counts its occurrences, which must be two on
      // the re-rendered screen.
      assertEquals(2, s.split("Routing Table").length - 1);
      // With routingTable gone from the file, screen re-reads it and the routing table shows No
      // entries.
      assertTrue(s, s.contains("Next Hop\n      No entries"));
      assertFalse(run("press Clear", "screen").contains("Neighbor Table"));

      // empty tables, and a device without the paninfo kit
      device(devices, "10.0.0.6", "paninfo", "");
      // Three parts after splitting means No entries appears twice, once for each empty table.
      assertEquals(3, run("open sox:10.0.0.6|slot:paninfo").split("No entries").length);
      device(devices, "10.0.0.7", "sys", "");
      assertTrue(run("open sox:10.0.0.7|slot:paninfo").contains("no paninfo service on 10.0.0.7"));
    }
    finally
    {
      if (old == null) System.clearProperty("sedona.devices"); else System.setProperty("sedona.devices", old);
    }
  }

  static File device(File devices, String ip, String kit, String tables) throws Exception
  {
    File p = new File(devices, ip + "/device.properties");
    p.getParentFile().mkdirs();
    // The kits line decides whether the paninfo view finds its service; the given table lines
    // follow it, and an empty string leaves both tables without entries.
    Files.write(p.toPath(), ("kits=" + kit + " 1 1.0\n" + tables).getBytes());
    return p;
  }

  @Test
  public void job17RfChannelMapEditor() throws Exception
  {
    BComponent root = new BComponent();
    root.add("map", BInteger.make(0x8001));
    Station.start(root);
    // 0x8001 has bits 0 and 15 set and shows channels 11 and 26 checked, so check box i stands for
    // channel 11 + i.
    String s = run("open /map jen6lp:RfChannelMapFE");
    assertTrue(s, s.contains("[0] check [x] 11\n[1] check [ ] 12") && s.contains("[15] check [x] 26\n[16] button \"All\""));
    run("press Clear", "check 2", "check 4", "save");
    // Checking boxes 2 and 4 after Clear sets bits 2 and 4: 4 + 16 = 0x14.
    assertEquals(0x14, ((BInteger)root.get("map")).getInt());
    run("press Clear", "save");
    // An empty selection is refused with this dialog and the saved value stays 0x14.
    assertEquals("error: Select at least one channel", BDialog.last);
    assertEquals(0x14, ((BInteger)root.get("map")).getInt());
    run("press All", "save");
    // All sets all sixteen bits, giving 0xffff.
    assertEquals(0xffff, ((BInteger)root.get("map")).getInt());
  }
}
