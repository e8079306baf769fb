package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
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
	public void settingsAndProgressAreReadBackAfterANewStart()
	{
		assertEquals(ScreenViewMode.FILLED_VIEW, Audio.settings.getScreenView());
		Audio.settings.setScreenView(ScreenViewMode.STRETCHED_VIEW);
		Audio.progress.setStar(2, 5, 4);
		Audio.progress.save();

		Headless.newStart();
		assertEquals(ScreenViewMode.STRETCHED_VIEW, Audio.settings.getScreenView());
		assertTrue(Audio.progress.getStar(2, 5, 4));
	}

	@Test
	public void withSoundOffPlayQueuesNothing() throws Exception
	{
		Sound click = mock(Sound.class);
		Gdx.audio = mock(com.badlogic.gdx.Audio.class);
		when(Gdx.audio.newSound(any())).thenReturn(click);
		Audio.load();
		// sound on: the sounds load on the player's thread, so click until a click is heard
		for (int i = 0; i < 25 && mockingDetails(click).getInvocations().isEmpty(); i++) {
			Audio.sounds.play("menu_click.mp3");
			Thread.sleep(200);
		}
		int heard = mockingDetails(click).getInvocations().size();
		assertTrue(heard > 0);

		Audio.sounds.setOn(false);
		Audio.sounds.play("menu_click.mp3");
		Thread.sleep(500);
		assertEquals(heard, mockingDetails(click).getInvocations().size());
	}
}
