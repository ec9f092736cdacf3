package com.brabeza.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFileChooser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Query;

/**
 * The time grid fed by the period values of PeriodCache, bucketed by
 * ReportGrouper.bucketByPeriod, for the contracts of a loaded document.
 * One tag works Monday to Friday, 09:00 to 17:00 (8 hours); contract 1 takes 50 %
 * of it from Monday 1 January 2024, contract 2 25 % from Monday 15 January, both
 * until Saturday 10 February. Weeks are counted in whole days of 24 hours from
 * the calendar epoch, so the test runs in a zone without daylight saving.
 */
public class RecordTableModelTest {
    private static File file;
    private static TimeZone zone;
    // the document as the other tests left it, put back afterwards
    private static Query query;

    @BeforeClass
    public static void loadDocument() throws Exception {
        // Keeps the old default zone for putBack, then switches to UTC so every day has 24 hours.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        file = File.createTempFile("grid", ".xml");
        FileWriter out = new FileWriter(file);
        // One Monday to Friday tag of 8 hours a day, two portfolios, and one contract for each.
        out.write("<query><tag id='1' name='t'><schedule days='1 2 3 4 5' start='09:00' end='17:00'/></tag>"
                + "<portfolio><value field='181'>1</value><value field='1'>a</value></portfolio>"
                + "<portfolio><value field='181'>2</value><value field='1'>b</value></portfolio>"
                + contract(1, "2024-01-01", 50) + contract(2, "2024-01-15", 25) + "</query>");
        out.close();
        // Keeps the current document so that putBack can restore it.
        query = MainFrame.query;
        MainFrame.query = Query.load(file.getPath());
    }

    private static String contract(int portfolio, String start, int percent) {
        // Both contracts end 2024-02-10 and are booked weekly against a total target.
        return "<contract portfolio='" + portfolio + "' tag='1' start='" + start + "' end='2024-02-10'"
                + " percent='" + percent + "' frequency='WEEKLY'><target frequency='TOTAL'>1000000</target></contract>";
    }

    @AfterClass
    public static void putBack() {
        MainFrame.query = query;
        TimeZone.setDefault(zone);
        file.delete();
    }

    /** @return each row's cells as text, the row's state first */
    private static ArrayList<String> grid(int mode) {
        RecordTableModel model = new RecordTableModel(new Config());
        model.update(mode);
        assertEquals(mode, model.getViewMode());
        ArrayList<String> rows = new ArrayList<String>();
        for (int r = 0; r < model.getRowCount(); r++) {
            StringBuilder row = new StringBuilder().append(model.getRowStates().getState(r));
            for (int c = 0; c < model.getColumnCount(); c++) {
                Object value = model.getValueAt(r, c);
                // A cell with no value is shown as "-", while an empty weekend cell stays "".
                row.append('|').append(null == value ? "-" : value.toString());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static String start(int mode, int column) {
        RecordTableModel model = new RecordTableModel(new Config());
        model.update(mode);
        ColumnSpec spec = model.getColumnSpec(column);
        assertEquals(column, spec.modelIndex);
        // The column's timestamp holds epoch milliseconds as text.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(spec.timestamp)));
    }

    @Test
    public void daysShowEachWorkingDaysShareAndNothingAtTheWeekend() {
        // A day has 8 h: contract 1 at 50 % gives 4, contract 2 at 25 % gives 2, and the total is
        // 4, then 6 from 15 January; each week has 5 working days and 2 blank weekend cells.
        ArrayList<String> rows = grid(0);
        String four = "|4|4|4|4|4||";
        String six = "|6|6|6|6|6||";
        // the tag's total, then its two contracts
        assertEquals("1" + four + four + six + six + six + "|6|6|6|6|6", rows.get(0));
        assertEquals("2" + four + four + four + four + four + "|4|4|4|4|4", rows.get(1));
        String none = "|-|-|-|-|-|-|-";
        String two = "|2|2|2|2|2||";
        assertEquals("2" + none + none + two + two + two + "|2|2|2|2|2", rows.get(2));
        assertEquals("2024-01-01", start(0, 0));
        // Five full weeks of 7 columns plus five days give 40 columns, and the last one, 39, is
        // Friday 9 February.
        assertEquals("2024-02-09", start(0, 39));
    }

    @Test
    public void weeksRunFromMonday() {
        ArrayList<String> rows = grid(2);
        // A week sums 5 days: 5 × 4 = 20, 5 × 6 = 30, 5 × 2 = 10; the sixth column starts Monday 5
        // February.
        assertEquals("1|20|20|30|30|30|30", rows.get(0));
        assertEquals("2|20|20|20|20|20|20", rows.get(1));
        assertEquals("2|-|-|10|10|10|10", rows.get(2));
        assertEquals("2024-02-05", start(2, 5));
    }

    @Test
    public void monthsSumTheirWorkingDays() {
        // January 2024 has 23 working days (13 from the 15th), February up to the 10th 7
        ArrayList<String> rows = grid(3);
        // Total: 10 × 4 + 13 × 6 = 118 in January and 7 × 6 = 42 in February; contract 1: 23 × 4 =
        // 92 and 7 × 4 = 28; contract 2: 13 × 2 = 26 and 7 × 2 = 14.
        assertEquals("1|118|42", rows.get(0));
        assertEquals("2|92|28", rows.get(1));
        assertEquals("2|26|14", rows.get(2));
    }

    @Test
    public void chooserCancelLeavesTheDocument() {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(file);
        Query shown = MainFrame.getQuery();
        // A cancelled choice must leave the shown document in place.
        new ChooserListener(new OpenFileTask(null))
                .actionPerformed(new ActionEvent(chooser, 0, JFileChooser.CANCEL_SELECTION));
        assertSame(shown, MainFrame.getQuery());
    }
}
