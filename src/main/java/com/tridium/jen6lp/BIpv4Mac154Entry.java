package com.tridium.jen6lp;

import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*-
 class BIpv4Mac154Entry
 {
     properties
     {
         ipv4: String = ""
         mac154: BMac154DeviceAddress = BMac154DeviceAddress.make( 0, 0 )
         joined: boolean = false
     }
 }
 */
public class BIpv4Mac154Entry extends BStruct
{
    /*---@ begin com.tridium.jen6lp.BIpv4Mac154Entry.ipv4 ---*/
    public static final Property ipv4 = newProperty(0, "", null);
    
    public String getIpv4() { return getString(ipv4); }
    
    public void setIpv4(String v) { setString(ipv4, v, null); }
    /*---@ end com.tridium.jen6lp.BIpv4Mac154Entry.ipv4 ---*/

    /*---@ begin com.tridium.jen6lp.BIpv4Mac154Entry.mac154 ---*/
    public static final Property mac154 = newProperty(0, BMac154DeviceAddress.make(0, 0), null);
    
    public BMac154DeviceAddress getMac154() { return (BMac154DeviceAddress)get(mac154); }
    
    public void setMac154(BMac154DeviceAddress v) { set(mac154, v, null); }
    /*---@ end com.tridium.jen6lp.BIpv4Mac154Entry.mac154 ---*/

    /*---@ begin com.tridium.jen6lp.BIpv4Mac154Entry.joined ---*/
    public static final Property joined = newProperty(Flags.READONLY | Flags.TRANSIENT, false, null);
    
    /**
     * Whether the device has joined since the table was last built; unlike the other two
     * properties it is read-only and transient.
     */
    public boolean getJoined() { return getBoolean(joined); }
    
    public void setJoined(boolean v) { setBoolean(joined, v, null); }
    /*---@ end com.tridium.jen6lp.BIpv4Mac154Entry.joined ---*/

    public Type getType() { return TYPE; }
    /*---@ begin com.tridium.jen6lp.BIpv4Mac154Entry.TYPE ---*/
    /**
     * Type for this class.
     */
    public static final Type TYPE = Sys.loadType(BIpv4Mac154Entry.class);
    /*---@ end com.tridium.jen6lp.BIpv4Mac154Entry.TYPE ---*/

    // <editor-fold defaultstate="collapsed" desc="Definitions">
    public static BIpv4Mac154Entry make( String ipv4, BMac154DeviceAddress mac154 )
    {
        // Only the address pair is set; joined keeps its default of false until the caller marks
        // it.
        BIpv4Mac154Entry en = new BIpv4Mac154Entry();
        en.setIpv4( ipv4 );
        en.setMac154( mac154 );
        return en;
    }

    public String toString( Context context )
    {
        return getIpv4() + " -> " + getMac154() + (getJoined() ? " : ok" : " : --");
    }
    // </editor-fold>
}
