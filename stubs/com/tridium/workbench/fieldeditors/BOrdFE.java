// Stand-in for the host workbench's ord field editor: the ord as text in a text field.
package com.tridium.workbench.fieldeditors;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Topic;
import javax.baja.ui.BTextField;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BOrdFE
  extends BWbFieldEditor
{
  /** Fired on every edit of the text. */
  public static final Topic textModified = newTopic(0, null);

  public BOrdFE()
  {
    setContent(field);
    linkTo(field, BTextField.textModified, textModified);
    linkTo(field, BTextField.textModified, setModified);
  }

  public BTextField getTextField() { return field; }

  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
    field.setText(value.toString());
  }

  protected BObject doSaveValue(BObject oldValue, Context cx)
    throws Exception
  {
    return BOrd.make(field.getText());
  }

  private final BTextField field = new BTextField("", 40);
}
