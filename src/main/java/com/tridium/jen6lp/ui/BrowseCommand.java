/*
 * Command that shows an open or save file chooser for a text field. It starts the chooser at the
 * field's current path and writes the chosen file's local path back into the field. `makeOpen` and
 * `makeSave` pick the dialog kind, and `chooser` is public so callers can add filters before the
 * command runs.
 */
package com.tridium.jen6lp.ui;

import java.io.File;

import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.file.BFileChooser;
import javax.baja.util.Lexicon;

public class BrowseCommand
  extends Command
{

  public final BFileChooser chooser; 
  public final BTextField target; 

  public static BrowseCommand makeOpen(BWidget ctx, BTextField tf)
  {
    return new BrowseCommand(ctx, tf, true);
  }
  
  public static BrowseCommand makeSave(BWidget ctx, BTextField tf)
  {
    return new BrowseCommand(ctx, tf, false);
  }
  
  public CommandArtifact doInvoke() throws Exception
  {
    // set the default folder and name
    try
    {
      // Any failure while seeding the chooser, such as a path with no parent folder, is ignored
      // and the dialog still opens.
      File f = new File(target.getText());
      chooser.setDefaultFileName(f.getName()); 
      BOrd p = BFileSystem.INSTANCE.localFileToOrd(f.getParentFile());
      chooser.setCurrentDirectory(p);
    }
    catch (Exception e) {}
        
    // show the dialog
    BOrd o = chooser.show();
    // A null result means the dialog was cancelled, so the field keeps its text.
    if (o != null)
    {
      // The second part of the parsed ord is taken as the file path and turned back into a local
      // file.
      FilePath p = (FilePath)o.parse()[1];
      File f = BFileSystem.INSTANCE.pathToLocalFile(p);
      target.setText(f.getPath());
    }
    
    // no change event, just return
    return null;
  }
  
  protected BrowseCommand(BWidget ctx, BTextField tf, boolean open)
  {
    super(ctx, lexicon(), "browse.cmd"); 
    target = tf; 
    chooser = open ? 
      BFileChooser.makeOpen(ctx) : 
      BFileChooser.makeSave(ctx); 
  }
  
  private static Lexicon lexicon()
  {
    return Lexicon.make(BrowseCommand.class);
  }
}
