/*
 * Tests AudioMusic on Robolectric's MediaPlayer shadow. Starting a player waits for the main
 * looper. A player paused on its own stays paused through pauseAllMusic, resumeAllMusic and
 * activity pause and resume, while the others follow them. Players live in the static livingMusic
 * list, emptied after each test.
 */
package tool.xchange.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioMusicTest {
    static final String MUSIC = "/sdcard/music/theme.mp3";
    ActivityController<AppActivity> controller;

    @Before
    public void launch() {
        // Registers the file as 60 s of media with no preparation delay; a path that is not
        // registered cannot be opened.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void forgetPlayers() {
        AudioMusic.livingMusic.clear();
    }

    static AudioMusic playing() {
        AudioMusic music = AudioMusic.createMusic(MUSIC);
        music.play(false);
        shadowOf(Looper.getMainLooper()).idle();
        return music;
    }

    @Test
    public void playsPausesAndReleasesAMusicFile() {
        AudioMusic music = AudioMusic.createMusic(MUSIC);
        // EMULATE makes a call in the wrong state report an error as a device would, instead of
        // being ignored.
        shadowOf(music.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        music.play(true);
        // play only starts the player once the main looper runs.
        assertFalse(music.mPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music.mPlayer.isPlaying());
        assertTrue(music.mPlayer.isLooping());

        music.setVolume(0.5f);
        assertEquals(0.5f, shadowOf(music.mPlayer).getLeftVolume(), 0);
        // The global volume reaches this player too, so a channel reads 1.0 after the 0.5 set
        // above.
        AudioMusic.setGlobalVolume(1.0f);
        assertEquals(1.0f, shadowOf(music.mPlayer).getRightVolume(), 0);

        music.pause();
        assertFalse(music.mPlayer.isPlaying());
        music.resume();
        assertTrue(music.mPlayer.isPlaying());
        music.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // After stop, an activity resume does not start the player again.
        controller.pause().resume();
        assertFalse(music.mPlayer.isPlaying());
        // Unlike the first play, this one starts at once with no looper idling.
        music.play(false);
        assertTrue(music.mPlayer.isPlaying());

        AudioMusic.removeMusic(music);
        assertNull(music.mPlayer);
        assertFalse(AudioMusic.livingMusic.contains(music));
    }

    @Test
    public void keepsAPlayerPausedOnItsOwnThroughGlobalAndActivityResumes() {
        AudioMusic own = playing();
        AudioMusic other = playing();
        own.pause();

        AudioMusic.pauseAllMusic();
        assertFalse(other.mPlayer.isPlaying());
        // A player created while all music is paused does not start until resumeAllMusic.
        AudioMusic later = playing();
        assertFalse(later.mPlayer.isPlaying());
        AudioMusic.resumeAllMusic();
        assertTrue(other.mPlayer.isPlaying());
        assertTrue(later.mPlayer.isPlaying());
        assertFalse(own.mPlayer.isPlaying());

        controller.pause();
        assertFalse(other.mPlayer.isPlaying());
        controller.resume();
        assertTrue(other.mPlayer.isPlaying());
        assertFalse(own.mPlayer.isPlaying());
    }

    @Test
    public void leavesAPathThatCannotBeOpenedSilent() {
        // Both an absolute and a relative path that cannot be opened are tried; each call on them
        // returns without throwing, and the player stays silent.
        for (String path : new String[] {"/sdcard/music/missing.mp3", "music/missing.mp3"}) {
            AudioMusic music = AudioMusic.createMusic(path);
            music.play(true);
            music.resume();
            music.stop();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(music.isLegal);
            assertFalse(music.mPlayer.isPlaying());
        }
    }
}
