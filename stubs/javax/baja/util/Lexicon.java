// Stand-in for the host framework's per-module text lexicon (reads /<module>/module.lexicon).
package javax.baja.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.HashMap;
import javax.baja.sys.Sys;

public class Lexicon
{
  /** The module of the class's type. */
  public static Lexicon make(Class c)
  {
    return make(Sys.loadType(c).getModuleName());
  }

  public static synchronized Lexicon make(String module)
  {
    Lexicon lex = cache.get(module);
    if (lex == null) cache.put(module, lex = new Lexicon(module));
    return lex;
  }

  public Lexicon(String module)
  {
    this.module = module;
    InputStream in = Lexicon.class.getResourceAsStream("/" + module + "/module.lexicon");
    if (in == null) return;
    try
    {
      BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
      try
      {
        for (String line; (line = r.readLine()) != null; )
        {
          line = line.trim();
          int eq = line.indexOf('=');
          if (line.startsWith("#") || eq < 0) continue;
          map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
      }
      finally
      {
        r.close();
      }
    }
    catch (Exception e)
    {
      throw new RuntimeException("cannot read lexicon of " + module, e);
    }
  }

  /** The value, or null when the key is missing. */
  public String get(String key)
  {
    return map.get(key);
  }

  public String get(String key, String def)
  {
    String v = map.get(key);
    return v == null ? def : v;
  }

  /** The value, or the key itself when missing, so a missing key shows. */
  public String getText(String key)
  {
    return get(key, key);
  }

  public String getText(String key, Object[] args)
  {
    return MessageFormat.format(getText(key), args);
  }

  public final String module;
  private final HashMap<String, String> map = new HashMap<String, String>();
  private static final HashMap<String, Lexicon> cache = new HashMap<String, Lexicon>();
}
