package com.tridium.jen6lp;

import java.io.StringWriter;
import java.net.Inet4Address;
import java.net.InetAddress;

import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;

/**
 * <p>BIpv4Mac154Table holds a table of unique ipv4 IP addresses assigned to
 * corresponding Mac154DeviceAddress instances.  Entries are either entered
 * manually or added when a new device joins a Jen6LP PAN.
 */
/*-
 class BIpv4Mac154Table
 {
   properties
   {
     ipv4AddressBase: String = "192.168.1.0"  { facets = BFacets.make("validator", "jen6lp:AddressBaseValidator") }
   }
 
   actions
   {
     clearTable(): void
   }
 }
 */
public class BIpv4Mac154Table extends BComponent
{
    /*---@ begin root.com.tridium.jen6lp.BIpv4Mac154Table.ipv4AddressBase ---*/
    public static final Property ipv4AddressBase = newProperty(0, "192.168.1.0", BFacets.make("validator", "jen6lp:AddressBaseValidator"));
    
    public String getIpv4AddressBase() { return getString(ipv4AddressBase); }
    
    public void setIpv4AddressBase(String v) { setString(ipv4AddressBase, v, null); }
    /*---@ end root.com.tridium.jen6lp.BIpv4Mac154Table.ipv4AddressBase ---*/

    /*---@ begin root.com.tridium.jen6lp.BIpv4Mac154Table.clearTable ---*/
    public static final Action clearTable = newAction(0,  null);
    public void clearTable() {  invoke(clearTable, null, null); }
    /*---@ end root.com.tridium.jen6lp.BIpv4Mac154Table.clearTable ---*/

    public Type getType() { return TYPE; }
    /*---@ begin root.com.tridium.jen6lp.BIpv4Mac154Table.TYPE ---*/
    /**
     * Type for this class.
     */
    public static final Type TYPE = Sys.loadType(BIpv4Mac154Table.class);
    /*---@ end root.com.tridium.jen6lp.BIpv4Mac154Table.TYPE ---*/
    // <editor-fold defaultstate="collapsed" desc="Definitions">
    int joins;
    boolean initComplete;
    // One flag per possible last octet, 0 to 255.
    boolean[] ipv4used = new boolean[256]; // this one manages which addresses are being used
    // Placeholder prefix until initTable derives the real one from the base address.
    String v4prefix = "0.0.0";
    Log log;
    BSedonaJen6lpAbstractNetwork network;

    public void init(BSedonaJen6lpAbstractNetwork network, Log log) throws Exception
    {
        this.network = network;
        this.log = log;
        initTable();
        updateIpv4AddressBase();
    }

    void updateIpv4AddressBase() throws Exception
    {
        // configure interface base address
        try
        {
            // The command writes to this process's output, and a failing exit status is logged.
            int rc = new ProcessBuilder(new String[] { "/proc/boot/ifconfig", "js0", getIpv4AddressBase(), "netmask", "255.255.255.0" }).inheritIO().start().waitFor();
            if (rc != 0) log.message("Cannot configure interface js0: exit status " + rc);
        }
        catch (java.io.IOException e)
        {
            // the platform command is missing here
            log.message("Cannot configure interface js0: " + e.getMessage());
        }
    }

    private final synchronized void initTable() throws Exception
    {
        String base = getIpv4AddressBase();
        v4prefix = base.substring( 0, base.lastIndexOf( '.' ) )+'.';
        BIpv4Mac154Entry[] kids = (BIpv4Mac154Entry[])getChildren(BIpv4Mac154Entry.class);

        // initialize ipv4used table
        for( int i=0; i < ipv4used.length; i++ )
        {
            ipv4used[i] = false;
        }
        // Slot 0 is the network address on a /24, so it is never handed out.
        ipv4used[0] = true; // avoid using network address

        // scan static ipv4 map table for existing occupants
        for( int i=0; i < kids.length; i++ )
        {
            String ipv4 = kids[i].getIpv4();
            BMac154DeviceAddress mac154 = kids[i].getMac154();
            // Only the last octet marks a slot; an entry whose first three octets differ from the
            // current prefix still reserves that octet. A hostname or bad string makes getByName
            // throw or the cast fail, which aborts init.
            byte[] ipv4Bytes = ((Inet4Address)InetAddress.getByName(ipv4)).getAddress();
            ipv4used[ipv4Bytes[3]&0xff] = true;
            log.trace(ipv4+" -> "+mac154);
        }

        network.updateAdapterIpv4ToMac154Table();
    }

    /**
     * A node has joined at the new mac address. Find or generate ip address mappings and 
     * return entry.  Update joined status to true.
     */
    public synchronized BIpv4Mac154Entry nodeJoined( BMac154DeviceAddress mac154 )
    {
        // Counts every call, matched or new, and is used only to number the log lines.
        joins++;
        BIpv4Mac154Entry[] entries = (BIpv4Mac154Entry[])getChildren(BIpv4Mac154Entry.class);

        // see if match in IP address mapping table
        for( int i=0; i < entries.length; i++ )
        {
            // An existing mapping for this MAC is reused, so a device that rejoins keeps its
            // address.
            if( entries[i].getMac154().equals( mac154 ) )
            {
                entries[i].setJoined( true );
                log.trace(joins+":ip match found "+entries[i].getIpv4()+" <-> "+entries[i].getMac154());
                return entries[i];
            }
        }

        // Scans from 1 to 254 and takes the lowest free octet; slot 255 is the broadcast address
        // on a /24, so it is never handed out.
        for( int i=1; i < ipv4used.length - 1; i++ )
        {
            if( !ipv4used[i] )
            {
                ipv4used[i] = true;
                String ipv4 = v4prefix+i;
                BIpv4Mac154Entry entry = BIpv4Mac154Entry.make( ipv4, mac154 );
                entry.setJoined( true );
                // The "?" suffix asks the component framework for a unique child name.
                add( "entry1?", entry, Flags.READONLY );
                log.message(joins+":Created new IP mapping "+ipv4+" <-> "+mac154);
                network.updateAdapterIpv4ToMac154Table();
                return entry;
            }
        }

        // no free address left for the new device
        log.error(joins+":no space for new entry");
        // Returned once all 254 host slots are in use; callers must handle null.
        return null;
    }

    // </editor-fold>
    
    public String toTableString()
    {
      synchronized( this )
      {
        BIpv4Mac154Entry[] kids = (BIpv4Mac154Entry[])getChildren(BIpv4Mac154Entry.class);
        StringWriter sw = new StringWriter();
        for( int i=0; i < kids.length; i++ )
        {
          sw.write(kids[i].getMac154().toString());
          sw.write( "=" );
          sw.write( kids[i].getIpv4() );
          sw.write( "\n" );
        }
        sw.flush();
        return sw.toString();
      }
    }

    public void changed(Property property, Context context)
    {
        super.changed(property, context);
        if(!isRunning()) return;
        
        if( property == ipv4AddressBase )
        {
          synchronized( this )
          {
            // Existing mappings are dropped because their addresses belong to the old subnet.
            removeAll();
          }

          try
           {
             initTable();
             updateIpv4AddressBase();
             // Asks the network to report its PAN devices again so they rejoin and get addresses
             // in the new subnet.
             network.requestPanDevices();
          }
          catch( Exception err )
           {
             BSedonaJen6lpAbstractNetwork.log.error("Cannot change the address base to "+getIpv4AddressBase(), err);
          }
      }
        else
          network.updateAdapterIpv4ToMac154Table();
    }

    public void doClearTable()
    {
      synchronized( this )
      {
        removeAll();
      }

      try
      {
        // Only rebuilds the used-slot table; unlike a base change it neither reconfigures the
        // interface nor requests devices again.
        initTable();
      }
      catch( Exception err )
      {
        BSedonaJen6lpAbstractNetwork.log.error("Cannot clear the address map", err);
      }
    }

    public BIpv4Mac154Entry getEntryByMac154( BMac154DeviceAddress mac154 )
    {
        lease();
        BIpv4Mac154Entry[] kids = (BIpv4Mac154Entry[])getChildren(BIpv4Mac154Entry.class);
        BIpv4Mac154Entry hit = null;
        for( int i=0; i < kids.length; i++ )
        {
          if( kids[i].getMac154().equals( mac154 ))
          {
            // Returns null when the MAC appears more than once, so an ambiguous table is treated
            // the same as no match.
            if( hit != null )
              return null; // more than 1 match
            hit = kids[i];
          }
        }
        return hit;
    }

    public BIpv4Mac154Entry getEntryByIpv4( String ipv4Address )
    {
        Array hits = new Array(BIpv4Mac154Entry.class);
        BIpv4Mac154Entry[] kids = (BIpv4Mac154Entry[])getChildren(BIpv4Mac154Entry.class);
        for( int i=0; i < kids.length; i++ )
        {
          if( kids[i].getIpv4().equals( ipv4Address ))
            hits.add( kids[i] );
        }
        // Both zero matches and duplicates give null.
        if( hits.size() != 1 )
          return null;
        return (BIpv4Mac154Entry)hits.first();
    }

    public BIpv4Mac154Entry[] list()
    {
      return (BIpv4Mac154Entry[])getChildren(BIpv4Mac154Entry.class);
    }
}
