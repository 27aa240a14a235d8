/*
 * Shows a title in a custom font for five seconds, then opens main and closes itself. The wait
 * runs on its own thread so the UI thread is not blocked. onDestroy interrupts that thread, which
 * makes sleep throw. The empty catch swallows the exception, so main is not started.
 */
package com.midevia.naveenvignesh.fileencryptor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class splash extends AppCompatActivity
{

    private TextView t;
    private Thread background;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        t=findViewById(R.id.textView2);
        // The asset name includes a space and must match the file under assets/fonts exactly.
        setfont("post rock.ttf",t);
        background = new Thread()
        {
            @Override
            public void run()
            {
                try {
                    sleep(5 * 1000);
                    Intent i = new Intent(getBaseContext(), main.class);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                }
            }
        };
        background.start();
    }
    private void setfont(String font,TextView t) {
        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/" + font);
        t.setTypeface(typeface);}
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        background.interrupt();
    }
}
