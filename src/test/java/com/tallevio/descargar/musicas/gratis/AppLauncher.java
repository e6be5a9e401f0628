/*
 * Runs a full start of the app under Robolectric: the splash screen runs, the launcher waits for
 * the activity it starts, then builds that activity from the same intent and lets the main looper
 * settle. It prints the home screen's class, toolbar title, each genre row and any dialog on top.
 * It then draws the window's decor view into a bitmap and saves it as a PNG.
 */
package com.tallevio.descargar.musicas.gratis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * The README's start command: runs the app in its host, Robolectric, against the stand-in server,
 * prints what the home screen shows and writes target/home.png. Not a test; the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The host's part: every stream plays, three minutes long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));

        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The home class comes from the splash's intent rather than being named here, and that
        // intent is passed on so the activity sees the same extras.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + home.getClass().getSimpleName() + ", " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        ResultListviewAdapter genres = (ResultListviewAdapter) ((ListView) home.findViewById(R.id.listview)).getAdapter();
        for (int i = 0; i < genres.getCount(); i++) System.out.println("  row: " + genres.getTitle(i));
        // Whether a startup dialog such as the rater or the promotion appears depends on the
        // stored settings, so a dialog is printed only when one was shown.
        if (ShadowDialog.getLatestDialog() != null) {
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText()
                    + " / " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; drawing into it relies on the native
        // graphics mode set on the class.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Picture: target/home.png");
    }
}
