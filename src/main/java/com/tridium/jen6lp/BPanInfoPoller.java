package com.tridium.jen6lp;

import java.text.DecimalFormat;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Periodically loads the pan info of each 6lp device on the parent
 * network and collects poll statistics.
 *
 */
public class BPanInfoPoller
  extends BAbstractPanInfoPoller
  implements Runnable
{
/*+ ------------------------------------------------------------ + BEGIN BajaAuto Generated Code + @class=BPanInfoPoller ------------------------------------------------------------ +*/

/*@ $BPanInfoPoller.props(3034373470) 1 $ @*/
/* Generated Property Definitions */
  /** Slot for the {@code enabled} property. */
  public static final Property enabled = newProperty(0, false, null);
  /** Slot for the {@code useChopan} property. */
  public static final Property useChopan = newProperty(0, true, null);
  /** Slot for the {@code desiredPollPeriod} property. */
  public static final Property desiredPollPeriod = newProperty(0, BRelTime.makeMinutes(5), null);
  /** Slot for the {@code statisticsStart} property. */
  public static final Property statisticsStart = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.DEFAULT, null);
  /** Slot for the {@code nodeCount} property. */
  public static final Property nodeCount = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  /** Slot for the {@code averageNodePollTime} property. */
  public static final Property averageNodePollTime = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", BFacets.make(BFacets.make("showSeconds", true),BFacets.make("showMilliseconds", true)));
  /** Slot for the {@code interNodeDelay} property. */
  public static final Property interNodeDelay = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  /** Slot for the {@code busyTime} property. */
  public static final Property busyTime = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  /** Slot for the {@code actualPollPeriod} property. */
  public static final Property actualPollPeriod = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  /** Slot for the {@code debug} property. */
  public static final Property debug = newProperty(0, false, null);
/*@ $BPanInfoPoller.props$ @*/

/*@ $BPanInfoPoller.actions(3034373470) 1 $ @*/
/* Generated Action Definitions */
  /** Slot for the {@code enable} action. */
  public static final Action enable = newAction(0, null);
  /** Slot for the {@code disable} action. */
  public static final Action disable = newAction(0, null);
  /** Slot for the {@code resetStatistics} action. */
  public static final Action resetStatistics = newAction(128, null);
/*@ $BPanInfoPoller.actions$ @*/

/*+ ------------------------------------------------------------ + END BajaAuto Generated Code + ------------------------------------------------------------ +*/

//////////////////////////////////////////////////////////////////
// Properties
//////////////////////////////////////////////////////////////////

/*+ ------------------------------------------------------------ + BEGIN BajaAuto Generated Property Accessors + ------------------------------------------------------------ +*/

/*@ $BPanInfoPoller.enabled$ @*/

/** Get the {@code enabled} property.
 * Whether the poller is polling devices.
 */
public boolean getEnabled() { return getBoolean(enabled); }

/** Set the {@code enabled} property.
 * Whether the poller is polling devices.
 */
public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

/*@ $BPanInfoPoller.useChopan$ @*/

/** Get the {@code useChopan} property. */
public boolean getUseChopan() { return getBoolean(useChopan); }

/** Set the {@code useChopan} property. */
public void setUseChopan(boolean v) { setBoolean(useChopan, v, null); }

/**
 * Time to wait between polling devices over the course of a cycle.
 */
/*@ $BPanInfoPoller.desiredPollPeriod$ @*/

/** Get the {@code desiredPollPeriod} property.
 * Time to wait between polling devices over the course of a cycle.
 */
public BRelTime getDesiredPollPeriod() { return (BRelTime)get(desiredPollPeriod); }

/** Set the {@code desiredPollPeriod} property.
 * Time to wait between polling devices over the course of a cycle.
 */
public void setDesiredPollPeriod(BRelTime v) { set(desiredPollPeriod, v, null); }

//////////////////////////////////////////////////////////////////
// Property - Statistics
//////////////////////////////////////////////////////////////////

/** Get the {@code statisticsStart} property.
 * Timestamp of when the statistics collection was started.
 */
/*@ $BPanInfoPoller.statisticsStart$ @*/
public BAbsTime getStatisticsStart() { return (BAbsTime)get(statisticsStart); }

/** Set the {@code statisticsStart} property.
 * Timestamp of when the statistics collection was started.
 */
/*@ $BPanInfoPoller.statisticsStart$ @*/
public void setStatisticsStart(BAbsTime v) { set(statisticsStart, v, null); }

/**
 * Current count, and average (since given statisticsStart) number 
 * of nodes.  Format is "current=X average=Y"
 */
/*@ $BPanInfoPoller.nodeCount$ @*/

/** Get the {@code nodeCount} property.
 * Current count, and average (since given statisticsStart) number 
 * of nodes.  Format is "current=X average=Y"
 */
public String getNodeCount() { return getString(nodeCount); }

/** Set the {@code nodeCount} property.
 * Current count, and average (since given statisticsStart) number 
 * of nodes.  Format is "current=X average=Y"
 */
public void setNodeCount(String v) { setString(nodeCount, v, null); }

/**
 * Average period that is required to poll a single node.
 */
/*@ $BPanInfoPoller.averageNodePollTime$ @*/

/** Get the {@code averageNodePollTime} property.
 * Average period that is required to poll a single node.
 */
public String getAverageNodePollTime() { return getString(averageNodePollTime); }

/** Set the {@code averageNodePollTime} property.
 * Average period that is required to poll a single node.
 */
public void setAverageNodePollTime(String v) { setString(averageNodePollTime, v, null); }

/**
 * The delay between each node poll.
 */
/*@ $BPanInfoPoller.interNodeDelay$ @*/

/** Get the {@code interNodeDelay} property.
 * The delay between each node poll.
 */
public String getInterNodeDelay() { return getString(interNodeDelay); }

/** Set the {@code interNodeDelay} property.
 * The delay between each node poll.
 */
public void setInterNodeDelay(String v) { setString(interNodeDelay, v, null); }

/**
 * The percentage of the total statistics collection time that the server
 * was actually doing work (polling), as well as the values used in the
 * calculation.  These numbers only reflect the actual poll times.
 */
/*@ $BPanInfoPoller.busyTime$ @*/

/** Get the {@code busyTime} property.
 * The percentage of the total statistics collection time that the server
 * was actually doing work (polling), as well as the values used in the
 * calculation.  These numbers only reflect the actual poll times.
 */
public String getBusyTime() { return getString(busyTime); }

/** Set the {@code busyTime} property.
 * The percentage of the total statistics collection time that the server
 * was actually doing work (polling), as well as the values used in the
 * calculation.  These numbers only reflect the actual poll times.
 */
public void setBusyTime(String v) { setString(busyTime, v, null); }

/**
 * The average time of a full poll cycle since statisticsStart.
 */
/*@ $BPanInfoPoller.actualPollPeriod$ @*/

/** Get the {@code actualPollPeriod} property.
 * The average time of a full poll cycle since statisticsStart.
 */
public String getActualPollPeriod() { return getString(actualPollPeriod); }

/** Set the {@code actualPollPeriod} property.
 * The average time of a full poll cycle since statisticsStart.
 */
public void setActualPollPeriod(String v) { setString(actualPollPeriod, v, null); }

/** Get the {@code debug} property.
 * Send debug messages to standard out.
 */
/*@ $BPanInfoPoller.debug$ @*/
public boolean getDebug() { return getBoolean(debug); }

/** Set the {@code debug} property.
 * Send debug messages to standard out.
 */
/*@ $BPanInfoPoller.debug$ @*/
public void setDebug(boolean v) { setBoolean(debug, v, null); }

//////////////////////////////////////////////////////////////////
// Action - Enable
//////////////////////////////////////////////////////////////////

/** Invoke the {@code enable} action. */
/*@ $BPanInfoPoller.enable()V$ @*/
public void enable() { invoke(enable, null, null); }

//////////////////////////////////////////////////////////////////
// Action - Disable
//////////////////////////////////////////////////////////////////

/** Invoke the {@code disable} action. */
/*@ $BPanInfoPoller.disable()V$ @*/
public void disable() { invoke(disable, null, null); }

//////////////////////////////////////////////////////////////////
// Action - ResetStatistics
//////////////////////////////////////////////////////////////////

/** Invoke the {@code resetStatistics} action. */
/*@ $BPanInfoPoller.resetStatistics()V$ @*/
public void resetStatistics() { invoke(resetStatistics, null, null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

/*@ $BPanInfoPoller.type$ @*/
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BPanInfoPoller.class);

/*+ ------------------------------------------------------------ + END BajaAuto Generated Accessors + ------------------------------------------------------------ +*/

//////////////////////////////////////////////////////////////////
// Constructors
//////////////////////////////////////////////////////////////////

  /**
   * Construct a BPanInfoPoller.
   * 
   */

  public BPanInfoPoller()
  {
    super();
  }
  
  public void doEnable()
  {
    this.setEnabled(true);
  }
  
  public void doDisable()
  {
    this.setEnabled(false);
  }
  
  /**
   * Zeroes all counters and restarts the elapsed-time base, then publishes the zeroed figures at
   * once; computeStatistics increments statsCount before dividing, so this call cannot divide by
   * zero.
   */
  public synchronized void doResetStatistics()
  {
    d("Resetting Statistics...");
    this.startTicks = Clock.ticks();
    this.setStatisticsStart(Clock.time());
    this.totalPollTime = 0;
    this.totalPollCount = 0;
    this.cycleCount = 0;
    this.totalSize = 0;
    this.averagePollTime = 0;
    this.statsCount = 0;
    this.setBusyTime("-");
    this.computeStatistics(this.getNetwork().get6lpDeviceList().length, 0);
  }  
  
  public BSedonaJen6lpAbstractNetwork getNetwork()
  {
    return (BSedonaJen6lpAbstractNetwork)this.getParent();
  }
  
  /**
   * The poll thread starts here only when the station is already at steady state; otherwise
   * atSteadyState starts it.
   */
  public void started() throws Exception
  {
    super.started();
    if (Sys.atSteadyState())
    {
      startThread();
    }
  }
  
  public void atSteadyState() throws Exception
  {
    super.atSteadyState();
    startThread();
  }
  
  public void stopped() throws Exception
  {
    super.stopped();
    stopThread();
  }
  
  /**
   * Stats are reset and any running thread is stopped before the new one starts, so calls from
   * both started and atSteadyState leave one live loop: a loop runs only while it is the current
   * thread, so an old one that has not yet seen its stop ends even though isAlive is set again.
   */
  void startThread()
  {
        this.doResetStatistics();
        this.stopThread();
        this.isAlive = true;
        this.thread = new Thread(this, this.getParent().getName() + ":6lpPanInfoPoller");
        this.thread.start();
  }
  
  /**
   * Clearing isAlive ends the loop at its next check; the interrupt breaks out of a sleep so this
   * happens promptly, and the loop then skips the stack trace because isAlive is false.
   */
  void stopThread()
  {
        this.isAlive = false;
        if (this.thread != null)
        {
            this.thread.interrupt();
        }
  }
  
  public void changed(Property prop, Context cx)
  {   
    super.changed(prop, cx);
    if (!isRunning()) return;
  }  
  
  /**
   * Disabled devices are skipped and add nothing to the counters. A failing load is logged but
   * still timed and counted, so failures are part of the average.
   */
  private final void poll(BSedonaJen6lpDevice d)
  {
      if (!d.getEnabled())
          return;
      d("\npan info poll: " + d);
      long pollStart = Clock.ticks();
      try
      {    
          d.doLoadPanInfo();
      }
      catch (Throwable t)
      {
          t.printStackTrace();
      }  
      long pollEnd = Clock.ticks();     
      // The counters are shared with resetStatistics and computeStatistics.
      synchronized (this)
      {
        this.totalPollCount++;
        this.totalPollTime = this.totalPollTime + (pollEnd - pollStart);
        this.averagePollTime = (double) this.totalPollTime / totalPollCount;     
      }
  }
  
  
  /**
   * Main loop: wait while disabled, while the network is not at steady state, or while it has no
   * devices; otherwise poll every device in turn, pausing desiredPollPeriod after each, then
   * reload the network's pan info.
   */
  public void run()
  {
        int numNodes;
        long sleepTime;
        // The first statistics update comes at least 10 seconds after the thread starts, and later
        // ones at least 10 seconds apart.
        long nextStats = Clock.ticks() + 10000;
        BSedonaJen6lpDevice[] devices = null;
        while (this.isAlive && this.thread == Thread.currentThread())
        {

            try
            {
                if (!this.getEnabled() || !this.getNetwork().atNetworkSteadyState())
                {
                    Thread.sleep(1000);
                    continue;
                }
                // The device list is read once per cycle, so devices added mid-cycle wait for the
                // next cycle.
                devices = this.getNetwork().get6lpDeviceList();
                numNodes = devices.length;
                if (numNodes == 0)
                {
                    Thread.sleep(1000);
                    continue;
                }
                d("numNodes=" + numNodes);
                sleepTime = this.getDesiredPollPeriod().getMillis();
                d("sleep=" + sleepTime);
                for (int x = 0; x < numNodes; x++)
                {
                    // Disabling mid-cycle skips both the remaining polls and their sleeps, so the
                    // cycle ends fast yet still counts as a cycle.
                    if (getEnabled())
                    {
                       poll(devices[x]);
                       Thread.sleep(sleepTime);
                    }
                }
                // Mark a single full cycle has occurred
                this.cycleCount++;
                
                // Now reload the panInfo of the network now that the last 
                // device in the list has been poll'd.
                this.getNetwork().doLoadPanInfo();

                // update statistics
                d("now=" + Clock.ticks() + "; stats=" + nextStats);
                // The first two cycles are left out of the statistics; they begin from the third
                // cycle, once the 10-second interval has passed.
                if ((this.cycleCount > 2) && (Clock.ticks() > nextStats))
                {
                    computeStatistics(numNodes, sleepTime);
                    nextStats = Clock.ticks() + 10*1000;
                }
                d("finished cycle!");
            }
            catch (Throwable t)
            {
                if (this.isAlive)
                    t.printStackTrace();
            }

        }
  }
  
  /**
   * Statistics for statistical node count, average poll time, etc..
   * 
   * @param sleepTime, how long was slept between each node
   */
  protected synchronized void computeStatistics(int numNodes, long sleepTime)
  {
      // Figures are formatted text. Example: 4 nodes now, totalSize 10 over 2 updates gives
      // "current=4 average=5"; totalPollTime 30000 of elapsed 120000 ticks gives "25%
      // (30.0sec/120.0sec)".
      d("Computing paninfo poll stats for " + numNodes + " with sleepTime " + sleepTime + "ms...");
      long elapsedtime = (Clock.ticks() - startTicks);
      this.statsCount++;
      this.totalSize += numNodes;
      this.setNodeCount(toCount(numNodes, this.totalSize));
      this.setAverageNodePollTime(duration(this.averagePollTime));
      this.setInterNodeDelay(duration(sleepTime));
      this.setActualPollPeriod(toCycle(this.cycleCount, elapsedtime));
      // busyTime is left unchanged until at least one poll has taken measurable time.
      if (this.totalPollTime > 0)
      {
          double percent = ((double) this.totalPollTime / (double)elapsedtime);
          this.setBusyTime((int) (percent * 100) + "% (" + duration(this.totalPollTime) + '/' + duration(elapsedtime) + ')');
      }       
  }
  
  private final String toCount(int current, int total)
  {
      return "current=" + current + " average=" + (total / this.statsCount);
  }
  
  /**
   * Average cycle length: total elapsed divided by cycles, in ms under 10 s, otherwise whole
   * seconds; e.g. 3 cycles in 45000 gives "average = 15sec".
   */
  private final String toCycle(int current, long total)
  {
      if (current == 0)
          return "-";
      double d = (double)total / (double)current;
      if (d < 10000)
          return "average = " + (int) d + "ms";
      return "average = " + (int) (d / 1000) + "sec";
  }     
  
  /**
   * Values under 1000 print as whole ms; larger ones print as seconds with one or two decimals,
   * e.g. 1500 gives "1.5sec".
   */
  private final String duration(double t)
  {
      if (t < 1000)
          return timeFormat1.format(t);
      return timeFormat2.format(t / 1000);    
  }         
  
  /**
   * @return icon for this instance.
   */
    @Override
    public BIcon getIcon()
    {
        return icon;
    }      
  
  protected void d(Object obj)
  {
    if (this.getDebug())
        System.out.println(obj);
  }
  
  protected volatile boolean isAlive;
  protected volatile Thread thread;
  protected long startTicks;
  protected long totalPollTime;
  protected int totalPollCount;
  protected int cycleCount;  
  protected int totalSize;
  protected double averagePollTime;
  protected int statsCount;
  protected int lastNodeCount;
  private static final BIcon icon = BIcon.std("monitor.png");
  static final DecimalFormat timeFormat1 = new DecimalFormat("#ms");
  static final DecimalFormat timeFormat2 = new DecimalFormat("0.0#sec");  

}
