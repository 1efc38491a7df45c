/*
 * Runs Jennic networks in a station started from a .bog file in a temporary folder. Each test
 * checks, request by request, what its port's JennicCoordinator logged, along with component state
 * read through Station.resolve and the console. Calls on the coordinator object (join, leave,
 * neighbor, route, the error emitters) feed the radio side, and their effects show up
 * asynchronously, so tests poll with waitFor. DeviceTest reuses the static helpers at, console,
 * waitFor and mac. The error-path tests cover a duplicate network, a full address map, an unknown
 * unsolicited type and replies of the wrong type.
 */
package com.tridium.jen6lp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.jen6lp.messages.IJenserUnsCtrlMsgListener;
import com.tridium.jen6lp.messages.JenserUnsCtrlMsg;
import com.tridium.jen6lp.util.Mac154Address;
import com.tridium.platJen6lp.JennicCoordinator;
import com.tridium.platJen6lp.serial.BSerialJen6lpAdapter;
import com.tridium.sedonanet.driver.BSedonaBaseDevice;
import com.tridium.sys.station.BogCodec;
import com.tridium.sys.station.Station;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 1-5, 12 and 13 through a station started from a bog, with the coordinator stand-in's radio
 * side driven as the console's "coord" verbs do; then the error paths they rest on.
 */
public class StationTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Shared counter giving each test its own port name test1, test2, ..., distinct from
   * DeviceTest's dev names.
   */
  static int ports;
  String port;
  JennicCoordinator coord;
  /**
   * Component space that job13WbSerialNetwork starts outside the Station; stop stops it if set.
   */
  BComponentSpace other;

  static final long A = 0x00158d0000001001L, B = 0x00158d0000001002L;

  /**
   * The port is chosen before start builds the graph, because net puts it into adapterName.
   */
  @Before
  public void fresh()
  {
    port = "test" + (++ports);
    coord = JennicCoordinator.get(port);
  }

  /**
   * Station.space is null when no station was started, and other is set only by
   * job13WbSerialNetwork.
   */
  @After
  public void stop()
  {
    if (Station.space != null) Station.space.stop();
    if (other != null) other.stop();
  }

////////////////////////////////////////////////////////////////
// Station
////////////////////////////////////////////////////////////////

  /** A station with both platform services and the given drivers. */
  void start(String drivers) throws Exception
  {
    // The name depends only on the port counter, so a second start in the same test overwrites the
    // same file, which the earlier station has already read.
    File f = new File(tmp.getRoot(), "station" + ports + ".bog");
    FileOutputStream o = new FileOutputStream(f);
    o.write(("<bajaObjectGraph version='1.0'><p m='b=baja' t='b:Component'>" +
      "<p n='Services' m='pj=platJen6lp' t='b:Component'><p n='s' t='pj:Jen6lpPlatformService'/><p n='ss' t='pj:SerialJen6lpPlatformService'/></p>" +
      "<p n='Drivers' m='j=jen6lp' t='b:Component'>" + drivers + "</p></p></bajaObjectGraph>").getBytes("UTF-8"));
    // Closed before BogCodec reads it, so the whole graph is on disk.
    o.close();
    Station.start(BogCodec.read(f));
  }

  /** A network of the type on this test's port. */
  String net(String name, String type, String body)
  {
    // Network element with adapterName set to this test's port; name decides the path,
    // /Drivers/Net or /Drivers/Wb.
    return "<p n='" + name + "' t='j:" + type + "'><p n='adapterName' v='" + port + "'/>" + body + "</p>";
  }

  static String dev(String name, String ip)
  {
    return "<p n='" + name + "' t='j:SedonaJen6lpDevice'><p n='address' v='" + ip + "'/></p>";
  }

  static BComponent at(String path) { return (BComponent)Station.resolve(path); }

  static BSedonaJen6lpNetwork net() { return (BSedonaJen6lpNetwork)at("/Drivers/Net"); }

  /**
   * Runs one console line against the station and returns everything it printed.
   */
  static String console(String line)
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    Station.exec(line, new PrintStream(b, true));
    return b.toString();
  }

  static void waitFor(String what, Callable<Boolean> c) throws Exception
  {
    // Polls every 20 ms up to 500 times, about 10 s. It then calls the condition once more, so the
    // assertion reports its final value under the given message.
    for (int i = 0; i < 500 && !c.call(); i++) Thread.sleep(20);
    assertTrue(what, c.call());
  }

  /**
   * Splits a 64-bit MAC into int halves; for A that is 0x00158d00 and 0x00001001.
   */
  static BMac154DeviceAddress mac(long m) { return BMac154DeviceAddress.make((int)(m >> 32), (int)m); }

  static List<String> ips(BSedonaJen6lpAbstractNetwork n)
  {
    List<String> r = new ArrayList<String>();
    for (BIpv4Mac154Entry e : n.getAddressMap().list()) r.add(e.getIpv4() + (e.getJoined() ? "" : " left"));
    return r;
  }

////////////////////////////////////////////////////////////////
// Jobs
////////////////////////////////////////////////////////////////

  @Test
  public void job1NetworkStartAndStop() throws Exception
  {
    start(net("Net", "SedonaJen6lpNetwork", "<p n='enabled' v='true'/><p n='mstpEnabled' v='true'/>"));
    // The first 16 requests, in exact order, are the full start-up sequence, including the MS/TP
    // settings.
    assertEquals(Arrays.asList("01 02", "01 01", "04", "02 04 00 00 00 00", "02 09 00", "02 0a 01", "02 0b 7f", "02 0c 14", "0a",
      "02 0d 00", "02 02 de fa", "02 01 0f", "02 11 00 00 00 1e", "02 12 01", "03", "01 06"), coord.requests().subList(0, 16));
    assertTrue(console("list /Drivers/Net").contains("firmwareVersion = JN5148 6LP coordinator 1.0"));
    // Start-up wrote channel 15, PAN id 0xdefa and entry 17 as 30. Entry 17 holds coordRcvTimeout
    // in seconds, as job2LiveSettings shows with 20000 giving 20.
    assertEquals(15, coord.sheetValue(JennicCoordinator.CHANNEL));
    assertEquals(0xdefa, coord.sheetValue(JennicCoordinator.PANID));
    assertEquals(30, coord.sheetValue(17));
    assertTrue(coord.isEnabled() && coord.isMstp());
    // The full network type reports 'not licensed', yet the coordinator set-up above still ran.
    assertEquals("not licensed", net().getString(BSedonaJen6lpNetwork.faultCause));
    waitFor("coordinator MAC", () -> net().getCoordAddress().equals(mac(0x00158d0000000001L)));

    // After the stop, the coordinator's open count reads 0 and the network no longer holds an
    // adapter.
    Station.space.stop();
    assertEquals(0, coord.getOpens());
    assertEquals(null, net().adapter);

    // a coordinator that already has the settings: diag level and a node-list request only
    coord.join(A, 7);
    // Cleared so the second start's requests begin at index 0. A joined while no station ran, and
    // d1 must still learn of that join.
    coord.clearRequests();
    start(net("Net", "SedonaJen6lpNetwork", "<p n='enabled' v='true'/>" + dev("d1", "192.168.1.1")));
    assertEquals(Arrays.asList("01 02", "01 01", "02 04 00 00 00 00", "01 03", "01 06"), coord.requests().subList(0, 5));
    waitFor("node list answered", () -> ((BSedonaJen6lpDevice)at("/Drivers/Net/d1")).getNodeJoined());
  }

  @Test
  public void job2LiveSettings() throws Exception
  {
    start(net("Net", "SedonaJen6lpNetwork", "<p n='enabled' v='true'/>"));
    // diagLevel is written to sheet entry 4 at once.
    console("set /Drivers/Net/diagLevel 18");
    assertEquals(18, coord.sheetValue(4));
    // The value in ms is written in seconds: 20000 becomes 20.
    console("set /Drivers/Net/coordRcvTimeout 20000");
    assertEquals(20, coord.sheetValue(17));
    console("set /Drivers/Net/enabled false");
    assertFalse(coord.isEnabled());
    // Re-enabling restarts the coordinator exactly once and writes the settings again, including
    // the diag level of 18 set earlier.
    int restarts = coord.getRestarts();
    console("set /Drivers/Net/enabled true");
    assertTrue(coord.isEnabled());
    assertEquals(restarts + 1, coord.getRestarts());
    assertEquals(15, coord.sheetValue(JennicCoordinator.CHANNEL));
    assertEquals(18, coord.sheetValue(4));
    Station.space.stop();

    // no firmware version while disabled at start: enabling opens the adapter once more, not twice
    coord.setSilent(true);
    // Silent while the disabled network starts, so no firmware version is read until it is
    // enabled.
    start(net("Net", "SedonaJen6lpNetwork", ""));
    coord.setSilent(false);
    console("set /Drivers/Net/enabled true");
    assertEquals("JN5148 6LP coordinator 1.0", net().getFirmwareVersion());
    assertEquals(1, coord.getOpens());
    Station.space.stop();

    // IPv4 mapping turned on while running: the next join is mapped
    start(net("Wb", "SedonaJen6lpWbSerialNetwork", ""));
    // Turned on through the console after start; the next join then gets the first address,
    // 192.168.1.1.
    console("set /Drivers/Wb/enableIpv4Mapping true");
    coord.join(A, 7);
    waitFor("mapped", () -> ips((BSedonaJen6lpAbstractNetwork)at("/Drivers/Wb")).equals(Arrays.asList("192.168.1.1")));
  }

  @Test
  public void job3NodesJoinAndLeave() throws Exception
  {
    start(net("Net", "SedonaJen6lpNetwork", dev("d1", "192.168.1.1") + dev("d2", "192.168.1.2")));
    BSedonaJen6lpNetwork n = net();
    BSedonaJen6lpDevice d1 = (BSedonaJen6lpDevice)at("/Drivers/Net/d1");
    // The map assigns addresses in join order: A gets .1 and B gets .2.
    coord.join(A, 7);
    coord.join(B, 12);
    waitFor("both joined", () -> ips(n).size() == 2 && ((BSedonaJen6lpDevice)at("/Drivers/Net/d2")).getNodeJoined());
    assertEquals(Arrays.asList("192.168.1.1", "192.168.1.2"), ips(n));
    assertTrue(d1.getNodeJoined() && d1.getStatus().isValid());
    assertEquals(mac(A), d1.getMacAddress());
    // The coordinator's IPv4 table holds each mapped address after an '='.
    assertTrue(coord.getIpv4Table().contains("=192.168.1.2"));

    // When A leaves, its entry stays, marked left, and d1's joined flag drops. Rejoining reuses
    // 192.168.1.1.
    coord.leave(A, 8);
    waitFor("left", () -> !d1.getNodeJoined());
    assertEquals(Arrays.asList("192.168.1.1 left", "192.168.1.2"), ips(n));
    coord.join(A, 12);
    waitFor("rejoined", () -> d1.getNodeJoined());
    assertEquals(Arrays.asList("192.168.1.1", "192.168.1.2"), ips(n));

    // Three bases are refused, each with its own message: a public range, a last octet other than
    // 0, and text that is not an address.
    assertTrue(console("set /Drivers/Net/addressMap/ipv4AddressBase 8.8.8.0").contains("private network range"));
    assertTrue(console("set /Drivers/Net/addressMap/ipv4AddressBase 192.168.7.9").contains("e.g. 192.168.7.0"));
    assertTrue(console("set /Drivers/Net/addressMap/ipv4AddressBase host").contains("must be an IPv4 address"));
    // A valid new base remaps both devices to 10.0.0.x; containsAll does not check the order.
    console("set /Drivers/Net/addressMap/ipv4AddressBase 10.0.0.0");
    waitFor("devices asked again", () -> ips(n).size() == 2);
    assertTrue(ips(n).containsAll(Arrays.asList("10.0.0.1", "10.0.0.2")));
    // clearTable removes every entry at once.
    console("invoke /Drivers/Net/addressMap/clearTable");
    assertEquals(0, ips(n).size());
  }

  @Test
  public void job4UnsolicitedMessages() throws Exception
  {
    start(net("Net", "SedonaJen6lpNetwork", ""));
    BSedonaJen6lpNetwork n = net();
    final List<Integer> types = new ArrayList<Integer>();
    // Records each message's type, or -1 for null, under the list's lock because messages arrive
    // on another thread.
    n.registerUnsolictedCtrlMsgListener(new IJenserUnsCtrlMsgListener()
    {
      public void unsolicitedCtrlMsgReceived(JenserUnsCtrlMsg m) { synchronized (types) { types.add(m == null ? -1 : m.getType()); } }
    });
    coord.setMac(0x00158d000000beefL);
    coord.neighbor(A, 200, 1, 50, 49, false);
    coord.neighbor(B, 90, 0, 0, 0, true);
    console("invoke /Drivers/Net/loadPanInfo");
    coord.route(A, B);
    n.requestCoordNwkStats();
    coord.panidError(0x1234);
    coord.jipError(0x0207);
    waitFor("all received", () -> { synchronized (types) { return types.size() == 7; } });
    // Types arrive in trigger order: the MAC change 16, the two neighbour records 10 each, the
    // route 11, the stats 14, the PAN id error 15 and the JIP error 17.
    assertEquals(Arrays.asList(16, 10, 10, 11, 14, 15, 17), types);
    assertEquals(mac(0x00158d000000beefL), n.getCoordAddress());
    BSedonaJen6lpNeighborEntry e = (BSedonaJen6lpNeighborEntry)n.getChildPanInfo().get(mac(B).toOrdString());
    assertEquals(90, e.getLinkQuality());
    // The sleeping flag passed to neighbor for B is kept on its entry.
    assertTrue(e.getIsSleepingEndDevice());
    assertEquals(49, ((BSedonaJen6lpNeighborEntry)n.getChildPanInfo().get(mac(A).toOrdString())).getPacketsRcvd());
  }

  @Test
  public void job5CoordinatorRequests() throws Exception
  {
    start(net("Net", "SedonaJen6lpNetwork", ""));
    BSedonaJen6lpNetwork n = net();
    coord.join(A, 7);
    // Clears the start-up requests so that the final list holds only the calls below.
    coord.clearRequests();
    // A new coordinator answers PAN id 0xffff. Writing 0x1234 logs '02 02 12 34', big-endian as
    // WritePanidRequest builds it.
    assertEquals(0xffff, n.readPanid());
    n.writePanid(0x1234);
    assertEquals(11, n.readChannel());
    assertEquals(0, n.readDiagLevel());
    assertEquals(0, n.readRadioPowerLevel());
    assertArrayEquals(new byte[3], n.readMemory(0x100, 3));
    assertEquals(11, n.scanRf());
    assertTrue(n.isMacInNetwork(mac(A)));
    // Disassociates by extended address and then by short address; after this, A is no longer in
    // the network.
    n.disassociateDevice(Mac154Address.make(0xdefa, mac(A)));
    n.disassociateDevice(Mac154Address.make(0xdefa, 7));
    assertFalse(n.isMacInNetwork(mac(A)));
    n.requestPanDevices();
    n.requestPanDevicesToClear();
    n.requestCoordNwkStats();
    n.writeMstpAddress(5);
    n.writeMstpBaudRate(19200);
    n.writeMstpMaxMaster(64);
    n.writeMstpMaxInfoFrames(3);
    n.writeEnableMstp();
    assertEquals(5, n.readMstpAddress());
    assertEquals(19200, n.readMstpBaudRate());
    assertEquals(64, n.readMstpMaxMaster());
    assertEquals(3, n.readMstpMaxInfoFrames());
    n.restartCoord();
    n.programCoord();
    // Exactly one request per call, 25 in all, in call order. Both isMacInNetwork calls log the
    // same request a ping sends for A.
    assertEquals(Arrays.asList("01 02", "02 02 12 34", "01 01", "01 04", "01 0d", "01 10 00 00 01 00 00 03", "06", "0c 00 15 8d 00 00 00 10 01",
      "05 03 de fa 00 00 10 01 00 15 8d 00", "05 02 de fa 00 07", "0c 00 15 8d 00 00 00 10 01", "01 03", "01 08", "01 0f", "02 09 05", "02 0a 02",
      "02 0b 40", "02 0c 03", "0a", "01 09", "01 0a", "01 0b", "01 0c", "04", "09"), coord.requests());
    // After restart and program, the coordinator reports MS/TP on and bootloader mode.
    assertTrue(coord.isMstp() && coord.isBootloader());
  }

  @Test
  public void job12Ipv6Lookups() throws Exception
  {
    start(net("Net", "SedonaJen6lpNetwork", dev("d1", "192.168.1.1")));
    BSedonaJen6lpDevice d1 = (BSedonaJen6lpDevice)at("/Drivers/Net/d1");
    coord.join(A, 7);
    waitFor("joined", () -> d1.getNodeJoined());
    // Code 9900 returns d1's full link-local IPv6 address, derived from its MAC.
    assertEquals("fe80:0000:0000:0000:0215:8d00:0000:1001", net().fw(9900, null, d1, null, null));
    // Code 9901 finds devices by compressed IPv6 text; an address with no device gives an empty
    // array.
    assertArrayEquals(new BSedonaBaseDevice[] { d1 }, (Object[])net().fw(9901, "fe80::215:8d00:0:1001", null, null, null));
    assertEquals(0, ((Object[])net().fw(9901, "fe80::215:8d00:0:1002", null, null, null)).length);
  }

  @Test
  public void job13WbSerialNetwork() throws Exception
  {
    // Sets the serial network's default receive timeout to 45 s; the earlier value is restored in
    // finally.
    String old = System.setProperty("jen6lp.coordRcvTimeout", "45");
    try
    {
      start(net("Wb", "SedonaJen6lpWbSerialNetwork", ""));
      BSedonaJen6lpWbSerialNetwork wb = (BSedonaJen6lpWbSerialNetwork)at("/Drivers/Wb");
      assertTrue(wb.adapter instanceof BSerialJen6lpAdapter);
      assertEquals("", wb.getString(BSedonaJen6lpWbSerialNetwork.faultCause));
      assertEquals(45, wb.getCoordRcvTimeout().getSeconds());
      assertFalse(wb.getPaninfoPoller().getEnabled());
      // The network is not yet enabled, so start-up logs a single request.
      assertEquals(Arrays.asList("01 06"), coord.requests());
      // Waits for the keepalive thread to reach its timed wait before enabling.
      waitFor("keepalive idle", () -> wb.coordKeepaliveThread.getState() == Thread.State.TIMED_WAITING);
      console("set /Drivers/Wb/enabled true");
      // Enabling sends the shorter start-up sequence; the timeout write carries 45 (0x2d), where
      // job1NetworkStartAndStop logs 30 (0x1e).
      assertEquals(Arrays.asList("01 06", "01 02", "01 01", "04", "02 04 00 00 00 00", "02 02 de fa", "02 01 0f", "02 11 00 00 00 2d", "03"),
        coord.requests().subList(0, 9));
      // A socket created with 500 shows up in the coordinator's socket count.
      assertNotNull(wb.createSocket(500));
      assertEquals(1, coord.getSockets());
      Station.space.stop();

      // outside the station: through the workbench Jennic tool
      BComponent root = new BComponent();
      BSedonaJen6lpWbSerialNetwork wb2 = new BSedonaJen6lpWbSerialNetwork();
      wb2.setAdapterName(port);
      root.add("Wb", wb2);
      // Starting a separate component space opens the adapter and reads the firmware without a
      // Station; stop stops this space.
      other = new BComponentSpace(root);
      other.start();
      assertTrue(wb2.adapter instanceof BSerialJen6lpAdapter);
      assertEquals("JN5148 6LP coordinator 1.0", wb2.getFirmwareVersion());
      try
      {
        // Outside a station, the IPv6 device lookup throws UnsupportedOperationException.
        wb2.fw(9901, "fe80::1", null, null, null);
        fail();
      }
      catch (UnsupportedOperationException e) { }
    }
    finally
    {
      if (old == null) System.clearProperty("jen6lp.coordRcvTimeout"); else System.setProperty("jen6lp.coordRcvTimeout", old);
    }
  }

////////////////////////////////////////////////////////////////
// Error paths
////////////////////////////////////////////////////////////////

  @Test
  public void secondNetworkRefused() throws Exception
  {
    // A second network on another port is refused with a fault and never opens its port, while the
    // first network and the station keep running.
    start(net("Net", "SedonaJen6lpNetwork", "") + "<p n='Wb' t='j:SedonaJen6lpWbSerialNetwork'><p n='adapterName' v='" + port + "x'/></p>");
    BSedonaJen6lpWbSerialNetwork wb = (BSedonaJen6lpWbSerialNetwork)at("/Drivers/Wb");
    assertEquals("Duplicate BSedonaJen6lpAbstractNetwork", wb.getString(BSedonaJen6lpWbSerialNetwork.faultCause));
    assertEquals(0, JennicCoordinator.get(port + "x").getOpens());
    assertEquals("", wb.getFirmwareVersion());
    assertEquals("JN5148 6LP coordinator 1.0", net().getFirmwareVersion());
    assertTrue(Station.space.isRunning());
  }

  @Test
  public void fullAddressMap() throws Exception
  {
    StringBuilder map = new StringBuilder("<p n='addressMap'>");
    for (int i = 1; i < 255; i++)
      map.append("<p n='entry" + i + "' t='j:Ipv4Mac154Entry'><p n='ipv4' v='192.168.1." + i + "'/><p n='mac154' v='158d00:" + i + "'/></p>");
    start(net("Net", "SedonaJen6lpNetwork", map + "</p>"));
    coord.join(A, 7);
    coord.setMac(0x00158d000000beefL);
    waitFor("still receiving", () -> net().getCoordAddress().equals(mac(0x00158d000000beefL)));
    assertEquals(254, ips(net()).size());
    // A is never mapped, yet the MAC change shows the receive path still works.
    assertEquals(null, net().getAddressMap().getEntryByMac154(mac(A)));
  }

  @Test
  public void unknownUnsolicitedTypeEndsReceiveLoop() throws Exception
  {
    start(net("Net", "SedonaJen6lpNetwork", ""));
    final List<JenserUnsCtrlMsg> got = new ArrayList<JenserUnsCtrlMsg>();
    net().registerUnsolictedCtrlMsgListener(new IJenserUnsCtrlMsgListener()
    {
      public void unsolicitedCtrlMsgReceived(JenserUnsCtrlMsg m) { synchronized (got) { got.add(m); } }
    });
    // After an unsolicited message of unknown type, listeners get null and the receive thread
    // ends, so later joins are not mapped.
    coord.emit(new byte[] { 0x63, 0 });
    waitFor("receive thread ended", () -> !net().unsCtrlThread.isAlive());
    assertEquals(Arrays.asList((JenserUnsCtrlMsg)null), got);
    coord.join(A, 7);
    // A fixed delay, since once the thread has ended no event arrives to wait for.
    Thread.sleep(200);
    assertEquals(0, ips(net()).size());
  }

  @Test
  public void replyOfAnotherType() throws Exception
  {
    start(net("Net", "SedonaJen6lpNetwork", ""));
    // The queued reply has a type other than the one readPanid expects, so the cast fails.
    coord.nextReply(new byte[] { (byte)0x8c, 1 });
    try
    {
      net().readPanid();
      fail();
    }
    catch (ClassCastException e) { }
    // A wrong-type reply makes readChannel throw IllegalStateException. That reply is used up, so
    // the next readChannel gets 11.
    coord.nextReply(new byte[] { (byte)0x82, 1 });
    try
    {
      net().readChannel();
      fail();
    }
    catch (IllegalStateException e) { }
    assertEquals(11, net().readChannel());
  }
}
