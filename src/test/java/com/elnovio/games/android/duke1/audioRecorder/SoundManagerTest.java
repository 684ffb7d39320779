/*
 * Exercises SoundManager under Robolectric with a SoundPool shadow that also records unload calls.
 * Each test starts from a manager set up against a music stream volume of 5, with a listener that
 * counts finished playbacks. Clip files written to the cache dir are loaded by path, played once
 * at a given rate and unloaded afterward. The listener fires after the clip's length as reported
 * by MediaPlayer. Raw resources added by index play looped.
 */
package com.elnovio.games.android.duke1.audioRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;

import com.elnovio.games.android.duke1.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundManagerTest.UnloadRecordingSoundPool.class)
public class SoundManagerTest {

    /** Robolectric's SoundPool keeps no record of unload; this one does. */
    @Implements(SoundPool.class)
    public static class UnloadRecordingSoundPool extends ShadowSoundPool {
        /**
         * Sample ids in the order unload was called.
         */
        final List<Integer> unloaded = new ArrayList<>();

        @Implementation
        protected boolean unload(int sampleId) {
            // Returns true, which is what a successful unload reports.
            return unloaded.add(sampleId);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Goes up by one each time the manager reports a finished playback to the listener below.
     */
    private int playedCount;
    private final SoundManager soundManager = new SoundManager(() -> playedCount++);

    @Before
    public void initSoundsAtMusicVolume() {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        soundManager.initSounds(context);
    }

    private UnloadRecordingSoundPool pool() {
        return (UnloadRecordingSoundPool) shadowOf(
                (SoundPool) ReflectionHelpers.getField(soundManager, "mSoundPool"));
    }

    private File recordClip(String name) throws IOException {
        // Three arbitrary bytes are enough, since the shadow decodes nothing.
        File clip = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The device's decoder would give the clip's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        return clip;
    }

    @Test
    public void clipFromFilePlaysOnceAtRateThenTellsListenerAfterItsDuration() throws IOException {
        File clip = recordClip("clip.3gp");
        // Cleared first so the test can see playback set it back to true.
        soundManager.canRecord = false;

        soundManager.addSoundFromLocalDrive(clip);
        soundManager.playSound(1, 1.5f);
        // The load is reported only after playSound, and exactly one playback is recorded
        // afterward, so a play request made before loading finishes still happens.
        pool().notifyPathLoaded(clip.getAbsolutePath(), true);

        List<ShadowSoundPool.Playback> plays = pool().getPathPlaybacks(clip.getAbsolutePath());
        assertEquals(1, plays.size());
        // Loop 0 means play once.
        assertEquals(0, plays.get(0).loop);
        assertEquals(1.5f, plays.get(0).rate, 0f);
        assertEquals(5f, plays.get(0).leftVolume, 0f);
        // With an 800 ms clip, 799 ms is one millisecond short of the listener call; the next
        // millisecond triggers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertEquals(0, playedCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, playedCount);
        assertTrue(soundManager.canRecord);
    }

    @Test
    public void eachPlayedClipIsUnloadedByItsSampleId() throws IOException {
        for (String name : new String[] {"first.3gp", "second.3gp"}) {
            File clip = recordClip(name);
            soundManager.addSoundFromLocalDrive(clip);
            soundManager.playSound(1, 1f);
            pool().notifyPathLoaded(clip.getAbsolutePath(), true);
        }
        // The pool hands out ids 1 and 2 in load order, and each clip's id is unloaded after it
        // plays.
        assertEquals(Arrays.asList(1, 2), pool().unloaded);
    }

    @Test
    public void soundsAddedByIndexPlayLoopedAtNormalRate() {
        soundManager.addSound(1, R.raw.smashyamoustache);
        soundManager.addSound(2, R.raw.bone);

        soundManager.playLoopedSound(2);
        // Playing index 2 must start only the sound added under that index.
        assertEquals(0, pool().getResourcePlaybacks(R.raw.smashyamoustache).size());
        soundManager.playLoopedSound(1);

        for (int sound : new int[] {R.raw.smashyamoustache, R.raw.bone}) {
            List<ShadowSoundPool.Playback> plays = pool().getResourcePlaybacks(sound);
            assertEquals(1, plays.size());
            // Loop -1 repeats until stopped, and rate 1 is normal speed.
            assertEquals(-1, plays.get(0).loop);
            assertEquals(1f, plays.get(0).rate, 0f);
        }
    }
}
