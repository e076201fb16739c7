/*
 * Receives the time chosen in TimePicker's dialog and stores it in TimePicker's static fields, so
 * other code reads it there. It confirms the time with a 12-hour toast.
 */
package com.fenrovex.funtube;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

class TimerSetting implements TimePickerDialog.OnTimeSetListener {

    Context context;
    private AlarmManager manager;
    private PendingIntent pendingIntent;

    public TimerSetting(Context context) {
        this.context = context;
    }
    @Override
    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {



        TimePicker.hourset=hourOfDay;
        TimePicker.minuteset=minute;

        // Converts to 12-hour form: hour 0 with minute 5 shows "12:05AM", and hour 13 with minute
        // 30 shows "1:30PM".
        Toast.makeText(context, "Time Set for notification: " + (hourOfDay % 12 == 0 ? 12 : hourOfDay % 12) + ":" + (minute < 10 ? "0" : "") + minute + (hourOfDay>=12?"PM":"AM"), Toast.LENGTH_LONG).show();


    }

    /**
     * Empties alarmset when it has any rows, then inserts one row with value '1'.
     */
    public void Insert_alarm() {
        SQLiteDatabase db_connect = context.openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        Cursor db_cursor = db_connect.rawQuery("select * from alarmset", null);
        int snum = db_cursor.getCount(); // Set Number

        if(snum>=1)
            db_connect.delete("alarmset", null,null);

        db_connect.execSQL("insert into alarmset " +
                "values('1'); ");
        db_cursor.close();
        db_connect.close();

    }


}
