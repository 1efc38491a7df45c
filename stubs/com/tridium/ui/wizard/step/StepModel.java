// Stand-in for the host framework's wizard model: it walks the steps chained by setNext, keeping a history of their artifacts.
package com.tridium.ui.wizard.step;

import java.util.ArrayList;
import javax.baja.sys.Context;

public class StepModel
{
  public static StepModel make(WizardStep first)
  {
    return new StepModel(first);
  }

  private StepModel(WizardStep first)
  {
    this.first = first;
  }

////////////////////////////////////////////////////////////////
// Walk (called by the wizard's view model)
////////////////////////////////////////////////////////////////

  /** Shows the first step. */
  public void start(IWizardView view, Context cx)
  {
    history.clear();
    forward.clear();
    enter(first, view, cx);
  }

  /** Validates the current step, then shows its next step: restored from an earlier visit when its handler agrees, else created. */
  public void next(IWizardView view, Context cx)
  {
    StepArtifact cur = current();
    validate(cur, view, cx);
    if (cur.getStep().next == null) throw new IllegalStateException("no next step");
    history.backward = false;
    enter(cur.getStep().next, view, cx);
  }

  /** Shows the previous step again (its handler restores it, or it is created again). */
  public void back(IWizardView view, Context cx)
  {
    if (history.size() < 2) throw new IllegalStateException("no previous step");
    history.backward = true;
    forward.add(0, history.pop());
    StepArtifact prev = history.pop();
    shown = prev.getStep();
    depth = history.size();
    if (!prev.getStep().handler.restoreFromBack(prev, this, view, cx))
      prev = prev.getStep().handler.create(prev.getStep(), this, view, cx);
    history.push(prev);
    update(view);
  }

  /** Validates the current step, then runs the commits of every visited step in order. */
  public void finish(IWizardView view, Context cx)
    throws CannotCommitException
  {
    validate(current(), view, cx);
    StepArtifact[] a = history.getStepArtifacts();
    for (int i = 0; i < a.length; ++i)
      for (int j = 0; j < a[i].getStep().commits.size(); ++j)
        ((WizardStep.ICommit)a[i].getStep().commits.get(j)).commit(a[i], this, view, null, cx);
  }

  /**
   * Re-applies the shown step's button mode and next chain to the view (also while its page is being made).
   * One update at a time: a step's loader thread and the walk both update, and the last to read applies last.
   */
  public synchronized void update(IWizardView view)
  {
    WizardStep s = shown;
    BWizardButtonMode m = s.overrideMode;
    view.update(m != null ? m : BWizardButtonMode.make(depth > 0, s.next != null));
  }

  public History getStepArtifactHistory() { return history; }

  private StepArtifact current()
  {
    StepArtifact[] a = history.getStepArtifacts();
    if (a.length == 0) throw new IllegalStateException("wizard not started");
    return a[a.length - 1];
  }

  private void validate(StepArtifact a, IWizardView view, Context cx)
  {
    ArrayList v = a.getStep().validators;
    for (int i = 0; i < v.size(); ++i)
      ((WizardStep.IValidator)v.get(i)).validate(a, this, view, cx);
  }

  private void enter(WizardStep step, IWizardView view, Context cx)
  {
    StepArtifact a = null;
    if (!forward.isEmpty() && ((StepArtifact)forward.get(0)).getStep() == step)
    {
      a = (StepArtifact)forward.remove(0);
      if (!step.handler.restoreFromNext(a, this, view, cx)) a = null;
    }
    else forward.clear();
    shown = step;
    depth = history.size();
    if (a == null) a = step.handler.create(step, this, view, cx);
    history.push(a);
    update(view);
  }

  final WizardStep first;
  private volatile WizardStep shown;
  private volatile int depth;
  private final History history = new History();
  private final ArrayList forward = new ArrayList();

  /** The artifacts of the visited steps up to the current one, in order, and the direction of the last move. */
  public static class History
  {
    public synchronized StepArtifact[] getStepArtifacts()
    {
      return (StepArtifact[])artifacts.toArray(new StepArtifact[artifacts.size()]);
    }

    public boolean isBackward() { return backward; }

    synchronized int size() { return artifacts.size(); }
    synchronized void clear() { artifacts.clear(); }
    synchronized void push(StepArtifact a) { artifacts.add(a); }
    synchronized StepArtifact pop() { return (StepArtifact)artifacts.remove(artifacts.size() - 1); }

    private final ArrayList artifacts = new ArrayList();
    volatile boolean backward;
  }
}
