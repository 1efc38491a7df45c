/*
 * Drives the Sedona 6LoWPAN network and its devices through a station started from an object graph
 * written to a temporary file. It then checks component state, console output and the request log
 * of the port's JennicCoordinator. fresh points the sedona.devices property and sedona.Env.home at
 * new temporary folders and writes two kit manifests into the home. device writes one IP address's
 * device.properties and app.sab, whose contents decide what the pan-info loads see. start,
 * startNet and startRouters build and start the station. join has the coordinator accept MACs and
 * waits until the address map and device MACs agree. stop puts the global settings back.
 */
package com.tridium.jen6lp;

import static com.tridium.jen6lp.StationTest.at;
import static com.tridium.jen6lp.StationTest.console;
import static com.tridium.jen6lp.StationTest.mac;
import static com.tridium.jen6lp.StationTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tridium.platJen6lp.JennicCoordinator;
import com.tridium.sys.station.BogCodec;
import com.tridium.sys.station.Station;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 6 to 10 and the discovery job of 11 through a started station, its coordinator stand-in and
 * device folders in a temp folder; then the branches they rest on.
 */
public class DeviceTest
{
  /**
   * A new temporary folder for each test holds the devices folder, the Sedona home and the graph
   * files, and is removed after the test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Shared by all tests in this class, so each test asks JennicCoordinator.get for a port name
   * (dev1, dev2, ...) that no earlier test here has used.
   */
  static int ports;
  /**
   * Previous sedona.devices value and Sedona home, saved by fresh so that stop can restore them.
   */
  String port, oldDevices;
  File oldHome;
  JennicCoordinator coord;

  /**
   * Node MACs: A and B join as routers d1 and d2, and C equals the child 1003 that T1 reports,
   * which job10PanGraph joins as d3.
   */
  static final long A = 0x00158d0000001001L, B = 0x00158d0000001002L, C = 0x00158d0000001003L;
  /**
   * Kit list line for device.properties, with the sys and paninfo checksums matching the two
   * manifests that fresh writes.
   */
  static final String KITS = "kits=sys 1a2b3c4d 1.2.28, paninfo 55aa55aa 1.2.28\n";
  /** Parent: the coordinator, LQI 200, lost 1, sent 50, rcvd 49; child 1003 sleeping, LQI 90. */
  static final String T1 = "00c800010032003100000001015a00000014001400001003";
  /** Parent: the coordinator, LQI 100; child 1009 (no device), LQI 60. */
  static final String T2 = "006400020028002600000001003c00000005000500001009";

  /**
   * Runs before each test. setProperty returns the earlier value, or null if there was none, and
   * stop needs it. The manifests folder must exist before the two files go into it. Only the
   * paninfo manifest declares PanInfoService, the type each app.sab uses.
   */
  @Before
  public void fresh() throws Exception
  {
    port = "dev" + (++ports);
    coord = JennicCoordinator.get(port);
    oldDevices = System.setProperty("sedona.devices", tmp.newFolder("devices").getPath());
    oldHome = sedona.Env.home;
    sedona.Env.home = tmp.newFolder("home");
    new File(sedona.Env.home, "manifests").mkdir();
    write(new File(sedona.Env.home, "manifests/sys-1a2b3c4d.xml"), "<kitManifest name='sys' checksum='1a2b3c4d' version='1.2.28'/>");
    write(new File(sedona.Env.home, "manifests/paninfo-55aa55aa.xml"),
      "<kitManifest name='paninfo' checksum='55aa55aa' version='1.2.28'><type name='PanInfoService'/></kitManifest>");
  }

  /**
   * Runs after each test. Station.space is null if the test never started a station. An absent
   * earlier property is cleared, because System.setProperty rejects a null value.
   */
  @After
  public void stop()
  {
    if (Station.space != null) Station.space.stop();
    sedona.Env.home = oldHome;
    if (oldDevices == null) System.clearProperty("sedona.devices"); else System.setProperty("sedona.devices", oldDevices);
  }

  /**
   * Files.write creates or truncates the file, so staleEntries can rewrite a device's neighbour
   * table between two reads.
   */
  static void write(File f, String s) throws Exception { Files.write(f.toPath(), s.getBytes("UTF-8")); }

  /** A device folder with an app holding a PanInfoService. */
  void device(String ip, String props) throws Exception
  {
    // The folder is named after the IP under the devices folder set in fresh. mkdirs does not fail
    // if the folder exists, so a second call for the same IP just rewrites both files.
    File d = new File(System.getProperty("sedona.devices"), ip);
    d.mkdirs();
    // props follows the platformId line, so each entry in it must end with a newline, as KITS
    // does.
    write(new File(d, "device.properties"), "platformId=tridium-jennic-jn5148\n" + props);
    write(new File(d, "app.sab"), "#sab\n<sedonaApp><schema/><app><comp name='service' type='sys::Folder'>" +
      "<comp name='panInfo' type='paninfo::PanInfoService'/></comp></app></sedonaApp>");
  }

  /** A station with the platform services and one network of the type on this test's port. */
  void start(String type, String body) throws Exception
  {
    // A new file on each call, so a test can stop one station and start another. The network
    // always sits at /Drivers/Net with this test's port as adapterName, and body becomes its
    // children.
    File f = tmp.newFile();
    write(f, "<bajaObjectGraph version='1.0'><p m='b=baja' t='b:Component'>" +
      "<p n='Services' m='pj=platJen6lp' t='b:Component'><p n='s' t='pj:Jen6lpPlatformService'/><p n='ss' t='pj:SerialJen6lpPlatformService'/></p>" +
      "<p n='Drivers' m='j=jen6lp' t='b:Component'><p n='Net' t='j:" + type + "'><p n='adapterName' v='" + port + "'/>" + body +
      "</p></p></p></bajaObjectGraph>");
    Station.start(BogCodec.read(f));
  }

  /** The licence-refused network, enabled, at steady state, with routers d1.. at 192.168.1.1... */
  void startNet(int routers, String more) throws Exception
  {
    StringBuilder s = new StringBuilder("<p n='enabled' v='true'/><p n='networkSteadyStateTime' v='0'/>" + more);
    for (int i = 1; i <= routers; i++) s.append(dev("d" + i, "192.168.1." + i, "<p n='deviceType' v='router'/>"));
    start("SedonaJen6lpNetwork", s.toString());
  }

  /** Routers d1 and d2 whose apps report the neighbour tables T1 and T2, on a started network. */
  void startRouters(String more) throws Exception
  {
    // d1 reports T1 and d2 reports T2 whenever their pan info is read.
    device("192.168.1.1", KITS + "neighborTable=" + T1);
    device("192.168.1.2", KITS + "neighborTable=" + T2);
    startNet(2, more);
  }

  /**
   * Device element with the given address; body adds child properties such as deviceType or
   * macAddress.
   */
  static String dev(String name, String ip, String body)
  {
    return "<p n='" + name + "' t='j:SedonaJen6lpDevice'><p n='address' v='" + ip + "'/>" + body + "</p>";
  }

  static BSedonaJen6lpDevice d(String name) { return (BSedonaJen6lpDevice)at("/Drivers/Net/" + name); }

  static BSedonaJen6lpAbstractNetwork net() { return (BSedonaJen6lpAbstractNetwork)at("/Drivers/Net"); }

  /**
   * Joins each MAC at the coordinator, then polls until the coordinator's IPv4 table and the
   * devices' MACs reflect every join.
   */
  void join(final long... macs) throws Exception
  {
    for (long m : macs) coord.join(m, 7);
    // the map's table goes to the coordinator, then each join reaches the device with its address
    waitFor("joined", () -> {
      // split with limit -1 keeps trailing empty pieces, so the piece count is the '=' count plus
      // one. For join(A, B) the table must hold two '=' signs: 3 pieces minus 1 equals 2.
      if (coord.getIpv4Table().split("=", -1).length - 1 != macs.length) return false;
      for (BSedonaJen6lpDevice d : net().get6lpDeviceList())
      {
        // A device whose IP has a map entry must carry that entry's MAC. Devices without an entry
        // are skipped, so unjoined devices do not block the wait.
        BIpv4Mac154Entry e = net().getAddressMap().getEntryByIpv4(d.getAddress().getIp());
        if (e != null && !e.getMac154().equals(d.getMacAddress())) return false;
      }
      return true;
    });
  }

  /**
   * Child entries are keyed by the MAC's ord string. The result is null when no such child exists,
   * which staleEntries checks after the stale entries are deleted.
   */
  static BSedonaJen6lpNeighborEntry child(BSedonaJen6lpDevice d, long m)
  {
    return (BSedonaJen6lpNeighborEntry)d.getChildPanInfo().get(mac(m).toOrdString());
  }

  /**
   * Counts the logged requests that equal req exactly, in the log's space-separated hex text.
   */
  int count(String req) { return Collections.frequency(coord.requests(), req); }

  /**
   * Requests that device pings log for MAC A and MAC B; counting them shows whether, and how
   * often, a device was pinged.
   */
  static final String CHECK_A = "0c 00 15 8d 00 00 00 10 01", CHECK_B = "0c 00 15 8d 00 00 00 10 02";

////////////////////////////////////////////////////////////////
// Jobs
////////////////////////////////////////////////////////////////

  @Test
  public void job6PingMonitor() throws Exception
  {
    // the serial network needs no licence, so it is not fatal and its monitor runs (every second)
    start("SedonaJen6lpWbSerialNetwork", "<p n='enabled' v='true'/><p n='enableIpv4Mapping' v='true'/><p n='monitor'><p n='pingFrequency' v='1000'/></p>" +
      dev("d1", "192.168.1.1", "") + dev("d2", "192.168.1.2", "<p n='macAddress' v='158d00:1002'/>"));
    // Only A joins. d1 gets its MAC from the join, while d2 keeps its configured 158d00:1002,
    // which the coordinator never saw joined.
    join(A);
    // Longer than one 1000 ms ping period, so a monitor cycle has run while the network is still
    // before steady state.
    Thread.sleep(1300);
    assertEquals("before steady state: no device ping", 0, count(CHECK_A) + count(CHECK_B));
    // From steady state on, the monitor pings. d2's MAC is unknown to the coordinator, so d2 goes
    // down with that cause, while d1, joined as A, is pinged and stays valid.
    console("set /Drivers/Net/networkSteadyStateTime 0");
    waitFor("monitor pinged d2", () -> d("d2").isDown());
    assertEquals("Device not in coord table", d("d2").getFaultCause());
    assertTrue(count(CHECK_A) > 0);
    assertTrue(d("d1").getStatus().isValid());
  }

  @Test
  public void job7DevicePanInfo() throws Exception
  {
    // Routers d1 and d2, whose device folders report T1 and T2.
    startRouters("");
    join(A, B);
    // The synchronous load goes through chopan, the poller's default. T1 gives the coordinator as
    // parent with 49 packets received and child 1003 as sleeping with LQI 90.
    console("invoke /Drivers/Net/d1/loadPanInfoSync");
    BSedonaJen6lpDevice d1 = d("d1"), d2 = d("d2");
    assertEquals(mac(0x00158d0000000001L), d1.getParentPanInfo().getMac154());
    assertEquals(49, d1.getParentPanInfo().getPacketsRcvd());
    assertTrue(child(d1, C).getIsSleepingEndDevice() && child(d1, C).getLinkQuality() == 90);
    assertTrue(d1.getPanInfoLoaded());

    // With chopan off, loadPanInfo reads over SOX and returns before the load ends, hence the
    // wait. T2's child 1009 has no device in the station but still gets an entry.
    console("set /Drivers/Net/paninfoPoller/useChopan false");
    console("invoke /Drivers/Net/d2/loadPanInfo");
    waitFor("loaded over SOX", () -> d2.getPanInfoLoaded());
    assertEquals(100, d2.getParentPanInfo().getLinkQuality());
    assertEquals(60, child(d2, 0x00158d0000001009L).getLinkQuality());
    assertEquals("", d2.getFaultCause());

    // The maintenance notification is printed to System.out, so output is captured in a buffer.
    // finally restores the real stream even if the console call throws.
    PrintStream out = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b, true));
    try
    {
      console("set /Drivers/Net/d1/maintenanceModeActive true");
    }
    finally
    {
      System.setOut(out);
    }
    assertTrue(b.toString().contains("notification: d1: Maintenance mode active"));
    // Clearing and then requesting leaves the requested flag set and the active flag clear.
    console("invoke /Drivers/Net/d1/clearMaintenanceMode");
    console("invoke /Drivers/Net/d1/requestMaintenanceMode");
    assertTrue(!d1.getMaintenanceModeActive() && d1.getMaintenanceModeRequested());

    // Removes every child entry and resets the loaded flag.
    console("invoke /Drivers/Net/d1/deleteAllPanInfo");
    assertEquals(0, d1.getChildPanInfo().getPropertiesArray().length);
    assertFalse(d1.getPanInfoLoaded());
  }

  @Test
  public void job8NetworkPanInfo() throws Exception
  {
    startRouters("");
    join(A, B);
    // The coordinator's own neighbour records for A and B become the network-level child entries,
    // apart from each router's table.
    coord.neighbor(A, 200, 1, 50, 49, false);
    coord.neighbor(B, 100, 2, 40, 38, false);
    // loadAllPanInfo runs in the background, so the wait covers both devices and the two network
    // children.
    console("invoke /Drivers/Net/loadAllPanInfo");
    waitFor("all loaded", () -> d("d1").getPanInfoLoaded() && d("d2").getPanInfoLoaded() && net().getChildPanInfo().getPropertiesArray().length == 2);
    assertEquals(100, ((BSedonaJen6lpNeighborEntry)net().getChildPanInfo().get(mac(B).toOrdString())).getLinkQuality());

    // The network-level delete also resets the load time to BAbsTime.NULL and clears the loaded
    // flag of every device.
    console("invoke /Drivers/Net/deleteAllPanInfo");
    assertEquals(0, net().getChildPanInfo().getPropertiesArray().length);
    assertEquals(BAbsTime.NULL, net().getPanInfoLoadTime());
    assertFalse(d("d1").getPanInfoLoaded() || d("d2").getPanInfoLoaded());
  }

  @Test
  public void job9PanInfoPoller() throws Exception
  {
    // Poller enabled with a 100 ms desired period on the two routers.
    startRouters("<p n='paninfoPoller'><p n='enabled' v='true'/><p n='desiredPollPeriod' v='100'/></p>");
    join(A, B);
    BPanInfoPoller p = (BPanInfoPoller)net().getPaninfoPoller();
    // statistics come from the third cycle, 10 s after the poller started
    for (int i = 0; i < 150 && p.getActualPollPeriod().equals("-"); i++) Thread.sleep(100);
    // The loop above waits up to 150 × 100 ms = 15 s. The assertion message prints the actual text
    // if the pattern does not match.
    assertTrue(p.getActualPollPeriod(), p.getActualPollPeriod().matches("average = \\d+ms"));
    // Both routers are counted in each cycle, and the coordinator logged '01 07' more than twice
    // over the cycles run.
    assertEquals("current=2 average=2", p.getNodeCount());
    assertEquals("100ms", p.getInterNodeDelay());
    assertTrue(d("d1").getPanInfoLoaded() && d("d2").getPanInfoLoaded());
    assertTrue(count("01 07") > 2);

    // after a reset: the node count again, no poll time, no cycle and no busy time yet
    console("invoke /Drivers/Net/paninfoPoller/disable");
    // Disabled first so no new cycle refills the statistics. After the reset only the node count
    // remains: the times read 0ms, and the period and busy time read '-'.
    console("invoke /Drivers/Net/paninfoPoller/resetStatistics");
    assertEquals("current=2 average=2", p.getNodeCount());
    assertEquals("0ms", p.getAverageNodePollTime());
    assertEquals("0ms", p.getInterNodeDelay());
    assertEquals("-", p.getActualPollPeriod());
    assertEquals("-", p.getBusyTime());

    // stopped and started again while the old loop waits for the poller, past its flag check: the old loop ends
    Thread old = p.thread;
    // Holding the poller's lock keeps the old loop BLOCKED on it. stopped and started both run
    // under that lock, so the old thread can resume only after a new thread exists. The checks
    // then require the old thread to end within 3 s while p.thread keeps running.
    synchronized (p)
    {
      waitFor("old loop waiting", () -> old.getState() == Thread.State.BLOCKED);
      p.stopped();
      p.started();
    }
    old.join(3000);
    assertFalse(old.isAlive());
    assertTrue(p.thread.isAlive());
  }

  @Test
  public void job10PanGraph() throws Exception
  {
    // d3 in a device folder: getDevices() finds it there
    startRouters("<p n='f' t='j:SedonaJen6lpDeviceFolder'>" + dev("d3", "192.168.1.3", "<p n='deviceType' v='endDevice'/>") + "</p>");
    // Joining C gives d3 its MAC, so T1's child 1003 is drawn as d3, while T2's child 1009 has no
    // device and appears by bare MAC.
    join(A, B, C);
    // Only B has a coordinator neighbour record, so the only link from the coordinator goes to d2.
    coord.neighbor(B, 100, 2, 40, 38, false);
    // Root first, then nodes, then links. Router links come from T1 and T2, and the label follows
    // LQI: 200 gives fourBars, 100 and 90 give threeBars, 60 gives oneBar.
    String g = console("graph /Drivers/Net");
    assertEquals("root: coordinator [00158d00:00000001]\nnode: d3 [00158d00:00001003] {ok}\n" +
      "node: d1 [00158d00:00001001] {ok}\nnode: d2 [00158d00:00001002] {ok}\n" +
      "link: d1 [00158d00:00001001] -> coordinator [00158d00:00000001]: lqi=200 sent=50 lost=1 (fourBars)\n" +
      "link: d1 [00158d00:00001001] -> d3 [00158d00:00001003]: lqi=90 sent=20 lost=0 (threeBars)\n" +
      "link: d2 [00158d00:00001002] -> coordinator [00158d00:00000001]: lqi=100 sent=40 lost=2 (threeBars)\n" +
      "link: d2 [00158d00:00001002] -> 00158d00:00001009: lqi=60 sent=5 lost=0 (oneBar)\n" +
      "link: coordinator [00158d00:00000001] -> d2 [00158d00:00001002]: lqi=100 sent=40 lost=2 (threeBars)\n", g);
  }

  @Test
  public void job11DiscoveryJob() throws Exception
  {
    // IPv4 mapping is on, so joins get 192.168.1.x entries in join order.
    start("SedonaJen6lpWbSerialNetwork", "<p n='enableIpv4Mapping' v='true'/>");
    join(A, B);
    // B leaves, so the second map entry is marked not joined, and discovery returns only the
    // still-joined 192.168.1.1.
    coord.leave(B, 8);
    waitFor("left", () -> !net().getAddressMap().list()[1].getJoined());
    // The console answers 'submitDeviceDiscoveryJob -> ord'; the part after the arrow is the job's
    // ord, used to look up the job and list its results.
    String ord = console("invoke /Drivers/Net/submitDeviceDiscoveryJob").trim().split(" -> ")[1];
    BComponent[] learned = BJob.lookup(BOrd.make(ord)).getChildren(BComponent.class);
    assertEquals(1, learned.length);
    assertTrue(console("list " + ord).contains("= {sedonanet:SedonaLearnDeviceEntry} 192.168.1.1"));
    // Stopped before startNet starts another station in the same test.
    Station.space.stop();

    startNet(0, "");
    // On SedonaJen6lpNetwork, which job1NetworkStartAndStop shows faulted as 'not licensed', the
    // action submits no job and prints null.
    assertEquals("submitDeviceDiscoveryJob -> null\n", console("invoke /Drivers/Net/submitDeviceDiscoveryJob"));
  }

////////////////////////////////////////////////////////////////
// Branches
////////////////////////////////////////////////////////////////

  @Test
  public void pingFailures() throws Exception
  {
    // d1 joins as A, d2 has a configured MAC, d3 has no MAC, and d4 has an empty address.
    start("SedonaJen6lpNetwork", "<p n='enabled' v='true'/>" + dev("d1", "192.168.1.1", "") +
      dev("d2", "192.168.1.2", "<p n='macAddress' v='158d00:1002'/>") + dev("d3", "192.168.1.3", "") + dev("d4", "", ""));
    join(A);
    // The steady-state time is still at its default, so the ping sends nothing and d2 stays valid.
    console("invoke /Drivers/Net/d2/ping");
    assertEquals("before steady state: not asked", 0, count(CHECK_B));
    assertTrue(d("d2").getStatus().isValid());

    console("set /Drivers/Net/networkSteadyStateTime 0");
    // After steady state, d3, with no MAC, is skipped without a request, and d4's empty address
    // fails as an invalid IP.
    console("invoke /Drivers/Net/d3/ping");
    assertTrue("no MAC yet: not asked", d("d3").getStatus().isValid());
    console("invoke /Drivers/Net/d4/ping");
    assertEquals("Invalid IP address", d("d4").getFaultCause());

    // While the coordinator is silent, d1's ping logs the check for A 3 times before marking d1
    // down with that cause.
    coord.setSilent(true);
    console("invoke /Drivers/Net/d1/ping");
    coord.setSilent(false);
    assertEquals(3, count(CHECK_A));
    assertTrue(d("d1").isDown());
    assertEquals("No resp from coord", d("d1").getFaultCause());
    // Once the coordinator answers again, a single ping brings d1 back up.
    console("invoke /Drivers/Net/d1/ping");
    assertFalse(d("d1").isDown());
  }

  @Test
  public void panInfoFailures() throws Exception
  {
    // Four failing setups: d1 lacks the paninfo kit, d2 has chopan error code 500, d3 lists a kit
    // with no manifest, and d4 is unreachable. d5 is an end device with no folder.
    device("192.168.1.1", "kits=sys 1a2b3c4d 1.2.28\n");
    device("192.168.1.2", KITS + "chopanCode=500\nneighborTable=" + T1);
    device("192.168.1.3", KITS.trim() + ", extra 12345678 1.0\n");
    device("192.168.1.4", KITS + "unreachable=true\n");
    startNet(4, dev("d5", "192.168.1.5", "<p n='deviceType' v='endDevice'/>"));
    // Joined in address order, so each device 192.168.1.N maps to MAC 100N.
    join(A, B, C, 0x00158d0000001004L, 0x00158d0000001005L);
    // Through chopan, d2's error code becomes its fault and nothing is loaded. The fault text is
    // compared exactly, trailing space included.
    console("invoke /Drivers/Net/d2/loadPanInfoSync");
    assertEquals("paninfo:Error response code <500> via chopan, check chopan, paninfo services ", d("d2").getFaultCause());
    assertFalse(d("d2").getPanInfoLoaded());

    console("set /Drivers/Net/paninfoPoller/useChopan false");
    // Over SOX each device fails in its own way, and each fault string is matched exactly.
    for (int i = 1; i <= 5; i++) console("invoke /Drivers/Net/d" + i + "/loadPanInfoSync");
    assertEquals("paninfoMissing paninfo kit or service", d("d1").getFaultCause());
    assertEquals("paninfo: Missing kit manifests: [extra-12345678]", d("d3").getFaultCause());
    assertTrue(d("d4").isDown());
    assertEquals("sedona.dasp.DaspException: no response from 192.168.1.4", d("d4").getFaultCause());
    // a non-router is not asked: loaded, its parent entry unavailable
    assertTrue(d("d5").getPanInfoLoaded() && d("d5").getParentPanInfo().getUnavailable());
    assertEquals("", d("d5").getFaultCause());
  }

  @Test
  public void staleEntries() throws Exception
  {
    device("192.168.1.1", KITS + "neighborTable=" + T1);
    startNet(1, "");
    join(A);
    // The coordinator's record for A gives the network one child entry once loadPanInfo finishes.
    coord.neighbor(A, 200, 1, 50, 49, false);
    console("invoke /Drivers/Net/loadPanInfo");
    // The first read has child 1003 present and not stale.
    console("invoke /Drivers/Net/d1/loadPanInfoSync");
    assertFalse(child(d("d1"), C).getStale());
    // the next read reports child 1004 instead of 1003
    device("192.168.1.1", KITS + "neighborTable=" + T1.replace("1003", "1004"));
    // The second read no longer lists 1003, so its entry stays but is flagged stale, while 1004 is
    // added as a fresh entry.
    console("invoke /Drivers/Net/d1/loadPanInfoSync");
    assertTrue(child(d("d1"), C).getStale());
    // The network-level loadPanInfo runs in the background, so the test waits for its single entry
    // before deleting.
    waitFor("coordinator entry", () -> net().getChildPanInfo().getPropertiesArray().length == 1);
    // Only stale entries are deleted: 1003 goes, while 1004, the parent and the network's one
    // entry stay.
    console("invoke /Drivers/Net/deleteStalePanInfo");
    assertNull(child(d("d1"), C));
    assertFalse(child(d("d1"), 0x00158d0000001004L).getStale());
    assertFalse(d("d1").getParentPanInfo().getStale());
    assertEquals(1, net().getChildPanInfo().getPropertiesArray().length);
  }
}
