package com.tallevio.descargar.musicas.gratis;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper, as the phone would, while the app's background tasks reach the stand-in server. */
final class Idle {

    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A click whose listener runs through the main looper, as a dialog's buttons do. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the results that a Scrape sets on the list, and gives them as its rows' titles. */
    static String rows(final ListView list) throws Exception {
        until(() -> list.getAdapter() != null);
        ResultListviewAdapter adapter = (ResultListviewAdapter) list.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) titles.append(adapter.getTitle(i)).append('\n');
        return titles.toString();
    }
}
