// Stand-in for the pan sheet's PAN graph: the nodes and links a BIPanNetwork loads into it, printed by dump.
package com.tridium.nsedona.pan;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class PanGraph
  implements IPanGraph
{
  public PanGraph(BIPanNetwork network)
  {
    this.network = network;
  }

  /** Asks the network for its graph, as the pan sheet does when it loads. */
  public PanGraph load()
  {
    network.loadPanGraph(this);
    return this;
  }

  public void setPanRoot(BPanNode root) { this.root = root; }

  public void addPanNode(BPanNode node) { nodes.add(node); }

  public void addLink(BPanNode from, BPanNode to, BPanLink link) { links.add(new Object[] { from, to, link }); }

  /** The root, each node with its status and fault cause, each link with the network's signal bars. */
  public void dump(PrintStream out)
  {
    out.println("root: " + root);
    for (BPanNode n : nodes)
      out.println("node: " + n + " " + n.getStatus() + (n.getFaultCause() == null || n.getFaultCause().isEmpty() ? "" : " " + n.getFaultCause()));
    for (Object[] l : links)
    {
      BPanLink link = (BPanLink)l[2];
      out.println("link: " + l[0] + " -> " + l[1] + ": " + link + " (" + network.getSignalBars(link.getLinkQuality()) + ")");
    }
  }

  private final BIPanNetwork network;
  private BPanNode root;
  private final List<BPanNode> nodes = new ArrayList<BPanNode>();
  private final List<Object[]> links = new ArrayList<Object[]>();
}
