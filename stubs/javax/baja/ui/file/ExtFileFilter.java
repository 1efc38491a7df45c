// Stand-in for the host framework's file chooser filter by file extension.
package javax.baja.ui.file;

public class ExtFileFilter
{
  public ExtFileFilter(String description, String[] extensions)
  {
  }
}
