// Stand-in for the host framework's directory interface.
package javax.baja.file;

import javax.baja.nav.BINavNode;

public interface BIDirectory extends BINavNode
{
  BIFile[] listFiles();
}
