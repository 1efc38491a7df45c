// Stand-in for sedonanet's chopan client (HTTP-like requests to a device over chopan), answered from the device folder.
package com.tridium.sedonanet.chopan;

import com.tridium.nsedona.sox.DeviceFolder;
import com.tridium.sedonanet.driver.BSedonaAddress;

import sedona.web.WebReq;
import sedona.web.WebRes;

public class ChopanComm
{
  /**
   * Sends req to the device at addr. "pan/all" answers the device's neighbor table (device.properties
   * neighborTable) with code chopanCode, by default 200 when the table is there, else 404; any other
   * uri gets 404. Codes other than 200 come with an empty body. A device that does not answer gives
   * a DaspException.
   */
  public WebRes send(BSedonaAddress addr, WebReq req)
    throws Exception
  {
    DeviceFolder d = new DeviceFolder(addr.getIp());
    d.connect();
    boolean pan = "pan/all".equals(req.uri);
    byte[] table = pan ? d.hex("neighborTable") : null;
    String code = pan ? d.prop("chopanCode") : null;
    WebRes res = new WebRes();
    res.code = code != null ? Integer.parseInt(code.trim()) : table != null ? 200 : 404;
    res.body = res.code == 200 && table != null ? table : new byte[0];
    return res;
  }
}
