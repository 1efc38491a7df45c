// Stand-in for the host framework's session interface (a connection to a remote host).
package javax.baja.naming;

public interface BISession
{
}
