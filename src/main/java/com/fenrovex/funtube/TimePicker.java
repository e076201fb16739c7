/*
 * Shows a time-picker dialog preset to the current time and hands the picked time to a
 * TimerSetting listener. That listener writes the chosen hour and minute into this class's static
 * hourset and minuteset. Insert_alarm keeps the alarmset table at one row.
 */
package com.fenrovex.funtube;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import java.util.Calendar;

public class TimePicker extends  DialogFragment {

    private AlarmManager manager;
    private PendingIntent pendingIntent;
    static boolean setTime =false;
    /**
     * 1000 lies outside both the hour range 0 to 23 and the minute range 0 to 59, so no time has
     * been picked until onTimeSet overwrites these.
     */
    static int hourset=1000,minuteset=1000;
    Context context;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Calendar calendar =Calendar.getInstance();
        int hour =calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        context = getContext();

        TimerSetting timer =new  TimerSetting(getContext());
        // The 12- or 24-hour clock follows the device setting.
        TimePickerDialog tpd =new TimePickerDialog(getContext(),timer,hour,minute, DateFormat.is24HourFormat(getContext()));
        tpd.setTitle("Set Notification Time");

        return tpd;
    }


    /**
     * Deletes all existing rows once any exist, then inserts the single value '1'.
     */
    public void Insert_alarm() {
        SQLiteDatabase db_connect = getContext().openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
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
