package com.tridium.jen6lp;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Abstract base for PAN info pollers with an enable switch and a desired poll period.
 */
public abstract class BAbstractPanInfoPoller extends BComponent {
  /**
   * Registers this abstract class with the type system, so subclasses share a common supertype for
   * lookup and casting.
   */
  public static final Type TYPE = Sys.loadType(BAbstractPanInfoPoller.class);
  public abstract Type getType();
  public abstract boolean getEnabled();
  public abstract void setEnabled(boolean v);
  /**
   * The period a subclass would like to poll at; this class does not enforce it.
   */
  public abstract BRelTime getDesiredPollPeriod();
  public abstract void setDesiredPollPeriod(BRelTime val);
}
