/*
 * Home screen that leads to the encrypt and decrypt screens and manages the numeric pin that
 * guards the decrypt screen. onCreate first makes sure the kavalan folder and its .pin.txt file
 * exist, then opens pin_util, the SQLite store that the dialogs read and write. Encrypt opens
 * directly. Decrypt opens only after alert checks the entered pin, and the menu opens dialogs to
 * create or change the pin, or opens the credits. Each screen it opens is started before this one
 * finishes, and those screens start main again on back.
 */
package com.midevia.naveenvignesh.fileencryptor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class main extends AppCompatActivity {

    private Button b1, b2;
    private EditText pin1, pin2,pin;
    private TextView d1_t1;
    private TextView d2_t1;
    private TextView d2_t2;
    private TextView d3_t1;
    private TextView d3_t2;
    private TextView d3_t3;
    /**
     * Shared by all three dialogs. Each dialog method resets and rebuilds them, and it also
     * rebinds the pin fields to the views of the dialog it just inflated.
     */
    private AlertDialog.Builder ad;
    private AlertDialog alert;
    private pin_util pindb;
    private File directory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            createDir();
        } catch (IOException e) {
            // finish() does not stop onCreate, so the database and buttons are still set up after
            // this message.
            Toast.makeText(getBaseContext(), "Unable to create app credentials", Toast.LENGTH_SHORT).show();
            finish();
        }
        pindb = new pin_util(this);
        GUI();
    }

    private void GUI() {
        b1 = findViewById(R.id.main_bt1);
        b2 = findViewById(R.id.main_bt2);
        setfont("trench100free.ttf", b1);
        setfont("trench100free.ttf", b2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_pin:
                alertpin();
                return true;
            case R.id.change_pin:
                alertchangepin();
                return true;
            case R.id.credit:
                // Credits is opened and this screen is finished. The back button on credits starts
                // main again.
                Intent i = new Intent(getBaseContext(), credits.class);
                startActivity(i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void createDir() throws IOException {
        // Without mounted storage nothing is created and nothing is thrown, so onCreate carries on
        // as if the folder existed.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Log.d("MyApp", "No SDCARD");
        } else
        {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "kavalan");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // directory is reused for the .pin.txt file and names that file from here on.
            // createNewFile can throw IOException, which onCreate handles.
            directory = new File(Environment.getExternalStorageDirectory() + "/kavalan/.pin.txt");
            if (!directory.exists()) {
                directory.createNewFile();
            }
        }
    }

    public void goenc(View v) {
        Intent i = new Intent(getBaseContext(), encrypt.class);
        startActivity(i);
        finish();
    }

    public void godenc(View v) {
        alert();
    }

    private void alert() {
        alert = null;
        ad = null;
        ad = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.dialog1, null);

        pin = v.findViewById(R.id.pin);
        d1_t1 = v.findViewById(R.id.d1_tf);
        setfont("cour.ttf", d1_t1);

        ad.setView(v);
        // setCancelable(false) means only the two buttons close the dialog; back and taps outside
        // it do not.
        ad.setCancelable(false).setPositiveButton("Enter", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try
                {
                    // Empty or non-numeric input makes parseInt throw. That exception, like any
                    // database error, lands in the catch below and shows the pin-not-created
                    // message.
                    if (pindb.checkpin(Integer.parseInt(pin.getText().toString()))) {
                    Intent i = new Intent(getBaseContext(), decrypt.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getBaseContext(), "Entered wrong pin", Toast.LENGTH_SHORT).show();
                    // On a wrong pin the dialog closes, and the user has to tap Decrypt again.
                    dialog.cancel();
                }}
                catch (Exception e)
                {
                    Toast.makeText(getBaseContext(), "Pin not created. Create pin first to access decrypt window.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert = ad.create();
        alert.show();
    }

    private void alertpin() {
        alert = null;
        ad = null;
        ad = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.dialog2, null);

        pin = v.findViewById(R.id.d2_tf1);
        pin1 = v.findViewById(R.id.de_tf2);
        d2_t1 = v.findViewById(R.id.d2_tv1);
        d2_t2 = v.findViewById(R.id.d2_tv2);
        setfont("cour.ttf", d2_t1);
        setfont("cour.ttf", d2_t2);
        ad.setView(v);
        ad.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int temp, temp1;
                try {
                    // Both entries must parse. A NumberFormatException returns before anything is
                    // stored.
                    temp = Integer.parseInt(pin.getText().toString());
                    temp1 = Integer.parseInt(pin1.getText().toString());
                }
                catch (NumberFormatException e)
                {
                    Toast.makeText(getBaseContext(), "Enter a valid pin", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (temp == temp1) {
                    // createpin inserts a new row every time, so saving twice leaves two rows.
                    // checkpin compares against the last row its query returns.
                    pindb.createpin(temp);
                    Toast.makeText(getBaseContext(), "Pin created", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "Pins don't match", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert = ad.create();
        ad.show();
    }

    private void alertchangepin() {
        alert = null;
        ad = null;
        ad = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.dialog3, null);
        pin = v.findViewById(R.id.d3_tf1);
        pin1 = v.findViewById(R.id.d3_tf2);
        pin2 = v.findViewById(R.id.d3_tf3);
        d3_t1 = v.findViewById(R.id.d3_tv1);
        d3_t2 = v.findViewById(R.id.d3_tv2);
        d3_t3 = v.findViewById(R.id.d3_tv3);
        setfont("cour.ttf", d3_t1);
        setfont("cour.ttf", d3_t2);
        setfont("cour.ttf", d3_t3);
        ad.setView(v);
        ad.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each value starts at 0. If parsing fails the toast shows, but the code below
                // still runs, with the field that failed and every later field left at 0.
                int p=0,p1=0,p2=0;
                try {
                    p = Integer.parseInt(pin.getText().toString());
                    p1 = Integer.parseInt(pin1.getText().toString());
                    p2 = Integer.parseInt(pin2.getText().toString());
                }
                catch (NumberFormatException e)
                {
                    Toast.makeText(getBaseContext(), "Enter a valid pin", Toast.LENGTH_SHORT).show();
                }
                try
                {
                    // Example: with an old pin of 1234, typing 1234 and then 5678 twice passes
                    // both tests and updates every row whose sno is 1. A wrong old pin shows no
                    // message at all.
                    if(pindb.checkpin(p))
                    {
                        // p1 != 0 stops 0, the value a failed parse leaves behind, from being
                        // saved as the new pin.
                        if (p1 == p2 && p1!=0)
                        {
                            pindb.changepin(p1);
                            Toast.makeText(getBaseContext(), "New pin updated", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(getBaseContext(), "Pins don't match", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e)
                {
                    Toast.makeText(getBaseContext(), "Pin not changed", Toast.LENGTH_SHORT).show();
                }

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert = ad.create();
        ad.show();
    }


    /**
     * Button extends TextView, so Button arguments pick this overload and other text views use the
     * one below. Both load fonts from assets/fonts/.
     */
    private void setfont(String font, Button b) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font);
        b.setTypeface(typeface);
    }

    private void setfont(String font, TextView v) {
        Typeface t = Typeface.createFromAsset(getAssets(), "fonts/" + font);
        v.setTypeface(t);
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen and starts nothing else.
        finish();
    }
}
