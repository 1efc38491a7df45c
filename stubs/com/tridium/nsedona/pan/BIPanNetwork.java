// Stand-in for the pan module's marker of networks that can build a PAN graph.
package com.tridium.nsedona.pan;

public interface BIPanNetwork
{
}
