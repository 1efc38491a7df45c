// Stand-in for the pan module's PAN graph that a network fills with nodes and links.
package com.tridium.nsedona.pan;

import java.io.PrintStream;

public interface IPanGraph
{
  public void setPanRoot(BPanNode root);

  public void addPanNode(BPanNode node);

  public void addLink(BPanNode from, BPanNode to, BPanLink link);

  public void dump(PrintStream out);
}
