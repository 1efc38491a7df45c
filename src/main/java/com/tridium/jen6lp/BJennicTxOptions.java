/*
 * Models a set of 802.15.4 transmit options as an immutable int bitmask, where each option's
 * ordinal is its own bit value. Instances come only from the make methods, which hand back the
 * shared none for zero. The static Support object maps bits to tag names for the framework. Values
 * round-trip as a raw int for binary encoding and as lowercase hex text for string encoding.
 */
package com.tridium.jen6lp;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BBitString;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Transmit option bits: AckRequired, UseGts, Indirect and UseSecurity.
 */
/*---@ root.com.tridium.jen6lp.BJennicTxOptions bits 4 {AckRequired} {UseGts} {Indirect} {UseSecurity} ---*/
public final class BJennicTxOptions extends BBitString
{
  /**
   * Each ordinal is a single distinct bit, so options combine by OR: ACK_REQUIRED plus INDIRECT is
   * 5.
   */
  public static final int ACK_REQUIRED = 1;
  public static final int USE_GTS = 2;
  public static final int INDIRECT = 4;
  public static final int USE_SECURITY = 8;

  public static final BJennicTxOptions none = new BJennicTxOptions( 0 );
  public static final BJennicTxOptions ack = new BJennicTxOptions(ACK_REQUIRED);

  ////////////////////////////////////////////////////////////////
  // Default
  ////////////////////////////////////////////////////////////////

  public static final BJennicTxOptions DEFAULT = none;

  /**
   * Built from DEFAULT, so it must stay declared after none and DEFAULT; static initializers run
   * in textual order, and declaring it earlier would pass null.
   */
  private static BBitString.Support support = new BBitString.Support(DEFAULT);
  static
  {
    // The tags registered here are what getTag, isTag and tagToOrdinal resolve against.
    support.add(ACK_REQUIRED, "AckRequired");
    support.add(USE_GTS, "UseGts");
    support.add(INDIRECT, "Indirect");
    support.add(USE_SECURITY, "UseSecurity");
  }

  /*---@ begin com.tridium.jen6lp.BJennicTxOptions.TYPE ---*/
  /**
   * Type for this class.
   */
  public static final Type TYPE = Sys.loadType(BJennicTxOptions.class);
  /*---@ end com.tridium.jen6lp.BJennicTxOptions.TYPE ---*/
  
  public static final BJennicTxOptions make(int bits)
  {
    // Zero always maps to the shared none instance, so an empty value from any make call is the
    // same object.
    if (bits==0)
      return none;
    else
      return new BJennicTxOptions(bits);
  }

  public static final BJennicTxOptions make(BJennicTxOptions instance, int mask, boolean onOff)
  {
    // Sets or clears the mask bits: starting from bits 1 with mask 8, on gives 9, while off leaves
    // 1, and an unchanged result returns the same instance.
    int newBits = onOff ? instance.bits | mask : instance.bits & ~mask;
    if (newBits==0) return none;
    if (instance.bits==newBits) return instance;
    return new BJennicTxOptions(newBits);
  }

  public static final BJennicTxOptions makeAckRequired(BJennicTxOptions instance, boolean onOff) { return make(instance, ACK_REQUIRED, onOff); }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }

  public final int getBits() { return bits; }
  
  public final boolean isNone() { return bits==0; }

  public final boolean isAckRequired() { return (bits&ACK_REQUIRED)!=0; }

  public final boolean isUseGts() { return (bits&USE_GTS)!=0; }

  public final boolean isIndirect() { return (bits&INDIRECT)!=0; }

  public final boolean isUseSecurity() { return (bits&USE_SECURITY)!=0; }

  /**
   * Takes a bit value, not an index: getBit(4) tests Indirect, and a multi-bit mask such as 3 is
   * true if either bit is set.
   */
  public final boolean getBit(int ordinal) { return (bits&ordinal)!=0; }
      
  public final boolean getBit(String tag) { return getBit(tagToOrdinal(tag)); }

  ////////////////////////////////////////////////////////////////
  // Ranges
  ////////////////////////////////////////////////////////////////

  public final int[] getOrdinals() { return support.getOrdinals(); }

  public final boolean isOrdinal(int ordinal) { return support.isOrdinal(ordinal); }

  public final String getTag(int ordinal) { return support.getTag(ordinal); }

  public final String getDisplayTag(int ordinal, Context cx) { return support.getDisplayTag(ordinal, cx); }

  /**
   * ORs the given bit values together, so {1, 8} gives 9, and an empty array gives none.
   */
  public final BBitString getInstance(int[] ords)
  {
    int ret = 0;
    for(int i=0; i<ords.length; i++)
      ret |= ords[i];
    return make(ret);
  }

  public final boolean isTag(String s) { return support.isTag(s); }

  public final int tagToOrdinal(String tag) { return support.tagToOrdinal(tag); }

  ////////////////////////////////////////////////////////////////
  // BObject
  ////////////////////////////////////////////////////////////////

  public final boolean isEmpty() { return bits==0; }

  public final String getEmptyTag() { return "none"; }

  public final boolean equals(Object obj)
  {
    if (obj instanceof BJennicTxOptions)
    {
      return ((BJennicTxOptions)obj).bits==bits;
    }
    return false;
  }

  public final String toString(Context cx)
  {
    // Checked first because with no flags set, the final setCharAt would overwrite the opening
    // brace.
    if (bits==0) return "{none}";
    StringBuffer s = new StringBuffer();
    s.append('{');

    if (isAckRequired())
      s.append("AckRequired").append(',');
    if (isUseGts())
      s.append("UseGTS").append(',');
    if (isIndirect())
      s.append("Indirect").append(',');
    if (isUseSecurity())
      s.append("UseSecurity").append(',');

    // Every appended flag ends with a comma, so the last comma is turned into the closing brace:
    // bits 5 print as {AckRequired,Indirect}.
    s.setCharAt(s.length()-1,'}');
    return s.toString();
  }

  ////////////////////////////////////////////////////////////////
  // Java Encoding
  ////////////////////////////////////////////////////////////////

  public final void encode(DataOutput out) throws IOException
  {
    // Writes the mask as a four-byte big-endian int, which decode reads back through make.
    out.writeInt(bits);
  }

  public final BObject decode(DataInput in) throws IOException
  {
    return make(in.readInt());
  }

  ////////////////////////////////////////////////////////////////
  // Sedona Encoding
  ////////////////////////////////////////////////////////////////

  public final String encodeToString() throws IOException
  {
    // Hex text without prefix or padding: bits 12 encode as c.
    return Integer.toHexString(bits);
  }

  public final BObject decodeFromString(String toParse) throws IOException
  {
    try
    {
      // Parses base 16, so c gives 12; any parse failure is rethrown as an IOException naming the
      // input.
      return make(Integer.parseInt(toParse, 16));
    }
    catch(Exception e)
    {
      throw new IOException("Invalid bits: " +toParse);
    }
  }

  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  private BJennicTxOptions(int bits) { this.bits = bits; }

  /**
   * The option mask, set only by the constructor and never changed afterward.
   */
  private int bits;
}
