/*
 * Keeps one process-wide SoundPool preloaded with three game sound effects and plays them by
 * resource id. init creates the shared instance once; the static play methods do nothing until it
 * exists and print any error instead of throwing. Each effect is loaded at construction with its
 * own volume, and playEffect finds it by a linear search of the loaded list, logging instead of
 * playing when the id was never loaded.
 */
package app.board;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import res.BoardNameIds;

public class SoundManager {
    /**
     * Set only by the first init call; later calls with another context leave it unchanged.
     */
    public static SoundManager instance;
    /**
     * Capacity 3 matches the three effects loaded by loadSounds.
     */
    public final List<SoundEffect> sounds = new ArrayList<>(3);
    public final Context context;
    public final SoundPool soundPool;

    public SoundManager(Context context) {
        this.context = context;
        this.soundPool = createSoundPool();
        loadSounds();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
    }

    public final SoundPool createSoundPool() {
        return buildSoundPool();
    }

    public static void playSound(int resourceId) {
        try {
            if (instance != null) {
                instance.playEffect(resourceId);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Game usage with sonification content; no maximum stream count is set, so the builder's
     * default applies.
     */
    public SoundPool buildSoundPool() {
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        return new SoundPool.Builder().setAudioAttributes(attrs).build();
    }

    public final void playEffect(int resourceId) {
        SoundEffect matchedSound = null;
        for (SoundEffect sound : sounds) {
            if (sound.resourceId == resourceId) {
                matchedSound = sound;
                break;
            }
        }

        if (matchedSound != null) {
            // Same volume on both channels, priority 1, no loop and normal playback rate.
            soundPool.play(matchedSound.soundId, matchedSound.volume, matchedSound.volume, 1, 0, 1.0f);
        } else {
            Log.i("SoundEffects", "Trying to play unloaded sound effect: " + resourceId);
        }
    }

    public final void loadSound(int resourceId, float volume) {
        // The pool's returned id is what play needs, so it is stored next to the resource id used
        // for lookup; SoundPool loads asynchronously, so a play right after construction may be
        // silent.
        int soundId = soundPool.load(context, resourceId, 1);
        sounds.add(new SoundEffect(resourceId, soundId, volume));
    }

    public final void loadSounds() {
        loadSound(BoardNameIds.effect_loud, 0.6f);
        loadSound(BoardNameIds.effect_soft, 0.3f);
        loadSound(BoardNameIds.effect_medium, 0.4f);
    }

    public static void playSecondSound() {
        playSound(BoardNameIds.effect_soft);
    }

    public static void playFirstSound() {
        playSound(BoardNameIds.effect_loud);
    }

    public static void playThirdSound() {
        playSound(BoardNameIds.effect_medium);
    }
}
