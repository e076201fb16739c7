/*
 * Robolectric tests that drive the app through its own screens and the shared funtube database.
 * launch builds whatever activity the manifest marks as launcher. open types an id, clicks play
 * and builds PlayingVideo from the very intent that click started, adding the title and
 * description extras. The remaining helpers read database rows, drawable ids and dialogs so that
 * each test can check favourites, sharing, player recovery, ads, back handling, the notification
 * time picker and oEmbed titles.
 */
package com.fenrovex.funtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.sun.net.httpserver.HttpServer;

import oembed.OEmbedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Starts the app as its manifest names it; videos open from Main2Activity's field. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * setup runs create, start and resume, so the launched activity's onCreate has made its tables
     * before this returns.
     */
    static FragmentActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (FragmentActivity) Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
    }

    /**
     * The extras are added here because play only puts "vid" into the intent.
     */
    static PlayingVideo open(String vid) throws Exception {
        Activity main = launch();
        ((EditText) main.findViewById(R.id.video_id)).setText(vid);
        main.findViewById(R.id.play).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity().putExtra("title", "A title").putExtra("description", "A description");
        return Robolectric.buildActivity(PlayingVideo.class, intent).setup().get();
    }

    /**
     * Runs tasks posted to the main looper, such as the ad load and work queued by dialog clicks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the database by the name the activities use, so tests can seed and read the app's own
     * rows.
     */
    static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
    }

    /**
     * Gives the drawable resource id the button background came from, which tells the saved icon
     * from the unsaved one.
     */
    static int favIcon(PlayingVideo video) {
        return shadowOf(video.findViewById(R.id.buttonfav).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startOpensAVideoFromItsField() throws Exception {
        launch();
        // The count is 2 only if one launch created both favs and alarmset.
        assertEquals(2, db().rawQuery("select name from sqlite_master where name in ('favs', 'alarmset')", null).getCount());
        // The player view shows the cued id, so its text proves the typed id reached the player.
        assertEquals("jNQXAC9IVRw", ((TextView) open("jNQXAC9IVRw").findViewById(R.id.youtube_view)).getText().toString());
    }

    @Test
    public void playerFailureShowsRecoveryOrToastAndRetryCuesAgain() throws Exception {
        PlayingVideo video = open("abc");
        TextView player = video.findViewById(R.id.youtube_view);
        // Clearing the text lets the last assertion prove that the retry cued the video again.
        player.setText("");
        // INTERNAL_ERROR is not user-recoverable, so only a toast appears.
        video.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals("error ", ShadowToast.getTextOfLatestToast());

        // SERVICE_MISSING is recoverable, so a dialog is shown instead of a toast.
        video.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        var recovery = shadowOf(video).getNextStartedActivityForResult();
        // Request code 1 ties the result to PlayingVideo's recovery request; even a canceled
        // result makes it initialize again and cue "abc".
        assertEquals(1, recovery.requestCode);
        shadowOf(video).receiveResult(recovery.intent, Activity.RESULT_CANCELED, null);
        assertEquals("abc", player.getText().toString());
    }

    @Test
    public void favouritesFollowTheTableAndTheButton() throws Exception {
        launch();
        db().execSQL("insert into favs values(?,?,?,?)", new Object[]{"t", "saved", "2026/01/01", "d"});
        // A row whose link equals the id makes open show the filled bookmark icon.
        assertEquals(R.drawable.keditbookmarks, favIcon(open("saved")));

        PlayingVideo video = open("abc");
        assertEquals(R.drawable.favorites_icon_png_12, favIcon(video));
        // Clicking on an unsaved video inserts a row of title, today's date as yyyy/MM/dd, and
        // description, with the id as link.
        video.findViewById(R.id.buttonfav).performClick();
        Cursor row = db().rawQuery("select * from favs where link = 'abc'", null);
        assertTrue(row.moveToFirst());
        assertEquals("A title|" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "|A description",
                row.getString(0) + "|" + row.getString(2) + "|" + row.getString(3));
        assertEquals(R.drawable.keditbookmarks, favIcon(video));

        video.findViewById(R.id.buttonfav).performClick();
        // The second click deletes the "abc" row, so only the seeded "saved" row is left and the
        // count is 1.
        assertEquals(1, db().rawQuery("select * from favs", null).getCount());
        assertEquals(R.drawable.favorites_icon_png_12, favIcon(video));
    }

    @Test
    public void shareSendsTheVideoAsPlainText() throws Exception {
        PlayingVideo video = open("abc");
        video.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " text/plain", sent.getAction() + " " + sent.getType());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The message argument prints the actual text if the title, the description or the watch
        // URL built from the id is missing.
        assertTrue(text, text.contains("A title") && text.contains("A description") && text.contains("https://www.youtube.com/watch?v=abc"));
    }

    @Test
    public void interstitialShowsOnceLoaded() throws Exception {
        PlayingVideo video = open("abc");
        idle();
        // Idling runs the posted load, whose listener shows the ad; the message must end with the
        // ad unit id taken from R.string.interstitial_full_screen.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(video.getString(R.string.interstitial_full_screen)));
    }

    @Test
    public void backCountsAndFinishes() throws Exception {
        PlayingVideo video = open("abc");
        // count is static and keeps its value across tests, so the check compares with the value
        // before the press.
        int before = PlayingVideo.count;
        // Resetting the flag means the true value seen afterwards can only come from this press.
        Main2Activity.oncead = false;
        video.onBackPressed();
        assertEquals(before + 1, PlayingVideo.count);
        assertTrue(Main2Activity.oncead);
        assertTrue(video.isFinishing());
    }

    static TimePickerDialog showPicker(FragmentActivity main) {
        // Idling lets the fragment commit and its dialog appear before it is read back.
        main.findViewById(R.id.set_time).performClick();
        idle();
        return (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void choose(TimePickerDialog dialog, int hour, int minute) {
        // updateTime stands in for the user turning the dials; the positive click then delivers
        // the time.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pickerOpensNowAndRecordsTheChosenTime() throws Exception {
        FragmentActivity main = launch();
        var shown = shadowOf(showPicker(main));
        Calendar now = Calendar.getInstance();
        // A tolerance of one minute covers the clock moving on between opening the dialog and
        // reading it, for example 787 against 788 for 13:07 and 13:08.
        assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), shown.getHourOfDay() * 60 + shown.getMinute(), 1);
        assertEquals("Set Notification Time", shown.getTitle().toString());

        choose(showPicker(main), 13, 7);
        // The static hourset and minuteset fields keep the last choice, here 13 and 7.
        assertEquals(13 * 60 + 7, TimePicker.hourset * 60 + TimePicker.minuteset);
        // The toast uses a 12-hour clock: hour 13 becomes 1 PM and minute 7 is padded to 07.
        assertEquals("Time Set for notification: 1:07PM", ShadowToast.getTextOfLatestToast());
        choose(showPicker(main), 0, 5);
        // Hour 0 becomes 12 with AM.
        assertEquals("Time Set for notification: 12:05AM", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insertAlarmKeepsExactlyOneRow() throws Exception {
        FragmentActivity main = launch();
        showPicker(main);
        TimePicker picker = (TimePicker) main.getSupportFragmentManager().findFragmentByTag("timePicker");
        // Both Insert_alarm methods, the dialog fragment's and TimerSetting's, are held to the
        // same rule.
        for (Runnable insert : new Runnable[]{picker::Insert_alarm, new TimerSetting(main)::Insert_alarm}) {
            insert.run();
            // Running each one twice shows that a repeat does not add a row: the table still holds
            // exactly one row, "1".
            insert.run();
            Cursor rows = db().rawQuery("select * from alarmset", null);
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("1", rows.getString(0));
        }
    }

    @Test
    public void titlesComeFromOEmbedAndUnknownIsNull() throws Exception {
        HttpServer server = OEmbedServer.start();
        // The server was bound to port 0, so the system picked a free port, and the static base
        // now points there.
        PlayingVideo.oembed_base = "http://127.0.0.1:" + server.getAddress().getPort();
        assertEquals("Me at the zoo", PlayingVideo.getTitleQuietly("jNQXAC9IVRw"));
        assertEquals("Never Gonna Give You Up", PlayingVideo.getTitleQuietly("dQw4w9WgXcQ"));
        // getTitleQuietly gives null, not an exception, for an id the server answers with 404.
        assertNull(PlayingVideo.getTitleQuietly("unknown0000"));
        server.stop(0);
    }
}
