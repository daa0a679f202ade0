/*
 * Shows a two-page hint dialog over a plain themed activity and pages through it with the positive
 * button. Each page's title is its string followed by its one-based position and the page count,
 * so page one reads "(1/2)". Positive on the first page moves on and keeps the dialog open; on the
 * last page it closes the dialog.
 */
package net.galmetec.lifeup.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import net.galmetec.lifeup.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonHintDialogTest {

    @Test
    public void pagesThroughTheHintsAndTheLastPageCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the dialog is built, so the dialog's views inflate with the
        // app's styles.
        activity.setTheme(R.style.AppTheme);
        CommonHintDialog hints = new CommonHintDialog(activity, activity, Arrays.asList(
                new CommonHintDialog.HintItem(R.drawable.img_sound_effect, R.string.pomodoro_sound_effect_hint_title,
                        R.string.pomodoro_sound_effect_hint_content),
                new CommonHintDialog.HintItem(R.drawable.img_sound_effect, R.string.pomodoro_hint_extra_time,
                        R.string.pomodoro_hint_extra_time_desc)));
        hints.show();
        TextView title = hints.dialog.findViewById(R.id.tv_title);
        // Page one of two: the first item's title plus " (1/2)".
        assertEquals(activity.getString(R.string.pomodoro_sound_effect_hint_title) + " (1/2)", title.getText().toString());

        DialogActionExtKt.getActionButton(hints.dialog, WhichButton.POSITIVE).performClick();
        assertTrue(hints.isShowing());
        // The title view fetched before the click is read again here, so the page change must
        // update that same view in place.
        assertEquals(activity.getString(R.string.pomodoro_hint_extra_time) + " (2/2)", title.getText().toString());

        DialogActionExtKt.getActionButton(hints.dialog, WhichButton.POSITIVE).performClick();
        // On the last page the same button closes the dialog instead of paging on.
        assertFalse(hints.isShowing());
    }
}
