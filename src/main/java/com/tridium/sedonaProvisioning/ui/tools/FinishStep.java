package com.tridium.sedonaProvisioning.ui.tools;

import com.tridium.nsedona.sox.BISoxPlatform;
import com.tridium.sedonaProvisioning.ProvCx;
import com.tridium.sedonaProvisioning.ProvTask;
import com.tridium.ui.wizard.step.BWizardButtonMode;
import com.tridium.ui.wizard.step.CannotCommitException;
import com.tridium.ui.wizard.step.ICommitLog;
import com.tridium.ui.wizard.step.IWidgetWizardView;
import com.tridium.ui.wizard.step.IWizardView;
import com.tridium.ui.wizard.step.StepArtifact;
import com.tridium.ui.wizard.step.StepModel;
import com.tridium.ui.wizard.step.WidgetUiHandler;
import com.tridium.ui.wizard.step.WizardStep;
import com.tridium.util.ThrowableUtil;

import javax.baja.job.BJobState;
import javax.baja.sys.Context;
import javax.baja.util.Array;

/**
 * Last wizard step: gathers tasks from all earlier steps and runs them on a background thread when
 * committed.
 */
public class FinishStep
  extends ToolWizardStep
{
////////////////////////////////////////////////////////////////
// Public
////////////////////////////////////////////////////////////////
  
  /** 
   * Subclass should overide to provide presentation header
   */
  protected String header()
  {
    return "Finish Wizard";
  }

  /** 
   * Subclass should overide to provide presentation details
   */
  protected String description()
  {
    return "Review wizard tasks and execute";
  }


  /** 
   * Mark the device needs to be restarted
   * to complete the provisioning steps.
   */
  public final void restartRequired()
  {
    setRestartRequired(true);
  }

  /** 
   * Set weather the device needs to be restarted
   * to complete the provisioning steps.
   */
  public final void setRestartRequired(boolean restartRequired)
  { 
    this.restartRequired = restartRequired;
  }

////////////////////////////////////////////////////////////////
// Task Initialization
////////////////////////////////////////////////////////////////

  /** 
   * Get any tasks to be executed before all other tasks.
   */
  protected ProvTask[] getInitTasks()
  {
    return new ProvTask[0];
  }
  
  /** 
   * Get any tasks that must be executed post other tasks.
   * Returns empty array by default.
   */
  protected ProvTask[] getCleanupTasks()
  {
    return new ProvTask[0];
  }
  
////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public FinishStep(BToolWizard toolWizard, ProvCx pcx)
  {
    super(toolWizard);
    
    addCommit(new Commit(pcx));
  }

////////////////////////////////////////////////////////////////
// UI Handle
////////////////////////////////////////////////////////////////
  
  protected WidgetUiHandler makeUiHandler()
  {
    return new FinishUiHandler();
  }
  
  class FinishUiHandler extends WidgetUiHandler
  {
    
    @Override
    public StepArtifact create(WizardStep step, 
                               StepModel model,
                               IWizardView view,
                               Context cx)
    {
      // set the content
      finish = new BFinishPane();
      
      // ask each previous step for any Tasks, and add to Finish Page
      StepArtifact[] artifacts = model.getStepArtifactHistory().getStepArtifacts();
      // The task list is rebuilt each time the page is created, replacing anything from an earlier
      // visit.
      tasks = new Array<ProvTask>(ProvTask.class);
      
      // add in the initial tasks
      ProvTask[] initTasks = getInitTasks();
      // The order is init tasks, then each earlier ToolWizardStep in history order, then cleanup
      // tasks; execution follows this order.
      tasks.addAll(initTasks);
      
      for(int i=0; i < artifacts.length; ++i)
      {
        WizardStep s = artifacts[i].getStep();
        // History steps that are not ToolWizardStep add no tasks.
        if (s instanceof ToolWizardStep)
        {
          ProvTask[] t = ((ToolWizardStep)s).getTasks();
          tasks.addAll(t);
        }
      }

      // add in the finish tasks
      tasks.addAll(getCleanupTasks());

      for(int i=0; i < tasks.size(); ++i)
        finish.addTask(tasks.get(i));

      ((IWidgetWizardView)view).setWizardContent(finish);
      return new WidgetStepArtifact(step, finish);
    }
    
    
    /**
     * Returning false makes the page be created again instead of restored.
     */
    public boolean restoreFromNext(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
    {
      // don't restore at finish page
      return false;
    }

    public boolean restoreFromBack(StepArtifact artifact, StepModel model, IWizardView view, Context cx)
    {
      // return to non finish page - not possible
      throw new IllegalStateException("finish must be last step");
    }
  }

////////////////////////////////////////////////////////////////
// Execute Commit
////////////////////////////////////////////////////////////////

  class Commit
    implements ICommit
  {

    public Commit(ProvCx pcx)
    {
      this.pcx = pcx;
    }
    
    
    public void commit(final StepArtifact artifact, StepModel model, final IWizardView view, ICommitLog log, Context cx)
      throws CannotCommitException
    {
      // disable finish
      artifact.getStep().setOverrideMode(BWizardButtonMode.none);
      
      // start listening for progress updates
      pcx.addLog(finish);

      // kick off async thread
      Runnable r = new Runnable()
      {
        public final void run() // run the tasks
        {
          try
          {
            for(int i=0; i < tasks.size(); ++i)
            {
              // execute tasks
              ProvTask task = tasks.get(i);
              finish.updateTaskState(BJobState.running, task);
              try
              {
                task.execute(pcx);
              }
              catch(Exception e)
              {
                finish.updateTaskState(BJobState.failed, task);
                // The failed task is marked, then the exception is rethrown so later tasks do not
                // run and the run ends as "Failed".
                throw e;
              }
              finish.updateTaskState(BJobState.success, task);
            }
            
            // The restart notice appears only after every task has succeeded.
            if (restartRequired)
            {
              pcx.log("");
              pcx.log("        !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
              pcx.log("        ! Restart the device to complete provisioning !");
              pcx.log("        !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
              finish.enableRestart(pcx);
            }

            pcx.log("\nFinished\n");


            BISoxPlatform plat = pcx.session().getPlatform();

            // notify the platform of the updated app
            if (pcx.getAppFileOrd() != null)
            {
              plat.appUpdated(pcx.getAppFileOrd()); 
            }

          }
          catch(Exception e)
          {
            String msg = ThrowableUtil.dumpToString(e);
            pcx.log(msg);
            pcx.log("\nFailed\n");
          }
          finally
          {
            // Runs on success or failure so the user can always leave the wizard.
            view.update(BWizardButtonMode.cancel);
            pcx.removeLog(finish);
          }
        }
      };
      // Tasks run off the calling thread, and commit returns before they finish.
      Thread t = new Thread(r);

      t.start();
    } 
    
    private final ProvCx pcx;
  
  }
  
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
  
  protected BFinishPane finish;
  protected Array<ProvTask> tasks;
  protected boolean restartRequired;
}
