/*
 * Shows the files of a loaded directory in a four-column table (name, type, size, modified) and
 * supports copy, cut, paste, duplicate, delete, rename and drag and drop on them. load builds one
 * Row per listed file and records the directory, its nav ord and whether edits are allowed. A nav
 * event whose parent ord matches that ord calls refresh, which rebuilds the rows while keeping
 * existing Row objects. The inner Model, Controller, Selection and renderers all index the shared
 * rows array, so rows must change only together with a table-modified event. Command enablement is
 * recomputed on load and after each selection update.
 */
package com.tridium.sedonaProvisioning.ui.util;

import com.tridium.ui.theme.Theme;
import com.tridium.workbench.nav.BFileMenuAgent;
import com.tridium.workbench.shell.BNiagaraWbShell;
import com.tridium.workbench.transfer.TransferUtil;

import java.text.DecimalFormat;

import javax.baja.file.BDirectory;
import javax.baja.file.BFileSpace;
import javax.baja.file.BIDirectory;
import javax.baja.file.BIFile;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.nav.BNavRoot;
import javax.baja.nav.NavEvent;
import javax.baja.nav.NavListener;
import javax.baja.space.Mark;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BSubMenuItem;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.HyperlinkInfo;
import javax.baja.ui.Subject;
import javax.baja.ui.commands.CopyCommand;
import javax.baja.ui.commands.CutCommand;
import javax.baja.ui.commands.DeleteCommand;
import javax.baja.ui.commands.DuplicateCommand;
import javax.baja.ui.commands.PasteCommand;
import javax.baja.ui.commands.RenameCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableHeaderRenderer;
import javax.baja.ui.table.TableHeaderRenderer.Header;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.TableSelection;
import javax.baja.ui.table.TableSubject;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.ui.transfer.SimpleDragRenderer;
import javax.baja.ui.transfer.TransferContext;
import javax.baja.ui.transfer.TransferEnvelope;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.SortUtil;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.nav.menu.NavMenuUtil;

/**
 * BDirTable is a table containing the file system listing
 * of a BIDirectory (or its subclasses such as BDirectory and
 * BFileSpace).
 */
public class BDirTable extends BTable
  implements NavListener
{

//region Type

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDirTable.class);

//endregion Type

//region Load/Refresh

  public void load(BIDirectory dir, Context cx)
  {
    // init is true only on the first load, so the initial name sort runs once; later loads keep
    // the directory's listing order.
    boolean init = false;
    if (this.dir == null) init = true;

    // Edits stay off unless the directory is a BDirectory that is not read-only; any other
    // BIDirectory is browse-only.
    this.enableEdits = false;
    if (dir instanceof BDirectory)
      this.enableEdits = !((BDirectory)dir).isReadonly();

    // The Row objects are built before any field is assigned, so the model never sees a
    // half-updated table.
    BIFile[] files = dir.listFiles();
    Row[] rows = new Row[files.length];
    for(int i=0; i<rows.length; ++i)
      rows[i] = new Row(files[i], cx);

    this.dir        = dir;
    this.context    = cx;
    this.isSpace    = dir instanceof BFileSpace;
    this.dirOrd     = ((BINavNode)dir).getNavOrd();
    this.rows       = rows;
    // Snapshot of the listing order, which a name sort on a BFileSpace restores instead of
    // sorting.
    this.origRowOrder = rows.clone();

    // On a BFileSpace this name sort just restores origRowOrder, so the first view keeps the
    // space's own order.
    if (init) sortByColumn(COL_NAME, true);
    sizeColumnsToFit();

    fireTableModified(new BWidgetEvent(1, this));

    // The new directory may change enableEdits, so the command states are recomputed even though
    // the selection is unchanged.
    updateTransferCommands();
  }

  public void refresh()
  {
    // Existing Row objects are reused by file name and new ones are built only for new files;
    // files no longer listed drop out. Example: current rows a, b, d and listing a, b, c give rows
    // a, b, c, and only row 2 (c) is selected.
    BIFile[] files = dir.listFiles();
    Row[] rows = new Row[files.length];

    // first compute intersection
    Row[] cur = this.rows;
    // count ends at files.length, because each listed file is either matched once (break) or
    // appended below, so the rows array is exactly filled.
    int count = 0;
    for(int i=0; i<files.length; ++i)
    {
      String n = files[i].getFileName();
      for(int j=0; j<cur.length; ++j)
        if (n.equals(cur[j].file.getFileName()))
        {
          files[i] = null; // clear so can reuse below
          rows[count++] = cur[j];
          break;
        }
    }
    // Rows from selectFrom onward are the newly added files.
    int selectFrom = count;

    // now the added rows
    for(int i=0; i<files.length; ++i)
    {
      if (files[i] == null) continue;
      rows[count++] = new Row(files[i], this.context);
    }
    this.rows = rows;
    // A name sort on a BFileSpace restores this order, so it follows the new listing.
    this.origRowOrder = rows.clone();

    // When nothing was added, selectFrom equals rows.length and the selection stays empty.
    getSelection().deselectAll();
    if (selectFrom < rows.length)
      getSelection().select(selectFrom, this.rows.length-1);

    sizeColumnsToFit();
    fireTableModified(new BWidgetEvent(1, this));
  }

//endregion Load/Refresh

//region Nav

  public void started()
    throws Exception
  {
    super.started();
    // The table listens for nav events only while started; stopped removes the listener so a
    // stopped table never refreshes.
    BNavRoot.INSTANCE.addNavListener(this);
  }

  public void stopped()
    throws Exception
  {
    super.stopped();
    BNavRoot.INSTANCE.removeNavListener(this);
  }

  public void navEvent(NavEvent event)
  {
    // dirOrd is null until the first load, so earlier events are ignored.
    if (dirOrd == null) return;
    if (!dirOrd.equals(event.getParentOrd())) return;
    refresh();
  }

//endregion Nav

//region Shell

  public BWbShell getWbShell()
  {
    // Null when the table is not in a workbench shell; hyperlink checks for this.
    BWidgetShell s = getShell();
    if (s instanceof BWbShell) return (BWbShell)s;
    return null;
  }

//endregion Shell

//region Selections

  public BIFile getSelectedFile()
  {
    int row = getSelection().getRow();
    // -1 means no row is selected, which gives null.
    if (row == -1) return null;
    return rows[row].file;
  }

  /**
   * Get the currently selected files.
   */
  public BIFile[] getSelectedFiles()
  {
    // The selected indices point into rows, so this depends on rows matching what the table
    // displays.
    int[] rows = getSelection().getRows();
    BIFile[] files = new BIFile[rows.length];
    for(int i=0; i<rows.length; ++i)
      files[i] = this.rows[rows[i]].file;
    return files;
  }

  public Mark getSelectedFilesAsMark()
  {
    // Null when no directory is loaded or nothing is selected; callers such as doDelete and
    // doRename treat null as a no-op.
    if (dir == null) return null;

    BIFile[] files = getSelectedFiles();
    if (files.length == 0) return null;

    BObject[] objects = new BObject[files.length];
    String[] names = new String[files.length];
    for(int i=0; i<names.length; ++i)
    {
      names[i] = files[i].getFileName();
      objects[i] = (BObject)files[i];
    }
    return new Mark(objects, names);
  }

  /**
   * Copy needs only a selection and paste only an editable directory, while cut, delete and rename
   * also need every selected file to be writable. Example: two files selected in a writable
   * directory, one of them read-only, enable copy, paste and duplicate but disable cut, delete and
   * rename.
   */
  public void updateTransferCommands()
  {
    BIFile[] files = getSelectedFiles();
    int count = files.length;

    boolean containsRo = false;
    for(int i=0; i<count; ++i)
    {
      if (files[i].isReadonly())
      {
        containsRo = true;
        break;
      }
    }

    setCutEnabled(     count > 0 && !containsRo && enableEdits);
    setCopyEnabled(    count > 0);
    setPasteEnabled(   enableEdits);
    setDuplicateEnabled(count > 0 && enableEdits);
    setDeleteEnabled(  count > 0 && !containsRo && enableEdits);
    setRenameEnabled(  count > 0 && !containsRo && enableEdits);
  }

//endregion Selections

//region TransferWidget

  @Override
  public TransferEnvelope getTransferData()
    throws Exception
  {
    // While CopyFromCommand runs, copyFrom overrides the selection, so doCopy places the chosen
    // file on the clipboard.
    if (copyFrom != null)
    {
      String[] names = new String[] { copyFrom.getFileName() };
      BObject[] obs = { (BObject)copyFrom };
      return TransferEnvelope.make(new Mark(obs, names));
    }

    Mark mark = getSelectedFilesAsMark();
    if (mark == null) return null;
    return TransferEnvelope.make(mark);
  }

  @Override
  public CommandArtifact insertTransferData(TransferContext cx)
    throws Exception
  {
    // Pasted or dropped data is always inserted into the loaded directory.
    return TransferUtil.insert(this, cx, (BObject)dir, null);
  }

  @Override
  public CommandArtifact removeTransferData(TransferContext cx)
    throws Exception
  {
    return null;  // noop - removals done via doDelete instead
  }

  @Override
  public CommandArtifact doDelete()
    throws Exception
  {
    // Deletion and renaming act on the whole selection; nothing selected returns null.
    Mark mark = getSelectedFilesAsMark();
    if (mark == null) return null;
    return TransferUtil.delete(this, mark);
  }

  @Override
  public CommandArtifact doRename()
    throws Exception
  {
    Mark mark = getSelectedFilesAsMark();
    if (mark == null) return null;
    return TransferUtil.rename(this, mark);
  }

//endregion TransferWidget

//region Drag & Drop

  @Override
  public void mouseDragStarted(BMouseEvent e)
  {
    // A drag starts only when the press lands on a row that is already selected; otherwise the
    // drag is ignored.
    int[] sel = getSelection().getRows();
    if (sel.length == 0) return;

    int row = this.getRowAt(e.getY());

    boolean hit = false;
    for(int i=0; i<sel.length; ++i)
    {
      if (row == sel[i])
      {
        hit = true;
        break;
      }
    }
    if (!hit) return;

    Mark mark = getSelectedFilesAsMark();
    // The drag preview uses the table cell font so it looks like the rows.
    SimpleDragRenderer drag = new SimpleDragRenderer(mark);
    drag.font = Theme.table().getCellFont();
    startDrag(e, TransferEnvelope.make(mark), drag);
  }

  @Override
  public void dragEnter(TransferContext cx)
  {
    // The header drop highlight is shown only for editable directories.
    if (!enableEdits) return;
    dropActive = true;
    repaint();
  }

  @Override
  public int dragOver(TransferContext cx)
  {
    // Non-editable directories answer 0, consistent with dragEnter and drop, which also ignore
    // them.
    if (!enableEdits) return 0;
    return 48;
  }

  @Override
  public void dragExit(TransferContext cx)
  {
    dropActive = false;
    repaint();
  }

  @Override
  public CommandArtifact drop(TransferContext cx)
    throws Exception
  {
    // The highlight is cleared before the edit check so it never stays on after a refused drop.
    dropActive = false;
    repaint();
    if (!enableEdits) return null;
    return insertTransferData(cx);
  }

//endregion Drag & Drop

//region Popup

  /**
   * Factory to make a directory popup menu associated with
   * the specified transfer widget.
   */
  public static BMenu makeDirPopup(BTransferWidget toolbar,
                                   BIDirectory dir,
                                   Subject ds,
                                   boolean isWritable)
  {
    // for selection use nav menu
    int selCount = ds.size();
    // A multi-selection gets the generic nav menu, so none of the directory items below appear.
    if (selCount > 1)
      return NavMenuUtil.makeMenu(toolbar, ds);

    // setup menu
    BMenu menu = new BMenu();
    // The views submenu is added only when there is an active file.
    BIFile file = (BIFile)ds.getActive();

    // views
    if (file != null)
    {
      BMenu viewsMenu = NavMenuUtil.makeViewsMenu(toolbar, (BObject)file, file.getAbsoluteOrd());
      menu.add("views", new BSubMenuItem(viewsMenu));
    }

    // read-only
    if (!isWritable)
    {
      // A read-only directory offers only views and copy.
      menu.add("copy", new CopyCommand(toolbar));
      return menu;
    }

    // writable
    BMenu newMenu = BFileMenuAgent.makeNewMenu(toolbar, (BDirectory)dir);
    if (newMenu != null)
    {
      menu.add("new", new BSubMenuItem(newMenu));
      menu.add("sep0", new BSeparator());
    }

    menu.add("copy", new CopyCommand(toolbar));
    menu.add("cut", new CutCommand(toolbar));
    menu.add("paste", new PasteCommand(toolbar));
    menu.add("duplicate", new DuplicateCommand(toolbar));
    // Copy From needs a BDirTable owner because it works through the table's copyFrom field.
    if (toolbar instanceof BDirTable)
      menu.add("copyFrom", ((BDirTable)toolbar).makeCopyFromCommand());

    menu.add("sep1", new BSeparator());
    menu.add("delete", new DeleteCommand(toolbar));
    menu.add("rename", new RenameCommand(toolbar));

    return menu;
  }

  Command makeCopyFromCommand()
  {
    return new CopyFromCommand(this);
  }

  /**
   * Lets the user pick any file with a chooser and pastes a copy of it into this directory,
   * reusing the normal copy and paste commands.
   */
  class CopyFromCommand extends Command
  {
    public CopyFromCommand(BTransferWidget owner)
    {
      super(owner, UiLexicon.bajaui().module, "commands.copyFrom");
    }

    public CommandArtifact doInvoke()
      throws Exception
    {
      BTransferWidget owner = (BTransferWidget)getOwner();
      // The chooser is created once and cached on the shell, so later invocations reuse it.
      BNiagaraWbShell sh = (BNiagaraWbShell)dirTable.getWbShell();

      // choose file
      if (sh.fileChooser == null)
        sh.fileChooser = BFileChooser.makeOpen(sh);
      // show returns null on cancel; the finally block still runs and restores the command states.
      BOrd ord = sh.fileChooser.show();

      try
      {
        // if user hit cancel
        if (ord == null) return null;

        // do our own copy so we can override special edit control for pasting
        dirTable.copyFrom = (BIFile)ord.get();
        // Copy is enabled explicitly because the selection may be empty or read-only, which could
        // have disabled it.
        dirTable.setCopyEnabled(true);
        owner.doCopy();
        owner.doPaste();
      }
      finally
      {
        // we're done - clear out special copyFrom file
        dirTable.copyFrom = null;
        // Clearing copyFrom and recomputing the commands returns copy and paste to
        // selection-driven behavior.
        dirTable.updateTransferCommands();
      }
      return null;
    }

    /**
     * Refers to the enclosing table, whose copyFrom and shell the command uses.
     */
    final BDirTable dirTable = BDirTable.this;
  }

//endregion Popup

//region Icons/Formatting

  public static BImage icon(BIcon icon)
  {
    BImage image = BImage.make(icon);
    // Falls back to defaultIcon when no image can be made from the icon.
    if (image == null) image = defaultIcon;
    return image;
  }

  /**
   * Negative sizes give an empty string, and anything under 1024 bytes (including 0) shows as 1
   * KB. Larger sizes are divided by 1024 and shown with one optional decimal, e.g. 1536 gives 1.5
   * KB and 1048576 gives 1,024 KB.
   */
  public static String size(long size)
  {
    if (size < 0) return "";
    if (size < 1024) return "1 KB";
    double num = (size / 1024.0);
    return sizeFormat.format(num);
  }

  public static String time(BAbsTime t, Context cx)
  {
    // A missing or null time gives an empty string.
    if (t == null || t.isNull()) return "";
    return t.toString(cx);
  }

//endregion Icons/Formatting

//region Row

  static class Row
  {
    /**
     * The catch ensures every file yields a Row; fields set before a failing call keep their
     * values and later ones stay at their defaults.
     */
    Row(BIFile f, Context cx)
    {
      try
      {
        this.file     = f;
        this.icon     = icon(f.getNavIcon());
        this.name     = f.getNavDisplayName(null);
        this.type     = f.asObject().getType().getTypeName();
        this.size     = f.getSize();
        this.sizeString      = size(this.size);
        this.modified        = f.getLastModified();
        this.modifiedString = time(modified, cx);
      }
      catch(Exception e)  // ensure Row object
      {
        e.printStackTrace();
      }
    }

    public BImage getIcon()
    {
      // Files marked for a pending move are drawn with the disabled image.
      if (file.isPendingMove())
        return icon.getDisabledImage();
      return icon;
    }

    /**
     * Name sorting uses NameKey so directories come first, and a missing modified time becomes
     * BAbsTime.NULL so every key is non-null. A column outside the four constants throws.
     */
    public Object getSortKey(int col)
    {
      switch(col)
      {
        case COL_NAME:     return new NameKey(this);
        case COL_TYPE:     return type;
        case COL_SIZE:     return new Long(size);
        case COL_MODIFIED: return modified == null ? BAbsTime.NULL : modified;
      }

      throw new IllegalStateException();
    }

    BIFile file;
    BImage icon;
    String name;
    String type;
    long size;
    BAbsTime modified;
    String sizeString;
    String modifiedString;
  }

//endregion Row

//region NameKey

  static class NameKey implements Comparable
  {
    NameKey(Row row)
    {
      this.row = row;
    }

    /**
     * Compare in name sorted order.  Directories come before files.
     */
    public int compareTo(Object rhs)
    {
      // Directories sort before files, then names compare case-insensitively; e.g. a directory
      // "src" with files "b.txt" and "A.txt" orders as src, A.txt, b.txt.
      Row lhs = this.row;
      Row rh  = ((NameKey)rhs).row;

      if (lhs.file.isDirectory())
      {
        if (!rh.file.isDirectory()) return -1;
        return lhs.name.compareToIgnoreCase(rh.name);
      }
      else
      {
        if (rh.file.isDirectory()) return 1;
        return lhs.name.compareToIgnoreCase(rh.name);
      }
    }

    Row row;
  }

//endregion NameKey

//region Overrides

  public BDirTable()
  {
    // The table wiring: Model supplies data, Selection drives command enablement, Controller
    // handles Enter and popups, and the renderers show cut files and the drop highlight.
    setModel(new DynamicTableModel(new Model()));
    setSelection(new Selection());
    setController(new Controller());
    setHeaderRenderer(new HeaderRenderer());
    setCellRenderer(new CellRenderer());
  }

//endregion Overrides

//region Fields

  UiLexicon lex = UiLexicon.bajaui();
  /**
   * Column labels come from the bajaui lexicon and are resolved once per table.
   */
  String LEX_NAME = lex.getText("name");
  String LEX_TYPE = lex.getText("type");
  String LEX_SIZE = lex.getText("size");
  String LEX_MODIFIED = lex.getText("modified");
  boolean enableEdits;
  BIDirectory dir;
  Context context;
  boolean isSpace;
  BOrd dirOrd;
  boolean dropActive;
  /**
   * rows starts empty so the model reports zero rows before load.
   */
  Row[] rows = new Row[0];
  Row[] origRowOrder;
  /**
   * Non-null only during CopyFromCommand.doInvoke.
   */
  BIFile copyFrom;

//endregion Fields

//region TableModel

  static final int COL_NAME      = 0;
  static final int COL_TYPE      = 1;
  static final int COL_SIZE      = 2;
  static final int COL_MODIFIED  = 3;

  class Model extends TableModel
  {
    public int getRowCount()
    {
      return rows.length;
    }

    public int getColumnCount()
    {
      return 4;
    }

    public String getColumnName(int col)
    {
      switch(col)
      {
        case COL_NAME:     return LEX_NAME;
        case COL_TYPE:     return LEX_TYPE;
        case COL_SIZE:     return LEX_SIZE;
        case COL_MODIFIED: return LEX_MODIFIED;
      }
      return "?";
    }

    public BHalign getColumnAlignment(int col)
    {
      if (col == COL_SIZE) return BHalign.right;
      return BHalign.left;
    }

    public Object getSubject(int row)
    {
      return rows[row].file;
    }

    public Object getValueAt(int row, int col)
    {
      switch(col)
      {
        case COL_NAME:     return rows[row].name;
        case COL_TYPE:     return rows[row].type;
        case COL_SIZE:     return rows[row].sizeString;
        case COL_MODIFIED: return rows[row].modifiedString;
      }
      return "?";
    }

    public boolean isColumnSortable(int col)
    {
      return true;
    }

    public void sortByColumn(int col, boolean asc)
    {
      // special case sorting by name on BFileSpace
      if ((col == COL_NAME) && (dir instanceof BFileSpace))
      {
        // for a file space restore the original listing order
        rows = origRowOrder.clone();
        return;
      }

      // sort by going through each row and
      // compute its sort key for the column
      Object[] keys = new Object[rows.length];
      for(int i=0; i<keys.length; ++i)
        keys[i] = rows[i].getSortKey(col);
      SortUtil.sort(keys, rows, asc);
    }

    public BImage getRowIcon(int row)
    {
      return rows[row].getIcon();
    }
  }

//endregion TableModel

//region TableController

  class Controller extends TableController
  {
    public int getTextSearchColumn()
    {
      return COL_NAME;
    }

    /**
     * Enter is consumed in every case but opens a file only when exactly one row is selected.
     */
    protected void handleEnter(BKeyEvent e)
    {
      e.consume();
      int[] sel = getSelection().getRows();
      if (sel.length == 1)
        hyperlink(rows[sel[0]].file.getNavOrd(), null);
    }

    protected void cellDoubleClicked(BMouseEvent e, int row, int col)
    {
      super.cellDoubleClicked(e, row, col);
    }

    private final void hyperlink(BOrd ord, BMouseEvent event)
    {
      BWbShell sh = getWbShell();
      // Does nothing without a target ord or a workbench shell.
      if (ord == null || sh == null) return;
      HyperlinkInfo info;
      if (event == null)
        info = new HyperlinkInfo(ord);
      else
        info = new HyperlinkInfo(ord, event);
      sh.hyperlink(info);
    }

    protected BMenu makePopup(TableSubject ts)
    {
      // The popup treats the directory as writable exactly when edits are enabled.
      return makeDirPopup(BDirTable.this, dir, ts, enableEdits);
    }

  }

//endregion TableController

//region TableSelection

  class Selection extends TableSelection
  {
    /**
     * Each selection change recomputes which transfer commands are enabled.
     */
    public void updateTable()
    {
      super.updateTable();
      updateTransferCommands();
    }
  }

//endregion TableSelection

//region TableCellRenderer

  static final BBrush cutFg = BColor.make(100, 100, 100).toBrush();

  class CellRenderer extends TableCellRenderer
  {

    @Override
    public BBrush getForeground(Cell cell)
    {
      try
      {
        if (rows[cell.row].file.isPendingMove())
          return cutFg;
      }
      catch(IndexOutOfBoundsException e) {} // to handle new row
      return super.getForeground(cell);
    }

  }

//endregion TableCellRenderer

//region TableHeaderRenderer

  class HeaderRenderer extends TableHeaderRenderer
  {
    public BBrush getForeground(Header header)
    {
      // Header colors switch to the drop-ok theme while an editable drag is over the table.
      if (dropActive) return Theme.widget().getDropOkForeground();
      return super.getForeground(header);
    }

    public BBrush getBackground(Header header)
    {
      if (dropActive) return Theme.widget().getDropOkBackground();
      return super.getBackground(header);
    }
  }

//endregion TableHeaderRenderer

//region Statics

  static final BImage defaultIcon   = BImage.make("module://icons/x16/file.png");
  static DecimalFormat sizeFormat   = new DecimalFormat("#,##0.# KB");

//endregion Statics

}
