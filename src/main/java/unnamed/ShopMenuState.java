/*
 * A shop menu state where coins from Audio.progress buy a key per world, a power drink or a life.
 * Each purchase is stored as soon as it is made. greyOutUnaffordable swaps in gray regions for
 * goods that can't be bought; it runs at reset and at the end of every update. Only buttons the
 * player can afford are given touch input. Back finishes with stateFour and help with stateSeven.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class ShopMenuState implements MenuState
{
	// prices in coins
	public static final int KEY_PRICE = 500;
	public static final int POWERDRINK_PRICE = 100;
	public static final int LIFE_PRICE = 200;
	
	private MenuAssets assets;
	private TextDrawer textDrawer;
	private Button backButton;
	private Button helpButton;
	private Button[] keyButtons;
	private Button powerdrinkButton;
	private Button lifeButton;
	private int nextIndex;
	private boolean finished;
	
	public ShopMenuState(MenuAssets assets)
	{
		this.assets = assets;
		textDrawer = new TextDrawer(assets);
		backButton = new Button(10, 10, assets.secondRegions[MenuAssets.altFrameIndex2]);
		helpButton = new Button(422, 10, assets.secondRegions[MenuAssets.frameIndex49]);
		keyButtons = new Button[5];
		
		for (int w = 0; w < 5; w++) {
			keyButtons[w] = new Button(40 + w * 84, 180, assets.secondRegions[MenuAssets.frameIndex42 + w]);
		}
		
		powerdrinkButton = new Button(120, 80, assets.secondRegions[MenuAssets.frameIndex47]);
		lifeButton = new Button(300, 80, assets.secondRegions[MenuAssets.frameIndex48]);
		nextIndex = MenuScreen.stateFour;
		finished = false;
	}
	
	// a key opens level 10 of its world: not for a locked world or a key already owned
	private boolean canBuyKey(int w)
	{
		// With 499 coins this is false for every world, whatever else holds.
		return Audio.progress.getCoins() >= KEY_PRICE && Audio.progress.isWorldUnlocked(w) && !Audio.progress.isLevelUnlocked(w, 9);
	}
	
	private void pay(int price)
	{
		// There is no lower bound here; each caller has already checked the price against the
		// coins. save flushes the progress Preferences, so the new coin count is kept.
		Audio.progress.setCoins(Audio.progress.getCoins() - price);
		Audio.progress.save();
	}
	
	// what can't be bought now shows gray
	private void greyOutUnaffordable()
	{
		for (int w = 0; w < 5; w++) {
			// The gray key regions lie at the same offsets from frameIndex50 as the colored ones
			// from frameIndex42, so world w uses frameIndex50 + w when its key can't be bought.
			keyButtons[w].region = assets.secondRegions[(canBuyKey(w) ? MenuAssets.frameIndex42 : MenuAssets.frameIndex50) + w];
		}
		
		boolean drink = Audio.progress.getCoins() >= POWERDRINK_PRICE;
		powerdrinkButton.region = assets.secondRegions[drink ? MenuAssets.frameIndex47 : MenuAssets.frameIndex55];
		boolean life = Audio.progress.getCoins() >= LIFE_PRICE;
		lifeButton.region = assets.secondRegions[life ? MenuAssets.frameIndex48 : MenuAssets.frameIndex56];
	}
	
	@Override
	public final int getNextIndex()
	{
		return nextIndex;
	}
	
	@Override
	public final void reset()
	{
		greyOutUnaffordable();
		finished = false;
	}
	
	@Override
	public final void render(Batch batch)
	{
		batch.draw(assets.secondRegions[MenuAssets.frameIndex57], 200, 280);
		textDrawer.drawNumber(batch, 272, 287, Audio.progress.getCoins());
		
		for (int w = 0; w < 5; w++) {
			keyButtons[w].draw(batch);
			// Each key's price is drawn 36 units right of its button: world 0 at x 76.
			textDrawer.drawNumber(batch, 76 + w * 84, 165, KEY_PRICE);
		}
		
		powerdrinkButton.draw(batch);
		textDrawer.drawNumber(batch, 156, 65, POWERDRINK_PRICE);
		batch.draw(assets.secondRegions[MenuAssets.frameIndex59], 184, 100);
		textDrawer.drawNumber(batch, 228, 107, Audio.stock.getPowerdrinks());
		
		lifeButton.draw(batch);
		textDrawer.drawNumber(batch, 336, 65, LIFE_PRICE);
		batch.draw(assets.secondRegions[MenuAssets.frameIndex58], 364, 100);
		textDrawer.drawNumber(batch, 408, 107, Audio.stock.getLives());
		
		backButton.draw(batch);
		helpButton.draw(batch);
	}
	
	@Override
	public final void update(TouchInput touch, float deltaTime)
	{
		backButton.update(touch);
		helpButton.update(touch);
		
		if (backButton.pressed) {
			nextIndex = MenuScreen.stateFour;
			finished = true;
		}
		
		if (helpButton.pressed) {
			nextIndex = MenuScreen.stateSeven;
			finished = true;
		}
		
		// a gray button takes no touch
		for (int w = 0; w < 5; w++) {
			// Re-evaluated for each world with the current coin count. For example, 600 coins buys
			// world 0's key, leaves 100, and worlds 1 to 4 then take no touch.
			if (canBuyKey(w)) {
				keyButtons[w].update(touch);
				
				if (keyButtons[w].pressed) {
					// The unlock is written first, so the save inside pay flushes it together with
					// the lower coin count.
					Audio.progress.unlockLevel(w, 9);
					pay(KEY_PRICE);
				}
			}
		}
		
		// Read after the key purchases, so coins already spent on a key in this update count here.
		if (Audio.progress.getCoins() >= POWERDRINK_PRICE) {
			powerdrinkButton.update(touch);
			
			if (powerdrinkButton.pressed) {
				// The stock setter flushes its own Preferences; the coin deduction is flushed
				// separately by pay.
				Audio.stock.setPowerdrinks(Audio.stock.getPowerdrinks() + 1);
				pay(POWERDRINK_PRICE);
			}
		}
		
		if (Audio.progress.getCoins() >= LIFE_PRICE) {
			lifeButton.update(touch);
			
			if (lifeButton.pressed) {
				Audio.stock.setLives(Audio.stock.getLives() + 1);
				pay(LIFE_PRICE);
			}
		}
		
		// Run again so the buttons match the coins left after any purchase made in this update.
		greyOutUnaffordable();
	}
	
	@Override
	public final boolean isFinished()
	{
		return finished;
	}
}
