// Stand-in for the host framework's file objects: one file of a file space, on java.io.File.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLocalFile extends BObject implements BIFile
{
  BLocalFile(BFileSpace space, FilePath path, File file)
  {
    this.space = space;
    this.path = path;
    this.file = file;
  }

  public String getFileName() { return file.getName(); }
  public FilePath getFilePath() { return path; }
  public String getExtension() { return FileUtil.getExtension(getFileName()); }
  public boolean isDirectory() { return file.isDirectory(); }
  public boolean isReadonly() { return file.exists() && !file.canWrite(); }
  public boolean isPendingMove() { return false; }
  public long getSize() { return isDirectory() ? -1 : file.length(); }
  public BAbsTime getLastModified() { return BAbsTime.make(file.lastModified()); }
  public BOrd getAbsoluteOrd() { return space.getAbsoluteOrd(path); }
  public BObject asObject() { return this; }
  public BFileSpace getFileSpace() { return space; }

  public InputStream getInputStream()
  {
    try
    {
      return new FileInputStream(file);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public OutputStream getOutputStream()
  {
    try
    {
      return new FileOutputStream(file);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public byte[] read()
  {
    try
    {
      return Files.readAllBytes(file.toPath());
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public void write(byte[] content)
  {
    try
    {
      Files.write(file.toPath(), content);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

////////////////////////////////////////////////////////////////
// BINavNode
////////////////////////////////////////////////////////////////

  public BOrd getNavOrd() { return getAbsoluteOrd(); }
  public String getNavDisplayName(Context cx) { return getFileName(); }
  public BIcon getNavIcon() { return BIcon.std(isDirectory() ? "folder.png" : "file.png"); }
  public BINavNode[] getNavChildren() { return new BINavNode[0]; }
  public boolean hasNavChildren() { return false; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalFile.class);

  final BFileSpace space;
  final FilePath path;
  final File file;
}
