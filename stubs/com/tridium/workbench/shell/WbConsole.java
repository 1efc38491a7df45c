// Stand-in for the workbench's screen and input: the console verbs that open views and act on their widgets as a user would.
package com.tridium.workbench.shell;

import java.io.PrintStream;
import java.util.ArrayList;
import javax.baja.nav.BINavNode;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BMenu;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.util.BTitlePane;
import javax.baja.workbench.CannotSaveException;
import com.tridium.platform.ui.util.BTextOutputPane;

public class WbConsole
{
  /** The console's shell. */
  public static final BNiagaraWbShell shell = new BNiagaraWbShell();

  /**
   * open <slotPath|ord> [module:Type] | screen | press <label> | type <n> <text> | check <n> | select <n> <rows|none>
   * | click <n> <row> | enter <n> | popup <n> | answer <text> | save | nav <ord>.
   * n is a widget's number on the screen; rows are like "0,2-3".
   */
  public static void exec(String verb, String args, PrintStream out)
    throws Exception
  {
    String[] a = args.split("\\s+", 2);
    String rest = a.length > 1 ? a[1] : "";
    switch (verb)
    {
      case "open":
        popup = null;
        shell.open(a[0], rest.length() == 0 ? null : rest);
        screen(out);
        return;
      case "screen": screen(out); return;
      case "press": press(args, out); return;
      case "type":
        BTextField f = (BTextField)widget(a[0]);
        f.setText(rest);
        f.fire(BTextField.textModified, null, null);
        return;
      case "check":
        BCheckBox b = (BCheckBox)widget(a[0]);
        if (b.getCommand() != null) b.getCommand().invoke();
        else b.setSelected(!b.isSelected());
        return;
      case "select":
        BTable t = (BTable)widget(a[0]);
        t.getSelection().deselectAll();
        for (String r : rest.split(","))
        {
          if (r.equals("none")) continue;
          String[] ft = r.split("-");
          int to = Integer.parseInt(ft[ft.length - 1].trim());
          if (to >= t.getModel().getRowCount()) throw new IllegalArgumentException("no row " + to);
          t.getSelection().select(Integer.parseInt(ft[0].trim()), to);
        }
        return;
      case "click": ((BTable)widget(a[0])).doubleClicked(Integer.parseInt(rest.trim())); return;
      case "enter": ((BTable)widget(a[0])).enterPressed(); return;
      case "popup":
        popup = ((BTable)widget(a[0])).popup();
        screen(out);
        return;
      case "answer": BDialog.answers.add(args); return;
      case "save":
        try
        {
          out.println("saved " + shell.save());
        }
        catch (CannotSaveException e)
        {
          BDialog.error(shell, e.getMessage());
        }
        return;
      case "nav": nav((BINavNode)BNiagaraWbShell.resolve(args), "", 3, out); return;
    }
    throw new IllegalArgumentException("unknown verb: " + verb);
  }

  /** Prints the open view's widgets, numbered, and the open popup menu. A proxy shown is brought up to date first. */
  public static void screen(PrintStream out)
  {
    if (shell.getTarget() instanceof BComponent) ((BComponent)shell.getTarget()).lease();
    BWidget v = shell.getView();
    if (v == null) { out.println("(nothing open)"); return; }
    out.println("== " + v.getType() + " on " + shell.getOrd());
    ArrayList<BWidget> ws = widgets(v, new ArrayList<BWidget>());
    for (int i = 0; i < ws.size(); ++i) print(i, ws.get(i), out);
    if (popup != null)
    {
      out.println("-- popup:");
      for (BWidget w : widgets(popup, new ArrayList<BWidget>())) print(-1, w, out);
    }
  }

  private static void print(int n, BWidget w, PrintStream out)
  {
    String p = n < 0 ? "  " : "[" + n + "] ";
    if (w instanceof BTitlePane) out.println(p + "title \"" + ((BTitlePane)w).getTitle() + "\"");
    else if (w instanceof BLabel) out.println(p + "label \"" + ((BLabel)w).getText() + "\"");
    else if (w instanceof BTextField) out.println(p + "text \"" + ((BTextField)w).getText() + "\"");
    else if (w instanceof BCheckBox)
      out.println(p + (w instanceof BRadioButton ? "radio " : "check ") + (((BCheckBox)w).isSelected() ? "[x] " : "[ ] ") + ((BCheckBox)w).getText() + off(w, ((BCheckBox)w).getCommand()));
    else if (w instanceof BButton) out.println(p + "button \"" + ((BButton)w).getCommand().getLabel() + "\"" + off(w, ((BButton)w).getCommand()));
    else if (w instanceof BTextOutputPane) out.println(p + "output:\n" + ((BTextOutputPane)w).getText().replaceAll("(?m)^", "    "));
    else if (w instanceof BTable)
    {
      BTable t = (BTable)w;
      TableModel m = t.getModel();
      StringBuilder s = new StringBuilder(p + "table:");
      for (int c = 0; c < m.getColumnCount(); ++c) s.append(c == 0 ? " " : " | ").append(m.getColumnName(c));
      out.println(s);
      int[] sel = t.getSelection().getRows();
      for (int r = 0; r < m.getRowCount(); ++r)
      {
        s.setLength(0);
        s.append(java.util.Arrays.binarySearch(sel, r) >= 0 ? "   *" : "    ").append(r).append(":");
        for (int c = 0; c < m.getColumnCount(); ++c) s.append(c == 0 ? " " : " | ").append(m.getValueAt(r, c));
        String fg = t.getCellRenderer().getForeground(new TableCellRenderer.Cell(r, 0)).toString();
        if (!fg.equals(TableCellRenderer.DEFAULT_FG.toString())) s.append("  (").append(fg).append(")");
        out.println(s);
      }
      if (m.getRowCount() == 0) out.println("    (no rows)");
    }
  }

  private static String off(BWidget w, Command c)
  {
    return !w.isEnabled() || (c != null && !c.isEnabled()) ? " (disabled)" : "";
  }

  /** Invokes the command of the button (popup item first) or check box with that label, or sorts by the table header of that name. */
  private static void press(String label, PrintStream out)
    throws Exception
  {
    ArrayList<BWidget> ws = popup == null ? new ArrayList<BWidget>() : widgets(popup, new ArrayList<BWidget>());
    popup = null;
    widgets(shell.getView(), ws);
    for (BWidget w : ws)
    {
      Command c = w instanceof BButton ? ((BButton)w).getCommand() : w instanceof BCheckBox ? ((BCheckBox)w).getCommand() : null;
      if (c != null && label.equals(c.getLabel()))
      {
        if (!w.isEnabled() || !c.isEnabled()) throw new IllegalStateException(label + " is disabled");
        c.invoke();
        return;
      }
      if (w instanceof BTable)
        for (int i = 0; i < ((BTable)w).getModel().getColumnCount(); ++i)
          if (label.equals(((BTable)w).getModel().getColumnName(i))) { ((BTable)w).headerClicked(i); return; }
    }
    throw new IllegalArgumentException("no button " + label);
  }

  /** The widget numbered n on the screen. */
  private static BWidget widget(String n)
  {
    return widgets(shell.getView(), new ArrayList<BWidget>()).get(Integer.parseInt(n));
  }

  /** The visible widgets that screen prints, depth first. */
  private static ArrayList<BWidget> widgets(BWidget w, ArrayList<BWidget> list)
  {
    if (!w.isVisible()) return list;
    if (w instanceof BTitlePane || w instanceof BLabel || w instanceof BTextField || w instanceof BCheckBox
      || w instanceof BButton || w instanceof BTextOutputPane || w instanceof BTable) list.add(w);
    for (BWidget k : w.getChildren(BWidget.class)) widgets(k, list);
    return list;
  }

  private static void nav(BINavNode n, String indent, int depth, PrintStream out)
  {
    out.println(indent + n.getNavDisplayName(null) + "  (" + n.getNavOrd() + ")");
    if (depth > 1 && n.hasNavChildren())
      for (BINavNode k : n.getNavChildren()) nav(k, indent + "  ", depth - 1, out);
  }

  private static BMenu popup;
}
