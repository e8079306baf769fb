/*
 * Tests the audio and the saved state. One test turns the options off and finishes a level, then
 * starts a new headless application and checks that the settings, the players and the progress are
 * read back from the preferences. The other drives a SoundPlayer by hand with a mocked libGDX
 * audio, to check that sound turned off stops a queued sound from playing.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class AudioTest
{
	@Before
	public void firstStart()
	{
		Headless.start();
	}

	@Test
	public void optionsAndProgressAreReadBackAfterANewStart() throws Exception
	{
		// the options' music and sound buttons turn both off
		Huey game = new Huey();
		// The menu opens straight on the options state, and it is rendered once before the taps so
		// they reach a shown state.
		MenuScreen menu = new MenuScreen(game, MenuScreen.stateFour);
		game.setScreen(menu);
		menu.render(1 / 60f);
		Headless.tap(menu, 170, 230);
		Headless.tap(menu, 240, 230);
		// world 1 level 2 played to its results
		LevelScreen screen = Headless.play(game, 0, 1);
		ResultOverlay results = Headless.field(screen, "resultOverlay");
		Headless.walkRight(screen, Headless.field(screen, "player"), () -> results.finished);

		Headless.newStart();
		assertFalse(Audio.settings.getMusicOn() || Audio.settings.getSoundOn());
		assertFalse(Headless.<Boolean>field(Audio.music, "on") || Headless.<Boolean>field(Audio.sounds, "on"));
		// Finishing level index 1 of world 1 unlocks index 2, the next level.
		assertTrue(Audio.progress.isLevelFinished(0, 1) && Audio.progress.isLevelUnlocked(0, 2));
	}

	@Test
	public void withSoundOffPlayQueuesNothing()
	{
		Sound click = mock(Sound.class);
		Gdx.audio = mock(com.badlogic.gdx.Audio.class);
		when(Gdx.audio.newSound(any())).thenReturn(click);
		// the player's loop run on this thread: stopped beforehand, each run loads the sounds and plays one queued sound
		SoundPlayer sounds = new SoundPlayer();
		sounds.dispose();
		sounds.run();
		sounds.play("menu_click.mp3");
		sounds.run();
		// 0.6f is the volume the player passes. verify with no count means exactly one call.
		verify(click).play(0.6f);

		sounds.setOn(false);
		sounds.play("menu_click.mp3");
		sounds.run();
		// There is still only one call: the sound queued while off was never played.
		verify(click).play(0.6f);
	}
}
