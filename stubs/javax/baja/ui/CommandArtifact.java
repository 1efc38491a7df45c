// Stand-in for the host framework's undoable result of a command.
package javax.baja.ui;

public interface CommandArtifact
{
}
