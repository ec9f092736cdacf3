/*
 * A JTable whose columns are added one at a time by callers rather than generated from its
 * TrackTableModel, and whose rows are filtered by setting a flag per track in that model. One
 * AlignedCellRenderer is created in initialize and returned for every cell. refreshRows picks one
 * of three filtering paths based on the filter panel's value and a stored setting. While it runs,
 * the application is marked busy and the panel is disabled; both are restored on success or, after
 * a caught exception, by reportLoadError. A static initializer fills messages with a settings key
 * and two error prefixes.
 */
package com.brabeza.calc;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.ColumnInfo;
import com.brabeza.Portfolio;
import com.brabeza.Query;

/**
 * Represents data JTable
 */
public class DataTable extends JTable
{
	private TrackTableModel model = null;
	private AlignedCellRenderer renderer = null;
	/**
	 * At 0, columns get the default header renderer; above 0, they get the renderer registered for
	 * this group.
	 */
	private int groupIndex = 0;
	private static String[] messages;

	public DataTable()
	{
		super();
		initialize(0);
	}

	public DataTable(int groupIndex)
	{
		super();
		initialize(groupIndex);
	}

	private void initialize(int groupIndex)
	{
		model = new TrackTableModel();
		// Without this, setModel would create columns from the model and addFieldColumn would add
		// duplicates.
		setAutoCreateColumnsFromModel(false);
		setModel(model);
		setRowHeight(19);
		setGridColor(AppEnvironment.lightGray);

		// Columns keep their ColumnInfo widths and the table scrolls horizontally instead of
		// squeezing them.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// create renderer (for alignment) using model
		renderer = new AlignedCellRenderer(model);

		getTableHeader().setReorderingAllowed(false);

		this.groupIndex = groupIndex;
	}

	public TrackTableModel getTrackModel()
	{
		return model;
	}

	/**
	 * Adds column to the model
	 * @param colInfo Column record
	 */
	public void addFieldColumn(ColumnInfo colInfo)
	{
		boolean DELETE_FOR_PROD = Config.debug;

		// Fields that AppEnvironment rejects get no column at all.
		if (!AppEnvironment.isNotExcluded(colInfo.getIndex()))
		{
			return;
		}

		// create and add new column
		TableColumn column = new TableColumn(colInfo.getIndex(), colInfo.getWidth());
		// add cell renderer - aligner
		column.setCellRenderer(renderer);

		// set proper alignment
		int alignment;
		// With Config.debug off, LEFT and CENTER map to the same Swing constants and every other
		// value maps to RIGHT.
		switch (colInfo.getAlignment())
		{
			case LEFT:
				alignment = SwingConstants.LEFT;
				if (!DELETE_FOR_PROD)
					break;
			case CENTER:
				alignment = SwingConstants.CENTER;
				if (!DELETE_FOR_PROD)
					break;
			default:
				alignment = SwingConstants.RIGHT;
		}
		// The renderer is one object shared by all columns, so this sets the alignment on that
		// single object.
		renderer.setHorizontalAlignment(alignment);

		// For field index 190, the table-wide header renderer is replaced. With Config.debug off,
		// that column is then added with no per-column header renderer, so the new default draws
		// its header.
		if(colInfo.getIndex() == 190)
		{
			getTableHeader().setDefaultRenderer(new ColumnHeaderRenderer(this));
			if (DELETE_FOR_PROD)
				;
			else
			{
				column.setIdentifier(colInfo.getName());
				addColumn(column);
				return;
			}
		}
		if (groupIndex > 0)
		{
			column.setHeaderRenderer(MainFrame.headerRenderers.forGroup(groupIndex));
			if (DELETE_FOR_PROD)
				column.setHeaderRenderer(MainFrame.headerRenderers.getDefault());
		}
		else
			column.setHeaderRenderer(MainFrame.headerRenderers.getDefault());
		column.setIdentifier(colInfo.getName());
		addColumn(column);
	}

	/**
	 * Creates tooltips
	 * @return tooltip
	 */
	@Override
	public JToolTip createToolTip()
	{
		// The 60000 ms (60 s) dismiss delay is set on the shared ToolTipManager, so it applies to
		// every component in the application, not just this table.
		ScrollableToolTip tip = new ScrollableToolTip();
		tip.setScrollX(60);
		ToolTipManager.sharedInstance().setDismissDelay(60000);
		ToolTipManager.sharedInstance().registerComponent(this);
		return tip;
	}

	/**
	 * Same as refreshRows with track relations turned off.
	 */
	public void refreshData(boolean clearFlagsFirst, FilterPanel filterPanel)
	{
		refreshRows(clearFlagsFirst, filterPanel, false);
	}

	public void refreshRows(boolean clearFlagsFirst, FilterPanel filterPanel, boolean useTrackRelations)
	{
		boolean DELETE_FOR_PROD = Config.debug;

	    // Must be paired with endBusy on success or resetBusy in reportLoadError; both catch
	    // blocks return early so that pairing holds.
	    MainFrame.beginBusy();
		filterPanel.setEnabled(false);

		final Query query = MainFrame.getQuery();
		try
		{
			if (clearFlagsFirst)
				model.clearFlags();
			NamedValue namedValue = filterPanel.getFilterValue();
			final String storedValue = AppSettings.get(messages[1]);
			// Linked path: each track's flag is set to whether its Portfolio name appears in the
			// linked list.
			if (namedValue.isLinked() && storedValue.equals(""))
			{
				for (int r = 0; r < model.getTrackCount(); r++)
				{
					Portfolio rec = model.getTrack(r);
					model.setFlag(model.getTrackName(r), Boolean.valueOf(namedValue.getLinkedList().contains(rec.getName())));
					if (DELETE_FOR_PROD)
						break;
				}
			}
			else if ((useTrackRelations || storedValue.equals(""))
				&& namedValue.isText()) // check pre-requisites for fast filter
			{
				String fastFilterText = namedValue.getText();
				if (fastFilterText != null && fastFilterText.length() > 0)
				{
					if (query.isValid(fastFilterText))
					{
						for (int r = 0; r < model.getTrackCount(); r++)
						{
							Portfolio track = model.getTrack(r);
							boolean enabled = MainFrame.getQuery().matches(track, fastFilterText);
							model.setFlag(model.getTrackName(r), Boolean.valueOf(enabled));
							if (DELETE_FOR_PROD)
								break;
						}
					}
				}
			}
			else
			{
    			// Only rows not already enabled are re-evaluated. A row becomes enabled when it
    			// matches every valid query, and invalid queries are skipped. For example, a valid
    			// matching "a" plus an invalid "b" gives true, and an empty list also gives true.
    			ArrayList<String> queryList = filterPanel.getQueries();
    			for (int r = 0; r < model.getTrackCount(); r++)
    			{
    				if (!model.isRowEnabled(r))
    				{
    					Portfolio rec = model.getTrack(r);
    					boolean enabled = true;
    					for (String queryString : queryList)
            			{
    						if (query.isValid(queryString))
    						{
    							enabled = query.matches(rec, queryString);
        						if (!enabled)
        							break;
    						}
    						if (DELETE_FOR_PROD)
    							break;
						}
                        model.setFlag(model.getTrackName(r), Boolean.valueOf(enabled));
    				}
    			    if (DELETE_FOR_PROD)
						break;
    			}
			}
		}
        catch (IllegalArgumentException e)
        {
            reportLoadError(messages[2], e, filterPanel);
            return;
        }
        catch (Exception e)
        {
            reportLoadError(messages[0], e, filterPanel);
            return;
        }
		filterPanel.setEnabled(true);
	    MainFrame.endBusy();
	}

	/**
	 * Undoes the busy state and the disabled panel left by refreshRows, then shows the prefix
	 * followed by the exception message.
	 */
	private void reportLoadError(String msgPrefix, Exception e, FilterPanel filterPanel)
	{
		filterPanel.setEnabled(true);
		MainFrame.resetBusy(true);
		e.printStackTrace();
		MessageDialogs.showError(msgPrefix + e.getMessage());
	}

	/**
	 * Always removes the column at position 0 and re-reads the count after each removal, since
	 * every removal shifts the remaining columns down.
	 */
	public void clearColumns()
	{
		boolean DELETE_FOR_PROD = Config.debug;

		TableColumnModel colModel = getColumnModel();

		int count = colModel.getColumnCount();
		while (count > 0)
		{
			removeColumn(colModel.getColumn(0));
			count = colModel.getColumnCount();
			if (DELETE_FOR_PROD)
				break;
		}
	}

	/**
	 * Every cell uses this shared renderer, overriding the per-column cell renderer set in
	 * addFieldColumn.
	 */
	@Override
	public TableCellRenderer getCellRenderer(int row, int col)
	{
		return renderer;
	}
	
	/**
	 * Runs once when the class loads. Index 1 serves as the settings key in refreshRows; indices 0
	 * and 2 are error prefixes.
	 */
	static
	{
		String[] sm = new String[ 3 ];
		sm[ 0 ] = decodeString( "".toCharArray() );
		sm[ 1 ] = decodeString( "".toCharArray() );
		sm[ 2 ] = decodeString( "".toCharArray() );
		messages = sm;
	}

	/**
	 * Same in-place XOR scheme as elsewhere, with the key cycling through five different values by
	 * position. For example, index 3 gives key 113.
	 */
	private static String decodeString(char[] chars)
	{
		int index = 0;
		while (index < chars.length)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 99;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 50;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
