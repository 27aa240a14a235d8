/*
 * Works main's menu dialogs and its Decrypt button as a user would, and checks each result by the
 * latest toast and by the activities main starts. The static helpers answer, menu, createPin,
 * gate, opened and assertBackGoesTo are shared with FileJobsTest, so their field ids and return
 * rules are relied on there too.
 */
package com.midevia.naveenvignesh.fileencryptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Create PIN, change PIN, the decrypt gate, credits and back: main's menu and dialogs as a user works them. */
@RunWith(RobolectricTestRunner.class)
public class PinJobsTest
{
    private main m;

    @Before
    public void openMain()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        m = Robolectric.buildActivity(main.class).setup().get();
    }

    /** Fills the open dialog's fields in order and presses its positive button; returns the toast. */
    static String answer(int[] fields, String... values)
    {
        // Works on the most recently shown dialog, so it must be called right after the click that
        // opens it. Values are matched to fields by index, so there must be at least as many
        // values as fields.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int i = 0; i < fields.length; i++)
        {
            ((EditText) d.findViewById(fields[i])).setText(values[i]);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so toasts and started activities from the click
        // exist before they are read. The latest toast is returned even when this click showed
        // none, so an older toast can come back.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static String menu(main m, int item, int[] fields, String... values)
    {
        shadowOf(m).clickMenuItem(item);
        return answer(fields, values);
    }

    static String createPin(main m, String p, String again)
    {
        return menu(m, R.id.add_pin, new int[] {R.id.d2_tf1, R.id.de_tf2}, p, again);
    }

    /** Presses Decrypt and enters the PIN; true when the decrypt screen opens. */
    static boolean gate(main m, String p)
    {
        // getNextStartedActivity consumes the intent it returns, so each gate sees only what this
        // PIN entry started. The result is true only when the started intent targets decrypt and
        // main is finishing.
        m.findViewById(R.id.main_bt2).performClick();
        answer(new int[] {R.id.pin}, p);
        Intent next = shadowOf(m).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(decrypt.class.getName()) && m.isFinishing();
    }

    @Test
    public void createPin()
    {
        assertEquals("Enter a valid pin", createPin(m, "", ""));
        assertEquals("Pins don't match", createPin(m, "1234", "4321"));
        // Before any PIN is created, the gate must not open decrypt.
        assertFalse(gate(m, "1234"));
        assertEquals("Pin created", createPin(m, "1234", "1234"));
        assertTrue(gate(m, "1234"));
    }

    @Test
    public void changePin()
    {
        createPin(m, "1234", "1234");
        int[] fields = {R.id.d3_tf1, R.id.d3_tf2, R.id.d3_tf3};
        // The fields are the old PIN, the new PIN and its repeat. A mismatched repeat must leave
        // 1234 in force, which the next call relies on.
        assertEquals("Pins don't match", menu(m, R.id.change_pin, fields, "1234", "5678", "8765"));
        assertEquals("New pin updated", menu(m, R.id.change_pin, fields, "1234", "5678", "5678"));
        assertFalse(gate(m, "1234"));
        assertTrue(gate(m, "5678"));
    }

    @Test
    public void decryptGate()
    {
        createPin(m, "2468", "2468");
        assertFalse(gate(m, "1111"));
        assertEquals("Entered wrong pin", ShadowToast.getTextOfLatestToast());
        // A wrong PIN keeps main open so the user can try again.
        assertFalse(m.isFinishing());
        assertTrue(gate(m, "2468"));
    }

    /** The intent that this screen started last, checked to open the given screen. */
    static Intent opened(Activity a, Class<?> to)
    {
        Intent next = shadowOf(a).getNextStartedActivity();
        // A null intent is compared as null against the name, so the test fails with a message
        // instead of a NullPointerException.
        assertEquals(to.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Back on a screen: it finishes and, unless it is main, opens main. */
    static void assertBackGoesTo(Activity a, Class<?> to)
    {
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // null means that back must start nothing, as on main itself.
        if (to == null)
        {
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        else
        {
            opened(a, to);
        }
    }

    @Test
    public void creditsAndBack()
    {
        shadowOf(m).clickMenuItem(R.id.credit);
        credits c = Robolectric.buildActivity(credits.class, opened(m, credits.class)).setup().get();
        assertEquals("Credits", ((TextView) c.findViewById(R.id.cre_tf1)).getText().toString());
        assertFalse(((TextView) c.findViewById(R.id.cre_tf2)).getText().toString().isEmpty());
        assertBackGoesTo(c, main.class);
        // encrypt and decrypt are built without an intent and still return to main on back.
        assertBackGoesTo(Robolectric.buildActivity(encrypt.class).setup().get(), main.class);
        assertBackGoesTo(Robolectric.buildActivity(decrypt.class).setup().get(), main.class);
        assertBackGoesTo(m, null);
    }
}
