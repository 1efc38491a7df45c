// Stand-in for the Sedona library's environment statics (home directory and version).
package sedona;

import java.io.File;

public class Env
{
  /** Sedona home: the -Dsedona.home setting, else the example home under stubs/. */
  public static File home = new File(System.getProperty("sedona.home", "stubs/sedona/home"));

  /** Version of this Sedona library. */
  public static String version = "1.2.28";
}
