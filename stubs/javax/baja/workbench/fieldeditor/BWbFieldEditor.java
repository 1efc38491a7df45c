// Stand-in for the host workbench's field editor: a widget that loads a value, edits it and saves it back.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.workbench.CannotSaveException;

public abstract class BWbFieldEditor
  extends BWidget
{
  /** Marks the editor modified (a link target for edits in its widgets). */
  public static final Action setModified = newAction(0, null);
  public void doSetModified() { modified = true; }

  public void loadValue(BObject value)
  {
    this.value = value;
    try
    {
      doLoadValue(value, null);
    }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new RuntimeException(e); }
    modified = false;
  }

  /** The base has nothing to build; the value is held by loadValue. */
  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
  }

  public BObject saveValue()
    throws Exception
  {
    value = doSaveValue(value, null);
    modified = false;
    return value;
  }

  protected abstract BObject doSaveValue(BObject oldValue, Context cx)
    throws CannotSaveException, Exception;

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  public void setContent(BWidget content) { setChild("content", content); }

  private BObject value;
  private boolean modified;
  private boolean readonly;
}
