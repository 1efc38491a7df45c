package com.tridium.jen6lp.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.jen6lp.BMac154DeviceAddress;
import com.tridium.jen6lp.util.Mac154Address;

import org.junit.Test;

/**
 * Job 5: the bytes of the coordinator requests and the decoding of their replies.
 */
public class ControlMessageTest
{
  private static byte[] b(int... v)
  {
    byte[] r = new byte[v.length];
    for (int i = 0; i < v.length; i++) r[i] = (byte)v[i];
    return r;
  }

  @Test
  public void requestsEncode() throws Exception
  {
    assertArrayEquals(b(1, 2), new ControlReadRequest(JenserControlMsg.JS_PROP_PANID).encode());
    assertArrayEquals(b(2, 2, 0xde, 0xfa), new WritePanidRequest(0xdefa).encode());
    assertArrayEquals(b(2, 4, 1, 2, 3, 4), ControlWriteRequest.makeInt32(4, 0x01020304).encode());
    assertArrayEquals(b(2, 13, 0xe1), ControlWriteRequest.makeByte(13, -31).encode());
    assertArrayEquals(b(2, 5), new ControlWriteRequest(5, null).encode());
    assertArrayEquals(b(4), new JenserControlMsg(JenserControlMsg.JENSER_CONTROL_RESTART_COORD).encode());
    assertArrayEquals(b(1, 16, 0, 1, 2, 3, 0, 4), new ReadMemoryRequest(0x00010203).encode());
    assertArrayEquals(b(1, 16, 0, 0, 0, 9, 1, 0), new ReadMemoryRequest(9, 256).encode());
    assertArrayEquals(b(12, 0, 0x15, 0x8d, 0, 0x12, 0x34, 0x56, 0x78),
      new JennicMacNwkCheckRequest(BMac154DeviceAddress.make(0x00158d00, 0x12345678)).encode());
    assertArrayEquals(b(5, 3, 0xde, 0xfa, 0x12, 0x34, 0x56, 0x78, 0, 0x15, 0x8d, 0),
      new ControlDisassociateRequest(Mac154Address.make(0xdefa, 0x00158d00, 0x12345678)).encode());
    assertArrayEquals(b(5, 2, 0xde, 0xfa, 0, 7),
      new ControlDisassociateRequest(Mac154Address.make(0xdefa, 7)).encode());
  }

  @Test
  public void repliesDecode() throws Exception
  {
    ControlReadResponse r = (ControlReadResponse)JenserControlMsg.decode(b(0x81, 2, 0xde, 0xfa));
    assertEquals(2, r.getPropertyId());
    assertArrayEquals(b(0xde, 0xfa), r.getData());
    assertEquals(0, ((ControlReadResponse)JenserControlMsg.decode(b(0x81, 7))).getData().length);
    assertEquals(20, ((ScanRfResponse)JenserControlMsg.decode(b(0x86, 20))).getChannel());
    assertTrue(((JennicMacNwkCheckResponse)JenserControlMsg.decode(b(0x8c, 1))).isOk());
    assertFalse(((JennicMacNwkCheckResponse)JenserControlMsg.decode(b(0x8c, 0))).isOk());
    try
    {
      JenserControlMsg.decode(b(0x82, 2));
      throw new AssertionError("write reply decoded");
    }
    catch (IllegalStateException e)
    {
      assertEquals("Unsupported control msg type rcvd 130", e.getMessage());
    }
    assertTrue(JenserControlMsg.isFatalError(b(0xff)));
    assertTrue(JenserControlMsg.isFatalError(null));
    assertFalse(JenserControlMsg.isFatalError(b(0x81)));
    assertTrue(JenserControlMsg.isResponseMsg(b(0x81)));
    assertFalse(JenserControlMsg.isResponseMsg(b(1)));
  }
}
