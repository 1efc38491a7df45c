// Stand-in for the pan module's interface of networks that can build a PAN graph (what the pan sheet calls).
package com.tridium.nsedona.pan;

public interface BIPanNetwork
{
  /** Fills the graph with the network's nodes and links. */
  public void loadPanGraph(IPanGraph graph);

  /** The signal strength the pan sheet shows for a link quality. */
  public BSignalBars getSignalBars(int linkQuality);
}
