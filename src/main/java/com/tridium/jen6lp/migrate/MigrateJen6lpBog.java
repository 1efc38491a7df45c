package com.tridium.jen6lp.migrate;

import com.tridium.jen6lp.BIpv4Mac154Entry;
import com.tridium.jen6lp.BSedonaJen6lpNetwork;
import com.tridium.sedonanet.migrate.BSedonaNetworkStub;
import com.tridium.sedonanet.migrate.MigrateBog;

import java.io.File;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.xml.XElem;

public class MigrateJen6lpBog
    extends MigrateBog
{

    /**
     *  Called when a Sedona network is found during scan
     *  of bog.
     *
     * @param elem  XElement describing the network
     */
    protected void stubSedonaNetwork(XElem elem)
    {
        elem.setAttr("m", "sn=sedonanet");  // sedonanet module
        elem.setAttr("t", "sn:SedonaNetworkStub");  // network type
    }

    /**
     *  Called when a Sedona network folder is found during scan
     *  of bog.
     *
     * @param elem  XElement describing the folder
     */
    protected void stubSedonaNetworkFolder(XElem elem)
    {
        elem.setAttr("m", "jen6lp=jen6lp");  // this module
        elem.setAttr("t", "jen6lp:SedonaJen6lpDeviceFolder");  // folder type
    }

    /**
     *  Called when a device located under a SedonaNetworkStub is found during scan
     *  of bog.
     *
     * @param elem  XElement describing the device
     */
    protected void stubSedonaDevice(XElem elem)
    {
        elem.setAttr("m", "jen6lp=jen6lp");  // this module
        elem.setAttr("t", "jen6lp:SedonaJen6lpDevice");  // device type
    }

    // Scans for previous wingush devices will use "jennic" protocol,
    // so use that to identify devices, then a bit of name matching to
    // pick the device type
    protected void doStub(XElem elem, String protocol, String deviceType)
    {
        // Only components found with the "jennic" protocol are restubbed; anything else keeps its
        // element unchanged.
        if ("jennic".equals(protocol))
        {
            // The bridge service maps to its stub type
            if ("Jennic6LowpanBridgeService".equals(deviceType))
                deviceType = "BridgeServiceStub";

            // The device type name maps straight to a jen6lp type, so the name must match a type
            // in this module.
            elem.setAttr("m", "jen6lp=jen6lp");
            elem.setAttr("t", "jen6lp:" + deviceType);
        }
    }

    protected BBridgeServiceStub bridgeStub;
    protected BSedonaNetworkStub netStub;
    // A fresh network is made per migrator and is filled in only by doMigration.
    protected BSedonaJen6lpNetwork jaceNet = new BSedonaJen6lpNetwork();

    protected boolean scanned(BComponent comp)
    {
        // Keeps the last match of each kind; migration is reported ready only once both stubs have
        // been seen and the parent scan agrees.
        if( comp instanceof BBridgeServiceStub)
            bridgeStub = (BBridgeServiceStub) comp;
        else if ( comp instanceof BSedonaNetworkStub)
            netStub = (BSedonaNetworkStub) comp;

        return super.scanned(comp) && (bridgeStub != null) && (netStub != null);
    }


    protected void doMigration() throws Exception
    {
        if (bridgeStub == null)
            throw new IllegalStateException("Could not find bridge stub. Did original bog contain a Jennic6LowpanBridgeService?");
        if (netStub == null)
            throw new IllegalStateException("Did not find the sedona network stub. Did original bog contain a Sedona network?");


        // swap the devices.
        bridgeStub.getParent().asComponent().remove(bridgeStub);
        // The new network is added under the old network's parent before the old stub is removed,
        // so the parent is still reachable through netStub.
        netStub.getParent().asComponent().add("SedonaJen6lpNetwork", jaceNet);
        netStub.getParent().asComponent().remove(netStub);

        // Populate the new network device from the 2 old services
        // The source can be from either the bridge stub or the stub network. The only
        // difference is the enabled property.

        jaceNet.setEnabled(bridgeStub.getEnabled());

        // The bridge stub is still read after being removed from its parent; its values are copied
        // from the detached object.
        jaceNet.setPanid(bridgeStub.getPanid());
        jaceNet.setChannel(bridgeStub.getChannel());
        jaceNet.setDiagLevel(bridgeStub.getDiagLevel());
        jaceNet.setRadioPowerLevel(bridgeStub.getRadioPowerLevel());
        jaceNet.setEnableIpv4Mapping(bridgeStub.getEnableIpv4Mapping());

        // The address map is copied, then each entry that copyFrom did not bring over is added by
        // name, so no name is added twice.
        jaceNet.getAddressMap().copyFrom(bridgeStub.getAddressMap());
        BIpv4Mac154Entry[] entries = bridgeStub.getAddressMap().list();
        for (int i=0; i<entries.length; i++)
        {
            if (jaceNet.getAddressMap().get(entries[i].getName()) == null)
                jaceNet.getAddressMap().add(entries[i].getName(), entries[i].newCopy(true));
        }

        // The default policy is copied in place; the other policies are dynamic children and are
        // added as copies.
        jaceNet.getTuningPolicies().getDefaultPolicy().copyFrom(netStub.getTuningPolicies().getDefaultPolicy());

        Property[] props = netStub.getTuningPolicies().getDynamicPropertiesArray();
        for (int i=0; i<props.length; i++)
        {
            jaceNet.getTuningPolicies().add(props[i].getName(), netStub.getTuningPolicies().get(props[i]).newCopy(true));
        }

        jaceNet.getPollScheduler().copyFrom(netStub.getPollScheduler());

        jaceNet.getCommConfig().copyFrom(netStub.getCommConfig());
        jaceNet.setLinkDebug(netStub.getLinkDebug());

        // Each dynamic value is removed from the stub before being added to the new network,
        // because a value can have only one parent.
        props = netStub.getDynamicPropertiesArray();
        for (int i=0; i<props.length; i++)
        {
            BValue v = netStub.get(props[i]);
            netStub.remove(props[i]);
            jaceNet.add(props[i].getName(), v);
        }
    }

    public MigrateJen6lpBog(File bogFile)
    {
        super(bogFile);
    }

}
