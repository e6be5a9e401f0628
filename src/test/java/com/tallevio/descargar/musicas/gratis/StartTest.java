/*
 * Tests SplashActivity, the first screen. Online, it fetches the remote settings file, stores each
 * value in Settings, starts MainActivity and finishes. A settings file that lacks keys still leads
 * to MainActivity. Offline, it shows a toast and finishes five seconds later without starting
 * anything. The first two tests wait with Idle.until because the fetch runs in the background,
 * while the offline test only advances the main looper's clock.
 */
package com.tallevio.descargar.musicas.gratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onlineStoresTheSettingsFileAndOpensHome() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Settings settings = new Settings();
        // Either of two cloud ids is accepted, so the served file may carry either one.
        assertTrue(Arrays.asList("5c2f8a61d0b34e7f", "9ed6103713cd5281").contains(settings.getCloudID(context)));
        assertFalse(settings.getisCloudOnly(context));
        assertTrue(settings.getIsRateit(context));
        assertTrue(settings.getIsCloudEnabled(context));
        assertTrue(settings.getHasPromotion(context));
        assertEquals("More free music", settings.getPromoTitle(context));
        assertEquals("Try our radio app: new songs every weekend.", settings.getPromoMessage(context));
        assertEquals("Get it", settings.getPromoYes(context));
        assertEquals("Not now", settings.getPromoNo(context));
        assertEquals("http://203.0.113.16/tallevio/promotion.html", settings.getPromoURL(context));
        assertFalse(settings.getHasManyAds(context));
    }

    @Test
    public void aSettingsFileMissingAKeyStillOpensHome() throws Exception {
        // This test's own host for the settings file, reached as the HTTP proxy in place of the stand-in server.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same body with only the cloud id and cloud-only keys, so each other
        // setting is absent from the file.
        host.createContext("/", exchange -> {
            byte[] body = "cloudid: 5c2f8a61d0b34e7f end\ncloudonly: true end\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        host.start();
        // setProperty returns the previous port, which the finally block restores so later tests
        // use the usual proxy port again.
        String proxyPort = System.setProperty("http.proxyPort", String.valueOf(host.getAddress().getPort()));
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent home = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            host.stop(0);
        }
    }

    @Test
    public void offlineSaysSoAndClosesAfterFiveSeconds() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the splash treats as being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("You are not connected to Internet\nApp will Close.\nPlease Restart", ShadowToast.getTextOfLatestToast());

        // At 4900 ms the splash is still open and 100 ms later it is finishing, which pins the
        // close to 5000 ms of main looper time; no next activity is ever started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
