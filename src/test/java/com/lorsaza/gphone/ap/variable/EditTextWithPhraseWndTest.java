package com.lorsaza.gphone.ap.variable;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.ap.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The action-text editor: variables picked from the list are substituted in the preview. */
@RunWith(RobolectricTestRunner.class)
public class EditTextWithPhraseWndTest {

    /** Lets the substitution coroutines (off the main thread) finish and post their result. */
    private static String settle(TextView view, String expected) throws InterruptedException {
        for (int i = 0; i < 3000 && !expected.equals(view.getText().toString()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return view.getText().toString();
    }

    @Test
    public void pickedVariableIsSubstitutedInPreview() throws Exception {
        Intent intent = new Intent().putExtra("tit", "SMS").putExtra("txt", "Year {year}, {{year} {nope}: ");
        EditTextWithPhraseWnd wnd = Robolectric.buildActivity(EditTextWithPhraseWnd.class, intent).setup().get();
        TextView preview = wnd.findViewById(R.id.txt_prw);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals("Year " + year + ", {year} {nope}: ", settle(preview, "Year " + year + ", {year} {nope}: "));
        // the field counts its characters against the caller's limit (1024 when none is given)
        TextView counter = wnd.findViewById(com.google.android.material.R.id.textinput_counter);
        assertEquals("29/1024", counter.getText().toString());

        // the list shows each variable with its value; a click puts it at the cursor
        RecyclerView list = wnd.findViewById(R.id.phrase);
        for (int i = 0; i < 3000 && list.getAdapter() == null; i++) { // built off the main thread
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(3); // "month"
        assertEquals("{month}", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        assertEquals(month, ((TextView) row.itemView.findViewById(R.id.display)).getText().toString());
        wnd.getEditText().setSelection(wnd.getEditText().length());
        row.itemView.performClick();
        String expected = "Year " + year + ", {year} {nope}: " + month;
        assertEquals(expected, settle(preview, expected));

        wnd.finish();
        Intent result = Shadows.shadowOf(wnd).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(wnd).getResultCode());
        assertEquals("Year {year}, {{year} {nope}: {month}", result.getStringExtra("txt"));
    }
}
