// Stand-in for the host workbench's file transfer operations on local folders: paste/drop (copy in), delete, rename.
package com.tridium.workbench.transfer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import javax.baja.file.BDirectory;
import javax.baja.file.BLocalFile;
import javax.baja.file.FilePath;
import javax.baja.space.Mark;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.TransferContext;

public class TransferUtil
{
  /** Copies the envelope's files into the target directory; a taken name gets "Copy of " in front. */
  public static CommandArtifact insert(BWidget owner, TransferContext cx, BObject target, Context context)
    throws IOException
  {
    BDirectory dir = (BDirectory)target;
    Mark m = cx.getEnvelope().mark;
    for (int i = 0; i < m.getValues().length; ++i)
    {
      String name = m.getNames()[i];
      FilePath to = dir.getFilePath().merge(name);
      while (dir.getFileSpace().pathToLocalFile(to).exists()) to = dir.getFilePath().merge(name = "Copy of " + name);
      copy(local(m.getValues()[i]), dir.getFileSpace().pathToLocalFile(to));
      dir.getFileSpace().changed(to);
    }
    return null;
  }

  public static CommandArtifact delete(BWidget owner, Mark mark)
  {
    for (int i = 0; i < mark.getValues().length; ++i)
    {
      BLocalFile f = (BLocalFile)mark.getValues()[i];
      f.getFileSpace().delete(f.getFilePath());
    }
    return null;
  }

  /** Asks for each file's new name (a dialog answer); no answer leaves it. */
  public static CommandArtifact rename(BWidget owner, Mark mark)
    throws IOException
  {
    for (int i = 0; i < mark.getValues().length; ++i)
    {
      BLocalFile f = (BLocalFile)mark.getValues()[i];
      String n = BDialog.ask("rename " + f.getFileName());
      if (n == null || n.equals(f.getFileName())) continue;
      File from = local(f);
      File to = new File(from.getParentFile(), n);
      if (to.exists()) throw new IOException(n + " already exists");
      Files.move(from.toPath(), to.toPath());
      f.getFileSpace().changed(f.getFilePath());
    }
    return null;
  }

  private static File local(BObject o)
  {
    BLocalFile f = (BLocalFile)o;
    return f.getFileSpace().pathToLocalFile(f.getFilePath());
  }

  private static void copy(File from, File to)
    throws IOException
  {
    if (from.isDirectory())
    {
      to.mkdirs();
      for (String k : from.list()) copy(new File(from, k), new File(to, k));
    }
    else Files.copy(from.toPath(), to.toPath());
  }
}
