// Stand-in for the host workbench's manager view: the learn (discovery) table above the database table, and the command buttons.
package javax.baja.workbench.mgr;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BButton;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.util.BTitlePane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.view.BWbComponentView;

public abstract class BAbstractManager
  extends BWbComponentView
{
  /** Both are asked for when the manager loads, after the subclass constructor has run. */
  protected abstract MgrModel makeModel();
  protected abstract MgrController makeController();

  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
    mgrModel = makeModel();
    mgrController = makeController();
    mgrTable = new BTable(mgrModel);
    learnTable = new BTable(learn);
    Lexicon lex = Lexicon.make("bajaui");
    BFlowPane buttons = new BFlowPane();
    for (int i = 0; i < mgrController.getCommands().length; ++i) buttons.add(null, new BButton(mgrController.getCommands()[i]));
    BEdgePane p = new BEdgePane();
    if (buttons.getChildren(BButton.class).length > 0) p.setTop(BTitlePane.makePane(lex.getText("mgr.discovered"), learnTable));
    p.setCenter(BTitlePane.makePane(lex.getText("mgr.database"), mgrTable));
    p.setBottom(buttons);
    setContent(p);
  }

  public MgrModel getModel() { return mgrModel; }
  public MgrController getController() { return mgrController; }
  public MgrLearn getLearn() { return learn; }
  public BTable getTable() { return mgrTable; }
  public BTable getLearnTable() { return learnTable; }

  private final MgrLearn learn = new MgrLearn();
  private MgrModel mgrModel;
  private MgrController mgrController;
  private BTable mgrTable;
  private BTable learnTable;
}
