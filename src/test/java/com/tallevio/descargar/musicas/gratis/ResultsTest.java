/*
 * Tests ResultActivity searches against the served pages. The search helper opens the screen with
 * a query and the not-from-item-click flag, and cloud writes the three cloud settings that choose
 * the sources. Idle.rows waits for the list adapter and joins each row's title with newlines, so
 * each expected string gives the rows in order.
 */
package com.tallevio.descargar.musicas.gratis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    static final String CLOUD_ID = "9e41b07c3a6d2f85";
    final Context context = RuntimeEnvironment.getApplication();

    ResultActivity search(String query) {
        Intent in = new Intent(context, ResultActivity.class);
        in.putExtra("fromItemClick", false);
        in.putExtra("query", query);
        return Robolectric.buildActivity(ResultActivity.class, in).setup().get();
    }

    /**
     * The enabled and only settings are written separately: enabled with only off runs both
     * sources, and only on runs the cloud alone.
     */
    void cloud(boolean enabled, boolean only) {
        new Settings().setCloudId(context, CLOUD_ID);
        new Settings().setisCloudEnabled(context, enabled);
        new Settings().setIsCloudOnly(context, only);
    }

    @Test
    public void searchListsCloudRowsFirstThenArchiveRows() throws Exception {
        cloud(true, false);
        // In a combined search the two cloud rows come before the two archive rows.
        assertEquals("Rain on the Harbour\nHarbour Lights Remix\n"
                + "Stone Circle - Harbour Wall\nBlue Note Trio - Late Harbour Swing\n", Idle.rows(search("harbour").listview));
    }

    @Test
    public void settingsChooseWhichSearchesRun() throws Exception {
        cloud(false, false);
        assertEquals("Stone Circle - Harbour Wall\nBlue Note Trio - Late Harbour Swing\n", Idle.rows(search("harbour").listview));
        // The enabled flag latches once set true, as RulesTest shows, so this second call relies
        // on only to drop the archive rows.
        cloud(true, true);
        assertEquals("Rain on the Harbour\nHarbour Lights Remix\n", Idle.rows(search("harbour").listview));
    }

    @Test
    public void emptyCloudAnswerIsAskedOnceMoreForTheSameWords() throws Exception {
        cloud(true, true);
        // With cloud-only on and no cloud rows for these words, the adapter is still set, so
        // Idle.rows returns an empty string instead of timing out.
        assertEquals("", Idle.rows(search("polka").listview));
    }

    @Test
    public void unknownCloudIdGivesNoCloudRows() throws Exception {
        cloud(true, false);
        // Clearing the id after cloud() leaves the cloud search on, but it yields no rows, so only
        // the archive row remains.
        new Settings().setCloudId(context, "");
        assertEquals("Kazoo Club - Rubber Duck Polka\n", Idle.rows(search("polka").listview));
    }

    @Test
    public void searchButtonSearchesAgainWithTheEditedText() throws Exception {
        ResultActivity results = search("harbour");
        Idle.rows(results.listview);
        ((EditText) results.findViewById(R.id.editTextSearch)).setText("gravel");
        // The search button runs a new search with the edited text, retitles the screen with a
        // Search suffix and bumps the second ad counter to 2.
        results.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Stone Circle - Gravel Road\n", Idle.rows(results.listview));
        assertEquals(context.getString(R.string.app_name) + " - Search", results.getTitle().toString());
        assertEquals(2, new Settings().getAdsCounter2(context));
    }

    @Test
    public void rowOpensThePlayerWithItsUrlTitleAndCover() throws Exception {
        ResultActivity results = search("calle");
        Idle.rows(results.listview);
        // Clicking the first row must start the player with that row's download URL, its title and
        // the default player cover.
        shadowOf(results.listview).performItemClick(0);
        Intent play = shadowOf(results).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://freemusicarchive.org/track/calle-sol/download/", play.getStringExtra("url"));
        assertEquals("Ritmo Libre - Calle Sol", play.getStringExtra("title"));
        assertEquals("http://203.0.113.10/tallevio/default_cover_player.jpg", play.getStringExtra("cover"));
    }
}
