/*
 * Every test runs with DialogCloser active, so any modal dialog a call opens gets dismissed. After
 * each test, the shared blank setting and the user.dir system property are put back. The tests
 * cover reading and writing the single blank settings entry, date formatting with it,
 * CalendarUtil.truncate, and the licence check with and without a licence file under user.dir.
 */
package com.brabeza.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The settings and date formats as the blank keys leave them, the period start
 * the grids rest on, and the licence check that refuses every licence.
 */
public class BlankSettingsAndLicenceTest {
    /**
     * user.dir is saved when the test object is built, so the licence test can point it elsewhere
     * and putBack can restore it.
     */
    private final String baseDir = System.getProperty("user.dir");

    @Before
    public void start() {
        DialogCloser.start();
    }

    @After
    public void putBack() {
        // AppSettings is static and other test classes read the same blank entry, so it is reset
        // to blank after every test.
        AppSettings.set("", "");
        System.setProperty("user.dir", baseDir);
        DialogCloser.stop();
    }

    @Test
    public void everySettingSharesOneBlankEntryKeptInMemory() {
        assertEquals("", AppSettings.get(""));
        assertEquals("", DateFormats.formatTimestamp(new Date()));
        assertEquals(0, DateFormats.indexOfPattern(""));
        assertEquals(-1, DateFormats.indexOfPattern("yyyy"));

        AppSettings.set("", "42");
        assertEquals("42", AppSettings.get(""));
        // the blank path holds no file, so nothing reaches the disk
        assertFalse(new File(AppSettings.ensureDirectory()).exists());
    }

    @Test
    public void setBeforeAnyReadKeepsTheValue() throws Exception {
        // Sets the private props field to null by reflection, as before any read. The test then
        // checks that set still keeps the value instead of losing it.
        Field props = AppSettings.class.getDeclaredField("props");
        props.setAccessible(true);
        props.set(null, null);
        AppSettings.set("", "7");
        assertEquals("7", AppSettings.get(""));
    }

    @Test
    public void truncateMovesToTheStartOfTheDayOrMonth() {
        // Month 1 is February because Calendar months count from 0. Milliseconds are set as well,
        // so truncate has to clear them too.
        GregorianCalendar day = new GregorianCalendar(2024, 1, 14, 15, 30, 5);
        day.set(GregorianCalendar.MILLISECOND, 7);
        GregorianCalendar month = (GregorianCalendar) day.clone();
        CalendarUtil.truncate(day, false);
        CalendarUtil.truncate(month, true);
        assertEquals(new GregorianCalendar(2024, 1, 14).getTime(), day.getTime());
        assertEquals(new GregorianCalendar(2024, 1, 1).getTime(), month.getTime());
    }

    @Test
    public void licenceCheckRefusesWithoutAndWithALicenceFile() throws Exception {
        // Creating a temp file and then deleting it leaves a unique path that does not exist. With
        // user.dir pointed there, no licence file is found.
        File dir = File.createTempFile("base", "");
        dir.delete();
        System.setProperty("user.dir", dir.getPath());
        assertFalse(LicenseFile.exists(AppEnvironment.getResourcePath()));
        assertFalse(AppEnvironment.checkRegistration(false, 0, false));

        File licence = File.createTempFile("licence", ".xml");
        FileWriter out = new FileWriter(licence);
        out.write("<licence/>");
        out.close();
        // user.dir is pointed at the licence file itself. The resource path then leads
        // LicenseFile.read to its content, yet the check refuses with either value of the first
        // flag.
        System.setProperty("user.dir", licence.getPath());
        assertEquals("<licence/>", LicenseFile.read(AppEnvironment.getResourcePath()));
        assertFalse(AppEnvironment.checkRegistration(false, 0, false));
        assertFalse(AppEnvironment.checkRegistration(true, 0, false));
        licence.delete();
    }
}
