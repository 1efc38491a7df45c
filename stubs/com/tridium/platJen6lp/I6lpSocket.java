// Stand-in for the platJen6lp module's socket over the 6LoWPAN link.
package com.tridium.platJen6lp;

public interface I6lpSocket
{
}
