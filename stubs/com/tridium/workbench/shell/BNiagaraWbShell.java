// Stand-in for the host workbench's main window shell: it resolves a target, opens a view, tool or field editor on it through the agents.
package com.tridium.workbench.shell;

import com.tridium.nsedona.sox.DeviceFolder;
import com.tridium.nsedona.sys.BSedonaComponent;
import com.tridium.sys.station.Station;
import com.tridium.workbench.wizard.BWizardView;

import java.lang.reflect.Method;
import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.HyperlinkInfo;
import javax.baja.ui.file.BFileChooser;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbView;

public class BNiagaraWbShell
  extends BWbShell
{
  /** The shell's shared file chooser, made when first needed. */
  public BFileChooser fileChooser;

  /** A new running shell (its views are started when shown). */
  public BNiagaraWbShell()
  {
    Sys.start(this);
  }

  public void hyperlink(HyperlinkInfo info)
  {
    try
    {
      open(info.ord.toString(), null);
    }
    catch (Exception e)
    {
      BDialog.error(this, "cannot open " + info.ord, e);
    }
  }

  /**
   * Opens ord (a slot path of the station, "sox:<ip>|slot:paninfo", or any ord; a "|view:<type>" query names the view)
   * with the given type, else the first view registered on the target, else the open widget if it takes the target. A view
   * or field editor loads the target; another widget (e.g. a directory table) is loaded through its load(value, Context).
   * A named view (or tool) must be one of the target's agents.
   */
  public BWidget open(String ord, String typeSpec)
    throws Exception
  {
    int v = ord.lastIndexOf("|view:");
    if (v >= 0)
    {
      typeSpec = ord.substring(v + 6);
      ord = ord.substring(0, v);
    }
    BObject target = resolve(ord);
    Type t = typeSpec != null ? Sys.getRegistry().getType(typeSpec) : defaultView(target);
    if (t == null && typeSpec == null && load(getView(), target) != null) t = getView().getType();
    if (t == null) throw new IllegalArgumentException(typeSpec == null ? "no view on " + target.getType() : "unknown type " + typeSpec);
    if (typeSpec != null && BWbView.class.isAssignableFrom(t.getTypeClass()) && target.getAgents(null).filter(AgentFilter.is(t)).size() == 0)
      throw new IllegalArgumentException("no such view " + typeSpec + " on " + target.getType());
    BWidget w = (BWidget)t.getInstance();
    Method m = load(w, target);
    if (!(w instanceof BWbView || w instanceof BWbFieldEditor || m != null)) throw new IllegalArgumentException(t + " cannot show " + target.getType());
    BWidget old = getView();
    if (old instanceof BWbView) ((BWbView)old).deactivated();
    this.ord = ord;
    this.target = target;
    setChild("view", w);
    if (w instanceof BWbView) ((BWbView)w).loadValue(target, null);
    else if (w instanceof BWbFieldEditor) ((BWbFieldEditor)w).loadValue(target);
    else m.invoke(w, target, null);
    return w;
  }

  /** The widget's load(value, Context) that takes the target, or null. */
  private static Method load(BWidget w, BObject target)
  {
    if (w != null)
      for (Method m : w.getClass().getMethods())
        if (m.getName().equals("load") && m.getParameterTypes().length == 2 && m.getParameterTypes()[0].isInstance(target)) return m;
    return null;
  }

  /** Saves the open field editor's value into the property it was opened on (as a property sheet does). */
  public BObject save()
    throws Exception
  {
    BObject value = ((BWbFieldEditor)getView()).saveValue();
    int i = ord.lastIndexOf('/');
    ((BComplex)resolve(i <= 0 ? "/" : ord.substring(0, i))).set(ord.substring(i + 1), (javax.baja.sys.BValue)value);
    return value;
  }

  public BWidget getView() { return (BWidget)get("view"); }
  public BObject getTarget() { return target; }
  public String getOrd() { return ord; }

  public static BObject resolve(String ord)
    throws Exception
  {
    if (ord.startsWith("/")) return Station.resolve(ord);
    int s = ord.indexOf("|slot:");
    if (ord.startsWith("sox:") && s > 0)
    {
      if (!ord.substring(s + 6).replace("/", "").equals("paninfo")) throw new IllegalArgumentException("no proxy for " + ord);
      return BSedonaComponent.makePanInfo(new DeviceFolder(ord.substring(4, s)));
    }
    return BOrd.make(ord).get();
  }

  /** The first view registered on the target, else the shell's file view on a file; wizards (tools) are opened only by name. */
  private static Type defaultView(BObject target)
  {
    AgentList a = target.getAgents(null);
    for (int i = 0; i < a.size(); ++i)
    {
      Class c = a.get(i).getAgentType().getType().getTypeClass();
      if (BWbView.class.isAssignableFrom(c) && !BWizardView.class.isAssignableFrom(c)) return a.get(i).getAgentType().getType();
    }
    return target instanceof BIFile && !((BIFile)target).isDirectory() ? BFileView.TYPE : null;
  }

  private String ord;
  private BObject target;
}
