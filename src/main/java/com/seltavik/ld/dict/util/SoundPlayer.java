/*
 * Plays one raw sound per call on a new MediaPlayer, unless the sound pref is off.
 */
package com.seltavik.ld.dict.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the quiz sounds (res/raw) unless the user turned sound off in the settings ("sound").
 */
public class SoundPlayer {
    private final Context context;

    public SoundPlayer(Context context) {
        // The application context keeps the player from holding a screen alive.
        this.context = context.getApplicationContext();
    }

    public void play(int rawResId) {
        // Sound counts as on when the pref has never been set.
        if (!context.getSharedPreferences("myPref", Context.MODE_PRIVATE).getBoolean("sound", true)) {
            return;
        }
        // MediaPlayer.create returns null when the resource can't be prepared, and the call then
        // does nothing.
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each player frees itself when its sound ends, so callers keep no reference.
                mp.release();
            }
        });
        player.start();
    }
}
