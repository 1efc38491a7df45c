// Stand-in for the Sedona library's kit type (the project only passes it from Kit.type to SoxClient.queryService).
package sedona;

public class Type
{
}
