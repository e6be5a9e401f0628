/*
 * Shows a track's title and cover from the launching intent's extras and streams its url with a
 * MediaPlayer that prepares in the background and starts itself when ready. The play button
 * toggles pause and start on that same player, and its label changes to the action the next tap
 * will take. onDestroy releases the player. Each opening checks the third ad turn before it can
 * show an interstitial, then bumps the third ad counter.
 */
package com.tallevio.descargar.musicas.gratis;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;

/**
 * Plays one result, opened with the extras "url", "title" and "cover".
 */
public class MediaPlayerActivity extends AppCompatActivity {

    MediaPlayer mediaPlayer;
    Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);

        final Bundle bundle = getIntent().getExtras();

        ((TextView) findViewById(R.id.textPlayerTitle)).setText(bundle.getString("title"));
        Glide.with(this).load(bundle.getString("cover")).error(R.drawable.default_album_art).into((ImageView) findViewById(R.id.imageCover));

        playButton = (Button) findViewById(R.id.buttonPlay);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying decides the branch: pausing sets the play label and starting sets the
                // pause label, so the label names what the next tap will do.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setText(R.string.play);
                } else {
                    mediaPlayer.start();
                    playButton.setText(R.string.pause);
                }
            }
        });

        // The player is created after the click listener is attached; this works because the
        // listener reads the field only when tapped.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins on its own once preparation finishes, and the button switches to
                // its pause label to match.
                mp.start();
                playButton.setText(R.string.pause);
            }
        });
        try {
            mediaPlayer.setDataSource(bundle.getString("url"));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The third ad turn: shown only when Ads.toShowAd3 allows it, the counter bumped on every
        // opening.
        if(Ads.toShowAd3(MediaPlayerActivity.this))
            Ads.ShowAdsInterstitial(MediaPlayerActivity.this);

        // The counter is bumped after the check above, so the ad decision uses the count from
        // before this opening; one opening moves it by exactly one.
        new Settings().incrementAdCounter3(MediaPlayerActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Releasing the player when the screen is destroyed frees its resources and ends playback
        // with it.
        mediaPlayer.release();
        super.onDestroy();
    }
}
