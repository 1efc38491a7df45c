// Stand-in for sedonanet's chopan client (HTTP-like requests to a device over chopan).
package com.tridium.sedonanet.chopan;

import com.tridium.sedonanet.driver.BSedonaAddress;

import sedona.web.WebReq;
import sedona.web.WebRes;

public class ChopanComm
{
  /** Sends req to the device at addr and returns its response. */
  public WebRes send(BSedonaAddress addr, WebReq req)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }
}
