package com.tridium.sedonaProvisioning.ui.tools;

import javax.baja.gx.BImage;
import javax.baja.sys.BIcon;
import javax.baja.ui.table.TableModel;
import javax.baja.util.Lexicon;

import sedona.sox.VersionInfo;

/**
 * SchemaModel table model provides a table displaying the kit properties
 * of a schema.
 *
 */
public class SchemaModel
  extends TableModel
{
  /**
   * Create a TableModel for the specified schema
   * @param version version info whose kits are listed
   */
  public SchemaModel(VersionInfo version)
  {
    this.version = version;
  }

  public int getRowCount()
  {
    // This throws if version is null, because the row count reads version.kits directly.
    return version.kits.length;
  }

  public int getColumnCount()
  {
    return cols.length;
  }

  public String getColumnName(int column)
  {
    return cols[column];
  }

  public Object getValueAt(int row, int col)
  {
    switch (col)
    {
      case 0: return version.kits[row].name;
      case 1: return version.kits[row].version;
      // The checksum is shown in hex with no padding, so 255 appears as "ff".
      case 2: return Integer.toHexString(version.kits[row].checksum);
    }
    // This fallback is returned only for column numbers outside 0 to 2.
    return "";
  }

  public BImage getRowIcon(int rowIndex)
  {
    return kitIcon;
  }

  protected final VersionInfo version;
  private String[] cols = new String[]{
    lex.getText("schemaModel.colName"),
    lex.getText("schemaModel.colVersion"),
    lex.getText("schemaModel.colChecksum")
  };

  public static final Lexicon lex = Lexicon.make(SchemaModel.class);
  public static final BImage kitIcon = BImage.make(BIcon.std("module.png"));
}
