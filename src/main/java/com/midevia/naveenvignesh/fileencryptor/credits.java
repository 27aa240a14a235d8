/*
 * Shows the credits screen: onCreate inflates the layout, GUI finds its two text views, and
 * setfonts gives each one a typeface loaded from the app's assets. Back opens main again and then
 * finishes this screen, because main finished itself when it started credits.
 */
package com.midevia.naveenvignesh.fileencryptor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class credits extends AppCompatActivity
{
    private TextView t1,t2;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        GUI();
    }
    private void GUI()
    {
        t1=findViewById(R.id.cre_tf1);
        t2=findViewById(R.id.cre_tf2);
        setfonts();
    }

    private void setfonts()
    {
        setfont("cour.ttf",t1);
        setfont("Gabriola.ttf",t2);
    }

    private void setfont(String font,TextView b)
    {
        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/" + font);
        b.setTypeface(typeface);
    }

    @Override
    public void onBackPressed()
    {
        Intent i=new Intent(this,main.class);
        startActivity(i);
        finish();
    }
}
