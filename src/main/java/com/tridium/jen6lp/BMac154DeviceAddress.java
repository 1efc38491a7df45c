/*
 * Holds one mesh device address as a Baja simple value: either a short address, or an extended
 * address split into two 32-bit halves, with -1 marking whichever part is unused. The factory
 * methods fill the three ints, and nothing but the private constructor writes them afterwards.
 * Equality compares all three ints, and the hash is cached from the string encoding. Binary and
 * string encode/decode pairs read back what they write: three ints in a fixed order, or a decimal
 * short address versus a colon-separated hex pair.
 */
package com.tridium.jen6lp;

import com.tridium.jen6lp.util.Mac154Address;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.ByteArrayUtil;
import javax.baja.util.TextUtil;

/**
 * BMac154DeviceAddress represents a device/node/module on the Jen6lp wireless mesh network.
 * It can used to store both short addresses, and extended addresses.
 * 
 */
public final class BMac154DeviceAddress extends BSimple
{

//////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////

/*+ ------------------------------------------------------------ + BEGIN BajaAuto Generated Constants + ------------------------------------------------------------ +*/

  public static final BMac154DeviceAddress DEFAULT = new BMac154DeviceAddress(0, -1, -1);

/*+ ------------------------------------------------------------ + END BajaAuto Generated Constants + ------------------------------------------------------------ +*/


//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

/*+ ------------------------------------------------------------ + BEGIN BajaAuto Generated Type Management + ------------------------------------------------------------ +*/

  public static final BMac154DeviceAddress make(int shortAddr)
  { 
        // Both extended halves are -1, so isShortAddr is true for any argument except -1. make(-1)
        // produces a value that reads as the extended form with both halves -1.
        return new BMac154DeviceAddress(shortAddr, -1, -1);
  }
  
  public static final BMac154DeviceAddress make(int extendedAddrUpper, int extendedAddrLower)
  { 
        // shortAddr is -1 here, so every value made by this method reports itself as the extended
        // form.
        return new BMac154DeviceAddress(-1, extendedAddrUpper, extendedAddrLower);
  }
  
  public static final BMac154DeviceAddress make(Mac154Address extAddress)
  { 
        // Copies all three parts exactly as the Mac154Address reports them, so which form results
        // depends on that object's values.
        return new BMac154DeviceAddress(extAddress.getShortAddr(), extAddress.getExtAddrUpper(), extAddress.getExtAddrLower());
  }  
  
  public static final BMac154DeviceAddress make(byte[] upper, byte[] lower)
  {
      // Each array must hold exactly four bytes. The upper half is read from the first array and
      // the lower half from the second.
      if (upper.length != 4 || lower.length != 4)
          throw new IllegalArgumentException();
      int extendedAddrUpper = ByteArrayUtil.readInt(upper, 0);
      int extendedAddrLower = ByteArrayUtil.readInt(lower, 0);      
      return new BMac154DeviceAddress(-1, extendedAddrUpper, extendedAddrLower);
  }
  
  public static final BMac154DeviceAddress make(byte[] bytes)
  {
      if (bytes.length != 8)
          throw new IllegalArgumentException();
      // Bytes 0-3 become the upper half and bytes 4-7 the lower half.
      int extendedAddrUpper = ByteArrayUtil.readInt(bytes, 0);
      int extendedAddrLower = ByteArrayUtil.readInt(bytes, 4);      
      return new BMac154DeviceAddress(-1, extendedAddrUpper, extendedAddrLower);
  }  
  
  public int hashCode()
  {
      try
      {
          // -1 means not yet computed. A string whose hash happens to be -1 is simply rehashed on
          // each call, with the same result.
          if (this.hashCode == -1)
              this.hashCode = this.encodeToString().hashCode();
          return this.hashCode;
      }
      catch (Exception e)
      {
          return System.identityHashCode(this);
      }
  }
  
  public boolean equals(Object obj)
  {
      if (!(obj instanceof BMac154DeviceAddress)) 
          return false; 
      BMac154DeviceAddress addr = (BMac154DeviceAddress)obj;
      // The short form and the extended form of the same device are never equal, because all three
      // ints must match.
      if (addr.shortAddr != this.shortAddr)
          return false;
      if (addr.extendedAddrUpper != this.extendedAddrUpper)
          return false;
      if (addr.extendedAddrLower != this.extendedAddrLower)
          return false;
      return true;
  }  

  public String toString(Context cx)
  {
      // Display uses TextUtil.intToHexString, while encodeToString uses Integer.toHexString, so
      // the shown text need not equal the encoded text.
      if (this.shortAddr != -1)
          return String.valueOf(shortAddr);    
      else
      {
          return TextUtil.intToHexString(this.extendedAddrUpper) + ':' + TextUtil.intToHexString(this.extendedAddrLower);
      }
  }
  
  public String toOrdString()
  {
      if (this.shortAddr != -1)
          return "MAC" + shortAddr;    
      else
      {
          // Short address 5 gives "MAC5". The extended form uses '_' between its halves instead of
          // ':'.
          return "MAC" + TextUtil.intToHexString(this.extendedAddrUpper) + '_' + TextUtil.intToHexString(this.extendedAddrLower);
      }
  }
  public void encode(DataOutput out) throws IOException
  {
      // Writes 12 bytes in the order short, upper, lower, which is the order decode reads them
      // back.
      out.writeInt(shortAddr);
      out.writeInt(extendedAddrUpper);
      out.writeInt(extendedAddrLower);      
  }
  
  /**
   * Returns a new instance and leaves this one unchanged.
   */
  public BObject decode(DataInput in) throws IOException
  {
      int shortAddr = in.readInt();
      int extendedAddrUpper = in.readInt();
      int extendedAddrLower = in.readInt();

      return new BMac154DeviceAddress(shortAddr, extendedAddrUpper, extendedAddrLower);
  }
  
  public String encodeToString()
  {
      if (this.shortAddr != -1)
          return String.valueOf(shortAddr);    
      else
      {
          return Integer.toHexString(this.extendedAddrUpper) + ':' + Integer.toHexString(this.extendedAddrLower);
      }  
  }
  
  public BObject decodeFromString(String string)
  {
      // Text without a colon is parsed as a decimal short address, so "12" gives shortAddr 12. An
      // empty string makes nextToken throw NoSuchElementException.
      StringTokenizer tok = new StringTokenizer(string, ":");
      String firstPart = tok.nextToken();
      String secondPart = null;
      if (tok.hasMoreTokens())
          secondPart = tok.nextToken();
      int extendedAddrUpper = -1;
      int extendedAddrLower = -1; 
      int shortAddr = -1;
      
      if (secondPart != null)
      {
          // Parsing as long and then narrowing lets the unsigned hex from encodeToString
          // round-trip: "ffffffff" gives 4294967295L, which casts to -1.
          extendedAddrUpper = (int)Long.parseLong(firstPart, 16);
          extendedAddrLower = (int)Long.parseLong(secondPart, 16);
      }
      else
          shortAddr = Integer.parseInt(firstPart);
      return new BMac154DeviceAddress(shortAddr, extendedAddrUpper, extendedAddrLower);
  }

  public boolean isShortAddr()
  {
      return (this.shortAddr != -1);
  }
  
  public int getShortAddr()
  {
      return this.shortAddr;
  }

  public int getExtAddrUpper()
  {
      return this.extendedAddrUpper;
  } 

  public int getExtAddrLower()
  {
      return this.extendedAddrLower;
  }
  
  /**
   * Link-local IPv6 address with a fixed prefix and the two 16 bit
   * halves of the lower extended address as the last two groups.
   */
  public String getIpv6Address()
  {
      if (isShortAddr())
          throw new IllegalStateException("Cannot use on short address form");
      // The (char) cast keeps the low 16 bits. For lower 0x12345678, part1 is "5678" and part2 is
      // "1234", so the address ends ":1234:5678". The upper half is not used.
      String part1 = TextUtil.intToHexString((char)extendedAddrLower, 4);
      String part2 = TextUtil.intToHexString((char)(extendedAddrLower >> 16), 4);
      return "fe80:0000:0000:0000:0215:8d00:" + part2 + ':' + part1;
  }
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMac154DeviceAddress.class);

/*+ ------------------------------------------------------------ + END BajaAuto Generated Type Management + ------------------------------------------------------------ +*/

//////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////// 
 
  /**
   * Private constructor to enforce use of
   * the factory methods.
   */
  
  private BMac154DeviceAddress(int shortAddr, int extendedAddrUpper, int extendedAddrLower)
  { 
      // No checks are made here, so callers decide the form by which parts they pass as -1.
      this.extendedAddrUpper = extendedAddrUpper;
      this.extendedAddrLower = extendedAddrLower;
      this.shortAddr = shortAddr;
  }
  
  private int extendedAddrUpper;
  private int extendedAddrLower;  
  private int shortAddr;
  // -1 until the first hashCode call computes it.
  private int hashCode = -1;
  
}
