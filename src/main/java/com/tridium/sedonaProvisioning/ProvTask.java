package com.tridium.sedonaProvisioning;

/**
 * ProvTask defines a generic task to be executed later.
 *
 */
public interface ProvTask
{

////////////////////////////////////////////////////////////////
// ProvTask
////////////////////////////////////////////////////////////////

  /** Returns a one line summary of the task. */
  public String getSummary();

  /** Execute the task. Throw exception if task fails */
  public void execute(ProvCx pcx)
    throws Exception;

}
