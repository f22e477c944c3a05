/*
 * Tests the screen that edits a saved text, reached from the text history. Two texts are seeded,
 * and the history is opened from the main screen, where the modify button is disabled for an
 * unpaid user. So the test builds by hand the request that button would send for row 1. A first
 * instance shows that back cancels without writing anything. A second, started through the history
 * under request code 65, saves the edits and returns code 70 with the new title and text. The
 * database record keeps its remark and gains a modified time. Handing that result to the history
 * updates its shown text and toasts.
 */
package velvazo.helloworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.data.TextRecord;

/** Modifying a saved text: the history's modify button is for paid users, so the test starts behind it. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTextActivityTest {

    @Test
    public void saveWritesTheTextAndReturns70BackReturnsNothing() {
        HelloWorldActivity main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
        CalcDatabase.insertText("2020-01-01 00:00:00", "", "old", "1+1", "r");
        CalcDatabase.insertText("2020-01-02 00:00:00", "", "new", "2*3", "");
        main.findViewById(R.id.buttonLookupHistory).performClick();
        LookupTextHistoryActivity history = Robolectric.buildActivity(LookupTextHistoryActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertFalse(history.findViewById(R.id.text_history_modify).isEnabled());
        ListView list = history.findViewById(R.id.text_history_listView);
        // Row 1 is the older "old" record, because the list shows the newest first.
        list.performItemClick(list.getChildAt(1), 1, 1);

        // the request the modify button makes for the second row
        Intent request = new Intent(history, ModifyTextActivity.class).putExtra("position", 1).putExtra("title", "old")
                .putExtra("createTime", "2020-01-01 00:00:00").putExtra("modifyTime", "").putExtra("text", "1+1").putExtra("remark", "r");
        ModifyTextActivity back = Robolectric.buildActivity(ModifyTextActivity.class, request).setup().get();
        ((EditText) back.findViewById(R.id.modify_text_title_edittext)).setText("dropped");
        back.findViewById(R.id.modify_text_button_back).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        // After back, the record at position 1 still has its old title, so the "dropped" edit was
        // never written.
        assertEquals("old", CalcDatabase.getText(1).getName());

        // The request is started from the history so the modify screen is built from the intent
        // the history actually sent.
        history.startActivityForResult(request, 65);
        ModifyTextActivity modify = Robolectric.buildActivity(ModifyTextActivity.class,
                shadowOf((Activity) history).getNextStartedActivityForResult().intent).setup().get();
        EditText title = modify.findViewById(R.id.modify_text_title_edittext);
        EditText text = modify.findViewById(R.id.modify_text_edittext);
        assertEquals("old", title.getText().toString());
        assertEquals("1+1", text.getText().toString());
        title.setText("sum");
        text.setText("1+1=2");
        modify.findViewById(R.id.modify_text_button_save).performClick();
        assertEquals(70, shadowOf(modify).getResultCode());
        Intent result = shadowOf(modify).getResultIntent();
        assertEquals("sum", result.getStringExtra("title"));
        assertEquals("1+1=2", result.getStringExtra("text"));
        TextRecord saved = CalcDatabase.getText(1);
        assertEquals("sum", saved.getName());
        assertEquals("1+1=2", saved.getSavedText());
        assertEquals("r", saved.getRemark());
        // The record kept its creation time and empty modified time at insert, so a non-empty
        // value here shows the save stamped it.
        assertFalse(saved.getModifiedTime().isEmpty());
        // Only the record at the request's position changed; the record at position 0 is
        // untouched.
        assertEquals("new", CalcDatabase.getText(0).getName());

        // The result is delivered for the same request the history sent, and the history then
        // shows the saved text.
        shadowOf((Activity) history).receiveResult(request, 70, result);
        assertEquals("1+1=2", ((TextView) history.findViewById(R.id.text_history_edittext)).getText().toString());
        assertEquals(history.getString(R.string.record_modified), ShadowToast.getTextOfLatestToast());
    }
}
