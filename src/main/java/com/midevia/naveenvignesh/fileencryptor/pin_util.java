/*
 * Stores the app pin through SQLiteOpenHelper in an SQLite database named pindb, in table pintb
 * with columns sno and pin. createpin adds a row, changepin rewrites every row whose sno is 1, and
 * checkpin compares a number with the pin of the last row read. The get*Database calls open the
 * database on demand and run onCreate on first use.
 */
package com.midevia.naveenvignesh.fileencryptor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

 public class pin_util extends SQLiteOpenHelper
{
    public pin_util(Context context)
    {
        super(context, "pindb", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table if not exists pintb (sno int,pin int)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion)
    {
        // Runs only when the constructor's version is higher than the stored one. It keeps the
        // last row's pin, or 0 if the table is empty, and writes it back as the single row with
        // sno 1.
        if (newversion > oldversion)
        {
            Cursor c = db.rawQuery("select * from pintb", null);
                int p = c.moveToLast() ? c.getInt(c.getColumnIndex("pin")) : 0;
            db.execSQL("drop table if exists pintb");
            onCreate(db);
            db.execSQL("insert into pintb (sno,pin) values (1,?)", new Object[]{p});
            c.close();
        }
    }
    public boolean checkdb()
    {
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor c=db.rawQuery("select * from pintb", null);
        while (c!=null && c.moveToNext())
        {
            int temp=c.getInt(c.getColumnIndex("pin"));
            // A row holding 0 makes the result false, and an empty table gives true.
            if(temp==0)
            {
                c.close();
                return false;
            }
        }
        c.close();
        return true;
    }
    public boolean createpin(int pin)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sno",1);
        contentValues.put("pin",pin);
        // Always inserts with sno 1, so repeated calls add rows instead of replacing one.
        db.insert("pintb",null,contentValues);
        return true;
    }
    public boolean changepin(int pin)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pin",pin);
        db.update("pintb",contentValues,"sno = ?",new String []{Integer.toString(1)});

        return true;
    }
    public boolean checkpin(int pin)
    {
        // temp starts at 0, so an empty table matches a pin of 0. With several rows, only the last
        // row the cursor reaches is compared.
        int temp=0;
       SQLiteDatabase db=this.getReadableDatabase();
        Cursor c=db.rawQuery("select pin from pintb", null);
        while (c!=null && c.moveToNext())
        {
            temp=c.getInt(c.getColumnIndex("pin"));
        }
        c.close();
       if(temp==pin)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
