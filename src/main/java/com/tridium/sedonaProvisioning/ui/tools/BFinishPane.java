/*
 * Shows the progress of provisioning tasks as a four-column grid with one row per task (state
 * icon, summary, spacer, state cell), above a scrolling log text and a hidden restart button.
 * Callers register each task with addTask before reporting on it. updateTaskState makes that task
 * current and sets its icon and label. Percent logging swaps the current task's state cell for a
 * progress bar. taskMap links tasks to their TaskRecord, whose slot name lets the grid replace the
 * state cell in place, and enableRestart shows the button that restarts the device through the
 * context's session.
 */
package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.platform.ui.util.BBox;
import com.tridium.platform.ui.util.BIndentPane;
import com.tridium.platform.ui.util.BTextOutputPane;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;
import com.tridium.ui.theme.Theme;

import java.util.LinkedHashMap;

import javax.baja.gx.BImage;
import javax.baja.job.BJobState;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BProgressBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

/**
 * BFinishPane is a GUI element providing feedback from the finish step.
 */
public class BFinishPane
    extends BEdgePane
    implements ProvCx.IProvLog
{

//////////////////////////////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////////////////////////////

  // BInfo
  public static final Type TYPE = Sys.loadType(BFinishPane.class);
  public Type getType()
  {
    return TYPE;
  }
    
  // Lexicon
  public final static Lexicon lex = Lexicon.make(BFinishPane.class);

  // program icons
  public final static BImage runningIcon  = BImage.make("module://icons/x16/job/running.png");
  public final static BImage canceledIcon = BImage.make("module://icons/x16/job/failed.png");
  public final static BImage successIcon  = BImage.make("module://icons/x16/job/success.png");
  public final static BImage failedIcon   = BImage.make("module://icons/x16/job/failed.png");

//////////////////////////////////////////////////////////////////////////////////////////
// BWidget Management
//////////////////////////////////////////////////////////////////////////////////////////

  class TaskRecord
  {
    // constructor
    public TaskRecord(ProvTask task)
    {
      this.task       = task;
      iconLabel       = new BLabel(stateToIcon(BJobState.unknown));
      stateWidget     = new BLabel(lex.getText("provFinish.notStarted"));
      // The escaped summary is the grid slot name that addTask gives the state cell, so later
      // calls can swap label and progress bar under the same name.
      widgetName      = SlotPath.escape(task.getSummary());
    }

    // icon for state, text for state
    public BImage stateToIcon(BJobState state)
    {
      // Maps by ordinal: 1 gives the running icon, 2 and 3 the canceled icon, 4 success and 5
      // failed; any other ordinal falls through to BImage.NULL, so the row shows no icon.
      switch (state.getOrdinal())
      {
        case 1:  return runningIcon;
        case 2:
        case 3: return canceledIcon;
        case 4:  return successIcon;
        case 5:   return failedIcon;
      }
      return BImage.NULL;
    }

    public String stateToLabel(BJobState state)
    {
      // Only the unknown state gets fixed text; every other state uses its own toString.
      if (state ==  BJobState.unknown) return "not started";
      return state.toString(null);
    }
    
    // widget creation/update
    public void updateState(BJobState state)
    {
      iconLabel.setImage(stateToIcon(state));
      // A progress bar may occupy the cell after percent logging, so a fresh label is put back
      // under the same slot name before the text is set.
      if (!(stateWidget instanceof BLabel))
      {
        owner.taskGrid.set(widgetName, (stateWidget = new BLabel()));
      }
      ((BLabel)stateWidget).setText(stateToLabel(state));
    }

    // data member
    final ProvTask task;
    final BLabel iconLabel;
    final String widgetName;
    BWidget stateWidget;
    final BFinishPane owner = BFinishPane.this;
  }
  
  // Restart Command
  class RestartCommand extends Command
  {
    public CommandArtifact doInvoke() throws Exception
    {
      // Disabled first so a second click cannot start another restart while the session call
      // blocks; once it returns, the button is hidden.
      this.setEnabled(false);
      owner.outPane.append("Restarting device...");
      cx.session().restart();
      owner.outPane.append("DONE!\n\n");
      owner.restart.setVisible(false);
      return null;
    }

    public RestartCommand(ProvCx cx)
    {
      super(BFinishPane.this, Lexicon.make(BFinishPane.class), "provFinish.restart");
      this.cx = cx;
    }
    
    ProvCx cx;
    final BFinishPane owner = BFinishPane.this;
  }
  
//////////////////////////////////////////////////////////////////////////////////////////
// Public API
//////////////////////////////////////////////////////////////////////////////////////////

  public void enableRestart(ProvCx cx)
  {
    restart.setCommand(new RestartCommand(cx), true, true);
    restart.setVisible(true);
  }

  public void addTask(ProvTask task)
  {
    TaskRecord r;
    // Insertion order is kept; adding the same task again replaces its record in the map but still
    // appends another grid row.
    taskMap.put(task, (r = new TaskRecord(task)));
    // Exactly four cells per call fill one row of the four-column grid; a different count would
    // shift every later row.
    taskGrid.add(null, r.iconLabel);
    taskGrid.add(null, new BLabel(task.getSummary()));
    taskGrid.add(null, new BBox(10D, 16D));
    taskGrid.add(r.widgetName, r.stateWidget);
  }

  public void updateTaskState(BJobState state, ProvTask task)
  {
    // The task must have been added with addTask, otherwise no record is found and the call fails.
    TaskRecord r = (TaskRecord)taskMap.get(task);
    // Remembered so percent logging, which receives no task, knows which row's state cell to
    // drive.
    if (curTask != task) curTask = task;
    r.updateState(state);
  }

  public void log(String message)
  {
    if (message != null)
    {
      outPane.append(message + '\n');
    }
  }

  public void log(String message, double percent)
  {
    log(message);
    // Relies on updateTaskState having been called at least once; before that curTask is null and
    // no record matches.
    TaskRecord r = (TaskRecord)taskMap.get(curTask);
    if (!(r.stateWidget instanceof BProgressBar))
    {
      taskGrid.set(r.widgetName, (r.stateWidget = new BProgressBar()));
    }
    BProgressBar bar = (BProgressBar)r.stateWidget;
    // Truncation decides the special cases: -1 makes the bar indeterminate. 99.7 gives 99, so the
    // bar shows 99.7 and stays. 100.0 gives 100, so the cell reverts to a label showing the
    // running state's text.
    int ip = (int)percent;
    if (ip == -1)
    {
      bar.setIndeterminate(true);
    }
    else
    {
      bar.setIndeterminate(false);
      bar.setValue(percent);
    }
    if (ip == 100) r.updateState(BJobState.running);
  }
  
//////////////////////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////////////////////

  // constructor
  public BFinishPane()
  {
    // initialize heading
    BLabel heading = new BLabel(lex.getText("provFinish.review"), Theme.label().getBoldText(), BHalign.left);

    // initialze the task pane
    BIndentPane taskPane = new BIndentPane();
    taskPane.add(heading);
    taskPane.add("");
    taskPane.indent();

    // Four columns match the four cells that addTask appends per task.
    taskGrid = new BGridPane(4);
    taskGrid.setHalign(BHalign.left);
    taskPane.add(taskGrid);

    // main frame around log/restart button
    BEdgePane main = new BEdgePane();
    main.setTop(taskPane);

    // log text with border
    outPane = new BTextOutputPane();
    main.setCenter(new BBorderPane(outPane, 20D, 0D, 10D, 0D));
    // Keeps the latest log line in view as messages are appended.
    outPane.setUseAutoScroll(true);

    // restart (invisible until enableRestart is called)
    BFlowPane finalAction = new BFlowPane(BHalign.center);
    finalAction.add(null, (restart = new BButton()));
    // Stays hidden until enableRestart installs a RestartCommand.
    restart.setVisible(false);

    main.setBottom(finalAction);
    setCenter(new BBorderPane(main, 10D, 10D, 10D, 10D));
  }

  // State
  protected BGridPane taskGrid;
  protected BTextOutputPane outPane;
  protected BButton restart;
  /**
   * Raw map from ProvTask to TaskRecord; lookups use the task objects' own equality.
   */
  protected LinkedHashMap taskMap = new LinkedHashMap();

  private ProvTask curTask;
}
