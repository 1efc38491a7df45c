/*
 * Runs a serial coordinator network either inside the station or outside it, through a workbench
 * tool's platform service. On start it turns off the PAN info poller before the base start-up
 * runs. openAdapter picks the platform service, opens the port and sets the coordinator receive
 * timeout from a system property. enableCoord then either restarts and reconfigures the
 * coordinator or keeps it as is and asks it for its node list. createSocket needs the adapter that
 * openAdapter stored.
 */
package com.tridium.jen6lp;

import com.tridium.platJen6lp.BJen6lpAdapter;
import com.tridium.platJen6lp.BJen6lpPlatformService;
import com.tridium.platJen6lp.I6lpSocket;
import com.tridium.platJen6lp.IWbJen6lpTool;
import com.tridium.platJen6lp.serial.BSerialJen6lpAdapter;
import com.tridium.platJen6lp.serial.BSerialJen6lpPlatformService;
import com.tridium.sys.station.Station;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.baja.license.Feature;
import javax.baja.naming.BOrd;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSedonaJen6lpWbSerialNetwork
  extends BSedonaJen6lpAbstractNetwork
{
/*+ ------------ BEGIN BAJAUI GENERATED CODE: Do not modify ------------ +*/

  //region Property "enableIpv4Mapping"

  /**
   * Slot for the {@code enableIpv4Mapping} property.
   */
  public static final Property enableIpv4Mapping = newProperty(0, false, null);

  //endregion

  //region Type

  /**
   * Get the {@code Type} for this class.
   * This is included in your instance of this type.
   */
  @Override
  public Type getType() { return TYPE; }

  /** Type instance for BSedonaJen6lpWbSerialNetwork; use to reflectively access Type information */
  public static final Type TYPE = Sys.loadType(BSedonaJen6lpWbSerialNetwork.class);

/*- ------------ END BAJAUI GENERATED CODE: Do not modify ------------ -*/

//////////////////////////////////////////////////////////////////
// BINetwork
//////////////////////////////////////////////////////////////////

  @Override
  public Feature getLicenseFeature() {return null;}

//////////////////////////////////////////////////////////////////
// Started
//////////////////////////////////////////////////////////////////

  public void started()
    throws Exception
  {
    // Turned off before super.started() so the poller is already disabled when the base start-up
    // runs.
    getPaninfoPoller().setEnabled(false);
    super.started();
  }

////////////////////////////////////////////////////////////////
// Open Adapter
////////////////////////////////////////////////////////////////

  protected BJen6lpAdapter openAdapter(String portName)
    throws Exception
  {
    BJen6lpPlatformService s = null;
    BComponentSpace space = getComponentSpace();
    // A null space, or any space other than the station's, takes the workbench tool path.
    if ((space != null) && (space == Station.space))
    {
      s = (BJen6lpPlatformService)Sys.getService(BSerialJen6lpPlatformService.TYPE);
    }
    else
    {
      // The tool named by this ord must resolve to an IWbJen6lpTool, which supplies the platform
      // service.
      BOrd ord = BOrd.make("tool:wbSerialJennic:WbJenserTool|slot:/");

      IWbJen6lpTool wbTool = (IWbJen6lpTool)ord.resolve().get();
      s = wbTool.getJen6lpPlatformService();
    }

    // The service is expected to return a serial adapter; the stored adapter is what enableCoord
    // and createSocket use.
    adapter = (BSerialJen6lpAdapter)s.open(portName);
    // Reads whole seconds from the jen6lp.coordRcvTimeout system property, 60 when unset; a value
    // of 30 gives a 30 second timeout. This overwrites the coordRcvTimeout setting on each open,
    // and a non-numeric value throws NumberFormatException.
    setCoordRcvTimeout(BRelTime.makeSeconds(Integer.valueOf(System.getProperty("jen6lp.coordRcvTimeout", "60")).intValue()));
    return adapter;
  }

////////////////////////////////////////////////////////////////
// Coord Lifecycle
////////////////////////////////////////////////////////////////

  public void enableCoord()
    throws IOException
  {
    // Get the PANID
    int panid = getPanid();
    int channel = getChannel();
    int diag = getDiagLevel();
    // When the adapter forces a restart, the coordinator's PAN and channel are never read.
    boolean forceRestart = adapter.getForceCoordRestartOnInit();

    //Restart the coord if its current PAN/channel differ from the settings
    if (!forceRestart) {
      int coordPanid = readPanid();
      int coordChannel = readChannel();
      // A PAN ID setting of 0x1234 against a coordinator reporting 0x1235 forces a restart, even
      // when the channels match.
      if ((coordPanid != panid) || (coordChannel != channel)) {
        forceRestart = true;
        System.out.println("     PAN/channel mismatch, forcing coord restart");
      }
    }

    // Restart path order: restart, wait, diag level, channel and PAN, receive timeout, then enable
    // last.
    if (forceRestart) {
      writeRestartCoord();
      try {
        // Gives the coordinator 1500 ms to reboot before the next writes; an interrupt keeps its
        // flag and aborts the rest with InterruptedIOException.
        Thread.sleep(1500);
      }
      catch (InterruptedException ie) {
        Thread.currentThread().interrupt();
        throw new InterruptedIOException("coordinator restart interrupted");
      }

      writeDiagLevel(diag);

      //Set Channel Panid
      writeChannelPanid(channel, panid);

      writeCoordRcvTimeout(getCoordRcvTimeout().getSeconds());

      // Enable the PAN
      writeEnable();
    }
    else {
      // Without a restart the diag level and receive timeout are still rewritten, then the node
      // table is requested.
      writeDiagLevel(diag);

      writeCoordRcvTimeout(getCoordRcvTimeout().getSeconds());

      System.out.println("     Requesting node list...");
      requestPanDevices();
    }

    //Display some interesting stats...
    log.message("PAN ID  = 0x" + Integer.toHexString(panid));
    // Logged at message level.
    log.message("channel = 0x" + Integer.toHexString(channel));
    log.message("diag    = 0x" + Integer.toHexString(diag));
  }

  public I6lpSocket createSocket()
    throws IOException
  {
    // Delegates to the adapter, so openAdapter must have run first.
    return adapter.createSocket();
  }

  public I6lpSocket createSocket(int timeout)
    throws IOException
  {
    return adapter.createSocket(timeout);
  }

}
