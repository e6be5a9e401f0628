/*
 * Home screen that lists ten fixed music genres and opens search results for a tapped genre or a
 * typed query. Both paths put extras on an Intent for ResultActivity, start it, possibly show the
 * shared interstitial from Ads, then increment the first ad counter, so that counter sets how
 * often the ad appears. Start-up sets up analytics, the navigation drawer, a banner ad, and either
 * a promotion or the interstitial plus a rating prompt. onResume reloads the interstitial and
 * starts the survey library each time the screen comes back. Back presses ask for a store rating
 * until the user has accepted once.
 */
package com.tallevio.descargar.musicas.gratis;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener , PollfishSurveyCompletedListener,
        PollfishOpenedListener,
        PollfishClosedListener,
        PollfishSurveyReceivedListener,
        PollfishSurveyNotAvailableListener,
        PollfishUserNotEligibleListener {

    ListView listview;
    /**
     * Public so that showMainResults can look up title and url by list position. Positions follow
     * the order in which items are added in onCreate.
     */
    public ResultListviewAdapter mainAdapter ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts the analytics session with logging on, using the key from a string resource.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(MainActivity.this, getString(R.string.flurryid));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's menu icon, and syncState matches the icon to
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Only one start-up branch runs. With a promotion pending, no interstitial load or rating
        // prompt happens here, though onResume still loads the interstitial right after onCreate.
        if(new Settings().getHasPromotion(MainActivity.this)) {

            MyPromotion.showPromotion(MainActivity.this);
        }
        else {
            Ads.LoadInterstitial(MainActivity.this);
            MyRater.RateMe(MainActivity.this);
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddItemDialog(MainActivity.this);
            }
        });

        View view  = findViewById(R.id.contentmain);
        // The banner and the list are found inside the content view, and the banner request starts
        // loading at once.
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        listview = (ListView) view.findViewById(R.id.listview);
        ArrayList <ResultDataItem> resultlist = new ArrayList<ResultDataItem>();
        mainAdapter = new ResultListviewAdapter(this,resultlist);

        // Each item holds a display name, an album-art image URL and a genre page URL. This order
        // fixes indexes 0 to 9, which onNavigationItemSelected passes to showMainResults.
        resultlist.add(new ResultDataItem("Rock","http://203.0.113.16/tallevio/main_album_art/rock.jpg","https://freemusicarchive.org/genre/rock/"));
        resultlist.add(new ResultDataItem("Blues","http://203.0.113.16/tallevio/main_album_art/blues.jpg","https://freemusicarchive.org/genre/Blues/"));
        resultlist.add(new ResultDataItem("Electronic","http://203.0.113.16/tallevio/main_album_art/electronic.jpg","https://freemusicarchive.org/genre/Electronic/"));
        resultlist.add(new ResultDataItem("Hip-Hop","http://203.0.113.16/tallevio/main_album_art/hip-hop.jpg","https://freemusicarchive.org/genre/Hip-Hop/"));
        resultlist.add(new ResultDataItem("Jazz","http://203.0.113.16/tallevio/main_album_art/jazz.jpg","https://freemusicarchive.org/genre/Jazz/"));
        resultlist.add(new ResultDataItem("Pop","http://203.0.113.16/tallevio/main_album_art/pop.jpg","https://freemusicarchive.org/genre/Pop/"));
        resultlist.add(new ResultDataItem("Instrumental","http://203.0.113.16/tallevio/main_album_art/instrumental.jpg","https://freemusicarchive.org/genre/Instrumental/"));
        resultlist.add(new ResultDataItem("Novelty","http://203.0.113.16/tallevio/main_album_art/novelty.jpg","https://freemusicarchive.org/genre/novelty/"));
        resultlist.add(new ResultDataItem("Soul RnB","http://203.0.113.16/tallevio/main_album_art/soul.jpg","https://freemusicarchive.org/genre/Soul-RB/"));
        resultlist.add(new ResultDataItem("International","http://203.0.113.16/tallevio/main_album_art/international.jpg","https://freemusicarchive.org/genre/International/"));

        listview.setAdapter(mainAdapter);

        // Passes the tapped row position straight through, so it must match the order of
        // resultlist.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showMainResults(i);
            }
        });
    }

    /**
     * Builds the survey parameters from the key resource and starts the library on this activity,
     * with custom and release mode on and the indicator at the bottom right with padding 50.
     * Called from every onResume.
     */
    public void InitializePollfish(){
        PollFish.ParamsBuilder paramsBuilder  = new PollFish.ParamsBuilder(getString(R.string.pollfish))
                .indicatorPadding(50)
                .indicatorPosition(Position.BOTTOM_RIGHT)
                .customMode(true)
                .releaseMode(true);
        PollFish.initWith(this,paramsBuilder.build());
    }

    /**
     * Genre path into results: the extras carry title and url with fromItemClick true, whereas the
     * search dialog sends query with false. The ad check reads the counter before it is
     * incremented. With the flag off, a counter of 0 shows an ad, and if incrementing adds one,
     * the next call at 1 does not.
     */
    public void showMainResults (int position){

        Intent in = new Intent(this,ResultActivity.class);
        String query = mainAdapter.getTitle(position);
        String url = mainAdapter.getUrl(position);
        in.putExtra("title",query);
        in.putExtra("url",url);
        in.putExtra("fromItemClick", true);
        startActivity(in);
        if(Ads.toShowAd1(MainActivity.this)){
            Ads.ShowAdsInterstitial(MainActivity.this);
        }
        new Settings().incrementAdCounter1(MainActivity.this);
    }

    /**
     * Closes an open drawer first. Otherwise, until the rated flag equals 1, it replaces the
     * normal back action with a rating dialog whose Later button performs the real back.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            try {


                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                int hasRated = prefs.getInt(RATED, 0);
                if (hasRated != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyAlertDialogStyle));
                    builder.setTitle(TITLE);
                    builder.setMessage(DESCRIPTION);
                    // Opens the store app's page for this package, falling back to the web store
                    // page when no app handles the market scheme. It then stores 1 under RATED so
                    // later back presses exit directly. This button does not leave the activity.
                    builder.setPositiveButton(RATE_NOW, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.package_id))));

                            } catch (ActivityNotFoundException ex) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.package_id))));
                            }
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                            editor.putInt(RATED, 1);
                            editor.commit();

                        }
                    });
                    builder.setNegativeButton(TEXT_LATER, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.super.onBackPressed();
                        }
                    });
                    // Touching outside or pressing back cannot dismiss the dialog, so one of the
                    // two buttons must be chosen.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The rate menu entry opens the store page for this app's package. Other items fall
        // through to the default handling.
        if (id == R.id.rate) {
            MyRater.rateNow(this, getPackageName());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Drawer entries map to fixed list indexes 0 to 9, matching the order in onCreate. The
        // drawer is closed after every item, including unrecognised ids.
        if (id == R.id.rock) {
            showMainResults(0);
        } else if (id == R.id.blues) {
            showMainResults(1);
        }
        else if (id == R.id.electronic) {
            showMainResults(2);
        }
        else if (id == R.id.hiphop) {
            showMainResults(3);
        }
        else if (id == R.id.jazz) {
            showMainResults(4);
        }
        else if (id == R.id.pop) {
            showMainResults(5);
        }
        else if (id == R.id.instrumental) {
            showMainResults(6);
        }
        else if (id == R.id.novelty) {
            showMainResults(7);
        }
        else if (id == R.id.soulRnB) {
            showMainResults(8);
        }
        else if (id == R.id.International) {
            showMainResults(9);
        }
        else if (id == R.id.rate) {
            MyRater.rateNow(MainActivity.this, getPackageName());
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Runs after onCreate and on each return to the screen, so a fresh interstitial load starts
     * every time and replaces whatever Ads held before.
     */
    @Override
    public void onResume()
    {
        Ads.LoadInterstitial(MainActivity.this);
        InitializePollfish();
        super.onResume();
    }
    /**
     * Search path: the typed text, which may be empty, is sent as query with fromItemClick false.
     * The ad check and counter update follow the same order as showMainResults. taskEditText is
     * final so the click listener can read it.
     */
    private void showAddItemDialog(final Context c) {
        final EditText taskEditText = new EditText(c);
       final AlertDialog dialog = new AlertDialog.Builder(c)
                .setTitle("Search Music")
                .setMessage("Enter Name/Artist:")
                .setView(taskEditText)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final String query = String.valueOf(taskEditText.getText());
                        Intent in = new Intent(MainActivity.this,ResultActivity.class);
                        in.putExtra("fromItemClick", false);
                        in.putExtra("query", query);
                        startActivity(in);
                        if(Ads.toShowAd1(c)){
                            Ads.ShowAdsInterstitial(MainActivity.this);
                        }
                        new Settings().incrementAdCounter1(MainActivity.this);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
    }

    /**
     * Fixed texts for the rating dialog shown on back press.
     */
    private static final String TITLE = "Rate this app";
    private static final String DESCRIPTION = "Love this app? How about giving it 5 Stars? Thanks for your support!";
    private static final String RATE_NOW = "Rate now";
    private static final String TEXT_LATER = "Later";

    /**
     * Key in the default shared preferences. A value of 1 means the user chose Rate now, and any
     * other value, including the default 0, keeps the back-press prompt active.
     */
    private static final String RATED = "rated_already";


    /**
     * Shows an information dialog when the survey panel opens. Both buttons have a null listener,
     * so each only dismisses the dialog.
     */
    @Override
    public void onPollfishOpened() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyAlertDialogStyle));
        builder.setMessage("Complete This Short Survey and Download More Music.");
        builder.setPositiveButton("Proceed to Survey", null);
        builder.setNegativeButton("Later", null);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Take Survey, Download Music");
        builder.setCancelable(true);
        builder.show();

    }

    /**
     * Left empty: closing, completion, no available survey and ineligibility trigger no action in
     * this activity.
     */
    @Override
    public void onPollfishClosed() {
    }

    @Override
    public void onPollfishSurveyCompleted(boolean b, int i) {

    }

    /**
     * Displays a survey as soon as one is received.
     */
    @Override
    public void onPollfishSurveyReceived(boolean b, int i) {
        PollFish.show();
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
    }

    @Override
    public void onUserNotEligible() {

    }

}
