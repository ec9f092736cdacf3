/*
 * Paints each column header of the list with one label that is restyled on every call from the
 * DataTable's own header, so later changes to the header's colours or font show up.
 */
package com.brabeza.calc;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The track list's default column header: the column's name, centred, in the
 * colours and font of the list's header.
 */
public class ColumnHeaderRenderer implements TableCellRenderer {
    private final DataTable table;
    private final JLabel label = new JLabel();

    public ColumnHeaderRenderer(DataTable table) {
        this.table = table;
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // Opaque so the header's background colour is painted.
        label.setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable view, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Styling comes from the stored table's header, not from the view argument.
        JTableHeader header = table.getTableHeader();
        label.setForeground(header.getForeground());
        label.setBackground(header.getBackground());
        label.setFont(header.getFont());
        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // A null column name gives an empty header rather than "null".
        label.setText(null == value ? "" : value.toString());
        return label;
    }
}
