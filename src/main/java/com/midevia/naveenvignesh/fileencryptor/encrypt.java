/*
 * Picks a file through the system chooser, encrypts it into the kavalan folder and deletes the
 * original. pickfile starts the chooser with request code 1. onActivityResult turns the returned
 * Uri into a file path and stores it in f, and a radio group passes the chosen cipher name to
 * crypt. doEncryption then encrypts f's contents with the typed key, writes them to a file named
 * after f plus ".enc", and goes back to main.
 */
package com.midevia.naveenvignesh.fileencryptor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class encrypt extends AppCompatActivity
{
    private TextView path,name;
    private RadioButton r;
    private File f;
    private EditText tf;
    private RadioGroup gr;
    private String type;
    private crypt_util crypt;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encrypt);
        setGui();
        // No cipher is set here. crypt_util keeps the name in a static field, so the last choice
        // made on either screen stays in effect until a radio button is checked, and it is "AES"
        // if no choice was ever made.
        crypt=new crypt_util();

    }

    private void setGui()
    {
        gr=findViewById(R.id.radioGroup);
        gr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                r = findViewById(checkedId);
                type = r.getText().toString();
                crypt.setmethod(type);
            }
        });
        path=findViewById(R.id.path);
        name=findViewById(R.id.name);
        tf=findViewById(R.id.enc_tf);
    }
    public void pickfile(View v)
    {
        Intent i= new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("file/*");
        startActivityForResult(i,1);
    }
    public void doEncryption(View v)
    {

        String key=tf.getText().toString();
        File temp = null;
       if(f!=null) {
           // A picked /sdcard/Download/photo.jpg is written to kavalan/photo.jpg.enc. An existing
           // file with that name is overwritten.
           temp = new File(Environment.getExternalStorageDirectory() +"/kavalan/" + f.getName() + ".enc");
       }
        if(f!=null && temp!=null)
        {
            try
            {
                crypt.encrypt(key, f, temp);
                // The source is deleted only after encrypt returns normally. On any exception the
                // source is kept.
                f.delete();
                Toast.makeText(getBaseContext(), "Encrypted successfully", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(this, main.class);
                startActivity(i);
                finish();
            } catch (Exception e)
            {
                Toast.makeText(getBaseContext(), "Error in Encryption", Toast.LENGTH_SHORT).show();
                Log.d("enc bug", String.valueOf(e));
            }
        }
        else
        {
            Toast.makeText(getBaseContext(), "Pick a file !!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data)
    {
        super.onActivityResult(requestcode, resultcode, data);
        String filepath = null;
        if (resultcode == RESULT_OK) {
            if (requestcode == 1)
            {
                Uri uri=data.getData();
                Toast.makeText(getBaseContext(), uri.getPath(), Toast.LENGTH_SHORT).show();
                try
                {
                    // Opening and closing a stream first checks that the Uri can be read. An
                    // IOException here skips the path lookup and leaves f unchanged.
                    getContentResolver().openInputStream(uri).close();
                    if (uri != null && "content".equals(uri.getScheme())) {
                        // For content Uris the path comes from the media store's DATA column. If
                        // the cursor is missing or empty, filepath stays null and any earlier pick
                        // is kept.
                        Cursor c = getContentResolver().query(uri, new String[]{ MediaStore.Images.ImageColumns.DATA }, null, null, null);
                        if (c != null && c.moveToFirst() && c.getColumnCount() > 0) {
                            filepath = c.getString(0);
                        }
                        if (c != null) {
                            c.close();
                        }
                    } else {
                        // Other schemes, such as file, already carry the path.
                        filepath = uri.getPath();
                    }
                }
                catch (IOException e)
                {
                    Toast.makeText(this, "File not picked", Toast.LENGTH_SHORT).show();
                }
                if (filepath != null) {
                    f = new File(filepath);
                    name.setText(filepath);
                    path.setText(filepath);
                }
            }
        } else {
            Toast.makeText(getBaseContext(), "Unable to retrieve file", Toast.LENGTH_SHORT).show();
        }

    }
    private void setfont(String font,TextView t) {
        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/" + font);
        t.setTypeface(typeface);}
    @Override
    public void onBackPressed()
    {
        Intent i=new Intent(getBaseContext(), main.class);
        startActivity(i);
        finish();
    }
}
