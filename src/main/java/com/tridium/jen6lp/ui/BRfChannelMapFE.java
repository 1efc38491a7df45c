/*
 * Edits an integer bitmask of RF channels 11 through 26, where bit 0 is channel 11 and bit 15 is
 * channel 26. Loading builds one checkbox per channel plus All and Clear buttons. Saving rebuilds
 * the mask from the checkboxes and refuses a mask with no channel selected. Each checkbox is
 * linked to `setModified`, so toggling it marks the editor dirty. The `channels` array is filled
 * by `doLoadValue` and read by `doSaveValue` and both commands, so they rely on a load having
 * happened first.
 */
package com.tridium.jen6lp.ui;

import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BRfChannelMapFE
  extends BWbFieldEditor
{

////////////////////////////////////////////////////////////////////////////
// Type 
////////////////////////////////////////////////////////////////////////////

  /**
   * Return the type.
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRfChannelMapFE.class);

////////////////////////////////////////////////////////////////////////////
// Lexicon
////////////////////////////////////////////////////////////////////////////

  private static final Lexicon lex = Lexicon.make(BRfChannelMapFE.class);

  ////////////////////////////////////////////////////////////////
  // FieldEditor
  ////////////////////////////////////////////////////////////////

  protected void doLoadValue(BObject value, Context cx)
  throws Exception
  {
    super.doLoadValue(value, cx);

    // The value must be a `BInteger`; any other type fails this cast.
    int map = ((BInteger)value).getInt();

    // With eight columns, the sixteen channels lay out as two rows: 11 to 18, then 19 to 26.
    BGridPane cb = new BGridPane(8);
    cb.setHalign(BHalign.left);
    cb.setValign(BValign.top);
    cb.setColumnGap(getColGap());
    
    // Example: a map of 0x0003 checks channels 11 and 12 and leaves the rest unchecked.
    for (int i=LowChan; i<=HighChan; ++i)
    {
      BCheckBox b = new BCheckBox("" + i, isChannelSet(map, i)); 
      channels[i-LowChan] = b; 
      linkTo(b, BCheckBox.selected, setModified);
      cb.add(null, b);
    }
    
    BFlowPane fp = new BFlowPane();
    fp.add(null, new BButton(new All()));
    fp.add(null, new BButton(new Clear()));
    
    BGridPane gp = new BGridPane(1);
    gp.setHalign(BHalign.left);
    gp.setValign(BValign.top);
    gp.add(null, cb);
    gp.add(null, fp);
    
    setContent(gp);
  }
  
  private final double getColGap()
  {
    // The column gap comes from the lexicon with "10" as the default, and text that does not parse
    // also falls back to 10.
    String g = lex.get("rfChanMap.colGap", "10"); 
    try
    {
      return Double.parseDouble(g); 
    }
    catch (Exception e) 
    { 
      e.printStackTrace(); 
      return 10; 
    }
  }
  

  protected BObject doSaveValue( BObject oldValue, Context cx)
  throws CannotSaveException, Exception
  {
    int map = 0;
    for (int i=LowChan; i<=HighChan; ++i)
    {
      BCheckBox c = channels[i-LowChan]; 
      if (c.isSelected())
      {
        // Example: channels 11 and 26 selected set bits 0 and 15, giving 0x8001, which is 32769.
        map |= (0x1 << (i-LowChan));
      }
    }
    
    // An empty selection is rejected instead of saving 0.
    if (map == 0)
    {
      throw new CannotSaveException(lex.getText("rfChanMap.err.none"));
    }
    
    return BInteger.make(map);
  }
  
  class All extends Command
  {
    public All() { super(BRfChannelMapFE.this, lex, "rfChanMap.all"); }

    public CommandArtifact doInvoke()
      throws Exception
    {
      for (int i=0; i<channels.length; ++i)
      {
        channels[i].setSelected(true); 
      }
      return null;
    }
  }
  
  class Clear extends Command
  {
    public Clear() { super(BRfChannelMapFE.this, lex, "rfChanMap.clear"); }
  
    public CommandArtifact doInvoke()
      throws Exception
    {
      for (int i=0; i<channels.length; ++i)
      {
        channels[i].setSelected(false); 
      }
      return null;
    }
  }
  
  protected boolean isChannelSet(int map, int chan)
  {
    // Subtraction binds tighter than shift, so this is `1 << (chan - LowChan)`; channel 11 tests
    // bit 0.
    return (map & (0x1 << chan - LowChan)) != 0;
  }

  /**
   * The range spans 16 channels, so the mask uses only the low 16 bits of the int.
   */
  private static final int LowChan = 11;
  private static final int HighChan = 26;
  
  BCheckBox[] channels = new BCheckBox[HighChan-LowChan+1];

}
