/*
 * Checks the MAC frame codecs and address types in memory, with no station. It covers encoding
 * transmit frames to extended and short destinations, decoding received frames, the transmit
 * option bit set and its text forms, and the text, ord and IPv6 forms of device addresses,
 * including the IPv6 address a PanNodeMsg derives from a joining node's MAC.
 */
package com.tridium.jen6lp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.jen6lp.messages.PanNodeMsg;
import com.tridium.jen6lp.util.JenserInputStream;
import com.tridium.jen6lp.util.Mac154Address;

import org.junit.Test;

/**
 * Job 15: MAC frames and addresses.
 */
public class MacFrameTest
{
  @Test
  public void txFrameEncodesExtendedAndShortDestinations() throws Exception
  {
    // Extended address: PAN id 0xdefa, with the 64-bit MAC given as its upper and lower 32-bit
    // halves.
    Mac154Address ext = Mac154Address.make(0xdefa, 0x00158d00, 0x12345678);
    // The payload 9, 8 is copied unchanged to the end of the encoded frame.
    byte[] b = new JennicMacTxFrame(ext, BJennicTxOptions.ack, new byte[] { 9, 8 }).encode();
    assertArrayEquals(new byte[] { 0, 3, 1, 2, 0x12, 0x34, 0x56, 0x78, 0, 0x15, (byte)0x8d, 0,
      (byte)0xde, (byte)0xfa, 9, 8 }, b);

    // Short address with PAN id 0x0102 and short address 0x0304. INDIRECT is added to ack, so the
    // options byte differs from the extended case.
    Mac154Address shortAddr = Mac154Address.make(0x0102, 0x0304);
    BJennicTxOptions opts = BJennicTxOptions.make(BJennicTxOptions.ack, BJennicTxOptions.INDIRECT, true);
    b = new JennicMacTxFrame(shortAddr, opts, new byte[] { 7 }).encode();
    assertArrayEquals(new byte[] { 0, 2, 5, 1, 3, 4, 1, 2, 7 }, b);
  }

  @Test
  public void rxFrameDecodesShortAndExtendedSources()
  {
    // Short-source frame: the decoder reports PAN 0xdefa, short address 7, link quality 100,
    // security used and ACL entry 4, and keeps the last two bytes as data.
    JennicMacRxFrame f = JennicMacRxFrame.decode(new byte[] { 0, 2, 100, 1, 4, 2, 0, 0,
      0, 7, (byte)0xde, (byte)0xfa, 0x41, 0x42 });
    assertTrue(f.getSrcAddr().isShortAddr());
    assertEquals(0xdefa, f.getSrcAddr().getPanid());
    assertEquals(7, f.getSrcAddr().getShortAddr());
    assertEquals(100, f.getLinkQuality());
    assertTrue(f.getSecurityUsed());
    assertEquals(4, f.getAclEntry());
    assertArrayEquals(new byte[] { 0x41, 0x42 }, f.getData());

    // Extended-source frame with security off; the source prints in the three-group hex form of
    // Mac154Address.
    f = JennicMacRxFrame.decode(new byte[] { 0, 3, 1, 0, 0, 2, 0, 0, (byte)0x8d, 0x4e, 0, 1, 0, 0x15, (byte)0x8d, 0,
      0x5a, 0x3c, (byte)0xca, (byte)0xfe });
    assertFalse(f.getSrcAddr().isShortAddr());
    assertFalse(f.getSecurityUsed());
    assertEquals("00005a3c:00158d00:8d4e0001", f.getSrcAddr().toString(null));
    assertArrayEquals(new byte[] { (byte)0xca, (byte)0xfe }, f.getData());
  }

  @Test
  public void txOptionsBitsTagsAndStrings() throws Exception
  {
    BJennicTxOptions o = BJennicTxOptions.make(BJennicTxOptions.none, BJennicTxOptions.USE_SECURITY, true);
    o = BJennicTxOptions.makeAckRequired(o, true);
    assertEquals(9, o.getBits());
    assertTrue(o.getBit("UseSecurity"));
    assertFalse(o.getBit(BJennicTxOptions.USE_GTS));
    assertEquals("{AckRequired,UseSecurity}", o.toString(null));
    assertEquals("9", o.encodeToString());
    assertEquals(o, o.decodeFromString("9"));
    // An empty bit array maps to the shared none instance, so the identity comparison holds.
    assertTrue(BJennicTxOptions.none == o.getInstance(new int[0]));
    assertEquals("{none}", BJennicTxOptions.DEFAULT.toString(null));
    try
    {
      // Non-numeric text is refused with an IOException whose message names the text.
      o.decodeFromString("zz");
      throw new AssertionError("bad bits accepted");
    }
    catch (java.io.IOException e)
    {
      assertEquals("Invalid bits: zz", e.getMessage());
    }
  }

  @Test
  public void deviceAddressForms() throws Exception
  {
    BMac154DeviceAddress a = BMac154DeviceAddress.make(new byte[] { 0, 0x15, (byte)0x8d, 0, 0x12, 0x34, 0x56, 0x78 });
    // Encoded as upper:lower hex with leading zeros dropped: 00158d00 becomes 158d00.
    assertEquals("158d00:12345678", a.encodeToString());
    assertEquals(a, a.decodeFromString("158d00:12345678"));
    // Link-local fe80 with the MAC as interface id and the universal/local bit flipped: leading 00
    // 15 becomes 0215.
    assertEquals("fe80:0000:0000:0000:0215:8d00:1234:5678", a.getIpv6Address());
    assertEquals("MAC00158d00_12345678", a.toOrdString());
    assertTrue(a.equivalent(BMac154DeviceAddress.make(0x00158d00, 0x12345678)));
    // An upper half of ffffffff parses as int -1.
    assertEquals(-1, ((BMac154DeviceAddress)a.decodeFromString("ffffffff:0")).getExtAddrUpper());

    // Text without a colon decodes as a short address. It is not equal to make(42, -1), and it has
    // no IPv6 form, so getIpv6Address throws IllegalStateException.
    BMac154DeviceAddress s = (BMac154DeviceAddress)a.decodeFromString("42");
    assertTrue(s.isShortAddr());
    assertEquals("42", s.toString(null));
    assertFalse(s.equals(BMac154DeviceAddress.make(42, -1)));
    try
    {
      s.getIpv6Address();
      throw new AssertionError("short address gave an IPv6 form");
    }
    catch (IllegalStateException e)
    {
    }

    Mac154Address m = Mac154Address.make(0xdefa, 0x00158d00, 0x12345678);
    assertEquals(a, m.getDeviceAddress());
    // getDeviceAddress returns the same instance on repeated calls.
    assertTrue(m.getDeviceAddress() == m.getDeviceAddress());

    // a joining node's link-local address inverts the universal/local bit
    assertEquals("fe80::0015:8d00:0000:1002", ((PanNodeMsg)PanNodeMsg.make(12, new JenserInputStream(new byte[] { 2, 0x15, (byte)0x8d, 0,
      0, 0, 0x10, 0x02 }), true)).getIPv6());
  }
}
