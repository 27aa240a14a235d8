/*
 * Starts the app the way a home screen does, and checks that the splash screen leads to main,
 * which creates the kavalan folder and its PIN file on mounted storage.
 */
package com.midevia.naveenvignesh.fileencryptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's start: the launcher's intent for the package, as a phone's home screen sends it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    @Test
    public void launcherOpensSplashThenMainWhichMakesItsFolder() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        // Read from the manifest's launcher entry, so the test follows whichever activity is
        // declared there instead of naming one.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);

        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(context.getString(R.string.app_name),
                ((TextView) splash.findViewById(R.id.textView2)).getText().toString());

        // Polls in real time, 100 ms at a time for up to 15 seconds, until the splash screen
        // finishes by itself.
        for (int waited = 0; !splash.isFinishing() && waited < 15000; waited += 100)
        {
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        // main is built from the intent that the splash screen started, which also asserts that
        // splash opened main.
        Robolectric.buildActivity(main.class, PinJobsTest.opened(splash, main.class)).setup();
        File dir = new File(Environment.getExternalStorageDirectory(), "kavalan");
        assertTrue(dir.isDirectory());
        assertTrue(new File(dir, ".pin.txt").isFile());
    }
}
