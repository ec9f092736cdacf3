package com.brabeza.calc;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for the grid that sets the background by selection,
 * row state and weekend days.
 */
public class RowColorRenderer extends DefaultTableCellRenderer
{
	RecordTableModel rowModel = null;

	private static Color backgroundColor = Color.WHITE;
	private static Color weekendColor = new Color(235, 235, 235);
	private static Color selectedColor = new Color(220, 220, 255);
	private static Color highlightColor = new Color(255, 252, 196);

	/**
	 * Constructor. Receives data model.
	 * @param rowModel Row mapping table model
	 */
	public RowColorRenderer(RecordTableModel rowModel)
	{
		super();
		this.rowModel = rowModel;
	}

	/** {@inheritDoc} */
	@Override
	public Component getTableCellRendererComponent(
		JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);

		// clear icon
		setIcon(null);
		
		// reset tooltip prompt
		setToolTipText(null);

		// set default colors
		if (isSelected)
		{
			setBackground(selectedColor);
			if (Config.debug)
				setBackground(backgroundColor);
		}
		else
		{
			setBackground(backgroundColor);
		}
		
		if (!isSelected && RecordTableModel.RowStates.NORMAL != rowModel.getRowStates().getState(row))
			setBackground(highlightColor);


		long timeMillis = Long.parseLong(rowModel.getColumnSpec(column).timestamp);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		int day = cal.get(Calendar.DAY_OF_WEEK);

		if (rowModel.getViewMode() == 0)
		{
			if (day == Calendar.SATURDAY || day == Calendar.SUNDAY)
			{
    			setBackground(weekendColor);
			}
		}

		return this;
	}
}
