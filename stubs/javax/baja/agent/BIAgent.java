// Stand-in for the host framework's agent interface (views, tools and editors registered on types).
package javax.baja.agent;

import javax.baja.sys.Type;

public interface BIAgent
{
  Type getType();
}
