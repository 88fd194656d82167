/*
 * SQLiteOpenHelper subclass whose onCreate makes a cost_on table with an autoincrement id plus
 * text name and time columns. onUpgrade only logs, leaving the schema as it was, and each callback
 * logs under MyLog.TAG.
 */
package com.ixtero.c_cyk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixtero.c_cyk.Util.MyLog;

public class MyDBHelper extends SQLiteOpenHelper {

    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        Log.e(MyLog.TAG,"MyDBHelper");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(MyLog.TAG,"onCreate");
        // "if not exists" keeps this from failing when the table is already there.
        db.execSQL("create table if not exists cost_on(id integer primary key autoincrement," +
                "name varchar,time varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(MyLog.TAG,"onUpgrade");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.e(MyLog.TAG,"onOpen");
    }
}
