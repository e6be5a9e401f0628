/*
 * Shows music search results in a list and opens a player for the row the user taps. onCreate
 * reads two cloud flags from Settings and picks a mode. In item-click mode the query is a ready
 * page URL and only the archive scrape runs; in search mode the flags choose the sources. It then
 * hands the ListView to a Scrape, which fills it in the background. The search button repeats this
 * with a fresh Scrape and may show an interstitial, and onResume sets up the survey SDK each time
 * the screen comes back.
 */
package com.tallevio.descargar.musicas.gratis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity registers for every survey callback, but only the opened callback does anything.
 */
public class ResultActivity extends AppCompatActivity implements PollfishSurveyCompletedListener,
        PollfishOpenedListener,
        PollfishClosedListener,
        PollfishSurveyReceivedListener,
        PollfishSurveyNotAvailableListener,
        PollfishUserNotEligibleListener
{

    ListView listview;
    /**
     * Both flags are overwritten from preferences in onCreate, so these initial values are never
     * used for a search.
     */
    Boolean enableCloud = true;
    Boolean cloudOnly = true;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        // Read once per creation. The search button reuses these fields, so a settings change made
        // while this screen is alive only applies after it is recreated.
        enableCloud = new Settings().getIsCloudEnabled(getApplicationContext());
        cloudOnly = new Settings().getisCloudOnly(getApplicationContext());


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        final Bundle bundle = getIntent().getExtras();
        // getBoolean returns false for a missing key, so an Intent without fromItemClick selects
        // search mode.
        Boolean fromItemClick = getIntent().getExtras().getBoolean("fromItemClick");

        View view = findViewById(R.id.contentresult);

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        listview = (ListView) view.findViewById(R.id.listview_result);

        final EditText et = (EditText) view.findViewById(R.id.editTextSearch);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.searchlayout);


        final Boolean runFMA;
        final Boolean runCloud;
        final String query;
        Boolean isQueryComplete = false;

        // Item-click mode: the cloud search is off and isQueryComplete is true, so Scrape fetches
        // the given URL as is instead of building a search URL from words.
        if (fromItemClick)
        {
            query = bundle.getString("url");

            String art = bundle.getString("title");

            runCloud = false;
            runFMA = true;
            isQueryComplete = true;

            setTitle(getString(R.string.app_name) + " - " + art + " Music");
        }
        else
        {
            query = bundle.getString("query");

            // Example: enableCloud true and cloudOnly true runs only the cloud search, and
            // cloudOnly false runs both sources. With enableCloud false and cloudOnly true neither
            // runs, and the list ends up empty.
            if (enableCloud)
                runCloud = true;
            else
                runCloud = false;

            if (cloudOnly)
                runFMA = false;
            else
                runFMA = true;

            setTitle(getString(R.string.app_name) + " - Search");

            // Prefills the box with the search words so the button can rerun or refine them.
            et.setText(query);

        }

        final Scrape s = new Scrape();

        // run only starts an AsyncTask and returns. The Scrape's adapter stays null until the task
        // finishes on the UI thread.
        s.run(this, listview, query, runCloud , runFMA, isQueryComplete);

        // Clears any old adapter right away; the task's onPostExecute sets the new one later.
        listview.setAdapter(null);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
            {
                Intent i = new Intent(getApplicationContext(), MediaPlayerActivity.class);
                // The position indexes the same adapter the task set on the list, so a row maps to
                // the item it shows.
                i.putExtra("url", s.getAdapter().getUrl(position));
                i.putExtra("title", s.getAdapter().getTitle(position));
                // Every row gets the same fixed cover address; the adapter's per-item image is not
                // passed to the player.
                i.putExtra("cover", "http://203.0.113.10/tallevio/default_cover_player.jpg");
                startActivity(i);
            }
        });


        Button searchButton = (Button) view.findViewById(R.id.buttonSearch);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the current box text, so edits made after the first search are used.
                String querys = String.valueOf(et.getText());

                Boolean runFMAs = false;
                Boolean runClouds = false;
                Boolean isQueryComplete = false;

                // Same source choice as search mode in onCreate, but isQueryComplete is always
                // false here. Even after item-click mode, the text is treated as search words.
                if (enableCloud)
                    runClouds = true;
                else
                    runClouds = false;

                if (cloudOnly)
                    runFMAs = false;
                else
                    runFMAs = true;

                setTitle("Search Free Music");

                Map<String, String> adsMap = new HashMap<String, String>();
                // Logs the typed query under a fixed key with the analytics event.
                adsMap.put("Search - Button", querys);

                FlurryAgent.logEvent("Search", adsMap);

                // A new Scrape for each search. The click listener is replaced below so taps read
                // this instance's adapter, not the one from onCreate.
                final Scrape s2 = new Scrape();

                listview.setAdapter(null);

                s2.run(ResultActivity.this, listview, querys, runClouds, runFMAs, isQueryComplete);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
                    {
                        Intent i = new Intent(getApplicationContext(), MediaPlayerActivity.class);
                        i.putExtra("url", s2.getAdapter().getUrl(position));
                        i.putExtra("title", s2.getAdapter().getTitle(position));
                        i.putExtra("cover", "http://203.0.113.10/tallevio/default_cover_player.jpg");
                        startActivity(i);
                    }
                });

                // Set in the same UI-thread call as the title above, so this is the title that
                // shows.
                setTitle(getString(R.string.app_name)+" - Search");

                if(Ads.toShowAd2(ResultActivity.this))
                    Ads.ShowAdsInterstitial(ResultActivity.this);

                // The second ad counter grows after every button search, whether or not an ad was
                // shown.
                new Settings().incrementAdCounter2(ResultActivity.this);
            }
        });
    }



    @Override
    public void onResume() {
        // Runs on every resume, before super.onResume. The SDK key comes from the string
        // resources.
        InitializePollfish();
        super.onResume();
    }

    public void InitializePollfish() {
        PollFish.initWith(this, new PollFish.ParamsBuilder(getString(R.string.pollfish))
                .indicatorPadding(50)
                .indicatorPosition(Position.BOTTOM_RIGHT)
                .customMode(true)
                .releaseMode(true)
                .build());
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onPollfishOpened() {
        // Both buttons have null listeners, so either one only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Complete This Short Survey and Download More Music.")
                .setPositiveButton("Proceed to Survey", null)
                .setNegativeButton("Close", null)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Take Survey, Download Music")
                .setCancelable(true)
                .show();
    }

    @Override
    public void onPollfishClosed()
    {

    }

    @Override
    public void onPollfishSurveyCompleted(boolean b, int i) {

    }

    @Override
    public void onPollfishSurveyReceived(boolean b, int i) {

    }

    @Override
    public void onUserNotEligible() {

    }

    @Override
    public void onPollfishSurveyNotAvailable() {

    }
}
