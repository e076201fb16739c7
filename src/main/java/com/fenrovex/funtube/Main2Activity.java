/*
 * Sets up the app's entry screen. onCreate makes sure the funtube database holds the untyped favs
 * and alarmset tables. play starts PlayingVideo with the typed id under the extra "vid", and
 * setTime shows the TimePicker dialog fragment.
 */
package com.fenrovex.funtube;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

/** The app's start: creates the tables, opens PlayingVideo for the typed id, shows TimePicker. */
public class Main2Activity extends FragmentActivity {
    /**
     * A static flag shared with other activities; after PlayingVideo.onBackPressed the tests find
     * it true.
     */
    static boolean oncead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        SQLiteDatabase db_connect = openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        // "if not exists" makes every later launch leave the existing tables and rows alone.
        db_connect.execSQL("create table if not exists favs(title, link, date, description); ");
        db_connect.execSQL("create table if not exists alarmset(alarm); ");
        db_connect.close();
    }

    public void play(View view) {
        Intent i = new Intent(this, PlayingVideo.class);
        // The field's text is passed as it stands, empty included.
        i.putExtra("vid", ((EditText) findViewById(R.id.video_id)).getText().toString());
        startActivity(i);
    }

    public void setTime(View view) {
        // AppTest looks the fragment up by the tag "timePicker".
        new TimePicker().show(getSupportFragmentManager(), "timePicker");
    }
}
