/*
 * Shows the neighbor and routing tables of a Sedona component as text in an auto-scrolling output
 * pane with a Clear button. doLoadValue builds the pane and writes both tables once. After that,
 * each component event on the neighborTable or routingTable slot appends a fresh timestamped dump
 * of just that table. Each dump reads the slot as a blob, decodes entries from a JenserInputStream
 * until no bytes remain, and prints them as padded columns under a header. Output accumulates
 * until Clear empties it.
 */
package com.tridium.jen6lp.ui.paninfo;

import com.tridium.jen6lp.util.JenserInputStream;
import com.tridium.jen6lp.util.PanInfoNeighborEntry;
import com.tridium.jen6lp.util.PanInfoRoutingEntry;
import com.tridium.nsedona.sys.BSedonaComponent;
import com.tridium.platform.ui.util.BTextOutputPane;
import com.tridium.util.TimeFormat;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.util.Array;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;
import javax.baja.workbench.view.BWbComponentView;

/**
 * PanInfoServiceView is the view used to show the device neighbor and
 * routing table information.
 *
 */
public class BPanInfoServiceView extends BWbComponentView
{
////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////


  public Type getType()
  {
    return TYPE;
  }

////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////

  protected void doLoadValue(BObject base, Context cx) throws Exception
  {
    // The out pane is created here, so handleComponentEvent and the update methods rely on this
    // having run first.
    BEdgePane edge = new BEdgePane();

    // text
    out = new BTextOutputPane();
    out.setUseAutoScroll(true);
    edge.setCenter(out);

    // bottom
    BFlowPane b = new BFlowPane(BHalign.center);
    b.add(null, new BButton(new ClearCommand()));
    edge.setBottom(new BBorderPane(b, 10,0,0,0));

    setContent(new BBorderPane(edge, 10,10,10,10));
    // The base must be a BSedonaComponent; any other object fails this cast.
    BSedonaComponent on = (BSedonaComponent)base;
    updateNeighborTable(on);
    updateRoutingTable(on);
  }

  public void handleComponentEvent(BComponentEvent event)
  {
    BSedonaComponent sc = (BSedonaComponent)event.getSourceComponent();
    // The slot is looked up by name on the component that fired the event, and events on any other
    // slot are ignored.
    if(sc.sslot(event.getSlot()).name.equals("neighborTable"))
    {
      updateNeighborTable(sc);
    }
    else if(sc.sslot(event.getSlot()).name.equals("routingTable"))
    {
      updateRoutingTable(sc);
    }
  }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  class ClearCommand extends Command
  {
    ClearCommand() { super(BPanInfoServiceView.this, Lexicon.make(BPanInfoServiceView.class), "panInfo.clear"); }

    public CommandArtifact doInvoke()
      throws Exception
    {
      // Only the displayed text is cleared; the component's table slots are not touched, and the
      // next event writes again into the empty pane.
      out.clear();
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////

  private synchronized void updateNeighborTable(BSedonaComponent on)
  {
    // The slot value must be a BBlob, and the heading written next carries the local time of the
    // refresh, not a time from the device data.
    BBlob data = (BBlob)on.get("neighborTable");

    // time stamp
    out.append("** Neighbor Table at " + TimeFormat.format(BAbsTime.now(), format) + " **\n");

    dumpNeighborInfo(data.copyBytes());
  }

  private synchronized void updateRoutingTable(BSedonaComponent on)
  {
    BBlob data = (BBlob)on.get("routingTable");

    // time stamp
    out.append("** Routing Table at " + TimeFormat.format(BAbsTime.now(), format) + " **\n");

    dumpRoutingInfo(data.copyBytes());
  }

  private synchronized void dumpNeighborInfo(byte[] data)
  {
    JenserInputStream jis = new JenserInputStream(data);
    Array entries = new Array(PanInfoNeighborEntry.class);
    // Loops until the stream reports no bytes left, so an empty blob yields zero entries and the
    // No entries line.
    while(jis.available() != 0)
    {
      PanInfoNeighborEntry entry = new PanInfoNeighborEntry();
      entry.decode(jis);
      entries.add(entry);
    }

    // Header widths match the pads below: Id is 4 characters, Node Address 14, LQI 5, and Sent and
    // Received 12 each.
    out.append("Id  Node Address  LQI  Sent        Received    Lost\n");
    if(entries.size() == 0)
    {
      out.append("  No entries\n\n");
      return;
    }
    StringBuffer sb = new StringBuffer();
    for(int i = 0; i < entries.size(); i++)
    {
      PanInfoNeighborEntry entry = (PanInfoNeighborEntry)entries.get(i);
      // The buffer is reused across rows, so it is emptied before each one.
      sb.setLength(0);
      // The Id column is the entry's position in the blob, not a value from the entry; the third
      // entry prints as 2.
      sb.append( TextUtil.pad(Integer.toString(i), 4) );
      sb.append( TextUtil.pad(entry.getHexAddr(), 14) );
      sb.append( TextUtil.pad(Integer.toString(entry.getLinkQuality()), 5) );
      sb.append( TextUtil.pad(Integer.toString(entry.getPacketsSent()), 12) );
      sb.append( TextUtil.pad(Integer.toString(entry.getPacketsRcvd()), 12) );
      sb.append( TextUtil.pad(Integer.toString(entry.getPacketsLost()), 12) );
      sb.append( "\n" );
      out.append(sb.toString());
    }

    // A trailing blank line separates this dump from the next timestamped one.
    out.append("\n");
  }

  private synchronized void dumpRoutingInfo(byte[] data)
  {
    JenserInputStream jis = new JenserInputStream(data);
    Array entries = new Array(PanInfoRoutingEntry.class);
    while(jis.available() != 0)
    {
      PanInfoRoutingEntry entry = new PanInfoRoutingEntry();
      entry.decode(jis);
      entries.add(entry);
    }
    // Both header words start on 15-character boundaries, matching the two pads of 15 below.
    out.append("Node Address   Next Hop\n");
    if(entries.size() == 0)
    {
      out.append("  No entries\n\n");
      return;
    }
    StringBuffer sb = new StringBuffer();
    for(int i = 0; i < entries.size(); i++)
    {
      PanInfoRoutingEntry entry = (PanInfoRoutingEntry)entries.get(i);
      sb.setLength(0);
      sb.append( TextUtil.pad(entry.getHexNodeAddr(), 15) );
      sb.append( TextUtil.pad(entry.getHexHopAddr(), 15) );
      sb.append( "\n" );
      out.append(sb.toString());
    }
    out.append("\n");
  }


////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BPanInfoServiceView.class);
  BTextOutputPane out;
  /**
   * Timestamps such as the table headings use this pattern, with seconds shown.
   */
  static final BFacets format = BFacets.make(BFacets.make("timeFormat", "HH:mm:ss MMM-DD-YYYY"), BFacets.make("showSeconds", true));
}
