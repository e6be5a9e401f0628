/*
 * Tests the TV entry point. TvActivity must be the first activity that resolves the leanback
 * launcher intent for this package, and its genre list opens ResultActivity as the phone home
 * does. Searching again from those results is checked, and so is the web-page fallback for the
 * rate menu item and the drawer item, reusing HomeTest's no-store setup.
 */
package com.tallevio.descargar.musicas.gratis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TvTest {

    @Test
    public void tvLauncherOpensTvHomeWhoseGenreResultsCanSearchAgain() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(TvActivity.class.getName(), entries.get(0).activityInfo.name);

        // Clearing the static interstitial and turning on many ads makes an ad turn due with no ad
        // loaded, and the item click below must still start the genre screen.
        Ads.mInterstitialAd = null;
        new Settings().setHasManyAds(RuntimeEnvironment.getApplication(), true);
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        ListView list = tv.findViewById(R.id.listview);
        assertEquals(10, list.getAdapter().getCount());
        // Row 7, the eighth genre, must open the novelty genre page.
        shadowOf(list).performItemClick(7);
        Intent genre = shadowOf(tv).getNextStartedActivity();
        assertEquals("https://freemusicarchive.org/genre/novelty/", genre.getStringExtra("url"));

        ResultActivity results = Robolectric.buildActivity(ResultActivity.class, genre).setup().get();
        assertEquals("Kazoo Club - Rubber Duck Polka\n", Idle.rows(results.listview));
        ((EditText) results.findViewById(R.id.editTextSearch)).setText("voltage");
        // The search button replaces the genre rows with the rows for the edited text.
        results.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Circuit Garden - Voltage Bloom\n", Idle.rows(results.listview));
    }

    @Test
    public void withoutAStoreAppTheRateItemsOpenTheWebPage() {
        // This uses the same no-store phone as HomeTest, so both the menu item and the drawer item
        // must open the store's web page.
        HomeTest.noStoreApp();
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        shadowOf(tv).clickMenuItem(R.id.rate);
        assertEquals(HomeTest.WEB_PAGE, shadowOf(tv).getNextStartedActivity().getDataString());
        tv.onNavigationItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals(HomeTest.WEB_PAGE, shadowOf(tv).getNextStartedActivity().getDataString());
    }
}
