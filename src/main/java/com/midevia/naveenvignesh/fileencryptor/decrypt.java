/*
 * Lets the user decrypt one of the .enc files kept in the kavalan folder on external storage.
 * onCreate fills a list with those names. A tap on a name stores it in file and its full path in
 * f, and a radio group sets the cipher name on crypt. The Decrypt button calls denc, which writes
 * the plain file beside the encrypted one without the .enc suffix, deletes the encrypted copy and
 * returns to main.
 */
package com.midevia.naveenvignesh.fileencryptor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.security.InvalidKeyException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;

import org.apache.commons.io.FilenameUtils;

public class decrypt extends AppCompatActivity
{

    /**
     * Created after GUI registers the radio listener. The listener only runs on a user tap, and by
     * then onCreate has finished.
     */
    private crypt_util crypt;
    private RadioGroup g;
    private File f;
    private ListView l;
    private EditText key;
    /**
     * Name of the tapped list entry, relative to the kavalan folder. It stays null until a row is
     * tapped.
     */
    String file;
    private pin_util pindb;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decrypt);
        GUI();
        createfilelist();
        crypt=new crypt_util();
       pindb= new pin_util(this);

    }
    private void GUI()
    {
        key=findViewById(R.id.dec_key);
        l=findViewById(R.id.listView);
        l.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    file = (String) parent.getItemAtPosition(position);
                    f = new File(Environment.getExternalStorageDirectory() +"/kavalan/" + file);
                    Toast.makeText(getBaseContext(), "Selected " + file, Toast.LENGTH_SHORT).show();
                } catch (Exception e)
                {
                    Toast.makeText(getBaseContext(), "Unable to select file", Toast.LENGTH_SHORT).show();
                }
            }
        });
        g=findViewById(R.id.radioGroup2);
        g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's label is passed on as the cipher name. A "DES" label therefore gets
                // an 8-byte key in crypt_util, and any other label gets 16 bytes.
                RadioButton rbt=findViewById(checkedId);
                crypt.setmethod(rbt.getText().toString());
            }
        });
    }
    public void denc(View v)
    {

        // Only the last extension is removed, so "notes.txt.enc" becomes kavalan/notes.txt.
        String name= FilenameUtils.removeExtension(file);
        name= Environment.getExternalStorageDirectory() +"/kavalan/" +name;
        File temp=new File(name);
        try {
            crypt.decrypt(key.getText().toString(), f, temp);
            Toast.makeText(getBaseContext(), "Decrypted", Toast.LENGTH_SHORT).show();
            // The encrypted file is deleted only after decrypt returns without an exception, so a
            // failed attempt leaves it in place.
            f.delete();
            Intent i = new Intent(this, main.class);
            startActivity(i);
            finish();
        }catch (InvalidKeyException e)
        {
            // Which message appears depends only on the exception type that crypt_util passes up.
            Toast.makeText(getBaseContext(), "Wrong key", Toast.LENGTH_SHORT).show();
        }
        catch (BadPaddingException e)
        {
            Toast.makeText(getBaseContext(), "Wrong Algorithm", Toast.LENGTH_SHORT).show();
        }
        catch(Exception e)
        {
            Toast.makeText(getBaseContext(), "Error in decryption", Toast.LENGTH_SHORT).show();
            Log.d("main bug", String.valueOf(e));
        }
    }

    private void createfilelist()
    {
        // f points at the folder itself here. A tap on a list row replaces it with the chosen
        // file.
        f=new File(Environment.getExternalStorageDirectory()+"/kavalan");
        ArrayList<String> list=new ArrayList<>();
        File [] listfiles=f.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and the list is then
        // empty.
        if(listfiles != null && listfiles.length > 0)
        {
            for(File f : listfiles)
            {
                if(f.getName().endsWith(".enc"))
                {
                   list.add(f.getName());
                }
            }
        }
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getBaseContext(),android.R.layout.simple_list_item_1,list);
        l.setAdapter(adapter);
    }
    private void setfont(String font,TextView t) {
        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/" + font);
        t.setTypeface(typeface);
    }
@Override
public void onBackPressed()
{
    // Back always reopens main, because main finished itself when it started this screen.
    Intent i=new Intent(getBaseContext(), main.class);
    startActivity(i);
    finish();
}
}
