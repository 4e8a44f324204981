/*
 * Plays short effects and looping background music through one shared instance, and each kind has
 * its own on/off flag. initInstance must run before getInstance returns anything but null. Later
 * calls to initInstance keep the loaded sounds and only reset the flags. Effects go through a
 * SoundPool whose volume follows the music stream, while music goes through one MediaPlayer that
 * is paused rather than stopped so it can resume.
 */
package com.tallerio.consequence.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.tallerio.consequence.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundManager {
    private static SoundManager instance;
    private SoundPool soundPool;
    private List<Integer> sounds;
    private Random random;
    private boolean musicOn;
    private Context context;
    private MediaPlayer mp;
    private boolean soundsOn;
    private int clickSound;

    private SoundManager(Context context) {
        musicOn = false;
        random = new Random();
        sounds = new ArrayList<Integer>();
        this.context = context;
        // Up to five effects can sound at once on the music stream. The three hit sounds fill the
        // list that playSound picks from, and the click sound is held apart.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        sounds.add(soundPool.load(this.context, R.raw.hit1, 1));
        sounds.add(soundPool.load(this.context, R.raw.hit2, 1));
        sounds.add(soundPool.load(this.context, R.raw.hit3, 1));
        clickSound = soundPool.load(this.context, R.raw.click, 1);

        mp = MediaPlayer.create(context, R.raw.music);
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        mp.setVolume(streamVolume, streamVolume);
        mp.setLooping(true);

    }

    /**
     * Sets the flags directly, so music that is already playing is not paused here. setMusicOn is
     * the call that starts or pauses playback.
     */
    public static void initInstance(Context context, boolean musicOn, boolean soundsOn) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        instance.musicOn = musicOn;
        instance.soundsOn = soundsOn;
    }

    public static SoundManager getInstance() {
        return instance;
    }

    public void setSoundsOn(boolean soundsOn) {
        this.soundsOn = soundsOn;
    }

    public void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
        // The isPlaying checks mean a repeated call neither restarts the player nor pauses it
        // twice.
        if (musicOn) {
            if (!mp.isPlaying()) {
                mp.start();
            }
        } else {
            if (mp.isPlaying()) {
                mp.pause();
            }
        }
    }

    public void playMusic() {
        if (musicOn && !mp.isPlaying()) {
            mp.start();
        }
    }

    /**
     * Pauses whatever musicOn says and keeps the position, so a later playMusic resumes from there
     * when music is on.
     */
    public void stopMusic() {
        if (mp.isPlaying()) {
            mp.pause();
        }
    }

    public void clickSound() {
        if (soundsOn) {
            play(clickSound);
        }
    }

    public void playSound() {
        if (soundsOn) {
            // Chooses one of the three hit sounds uniformly at random.
            play(sounds.get(random.nextInt(sounds.size())));
        }
    }

    private void play(Integer soundId) {
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Scales the volume to the range 0 to 1. At stream volume 6 out of a maximum of 15, the
        // effect plays at 0.4 on both channels, with priority 1, no loop and normal rate.
        float streamVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
                / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1f);
    }

}
