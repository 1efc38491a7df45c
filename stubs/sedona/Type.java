// Stand-in for the Sedona library's kit type (the project only passes it from Kit.type to SoxClient.queryService).
package sedona;

public class Type
{
  public Type(String qname)
  {
    this.qname = qname;
  }

  /** "kit::Name", as an app's comp elements name their type. */
  public final String qname;
}
