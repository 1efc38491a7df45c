// Stand-in for the host framework's one-line text field; textModified fires when the user edits the text.
package javax.baja.ui;

import javax.baja.sys.Topic;

public class BTextField
  extends BWidget
{
  public static final Topic textModified = newTopic(0, null);

  public BTextField(String text, int columns)
  {
    this.text = text;
    this.columns = columns;
  }

  public String getText() { return text; }

  /** Sets the text without firing textModified (that is for user edits). */
  public void setText(String text) { this.text = text; }

  public void setEditable(boolean editable) { this.editable = editable; }

  private String text;
  private final int columns;
  private boolean editable = true;
}
