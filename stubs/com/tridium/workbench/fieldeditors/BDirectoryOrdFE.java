// Stand-in for the host workbench's field editor for the ord of a directory.
package com.tridium.workbench.fieldeditors;

public class BDirectoryOrdFE
  extends BOrdFE
{
}
