package app.board;

/**
 * One effect kept by SoundManager: the raw resource it was loaded from, the id SoundPool gave it
 * and the volume it plays at.
 */
public class SoundEffect {
    public final int resourceId;
    public final int soundId;
    public final float volume;

    public SoundEffect(int resourceId, int soundId, float volume) {
        this.resourceId = resourceId;
        this.soundId = soundId;
        this.volume = volume;
    }
}
