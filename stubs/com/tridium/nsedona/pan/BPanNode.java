// Stand-in for the pan module's PAN graph node (a device or the coordinator).
package com.tridium.nsedona.pan;

import javax.baja.status.BStatus;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPanNode
  extends BObject
{
  public BPanNode(String name)
  {
    this(name, null);
  }

  public BPanNode(String name, String address)
  {
    this.name = name;
    this.address = address;
  }

  public void setStatus(BStatus s) { status = s; }
  public void setFaultCause(String s) { faultCause = s; }
  public void setIcon(BIcon i) { icon = i; }

  public BIcon getIcon() { return icon; }
  public BStatus getStatus() { return status; }
  public String getFaultCause() { return faultCause; }

  public String toString(Context cx)
  {
    return address == null ? name : name + " [" + address + "]";
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPanNode.class);

  private final String name;
  private final String address;
  private BStatus status;
  private String faultCause;
  private BIcon icon;
}
