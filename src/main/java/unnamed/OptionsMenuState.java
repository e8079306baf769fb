/*
 * Options page of the menu with a back button, music and sound toggles, and four buttons that open
 * other pages. Each update polls all seven buttons; a toggle flips its stored setting and swaps
 * the button image at once, while the other buttons record a destination index and set the
 * finished flag that MenuScreen reads after drawing.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class OptionsMenuState implements MenuState
{
	private MenuAssets assets;
	private Button backButton;
	private Button musicButton;
	private Button soundButton;
	private Button controlsButton;
	private Button shopButton;
	private Button dataButton;
	private Button infoButton;
	private TextDrawer labels;
	private int nextIndex;
	private boolean finished;

	/**
	 * Icons start from the stored music and sound settings; afterwards only presses on this page
	 * change them.
	 */
	public OptionsMenuState(MenuAssets assets)
	{
		this.assets = assets;
		backButton = new Button(10, 10, assets.secondRegions[MenuAssets.altFrameIndex2]);
		musicButton = new Button(140, 200, assets.secondRegions[MenuAssets.frameIndex22]);
		soundButton = new Button(210, 200, assets.secondRegions[MenuAssets.frameIndex24]);
		controlsButton = new Button(280, 200, assets.secondRegions[MenuAssets.frameIndex26]);
		shopButton = new Button(140, 120, assets.secondRegions[MenuAssets.frameIndex27]);
		dataButton = new Button(210, 120, assets.secondRegions[MenuAssets.frameIndex28]);
		infoButton = new Button(280, 120, assets.secondRegions[MenuAssets.frameIndex29]);
		
		if (!Audio.settings.getMusicOn()) {
			musicButton.region = assets.secondRegions[MenuAssets.frameIndex23];
		}
		
		if (!Audio.settings.getSoundOn()) {
			soundButton.region = assets.secondRegions[MenuAssets.frameIndex25];
		}
		
		labels = new TextDrawer(assets);
		// Read only if getNextIndex is called before any press, since each press that sets
		// finished also sets nextIndex.
		nextIndex = MenuScreen.stateOne;
		finished = false;
	}
	
	@Override
	public final int getNextIndex()
	{
		return nextIndex;
	}
	
	@Override
	public final void reset()
	{
		finished = false;
	}
	
	@Override
	public final void render(Batch batch)
	{
		backButton.draw(batch);
		musicButton.draw(batch);
		soundButton.draw(batch);
		controlsButton.draw(batch);
		shopButton.draw(batch);
		dataButton.draw(batch);
		infoButton.draw(batch);
		labels.drawText(batch, 142, 185, "music");
		labels.drawText(batch, 212, 185, "sound");
		labels.drawText(batch, 282, 185, "input");
		labels.drawText(batch, 145, 105, "shop");
		labels.drawText(batch, 215, 105, "data");
		labels.drawText(batch, 285, 105, "info");
	}
	
	@Override
	public final void update(TouchInput touch, float deltaTime)
	{
		backButton.update(touch);
		musicButton.update(touch);
		soundButton.update(touch);
		controlsButton.update(touch);
		shopButton.update(touch);
		dataButton.update(touch);
		infoButton.update(touch);
		
		if (backButton.pressed) {
			nextIndex = MenuScreen.stateTwo;
			finished = true;
		}
		
		if (musicButton.pressed) {
			// Music flips only the stored setting and the icon, whereas the sound toggle below
			// also calls Audio.sounds.setOn.
			boolean on = Audio.settings.getMusicOn() ? false : true;
			Audio.settings.setMusicOn(on);
			
			if (on) {
				musicButton.region = assets.secondRegions[MenuAssets.frameIndex22];
			}
			else {
				musicButton.region = assets.secondRegions[MenuAssets.frameIndex23];
			}
		}
		
		if (soundButton.pressed) {
			boolean on = Audio.settings.getSoundOn() ? false : true;
			Audio.settings.setSoundOn(on);
			Audio.sounds.setOn(on);
			
			if (on) {
				soundButton.region = assets.secondRegions[MenuAssets.frameIndex24];
			}
			else {
				soundButton.region = assets.secondRegions[MenuAssets.frameIndex25];
			}
		}
		
		if (controlsButton.pressed) {
			nextIndex = MenuScreen.stateFive;
			finished = true;
		}
		
		if (shopButton.pressed) {
			nextIndex = MenuScreen.stateSix;
			finished = true;
		}
		
		if (dataButton.pressed) {
			nextIndex = MenuScreen.stateEight;
			finished = true;
		}
		
		if (infoButton.pressed) {
			nextIndex = MenuScreen.stateNine;
			finished = true;
		}
	}
	
	@Override
	public final boolean isFinished()
	{
		return finished;
	}
}
