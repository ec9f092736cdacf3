package com.brabeza.calc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the track list with the alignment the table sets, and
 * shades rows by their track's state: disabled rows grey, flagged rows on a
 * light background, marked (checked) rows in bold.
 */
public class AlignedCellRenderer extends DefaultTableCellRenderer {
    private static final Color disabledColor = Color.GRAY;
    private static final Color flaggedColor = new Color(255, 252, 196);

    private final TrackTableModel model;

    public AlignedCellRenderer(TrackTableModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The superclass sets the text and the selection colours first; the lines below override
        // them.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // the view shows the visible tracks only: find the track behind the row
        int track = model.getRowIndex(row);
        // Selected rows keep the superclass's selection colours, so a selection still shows over
        // grey or flagged shading.
        if (!isSelected) {
            setForeground(model.isRowEnabled(track) ? table.getForeground() : disabledColor);
            setBackground(model.isRowFlagged(track) ? flaggedColor : table.getBackground());
        }
        Font font = table.getFont();
        // Set on every call, selected or not: one component renders all cells and would otherwise
        // keep the previous row's bold.
        setFont(model.isMarked(track) ? font.deriveFont(Font.BOLD) : font);
        return this;
    }
}
