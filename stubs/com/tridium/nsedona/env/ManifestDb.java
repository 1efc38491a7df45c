// Stand-in for the host's local Sedona kit manifest database.
package com.tridium.nsedona.env;

import java.io.InputStream;

import sedona.KitPart;
import sedona.manifest.KitManifest;
import sedona.platform.PlatformManifest;

public class ManifestDb
{
  public KitManifest extractManifest(KitPart part)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** Installs one manifest xml read from in (not closed). */
  public void installManifest(InputStream in, boolean flag)
    throws Exception
  {
    throw new UnsupportedOperationException("not yet");
  }

  /** True: all manifests go in one m:m.zip; false: one m:<part>.xml zip per kit. */
  public static boolean isSingleZipTransfer(PlatformManifest pm)
  {
    throw new UnsupportedOperationException("not yet");
  }
}
