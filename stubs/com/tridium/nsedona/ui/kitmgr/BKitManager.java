// Stand-in for the host's kit manager widget: a check box per kit choice (the kit db's kits and the device's), editing a KitManagerModel in place.
package com.tridium.nsedona.ui.kitmgr;

import com.tridium.nsedona.env.KitDb;
import com.tridium.nsedona.kitmgr.KitManagerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;

public class BKitManager
  extends BWidget
{
  /** Fired when the kit selection changes. */
  public static final Topic kitModelUpdated = newTopic(0, null);

  /** Offers the kit db's kits and the chosen kits the db lacks; the chosen ones start checked. */
  public BKitManager(KitManagerModel model)
  {
    this.model = model;
    KitDb.KitSummary[] sel = model.commit();
    ArrayList all = new ArrayList(Arrays.asList(model.choices()));
    for (int i = 0; i < sel.length; ++i)
      if (indexOf(all, sel[i]) < 0) all.add(sel[i]);
    for (int i = 0; i < all.size(); ++i)
    {
      KitDb.KitSummary s = (KitDb.KitSummary)all.get(i);
      Choice c = new Choice(s, indexOf(Arrays.asList(sel), s) >= 0);
      choices.add(c);
      add(null, new BCheckBox(c));
    }
  }

  private static int indexOf(List l, KitDb.KitSummary s)
  {
    for (int i = 0; i < l.size(); ++i)
    {
      KitDb.KitSummary k = (KitDb.KitSummary)l.get(i);
      if (k.name().equals(s.name()) && k.checksum() == s.checksum()) return i;
    }
    return -1;
  }

  /** True when the selection requires rebuilding kits.scode. */
  public boolean isScodeRebuildNeeded()
  {
    return model.isScodeRebuildNeeded();
  }

  /** One kit version: checking it chooses it (and unchecks the others of that name), unchecking drops the kit. */
  class Choice
    extends ToggleCommand
  {
    Choice(KitDb.KitSummary s, boolean on)
    {
      super(BKitManager.this, s.name() + " " + s.version() + " " + Integer.toHexString(s.checksum()));
      this.s = s;
      setSelected(on);
    }

    public CommandArtifact doInvoke()
    {
      for (int i = 0; i < choices.size() && isSelected(); ++i)
      {
        Choice c = (Choice)choices.get(i);
        if (c != this && c.s.name().equals(s.name())) c.setSelected(false);
      }
      model.select(s.name(), isSelected() ? s : null);
      fire(kitModelUpdated, null, null);
      return null;
    }

    final KitDb.KitSummary s;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKitManager.class);

  private final KitManagerModel model;
  private final ArrayList choices = new ArrayList();
}
