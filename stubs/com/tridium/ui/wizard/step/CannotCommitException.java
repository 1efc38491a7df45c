// Stand-in for the host framework's error of a wizard commit that failed.
package com.tridium.ui.wizard.step;

public class CannotCommitException
  extends Exception
{
}
