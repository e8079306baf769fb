package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.when;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

public class AudioTest
{
	private final String prefsDir = ".huey-test-" + System.nanoTime() + "/";
	private HeadlessApplication app;

	// a start of the game: the services are set up in create(), after the given preparation
	private void start(Runnable prepare) throws InterruptedException
	{
		CountDownLatch created = new CountDownLatch(1);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = prefsDir;
		app = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create()
			{
				prepare.run();
				Audio.load();
				created.countDown();
			}
		}, config);
		assertTrue(created.await(5, TimeUnit.SECONDS));
	}

	@After
	public void stop()
	{
		Audio.sounds.Dispose();
		app.exit();
		Gdx.files.external(prefsDir).deleteDirectory();
	}

	@Test
	public void settingsAndProgressAreReadBackAfterANewStart() throws Exception
	{
		start(() -> {});
		assertEquals(ScreenViewMode.FILLED_VIEW, Audio.settings.getScreenView());
		Audio.settings.setScreenView(ScreenViewMode.STRETCHED_VIEW);
		Audio.progress.setStar(2, 5, 4);
		Audio.progress.save();
		app.exit();

		start(() -> {});
		assertEquals(ScreenViewMode.STRETCHED_VIEW, Audio.settings.getScreenView());
		assertTrue(Audio.progress.getStar(2, 5, 4));
	}

	@Test
	public void withSoundOffPlayQueuesNothing() throws Exception
	{
		Sound click = mock(Sound.class);
		start(() -> {
			Gdx.audio = mock(com.badlogic.gdx.Audio.class);
			when(Gdx.audio.newSound(any())).thenReturn(click);
		});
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
