/*
 * Robolectric tests for the phone home screen, MainActivity, and the dialogs and intents it
 * starts: the genre list and drawer, the search dialog, the startup rater and promotion, the rate
 * menu and the back-press prompt. Each test builds the activity fresh, reads the shown dialog
 * through ShadowDialog and the started intent through the activity's shadow. After dialog button
 * clicks it uses Idle to run the main looper. Settings and the rating preference are written
 * before the activity is built so that onCreate sees them.
 */
package com.tallevio.descargar.musicas.gratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Finds a text view inside the dialog by id; titles use the appcompat alertTitle id and
     * messages use Android's message id.
     */
    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTenGenresAndADrawerItemOpensThatGenresResults() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview);
        // The list holds ten genres, checked through its count and its first and last titles.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Rock", main.mainAdapter.getTitle(0));
        assertEquals("International", main.mainAdapter.getTitle(9));

        // A drawer selection must start ResultActivity with the genre's page as the url extra, and
        // it bumps the first ad counter, which reads 2 after this single selection.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.blues));
        Intent genre = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals("https://freemusicarchive.org/genre/Blues/", genre.getStringExtra("url"));
        assertEquals(2, new Settings().getAdsCounter1(main));

        // Building ResultActivity from the same intent runs its scrape; Idle.rows waits until the
        // adapter is set, then lists each row title followed by a newline.
        ResultActivity results = Robolectric.buildActivity(ResultActivity.class, genre).setup().get();
        assertEquals("Delta Porch - Muddy Morning\n", Idle.rows(results.listview));
    }

    @Test
    public void searchDialogOpensResultsWithTheTypedText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The floating button opens the search dialog; its EditText is found as the first child of
        // the appcompat custom frame.
        main.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        FrameLayout custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("harbour");
        Idle.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("harbour", search.getStringExtra("query"));
        // The default is true, so the assert fails if the extra is missing; a typed search must
        // mark itself as not coming from an item click.
        assertFalse(search.getBooleanExtra("fromItemClick", true));
    }

    @Test
    public void startupRaterAsksOnlyWhenTheFlagIsOnAndTheUserHasNotRated() {
        // Storing the rate flag before the build is what lets onCreate show the rater, since the
        // stored rated value still starts at 0.
        new Settings().setIsRateit(context, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog rater = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate this app", text(rater, android.support.v7.appcompat.R.id.alertTitle));

        // Rate now goes through rateNow, which stores rated_already as 1; after the dialog record
        // is reset, a second start shows no dialog.
        Idle.click(rater.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("rated_already", 0));
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateMenuItemOpensTheStoreAndStopsTheBackPrompt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rate menu item opens the store intent for this package and also marks the app rated,
        // so the next back press shows no prompt and finishes at once.
        shadowOf(main).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    /**
     * The web address rateNow falls back to for this package when no app handles the store scheme.
     */
    static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=com.tallevio.descargar.musicas.gratis";

    /** A phone with a browser and no store app. */
    static void noStoreApp() {
        // With activity checking on, startActivity throws when nothing resolves an intent, so the
        // store intent fails and only the registered browser answers the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
    }

    @Test
    public void withoutAStoreAppTheRateItemsOpenTheWebPage() {
        // All three rate paths (the startup dialog, the toolbar menu and the drawer item) must
        // fall back to the same web page.
        noStoreApp();
        new Settings().setIsRateit(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(WEB_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.rate);
        assertEquals(WEB_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        main.onNavigationItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals(WEB_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backPromptAsksBeforeLeavingUntilRated() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the user has rated, back opens a prompt instead of finishing, and the prompt's
        // negative button lets the activity finish.
        main.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(main.isFinishing());
        Idle.click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void startupPromotionShowsTheStoredOfferAndItsYesOpensTheUrl() {
        Settings settings = new Settings();
        // The rate flag is also on below, yet the test expects exactly one shown dialog, the
        // promotion.
        settings.setHasPromotion(context, true);
        settings.setPromoTitle(context, "More free music");
        settings.setPromoMessage(context, "Try our radio app");
        settings.setPromoYes(context, "Get it");
        settings.setPromoNo(context, "Not now");
        settings.setPromoURL(context, "http://203.0.113.16/tallevio/promotion.html");
        settings.setIsRateit(context, true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog promotion = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("More free music", text(promotion, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Try our radio app", text(promotion, android.R.id.message));
        assertEquals("Not now", promotion.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button must start a view intent on the stored promotion URL, as MyPromotion
        // builds it.
        Idle.click(promotion.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals("http://203.0.113.16/tallevio/promotion.html", offer.getDataString());
    }

    @Test
    public void openedSurveyShowsTheTakeSurveyDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calling the survey-opened callback directly must bring up the dialog whose title invites
        // taking a survey.
        main.onPollfishOpened();
        assertEquals("Take Survey, Download Music",
                text((AlertDialog) ShadowDialog.getLatestDialog(), android.support.v7.appcompat.R.id.alertTitle));
    }
}
