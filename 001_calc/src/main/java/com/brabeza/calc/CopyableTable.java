/*
 * Shows a RecordTableModel built from the data source's Config in a JTable whose columns are added
 * by hand from the model's column specs, and copies a rectangular cell selection to the system
 * clipboard as tab-separated text. The constructor runs rebuildModel, which creates the model and
 * the renderer that rebuildColumns later uses. The columns Vector remembers which TableColumns
 * this class added, so the next rebuildColumns call can remove them. Releasing the mouse over the
 * table clears the selection in the data source's linked view.
 */
package com.brabeza.calc;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CopyableTable extends JTable implements MouseListener {
    RecordTableModel model = null;
    Config config = null;
    /**
     * Holds the TableColumns added by rebuildColumns, so the next call removes exactly those
     * before adding new ones.
     */
    Vector columns = null;
    DataSource dataSource = null;
    /**
     * One renderer instance is shared by every column that rebuildColumns creates.
     */
    RowColorRenderer renderer = null;
    private static String errorMessage;

    static {
        // decodes the obfuscated message text
        char[] chars = "".toCharArray();
        int len = chars.length;
        int length = 0;
        // Each character is XORed with a key picked by its position modulo 5 (89, 115, 66, 62, 59
        // for positions 0 to 4). For example, position 7 uses 66. The interned result is the
        // message copySelection shows when it rejects a selection.
        while (length < len) {
            char c = chars[length];
            int key;
            switch (length % 5) {
                case 0:
                    key = 89; // 'Y'
                    break;
                case 1:
                    key = 115; // 's'
                    break;
                case 2:
                    key = 66; // 'B'
                    break;
                case 3:
                    key = 62; // '>'
                    break;

                default:
                    key = 59; // ';'
                    break;
            }
            chars[length] = (char) (c ^ key);
            length++;
        }
        String s = new String(chars);
        s = s.intern();
        errorMessage = s;

    }

    public CopyableTable(DataSource dataSource) {
        this.dataSource = dataSource;
        this.config = (Config) this.dataSource.getConfig();

        this.columns = new Vector();
        rebuildModel();
    }

    public void rebuildModel() {
        this.model = new RecordTableModel(this.config);
        // Automatic column creation is turned off so that setModel adds no columns of its own; the
        // visible columns come only from rebuildColumns.
        this.setAutoCreateColumnsFromModel(false);
        this.setModel(this.model);

        this.setRowHeight(19);
        this.setGridColor(AppEnvironment.lightGray);
        this.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        // With auto-resize off, each column keeps the 40-pixel width given in rebuildColumns
        // instead of being stretched to fit the viewport.
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Cell, row and column selection are all enabled so that a rectangular block of cells can
        // be selected for copySelection.
        this.setCellSelectionEnabled(true);
        this.setColumnSelectionAllowed(true);
        this.setRowSelectionAllowed(true);

        this.renderer = new RowColorRenderer(this.model);
        this.addMouseListener(this);
    }

    public void rebuildColumns(int mode) {
        boolean t = Config.debug;

        // The model is updated first so that getColumnCount and getColumnSpec below reflect the
        // new mode.
        this.model.update(mode);

        // first clear all prev columns
        clear: {
            for (int loopTimes = 0; loopTimes < this.columns.size(); loopTimes++) {
                TableColumn tc = (TableColumn) this.columns.elementAt(loopTimes);
                // The column is looked up by the identifier set when it was added;
                // JTable.getColumn throws IllegalArgumentException if no column has that
                // identifier.
                TableColumn col = this.getColumn(tc.getIdentifier());
                this.removeColumn(col);

                if (t != false) break clear;

                if (t != true) continue;
            }
            this.columns.removeAllElements();
        }

        for (int loopTimes = 0; loopTimes < this.model.getColumnCount(); loopTimes++) {
            ColumnSpec spec = this.model.getColumnSpec(loopTimes);
            // Each column gets the model index from its spec, a width of 40, the shared renderer
            // and no cell editor.
            TableColumn tc = new TableColumn(spec.modelIndex, 40, this.renderer, null);
            // The identifier set here is what the clearing loop looks up on the next rebuild.
            tc.setIdentifier(spec.identifier);
            this.columns.add(tc);
            this.addColumn(tc);

            if (t != false) return;

            if (t != false) break;

            if (t != true) continue;
        }

        this.revalidate();
        this.repaint();
    }

    public void copySelection() {
        boolean t = Config.debug;

        StringBuffer sbf = new StringBuffer();

        // Check to ensure we have selected only a contiguous block of
        // cells
        int numcols = this.getSelectedColumnCount();
        int numrows = this.getSelectedRowCount();
        int[] rowsselected = this.getSelectedRows();
        int[] colsselected = this.getSelectedColumns();
        // The count checks run first, so an empty selection is rejected before the arrays are
        // indexed. A block counts as contiguous when its span equals count minus one. For example,
        // rows {2,3,4} give 4-2 = 3-1 and pass, while rows {2,4} give 4-2 = 2, not 1, and are
        // rejected.
        if (numrows == 0 || numcols == 0 ||
            !(numrows - 1 == rowsselected[rowsselected.length - 1] -
            rowsselected[0] &&
            numrows == rowsselected.length &&
            (numcols - 1 == colsselected[colsselected.length - 1] -
                colsselected[0] && numcols == colsselected.length))) {
            MessageDialogs.show(20, errorMessage);
            return;
        }

        rows:
        for (int loopI = 0; loopI < numrows; loopI++) {

            for (int loopJ = 0; loopJ < numcols; loopJ++) {
                // view column converted to model index
                int convCol =
                    this.convertColumnIndexToModel(colsselected[loopJ]);
                Object obj = this.model.getValueAt(rowsselected[loopI],
                    convCol);
                if (t != false) break rows;

                // A null cell adds nothing but still gets its tab, so the cells of each row stay
                // aligned.
                if (obj == null) {
                    sbf.append("");
                } else if (!(obj instanceof Date)) {
                    // dates are left empty
                    sbf.append(obj);
                }

                // Tabs go between cells only, while every row, the last one included, ends with a
                // newline. For example, a 2x2 block gives "a\tb\nc\td\n".
                if (loopJ < numcols - 1) {
                    sbf.append("\t");
                }

                if (t != true) continue;
            }
            sbf.append("\n");

            if (t != false) break;

            if (t != true) continue;
        }
        // The StringSelection serves as both the clipboard contents and the clipboard owner.
        StringSelection stsel = new StringSelection(sbf.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel,
            stsel);
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
        // Every mouse release in this table clears the selection in the data source's linked view.
        dataSource.getLinkedView().clearSelection();
    }
}
