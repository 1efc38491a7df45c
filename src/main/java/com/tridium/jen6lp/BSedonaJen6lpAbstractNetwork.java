/*
 * Models one low-power radio PAN as a station service and drives its coordinator through a
 * BJen6lpAdapter that a subclass opens in openAdapter. Synchronous control requests are encoded as
 * JenserControlMsg bytes and sent with adapter.sendRcvControlMsg, waiting up to ctrlMsgTimeout for
 * the reply. init() opens the adapter and starts two threads: one decodes unsolicited coordinator
 * messages into join, leave, neighbor and coordinator-address updates, and one sends periodic
 * keepalive reads. Joins and leaves update the IPv4-to-MAC address map and the matching devices.
 * Neighbor reports fill childPanInfo, which loadPanGraph combines with each device's pan info into
 * a node-and-link graph. cleanup() stops the threads and closes the adapter when the component
 * stops.
 */
package com.tridium.jen6lp;

import com.tridium.jen6lp.messages.ControlDisassociateRequest;
import com.tridium.jen6lp.messages.ControlReadRequest;
import com.tridium.jen6lp.messages.ControlReadResponse;
import com.tridium.jen6lp.messages.ControlWriteRequest;
import com.tridium.jen6lp.messages.IJenserUnsCtrlMsgListener;
import com.tridium.jen6lp.messages.JennicCoordMacAddrMsg;
import com.tridium.jen6lp.messages.JennicMacNwkCheckRequest;
import com.tridium.jen6lp.messages.JennicMacNwkCheckResponse;
import com.tridium.jen6lp.messages.JennicNeighborEntryMsg;
import com.tridium.jen6lp.messages.JennicRoutingEntryMsg;
import com.tridium.jen6lp.messages.JenserControlMsg;
import com.tridium.jen6lp.messages.JenserUnsCtrlMsg;
import com.tridium.jen6lp.messages.PanNodeMsg;
import com.tridium.jen6lp.messages.ReadMemoryRequest;
import com.tridium.jen6lp.messages.ScanRfResponse;
import com.tridium.jen6lp.messages.WritePanidRequest;
import com.tridium.jen6lp.util.Mac154Address;
import com.tridium.nsedona.pan.BIPanNetwork;
import com.tridium.nsedona.pan.BPanLink;
import com.tridium.nsedona.pan.BPanNode;
import com.tridium.nsedona.pan.BSignalBars;
import com.tridium.nsedona.pan.IPanGraph;
import com.tridium.platJen6lp.BJen6lpAdapter;
import com.tridium.sedonanet.chopan.BChopanServer;
import com.tridium.sedonanet.driver.BSedonaAddress;
import com.tridium.sedonanet.driver.BSedonaBaseDevice;
import com.tridium.sedonanet.driver.BSedonaBaseNetwork;
import com.tridium.sedonanet.driver.BSedonaLearnDeviceEntry;
import com.tridium.sedonanet.driver.BSedonaLearnDevicesJob;
import com.tridium.sedonanet.driver.point.BSedonaTuningPolicy;
import com.tridium.sedonanet.driver.point.BSedonaTuningPolicyMap;
import com.tridium.util.ComponentTreeCursor;

import java.io.IOException;
import java.util.Hashtable;

import javax.baja.agent.AgentList;
import javax.baja.driver.BDevice;
import javax.baja.license.Feature;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIService;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;

/**
 * BSedonaJen6lpAbstractNetwork models the 6lp network and provides the API to interact with the network at the protocol
 * level. It is abstract in that sub-classes for specific HW platforms need to be derived from this class to provide
 * a concrete implementation; they supply the adapter used to talk to the network through openAdapter().
 **/
public abstract class BSedonaJen6lpAbstractNetwork
  extends BSedonaBaseNetwork
  implements BIPanNetwork, BIService
{

  public static final Property monitor   = newProperty(0, new BSedonaJen6lpPingMonitor(), null);
  /**
   * When this turns on, changed() initializes if needed and enables the coordinator; when it turns
   * off, the coordinator is restarted. While it is false, a failing init at start is tolerated.
   */
  public static final Property enabled   = newProperty(0, false, null);

  public static final Property tuningPolicies = newProperty(0, new BSedonaTuningPolicyMap(BSedonaTuningPolicy.makeChopan()), null);
  public static final Property chopanServer   = newProperty(0, new BChopanServer(true),null);

  /**
   * Read only by init(), which passes it to openAdapter. changed() does not react to it, so a new
   * name takes effect only at the next successful init, after a stop and start.
   */
  public static final Property adapterName          = newProperty(68, "jenser1", null);
  /**
   * The radix facet shows the value in hexadecimal. writeChannelPanid sends it as two big-endian
   * bytes, so only the low 16 bits reach the coordinator.
   */
  public static final Property panid                = newProperty(0, 0xdefa, BFacets.make("radix", 16));
  /**
   * The facets limit the value to 11 through 26. writeChannel and writeChannelPanid send it as a
   * single byte.
   */
  public static final Property channel              = newProperty(0, 15, BFacets.make("min", BInteger.make(11), "max", BInteger.make(26)));
  /**
   * While enabled and running, changed() pushes every new value to the coordinator as a 32-bit
   * integer through writeDiagLevel.
   */
  public static final Property diagLevel            = newProperty(0, 0, BFacets.make("radix", 16));
  /**
   * The facets allow -31 through 0. readRadioPowerLevel returns the reply byte sign-extended, so a
   * reply byte of 0xE1 reads back as -31.
   */
  public static final Property radioPowerLevel      = newProperty(0, 0, BFacets.makeInt(-31, 0));
  /**
   * Filled by init() from the coordinator's version reply.
   */
  public static final Property firmwareVersion      = newProperty(Flags.READONLY, "", null);
  /**
   * Gates deviceAdded, nodeJoined, nodeLeft and address-map initialization. Turning it on after
   * init has completed makes changed() initialize the map at once.
   */
  public static final Property enableIpv4Mapping    = newProperty(0, true, null);
  public static final Property addressMap           = newProperty(0, new BIpv4Mac154Table(), null);
  /**
   * Transient and read-only: it is set only from an unsolicited coordinator-address message, and
   * loadPanGraph compares parent MACs against it to recognize the coordinator.
   */
  public static final Property coordAddress         = newProperty(Flags.READONLY | Flags.TRANSIENT, BMac154DeviceAddress.make(0, 0), null);
  /**
   * Updated on every neighbor report by recvNbrNodeInfo and reset to NULL by doDeleteAllPanInfo.
   */
  public static final Property panInfoLoadTime      = newProperty(67, BAbsTime.DEFAULT, null);
  /**
   * Holds the coordinator's own neighbor entries, one BSedonaJen6lpNeighborEntry per MAC, named by
   * the MAC's ord string.
   */
  public static final Property childPanInfo         = newProperty(Flags.READONLY, new BComponent(), null);
  public static final Property paninfoPoller        = newProperty(0, new BPanInfoPoller(), null);

  /**
   * Default of 60000 ms, so atNetworkSteadyState reports true one minute after started() recorded
   * startupTicks.
   */
  public static final Property networkSteadyStateTime = newProperty(0, BRelTime.make(60000L), null);
  /**
   * Written to the coordinator in whole seconds. The keepalive thread reads the channel every half
   * of this period, which is 15 s for the 30 s default. A value of zero stops the keepalive reads.
   */
  public static final Property coordRcvTimeout  = newProperty(Flags.HIDDEN, BRelTime.makeSeconds(30), null);
  /**
   * Passed in milliseconds (1000 for the default) as the reply wait for every synchronous control
   * request except restart and bootloader mode, which use 0.
   */
  public static final Property ctrlMsgTimeout   = newProperty(Flags.HIDDEN, BRelTime.makeSeconds(1), null);
  /**
   * Whether the coordinator allows sleeping children.
   */
  public static final Property allowSleepingChildren   = newProperty(Flags.HIDDEN, true, null);

  /**
   * Invoking these actions runs the matching do methods below; for example, loadPanInfo() leads to
   * doLoadPanInfo().
   */
  public static final Action loadAllPanInfo = newAction(16, null);
  public static final Action loadPanInfo = newAction(0, null);
  public static final Action deleteAllPanInfo = newAction(0, null);
  public static final Action deleteStalePanInfo = newAction(0, null);
  public static final Action submitDeviceDiscoveryJob = newAction(Flags.HIDDEN, null);

  public static final Type TYPE = Sys.loadType(BSedonaJen6lpAbstractNetwork.class);
  protected static final Log log = Log.getLog("sedona.6lp");
  /**
   * Separate log for pan info and graph tracing, so that noise can be enabled without the main
   * driver log.
   */
  protected static final Log paninfoLog = Log.getLog("sedona.6lp.paninfo");

  /**
   * Called only from init() with the adapterName property. If it throws, initComplete stays false
   * and no thread is started.
   */
  protected abstract BJen6lpAdapter openAdapter(String adapterName) throws Exception;

  // getters and setters

  public String getAdapterName() { return getString(adapterName); }
  public void setAdapterName(String v) { setString(adapterName, v, null); }

  /**
   * Get the PAN ID of the network.
   */
  public int getPanid() { return getInt(panid); }
  public void setPanid(int v) { setInt(panid, v, null); }

  public int getChannel() { return getInt(channel); }
  public void setChannel(int v) { setInt(channel, v, null); }

  public int getDiagLevel() { return getInt(diagLevel); }
  public void setDiagLevel(int v) { setInt(diagLevel, v, null); }

  public int getRadioPowerLevel() { return getInt(radioPowerLevel); }
  public void setRadioPowerLevel(int v) { setInt(radioPowerLevel, v, null); }

  public String getFirmwareVersion() { return getString(firmwareVersion); }
  public void setFirmwareVersion(String v) { setString(firmwareVersion, v, null); }

  public boolean getEnableIpv4Mapping() { return getBoolean(enableIpv4Mapping); }
  public void setEnableIpv4Mapping(boolean v) { setBoolean(enableIpv4Mapping, v, null); }

  public BIpv4Mac154Table getAddressMap() { return (BIpv4Mac154Table)get(addressMap); }
  public void setAddressMap(BIpv4Mac154Table v) { set(addressMap, v, null); }

  public BMac154DeviceAddress getCoordAddress() { return (BMac154DeviceAddress)get(coordAddress); }
  public void setCoordAddress(BMac154DeviceAddress v) { set(coordAddress, v, null); }

  public BAbsTime getPanInfoLoadTime() { return (BAbsTime)get(panInfoLoadTime); }
  public void setPanInfoLoadTime(BAbsTime v) { set(panInfoLoadTime, v, null); }

  public BComponent getChildPanInfo() { return (BComponent)get(childPanInfo); }
  public void setChildPanInfo(BComponent v) { set(childPanInfo, v, null); }

  public BAbstractPanInfoPoller getPaninfoPoller() { return (BAbstractPanInfoPoller)get(paninfoPoller); }
  public void setPaninfoPoller(BAbstractPanInfoPoller v) { set(paninfoPoller, v, null); }

  public BRelTime getNetworkSteadyStateTime() { return (BRelTime)get(networkSteadyStateTime); }
  public void setNetworkSteadyStateTime(BRelTime v) { set(networkSteadyStateTime, v, null); }

  public BRelTime getCoordRcvTimeout() { return (BRelTime)get(coordRcvTimeout); }
  public void setCoordRcvTimeout(BRelTime v) { set(coordRcvTimeout, v, null); }

  public BRelTime getCtrlMsgTimeout() { return (BRelTime)get(ctrlMsgTimeout); }
  public void setCtrlMsgTimeout(BRelTime v) { set(ctrlMsgTimeout, v, null); }

  public boolean getAllowSleepingChildren() { return getBoolean(allowSleepingChildren); }
  public void setAllowSleepingChildren(boolean v) { setBoolean(allowSleepingChildren, v, null); }

  public void loadAllPanInfo() { invoke(loadAllPanInfo, null, null); }

  public void loadPanInfo() { invoke(loadPanInfo, null, null); }

  public void deleteAllPanInfo() { invoke(deleteAllPanInfo, null, null); }

  public void deleteStalePanInfo() { invoke(deleteStalePanInfo, null, null); }

  /**
   * Returns the ord of the submitted learn job, or null when the network is in fatal fault.
   */
  public BOrd submitDeviceDiscoveryJob() { return (BOrd)invoke(submitDeviceDiscoveryJob, null, null); }
  
  //////////////////////////////////////////////////////////////////// 
  // BIService    
  ////////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }  
   
  /**
   * Registers the network as a service under its own type, which lets started() detect a second
   * instance through Sys.getService(TYPE).
   */
  public Type[] getServiceTypes()
  {
    return new Type[] { TYPE };
  }

  public Feature getLicenseFeature()
  {
    // Looks up this driver's license feature from the station license manager.
    return Sys.getLicenseManager().getFeature("tridium", "jen6lp");
  }


  ////////////////////////////////////////////////////////////////
  // BObject
  ////////////////////////////////////////////////////////////////

  public void started()
    throws Exception
  {
    super.started();

    // only one network of this type per station
    try
    {           
      // The service lookup returns the instance registered for this type. If that is another
      // network, this one fails its configuration and aborts start. A missing registration is
      // ignored.
      if (Sys.getService(TYPE) != this)
      {
        configFail("Duplicate BSedonaJen6lpAbstractNetwork");
        throw new IllegalStateException("Only one BSedonaJen6lpAbstractNetwork allowed per station!");
      }
    }
    catch (ServiceNotFoundException e)
    {
      // no such service registered; nothing to check
    }

    try
    {
      // An init failure is rethrown only when the network is enabled. A disabled network still
      // starts, with no adapter and initComplete false, and enabling it later retries init through
      // changed().
      init();
    } 
    catch (Exception e)
    {
      if (getEnabled()) throw e;
    }

    // Baseline for atNetworkSteadyState. It is recorded even when init failed.
    startupTicks = Clock.ticks();
    
  }


  public void stopped()
    throws Exception
  {
    super.stopped();
    // Stops both threads and closes the adapter after the framework's own stop processing.
    cleanup();
  }

  public void changed(Property property, Context context)
  {
    super.changed(property, context);
    // Property edits made while the component is not running are ignored; init() picks up the
    // current values at start.
    if (!isRunning()) return;

    // Turning the network on initializes if needed and then calls the subclass's enableCoord;
    // turning it off sends a restart to the coordinator. Exceptions are only printed, so the
    // property keeps its new value even when the coordinator write fails.
    if (property.equals(enabled))
    {
      try
      {
        if (getEnabled())
        {
          if (!initComplete) init();
          enableCoord();
        }
        else
          writeRestartCoord();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    else if (property == diagLevel && getEnabled())
    {
      try
      {
        writeDiagLevel(getDiagLevel());
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    else if (property.equals(enableIpv4Mapping) && getEnableIpv4Mapping() && initComplete)
    {
      try
      {
        // pass this network to the address map, as init does when mapping is on at start
        getAddressMap().init(this, log);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    else if (property == coordRcvTimeout && getEnabled())
    {
      try
      {
        // Sends the timeout in whole seconds, so 30 s is sent as 30, and then interrupts the
        // keepalive thread. The interrupt wakes the thread from its current sleep so it starts a
        // new interval at the new rate instead of finishing the old one.
        writeCoordRcvTimeout((int)getCoordRcvTimeout().getSeconds());
        coordKeepaliveThread.interrupt();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Latch: once set it stays true for the life of this instance, even if networkSteadyStateTime is
   * later raised.
   */
  boolean atNetworkSteadyState;

  /**
   * Returns false while disabled; otherwise compares elapsed ticks since started() with the
   * steady-state time. For example, with startupTicks 5000 and the default 60000 ms, it becomes
   * true after ticks pass 65000. After that the latch answers at once, including after a disable
   * and re-enable.
   */
  public boolean atNetworkSteadyState()
  {
    if (!getEnabled()) return false;

    if (atNetworkSteadyState) return true;

    long nsst = getNetworkSteadyStateTime().getMillis();

    if (Clock.ticks() > startupTicks + nsst)
    {
      atNetworkSteadyState = true;
      return true;
    }

    return false;
  }

  /**
   * A low level routine that manages cross-reference.  When a device is added to the
   * network, this method searches for a mapping from the device's address to a 6lp device.
   */
  public void added(Property p, Context context)
  {
    // Only device values added while running are cross-referenced here; devices present at start
    // are not processed by this path.
    super.added(p, context);
    if (!isRunning()) return;

    BValue val = get(p);
    if (val instanceof BSedonaJen6lpDevice)
    {
      deviceAdded((BSedonaJen6lpDevice)val);
    }
  }
  
  ////////////////////////////////////////////////////////////////
  // BSedonaJen6lpNetwork
  ////////////////////////////////////////////////////////////////
  
  /**
   * Method called when a device is added.  We can use this to assign a device the 
   * corresponding 6lp for this device.
   */
  void deviceAdded(BSedonaJen6lpDevice device)
  {
    // Looks up the address-map entry by the device's IP. When one exists, the device gets that
    // entry's MAC; otherwise the device is left unchanged.
    if (!getEnableIpv4Mapping()) return;
    
    // cross reference 6lp device
    BIpv4Mac154Entry entry = getAddressMap().getEntryByIpv4(device.getAddress().getIp());
    if (entry != null) device.setMacAddress(entry.getMac154());
  }
  ////////////////////////////////////////////////////////////////
  // BSedonaBaseNetwork
  ////////////////////////////////////////////////////////////////
  
  public Type getDeviceType()
  {
    return BSedonaJen6lpDevice.TYPE;
  }
  
  public Type getDeviceFolderType()
  {
    return BSedonaJen6lpDeviceFolder.TYPE;
  }
  
  public boolean isDeviceDiscoverySupported()
  {
    return true;
  }
  
  /**
   * Zero wait, because discovery reads the already-populated address map rather than polling the
   * network.
   */
  public int getDeviceDiscoveryWaitTime() { return 0; }
  
  /**
   * Builds learn entries from the address map. Only entries flagged joined are kept, each becoming
   * a learn entry carrying its IPv4 address, in the order getChildren returns them. For example,
   * three map entries with two joined give two learn entries.
   */
  public BSedonaLearnDeviceEntry[] getDiscoveredDevices() throws Exception
  {
    // To get the discovered devices, use the address maping from the address map.
    // Each entry in the address map has an ipv4 address which needs to be
    // "learned".    
    BIpv4Mac154Entry[] macEntries = (BIpv4Mac154Entry[])getAddressMap().getChildren(BIpv4Mac154Entry.class);
      
    // now weed out everything but the joined nodes
    Array joinedNodes = new Array(BIpv4Mac154Entry.class);
    BIpv4Mac154Entry macEntry = null;
    for (int i = 0; i < macEntries.length; i++)
    {
      macEntry = macEntries[i];
      if (macEntry.getJoined()) joinedNodes.add(macEntry);
    }
    
    BSedonaLearnDeviceEntry[] entries = new BSedonaLearnDeviceEntry[joinedNodes.size()];
    for (int i = 0; i < entries.length; i++)
    {
      entries[i] = new BSedonaLearnDeviceEntry(new BSedonaAddress( ((BIpv4Mac154Entry)joinedNodes.get(i)).getIpv4()));
    }
    return entries;
  }

  ////////////////////////////////////////////////////////////////
  // BISedonaJen6lpNetwork
  ////////////////////////////////////////////////////////////////
  public void doDeleteAllPanInfo()
  {
  	// clear out our own pan info, then clear out all our devices' pan info
  	getChildPanInfo().removeAll();
  	// The network's own entries are removed first and the load time is reset to NULL. Then each
  	// 6lp device in getDeviceList clears its own pan info; other device types are skipped.
  	setPanInfoLoadTime(BAbsTime.NULL);

  	BSedonaBaseDevice[] devices = getDeviceList();
    for (int i = 0; i < devices.length; i++)
    {
      if (devices[i] instanceof BSedonaJen6lpDevice)
      {
        ((BSedonaJen6lpDevice)devices[i]).doDeleteAllPanInfo();
      }
    }
  }

  /**
   * Works on a snapshot of the property array, so removing entries does not disturb the iteration.
   * Only neighbor entries marked stale are removed; other children stay. Each 6lp device then
   * prunes its own stale entries.
   */
  public void doDeleteStalePanInfo()
  {
    // delete stale entries from our own info, then do the same for our devices
    BComponent children = getChildPanInfo();
    Property[] kids = children.getPropertiesArray();
    BValue kid;
    for (int i = 0; i < kids.length; ++i)
    {
      kid = children.get(kids[i]);
      if (kid instanceof BSedonaJen6lpNeighborEntry)
      {
        BSedonaJen6lpNeighborEntry entry = (BSedonaJen6lpNeighborEntry)kid;
        if (entry.getStale())
        {
          children.remove(entry);
        }
      }
    }

    BSedonaBaseDevice[] devices = getDeviceList();
    for (int i = 0; i < devices.length; i++)
    {
      if (devices[i] instanceof BSedonaJen6lpDevice)
      {
        ((BSedonaJen6lpDevice)devices[i]).doDeleteStalePanInfo();
      }
    }

  }

  /**
   * The work is posted asynchronously so the action returns immediately. The network's own info is
   * requested first. Then each 6lp device has its loaded flag cleared and reloads synchronously,
   * one device after another.
   */
  public void doLoadAllPanInfo()
  {
    postAsync(
      new Runnable()
      {
        public final void run()
        {
          doLoadPanInfo();
          BSedonaBaseDevice[] devices = getDeviceList();
          for (int i = 0; i < devices.length; i++)
          {
            if (devices[i] instanceof BSedonaJen6lpDevice)
            {
              BSedonaJen6lpDevice dev = (BSedonaJen6lpDevice)devices[i];
              dev.setPanInfoLoaded(false);
              dev.doLoadPanInfoSync();
            }
          }
        }
      }
    );
  }

  /**
   * Every existing neighbor entry is marked stale before the request. Replies arrive as
   * unsolicited neighbor reports handled by recvNbrNodeInfo, so entries that receive no new report
   * keep the stale mark for doDeleteStalePanInfo and loadPanGraph to skip or drop.
   */
  public void doLoadPanInfo()
  {
    // mark all of our children as stale, then request pan info and fill our kids back in
    SlotCursor c = getChildPanInfo().loadSlots().getProperties();
    BObject kid;
    while (c.next())
    {
      kid = c.get();
      if (kid.getType() != BSedonaJen6lpNeighborEntry.TYPE) continue;

      ((BSedonaJen6lpNeighborEntry)kid).setStale(true);
    }

    try
    {
      // The direct reply is not examined. Only IOException is caught here; other failures reach
      // the caller.
      JenserControlMsg msg = new ControlReadRequest(JenserControlMsg.JS_PROP_DEVTABLE_INFO);
      byte[] outMsg = msg.encode();
      adapter.sendRcvControlMsg(outMsg, (int)getCtrlMsgTimeout().getMillis());
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
  }
  
  /**
   * Submit a device discovery job.
   */
  public BOrd doSubmitDeviceDiscoveryJob(Context cx)
  {
    // A fatal fault blocks discovery and yields a null ord instead of a job.
    if (isFatalFault()) return null;
    
    BSedonaLearnDevicesJob job = new BSedonaLearnDevicesJob(null, null, this);
    return job.submit(cx);    
  }
  
  /**
   * Return an array of the sedona devices that are used by the 6lp
   */
  public BSedonaJen6lpDevice[] get6lpDeviceList()
  {
    // Walks the whole component tree under the network, so devices inside folders are included,
    // unlike getDeviceList callers elsewhere.
    Array ar = new Array(BSedonaJen6lpDevice.class);
    ComponentTreeCursor cursor = new ComponentTreeCursor(this, null);
    while (cursor.next(BSedonaJen6lpDevice.class))
    {
      ar.add(cursor.get());
    }
    return (BSedonaJen6lpDevice[])ar.trim();
  }
  
  ////////////////////////////////////////////////////////////////
  // Packaging Stuff
  ////////////////////////////////////////////////////////////////
  
  private final void init()
    throws Exception
  {
    // Returns at once if already initialized. Otherwise it creates new listener storage, handlers
    // and threads. The threads are created before the adapter opens but started only after
    // openAdapter and readVersion succeed.
    if (initComplete) return;
    unsCtrlMsgListeners = new Array(IJenserUnsCtrlMsgListener.class);
    unsCtrlHandler = this.new UnsCtrlHandler();
    unsCtrlThread = new Thread(unsCtrlHandler, "jen6lp-UnsRcv");
    coordKeepaliveHandler = this.new CoordKeepaliveHandler();
    coordKeepaliveThread = new Thread(coordKeepaliveHandler, "jen6lp-coordKeepalive");
    // If openAdapter throws, the threads are built but never started, and initComplete stays false
    // so a later call starts over with new ones; an adapter a failed call left open is closed first.
    if (adapter != null) adapter.close();
    // Any exception from openAdapter or readVersion ends init here, leaving initComplete false and
    // the new threads unstarted.
    adapter = openAdapter(getAdapterName());
    setFirmwareVersion(readVersion());

    // don't enable or disable coordinator on startup
    unsCtrlThread.start();
    coordKeepaliveThread.start();
    
    if (getEnableIpv4Mapping())
      // pass this network to the address map
      getAddressMap().init(this, log);
    
    // Set last, so any earlier exception leaves the network uninitialized and a later call starts
    // over.
    initComplete = true;
  } 
  
  /**
   * Each handler is told to stop and its thread interrupted, to wake it from a blocking receive or
   * sleep. The references are then dropped so a later init builds new ones. initComplete is
   * cleared so init can run again.
   */
  private final void cleanup()
    throws Exception
  {
    if (unsCtrlHandler != null)
    {
      unsCtrlHandler.setAlive(false);
      unsCtrlThread.interrupt();
      unsCtrlHandler = null;
      unsCtrlThread = null;
    }
    if (coordKeepaliveHandler != null)
    {
      coordKeepaliveHandler.setAlive(false);
      coordKeepaliveThread.interrupt();
      coordKeepaliveHandler = null;
      coordKeepaliveThread = null;
    }
    if (adapter != null) adapter.close();
    adapter = null;
    
    initComplete = false;
  }

  /**
   * Will return null if no matching device or multiple matching devices.
   */
  protected final BSedonaJen6lpDevice getDeviceByIpv4Address(String ipv4)
  {
    // Leases each device before reading its address and collects every match. The result is
    // returned only when exactly one device has the IP; for example, two devices sharing an
    // address give null, as does no match.
    Array ar = new Array(BSedonaBaseDevice.class);
    ComponentTreeCursor cursor = new ComponentTreeCursor(this, null);
    BSedonaJen6lpDevice dev = null;
    while (cursor.next(BSedonaJen6lpDevice.class))
    {
      dev = (BSedonaJen6lpDevice)cursor.get();
      dev.lease();
      if (dev.getAddress().getIp().equals(ipv4)) ar.add(dev);
    }
    if (ar.size() != 1) return null;

    return (BSedonaJen6lpDevice)ar.first();
  }

  /**
   * Resolves MAC to address-map entry to IPv4 and then to device. It returns null when the MAC has
   * no entry or when the IP matches zero or several devices.
   */
  public BSedonaJen6lpDevice getDeviceByMac154(BMac154DeviceAddress mac154)
  {
    // lease the address map before the lookup
    getAddressMap().lease(2);
    BIpv4Mac154Entry entry = getAddressMap().getEntryByMac154(mac154);
    if (entry == null) return null;
    return getDeviceByIpv4Address(entry.getIpv4());
  }

  public void updateAdapterIpv4ToMac154Table()
  {
    // Pushes the whole address map, rendered by toTableString, to the adapter.
    adapter.updateIpv4ToMac154Table(getAddressMap().toTableString());
  }
    
  ////////////////////////////////////////////////////////////////
  // BIJenserNetwork
  ////////////////////////////////////////////////////////////////

  /**
   * The send/rcv is synchronous.
   */
  public void disassociateDevice(Mac154Address jenserAddress)
    throws IOException
  {
    // Sends a disassociate request for the given MAC and waits for the reply, which is not
    // examined.
    JenserControlMsg msg = new ControlDisassociateRequest(jenserAddress);
    byte[] outMsg = msg.encode();
    adapter.sendRcvControlMsg(outMsg, (int)getCtrlMsgTimeout().getMillis());
  }

  /**
   * The reply is decoded and cast to ScanRfResponse; its channel is the result.
   */
  public int scanRf()
    throws IOException
  {
    JenserControlMsg msg = new JenserControlMsg(JenserControlMsg.JENSER_CONTROL_RF_SCAN);
    byte[] outMsg = msg.encode();
    byte[] inMsg = adapter.sendRcvControlMsg(outMsg, (int)getCtrlMsgTimeout().getMillis());
    JenserControlMsg response = JenserControlMsg.decode(inMsg);
    return ((ScanRfResponse)response).getChannel();
  }    

  public abstract void enableCoord()
    throws IOException;

  /**
   * Sends the restart without waiting for a reply and then pauses one second. An interrupt during
   * the pause re-sets the thread's interrupt flag instead of being lost.
   */
  public void restartCoord()
    throws IOException
  {
    try
    {
      writeRestartCoord();
      Thread.sleep(1000);
    }
    catch(InterruptedException intex)
    {
      intex.printStackTrace();
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Same pattern as restartCoord, but it puts the coordinator into bootloader mode.
   */
  public void programCoord()
    throws IOException
  {
    try
    {
      writeProgramCoord();
      Thread.sleep(1000);
    }
    catch(InterruptedException intex)
    {
      intex.printStackTrace();
      Thread.currentThread().interrupt();
    }
  }

  /**
   * These three requests discard the reply returned by sendRcvControlMsg; they only trigger the
   * coordinator.
   */
  public void requestPanDevices()
    throws IOException
  {
    JenserControlMsg msg = new ControlReadRequest(JenserControlMsg.JS_PROP_DEVTABLE);
    byte[] outMsg = msg.encode();
    adapter.sendRcvControlMsg(outMsg, (int)getCtrlMsgTimeout().getMillis());
  }

  public void requestPanDevicesToClear()
    throws IOException
  {
    JenserControlMsg msg = new ControlReadRequest(JenserControlMsg.JS_PROP_DEVTABLE_LEFT);
    byte[] outMsg = msg.encode();
    adapter.sendRcvControlMsg(outMsg, (int)getCtrlMsgTimeout().getMillis());
  }

  public void requestCoordNwkStats()
    throws IOException
  {
    JenserControlMsg msg = new ControlReadRequest(JenserControlMsg.JS_PROP_COORD_NWK_STATS);
    byte[] outMsg = msg.encode();
    adapter.sendRcvControlMsg(outMsg, (int)getCtrlMsgTimeout().getMillis());
  }

  /**
   * A null reply is logged and treated as not in the network. Otherwise the decoded check response
   * decides.
   */
  public boolean isMacInNetwork(BMac154DeviceAddress mac)
    throws IOException
  {
    JennicMacNwkCheckRequest msg = new JennicMacNwkCheckRequest(mac);
    byte[] outMsg = msg.encode();
    byte[] inMsg = adapter.sendRcvControlMsg(outMsg, (int)getCtrlMsgTimeout().getMillis());
    if (inMsg == null)
    {
      log.warning("isMacInNetwork null response " + getName());
      return false;
    }
    JennicMacNwkCheckResponse resp = (JennicMacNwkCheckResponse)JenserControlMsg.decode(inMsg);
    return resp.isOk();
  }

  /**
   * Combines the first two reply bytes big-endian. For {0xDE, 0xFA}, data[0] sign-extends to
   * 0xFFFFDE00, the OR gives 0xFFFFDEFA, and the 0xffff mask leaves 0xDEFA (57082).
   */
  public int readPanid()
    throws IOException
  {
    JenserControlMsg msg = new ControlReadRequest(JenserControlMsg.JS_PROP_PANID);
    ControlReadResponse response =
      (ControlReadResponse)JenserControlMsg.decode(adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis()));
    byte[] data = response.getData();
    return (((data[0] << 8) | (data[1] & 0xff)) & 0xffff);
  }

  /**
   * Returns the raw data bytes of the read reply for the requested address range.
   */
  public byte[] readMemory(int startAddress, int byteCount)
    throws IOException
  {
    JenserControlMsg msg = new ReadMemoryRequest(startAddress, byteCount);
    ControlReadResponse response =
      (ControlReadResponse)JenserControlMsg.decode(adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis()));
    return response.getData();
  }

  protected void writePanid(int panid)
    throws IOException
  {
    JenserControlMsg msg = new WritePanidRequest(panid);
    adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis());
  }

  /**
   * Combines four reply bytes big-endian. The lower three are masked to stop sign extension, while
   * data[0] supplies the top bits. For example, {0, 0, 1, 0x10} gives 0x110 (272).
   */
  public int readDiagLevel()
    throws IOException
  {
    JenserControlMsg msg = new ControlReadRequest(JenserControlMsg.JS_PROP_DIAG_LEVEL);
    ControlReadResponse response =
      (ControlReadResponse)JenserControlMsg.decode(adapter.sendRcvControlMsg(msg.encode(),(int)getCtrlMsgTimeout().getMillis()));
    byte[] data = response.getData();
    return (((data[0] << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff)) & 0xffffffff);
  }

  protected void writeDiagLevel(int diagLevel)
    throws IOException
  {
    // Sent as a 32-bit write, the counterpart of the four-byte read above.
    JenserControlMsg msg = ControlWriteRequest.makeInt32(JenserControlMsg.JS_PROP_DIAG_LEVEL, diagLevel);
    adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis());
  }

  protected void writeCoordRcvTimeout(int timeout)
    throws IOException
  {
    JenserControlMsg msg = ControlWriteRequest.makeInt32(JenserControlMsg.JS_PROP_COORD_TIMEOUT_SEC, timeout);
    adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis());
  }
  /**
   * True is sent as byte 0x01 and false as 0x00.
   */
  protected void writeAllowSleepingChildren(boolean val)
    throws IOException
  {
    JenserControlMsg msg;
    if (val)
      msg = ControlWriteRequest.makeByte(JenserControlMsg.JS_PROP_ALLOW_SLEEPING_CHILDREN, 0x01);
    else
      msg = ControlWriteRequest.makeByte(JenserControlMsg.JS_PROP_ALLOW_SLEEPING_CHILDREN, 0x00);
    adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis());
  }
  /**
   * Also the periodic request that the keepalive thread sends.
   */
  public int readChannel()
    throws IOException
  {
    return readByteProperty(JenserControlMsg.JS_PROP_RF_CHANNEL);
  }

  /**
   * Only the low byte of the channel is carried by makeByte.
   */
  protected void writeChannel(int channel)
    throws IOException
  {
    JenserControlMsg msg = ControlWriteRequest.makeByte(JenserControlMsg.JS_PROP_RF_CHANNEL, channel);
    adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis());
  }

  public byte[] readBeaconPayload()
  {
    throw new UnsupportedOperationException("Reading beacon payload not yet implemented");
  }

  /**
   * The payload bytes are sent unchanged as the property value.
   */
  protected void writeBeaconPayload(byte[] payload)
    throws IOException
  {
    JenserControlMsg msg = new ControlWriteRequest(JenserControlMsg.JS_PROP_BEACON_PAYLOAD, payload);
    adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis());
  }

  /**
   * Returned through readByteProperty, so negative power levels come back as negative ints.
   */
  public int readRadioPowerLevel()
    throws IOException
  {
    return readByteProperty(JenserControlMsg.JS_PROP_RADIO_POWER);
  }

  protected void writeRadioPowerLevel(int txPower)
    throws IOException
  {
    JenserControlMsg msg = ControlWriteRequest.makeByte(JenserControlMsg.JS_PROP_RADIO_POWER, txPower);
    adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis());
  }


  /**
   * PAN ID is split high byte first, so 0xdefa becomes {0xDE, 0xFA}, and the channel is masked to
   * one byte, so 15 becomes {0x0F}. They are two separate round trips with the PAN ID first. If
   * the first throws, the channel is not written.
   */
  protected void writeChannelPanid(int channel, int panid)
    throws IOException
  {
    byte[] panidData = new byte[2];
    panidData[0] = (byte)((panid >> 8) & 0xff);
    panidData[1] = (byte)(panid & 0xff);

    byte[] channelData = new byte[1];
    channelData[0] = (byte)(channel & 0xff);

    // panid
    JenserControlMsg msg = new ControlWriteRequest(JenserControlMsg.JS_PROP_PANID, panidData);
    adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis());

    // channel
    msg = new ControlWriteRequest(JenserControlMsg.JS_PROP_RF_CHANNEL, channelData);
    adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis());
  }

  protected void writeEnable()
    throws IOException
  {
    // Command with no property payload that enables the coordinator's stack.
    JenserControlMsg msg = new JenserControlMsg(JenserControlMsg.JENSER_CONTROL_ENABLE_STACK);
    byte[] outMsg = msg.encode();
    adapter.sendRcvControlMsg(outMsg, (int)getCtrlMsgTimeout().getMillis());
  }

  protected void writeRestartCoord()
    throws IOException
  {
    JenserControlMsg msg = new JenserControlMsg(JenserControlMsg.JENSER_CONTROL_RESTART_COORD);
    // no response is expected for the restart, so no timeout is used
    adapter.sendRcvControlMsg(msg.encode(), 0);
  }

  protected void writeProgramCoord()
    throws IOException
  {
    JenserControlMsg msg = new JenserControlMsg(JenserControlMsg.JENSER_CONTROL_BOOTLDR_MODE);
    // no response is expected for the reprogram, so no timeout is used
    adapter.sendRcvControlMsg(msg.encode(), 0);
  }

  /**
   * Returns the first reply byte widened to int with sign extension, so reply bytes 0x80 to 0xFF
   * come back as -128 to -1.
   */
  protected int readByteProperty(int propertyNumber)
    throws IOException
  {
    JenserControlMsg msg = new ControlReadRequest(propertyNumber);
    ControlReadResponse response =
      (ControlReadResponse)JenserControlMsg.decode(adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis()));
    return response.getData()[0];
  }

  /**
   * The reply bytes are turned into text with the platform default charset.
   */
  protected String readVersion()
    throws IOException
  {
    JenserControlMsg msg = new ControlReadRequest(JenserControlMsg.JS_PROP_VERSION);
    ControlReadResponse response =
      (ControlReadResponse)JenserControlMsg.decode(adapter.sendRcvControlMsg(msg.encode(), (int)getCtrlMsgTimeout().getMillis()));
    return new String(response.getData());
  }

  /**
   * Duplicate registrations are ignored, so a listener is notified at most once per message.
   */
  public void registerUnsolictedCtrlMsgListener(IJenserUnsCtrlMsgListener listener)
  {
    if (!unsCtrlMsgListeners.contains(listener))
      unsCtrlMsgListeners.add(listener);
  }
  /**
   * Removing a listener that is not registered has no effect.
   */
  public void unregisterUnsolicitedCtrlMsgListener(IJenserUnsCtrlMsgListener listener)
  {
    unsCtrlMsgListeners.remove(listener);
  }

  ////////////////////////////////////////////////////////////////
  // Pan Info
  ////////////////////////////////////////////////////////////////


  protected void nodeJoined(PanNodeMsg msg)
  {
    // With mapping off, a join changes nothing here. With mapping on, the address map supplies or
    // creates the entry for the MAC. The single device with that IP is marked joined, stamped,
    // given the MAC and counted as pinged ok. Unknown IPs are only logged. The adapter's table is
    // refreshed after each mapped join.
    if (getEnableIpv4Mapping())
    {
      BIpv4Mac154Table map = getAddressMap();
      // map device to address
      BIpv4Mac154Entry entry = map.nodeJoined(msg.getMac154());
      // a full table returns null (and has logged it); the node stays unmapped
      if (entry == null) return;

      // cross reference 6lp device
      BSedonaJen6lpDevice dev = getDeviceByIpv4Address(entry.getIpv4());
      if (dev != null)
      {
        // set devices joined state
        dev.setNodeJoined(true);
        dev.setNodeJoinedTime(BAbsTime.now());
        dev.setMacAddress(msg.getMac154());
        dev.pingOk();
      }
      else
      {
        log.message("Unknown IPv4 device joined network: " + entry);
      }
      adapter.updateIpv4ToMac154Table(map.toTableString());
    }
  }

  /**
   * A leave clears the entry's joined flag. The matching device is pinged and marked left with a
   * timestamp. Unlike nodeJoined, this path does not push the address table to the adapter.
   */
  protected void nodeLeft(PanNodeMsg msg)
  {
    if (getEnableIpv4Mapping())
    {
      BIpv4Mac154Table table = getAddressMap();
      BIpv4Mac154Entry entry = table.getEntryByMac154(msg.getMac154());
      if (entry == null)
      {
        // no mapping for this mac
        log.message("Unmapped IPv4 device left network:" + msg.getMac154());
        return;
      }

      entry.setJoined(false);
      // cross reference 6lp device
      BSedonaJen6lpDevice dev = getDeviceByIpv4Address(entry.getIpv4());
      if (dev != null)
      {
        dev.ping();
        dev.setNodeJoined(false);
        dev.setNodeLeftTime(BAbsTime.now());
        log.message("Device " + dev.getDisplayName(null) + " left network: " + entry.getMac154());
      }
      else
      {
        log.message("Unknown IPv4 device left network: " + entry);
      }

    }
  }

  /**
   * For interpreting incoming unsolicited PAN info data
   */
  private final void recvNbrNodeInfo(JennicNeighborEntryMsg msg)
  {
    // set pan info load time when we're getting neighbor info
    setPanInfoLoadTime(Clock.time(1000));
    // Entries are keyed by the neighbor MAC's ord string. The first report adds a read-only child,
    // and later reports copy into the existing child so the component itself is kept.
    BMac154DeviceAddress mac = msg.getSAddr();

    BSedonaJen6lpNeighborEntry entry = BSedonaJen6lpNeighborEntry.make(msg);

    BComponent child = getChildPanInfo();
    if (child.getProperty(mac.toOrdString()) == null)
    {
      // add the entry to the list of neighbors
      child.add(mac.toOrdString(), entry, Flags.READONLY);

    }
    else
    {
      BSedonaJen6lpNeighborEntry neighborEntry = (BSedonaJen6lpNeighborEntry)child.get(mac.toOrdString());
      neighborEntry.copyFrom(entry);
    }
  }

  /**
   * Called at the start of each graph load so nodes from an earlier load are not reused.
   */
  private final void clearPanNodes()
  {
    unmatchedPanNodes.clear();
    matchedPanNodes.clear();
  }

  /**
   * Prefers a node built for a known device, then an earlier placeholder. Otherwise it creates a
   * question-mark placeholder and caches it, so repeated references to the same unknown MAC share
   * one node. Lookups rely on BMac154DeviceAddress equality as the table key.
   */
  private final BPanNode findPanNode(BMac154DeviceAddress mac154)
  {
    BPanNode node = (BPanNode)matchedPanNodes.get(mac154);
    if (node != null) return node;

    node = (BPanNode)unmatchedPanNodes.get(mac154);
    if (node != null) return node;

    node = new BPanNode(mac154.toString());
    node.setIcon(BIcon.std("questionMark.png"));
    unmatchedPanNodes.put(mac154, node);

    return node;
  }

  /**
   * Builds the graph in four steps: the coordinator root, one node per 6lp device,
   * device-to-parent and device-to-child links, and then coordinator-to-child links. Device nodes
   * must be registered before any link is made, so that findPanNode returns them rather than
   * placeholders.
   */
  public void loadPanGraph(IPanGraph panGraph)
  {
    BAbsTime loadTime = BAbsTime.now();
    clearPanNodes();

    this.lease();

    // This will be the parent of all child links for devices directly connected to the PAN Coord
    final BPanNode coordNode  = new BPanNode("coordinator", getCoordAddress().toString());
    panGraph.setPanRoot(coordNode);

    try
    {
      // The action refreshes the coordinator's neighbor entries asynchronously. The one-second
      // sleep gives the reports time to arrive before childPanInfo is read in the last step. An
      // interrupted sleep is ignored.
      loadPanInfo();
      getPanInfoLog().trace("Reading Coordinator neighbor info...");
      try
      {
        Thread.sleep(1000);
      }
      catch(InterruptedException e)
      {
        //catch it and continue processing
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      getPanInfoLog().message("Error sending request for coordinator neighbor info!");
    }

    // Create 6LP Nodes in Map
    BDevice[] devices = getDevices();
    for (int i=0; i<devices.length; i++)
    {
      if (devices[i] instanceof BSedonaJen6lpDevice)
      {
        final BSedonaJen6lpDevice device = (BSedonaJen6lpDevice)devices[i];
        device.lease();
        BPanNode node = new BPanNode(device.getDisplayName(null), device.getMacAddress().toString());
        node.setStatus(device.getStatus());
        node.setFaultCause(device.getFaultCause());

        matchedPanNodes.put(device.getMacAddress(), node);
        if (device.getDeviceType().equals(BJennic154DeviceType.endDevice))
          node.setIcon(BIcon.make("module://pansheet/icons/endDevice.png"));
        else
        if (device.getDeviceType().equals(BJennic154DeviceType.router))
          node.setIcon(BIcon.make("module://pansheet/icons/router.png"));
        else
          node.setIcon(BIcon.std("questionMark.png"));

        panGraph.addPanNode(node);
      }
    }


    // For each device:
    //  Get its parent info and add a link to the devices node
    //  Get its child info and add a link to the devices node
    try
    {
    // Each device is handled in its own try block, so one failing device is logged and the rest
    // still get their links.
    for (int i=0; i<devices.length; i++)
    {
      try
      {
        if (devices[i] instanceof BSedonaJen6lpDevice)
        {
          getPanInfoLog().trace("Reading paninfo for [" + i + "]:" + devices[i].getDisplayName(null));
          BSedonaJen6lpDevice device = (BSedonaJen6lpDevice)devices[i];
          if (!device.getStatus().isValid())
            getPanInfoLog().trace(device.getDisplayName(null) + " has invalid status, skipping");
          else
          {
            // Load pan info if it hasn't been loaded yet
            if (!device.getPanInfoLoaded())
            {
              getPanInfoLog().trace(" paninfo not yet loaded for " + device.getDisplayName(null) + ", loading synchronously...");
              device.loadPanInfoSync();
              device.getComponentSpace().sync();
            }

            if (device.getPanInfoLoaded())
            {
              BSedonaJen6lpNeighborEntry parentInfo = device.getParentPanInfo();
              parentInfo.lease();

              // skip stale parent info
              if(parentInfo.getStale())
                getPanInfoLog().trace(" stale parentInfo for" + device.getDisplayName(null) + ", skipping");
              else
              {
                BPanLink parentLink = new BPanLink(
                  parentInfo.getLinkQuality(),
                  parentInfo.getPacketsSent(),
                  parentInfo.getPacketsLost());

                BMac154DeviceAddress parentMac = parentInfo.getMac154();
                BPanNode parentNode;
                // the PAN Coord isn't one of the devices, so compare against its address
                if (parentMac.equals(getCoordAddress()))
                  parentNode = coordNode;
                else
                  parentNode = findPanNode(parentMac);

                panGraph.addLink(findPanNode(device.getMacAddress()), parentNode, parentLink);
                getPanInfoLog().trace("  adding node-to-parent link from " + device.getDisplayName(null) + " to " + parentNode + ':' + parentLink + " parentInfo " +  parentInfo);
              }

              // Every non-stale neighbor entry of the device becomes a link from the device's node
              // to that neighbor's node, with the entry's quality and packet counts.
              BComponent paninfo = device.getChildPanInfo();

              paninfo.lease(1);
              paninfo.getComponentSpace().sync();
              SlotCursor c = paninfo.loadSlots().getProperties();
              BObject entry;
              getPanInfoLog().trace("  reading child info");
              while (c.next())
              {
                entry = c.get();
                if (entry.getType() != BSedonaJen6lpNeighborEntry.TYPE) continue;

                BSedonaJen6lpNeighborEntry neighborEntry = (BSedonaJen6lpNeighborEntry)entry;
                if (neighborEntry.getStale())
                {
                  getPanInfoLog().trace("  skipping stale entry " + neighborEntry.getMac154());
                  continue;
                }

                BPanNode childNode = findPanNode(neighborEntry.getMac154());

                BPanLink link = new BPanLink(
                  neighborEntry.getLinkQuality(),
                  neighborEntry.getPacketsSent(),
                  neighborEntry.getPacketsLost());

                getPanInfoLog().trace("  adding parent-to-kid link from " + device.getDisplayName(null) + " to " + childNode + ':' + link);
                panGraph.addLink(findPanNode(device.getMacAddress()), childNode, link);
              }
              getPanInfoLog().trace("  done reading child info.");
            }
            else
              getPanInfoLog().trace(" paninfo not yet loaded for " + device.getDisplayName(null) + ", skipping.");
          }
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
        getPanInfoLog().error("Exception loading pan info data for " + devices[i].getDisplayName(null));
      }
    }
    }
    catch (Exception e)
    {
      getPanInfoLog().message("Error loading pan graph!");
    }

    // For the Coord, Create Child Links in network
    try
    {
      // Uses the network's own childPanInfo, filled by recvNbrNodeInfo after the request made at
      // the start, and adds a root-to-node link for each non-stale entry.
      getPanInfoLog().trace("\nAdding coord to child links...\n");
      BComponent childPanInfo = getChildPanInfo();
      childPanInfo.lease(1);
      childPanInfo.getComponentSpace().sync();
      SlotCursor c = childPanInfo.getProperties();
      BObject entry;
      while (c.next())
      {
        entry = c.get();
        if (entry.getType() != BSedonaJen6lpNeighborEntry.TYPE) continue;

        BSedonaJen6lpNeighborEntry neighborEntry = (BSedonaJen6lpNeighborEntry)entry;
        if (neighborEntry.getStale())
        {
          getPanInfoLog().trace("  skipping stale entry " + neighborEntry.getMac154());
          continue;
        }
        BPanNode childNode = findPanNode(neighborEntry.getMac154());
        BPanLink link = new BPanLink(
              neighborEntry.getLinkQuality(),
              neighborEntry.getPacketsSent(),
              neighborEntry.getPacketsLost());
        getPanInfoLog().trace("  adding coord-to-node link from coord to " + childNode + ':' + link);
        panGraph.addLink(coordNode, childNode, link);
      }
      getPanInfoLog().trace("...finished coord to child links\n");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      getPanInfoLog().error("Can't load childPanInfo ");
    }

    // The full graph dump and the elapsed load time are produced only when trace is on for the pan
    // info log.
    if ( getPanInfoLog().isTraceOn())
    {
      BAbsTime t = BAbsTime.now();

      getPanInfoLog().trace("Finished loading; Pan Graph Dump:");
      panGraph.dump(System.out);
      getPanInfoLog().trace("total load time: " + (t.getMillis() - loadTime.getMillis())+ "ms.");
    }
  }

  /**
   * Maps link quality to bars by threshold: 0 or below gives zero bars, up to 60 one bar, 61 to 70
   * two, 71 to 130 three, and above that four. For example, 65 gives two bars and 131 gives four.
   */
  public BSignalBars getSignalBars(int linkQuality)
  {
    if( linkQuality <= 0)                return BSignalBars.zeroBars;
    if( linkQuality <= 60)               return BSignalBars.oneBar;
    if( linkQuality > 60 && linkQuality <= 70)  return BSignalBars.twoBars;
    if( linkQuality > 70 && linkQuality <= 130) return BSignalBars.threeBars;
    return BSignalBars.fourBars;
  }

  ////////////////////////////////////////////////////////////////
  // BComponent
  ////////////////////////////////////////////////////////////////
  
   public AgentList getAgents(Context cx)
   {
      // Removes the generic Sedona device manager view from the agents offered for this network.
      AgentList agentList = super.getAgents(cx);
      agentList.remove("sedonanet:SedonaDeviceManager");
      return agentList;
   }
   
  ////////////////////////////////////////////////////////////////
  // BSedonaBaseNetwork
  ////////////////////////////////////////////////////////////////  
  
  public Object _fw(int fid, Object arg1, Object arg2, Object arg3, Object arg4)
  {
    // Call id 9901 is refused for this network type; every other id goes to the base class.
    if(fid==9901)
      throw new UnsupportedOperationException("Not implemented for this 6lp network type.");
    
    return super._fw(fid, arg1, arg2, arg3, arg4);
  }
  
  ////////////////////////////////////////////////////////////////
  // Logging
  ////////////////////////////////////////////////////////////////
  
  public Log getLog()
  {
    return log;
  }
  
  public Log getPanInfoLog()
  {
    return paninfoLog;
  }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  private Hashtable unmatchedPanNodes = new Hashtable();
  /**
   * Both tables are emptied at the start of each loadPanGraph. The matched table holds nodes built
   * for devices, and the unmatched table holds placeholders for MACs that no device claims.
   */
  private Hashtable matchedPanNodes = new Hashtable();

  /**
   * Guards init against running twice. It is set only after a fully successful init and cleared by
   * cleanup.
   */
  private boolean initComplete; 
   
  /**
   * Each thread and its handler are created together in init and cleared together in cleanup.
   */
  protected Thread unsCtrlThread;
  protected UnsCtrlHandler unsCtrlHandler;

  protected Thread coordKeepaliveThread;
  protected CoordKeepaliveHandler coordKeepaliveHandler;
  
  /**
   * Null before init and after cleanup; every request method dereferences it directly.
   */
  protected BJen6lpAdapter adapter;

  /**
   * Created in init and read by the receive thread for each message.
   */
  protected Array unsCtrlMsgListeners;
    
  /**
   * Clock ticks recorded at start, used by atNetworkSteadyState.
   */
  long startupTicks;

  ////////////////////////////////////////////////////////////////
  // Inner Classes
  ////////////////////////////////////////////////////////////////
  class UnsCtrlHandler implements Runnable
  {
    public void setAlive(boolean isAlive) { this.isAlive = isAlive; }
    public boolean isAlive() { return isAlive; }
    /**
     * Blocks in receiveUnsCtrlMsg and re-checks isAlive after it returns, so a message arriving
     * during shutdown is not dispatched. The finally block still runs on every pass, so listeners
     * then receive null, as they do after a decode failure. Any exception ends the loop for good;
     * only a new init starts another receiver.
     */
    public void run()
    {
      while(isAlive)
      {
        JenserUnsCtrlMsg msg = null;
        try
        {
          byte[] data = adapter.receiveUnsCtrlMsg();
          if (!isAlive) break;

          msg = JenserUnsCtrlMsg.decode(data);
          // Two type codes each map to join and to leave. Routing-table reports are only traced,
          // and other types fall through, but every message still reaches the listeners in the
          // finally block.
          switch(msg.getType())
          {
            case JenserControlMsg.JENSER_UNS_CTRL_NODE_JOINED:
            case JenserControlMsg.JENSER_UNS_CTRL_NODE_JOINED_2:
              nodeJoined((PanNodeMsg)msg);
              break;
            case JenserControlMsg.JENSER_UNS_CTRL_NODE_LEFT:
            case JenserControlMsg.JENSER_UNS_CTRL_NODE_LEFT_2:
              nodeLeft((PanNodeMsg)msg);
              break;
            case JenserControlMsg.JENSER_UNS_CTRL_NBR_NODE_INFO:
              recvNbrNodeInfo((JennicNeighborEntryMsg)msg);
              paninfoLog.trace(((JennicNeighborEntryMsg)msg).toShortString());
              break;
            case JenserControlMsg.JENSER_UNS_CTRL_RTG_NODE_INFO:
              paninfoLog.trace(((JennicRoutingEntryMsg)msg).toShortString());
              break;
            case JenserControlMsg.JENSER_UNS_CTRL_COORD_MAC:
              JennicCoordMacAddrMsg coordMacMsg = (JennicCoordMacAddrMsg)msg;
              setCoordAddress( coordMacMsg.getMac154Address() );
              break;
            default:
          }
        }
        catch(Exception e)
        {
          log.error("jenserd error", e);
          isAlive = false;
        }
        finally
        {
          // notify the listeners of every received message
          for (int i = 0; i < unsCtrlMsgListeners.size(); i++)
          {
            IJenserUnsCtrlMsgListener listener = (IJenserUnsCtrlMsgListener)unsCtrlMsgListeners.get(i);
            // Listeners run on the receive thread in registration order; a slow listener delays
            // the handling of the next coordinator message.
            listener.unsolicitedCtrlMsgReceived(msg);
          }
        }
      }
    }

    public UnsCtrlHandler()
    {
      this.isAlive = true;
    }

    /**
     * Cleared by cleanup or after a receive error, and checked at each loop pass.
     */
    boolean isAlive;
  
  }

  class CoordKeepaliveHandler implements Runnable
  {
    public void setAlive(boolean isAlive) { this.isAlive = isAlive; }
    public boolean isAlive() { return isAlive; }
    /**
     * While enabled with a non-zero timeout, it reads the channel and then sleeps half the
     * timeout, so at least one read falls inside each timeout period. Otherwise it checks again
     * every 15 s. An interrupt only cuts the sleep short, and the loop continues until cleanup
     * clears isAlive. Other errors are logged and the loop goes on.
     */
    public void run()
    {
      while(isAlive)
      {
        try
        {
          long timeout = getCoordRcvTimeout().getMillis();
          if (getEnabled() && timeout != 0)
          {
            readChannel();
            Thread.sleep(timeout / 2);
          }
          else
            Thread.sleep(15000);
        }
        catch(InterruptedException e)
        {
        }
        catch(Exception e)
        {
          log.warning("coord keepalive thread xcp ", e);
        }
      }
    }

    public CoordKeepaliveHandler()
    {
      this.isAlive = true;
    }

    /**
     * Set false by cleanup; the loop exits on its next check.
     */
    boolean isAlive;
  }

}
