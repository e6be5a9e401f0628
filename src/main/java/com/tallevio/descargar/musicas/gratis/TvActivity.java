/*
 * Main screen: a toolbar and navigation drawer around a list of ten fixed music genres, each with
 * a cover image URL and a genre page URL, served through ResultListviewAdapter. Tapping a row or
 * the matching drawer entry opens ResultActivity with that genre's title and URL. The floating
 * button instead opens a search dialog that sends a free-text query. On creation it starts Flurry
 * analytics and shows either a promotion or a rating prompt, chosen by a flag SplashActivity
 * stored. Every resume loads an interstitial ad, and Back first closes the drawer, then asks for a
 * rating until Rate now has been chosen once.
 */
package com.tallevio.descargar.musicas.gratis;

import android.app.AlertDialog;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class TvActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    ListView listview;

    /**
     * The adapter maps a row position to its title and URL through getTitle and getUrl, which
     * showMainResults uses.
     */
    public ResultListviewAdapter mainAdapter;
    private static final String TITLE = "Rate this app";
    private static final String DESCRIPTION = "Love this app? How about giving it 5 Stars? Thanks for your support!";
    private static final String TEXT_LATER = "Later";
    private static final String RATE_NOW = "Rate now";
    /**
     * This is the key in default shared preferences. Its value is 1 once Rate now was tapped, and
     * it defaults to 0.
     */
    private static final String RATED = "rated_already";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);

        // Analytics start before any other setup, with the key read from string resources and
        // logging enabled.
        new FlurryAgent.Builder()
                .withLogEnabled(true).build(TvActivity.this, getString(R.string.flurryid));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match the drawer's current open or closed
        // state.
        toggle.syncState();

        // The flag comes from the settings file parsed by SplashActivity. Exactly one of the
        // promotion and the rating prompt is shown per onCreate.
        if(new Settings().getHasPromotion(TvActivity.this)){
        	MyPromotion.showPromotion(TvActivity.this);
        	
        }else{
			MyRater.RateMe(TvActivity.this);
        }
        
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);




        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //print dialog with option search
                showAddItemDialog(TvActivity.this);
            }
        });

        View contentMain = findViewById(R.id.contentmain);  
        listview = (ListView)contentMain.findViewById(R.id.listview);  
        ArrayList<ResultDataItem> mylist = new ArrayList<ResultDataItem>();  
        mainAdapter = new ResultListviewAdapter(TvActivity.this,mylist);  
        // The order of these ten rows defines positions 0 to 9, which onNavigationItemSelected
        // hard-codes. Adding or reordering rows must be mirrored in that switch.
        mylist.add(new ResultDataItem("Rock", "http://203.0.113.16/tallevio/main_album_art/rock.jpg", "https://freemusicarchive.org/genre/rock/" ));
        mylist.add(new ResultDataItem("Blues", "http://203.0.113.16/tallevio/main_album_art/blues.jpg", "https://freemusicarchive.org/genre/Blues/" ));
        mylist.add(new ResultDataItem("Electronic", "http://203.0.113.16/tallevio/main_album_art/electronic.jpg", "https://freemusicarchive.org/genre/Electronic/" ));
        mylist.add(new ResultDataItem("Hip-Hop", "http://203.0.113.16/tallevio/main_album_art/hip-hop.jpg", "https://freemusicarchive.org/genre/Hip-Hop/" ));
        mylist.add(new ResultDataItem("Jazz", "http://203.0.113.16/tallevio/main_album_art/jazz.jpg", "https://freemusicarchive.org/genre/Jazz/" ));
        mylist.add(new ResultDataItem("Pop", "http://203.0.113.16/tallevio/main_album_art/pop.jpg", "https://freemusicarchive.org/genre/Pop/" ));
        mylist.add(new ResultDataItem("Instrumental", "http://203.0.113.16/tallevio/main_album_art/instrumental.jpg", "https://freemusicarchive.org/genre/Instrumental/" ));
        mylist.add(new ResultDataItem("Novelty", "http://203.0.113.16/tallevio/main_album_art/novelty.jpg", "https://freemusicarchive.org/genre/novelty/" ));
        mylist.add(new ResultDataItem("Soul RnB", "http://203.0.113.16/tallevio/main_album_art/soul.jpg", "https://freemusicarchive.org/genre/Soul-RB/" ));
        mylist.add(new ResultDataItem("International", "http://203.0.113.16/tallevio/main_album_art/international.jpg", "https://freemusicarchive.org/genre/International/" ));

        listview.setAdapter(mainAdapter);  
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
            	// The clicked position is the row index in mylist, so it selects the same genre's
            	// title and URL.
            	showMainResults(position);
            }
        });  
    }
    /**
     * Item clicks and drawer entries send title, url and fromItemClick true. The search dialog
     * sends fromItemClick false with a query and no title or url.
     */
    public void showMainResults(int pos){

        Intent intent=new Intent(TvActivity.this,ResultActivity.class);
        String mytitle = mainAdapter.getTitle(pos);
        String myurl = mainAdapter.getUrl(pos);
        intent.putExtra("title",mytitle);
        intent.putExtra("url",myurl);
        intent.putExtra("fromItemClick",true);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the Back press, so the rating dialog and exit happen only when it
        // is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this );
                int rate = prefs.getInt(RATED, 0);
                // Any value other than 1 shows the dialog. Once RATED is 1, Back goes straight to
                // the default behaviour.
                if (rate != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TvActivity.this);
                    builder.setTitle(TITLE);
                    builder.setMessage(DESCRIPTION);

                    builder.setPositiveButton(RATE_NOW, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                // The market scheme opens an installed store app. If nothing
                                // handles it, ActivityNotFoundException triggers the web page
                                // fallback.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.package_id))));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.package_id))));
                            }

                            SharedPreferences.Editor edit = PreferenceManager
                                    .getDefaultSharedPreferences(TvActivity.this)
                                    .edit();
                            // commit writes synchronously. Rate now does not exit the activity,
                            // but the next Back press skips the dialog.
                            edit.putInt(RATED, 1);
                            edit.commit();

                        }
                    });
                    builder.setNegativeButton(TEXT_LATER,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Calling the superclass directly exits without re-entering
                                    // this override. RATED stays unchanged, so the dialog appears
                                    // again on the next visit.
                                    TvActivity.super.onBackPressed();

                                }


                            });
                    // Back and outside touches cannot dismiss the dialog, so one of the two
                    // buttons must be chosen.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    super.onBackPressed();
                }
            }catch (Exception r){

            }
        }




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar rate item and the drawer rate entry both call the same MyRater.rateNow.
        if (id == R.id.rate) {
            //rate us
            MyRater.rateNow(TvActivity.this, getPackageName());

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Positions 0 to 9 must match the row order built in onCreate. For example, R.id.jazz maps
        // to 4, the fifth row, Jazz.
        switch (id) {
            case R.id.rock:
                showMainResults(0);
                break;
            case R.id.blues:
                showMainResults(1);
                break;
            case R.id.electronic:
                showMainResults(2);
                break;
            case R.id.hiphop:
                showMainResults(3);
                break;
            case R.id.jazz:
                showMainResults(4);
                break;
            case R.id.pop:
                showMainResults(5);
                break;
            case R.id.instrumental:
                showMainResults(6);
                break;
            case R.id.novelty:
                showMainResults(7);
                break;

            case R.id.soulRnB:
                showMainResults(8);
                break;
            case R.id.International:
                showMainResults(9);
                break;
            case R.id.rate:
                //rate us
                MyRater.rateNow(TvActivity.this, getPackageName());
                break;
            default:
                break;
        }

        // The drawer closes after every selection, including rate and unknown ids, and true marks
        // the item as handled.
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, including a return from ResultActivity or the store, so an
		// interstitial is requested each time.
		Ads.LoadInterstitial(TvActivity.this);
		 	
		
		
	}

    private void showAddItemDialog(Context c) {
        final EditText taskEditText = new EditText(c);
        AlertDialog dialog = new AlertDialog
                .Builder(c)
                .setTitle("Search Music")
                .setMessage("Enter Name/Artist:")
                .setView(taskEditText)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed as typed, so an empty field sends an empty query to
                        // ResultActivity.
                        String query = String.valueOf(taskEditText.getText());

                        Intent intent=new Intent(TvActivity.this,ResultActivity.class);
                        intent.putExtra("fromItemClick",false);
                        intent.putExtra("query",query);
                        startActivity(intent);


                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();

    }


}
