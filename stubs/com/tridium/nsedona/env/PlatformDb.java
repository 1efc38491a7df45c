// Stand-in for the host's local Sedona platform database (the type of SedonaEnv.platformDb()).
package com.tridium.nsedona.env;

import java.io.File;
import java.util.zip.ZipInputStream;

public class PlatformDb
{
  /** Writes the platform archive (.par) of that id to dest. */
  public void extractPar(String platformId, File dest)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Device uri of the platform's svm file, or null. */
  public String getSvmUri(String platformId)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  public void installPar(ZipInputStream par)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }
}
