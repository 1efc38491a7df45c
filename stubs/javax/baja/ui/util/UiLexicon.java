// Stand-in for the host framework's lexicon of the bajaui module (reads /bajaui/module.lexicon).
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
  extends Lexicon
{
  public static synchronized UiLexicon bajaui()
  {
    if (bajaui == null) bajaui = new UiLexicon("bajaui");
    return bajaui;
  }

  private UiLexicon(String module)
  {
    super(module);
  }

  private static UiLexicon bajaui;
}
