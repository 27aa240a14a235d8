/*
 * Drives the encrypt and decrypt screens end to end under Robolectric, on mounted fake storage
 * that holds a fresh letter.txt. Encryption starts from main's Encrypt button and answers the file
 * picker with a file or content Uri, then checks the .enc file in the kavalan folder. Decryption
 * first creates a PIN on main and passes the PIN gate, then picks the one listed file. The Picker
 * provider serves content Uris from static fields that each test sets before the encrypt screen
 * uses them, and PinJobsTest supplies the dialog, gate and started-intent helpers.
 */
package com.midevia.naveenvignesh.fileencryptor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Encrypt a file from main's Encrypt button, and decrypt it back behind the PIN gate. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest
{
    /**
     * Twenty bytes in UTF-8, the length that the DES size check below is worked from.
     */
    private static final byte[] PLAIN = "a letter kept secret".getBytes(StandardCharsets.UTF_8);
    private File picked;
    private File kavalan;

    @Before
    public void mountStorage() throws Exception
    {
        // Set before any screen is built, so every activity in the test sees storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picked = new File(Environment.getExternalStorageDirectory(), "letter.txt");
        Files.write(picked.toPath(), PLAIN);
        // Only a path here: main makes this folder when it starts, and all .enc output and
        // decrypted files are looked up in it.
        kavalan = new File(Environment.getExternalStorageDirectory(), "kavalan");
    }

    /** main's Encrypt button, then the encrypt screen with the picker answering with this Uri. */
    private encrypt openEncryptAndPick(Uri answer)
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        m.findViewById(R.id.main_bt1).performClick();
        // Building encrypt from the intent that main started checks that the button opened
        // encrypt, and launches it the way main would.
        encrypt e = Robolectric.buildActivity(encrypt.class, PinJobsTest.opened(m, encrypt.class)).setup().get();
        clickButton(e, "Pick file");
        ShadowActivity.IntentForResult request = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("file/*", request.intent.getType());
        shadowOf(e).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(answer));
        return e;
    }

    /** Clicks the button, or radio button, whose word is this text. */
    private static void clickButton(Activity a, String text)
    {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the word, ignoring case. The
        // exact equals check keeps longer texts that only contain the word from being clicked.
        // RadioButton is a Button, so the algorithm choices pass the instanceof test. Every exact
        // match is clicked, and when nothing matches nothing is clicked and the test does not fail
        // here.
        a.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found)
        {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text))
            {
                v.performClick();
            }
        }
    }

    private void encryptPicked(String algorithm, String key)
    {
        encrypt e = openEncryptAndPick(Uri.fromFile(picked));
        assertEquals(picked.getPath(), ((TextView) e.findViewById(R.id.path)).getText().toString());
        clickButton(e, algorithm);
        ((EditText) e.findViewById(R.id.enc_tf)).setText(key);
        clickButton(e, "Encrypt");
        assertEquals("Encrypted successfully", ShadowToast.getTextOfLatestToast());
        // After a successful encryption, the encrypt screen must have started main.
        PinJobsTest.opened(e, main.class);
    }

    /** The decrypt screen, opened through the PIN gate. */
    private decrypt openDecrypt()
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        PinJobsTest.createPin(m, "1357", "1357");
        assertTrue(PinJobsTest.gate(m, "1357"));
        return Robolectric.buildActivity(decrypt.class).setup().get();
    }

    /** Selects the first listed file and decrypts it; returns the toast. */
    private String decryptListed(decrypt d, String algorithm, String key)
    {
        ListView l = d.findViewById(R.id.listView);
        // Exactly one entry is expected even though main keeps .pin.txt in the same folder, so the
        // list must leave that file out.
        assertEquals(1, l.getCount());
        shadowOf(l).performItemClick(0);
        assertEquals("Selected " + l.getItemAtPosition(0), ShadowToast.getTextOfLatestToast());
        clickButton(d, algorithm);
        ((EditText) d.findViewById(R.id.dec_key)).setText(key);
        clickButton(d, "Decrypt");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void encryptFile() throws Exception
    {
        // Built with no main and no pick, so Encrypt must refuse with a warning.
        encrypt e = Robolectric.buildActivity(encrypt.class).setup().get();
        clickButton(e, "Encrypt");
        assertEquals("Pick a file !!!", ShadowToast.getTextOfLatestToast());

        encryptPicked("AES", "secret key");
        File enc = new File(kavalan, "letter.txt.enc");
        assertTrue(enc.isFile());
        // The .enc bytes must differ from the plaintext, and the original file must be gone.
        assertFalse(Arrays.equals(PLAIN, Files.readAllBytes(enc.toPath())));
        assertFalse(picked.exists());
    }

    @Test
    public void decryptFile() throws Exception
    {
        encryptPicked("AES", "secret key");
        File enc = new File(kavalan, "letter.txt.enc");

        decrypt d = openDecrypt();
        String wrong = decryptListed(d, "AES", "other key");
        // Any of the three failure toasts is accepted. What matters is that the .enc file survives
        // and the screen stays open, so the second attempt below runs on the same screen and list.
        assertTrue(wrong, Arrays.asList("Wrong key", "Wrong Algorithm", "Error in decryption").contains(wrong));
        assertTrue(enc.isFile());
        assertFalse(d.isFinishing());

        assertEquals("Decrypted", decryptListed(d, "AES", "secret key"));
        // Decrypted output lands in kavalan under the name without .enc, not at the original
        // location, and the .enc file is removed.
        assertArrayEquals(PLAIN, Files.readAllBytes(new File(kavalan, "letter.txt").toPath()));
        assertFalse(enc.exists());
        PinJobsTest.opened(d, main.class);
    }

    @Test
    public void desRoundTrip() throws Exception
    {
        encryptPicked("DES", "des key");
        // An exact length also requires the file to hold only the ciphertext, with nothing written
        // before or after it.
        assertEquals("DES pads 20 bytes to 24, AES to 32", 24, new File(kavalan, "letter.txt.enc").length());
        assertEquals("Decrypted", decryptListed(openDecrypt(), "DES", "des key"));
        assertArrayEquals(PLAIN, Files.readAllBytes(new File(kavalan, "letter.txt").toPath()));
    }

    /** A picker that answers content:// Uris, whose file path is in the MediaStore DATA column. */
    public static class Picker extends ContentProvider
    {
        /**
         * Static because Robolectric creates the provider itself, so tests set these before the
         * encrypt screen queries or opens a Uri.
         */
        static File file;
        static String data;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o)
        {
            // MatrixCursor needs one value per column, so this row fits only a query that asks for
            // exactly one column, the path column that the encrypt screen reads.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[] {data});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
        {
            // Opening a file that does not exist throws FileNotFoundException, which the second
            // content test relies on.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contentAnswerIsReadThroughItsDataColumn()
    {
        Picker.file = picked;
        Picker.data = picked.getPath();
        Robolectric.setupContentProvider(Picker.class, "picker");
        encrypt e = openEncryptAndPick(Uri.parse("content://picker/documents/7"));
        assertEquals(picked.getPath(), ((TextView) e.findViewById(R.id.path)).getText().toString());
    }

    @Test
    public void contentThatGivesNoPathLeavesNothingPicked()
    {
        Robolectric.setupContentProvider(Picker.class, "picker");
        // A provider file that does not exist must leave the screen reporting File not picked.
        Picker.file = new File(kavalan, "gone.txt");
        openEncryptAndPick(Uri.parse("content://picker/documents/8"));
        assertEquals("File not picked", ShadowToast.getTextOfLatestToast());

        Picker.file = picked;
        // A null path column gives no path, so Encrypt still warns and the original file must stay
        // in place.
        Picker.data = null;
        encrypt e = openEncryptAndPick(Uri.parse("content://picker/documents/9"));
        clickButton(e, "Encrypt");
        assertEquals("Pick a file !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(picked.isFile());
    }
}
