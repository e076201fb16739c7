/*
 * Plays one YouTube video whose id, title and description arrive as extras in the launching
 * intent, and lets the user share it or mark it as a favourite. onCreate reads those extras,
 * starts loading a full-screen ad that shows itself once loaded, and starts the player, whose
 * callbacks cue the video or report the error. Favourites live in the favs table of the private
 * funtube database: checkfav sets alfav and the button image from the table, and FavC flips both
 * while inserting or deleting the row. getTitleQuietly is a static helper that fetches a title
 * over HTTP without touching the activity.
 */
package com.fenrovex.funtube;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.api.services.youtube.YouTube;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

public class PlayingVideo extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private String TAG = PlayingVideo.class.getSimpleName();

    /**
     * Replaced in onCreate by the description extra, which is null when the intent carries none.
     */
    CharSequence descriptiontext="Lost";
    String intent_video,intent_title,intent_description,intent_date;
    TextView description;
    private YouTubePlayerView youTubeView;
    private YouTube youtube;
    Cursor db_cursor;
    SQLiteDatabase db_connect;

    /**
     * True when favs holds a row whose link is this video's id; FavC reads it to choose between
     * insert and delete, so it must match the table and the button image.
     */
    boolean alfav;
    Button favb;
    InterstitialAd mInterstitialAd;
    /**
     * Static, so it keeps counting back presses across instances for the life of the process.
     */
    public static int count = 0;
    /** getTitleQuietly's oEmbed host; a test may point it at this machine. */
    static String oembed_base = "https://www.youtube.com";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playing_video);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener shows the ad as soon as loading finishes, with no user action.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        Intent i= getIntent();
        intent_video= i.getStringExtra("vid");
        intent_title= i.getStringExtra("title");
        descriptiontext = i.getStringExtra("description");
        // Stamped with today's date when the screen opens; it is stored with a favourite, not the
        // video's own date.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        intent_date = dateFormat.format(new Date());

        youTubeView = findViewById(R.id.youtube_view);
        // Initialization is asynchronous; the result arrives in onInitializationSuccess or
        // onInitializationFailure.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

        favb =findViewById(R.id.buttonfav);


        // Runs after favb is bound, because checkfav sets that button's background.
        checkfav(intent_video);
    }

    public void checkfav(String filter) {

        SQLiteDatabase db_connect = openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        // A String argument picks String.valueOf(Object), so a null id is queried as the text
        // "null".
        Cursor db_cursor1 = db_connect.rawQuery("select * from favs where link = ?", new String[]{String.valueOf(filter)});


        int totalc = db_cursor1.getCount();

        Log.d("Favorite", totalc + "");


        // Any matching row counts, so duplicates still read as one favourite.
        if (totalc > 0) {
            alfav = true;
            favb.setBackground(getResources().getDrawable(R.drawable.keditbookmarks));
        } else {
            alfav = false;
            favb .setBackground(getResources().getDrawable(R.drawable.favorites_icon_png_12));
        }
        db_cursor1.close();
        db_connect.close();
    }

    /**
     * The View argument is unused; the text joins title, description and a watch URL built from
     * the video id.
     */
    public void Share_Recipe(View view)
    {
        //Share
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this Video" + " \n " + intent_title + "\n \n "
                + descriptiontext + " \n \n https://www.youtube.com/watch?v="+intent_video
                +" \n \n " + "Shared From : https://play.google.com/store/apps/details?id=com.gymnastic.star");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void FavC(View v) {


        db_connect = openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        db_cursor = db_connect.rawQuery("select * from favs", null);



        if (!alfav) {
            // Values are positional, so the favs columns must be in the order title, link, date,
            // description for checkfav and the delete below to find the link.
            db_connect.execSQL("insert into favs " + "values(?,?,?,?); ",
                    new Object[]{String.valueOf(intent_title), String.valueOf(intent_video), intent_date, String.valueOf(descriptiontext)});
            alfav = true;
            favb.setBackground(getResources().getDrawable(R.drawable.keditbookmarks));
        } else {

            // Removes every row for this link, including duplicates.
            db_connect.delete("favs", "link = ?", new String[]{intent_video});
            alfav = false;
            favb .setBackground(getResources().getDrawable(R.drawable.favorites_icon_png_12));
        }

        db_cursor.close();
        db_connect.close();


    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        if (!wasRestored) {

            // Skipped when the player restored its own state, so a restored session is not reset;
            // cueVideo loads without starting playback.
            player.cueVideo(intent_video);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // The recovery dialog reports back through onActivityResult with RECOVERY_REQUEST.
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, "error ", Toast.LENGTH_LONG).show();
        }
    }

    private static final int RECOVERY_REQUEST = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty.
        return true;
    }

    @Override
    public void onBackPressed() {
        count ++;
        // Both are set before super.onBackPressed so the flag is in place before the activity
        // finishes.
        Main2Activity.oncead =true;
        super.onBackPressed();
    }

    /** The title from YouTube's oEmbed answer (no key needed), or null on any failure. */
    public static String getTitleQuietly(String videoId) {
        // The id is form-encoded, so "a b" is sent as "a+b"; try-with-resources closes the stream
        // on every path.
        try (InputStream in = new URL(oembed_base + "/oembed?format=json&url=https://www.youtube.com/watch?v="
                + URLEncoder.encode(videoId, "UTF-8")).openStream()) {
            // The "\\A" delimiter makes Scanner return the whole body as one token; an empty body,
            // a network error or a missing "title" key all end in the catch and return null.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("title");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
