package app.board;

import android.content.Context;
import android.media.MediaPlayer;

import app.wordgame.GameDatabase;

import res.BoardNameIds;

/**
 * The background music: the music raw resource played in a loop while the play-music setting
 * (PuzzleOptions.isMusicOn) is on and an activity of the app is started. Every method is
 * static and may be called from any thread.
 */
public abstract class MusicPlayer {

    private static final float VOLUME = 0.5f;

    /**
     * Volume while the result screen plays its sounds over the music.
     */
    private static final float DUCKED_VOLUME = 0.1f;

    public static Context context;

    /**
     * Null before init, after stop, and when the resource could not be prepared.
     */
    public static MediaPlayer player;

    /**
     * Only the first call after start-up or stop creates the player.
     */
    public static synchronized void init(Context appContext) {
        if (player != null) {
            return;
        }
        context = appContext;
        // create returns null when the resource cannot be prepared; every other method then does
        // nothing.
        player = MediaPlayer.create(appContext, BoardNameIds.music);
        if (player != null) {
            player.setLooping(true);
            player.setVolume(VOLUME, VOLUME);
        }
    }

    /**
     * Starts the music if the setting is on, whatever the started-activity count.
     */
    public static synchronized void start() {
        if (player != null && isMusicOn() && !player.isPlaying()) {
            player.start();
        }
    }

    public static synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Releases the player; a later init creates a new one.
     */
    public static synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Plays when the setting is on, pauses otherwise.
     */
    public static synchronized void updateState() {
        if (player == null) {
            return;
        }
        if (isMusicOn()) {
            if (!player.isPlaying()) {
                player.start();
            }
        } else {
            pause();
        }
    }

    public static synchronized void duck() {
        if (player != null) {
            player.setVolume(DUCKED_VOLUME, DUCKED_VOLUME);
        }
    }

    public static synchronized void restore() {
        if (player != null) {
            player.setVolume(VOLUME, VOLUME);
        }
    }

    private static boolean isMusicOn() {
        return new GameDatabase(context).getSettings().isMusicOn();
    }
}
