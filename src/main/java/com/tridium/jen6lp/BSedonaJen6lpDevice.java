/*
 * Represents one device on a Jen6lp network as a Sedona device component, keyed by a MAC address
 * property, that reports its status and keeps a copy of its neighbor table. doPing asks the
 * network whether the MAC is in the coordinator table and sets ping status from the answer.
 * readPanInfo first marks the parent entry and every child entry stale, then, for enabled, up,
 * router devices with a non-default MAC, fetches neighbor-table bytes either by a "pan/all" web
 * request through chopan or from the PanInfoService component over Sox. parseNeighborTable writes
 * the first decoded record into parentPanInfo and the rest into childPanInfo slots named by MAC,
 * so children not reported in the latest read stay stale until doDeleteStalePanInfo removes them.
 * Maintenance-mode properties are changed by two actions, and a notification is raised when the
 * active flag turns on.
 */
package com.tridium.jen6lp;

import com.tridium.jen6lp.util.JenserInputStream;
import com.tridium.jen6lp.util.PanInfoNeighborEntry;
import com.tridium.sedonanet.chopan.virtual.BChopanVirtualGateway;
import com.tridium.sedonanet.driver.BSedonaBaseDevice;

import java.io.IOException;

import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;
import javax.baja.util.ByteArrayUtil;

import sedona.Kit;
import sedona.Schema;
import sedona.dasp.DaspException;
import sedona.sox.SoxClient;
import sedona.sox.SoxComponent;
import sedona.web.WebReq;
import sedona.web.WebRes;

public class BSedonaJen6lpDevice
  extends BSedonaBaseDevice
{

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  public static final Property macAddress         = newProperty(65, BMac154DeviceAddress.DEFAULT, null);

  public static final Property nodeJoined         = newProperty(67, false, null);
  public static final Property nodeJoinedTime     = newProperty(67, BAbsTime.DEFAULT, null);
  public static final Property nodeLeftTime       = newProperty(67, BAbsTime.DEFAULT, null);

  /**
   * Holds the first record of the last neighbor table read; parseNeighborTable copies into this
   * component in place, and only doDeleteAllPanInfo replaces it with a fresh entry.
   */
  public static final Property parentPanInfo      = newProperty(65, new BSedonaJen6lpNeighborEntry(), null);
  /**
   * Container whose dynamic read-only slots each hold one BSedonaJen6lpNeighborEntry, named by
   * that neighbor's MAC ord string; entries are added or updated by parseNeighborTable and removed
   * only by the two delete actions.
   */
  public static final Property childPanInfo       = newProperty(65, new BComponent(), null);
  public static final Property panInfoLoaded      = newProperty(67, false, null);
  public static final Property panInfoLoadTime    = newProperty(67, BAbsTime.DEFAULT, null);

  /**
   * Only the router value leads readPanInfo to fetch a neighbor table; any other type is marked
   * loaded with its parent entry set unavailable.
   */
  public static final Property deviceType         = newProperty(0, BJennic154DeviceType.unknown, null);

  /**
   * Set to true by doRequestMaintenanceMode; doClearMaintenanceMode does not reset it, since it
   * only clears maintenanceModeActive.
   */
  public static final Property maintenanceModeRequested    = newProperty(194, false, null);
  /**
   * Transient, so it is not persisted; changed raises a notification each time it becomes true
   * while the device is running.
   */
  public static final Property maintenanceModeActive       = newProperty(Flags.READONLY | Flags.TRANSIENT, false, null);
  public static final Property maintenanceModeTimeout      = newProperty(Flags.READONLY, BRelTime.DEFAULT, null);

  public static final Property chopanVirtual      = newProperty(0, new BChopanVirtualGateway(), null);

////////////////////////////////////////////////////////////////
// Accessors
////////////////////////////////////////////////////////////////

  public BMac154DeviceAddress getMacAddress()                             { return (BMac154DeviceAddress)get(macAddress); }
  public void setMacAddress(BMac154DeviceAddress v)                       { set(macAddress, v, null); }

  public boolean getNodeJoined()                                          { return getBoolean(nodeJoined); }
  public void    setNodeJoined(boolean b)                                 { setBoolean(nodeJoined, b, null); }

  public BAbsTime getNodeJoinedTime()                                     { return (BAbsTime)get(nodeJoinedTime); }
  public void     setNodeJoinedTime(BAbsTime v)                           { set(nodeJoinedTime, v, null); }

  public BAbsTime getNodeLeftTime()                                       { return (BAbsTime)get(nodeLeftTime); }
  public void     setNodeLeftTime(BAbsTime v)                             { set(nodeLeftTime, v, null); }

  public BSedonaJen6lpNeighborEntry getParentPanInfo()                    { return (BSedonaJen6lpNeighborEntry)get(parentPanInfo); }
  public void setParentPanInfo(BSedonaJen6lpNeighborEntry v)              { set(parentPanInfo, v, null); }

  public BComponent getChildPanInfo()                                     { return (BComponent)get(childPanInfo); }
  public void setChildPanInfo(BComponent v)                               { set(childPanInfo, v, null); }

  public boolean getPanInfoLoaded()                                       { return getBoolean(panInfoLoaded); }
  public void    setPanInfoLoaded(boolean b)                              { setBoolean(panInfoLoaded, b, null); }

  public BAbsTime getPanInfoLoadTime()                                    { return (BAbsTime)get(panInfoLoadTime); }
  public void     setPanInfoLoadTime(BAbsTime v)                          { set(panInfoLoadTime, v, null); }

  public BJennic154DeviceType getDeviceType()                             { return (BJennic154DeviceType)get(deviceType); }
  public void setDeviceType(BJennic154DeviceType s)                       { set(deviceType, s, null); }

  public boolean getMaintenanceModeRequested()                            { return getBoolean(maintenanceModeRequested); }
  public void setMaintenanceModeRequested(boolean b)                      { setBoolean(maintenanceModeRequested, b, null); }

  public boolean getMaintenanceModeActive()                               { return getBoolean(maintenanceModeActive); }
  public void setMaintenanceModeActive(boolean b)                         { setBoolean(maintenanceModeActive, b, null); }

  public BRelTime getMaintenanceModeTimeout()                             { return (BRelTime)get(maintenanceModeTimeout); }
  public void setMaintenanceModeTimeout(BRelTime v)                       { set(maintenanceModeTimeout, v, null); }

  public BChopanVirtualGateway getChopanVirtual()                         { return (BChopanVirtualGateway)get(chopanVirtual); }
  public void setChopanVirtual(BChopanVirtualGateway v)                   { set(chopanVirtual, v, null); }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public static final Action loadPanInfo          = newAction(16, null);
  /**
   * Hidden action that runs readPanInfo on the caller's thread, whereas loadPanInfo posts the read
   * to the network's async queue.
   */
  public static final Action loadPanInfoSync      = newAction(Flags.HIDDEN, null);
  public static final Action deleteAllPanInfo     = newAction(0, null);
  public static final Action deleteStalePanInfo   = newAction(0, null);
  public static final Action requestMaintenanceMode = newAction(0, null);
  public static final Action clearMaintenanceMode   = newAction(Flags.HIDDEN, null);

  public void loadPanInfo()                       { invoke(loadPanInfo, null, null); }
  public void loadPanInfoSync()                   { invoke(loadPanInfoSync, null, null); }
  public void deleteAllPanInfo()                  { invoke(deleteAllPanInfo, null, null); }
  public void deleteStalePanInfo()                { invoke(deleteStalePanInfo, null, null); }
  public void requestMaintenanceMode()            { invoke(requestMaintenanceMode, null, null); }
  public void clearMaintenanceMode()              { invoke(clearMaintenanceMode, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSedonaJen6lpDevice.class);

  /**
   * Allows placement under a Jen6lp network, a Jen6lp device folder, or any type whose name is
   * exactly SedonaNetworkStub, which is matched by name rather than by Type.
   */
  public boolean isParentLegal(BComponent newParent)
  {
    Type t = newParent.getType();
    return
      t.is(BSedonaJen6lpAbstractNetwork.TYPE) ||
      t.is(BSedonaJen6lpDeviceFolder.TYPE) ||
      t.getTypeName().equals("SedonaNetworkStub");
  }

////////////////////////////////////////////////////////////////
// Property Facets
////////////////////////////////////////////////////////////////

  protected static BFacets tff =
    BFacets.make("timeFormat", BString.make("DD-MMM-YY h:mm:ss a z"), "showSeconds", BBoolean.TRUE, "showMilliseconds", BBoolean.TRUE);

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public BSedonaJen6lpDevice()
  {
    resetPanInfoService();
  }

  /**
   * The cast holds when the device sits under the network type that getNetworkType returns; any
   * other network type throws ClassCastException.
   */
  public final BSedonaJen6lpAbstractNetwork get6lpNetwork()
  {
    return (BSedonaJen6lpAbstractNetwork)getNetwork();
  }

  public void changed(Property p, Context cx)
  {
    if (p.equals(maintenanceModeActive))
    {
      if (!isRunning()) { return; }
      // Fires only on the false-to-true transition as seen by changed; clearing the flag raises
      // nothing.
      if (getMaintenanceModeActive())
      {
        //time to sound the alarm!
        BNotification note = new BNotification();
        note.add("message", BString.make("Maintenance mode active"));
        note.add("title", BString.make(getDisplayName(cx)));
        note.raise(true);
      }
    }
    // A non-router never reaches the configOk/configFail calls in readPanInfo's fetch paths, so
    // its config status is set OK here; this branch returns without calling super.changed, and a
    // change to router leaves the status for the next read to decide.
    if (p.equals(deviceType))
    {
      if (!isRunning()) { return; }
      if (getDeviceType() != BJennic154DeviceType.router)
      {
        configOk();
      }
      return;
    }
    super.changed(p, cx);
  }

  public Type getNetworkType() { return BSedonaJen6lpAbstractNetwork.TYPE; }

  /**
   * Override ping to simply ensure it appears in the coord table.
   */
  public void doPing()
  {
    // Guard order matters: a stopped or disabled device returns silently, an invalid address fails
    // the ping, and a disabled or unsettled network or a default MAC returns without touching ping
    // status.
    if (!isRunning() || !getEnabled()) { return; }
    if (!getAddress().isValid()) { pingFail("Invalid IP address"); return; }
    if (!get6lpNetwork().getEnabled()) { return; }
    if (!get6lpNetwork().atNetworkSteadyState()) { return; }
    if (getMacAddress().equivalent(BMac154DeviceAddress.DEFAULT)) { return; }

    boolean ok = false, isKnown = false;
    // Up to three attempts, retrying only on IOException; other exceptions propagate. For example,
    // two IOExceptions followed by a reply leave ok true and isKnown set from that reply.
    for (int i = 0; i < 3; i++)
    {
      try
      {
        isKnown = get6lpNetwork().isMacInNetwork(getMacAddress());
        ok = true;
        break;
      }
      catch (IOException ioe)
      {
        continue;
      }
    }
    // Three outcomes: no reply after all attempts, MAC found (pingOk), or MAC absent from the
    // coordinator table.
    if (!ok) { pingFail("No resp from coord"); }
    else
    {
      if (isKnown) { pingOk(); }
      else { pingFail("Device not in coord table"); }
    }

  }

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  private final Log getPanInfoLog()
  {
    return ((BSedonaJen6lpAbstractNetwork)getNetwork()).getPanInfoLog();
  }

  /**
   * Decodes records until the stream is empty: the first becomes the parent, each later one is
   * added or updated as a child. A table of three records yields the parent plus two children, and
   * an empty array changes nothing, so every entry keeps the stale mark set earlier.
   */
  private final void parseNeighborTable(byte[] tbl)
  {
    PanInfoNeighborEntry entry;
    JenserInputStream jis = new JenserInputStream(tbl);
    boolean isFirst = true;
    BSedonaJen6lpNeighborEntry snentry;

    String slotName;

    BComponent childNtable = getChildPanInfo();

    //iterate
    while (jis.available() != 0)
    {
      entry = new PanInfoNeighborEntry();
      entry.decode(jis);
      snentry = BSedonaJen6lpNeighborEntry.make(entry);

      if (isFirst)
      {
        // Copies into the existing parent component rather than replacing the slot, so the
        // parentPanInfo property keeps its identity.
        getParentPanInfo().copyFrom(snentry); //copy into parent array
        isFirst = false;
        continue;
      }

      // The same neighbor maps to the same slot across reads; if a MAC appears twice in one table,
      // the later record updates the slot created by the earlier one.
      slotName = snentry.getMac154().toOrdString(); //slot name

      if (childNtable.get(slotName) == null) //add
      {
        childNtable.add(slotName, snentry, Flags.READONLY);
        getPanInfoLog().trace("adding new child : [" + slotName + ']' + snentry);
      }
      else //update
      {
        ((BSedonaJen6lpNeighborEntry)childNtable.get(slotName)).copyFrom(snentry);
        getPanInfoLog().trace("updating child : [" + slotName + ']' + snentry);
      }
    }
  }

  private final String getDispName()
  {
    return getDisplayName(null);
  }

  /**
   * Loads the Paninfo data.
   *
   */
  public void doLoadPanInfo()
  {

    // The action returns at once, and the read runs later on the network's async thread.
    getSedonaNetwork().postAsync(new Runnable()
    {
      public final void run() { readPanInfo(); }
    });

  }

  public void doLoadPanInfoSync()
  {
    readPanInfo();
  }


  /**
   * Status is reported through configOk/configFail, except a DaspException on the Sox path, which
   * goes to pingFail.
   */
  public void readPanInfo()
  {

    if (!isRunning()) { return; }
    boolean isTrace = getPanInfoLog().isTraceOn();
    getPanInfoLog().trace("load " + getDispName());
    BComponent childNtable = getChildPanInfo();

    //Set parent and all children as stale
    BSedonaJen6lpNeighborEntry entry = getParentPanInfo();
    entry.setStale(true);
    SlotCursor cursor = childNtable.loadSlots().getProperties();
    while (cursor.next())
    {
      ((BSedonaJen6lpNeighborEntry)cursor.get()).setStale(true);
    }

    if (!getEnabled())
    {
      getPanInfoLog().trace("  skipping " + getDispName() + " (not enabled)");
      return;
    }

    if (getMacAddress().equals(BMac154DeviceAddress.DEFAULT))
    {
      getPanInfoLog().trace("  skipping " + getDispName() + " (invalid MAC)");
      return;
    }

    if (isDown())
    {
      getPanInfoLog().trace("  skipping " + getDispName() + " (device down)");
      return;
    }

    //if not a router skip...
    if (getDeviceType() != BJennic154DeviceType.router)
    {
      setPanInfoLoaded(true);
      setPanInfoLoadTime(BAbsTime.now());
      entry.setUnavailable(true);
      getPanInfoLog().trace("  skipping " + getDispName() + " (deviceType != router)");
      return;
    }

    // The poller's useChopan setting chooses between the web request path and the Sox path.
    boolean useChopan = ((BPanInfoPoller)get6lpNetwork().getPaninfoPoller()).getUseChopan();
    if (useChopan)
    {
      try
      {
        // call pan/all on target device...
        WebReq wreq = new WebReq();
        wreq.uri = "pan/all";
        wreq.set("Transaction-Id", String.valueOf(xid()));

        WebRes res = chopanComm().send(getAddress(), wreq);

        getPanInfoLog().trace("paninfo pan/all response:");
        // A missing response or body and a non-200 code both fail config; for example, code 404
        // gives the message "Error response code <404> via chopan...".
        if (res==null || res.body==null) //oops
        {
          String msg = "NULL paninfo response via chopan, check chopan, paninfo services";
          getPanInfoLog().trace(msg + " on " + getDispName());
          configFail("paninfo:" + msg);
        }
        else if (res.code != 200)
        {
          String msg = "Error response code <" + res.code + "> via chopan, check chopan, paninfo services ";
          getPanInfoLog().trace(msg + " on " + getDispName());
          configFail("paninfo:" + msg);
        }
        else //handle the response
        {
          // On success the parent and child entries are updated before loaded, the load time and
          // config OK are set; the body is hex-dumped only when paninfo tracing was on at the
          // start of the read.
          parseNeighborTable(res.body);
          setPanInfoLoaded(true);
          setPanInfoLoadTime(BAbsTime.now());
          configOk();
          if (isTrace)
          {
            ByteArrayUtil.hexDump(res.body);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        get6lpNetwork().getLog().message("Cannot read paninfo for " + getDispName() + " via Chopan:" + e);
        configFail("paninfo:" + e);
      }
    }
    else
    {
      //traditional sox...
      SoxClient client = null;
      try
      {
        client = makeSoxClient(false);
        // With link debug on, the client traces its messages.
        if (getSedonaNetwork().getLinkDebug()) { client.traceMsg = true; }
        // The service is reused if cached, but the finally block always clears it, so in practice
        // every Sox read looks it up again. The read keeps its own reference, so the finally of a
        // read running at the same time cannot clear it mid-read.
        SoxComponent svc = panInfoSvc;
        if (svc == null) { svc = panInfoSvc = findPanInfoService(client); }

        // Reached when the device schema has no paninfo kit or no PanInfoService instance.
        if (svc == null)
        {
          String msg = "Missing paninfo kit or service";
          get6lpNetwork().getLog().warning(msg + getDispName());
          configFail("paninfo" + msg);
        }
        else
        {
          // Refreshes the service component from the device before its neighborTable buffer is
          // read and parsed.
          client.update(svc, 4);
          parseNeighborTable(svc.getBuf("neighborTable").bytes);
          setPanInfoLoaded(true);
          setPanInfoLoadTime(BAbsTime.now());
          configOk();
        }
      }
      catch(Schema.MissingKitManifestException mkme)
      {
        configFail("paninfo: " + mkme.getMessage());
        get6lpNetwork().getLog().warning("Cannot read paninfo for " + getDispName() + ':' + mkme);
      }
      catch(DaspException daspe)
      {
        get6lpNetwork().getLog().warning("Cannot read paninfo for " + getDispName() + ':' + daspe);
        daspe.printStackTrace();
        pingFail(String.valueOf(daspe));
      }
      catch(Exception e)
      {
        get6lpNetwork().getLog().warning("Cannot read paninfo for " + getDispName() + ':' + e);
        e.printStackTrace();
        configFail("paninfo: " + e);
      }
      finally
      {
        if (client != null)
        {
          client.close();
        }
        resetPanInfoService(); //clear the service
      }
    }
    getPanInfoLog().trace("return...");
  }

  /**
   * Finds the PanInfoService by querying the Sox client for the service type.
   *
   * @param client
   * @return paninfo service instance or null.
   * @throws Exception
   */
  private final SoxComponent findPanInfoService(SoxClient client)
    throws Exception
  {
    Schema schema = client.readSchema();
    Kit kit = schema.kit("paninfo");
    if (kit == null) { return null; }

    int[] ids = client.queryService(kit.type("PanInfoService"));
    if (ids.length == 0) { return null; }
    return client.load(ids[0]);
  }

  /**
   * Resets to the unloaded state: a fresh parent entry, no children, loaded false and a null load
   * time.
   */
  public void doDeleteAllPanInfo()
  {
    setParentPanInfo(new BSedonaJen6lpNeighborEntry());
    getChildPanInfo().removeAll();
    setPanInfoLoaded(false);
    setPanInfoLoadTime(BAbsTime.NULL);
  }

  /**
   * The properties array is taken before any removal, so removing slots inside the loop does not
   * disturb the iteration; values that are not neighbor entries are left alone.
   */
  public void doDeleteStalePanInfo()
  {
    BComponent childNtable = getChildPanInfo();
    Property[] panInfoProps = childNtable.getPropertiesArray();
    BValue value;
    for (int i = 0; i < panInfoProps.length; i++)
    {
      value = childNtable.get(panInfoProps[i]);
      if (value instanceof BSedonaJen6lpNeighborEntry)
      {
        BSedonaJen6lpNeighborEntry nxtentry = (BSedonaJen6lpNeighborEntry)value;
        if (nxtentry.getStale()) { childNtable.remove(nxtentry); }
      }
    }
  }

  public void doRequestMaintenanceMode()
  {
    setMaintenanceModeRequested(true);
  }

  public void doClearMaintenanceMode()
  {
    setMaintenanceModeActive(false);
  }

  private final void resetPanInfoService()
  {
    panInfoSvc = null;
  }

////////////////////////////////////////////////////////////////
// Class fields
////////////////////////////////////////////////////////////////

  private SoxComponent panInfoSvc;

}
