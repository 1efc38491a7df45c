// Stand-in for the host framework's log a wizard commit writes to.
package com.tridium.ui.wizard.step;

public interface ICommitLog
{
}
