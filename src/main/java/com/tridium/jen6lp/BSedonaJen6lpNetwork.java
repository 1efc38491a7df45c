package com.tridium.jen6lp;

import com.tridium.jen6lp.messages.ControlWriteRequest;
import com.tridium.jen6lp.messages.JenserControlMsg;
import com.tridium.platJen6lp.BJen6lpAdapter;
import com.tridium.platJen6lp.BJen6lpPlatformService;
import com.tridium.sedonanet.driver.BSedonaBaseDevice;
import com.tridium.util.IPAddressUtil;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.TextUtil;

public class BSedonaJen6lpNetwork
  extends BSedonaJen6lpAbstractNetwork
{
/*+ ------------ BEGIN BAJAUI GENERATED CODE: Do not modify ------------ +*/

  //region Property "mstpEnabled"

  /**
   * Slot for the {@code mstpEnabled} property.
   * @see #getMstpEnabled
   * @see #setMstpEnabled
   */
  public static final Property mstpEnabled = newProperty(Flags.HIDDEN, false, null);

  /**
   * Get the {@code mstpEnabled} property.
   * @see #mstpEnabled
   */
  public boolean getMstpEnabled() { return getBoolean(mstpEnabled); }

  /**
   * Set the {@code mstpEnabled} property.
   * @see #mstpEnabled
   */
  public void setMstpEnabled(boolean v) { setBoolean(mstpEnabled, v, null); }

  //endregion

  //region Property "mstpBaudRate"

  /**
   * Slot for the {@code mstpBaudRate} property.
   * @see #getMstpBaudRate
   * @see #setMstpBaudRate
   */
  public static final Property mstpBaudRate = newProperty(Flags.HIDDEN, BJennicMstpBaudRate.baud_9600, null);

  /**
   * Get the {@code mstpBaudRate} property.
   * @see #mstpBaudRate
   */
  public BJennicMstpBaudRate getMstpBaudRate() { return (BJennicMstpBaudRate)get(mstpBaudRate); }

  /**
   * Set the {@code mstpBaudRate} property.
   * @see #mstpBaudRate
   */
  public void setMstpBaudRate(BJennicMstpBaudRate v) { set(mstpBaudRate, v, null); }

  //endregion

  //region Property "mstpAddress"

  /**
   * Slot for the {@code mstpAddress} property.
   * @see #getMstpAddress
   * @see #setMstpAddress
   */
  public static final Property mstpAddress = newProperty(Flags.READONLY | Flags.HIDDEN, 0, BFacets.makeInt(0, 127));

  /**
   * Get the {@code mstpAddress} property.
   * @see #mstpAddress
   */
  public int getMstpAddress() { return getInt(mstpAddress); }

  /**
   * Set the {@code mstpAddress} property.
   * @see #mstpAddress
   */
  public void setMstpAddress(int v) { setInt(mstpAddress, v, null); }

  //endregion

  //region Property "mstpMaxMaster"

  /**
   * Slot for the {@code mstpMaxMaster} property.
   * @see #getMstpMaxMaster
   * @see #setMstpMaxMaster
   */
  public static final Property mstpMaxMaster = newProperty(Flags.HIDDEN, 127, BFacets.makeInt(0, 127));

  /**
   * Get the {@code mstpMaxMaster} property.
   * @see #mstpMaxMaster
   */
  public int getMstpMaxMaster() { return getInt(mstpMaxMaster); }

  /**
   * Set the {@code mstpMaxMaster} property.
   * @see #mstpMaxMaster
   */
  public void setMstpMaxMaster(int v) { setInt(mstpMaxMaster, v, null); }

  //endregion

  //region Property "mstpMaxInfoFrames"

  /**
   * Slot for the {@code mstpMaxInfoFrames} property.
   * @see #getMstpMaxInfoFrames
   * @see #setMstpMaxInfoFrames
   */
  public static final Property mstpMaxInfoFrames = newProperty(Flags.HIDDEN, 20, BFacets.makeInt(1, 100));

  /**
   * Get the {@code mstpMaxInfoFrames} property.
   * @see #mstpMaxInfoFrames
   */
  public int getMstpMaxInfoFrames() { return getInt(mstpMaxInfoFrames); }

  /**
   * Set the {@code mstpMaxInfoFrames} property.
   * @see #mstpMaxInfoFrames
   */
  public void setMstpMaxInfoFrames(int v) { setInt(mstpMaxInfoFrames, v, null); }

  //endregion

  //region Type

  /**
   * Get the {@code Type} for this class.
   * This is included in your instance of this type.
   */
  @Override
  public Type getType() { return TYPE; }

  /** Type instance for BSedonaJen6lpNetwork; use to reflectively access Type information */
  public static final Type TYPE = Sys.loadType(BSedonaJen6lpNetwork.class);

/*- ------------ END BAJAUI GENERATED CODE: Do not modify ------------ -*/

////////////////////////////////////////////////////////////////
// Open Adapter
////////////////////////////////////////////////////////////////

  protected BJen6lpAdapter openAdapter(String portName)
    throws Exception
  {
    // The adapter is stored before enableCoord runs, because every write and read inside it goes
    // through this field.
    adapter = ((BJen6lpPlatformService)Sys.getService(BJen6lpPlatformService.TYPE)).open(portName);
    if (getEnabled())
      enableCoord();
    return adapter;
  }

////////////////////////////////////////////////////////////////
// Coord Lifecycle
////////////////////////////////////////////////////////////////

  public void enableCoord()
    throws IOException
  {
    // Starts from the adapter's own flag. A PAN/channel mismatch can only turn a restart on, never
    // off.
    boolean forceRestart = adapter.getForceCoordRestartOnInit();

    //Settings
    int panid = getPanid();
    int channel = getChannel();
    int diag = getDiagLevel();

    //Restart the coord if its current PAN/channel differ from the settings
    if (!forceRestart)
    {
      int coordPanid = readPanid();
      int coordChannel = readChannel();

      // Any difference in either PAN id or channel forces a full restart, because the coordinator
      // keeps its old radio settings otherwise.
      if (coordPanid != panid || coordChannel != channel)
      {
        forceRestart = true;
        System.out.println("     PAN/channel mismatch, forcing coord restart");
      }
    }

    if (forceRestart)
    {
      //Control messages issued to Coord, in order
      writeRestartCoord();

      //Use thread sleep time to give Coord time to reboot
      try
      {
        // This wait gives the coordinator time to reboot before the next control messages.
        // Shortening it can send writes to a device that is not yet listening. An interrupt keeps
        // its flag and cancels the rest of the sequence.
        Thread.sleep(1500);
      } catch (InterruptedException ie)
      {
        Thread.currentThread().interrupt();
        throw new InterruptedIOException("coordinator restart interrupted");
      }

      writeDiagLevel(diag);

      // The MS/TP parameters are written before writeEnableMstp, so MS/TP starts with the
      // configured address, baud, max master and info frames.
      if (getMstpEnabled())
      {
        writeMstpAddress(getMstpAddress());
        // Passes the enum ordinal, but writeMstpBaudRate switches on literal baud values such as
        // 9600. A value outside that list maps to Jennic code 3.
        writeMstpBaudRate(getMstpBaudRate().getOrdinal());
        writeMstpMaxMaster(getMstpMaxMaster());
        writeMstpMaxInfoFrames(getMstpMaxInfoFrames());
        writeEnableMstp();
      }

      writeRadioPowerLevel(getRadioPowerLevel());
      // Channel and PAN are set after the power level. Together with the receive timeout and
      // sleeping-children flag, they precede writeEnable, so the coordinator starts up with the
      // full configuration.
      writeChannelPanid(channel, panid);

      //Jen6lp coord rcv timeout
      writeCoordRcvTimeout(getCoordRcvTimeout().getSeconds());

      writeAllowSleepingChildren(getAllowSleepingChildren());

      //Enable Coord communication services
      writeEnable();
    } else
    {
      // When no restart is needed, only the diag level is pushed and the existing node table is
      // requested instead of rebuilding the PAN.
      writeDiagLevel(diag);

      //Request a node table update from the coord
      System.out.println("     Requesting node list...");
      requestPanDevices();
    }

    //Display some interesting stats
    log.trace("PAN ID  = 0x" + Integer.toHexString(panid));
    log.trace("channel = 0x" + Integer.toHexString(channel));
    log.trace("diag    = 0x" + Integer.toHexString(diag));
  }

// MSTP address of this Jennic coordinator.
  private static final int JENNIC_MSTP_ADDRESS_PROPERTY            = 9 ;

// Baud rate used for MS/TP communications.
  private static final int JENNIC_MSTP_BAUD_RATE_PROPERTY          = 10;

// Upper limit for MSTP master addresses.
  private static final int JENNIC_MSTP_MAX_MASTER_PROPERTY         = 11;

// MS/TP max info frames.
  private static final int JENNIC_MSTP_MAX_INFO_FRAMES_PROPERTY    = 12;

////////////////////////////////////////////////////////////////
// Base Property Accessors
////////////////////////////////////////////////////////////////


  //control MSTP address
  protected int readMstpAddress()
    throws IOException
  {
    // Each MS/TP value is a single-byte coordinator property addressed by the id constants above.
    return readByteProperty(JENNIC_MSTP_ADDRESS_PROPERTY);
  }

  protected void writeMstpAddress(int address)
    throws IOException
  {
    byte cm[] = ControlWriteRequest.makeByte(JENNIC_MSTP_ADDRESS_PROPERTY, address).encode();
    adapter.sendRcvControlMsg(cm, (int)getCtrlMsgTimeout().getMillis());
  }

  protected int readMstpBaudRate()
    throws IOException
  {
    int jennicBaud = readByteProperty(JENNIC_MSTP_BAUD_RATE_PROPERTY);
    // Converts the coordinator's code back to bits per second. For example, code 2 reads back as
    // 19200.
    return jennicMstpBaudToBaud(jennicBaud);
  }

  protected void writeMstpBaudRate(int baud)
    throws IOException
  {
    int jennicBaud = baudToJennicMstpBaud(baud);
    byte cm[] = ControlWriteRequest.makeByte(JENNIC_MSTP_BAUD_RATE_PROPERTY,
                                             jennicBaud).encode();
    adapter.sendRcvControlMsg(cm, (int)getCtrlMsgTimeout().getMillis());
  }

  protected int readMstpMaxMaster()
    throws IOException
  {
    return readByteProperty(JENNIC_MSTP_MAX_MASTER_PROPERTY);
  }

  protected void writeMstpMaxMaster(int maxMaster)
    throws IOException
  {
    byte cm[] = ControlWriteRequest.makeByte(JENNIC_MSTP_MAX_MASTER_PROPERTY,
                                             maxMaster).encode();
    adapter.sendRcvControlMsg(cm, (int)getCtrlMsgTimeout().getMillis());
  }

  protected int readMstpMaxInfoFrames()
    throws IOException
  {
    return readByteProperty(JENNIC_MSTP_MAX_INFO_FRAMES_PROPERTY);
  }

  protected void writeMstpMaxInfoFrames(int maxInfoFrames)
    throws IOException
  {
    byte cm[] = ControlWriteRequest.makeByte(JENNIC_MSTP_MAX_INFO_FRAMES_PROPERTY,
                                             maxInfoFrames).encode();
    adapter.sendRcvControlMsg(cm, (int)getCtrlMsgTimeout().getMillis());
  }

  protected void writeEnableMstp()
    throws IOException
  {
    byte data[] = new JenserControlMsg(JenserControlMsg.JENSER_CONTROL_ENABLE_MSTP).encode();
    adapter.sendRcvControlMsg(data, (int)getCtrlMsgTimeout().getMillis());
  }

  /**
   * Maps bits per second to the coordinator code 0 to 5. For example, 38400 gives 3, and any
   * unlisted rate also gives 3.
   */
  private final static int baudToJennicMstpBaud(int baud)
  {
    switch(baud)
    {
      case       4800:
        return 0;
      case       9600:
        return 1;
      case      19200:
        return 2;
      case      38400:
        return 3;
      case      76800:
        return 4;
      case     115200:
        return 5;
      default:
        return 3;
    }
  }

  /**
   * This is the inverse of baudToJennicMstpBaud. An unknown code falls to the default, which is
   * placed with case 3 and returns 38400.
   */
  private final static int jennicMstpBaudToBaud(int jennicBaud)
  {
    switch(jennicBaud)
    {
      case 0:
        return 4800;
      case 1:
        return 9600;
      case 2:
        return 19200;
      case 3:
      default:
        return 38400;
      case 4:
        return 76800;
      case 5:
        return 115200;
    }
  }

//////////////////////////////////////////////////////////////////
// Invoke
//////////////////////////////////////////////////////////////////
  public Object _fw(int slot, Object a0, Object a1, Object a2, Object a3)
  {
    switch (slot)
    {
      // Slot 9900 reads the IPv6 address of the device passed as the second argument, and slot
      // 9901 looks up a device by IPv6 string. All other slots go to the superclass.
      case 9900:
        return ((BSedonaJen6lpDevice)a1).getMacAddress().getIpv6Address();
      case 9901:
        return getSedonaJen6lpDevice((String)a0);
      default:
        return super._fw(slot, a0, a1, a2, a3);
    }
  }

  private final BSedonaBaseDevice[] getSedonaJen6lpDevice(final String ipv6Address)
  {
    BIpv4Mac154Entry matchEntry = null;

    // The address is expanded to its full form, then colons are removed and letters lowercased, so
    // it can be suffix-matched against MAC text normalized the same way.
    String ipv6Hex = IPAddressUtil.expandIPv6NumericString(ipv6Address, true);
    ipv6Hex = TextUtil.replace(ipv6Hex,":","").toLowerCase();

    BIpv4Mac154Entry[] entries = getAddressMap().list();
    for ( int i = 0; i < entries.length; ++i )
    {
      String mac = entries[i].getMac154().toString();
      mac = TextUtil.replace(mac,":","").toLowerCase();
      // The first two hex characters of the normalized MAC are dropped before matching. The rest
      // must be the tail of the IPv6 address.
      mac = mac.substring(2);
      // The first address map entry whose MAC matches wins. Later entries are not checked.
      if ( ipv6Hex.endsWith(mac) )
      {
        matchEntry = entries[i];
        break;
      }
    }

    if ( matchEntry == null )
      return new BSedonaBaseDevice[0];

    BSedonaBaseDevice[] devices = getDeviceList();
    for ( int i = 0; i < devices.length; ++i )
    {
      // Slots are loaded so that getAddress returns the device's stored IP before it is compared.
      devices[i].loadSlots();
      // A device matches when its IPv4 equals the map entry's IPv4, ignoring case. An empty array
      // means no match at either step.
      if ( devices[i].getAddress().getIp().equalsIgnoreCase(matchEntry.getIpv4()) )
        return new BSedonaBaseDevice[] { devices[i] };
    }
    return new BSedonaBaseDevice[0];
  }

}
