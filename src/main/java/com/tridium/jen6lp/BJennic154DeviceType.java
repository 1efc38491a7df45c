/*
 * Defines a closed three-value enumeration of 802.15.4 node kinds. The constructor is private, so
 * the three shared instances are the only values, and make resolves ordinals or tags through the
 * range held by the unknown instance.
 */
package com.tridium.jen6lp;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device type of an 802.15.4 node: unknown, end device or router.
 */
public final class BJennic154DeviceType extends BFrozenEnum
{
    /**
     * Ordinals run 0 to 2 and are the ints passed to the constructor, so make(2) yields router.
     */
    public static final int UNKNOWN = 0;
    public static final int END_DEVICE = 1;
    public static final int ROUTER = 2;

    public static final BJennic154DeviceType unknown = new BJennic154DeviceType(UNKNOWN);
    public static final BJennic154DeviceType endDevice = new BJennic154DeviceType(END_DEVICE);
    public static final BJennic154DeviceType router = new BJennic154DeviceType(ROUTER);

    
    /*---@ begin root.com.tridium.jen6lp.BJennic154DeviceType.TYPE ---*/
    /**
     * Type for this class.
     */
    public static final Type TYPE = Sys.loadType(BJennic154DeviceType.class);
    /*---@ end root.com.tridium.jen6lp.BJennic154DeviceType.TYPE ---*/

    public final Type getType() { return TYPE; }

    /*---@ begin root.com.tridium.jen6lp.BJennic154DeviceType.make ---*/
    public static final BJennic154DeviceType make(int ordinal) { return (BJennic154DeviceType)unknown.getRange().get(ordinal, false); }
    
    /**
     * Looks a value up by its tag name rather than by its ordinal.
     */
    public static final BJennic154DeviceType make(String tag) { return (BJennic154DeviceType)unknown.getRange().get(tag); }
    /*---@ end root.com.tridium.jen6lp.BJennic154DeviceType.make ---*/

    private BJennic154DeviceType(int ord) { super(ord); }

    /**
     * Value used when none is chosen.
     */
    public static final BJennic154DeviceType DEFAULT = unknown;
}
