/*
 * Robolectric tests for the password screen: each test gets a fresh activity, started through the
 * package's launcher intent, then drives the seek bar, checkboxes and generate button. The
 * generate helper clicks the button and reads the password from the newest alert dialog, so
 * dialog() is meaningful only after generate() has run. Password contents are checked against
 * regex character classes built from the range constants.
 */
package com.melletia.superpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Ranges are concatenated inside one bracket expression, so DIGITS + UPPER + LOWER gives the
     * pattern [0-9A-Za-z]+.
     */
    private static final String DIGITS = "0-9";
    private static final String UPPER = "A-Z";
    private static final String LOWER = "a-z";

    // Starts the activity that the manifest's launcher entry names, as Android does.
    private final MainActivity activity = launch();

    /**
     * Fails early if the launcher intent names a different class; setup() then carries the
     * activity through create, start and resume so its views are ready.
     */
    private static MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melletia.superpassword");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private CheckBox box(int id) {
        return activity.findViewById(id);
    }

    private AlertDialog dialog() {
        // Gives the dialog shown most recently, which is the one from the last generate() call.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String generate() {
        activity.findViewById(R.id.btnGetPass).performClick();
        return ((TextView) dialog().findViewById(R.id.tvPass)).getText().toString();
    }

    private static void assertOnly(String allowed, String password) {
        // The + quantifier also rejects an empty password, and the password is the failure
        // message, so a bad character is shown.
        assertTrue(password, password.matches("[" + allowed + "]+"));
    }

    @Test
    public void startShowsLengthEightAndAllBoxes() {
        assertEquals("8", text(R.id.charsTvValue));
        // Progress 3 with the label 8 means length is progress + 5.
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.charsSeek)).getProgress());
        for (int id : new int[] {R.id.checkLetters, R.id.checkNumbers, R.id.checkUpper, R.id.checkLower}) {
            assertTrue(box(id).isChecked());
        }
    }

    @Test
    public void seekBarSetsLengthToProgressPlusFive() {
        ((SeekBar) activity.findViewById(R.id.charsSeek)).setProgress(10);
        // Progress 10 gives 10 + 5 = 15, for both the label and the generated password.
        assertEquals("15", text(R.id.charsTvValue));
        assertEquals(15, generate().length());
    }

    @Test
    public void generateShowsPasswordInDialogThatCannotBeCancelled() {
        String password = generate();
        assertEquals(8, password.length());
        assertOnly(DIGITS + UPPER + LOWER, password);
        assertTrue(dialog().isShowing());
        // Not cancelable, so only the dialog's own buttons can close it.
        assertFalse(shadowOf(dialog()).isCancelable());
    }

    @Test
    public void copyPutsPasswordOnClipboardAndShowsSnackbar() {
        String password = generate();
        dialog().findViewById(R.id.btnCopy).performClick();
        // Runs the main looper's pending work so the snackbar exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog().isShowing());
        assertEquals("Copied to clipboard", text(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void closeDismissesDialog() {
        generate();
        dialog().findViewById(R.id.btnClose).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void poolFollowsTheBoxes() {
        ((SeekBar) activity.findViewById(R.id.charsSeek)).setProgress(27);
        // Each step unchecks one box, generates, then rechecks that box, so only one box is off at
        // a time.
        box(R.id.checkLetters).performClick();
        assertOnly(DIGITS, generate());
        box(R.id.checkLetters).performClick();
        box(R.id.checkNumbers).performClick();
        assertOnly(UPPER + LOWER, generate());
        box(R.id.checkNumbers).performClick();
        box(R.id.checkUpper).performClick();
        assertOnly(LOWER + DIGITS, generate());
        box(R.id.checkUpper).performClick();
        box(R.id.checkLower).performClick();
        assertOnly(UPPER + DIGITS, generate());
    }

    @Test
    public void uncheckingLastBoxOfPairChecksTheOther() {
        int[][] pairs = {{R.id.checkLower, R.id.checkUpper}, {R.id.checkUpper, R.id.checkLower},
            {R.id.checkLetters, R.id.checkNumbers}, {R.id.checkNumbers, R.id.checkLetters}};
        for (int[] pair : pairs) {
            // With the first box off, clicking the second must leave it off and recheck the first;
            // the last click restores all four boxes for the next pair.
            box(pair[0]).performClick();
            box(pair[1]).performClick();
            assertFalse(box(pair[1]).isChecked());
            assertTrue(box(pair[0]).isChecked());
            box(pair[1]).performClick();
        }
    }
}
