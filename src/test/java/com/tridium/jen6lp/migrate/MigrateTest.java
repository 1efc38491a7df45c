/*
 * Builds old-style bogs in a temp folder, runs the console's migrate verb on them and reads the
 * written bog back to check how the bridge service and the old Sedona network were merged into one
 * new network. migrate() is the shared path: it writes the bog, calls Station.exec and hands back
 * the console text, whose first word tells success. One test then starts a station from the
 * migrated bog, so the @After hook must stop and clear Station.space before the next test runs.
 * The error test reuses one output path and expects no file at all when either stub is missing.
 */
package com.tridium.jen6lp.migrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tridium.jen6lp.BIpv4Mac154Entry;
import com.tridium.jen6lp.BSedonaJen6lpDevice;
import com.tridium.jen6lp.BSedonaJen6lpNetwork;
import com.tridium.sys.station.BogCodec;
import com.tridium.sys.station.Station;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 14 through the console's migrate verb on old bogs made here, then doMigration's error paths. */
public class MigrateTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Bridge stub in the old namespace; its settings, including the negative power level and the
   * single address map entry, are what the new network must carry over.
   */
  static final String BRIDGE = "<p n='Bridge' m='jn=jennic' t='jn:Jennic6LowpanBridgeService'>" +
    "<p n='enabled' v='true'/><p n='panid' v='4660'/><p n='channel' v='20'/><p n='diagLevel' v='3'/>" +
    "<p n='radioPowerLevel' v='-12'/><p n='enableIpv4Mapping' v='false'/><p n='addressMap'>" +
    "<p n='entry1' t='jn:Ipv4Mac154Entry'><p n='ipv4' v='192.168.1.1'/><p n='mac154' v='158d00:1001'/></p></p></p>";
  /**
   * Old network stub with one device at top level and one inside a folder, plus tuning, poll and
   * comm settings, so the migration is checked on nested devices and on its child components.
   */
  static final String NET = "<p n='Old' m='sn=sedonanet' t='sn:SedonaNetwork'><p n='linkDebug' v='true'/>" +
    "<p n='tuningPolicies'><p n='defaultPolicy'><p n='useChopan' v='true'/></p><p n='slow' t='sn:SedonaTuningPolicy'/></p>" +
    "<p n='pollScheduler'><p n='rate' v='15000'/></p><p n='commConfig'><p n='retryCount' v='4'/></p>" +
    "<p n='d1' t='sn:SedonaDevice'><p n='address' v='192.168.1.1'/></p>" +
    "<p n='F' t='sn:SedonaDeviceFolder'><p n='d2' t='sn:SedonaDevice'><p n='address' v='192.168.1.2'/></p></p></p>";

  @After
  public void stop()
  {
    // Stopping and then nulling the space keeps a station started by one test out of the next; the
    // null check covers tests that never started one.
    if (Station.space != null) Station.space.stop();
    Station.space = null;
  }

  /** Runs "migrate old new" on a bog with these services and drivers; returns the console output. */
  String migrate(String services, String drivers, File out) throws Exception
  {
    // Every generated bog also holds the platform service 's' beside the given services, and an
    // empty services or drivers string leaves that folder empty, which is how the error test drops
    // a stub.
    File f = tmp.newFile();
    FileOutputStream o = new FileOutputStream(f);
    o.write(("<bajaObjectGraph version='1.0'><p m='b=baja' t='b:Component'><p n='Services' t='b:Component'>" +
      "<p n='s' m='pj=platJen6lp' t='pj:Jen6lpPlatformService'/>" + services + "</p>" +
      "<p n='Drivers' t='b:Component'>" + drivers + "</p></p></bajaObjectGraph>").getBytes("UTF-8"));
    o.close();
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // Autoflush on the PrintStream makes each console line reach the buffer before it is turned
    // into a string.
    Station.exec("migrate " + f + " " + out, new PrintStream(b, true));
    return b.toString();
  }

  @Test
  public void migratesBridgeAndNetwork() throws Exception
  {
    File out = new File(tmp.getRoot(), "new.bog");
    assertTrue(migrate(BRIDGE, NET, out).startsWith("migrated"));
    BComponent root = BogCodec.read(out);
    BComponent services = (BComponent)root.get("Services"), drivers = (BComponent)root.get("Drivers");
    // Both stubs must be gone: the bridge settings now live on the network, and the old network is
    // replaced by one named SedonaJen6lpNetwork.
    assertNull(services.get("Bridge"));
    assertNull(drivers.get("Old"));
    BSedonaJen6lpNetwork net = (BSedonaJen6lpNetwork)drivers.get("SedonaJen6lpNetwork");
    assertTrue(net.getEnabled());
    assertEquals(4660, net.getPanid());
    assertEquals(20, net.getChannel());
    assertEquals(3, net.getDiagLevel());
    assertEquals(-12, net.getRadioPowerLevel());
    assertFalse(net.getEnableIpv4Mapping());
    BIpv4Mac154Entry[] map = net.getAddressMap().list();
    assertEquals(1, map.length);
    assertEquals("192.168.1.1 158d00:1001", map[0].getIpv4() + " " + map[0].getMac154().encodeToString());
    assertTrue(net.getTuningPolicies().getDefaultPolicy().get("useChopan") == BBoolean.TRUE);
    assertTrue(net.getTuningPolicies().get("slow") != null);
    // The old rate of 15000 comes back as a relative time of 15000 milliseconds and the retry
    // count as the integer 4, so values keep their types in the new components.
    assertEquals(BRelTime.make(15000L), net.getPollScheduler().get("rate"));
    assertEquals(BInteger.make(4), net.getCommConfig().get("retryCount"));
    assertTrue(net.getLinkDebug());
    assertEquals("192.168.1.1", ((BSedonaJen6lpDevice)net.get("d1")).getAddress().toString(null));
    assertTrue(((BComponent)net.get("F")).get("d2") instanceof BSedonaJen6lpDevice);

    // the station starts from the new bog (on a coordinator port of its own)
    net.setAdapterName("migrate");
    // Starting the read-back root shows the migrated bog loads into a running station, where the
    // network runs but reports a licence fault.
    Station.start(root);
    assertTrue(net.isRunning());
    assertEquals("not licensed", net.get("faultCause").toString(null));
  }

  /** The network's default policy uses chopan; an old one that does not stays off in the new bog. */
  @Test
  public void keepsDefaultPolicyWithoutChopan() throws Exception
  {
    File out = new File(tmp.getRoot(), "new.bog");
    // Only the chopan flag in the old default policy changes, so any difference in the result
    // comes from that one value.
    assertTrue(migrate(BRIDGE, NET.replace("'useChopan' v='true'", "'useChopan' v='false'"), out).startsWith("migrated"));
    BComponent drivers = (BComponent)BogCodec.read(out).get("Drivers");
    BSedonaJen6lpNetwork net = (BSedonaJen6lpNetwork)drivers.get("SedonaJen6lpNetwork");
    assertEquals(BBoolean.FALSE, net.getTuningPolicies().getDefaultPolicy().get("useChopan"));
  }

  @Test
  public void errorPaths() throws Exception
  {
    File out = new File(tmp.getRoot(), "new.bog");
    // Each call drops one stub and the message names the missing one; as the last assert shows,
    // neither failure leaves a file at out.
    assertTrue(migrate("", NET, out).contains("Could not find bridge stub"));
    assertTrue(migrate(BRIDGE, "", out).contains("Did not find the sedona network stub"));
    assertFalse(out.exists());
  }
}
