// Stand-in for the host's Sedona environment: the Sedona home databases and the compiler.
package com.tridium.nsedona.env;

import java.io.File;

import sedona.xml.XElem;
import sedonac.CompilerLog;

public class SedonaEnv
{
  /** Compiles app xml into a .sab file. */
  public File buildApp(XElem appDoc, CompilerLog log)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Compiles a {@code <sedonaCode>} definition into a kits.scode file. */
  public File buildScode(XElem scodeDef, CompilerLog log)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public KitDb kitDb()
  {
    throw new UnsupportedOperationException("not yet");
  }

  public ManifestDb manifestDb()
  {
    throw new UnsupportedOperationException("not yet");
  }

  public PlatformDb platformDb()
  {
    throw new UnsupportedOperationException("not yet");
  }
}
