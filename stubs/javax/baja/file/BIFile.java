// Stand-in for the host framework's file interface.
package javax.baja.file;

import java.io.InputStream;
import java.io.OutputStream;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;

public interface BIFile extends BINavNode
{
  String getFileName();

  FilePath getFilePath();

  String getExtension();

  boolean isDirectory();

  boolean isReadonly();

  boolean isPendingMove();

  long getSize();

  BAbsTime getLastModified();

  InputStream getInputStream();

  OutputStream getOutputStream();

  byte[] read();

  void write(byte[] content);

  BOrd getAbsoluteOrd();

  BObject asObject();
}
