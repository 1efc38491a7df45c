package com.tridium.jen6lp.migrate;

import com.tridium.jen6lp.BIpv4Mac154Table;
import com.tridium.jen6lp.BJennicMstpBaudRate;

import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stub for a Jennic6LowpanBridgeService.
 *
 */
public final class BBridgeServiceStub
  extends BComponent
{
////////////////////////////////////////////////////////////////
// Property "enabled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>enabled<code> property.
   * When Bridge service is enabled
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(0x0041, false, null);

  /**
   * Get the <code>enabled</code> property.
   * When Bridge service is enabled
   * @see #enabled
   */
  public final boolean getEnabled() { return getBoolean(enabled); }

  /**
   * Set the <code>enabled</code> property.
   * When Bridge service is enabled
   * @see #enabled
   */
  public final void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "panid"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>panid<code> property.
   * @see #getPanid
   * @see #setPanid
   */
  public static final Property panid = newProperty(0, 0xf207, BFacets.make("radix", 16));

  /**
   * Get the <code>panid</code> property.
   * @see #panid
   */
  public final int getPanid() { return getInt(panid); }

  /**
   * Set the <code>panid</code> property.
   * @see #panid
   */
  public final void setPanid(int v) { setInt(panid, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "channel"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>channel<code> property.
   * @see #getChannel
   * @see #setChannel
   */
  public static final Property channel = newProperty(0, 15, BFacets.make("min", BInteger.make(11), "max", BInteger.make(26)));

  /**
   * Get the <code>channel</code> property.
   * @see #channel
   */
  public final int getChannel() { return getInt(channel); }

  /**
   * Set the <code>channel</code> property.
   * @see #channel
   */
  public final void setChannel(int v) { setInt(channel, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "diagLevel"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>diagLevel<code> property.
   * Diagnostic events measured by network manager are only collected when this is nonzero.
   * @see #getDiagLevel
   * @see #setDiagLevel
   */
  public static final Property diagLevel = newProperty(Flags.HIDDEN, 0, BFacets.make("radix", 16));

  /**
   * Get the <code>diagLevel</code> property.
   * Diagnostic events measured by network manager are only collected when this is nonzero.
   * @see #diagLevel
   */
  public final int getDiagLevel() { return getInt(diagLevel); }

  /**
   * Set the <code>diagLevel</code> property.
   * Diagnostic events measured by network manager are only collected when this is nonzero.
   * @see #diagLevel
   */
  public final void setDiagLevel(int v) { setInt(diagLevel, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "radioPowerLevel"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>radioPowerLevel<code> property.
   * @see #getRadioPowerLevel
   * @see #setRadioPowerLevel
   */
  public static final Property radioPowerLevel = newProperty(0, 0, BFacets.makeInt(-63, 0));

  /**
   * Get the <code>radioPowerLevel</code> property.
   * @see #radioPowerLevel
   */
  public final int getRadioPowerLevel() { return getInt(radioPowerLevel); }

  /**
   * Set the <code>radioPowerLevel</code> property.
   * @see #radioPowerLevel
   */
  public final void setRadioPowerLevel(int v) { setInt(radioPowerLevel, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "firmwareVersion"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>firmwareVersion<code> property.
   * @see #getFirmwareVersion
   * @see #setFirmwareVersion
   */
  public static final Property firmwareVersion = newProperty(Flags.READONLY, "", null);

  /**
   * Get the <code>firmwareVersion</code> property.
   * @see #firmwareVersion
   */
  public final String getFirmwareVersion() { return getString(firmwareVersion); }

  /**
   * Set the <code>firmwareVersion</code> property.
   * @see #firmwareVersion
   */
  public final void setFirmwareVersion(String v) { setString(firmwareVersion, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "interMsgDelay"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>interMsgDelay<code> property.
   * Balance throughput and congestion issues by setting inter-message delay between messages. Default is 50 (ms).
   * @see #getInterMsgDelay
   * @see #setInterMsgDelay
   */
  public static final Property interMsgDelay = newProperty(Flags.HIDDEN, BRelTime.make(50L), BFacets.make("showMilliseconds", BBoolean.make(true)));

  /**
   * Get the <code>interMsgDelay</code> property.
   * Balance throughput and congestion issues by setting inter-message delay between messages. Default is 50 (ms).
   * @see #interMsgDelay
   */
  public final BRelTime getInterMsgDelay() { return (BRelTime)get(interMsgDelay); }

  /**
   * Set the <code>interMsgDelay</code> property.
   * Balance throughput and congestion issues by setting inter-message delay between messages. Default is 50 (ms).
   * @see #interMsgDelay
   */
  public final void setInterMsgDelay(BRelTime v) { set(interMsgDelay, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "enableIpv4Mapping"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>enableIpv4Mapping<code> property.
   * Whether to build a table map of the connected zigbee and IPv4 mac addresses. This should normally be enabled.
   * @see #getEnableIpv4Mapping
   * @see #setEnableIpv4Mapping
   */
  public static final Property enableIpv4Mapping = newProperty(0, true, null);

  /**
   * Get the <code>enableIpv4Mapping</code> property.
   * Whether to build a table map of the connected zigbee and IPv4 mac addresses. This should normally be enabled.
   * @see #enableIpv4Mapping
   */
  public final boolean getEnableIpv4Mapping() { return getBoolean(enableIpv4Mapping); }

  /**
   * Set the <code>enableIpv4Mapping</code> property.
   * Whether to build a table map of the connected zigbee and IPv4 mac addresses. This should normally be enabled.
   * @see #enableIpv4Mapping
   */
  public final void setEnableIpv4Mapping(boolean v) { setBoolean(enableIpv4Mapping, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "addressMap"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>addressMap<code> property.
   * The address mapping between ethernet and 802.15.4 mac addresses.
   * @see #getAddressMap
   * @see #setAddressMap
   */
  public static final Property addressMap = newProperty(0, new BIpv4Mac154Table(), null);

  /**
   * Get the <code>addressMap</code> property.
   * The address mapping between ethernet and 802.15.4 mac addresses.
   * @see #addressMap
   */
  public final BIpv4Mac154Table getAddressMap() { return (BIpv4Mac154Table)get(addressMap); }

  /**
   * Set the <code>addressMap</code> property.
   * The address mapping between ethernet and 802.15.4 mac addresses.
   * @see #addressMap
   */
  public final void setAddressMap(BIpv4Mac154Table v) { set(addressMap, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "mstpEnabled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>mstpEnabled<code> property.
   * @see #getMstpEnabled
   * @see #setMstpEnabled
   */
  public static final Property mstpEnabled = newProperty(0, false, null);

  /**
   * Get the <code>mstpEnabled</code> property.
   * @see #mstpEnabled
   */
  public final boolean getMstpEnabled() { return getBoolean(mstpEnabled); }

  /**
   * Set the <code>mstpEnabled</code> property.
   * @see #mstpEnabled
   */
  public final void setMstpEnabled(boolean v) { setBoolean(mstpEnabled, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "mstpBaudRate"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>mstpBaudRate<code> property.
   * Baud rate for MSTP Network
   * @see #getMstpBaudRate
   * @see #setMstpBaudRate
   */
  public static final Property mstpBaudRate = newProperty(0, BJennicMstpBaudRate.baud_9600, null);

  /**
   * Get the <code>mstpBaudRate</code> property.
   * Baud rate for MSTP Network
   * @see #mstpBaudRate
   */
  public final BJennicMstpBaudRate getMstpBaudRate() { return (BJennicMstpBaudRate)get(mstpBaudRate); }

  /**
   * Set the <code>mstpBaudRate</code> property.
   * Baud rate for MSTP Network
   * @see #mstpBaudRate
   */
  public final void setMstpBaudRate(BJennicMstpBaudRate v) { set(mstpBaudRate, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "mstpAddress"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>mstpAddress<code> property.
   * @see #getMstpAddress
   * @see #setMstpAddress
   */
  public static final Property mstpAddress = newProperty(Flags.READONLY, 0, BFacets.makeInt(0, 127));

  /**
   * Get the <code>mstpAddress</code> property.
   * @see #mstpAddress
   */
  public final int getMstpAddress() { return getInt(mstpAddress); }

  /**
   * Set the <code>mstpAddress</code> property.
   * @see #mstpAddress
   */
  public final void setMstpAddress(int v) { setInt(mstpAddress, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "mstpMaxMaster"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>mstpMaxMaster<code> property.
   * @see #getMstpMaxMaster
   * @see #setMstpMaxMaster
   */
  public static final Property mstpMaxMaster = newProperty(0, 127, BFacets.makeInt(0, 127));

  /**
   * Get the <code>mstpMaxMaster</code> property.
   * @see #mstpMaxMaster
   */
  public final int getMstpMaxMaster() { return getInt(mstpMaxMaster); }

  /**
   * Set the <code>mstpMaxMaster</code> property.
   * @see #mstpMaxMaster
   */
  public final void setMstpMaxMaster(int v) { setInt(mstpMaxMaster, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "mstpMaxInfoFrames"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>mstpMaxInfoFrames<code> property.
   * @see #getMstpMaxInfoFrames
   * @see #setMstpMaxInfoFrames
   */
  public static final Property mstpMaxInfoFrames = newProperty(0, 20, BFacets.makeInt(1, 100));

  /**
   * Get the <code>mstpMaxInfoFrames</code> property.
   * @see #mstpMaxInfoFrames
   */
  public final int getMstpMaxInfoFrames() { return getInt(mstpMaxInfoFrames); }

  /**
   * Set the <code>mstpMaxInfoFrames</code> property.
   * @see #mstpMaxInfoFrames
   */
  public final void setMstpMaxInfoFrames(int v) { setInt(mstpMaxInfoFrames, v, null); }

////////////////////////////////////////////////////////////////
// Action "enable"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>enable</code> action.
   * @see #enable()
   */
  public static final Action enable = newAction(0, null);
  
  /**
   * Invoke the <code>enable</code> action.
   * @see #enable
   */
  public final void enable() { invoke(enable, null, null); }
  
////////////////////////////////////////////////////////////////
// Action "disable"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>disable</code> action.
   * @see #disable()
   */
  public static final Action disable = newAction(0, null);
  
  /**
   * Invoke the <code>disable</code> action.
   * @see #disable
   */
  public final void disable() { invoke(disable, null, null); }
  
////////////////////////////////////////////////////////////////
// Action "dumpDeviceInfo"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>dumpDeviceInfo</code> action.
   * @see #dumpDeviceInfo()
   */
  public static final Action dumpDeviceInfo = newAction(0, null);
  
  /**
   * Invoke the <code>dumpDeviceInfo</code> action.
   * @see #dumpDeviceInfo
   */
  public final void dumpDeviceInfo() { invoke(dumpDeviceInfo, null, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public final Type getType() { return TYPE; }
  /**
   * Loaded after the property and action slots above are declared, so the type sees all of them.
   */
  public static final Type TYPE = Sys.loadType(BBridgeServiceStub.class);

  /**
   * Callback for <code>enable</code> action.
   * @see #enable
   */
  public final void doEnable() { throw new UnsupportedOperationException("Stub"); }

  /**
   * Callback for <code>disable</code> action.
   * @see #disable
   */
  public final void doDisable() { throw new UnsupportedOperationException("Stub"); }

  /**
   * Callback for <code>dumpDeviceInfo</code> action.
   * @see #dumpDeviceInfo
   */
  public final void doDumpDeviceInfo() { throw new UnsupportedOperationException("Stub"); }

}
