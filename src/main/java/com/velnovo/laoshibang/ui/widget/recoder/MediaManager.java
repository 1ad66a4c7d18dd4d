/*
 * Plays one sound at a time through a single static MediaPlayer shared by all callers. playSound
 * creates the player on first use and resets it on later calls, so a new sound stops the previous
 * one. release frees the player and clears the field, and the next playSound then builds a new
 * one. prepare is synchronous, so playSound blocks until the source is ready, and errors are
 * printed and swallowed.
 */
package com.velnovo.laoshibang.ui.widget.recoder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/**
 * One shared MediaPlayer for playing a sound (a file path or an url).
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    public static void playSound(String filePath, OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset returns the player to the idle state, which setDataSource requires before a
            // new source can be set.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlay() {
        // False before the first sound and after release, as well as when nothing is playing.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public static void pause() {
        if (isPlay()) {
            mMediaPlayer.pause();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
