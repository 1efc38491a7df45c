/*
 * Workbench view for a SOX platform that lists the provisioning tools offered for it, together
 * with the platform's schema. doLoadValue opens a platform session, reads the version info and the
 * platform manifest, and builds a vertical split with the tools table above the schema table. A
 * red warning label is added on top when no manifest is available. ToolsModel keeps the
 * BISoxPlatformTool agents whose isToolForPlatform accepts the manifest. ToolsController opens a
 * double-clicked tool as a view on the same nav node. The session is closed when the view
 * deactivates.
 */
package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.nsedona.sox.BISoxPlatform;
import com.tridium.nsedona.sox.PlatformSession;
import com.tridium.sedonaProvisioning.BISoxPlatformTool;
import com.tridium.ui.theme.Theme;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.HyperlinkInfo;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BOrientation;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BSplitPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.util.BTitlePane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Array;
import javax.baja.util.Lexicon;
import javax.baja.workbench.view.BWbView;

import sedona.platform.PlatformManifest;
import sedona.sox.VersionInfo;

public class BToolsView
  extends BWbView
{


////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToolsView.class);

  /**
   * Package-wide lexicon; here it supplies the missing manifest warning text.
   */
  static final Lexicon lex = Lexicon.make(BToolsView.class);

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  @Override
  public void deactivated()
  {
    // Closes the session opened by the latest doLoadValue; it is null if no value was ever loaded.
    if (session != null)
      session.close();
    super.deactivated();
  }

////////////////////////////////////////////////////////////////
// Load Value
////////////////////////////////////////////////////////////////

  @Override
  protected void doLoadValue(BObject val, Context cx)
    throws Exception
  {
    // The view only works on values that are BISoxPlatform; any other value fails this cast.
    BISoxPlatform plat = (BISoxPlatform)val;
    
    // create session
    session = plat.openPlatformSession(null);

    // versions
    VersionInfo vi = session.getVersionInfo();

    // platform manifest
    PlatformManifest manifest = session.getPlatformManifest();

    // build the schema table
    BTable schemaTable = new BTable(new SchemaModel(vi));
    // The title pane names the platform by its platformId in parentheses after "Schema".
    BTitlePane schemaPane = BTitlePane.makePane("Schema (" + vi.platformId + ')', schemaTable, "kits");
    
    // check if component manifests supported
    BEdgePane p = new BEdgePane();
    // A null manifest is still passed to ToolsModel below, so each tool decides for itself whether
    // it applies; BToolWizard, for one, accepts null.
    if (manifest == null)
    {
      // The platform id is substituted as the first argument of the lexicon text.
      String s = lex.getText("ToolsView.missingPlat", new Object[] { vi.platformId } );
      BLabel label = new BLabel(s);
      label.setForeground(BColor.red.toBrush());
      label.setFont(Theme.label().getBoldText());
      label.setHalign(BHalign.left);
      p.setTop(new BBorderPane(label, 10, 0, 10, 10));
    }

    // add the tools data
    String navDis = ((BINavNode)val).getNavDisplayName(cx);
    // Rows come from ToolsModel and double clicks are handled by ToolsController.
    BTable table = new BTable(new ToolsModel(manifest, cx), new ToolsController());
    
    BSplitPane split = new BSplitPane(BOrientation.vertical, 30); 
    split.setWidget1(BTitlePane.makePane( navDis, table, "tools"));
    split.setWidget2(schemaPane);
    
    // The split fills the center, leaving the top edge free for the warning label.
    p.setCenter(split);
    setContent(p);
  }
////////////////////////////////////////////////////////////////
// ToolsController
////////////////////////////////////////////////////////////////

  class ToolsController
    extends TableController
  {
    protected void cellDoubleClicked(BMouseEvent event,
                                     int row, int column)
    {
      // Uses the view's current value, the platform node, as the base of the tool's ord.
      BINavNode val = (BINavNode)getCurrentValue();
      BOrd ord = val.getNavOrd();
      // Each row's subject is the TypeInfo stored by ToolsModel, so the row index maps straight to
      // a tool type.
      TypeInfo ti = (TypeInfo)getModel().getSubject(row);
      // The tool type's string form follows "view:", so the same node opens in that tool's view.
      ord = BOrd.make(ord, "view:" + ti);
      // The mouse event goes along with the ord so the shell can take the click into account when
      // it opens the view.
      getWbShell().hyperlink(new HyperlinkInfo(ord, event));
    }
  }

////////////////////////////////////////////////////////////////
// ToolsModel
////////////////////////////////////////////////////////////////

  class ToolsModel
    extends TableModel
  {

    /**
     * Builds the tool list once, when the model is created, so the rows stay fixed for this load.
     */
    public ToolsModel(PlatformManifest manifest, Context cx)
    {
      this.cx = cx;

      // resolve all the BISoxPlatformTool implemenations
      AgentList list = getCurrentValue().getAgents(cx).filter(AgentFilter.is(BISoxPlatformTool.TYPE));
      Array<TypeInfo> buf = new Array<TypeInfo>(TypeInfo.class);
      for(int i=0; i<list.size(); ++i)
      {
        AgentInfo info = list.get(i);
        BISoxPlatformTool tool = (BISoxPlatformTool)info.getInstance();
        // Each agent instance decides from the manifest, possibly null, whether it belongs in the
        // list.
        if (tool.isToolForPlatform(manifest))
          buf.add(tool.getType().getTypeInfo());
      }
      // Trimming gives an array sized to the accepted tools, so getRowCount equals the number of
      // tools listed.
      tools = buf.trim();
    }

    public Object getSubject(int row) { return tools[row]; }

    public int getRowCount() { return tools.length; }

    /**
     * Column 0 holds the tool name and column 1 its description.
     */
    public int getColumnCount() { return 2; }

    public String getColumnName(int col)
    {
      switch(col)
      {
        case 0:  return uiLex.getText("nav.name");
        case 1:  return uiLex.getText("nav.description");
      }
      // Any column other than 0 or 1 gets "?" as its header.
      return "?";
    }

    public Object getValueAt(int row, int col)
    {
      switch(col)
      {
        case 0:  return tools[row].getDisplayName(cx);
        // The description is read from the tool type's own lexicon under "<typeName>.viewDesc"; a
        // type named X uses the key "X.viewDesc".
        case 1:  return tools[row].getLexicon(cx).get(tools[row].getTypeName() + ".viewDesc");
      }
      return "?";
    }
    
    public BImage getRowIcon(int row)
    {
      // The row icon is the tool type's icon, resolved with the same context as the text.
      return BImage.make(tools[row].getIcon(cx));
    }
    private TypeInfo[] tools;
    private Context cx;
    private Lexicon uiLex = UiLexicon.bajaui();
  }

  /**
   * Opened in doLoadValue and closed in deactivated.
   */
  private PlatformSession session;
}
