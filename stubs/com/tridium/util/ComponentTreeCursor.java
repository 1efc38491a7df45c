// Stand-in for the host framework's depth-first cursor over a component's descendants.
package com.tridium.util;

import java.util.ArrayDeque;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public class ComponentTreeCursor
{
  public ComponentTreeCursor(BComponent root, Context cx)
  {
    push(root);
  }

  /** Advances to the next descendant (depth-first, in slot order) that is an instance of c. */
  public boolean next(Class c)
  {
    while (!todo.isEmpty())
    {
      BComponent k = todo.pop();
      push(k);
      if (c.isInstance(k))
      {
        cur = k;
        return true;
      }
    }
    cur = null;
    return false;
  }

  public Object get()
  {
    return cur;
  }

  private void push(BComponent parent)
  {
    BValue[] kids = parent.getChildren(BComponent.class);
    for (int i = kids.length - 1; i >= 0; --i) todo.push((BComponent)kids[i]);
  }

  private final ArrayDeque<BComponent> todo = new ArrayDeque<BComponent>();
  private BComponent cur;
}
