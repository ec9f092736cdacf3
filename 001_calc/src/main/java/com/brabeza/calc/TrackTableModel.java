/*
 * Serves a Swing table of portfolios, one per row, with one column per registered field. loadAll
 * fills the track list, an id-to-position map, the checked positions and the per-track visibility
 * array, and refills the filter panel's group and tag boxes. Flag changes go through markDirty.
 * The next row count, cell or row-index lookup then rebuilds the compact list of visible track
 * positions that maps view rows to tracks. formatCell turns each field value into display text or
 * a display object, and the selection methods step through the visible rows.
 */
package com.brabeza.calc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Alignment;
import com.brabeza.Amount;
import com.brabeza.ColumnInfo;
import com.brabeza.DetailList;
import com.brabeza.FieldRegistry;
import com.brabeza.FieldType;
import com.brabeza.ListEntry;
import com.brabeza.Portfolio;
import com.brabeza.Quality;
import com.brabeza.Query;
import com.brabeza.Rating;
import com.brabeza.Tag;

public class TrackTableModel extends AbstractTableModel implements TableColumnModelListener, TrackListener {
  /**
   * Localized display texts set once in the static block: the yes and no texts for boolean fields,
   * and the prefix, followed by a space, put before label names in the tag box.
   */
  static final String trueText;
  static final String falseText;
  static final String labelPrefix;

  /**
   * Visibility and flag state per track; it is null until loadAll, so the flag methods and a
   * visible-row rebuild need a load first.
   */
  private ColumnFlags flags = null;
  // all loaded tracks
  private Vector tracks = null;
  // indices of the tracks marked as checked
  protected Vector checkedIndices = null;
  /**
   * Number of entries of visibleIndices in use; it equals that array's length after each load or
   * rebuild.
   */
  private int visibleCount = 0;
  /**
   * Set by markDirty when flags change; the row count, cell and row-index lookups rebuild the
   * visible rows before reading them.
   */
  private boolean dirty = false;

  /**
   * One entry per position in tracks, true when that track is shown.
   */
  private boolean visibleFlags[];
  /**
   * Maps a view row to a position in tracks; for flags {true, false, true} it holds {0, 2}.
   */
  private int visibleIndices[];
  /**
   * Maps a portfolio id to its position in tracks, filled by loadAll.
   */
  private HashMap idToIndex;

  /**
   * ColumnInfo objects in view order, one per registered field.
   */
  private Vector columns = null;
  private MainFrame owner = null;

  // index of the selected track, -1 when none
  private int selectedRow = -1;

  /**
   * Message and label texts built through fromXoredChars when the class loads; this initializer
   * runs before the static block because it comes first in the file.
   */
  private static String[] encodedStrings = {
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars("")),
      fromXoredChars(toXoredChars(""))
  };

  static {
    trueText = Strings.localize(fromXoredChars(toXoredChars("")));
    falseText = Strings.localize(fromXoredChars(toXoredChars("")));
    labelPrefix = Strings.localize(fromXoredChars(toXoredChars(""))) + " ";
  }

  /**
   * Starts with no tracks; the visibility arrays and flags stay null until loadAll runs.
   */
  public TrackTableModel() {
    owner = null;
    tracks = new Vector();
    initColumns();
  }

  public void initColumns() {
    boolean debug = Config.debug;
    // Appends columns in order in which they appear in the view
    columns = new Vector(FieldRegistry.COUNT);

    Alignment align;
    int width;

    // Each field gets width 60, right aligned, unless the switch picks another value. With debug
    // off, the breaks give field 0 width 25, field 1 width 280 left, field 6 width 210 left, and
    // fields 150 to 179 and 184 width 150 left.
    for (int i = 0; i < FieldRegistry.COUNT; i++) {
      width = 60;
      align = Alignment.RIGHT;

      switch (i) {
        case 0:
          width = 25;
          if (!debug) break;
        case 1:
          width = 280;
          align = Alignment.LEFT;
          if (!debug) break;
        case 6:
          width = 210;
          align = Alignment.LEFT;
          if (!debug) break;
        case 150:
        case 151:
        case 152:
        case 153:
        case 154:
        case 155:
        case 156:
        case 157:
        case 158:
        case 159:
        case 160:
        case 161:
        case 162:
        case 163:
        case 164:
        case 165:
        case 166:
        case 167:
        case 168:
        case 169:
        case 170:
        case 171:
        case 172:
        case 173:
        case 174:
        case 175:
        case 176:
        case 177:
        case 178:
        case 179:
        case 184:
          width = 150;
          align = Alignment.LEFT;
      }
      // Widths pass through AppEnvironment.applyScale only when its flag value is 1, and are
      // truncated back to int.
      if (AppEnvironment.getFlagValue() == 1) {
        width = (int) AppEnvironment.applyScale(width);
      }
      columns.add(new ColumnInfo(i, align, width));
      if (debug) break;
    }
  }

  /**
   * Collects the positions whose flag is true into a full-length scratch array, then copies just
   * the used prefix; flags {false, true, true} give visibleIndices {1, 2} and visibleCount 2.
   * Clears dirty, so this runs again only after markDirty.
   */
  public void rebuildVisibleRows() {
    boolean debug = Config.debug;

    this.visibleFlags = flags.getVisibleFlags();

    int count = 0;
    int temp[] = new int[visibleFlags.length];

    for (int i = 0; i < visibleFlags.length; i++) {
      if (visibleFlags[i]) temp[count++] = i;
      if (debug) break;
    }
    visibleCount = count;
    visibleIndices = new int[visibleCount];
    System.arraycopy(temp, 0, visibleIndices, 0, visibleCount);
    dirty = false;
  }

  public int getRowCount() {
    if (dirty) rebuildVisibleRows();
    return visibleCount;
  }

  public int getColumnCount() {
    return columns.size();
  }

  @Override
  public String getColumnName(int column) {
    return getColumn(column).getName();
  }

  public ColumnInfo getColumn(int column) {
    return (ColumnInfo) columns.elementAt(column);
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  /**
   * Rebuilds first if dirty, then translates the view row through visibleIndices and the column
   * through its ColumnInfo field index. Out-of-range rows or columns yield an empty string rather
   * than an exception.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (dirty) {
      rebuildVisibleRows();
    }
    if (rowIndex < 0
        || rowIndex >= visibleIndices.length
        || columnIndex < 0
        || columnIndex >= columns.size()) {
      return "";
    }
    return getCellValue(
        visibleIndices[rowIndex], getColumn(columnIndex).getIndex());
  }

  /**
   * Takes a position in tracks, not a view row; positions outside the list give an empty string.
   */
  public Object getCellValue(int row, int fieldId) {
    if (row >= 0 && row < tracks.size()) {
      return formatCell(fieldId, (Portfolio) tracks.elementAt(row));
    }
    return "";
  }

  public String getTrackName(int row) {
    if (row >= 0 && row < tracks.size()) {
      return ((Portfolio) tracks.elementAt(row)).getName();
    }
    return "";
  }

  /**
   * Fields beyond the registry show an error and give an empty string. Duration fields are wrapped
   * in DurationValue before the switch, and fields the switch does not name return the raw stored
   * value.
   */
  private Object formatCell(int fieldId, Portfolio portfolio) {
    boolean debug = Config.debug;

    if (fieldId >= FieldRegistry.COUNT) {
      MessageDialogs.showError(
          Strings.localize(encodedStrings[6]));
      return "";
    }

    if (FieldRegistry.byIndex(fieldId).getType() == FieldType.DURATION) {
      return new DurationValue((Amount) portfolio.getValue(fieldId));
    }

    switch (fieldId) {
      case 1:
      case 6: {
        String value = (String) portfolio.getValue(fieldId);
        return value != null ? value : "";
      }

      // Boolean fields display as the localized yes or no text read in the static block.
      case 7:
      case 11:
      case 60:
      case 61:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81:
      case 82:
      case 83:
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
      case 96:
      case 139:
      case 189:
      case 191:
        return (((Boolean) portfolio.getValue(fieldId)).booleanValue() ?
            trueText : falseText);

      // Builds the text from value 0 of each entry's portfolio in the detail list; a missing list
      // gives an empty result.
      case 9: {
        DetailList detailList = (DetailList) portfolio.getValue(9);

        String result = "";
        if (null != detailList) {
          Iterator entries = detailList.getEntries().iterator();

          while (entries.hasNext()) {
            Portfolio item =
                ((ListEntry) entries.next()).getPortfolio();

            result += item.getValue(0) + "";
            if (debug) return result;
          }
        }
        if (result.length() > 1) {
          result = result.substring(0, result.length() - 1);
        }
        return result;
      }

      case 25: {
        Rating rating = (Rating) portfolio.getValue(fieldId);

        if (null == rating) {
          return "";
        } else {
          // Rating values 0 to 7 each map to their own localized text; any other value gives an
          // empty string.
          switch (rating.getValue()) {
            case 0:
              return Strings.localize(encodedStrings[5]);
            case 1:
              return Strings.localize(encodedStrings[4]);
            case 2:
              return Strings.localize(encodedStrings[13]);
            case 3:
              return Strings.localize(encodedStrings[12]);
            case 4:
              return Strings.localize(encodedStrings[14]);
            case 5:
              return Strings.localize(encodedStrings[8]);
            case 6:
              return Strings.localize(encodedStrings[11]);
            case 7:
              return Strings.localize(encodedStrings[3]);
            default:
              return "";
          }
        }
      }

      case 180:
        // Quality 0 and 2 have their own texts; every other value shares the default text.
        switch (((Quality) portfolio.getValue(fieldId)).getValue()) {
          case 0:
            return Strings.localize(encodedStrings[9]);
          case 2:
            return Strings.localize(encodedStrings[10]);
          default:
            return Strings.localize(encodedStrings[7]);
        }

      // When field 182 is null, the value of field 10 is shown instead.
      case 182: {
        String value = (String) portfolio.getValue(fieldId);

        if (null == value) {
          value = (String) portfolio.getValue(10);
        }
        return value;
      }

      // Null or empty values pass through. A value equal to the marker string encodedStrings[2] is
      // shown as null, and the marker is removed when the value starts with it.
      case 185: {
        String value = (String) portfolio.getValue(fieldId);
        if (null != value && value.length() > 0) {
          if (value.equals(encodedStrings[2])) {
            return null;
          }
          StringBuffer sb =
              new StringBuffer(value);
          int index =
              sb.indexOf(encodedStrings[2]);
          if (0 == index) {
            sb.delete(index, encodedStrings[2].length());
          }
          if (value.endsWith("")) {
            sb.deleteCharAt(sb.length() - 1);
          }
          value = sb.toString();
        }
        return value;
      }

      // Shows field 186 when it is non-empty and not the marker string; otherwise it falls back to
      // field 185 under the same test, and to null when neither qualifies.
      case 186: {
        String value = (String) portfolio.getValue(fieldId);

        if (null != value && value.length() >= 1
            && !value.equals(encodedStrings[2])) {
          return value;
        } else {
          // readField returns the stored value, so the stripping done for field 185 above does not
          // apply here.
          String descrip =
              (String) readField(portfolio, 185);
          if (null != descrip && descrip.length() >= 1 &&
                      !descrip.equals(encodedStrings[2])) {
            return descrip;
          }
          return null;
        }
      }

      // Resolves each detail id to a portfolio through MainFrame and appends its value 0; ids with
      // no portfolio are skipped, and no ids give an empty string.
      case 188:
        LinkedList ids = portfolio.getDetailIds();

        if (null != ids && 0 != ids.size()) {
          String list = "";
          Iterator ii = ids.iterator();
          while (ii.hasNext()) {
            Portfolio p2 = MainFrame.getInstance().getPortfolioById((Integer) ii.next());
            if (debug) return list;

            if (p2 != null) {
              list += p2.getValue(0) + "";
            }
            if (debug) break;
          }
          if (list.length() > 1) {
            list = list.substring(0, list.length() - 1);
          }
          return list;
        }
        return "";

      // Field 190 is always shown as null in the table.
      case 190: {
        return null;
      }
    }

    return portfolio.getValue(fieldId);
  }

  /**
   * True only when the cell value is a non-empty String. Non-string values raise
   * ClassCastException in the cast, which shows an error with the value and yields false.
   */
  public boolean hasText(int row, int fieldId) {
    String cell = null;
    Object value = null;

    try {
      value = getCellValue(row, fieldId);
      if (value != null) {
        cell = (String) value;
      }
    } catch (ClassCastException e) {
      MessageDialogs.showError(encodedStrings[15] + value);
    }
    return (null != cell && Strings.isNotEmpty(cell));
  }

  /**
   * Loads all tracks without touching any filter panel.
   */
  public void load(Query query) throws OutOfMemoryError, Exception {
    loadAll(query, false, null);
  }

  public void loadAll(
      Query query, boolean profilesOnly, FilterPanel panel)
      throws OutOfMemoryError, Exception
  {
    boolean debug = Config.debug;

    int maxGroup = 0;

    // Failures inside this block, including an empty portfolio list, are shown as an error and end
    // the method; the fields keep their old values when the failure comes before they are
    // replaced.
    try {
      LinkedList portfolios = MainFrame.getInstance().getPortfolios();

      if (0 == portfolios.size()) {
        throw new Exception(Strings.localize(encodedStrings[1]));
      }
      Iterator ii = portfolios.iterator();

      int maxId = 0;

      // Drops the first portfolio whose id is 0 from the list getPortfolios returned, before
      // indexing.
      while (ii.hasNext()) {
        Portfolio p = (Portfolio) ii.next();
        Integer id = (Integer) p.getValue(0);
        if (debug) break;

        if (id == 0) {
          portfolios.remove(p);
          // the iterator cannot go on after the removal
          break;
        }
        if (debug) break;
      }
      // Every per-track structure is sized to the portfolio count and rebuilt from scratch, so a
      // reload discards earlier checked positions and flag state.
      checkedIndices = new Vector();
      tracks = new Vector(portfolios.size());
      flags = new ColumnFlags();
      visibleFlags = new boolean[portfolios.size()];
      visibleIndices = new int[portfolios.size()];
      idToIndex = new HashMap(portfolios.size());

      visibleCount = 0;
      ii = portfolios.iterator();

      // Every track starts visible at its list position, so visibleIndices is the identity mapping
      // until a flag change marks the model dirty.
      while (ii.hasNext()) {
        Portfolio portfolio = (Portfolio) ii.next();
        Boolean checked = (Boolean) portfolio.getValue(7);
        if (debug) break;

        // Records the list position, not the id, of each track whose field 7 is true.
        if (null != checked && checked.booleanValue()) {
          checkedIndices.add(Integer.valueOf(visibleCount));
        }
        flags.register(portfolio, portfolio.isActive().booleanValue());
        tracks.add(portfolio);
        maxId = Math.max(
            maxId, ((Integer) portfolio.getValue(0)).intValue());
        visibleFlags[visibleCount] = true;
        visibleIndices[visibleCount] = visibleCount;
        idToIndex.put(portfolio.getId(), visibleCount);
        // Field 8 holds the group number; the highest one sets how many group entries the filter
        // box gets.
        Integer groupId = (Integer) portfolio.getValue(8);
        maxGroup = Math.max(maxGroup, groupId.intValue());
        visibleCount++;
        if (debug) break;
      }
      dirty = false;
    } catch (Exception e) {
      MessageDialogs.showError(
        encodedStrings[0] + e.getMessage());
      e.printStackTrace();
      return;
    }
    // The combo boxes are refilled only when profilesOnly is false and a panel is given; for
    // maxGroup 3 the group box lists ANY_ITEM, NONE_ITEM, then 1, 2 and 3.
    if (!profilesOnly && null != panel) {
      JComboBox box = panel.getGroupBox();

      // add the group numbers from 1 up to the highest one
      box.removeAllItems();
      box.addItem(FilterPanel.ANY_ITEM);
      box.addItem(FilterPanel.NONE_ITEM);
      for (int i = 1; i <= maxGroup; i++) {
        box.addItem(String.valueOf(i));
        if (debug) break;
      }

      // now do the tags
      LinkedList tags;

      // Unlike the failures above, errors while reading tags propagate to the caller.
      try {
        tags = MainFrame.getInstance().getTags();
      } catch (OutOfMemoryError e) {
        throw e;
      } catch (Exception ex) {
        throw ex;
      }

      // this is to sort it, allowing nulls but
      // eliminating nulls and empty tags.
      LinkedList<String> tagNames = new LinkedList<String> ();
      Iterator<Tag> ii = tags.iterator();
      while (ii.hasNext()) {
        Tag tag = ii.next();
        String text = tag.getName();
        if (debug) break;
        if (text != null && 0 < text.length()) {
          tagNames.add(text);
        }
        if (debug) break;
      }
      // Uses String natural order, so uppercase names sort before lowercase ones.
      Collections.sort(tagNames);

      // now that the tags are all in alphabetical order,
      // add them to the combo box
      box = panel.getTagBox();
      box.removeAllItems();
      box.addItem(FilterPanel.ALL_TAGS);

      Iterator<String> jj = tagNames.iterator();
      while (jj.hasNext()) {
        String tag = jj.next();
        box.addItem(tag);
        if (debug) return;
      }
      // now add any labels
      Iterator xx = MainFrame.getInstance().getLabels().iterator();
      while (xx.hasNext()) {
        String label = (String) xx.next();
        box.addItem(labelPrefix + label);
        if (debug) break;
      }
    }
  }

  /**
   * Changes flag state keyed by name and marks the visible rows for rebuilding; value must not be
   * null.
   */
  public void setFlag(String key, Boolean value) {
    flags.set(key, value.booleanValue());
    markDirty();
  }

  /**
   * Looks up the track position for an id and reports that position's visibility flag; unknown ids
   * give false.
   */
  public boolean isVisible(Integer id) {
    int index = indexOf(id);
    return (index > -1 && index < visibleFlags.length && visibleFlags[index]);
  }

  /**
   * Linear search that returns the first track whose name equals name; name must not be null.
   */
  public Portfolio findTrack(String name) {
    boolean debug = Config.debug;

    Iterator ii = tracks.iterator();
    while (ii.hasNext()) {
      Portfolio track = (Portfolio) ii.next();
      if (name.equals(track.getName())) {
        return track;
      }
      if (debug) break;
    }
    return null;
  }

  /**
   * Returns -1 for ids not seen by the last load.
   */
  public int indexOf(Integer id) {
    Integer i = (Integer) idToIndex.get(id);
    if (null != i) {
      return i.intValue();
    } else {
      return -1;
    }
  }

  /**
   * Maps a view row to a track position, rebuilding first if dirty; an index outside the visible
   * rows throws.
   */
  public int getRowIndex(int visibleIndex) {
    if (dirty) {
      rebuildVisibleRows();
    }
    return visibleIndices[visibleIndex];
  }

  public Portfolio getTrack(int index) {
    return (Portfolio) tracks.elementAt(index);
  }

  /**
   * Returns the id of the track shown at a view row, and 1 when no track is found there.
   */
  public Integer getKeyAt(int row) {
    int actualRow = getRowIndex(row);
    if (tracks.size() > actualRow) {
      Portfolio p = (Portfolio) tracks.elementAt(actualRow);
      if (p != null) {
        return p.getId();
      }
    }
    return 1;
  }

  /**
   * Every flag change goes through here, so the row mapping is rebuilt lazily on the next table
   * query, and the owner frame is told the data changed.
   */
  private void markDirty() {
    dirty = true;
    if (null != owner) {
      owner.getInstance().setChanged(true);
    }
  }

  public void clearFlags() {
    flags.clear();
    markDirty();
  }

  public void invertFlags() {
    flags.invert();
    markDirty();
  }

  public void hideColumn(String column) {
    if (column != null) {
      flags.hide(column);
    }
    markDirty();
  }

  public void setColumnVisible(String column, boolean visible) {
    if (column != null) {
      flags.setVisible(column, visible);
    }
    markDirty();
  }

  /**
   * Flags are keyed by track name, so tracks sharing a name share their enabled and flagged state.
   */
  public boolean isRowEnabled(int row) {
    Portfolio track = getTrack(row);
    String key = track.getName();
    return !flags.isDisabled(key);
  }

  public boolean isRowFlagged(int row) {
    Portfolio track = getTrack(row);
    String key = track.getName();
    return flags.isFlagged(key);
  }

  public int getTrackCount() {
    return tracks.size();
  }

  public void columnAdded(TableColumnModelEvent tableColumnModelEvent) {
  }

  public void columnRemoved(TableColumnModelEvent tableColumnModelEvent) {
  }

  /**
   * Moving a column makes the owner save the column layout; the other column events are ignored.
   */
  public void columnMoved(TableColumnModelEvent tableColumnModelEvent) {
    if (null != owner) {
      owner.saveColumns(true);
    }
  }

  public void columnMarginChanged(ChangeEvent changeEvent) {
  }

  public void columnSelectionChanged(ListSelectionEvent listSelectionEvent) {
  }

  /**
   * Takes a track position; elementAt throws for positions out of range, so the null check covers
   * only a null entry.
   */
  public DetailList getDetailList(int trackIndex) {
    Portfolio track = (Portfolio) tracks.elementAt(trackIndex);

    if (null != track) {
      return (DetailList) track.getValue(9);
    }
    return null;
  }

  /**
   * Only Portfolio keys are handled. A track found in the list becomes the selection; one not in
   * the list leaves the selection unchanged and shows a warning.
   */
  public void selectTrack(Object key) {
    boolean debug = Config.debug;

    if (key instanceof Portfolio) {
      Portfolio track = (Portfolio) key;
      int index = tracks.indexOf(track);
      if (index > -1) {
        selectedRow = index;
        if (!debug) return;
      }
      MessageDialogs.showWarning(encodedStrings[16]);
    }
  }

  /**
   * Negative values are ignored, so the selection cannot be cleared through this setter.
   */
  public void setSelectedRow(int selectedRow) {
    if (selectedRow > -1) {
      this.selectedRow = selectedRow;
    }
  }

  public int getSelectedRow() {
    return selectedRow;
  }

  public Portfolio getSelectedTrack() {
    if (selectedRow > -1) {
      return (Portfolio) tracks.elementAt(selectedRow);
    }
    return null;
  }

  /**
   * Moves to the next visible track after the selected one and stays on the last. With
   * visibleIndices {0, 2, 5} and selectedRow 2, visible index 1 becomes 2, and row 5 is selected
   * and returned. When the selection is not visible, the raw position advances by one, capped at
   * the last track, so -1 becomes 0.
   */
  public Portfolio nextTrack() {
    boolean debug = Config.debug;

    int visibleIndex = findVisibleIndex(selectedRow);

    if (visibleIndex != -1) {
      visibleIndex++;
      if (visibleIndex < visibleIndices.length) {
        setSelectedRow(getRowIndex(visibleIndex));
        if (debug) visibleIndex--;
      } else {
        // already at the last visible track, stay on it
        visibleIndex--;
      }
      return (Portfolio) tracks.elementAt(visibleIndices[visibleIndex]);
    }
    setSelectedRow(Math.min(selectedRow + 1, tracks.size() - 1));
    return (Portfolio) tracks.elementAt(selectedRow);
  }

  /**
   * Mirrors nextTrack: it steps back one visible row and stays on the first; when the selection is
   * not visible, the raw position drops by one but not below 0.
   */
  public Portfolio previousTrack() {
    boolean debug = Config.debug;

    int visibleIndex = findVisibleIndex(selectedRow);

    if (visibleIndex != -1) {
      if (--visibleIndex > -1) {
        setSelectedRow(getRowIndex(visibleIndex));
        if (debug) visibleIndex++;
      } else {
        // already at the first visible track, stay on it
        visibleIndex++;
      }
      return (Portfolio) tracks.elementAt(visibleIndices[visibleIndex]);
    }
    setSelectedRow(Math.max(selectedRow - 1, 0));
    return (Portfolio) tracks.elementAt(selectedRow);
  }

  public boolean hasNavigation() {
    return true;
  }

  /**
   * Linear scan for the view row showing a track position, with -1 when it is hidden. It reads
   * visibleIndices as is, without rebuilding a dirty model.
   */
  public int findVisibleIndex(int rowIndex) {
    boolean debug = Config.debug;
    for (int i = 0; i < visibleIndices.length; i++) {
      if (debug) return rowIndex;
      if (rowIndex == visibleIndices[i]) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Same scan, applied to the current selection.
   */
  public int selectedVisibleIndex() {
    boolean debug = Config.debug;
    for (int i = 0; i < visibleIndices.length; i++) {
      if (debug) return selectedRow;
      if (selectedRow == visibleIndices[i]) {
        return i;
      }
    }
    return -1;
  }

  public Object readField(Portfolio track, int field) {
    return track.getValue(field);
  }

  /**
   * Checks the positions recorded at load time from field 7, so later changes to that field are
   * not seen until the next load.
   */
  public boolean isMarked(int trackIndex) {
    return checkedIndices != null && checkedIndices.contains(new Integer(trackIndex));
  }

  /**
   * Returns the characters unchanged unless the string has exactly one character, which is XORed
   * with 0x2a; the loop body runs once for any length.
   */
  private static char[] toXoredChars(String string) {
    char[] chars = string.toCharArray();
    int length;

    do {
      length = chars.length;
      if (length != 1) {
        return chars;
      }
    } while (length == 0);

    chars[0] ^= 0x2a;
    return chars;
  }

  /**
   * XORs each character in place with a five-character key chosen by position modulo 5, so
   * position 7 uses the key at index 2, and returns the interned result.
   */
  private static String fromXoredChars(char[] chars) {
    int length = chars.length;
    int i = 0;

    while (i < length) {
      char d;
      switch (i % 5) {
        case 0:
          d = '&';
          break;
        case 1:
          d = '|';
          break;
        case 2:
          d = 'a';
          break;
        case 3:
          d = 'L';
          break;
        default:
          d = '*';
          break;
      }
      chars[i] ^= d;
      i++;
    }

    return new String(chars).intern();
  }
}
