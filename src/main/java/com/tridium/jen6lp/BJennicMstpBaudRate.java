/*
 * Defines a fixed four-value enumeration of MS/TP baud rates whose ordinals are the rates
 * themselves. A value can therefore be built straight from a bit rate, and DEFAULT falls back to
 * 9600.
 */
package com.tridium.jen6lp;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*---@ root.com.tridium.jen6lp.BJennicMstpBaudRate enum(int)=BAUD_9600 {BAUD_19200 = 19200} {BAUD_38400 = 38400} {BAUD_76800 = 76800} ---*/
public final class BJennicMstpBaudRate extends BFrozenEnum
{
  /**
   * Ordinals are sparse rather than 0 to 3: make(38400) returns baud_38400, while a number such as
   * 1 matches none of the four ordinals.
   */
  public static final int BAUD_9600 = 9600;
  public static final int BAUD_19200 = 19200;
  public static final int BAUD_38400 = 38400;
  public static final int BAUD_76800 = 76800;

  public static final BJennicMstpBaudRate baud_9600 = new BJennicMstpBaudRate(BAUD_9600);
  public static final BJennicMstpBaudRate baud_19200 = new BJennicMstpBaudRate(BAUD_19200);
  public static final BJennicMstpBaudRate baud_38400 = new BJennicMstpBaudRate(BAUD_38400);
  public static final BJennicMstpBaudRate baud_76800 = new BJennicMstpBaudRate(BAUD_76800);


  /*---@ begin root.com.tridium.jen6lp.BJennicMstpBaudRate.TYPE ---*/
  /**
   * Type for this class.
   */
  public static final Type TYPE = Sys.loadType(BJennicMstpBaudRate.class);
  /*---@ end root.com.tridium.jen6lp.BJennicMstpBaudRate.TYPE ---*/

  public final Type getType() { return TYPE; }

  /*---@ begin root.com.tridium.jen6lp.BJennicMstpBaudRate.make ---*/
  public static final BJennicMstpBaudRate make(int ordinal) { return (BJennicMstpBaudRate)baud_9600.getRange().get(ordinal, false); }
  
  /**
   * Tag lookup goes through the same shared range as make(int), reached via the baud_9600
   * instance.
   */
  public static final BJennicMstpBaudRate make(String tag) { return (BJennicMstpBaudRate)baud_9600.getRange().get(tag); }
  /*---@ end root.com.tridium.jen6lp.BJennicMstpBaudRate.make ---*/


  private BJennicMstpBaudRate(int ord) { super(ord); }

  public static final BJennicMstpBaudRate DEFAULT = baud_9600;
}
