/*
 * Checks MediaPlayerActivity against Robolectric's media player. The stream URL is registered with
 * media info so preparation can succeed, the activity is opened with its three extras, and the
 * main looper is idled so the prepared callback starts playback. The test then checks the title,
 * the data source, the playing state, that one tap pauses the player and relabels the button, and
 * that the third ad counter reaches 2.
 */
package com.tallevio.descargar.musicas.gratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void playsTheUrlAndItsButtonPauses() {
        String url = "http://api.soundcloud.com/tracks/1001/stream?client_id=9e41b07c3a6d2f85";
        // The shadow player prepares only data sources that have media info, so this exact URL is
        // registered with a 180000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class);
        in.putExtra("url", url);
        in.putExtra("title", "Rain on the Harbour");
        in.putExtra("cover", "http://203.0.113.10/tallevio/default_cover_player.jpg");
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, in).setup().get();
        // Idling runs the pending preparation and the prepared listener, which starts playback and
        // sets the pause label.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Rain on the Harbour", ((TextView) player.findViewById(R.id.textPlayerTitle)).getText().toString());
        assertEquals(DataSource.toDataSource(url), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());
        Button button = player.findViewById(R.id.buttonPlay);
        // One tap on a playing player takes the pause branch, so playback stops and the label
        // becomes Play.
        button.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals("Play", button.getText().toString());
        assertEquals(2, new Settings().getAdsCounter3(player));
    }
}
