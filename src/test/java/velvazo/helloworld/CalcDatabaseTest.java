/*
 * Starts HelloWorldActivity before each test and empties the calc history. Through CalcDatabase's
 * static calls it checks that calls release the file handles they open and that the history is
 * capped. It checks that exports keep the backup order, that texts are addressed by position, and
 * that functions, constants and key values are keyed by name.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.data.CalcRecord;
import app.data.TextRecord;
import app.data.XmlDataStore;

/**
 * CalcDatabase's rules on the database the app copies from its assets.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcDatabaseTest {

    @Before
    public void startApp() {
        Robolectric.buildActivity(HelloWorldActivity.class).setup();
        CalcDatabase.clearCalcRecords();
    }

    private static String time(int second) {
        // time(5) ends in ":05"; the zero padding keeps text order the same as time order.
        return String.format("2024-01-01 00:00:%02d", second);
    }

    /** Descriptors this process holds open on the database file. */
    private static int openHandles() throws IOException {
        // Canonical paths let descriptors that reach the file through a link still match;
        // /proc/self/fd exists only on Linux.
        String db = new File(CalcDatabase.getDatabasePath()).getCanonicalPath();
        int handles = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalPath().equals(db)) {
                handles++;
            }
        }
        return handles;
    }

    @Test
    public void callsCloseTheDatabaseTheyOpen() throws IOException {
        // Counting before and after makes handles that were already open irrelevant.
        int before = openHandles();
        CalcDatabase.saveCalcRecord(time(1), "1+1=2", "");
        CalcDatabase.insertText(time(1), "", "a", "1+1", "");
        CalcDatabase.getTexts();
        assertEquals(before, openHandles());
    }

    @Test
    public void saveCalcRecordKeepsTheNewestTwentyNewestFirst() {
        for (int i = 0; i < 25; i++) {
            CalcDatabase.saveCalcRecord(time(i), i + "+1=" + (i + 1), "");
        }
        // A repeat of time(24) changes nothing: 24 back to 5 remain, and the newest text stays
        // 24+1=25.
        CalcDatabase.saveCalcRecord(time(24), "again", "");
        List<CalcRecord> records = CalcDatabase.getCalcRecords();
        assertEquals(20, records.size());
        assertEquals(time(24), records.get(0).getCreateTime());
        assertEquals("24+1=25", records.get(0).getSavedText());
        // Of 25 saves, 20 are kept: seconds 24 down to 5.
        assertEquals(time(5), records.get(19).getCreateTime());
        // insertCalcRecord is not capped, so this makes 21.
        CalcDatabase.insertCalcRecord(time(30), "1=1", "");
        assertEquals(21, CalcDatabase.getCalcRecordCount());
    }

    @Test
    public void exportKeepsTheBackupOrderAndAddsNewRecordsAtItsEnd() {
        new File(CalcDatabase.getBackupDirectory()).mkdirs();
        XmlDataStore backup = new XmlDataStore(CalcDatabase.getBackupDirectory(), "calc_record.xml");
        CalcDatabase.saveCalcRecord(time(1), "1+1=2", "");
        CalcDatabase.saveCalcRecord(time(2), "2+2=4", "");
        // The second export adds only time(3); time(1) and time(2) from the first export keep
        // their places.
        CalcDatabase.exportCalcRecords();
        CalcDatabase.saveCalcRecord(time(3), "3+3=6", "");
        CalcDatabase.exportCalcRecords();
        // loadCalcRecords lists the file from its end
        assertEquals(Arrays.asList(time(3), time(1), time(2)),
                backup.loadCalcRecords().stream().map(CalcRecord::getCreateTime).collect(Collectors.toList()));
    }

    @Test
    public void textsAreAddressedByPositionNewestFirst() {
        // This null second argument later reads back as an empty modified time.
        CalcDatabase.insertText(time(1), null, "a", "1+1", "");
        CalcDatabase.insertText(time(3), "", "c", "3+3", "");
        CalcDatabase.insertText(time(2), "", "b", "2+2", "");
        // It has the same time as b and is not added, which is why four inserts and one delete
        // leave two texts.
        CalcDatabase.insertText(time(2), "", "twin", "x", "");
        // Position 1 is b, behind c; then position 0, which is c, is deleted.
        CalcDatabase.updateTextAt(1, "2×2", "b2");
        CalcDatabase.deleteText(0);
        List<TextRecord> texts = CalcDatabase.getTexts();
        assertEquals(2, texts.size());
        assertEquals("b2", texts.get(0).getName());
        assertEquals("2×2", texts.get(0).getSavedText());
        assertEquals("", texts.get(1).getModifiedTime());
        // a, now at position 1, gets the new name and the modified time time(9).
        CalcDatabase.updateText(time(1), time(1), time(9), "a2", "1-1", "r");
        assertEquals("a2", CalcDatabase.getText(1).getName());
        assertEquals(time(9), CalcDatabase.getText(1).getModifiedTime());
    }

    @Test
    public void functionsAndConstantsAreKeyedByName() {
        CalcDatabase.insertFunction("f(x)", "x+1", "one");
        // A second f(x) is ignored: f(x) still has x+1.
        CalcDatabase.insertFunction("f(x)", "x+2", "two");
        CalcDatabase.insertFunction("g(x)", "x", "");
        // g(x) is listed first and f(x) second.
        assertEquals("g(x)", CalcDatabase.getFunction(0).getFunctionName());
        assertEquals("x+1", CalcDatabase.getFunction(1).getExpression());
        CalcDatabase.updateFunction("f(x)", "h(x)", "x×3", "three");
        // After f(x) becomes h(x), deleting position 0 removes g(x).
        CalcDatabase.deleteFunction(0);
        assertEquals("h(x)", CalcDatabase.getFunction(0).getFunctionName());
        CalcDatabase.insertConstant("k", "2.5", "half");
        // A repeated code k is ignored, so the item keeps the value 2.5.
        CalcDatabase.insertConstant("k", "9", "");
        ConstantItem item = CalcDatabase.getConstantItems()[0];
        // The title joins code and description with a full-width colon and a space.
        assertEquals("k： half", item.title);
        assertEquals(2.5, item.value, 0);
        CalcDatabase.updateConstant("k", "k3", "3", "");
        assertEquals("k3", CalcDatabase.getConstant(0).getCode());
        CalcDatabase.saveKeyValue("key", "1");
        CalcDatabase.saveKeyValue("key", "2");
        assertEquals("2", CalcDatabase.getKeyValue("key"));
        // Saving a key again replaces its value, and a missing key reads as an empty string.
        assertEquals("", CalcDatabase.getKeyValue("none"));
    }
}
