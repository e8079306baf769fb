/*
 * Runs the menu as one libGDX screen that owns every menu texture and switches among ten page
 * objects. The constructor loads three atlases into one shared MenuAssets holder, builds all pages
 * over it and starts the requested one. Each render call turns the pointer into world coordinates,
 * scrolls the cloud backdrop, lets the current page update and draw, then asks it whether it is
 * done. A finished page either names another page, which is reset and reused, or the exit index,
 * which hands control to a SceneScreen or LevelScreen chosen from Progress.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class MenuScreen implements Screen
{
	/**
	 * Indices into states, one per page built in the constructor; the title page at 0 has no named
	 * field. These are plain static ints that pages use to name their successor, and stateExit,
	 * 10, lies past the ten slots, so render handles it instead of looking it up.
	 */
	public static int stateOne = 1;
	public static int stateTwo = 2;
	public static int stateThree = 3;
	public static int stateFour = 4;
	public static int stateFive = 5;
	public static int stateSix = 6;
	public static int stateSeven = 7;
	public static int stateEight = 8;
	public static int stateNine = 9;
	public static int stateExit = 10;
	
	/**
	 * Used only to switch screens when a page leaves the menu.
	 */
	private Game game;
	
	/**
	 * Created in the constructor and disposed in dispose; each frame every drawing happens between
	 * one begin and one end on it.
	 */
	private Batch batch;
	/**
	 * Fixed 480 by 320 world with y pointing up; page coordinates such as button positions are in
	 * these units.
	 */
	private OrthographicCamera camera;
	/**
	 * Maps the window to the 480 by 320 world and back; resize updates it and render uses it to
	 * unproject touches.
	 */
	private Viewport viewport;
	/**
	 * One instance reused every frame; render overwrites its position and touched flag before
	 * handing it to the current page.
	 */
	private TouchInput touch;
	/**
	 * Handed to every page, so all pages draw from the same regions, whose atlases are released in
	 * dispose.
	 */
	private MenuAssets assets;
	/**
	 * Backdrop sprite over regions[0]; render moves its x and draws it twice side by side.
	 */
	private SpriteData cloud;
	
	/**
	 * Ten pages built once and reused; switching never creates a page, so a page's reset is what
	 * restarts it.
	 */
	private MenuState[] states;
	/**
	 * Page that receives update and render calls; always one of the states entries.
	 */
	private MenuState currentState;
	
	/**
	 * Whether render draws the backdrop; it does not stop the backdrop's scroll.
	 */
	private boolean showClouds;
	
	/**
	 * firstState must be 0 to 9, otherwise indexing states throws; the exit index 10 is not
	 * accepted here. Loading the atlases needs the libGDX graphics context, so construct this on
	 * the render thread.
	 */
	public MenuScreen(Game game, int firstState)
	{
		this.game = game;
		
		batch = new SpriteBatch();
		
		camera = new OrthographicCamera();
		// setToOrtho with false makes y point up over 0 to 480 by 0 to 320 and centers the camera
		// at (240, 160); both viewports below reuse this camera.
		camera.setToOrtho(false, 480.0f, 320.0f);
		camera.update();
		
		// FILLED_VIEW picks FitViewport, which keeps the 3:2 aspect ratio and leaves bars on
		// windows of another shape; any other setting stretches the world over the whole window
		// and distorts it on such windows. The setting is read only here, so a change takes effect
		// with the next MenuScreen.
		if (Audio.settings.getScreenView() == ScreenViewMode.FILLED_VIEW) {
			viewport = new FitViewport(480.0f, 320.0f, camera);
		}
		else {
			viewport = new StretchViewport(480.0f, 320.0f, camera);
		}
		
		touch = new TouchInput();
		assets = new MenuAssets();
		
		// The first two atlases are searched for the same names, such as mapice, and fill separate
		// slots, so both sets of map images are held at once.
		assets.atlas = new TextureAtlas(Gdx.files.internal("gfx/menuscreens.atlas"));
		assets.secondAtlas = new TextureAtlas(Gdx.files.internal("gfx/menuscreenslocked.atlas"));
		// Twelve slots: slot 0 is the cloud backdrop and the rest come through MenuAssets index
		// constants, which must each be below 12 for these stores to succeed. Each entry is a new
		// TextureRegion copying the atlas region's bounds, so changing it leaves the atlas's own
		// region untouched.
		assets.regions = new TextureRegion[12];
		assets.regions[0] = new TextureRegion(assets.atlas.findRegion("cloudbackground"));
		assets.regions[MenuAssets.frameIndex1]  = new TextureRegion(assets.atlas.findRegion("mapjungle"));
		assets.regions[MenuAssets.frameIndex2]  = new TextureRegion(assets.atlas.findRegion("mapice"));
		assets.regions[MenuAssets.frameIndex3]  = new TextureRegion(assets.atlas.findRegion("mapcave"));
		assets.regions[MenuAssets.frameIndex4]  = new TextureRegion(assets.atlas.findRegion("maptemple"));
		assets.regions[MenuAssets.frameIndex5]  = new TextureRegion(assets.atlas.findRegion("mapcastle"));
		assets.regions[MenuAssets.frameIndex6]  = new TextureRegion(assets.secondAtlas.findRegion("mapice"));
		assets.regions[MenuAssets.frameIndex7]  = new TextureRegion(assets.secondAtlas.findRegion("mapcave"));
		assets.regions[MenuAssets.frameIndex8]  = new TextureRegion(assets.secondAtlas.findRegion("maptemple"));
		assets.regions[MenuAssets.frameIndex9]  = new TextureRegion(assets.secondAtlas.findRegion("mapcastle"));
		assets.regions[MenuAssets.frameIndex10] = new TextureRegion(assets.secondAtlas.findRegion("mapframe"));
		assets.regions[MenuAssets.frameIndex11] = new TextureRegion(assets.secondAtlas.findRegion("mapframelocked"));
		
		// This atlas feeds three arrays: 82 icon slots, 13 numeral glyphs and 26 letter glyphs.
		assets.thirdAtlas = new TextureAtlas(Gdx.files.internal("gfx/menu.atlas"));
		// Slot 0 is the title image; the named index constants fill the rest and must all be below
		// 82.
		assets.secondRegions = new TextureRegion[82];
		assets.secondRegions[0] = new TextureRegion(assets.thirdAtlas.findRegion("hueytitle"));
		assets.secondRegions[MenuAssets.altFrameIndex1]  = new TextureRegion(assets.thirdAtlas.findRegion("spear"));
		assets.secondRegions[MenuAssets.altFrameIndex2]  = new TextureRegion(assets.thirdAtlas.findRegion("buttonback"));
		assets.secondRegions[MenuAssets.altFrameIndex3]  = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel1"));
		assets.secondRegions[MenuAssets.altFrameIndex4]  = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel2"));
		assets.secondRegions[MenuAssets.altFrameIndex5]  = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel3"));
		assets.secondRegions[MenuAssets.altFrameIndex6]  = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel4"));
		assets.secondRegions[MenuAssets.altFrameIndex7]  = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel5"));
		assets.secondRegions[MenuAssets.altFrameIndex8]  = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel6"));
		assets.secondRegions[MenuAssets.altFrameIndex9]  = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel7"));
		assets.secondRegions[MenuAssets.altFrameIndex10] = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel8"));
		assets.secondRegions[MenuAssets.altFrameIndex11] = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel9"));
		assets.secondRegions[MenuAssets.frameIndex12] = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel10"));
		assets.secondRegions[MenuAssets.frameIndex13] = new TextureRegion(assets.thirdAtlas.findRegion("boxlevel11"));
		assets.secondRegions[MenuAssets.frameIndex14] = new TextureRegion(assets.thirdAtlas.findRegion("boxlevellocked"));
		assets.secondRegions[MenuAssets.frameIndex15] = new TextureRegion(assets.thirdAtlas.findRegion("boxlevellockedkey"));
		assets.secondRegions[MenuAssets.frameIndex16] = new TextureRegion(assets.thirdAtlas.findRegion("boxlevellockedgoldenegg"));
		assets.secondRegions[MenuAssets.frameIndex17] = new TextureRegion(assets.thirdAtlas.findRegion("buttonoptions"));
		assets.secondRegions[MenuAssets.frameIndex18] = new TextureRegion(assets.thirdAtlas.findRegion("touch"));
		assets.secondRegions[MenuAssets.frameIndex19] = new TextureRegion(assets.thirdAtlas.findRegion("star"));
		assets.secondRegions[MenuAssets.frameIndex20] = new TextureRegion(assets.thirdAtlas.findRegion("stargray"));
		assets.secondRegions[MenuAssets.frameIndex21] = new TextureRegion(assets.thirdAtlas.findRegion("goldenegg"));
		assets.secondRegions[MenuAssets.frameIndex22] = new TextureRegion(assets.thirdAtlas.findRegion("buttonmusic"));
		assets.secondRegions[MenuAssets.frameIndex23] = new TextureRegion(assets.thirdAtlas.findRegion("buttonmusicgray"));
		assets.secondRegions[MenuAssets.frameIndex24] = new TextureRegion(assets.thirdAtlas.findRegion("buttonsound"));
		assets.secondRegions[MenuAssets.frameIndex25] = new TextureRegion(assets.thirdAtlas.findRegion("buttonsoundgray"));
		assets.secondRegions[MenuAssets.frameIndex26] = new TextureRegion(assets.thirdAtlas.findRegion("buttoncontrols"));
		assets.secondRegions[MenuAssets.frameIndex27] = new TextureRegion(assets.thirdAtlas.findRegion("buttonshop"));
		assets.secondRegions[MenuAssets.frameIndex28] = new TextureRegion(assets.thirdAtlas.findRegion("buttondata"));
		assets.secondRegions[MenuAssets.frameIndex29] = new TextureRegion(assets.thirdAtlas.findRegion("buttoninfo"));
		assets.secondRegions[MenuAssets.frameIndex30] = new TextureRegion(assets.thirdAtlas.findRegion("goldcoin"));
		assets.secondRegions[MenuAssets.frameIndex31] = new TextureRegion(assets.thirdAtlas.findRegion("silvercoin"));
		assets.secondRegions[MenuAssets.frameIndex32] = new TextureRegion(assets.thirdAtlas.findRegion("bronzecoin"));
		assets.secondRegions[MenuAssets.frameIndex33] = new TextureRegion(assets.thirdAtlas.findRegion("buttondirection"));
		assets.secondRegions[MenuAssets.frameIndex34] = new TextureRegion(assets.thirdAtlas.findRegion("buttonaction"));
		assets.secondRegions[MenuAssets.frameIndex35] = new TextureRegion(assets.thirdAtlas.findRegion("buttonjump"));
		assets.secondRegions[MenuAssets.frameIndex36] = new TextureRegion(assets.thirdAtlas.findRegion("slider"));
		assets.secondRegions[MenuAssets.frameIndex37] = new TextureRegion(assets.thirdAtlas.findRegion("buttonsliderbox"));
		assets.secondRegions[MenuAssets.frameIndex38] = new TextureRegion(assets.thirdAtlas.findRegion("buttonreset"));
		assets.secondRegions[MenuAssets.frameIndex39] = new TextureRegion(assets.thirdAtlas.findRegion("buttonerase"));
		assets.secondRegions[MenuAssets.frameIndex40] = new TextureRegion(assets.thirdAtlas.findRegion("buttonconfirm"));
		assets.secondRegions[MenuAssets.frameIndex41] = new TextureRegion(assets.thirdAtlas.findRegion("buttoncancel"));
		assets.secondRegions[MenuAssets.frameIndex42] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey1"));
		assets.secondRegions[MenuAssets.frameIndex43] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey2"));
		assets.secondRegions[MenuAssets.frameIndex44] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey3"));
		assets.secondRegions[MenuAssets.frameIndex45] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey4"));
		assets.secondRegions[MenuAssets.frameIndex46] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey5"));
		assets.secondRegions[MenuAssets.frameIndex47] = new TextureRegion(assets.thirdAtlas.findRegion("buttonpowerdrink"));
		assets.secondRegions[MenuAssets.frameIndex48] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlife"));
		assets.secondRegions[MenuAssets.frameIndex49] = new TextureRegion(assets.thirdAtlas.findRegion("buttonhelp"));
		assets.secondRegions[MenuAssets.frameIndex50] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey1gray"));
		assets.secondRegions[MenuAssets.frameIndex51] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey2gray"));
		assets.secondRegions[MenuAssets.frameIndex52] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey3gray"));
		assets.secondRegions[MenuAssets.frameIndex53] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey4gray"));
		assets.secondRegions[MenuAssets.frameIndex54] = new TextureRegion(assets.thirdAtlas.findRegion("buttonkey5gray"));
		assets.secondRegions[MenuAssets.frameIndex55] = new TextureRegion(assets.thirdAtlas.findRegion("buttonpowerdrinkgray"));
		assets.secondRegions[MenuAssets.frameIndex56] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlifegray"));
		assets.secondRegions[MenuAssets.frameIndex57] = new TextureRegion(assets.thirdAtlas.findRegion("shopcoin"));
		assets.secondRegions[MenuAssets.frameIndex59] = new TextureRegion(assets.thirdAtlas.findRegion("shoppowerdrink"));
		assets.secondRegions[MenuAssets.frameIndex58] = new TextureRegion(assets.thirdAtlas.findRegion("shopheart"));
		assets.secondRegions[MenuAssets.frameIndex60] = new TextureRegion(assets.thirdAtlas.findRegion("buttonfacebook"));
		assets.secondRegions[MenuAssets.frameIndex61] = new TextureRegion(assets.thirdAtlas.findRegion("buttontwitter"));
		assets.secondRegions[MenuAssets.frameIndex62] = new TextureRegion(assets.thirdAtlas.findRegion("buttonyoutube"));
		assets.secondRegions[MenuAssets.frameIndex63] = new TextureRegion(assets.thirdAtlas.findRegion("logo"));
		assets.secondRegions[MenuAssets.frameIndex64] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel1"));
		assets.secondRegions[MenuAssets.frameIndex65] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel2"));
		assets.secondRegions[MenuAssets.frameIndex66] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel3"));
		assets.secondRegions[MenuAssets.frameIndex67] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel4"));
		assets.secondRegions[MenuAssets.frameIndex68] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel5"));
		assets.secondRegions[MenuAssets.frameIndex69] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel6"));
		assets.secondRegions[MenuAssets.frameIndex70] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel7"));
		assets.secondRegions[MenuAssets.frameIndex71] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel8"));
		assets.secondRegions[MenuAssets.frameIndex72] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel9"));
		assets.secondRegions[MenuAssets.frameIndex73] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel10"));
		assets.secondRegions[MenuAssets.frameIndex74] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel11"));
		assets.secondRegions[MenuAssets.frameIndex75] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevellocked"));
		assets.secondRegions[MenuAssets.frameIndex76] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel10locked"));
		assets.secondRegions[MenuAssets.frameIndex77] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevel11locked"));
		assets.secondRegions[MenuAssets.frameIndex78] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevelplay"));
		assets.secondRegions[MenuAssets.frameIndex79] = new TextureRegion(assets.thirdAtlas.findRegion("buttonlevelmenu"));
		assets.secondRegions[MenuAssets.frameIndex80] = new TextureRegion(assets.thirdAtlas.findRegion("checkmark"));
		assets.secondRegions[MenuAssets.frameIndex81] = new TextureRegion(assets.thirdAtlas.findRegion("blackbar"));
		
		// Glyph index equals the digit for 0 to 9, then colon at 10, slash at 11 and percent at
		// 12; for example the digit 7 is thirdRegions[7].
		assets.thirdRegions = new TextureRegion[13];
		assets.thirdRegions[0] = new TextureRegion(assets.thirdAtlas.findRegion("num0"));
		assets.thirdRegions[1] = new TextureRegion(assets.thirdAtlas.findRegion("num1"));
		assets.thirdRegions[2] = new TextureRegion(assets.thirdAtlas.findRegion("num2"));
		assets.thirdRegions[3] = new TextureRegion(assets.thirdAtlas.findRegion("num3"));
		assets.thirdRegions[4] = new TextureRegion(assets.thirdAtlas.findRegion("num4"));
		assets.thirdRegions[5] = new TextureRegion(assets.thirdAtlas.findRegion("num5"));
		assets.thirdRegions[6] = new TextureRegion(assets.thirdAtlas.findRegion("num6"));
		assets.thirdRegions[7] = new TextureRegion(assets.thirdAtlas.findRegion("num7"));
		assets.thirdRegions[8] = new TextureRegion(assets.thirdAtlas.findRegion("num8"));
		assets.thirdRegions[9] = new TextureRegion(assets.thirdAtlas.findRegion("num9"));
		assets.thirdRegions[10] = new TextureRegion(assets.thirdAtlas.findRegion("numcolon"));
		assets.thirdRegions[11] = new TextureRegion(assets.thirdAtlas.findRegion("numslash"));
		assets.thirdRegions[12] = new TextureRegion(assets.thirdAtlas.findRegion("numpercent"));
		
		// Letters a to z sit at 0 to 25, so a lowercase char c is at index c - 'a', for example
		// 'd' at 3.
		assets.fourthRegions = new TextureRegion[26];
		assets.fourthRegions[0] = new TextureRegion(assets.thirdAtlas.findRegion("lettera"));
		assets.fourthRegions[1] = new TextureRegion(assets.thirdAtlas.findRegion("letterb"));
		assets.fourthRegions[2] = new TextureRegion(assets.thirdAtlas.findRegion("letterc"));
		assets.fourthRegions[3] = new TextureRegion(assets.thirdAtlas.findRegion("letterd"));
		assets.fourthRegions[4] = new TextureRegion(assets.thirdAtlas.findRegion("lettere"));
		assets.fourthRegions[5] = new TextureRegion(assets.thirdAtlas.findRegion("letterf"));
		assets.fourthRegions[6] = new TextureRegion(assets.thirdAtlas.findRegion("letterg"));
		assets.fourthRegions[7] = new TextureRegion(assets.thirdAtlas.findRegion("letterh"));
		assets.fourthRegions[8] = new TextureRegion(assets.thirdAtlas.findRegion("letteri"));
		assets.fourthRegions[9] = new TextureRegion(assets.thirdAtlas.findRegion("letterj"));
		assets.fourthRegions[10] = new TextureRegion(assets.thirdAtlas.findRegion("letterk"));
		assets.fourthRegions[11] = new TextureRegion(assets.thirdAtlas.findRegion("letterl"));
		assets.fourthRegions[12] = new TextureRegion(assets.thirdAtlas.findRegion("letterm"));
		assets.fourthRegions[13] = new TextureRegion(assets.thirdAtlas.findRegion("lettern"));
		assets.fourthRegions[14] = new TextureRegion(assets.thirdAtlas.findRegion("lettero"));
		assets.fourthRegions[15] = new TextureRegion(assets.thirdAtlas.findRegion("letterp"));
		assets.fourthRegions[16] = new TextureRegion(assets.thirdAtlas.findRegion("letterq"));
		assets.fourthRegions[17] = new TextureRegion(assets.thirdAtlas.findRegion("letterr"));
		assets.fourthRegions[18] = new TextureRegion(assets.thirdAtlas.findRegion("letters"));
		assets.fourthRegions[19] = new TextureRegion(assets.thirdAtlas.findRegion("lettert"));
		assets.fourthRegions[20] = new TextureRegion(assets.thirdAtlas.findRegion("letteru"));
		assets.fourthRegions[21] = new TextureRegion(assets.thirdAtlas.findRegion("letterv"));
		assets.fourthRegions[22] = new TextureRegion(assets.thirdAtlas.findRegion("letterw"));
		assets.fourthRegions[23] = new TextureRegion(assets.thirdAtlas.findRegion("letterx"));
		assets.fourthRegions[24] = new TextureRegion(assets.thirdAtlas.findRegion("lettery"));
		assets.fourthRegions[25] = new TextureRegion(assets.thirdAtlas.findRegion("letterz"));
		
		// render reads this sprite's position, width, height and its active and visible flags.
		cloud = new SpriteData(assets.regions[0]);
		
		// Every page receives the same assets object; slots follow the state index fields, with
		// the title page at 0.
		states = new MenuState[10];
		states[0] = new TitleMenuState(assets);
		states[stateOne] = new LevelMenuState(assets);
		states[stateTwo] = new WorldMapMenuState(assets);
		states[stateThree] = new ChosenLevelMenuState(assets);
		states[stateFour] = new OptionsMenuState(assets);
		states[stateFive] = new ControlsMenuState(assets);
		states[stateSix] = new ShopMenuState(assets);
		states[stateSeven] = new HelpScreen(assets);
		states[stateEight] = new ProgressMenu(assets);
		states[stateNine] = new InfoMenuState(assets);
		
		// The first page starts through reset, the same call used on every later switch.
		currentState = states[firstState];
		currentState.reset();
		
		showClouds = true;
		
		// Starting on page 0 hides the backdrop; any other first page shows it.
		if (firstState == 0) {
			showClouds = false;
		}
	}
	
	/**
	 * Releases the three atlases, which frees the textures behind every region in assets, and the
	 * batch; afterwards nothing can be drawn, so this screen must not render again.
	 */
	@Override
	public void dispose()
	{
		assets.atlas.dispose();
		assets.secondAtlas.dispose();
		assets.thirdAtlas.dispose();
		batch.dispose();
	}
	
	@Override
	public void resize(int width, int height)
	{
		// Recomputes where the 480 by 320 world sits in the window; without it touches would
		// unproject to wrong points after a resize. Game.setScreen also calls this once on entry,
		// which gives the viewport its first size.
		viewport.update(width, height);
	}
	
	/**
	 * Empty because the constructor does all set-up.
	 */
	@Override
	public void show()
	{
		
	}
	
	/**
	 * libGDX's Game.setScreen calls hide on the outgoing screen, so leaving the menu frees all its
	 * resources; a hidden MenuScreen cannot be shown again, and re-entering the menu needs a new
	 * instance.
	 */
	@Override
	public void hide()
	{
		dispose();
	}
	
	/**
	 * One frame in a fixed order: read input, move the backdrop, update the page, clear and draw,
	 * then act on the page's finish flag. Updating before drawing lets a press show its effect in
	 * the same frame, and checking the flag last means the finishing page still draws once.
	 */
	@Override
	public void render(float deltaTime)
	{
		// Gdx.input reports window pixels with y growing downward; unproject converts them in
		// place to world units with y up, matching the coordinates pages draw at. Example: in a
		// 960 by 640 window, which either viewport fills fully, a press at pixel (480, 160)
		// becomes world point (240, 240).
		touch.position.x = Gdx.input.getX();
		touch.position.y = Gdx.input.getY();
		touch.touched = Gdx.input.isTouched();
		viewport.unproject(touch.position);
		
		// scroll the cloud background and wrap it after one screen width
		if (cloud.active) {
			cloud.position.x -= 1.0f;
			
			if (cloud.position.x <= -480.0f) {
				cloud.position.x = 0.0f;
			}
		}
		
		// The page sees this frame's touch before anything is drawn and may set its finish flag,
		// which is acted on after drawing.
		currentState.update(touch, deltaTime);
		// Clears the whole frame to opaque black before drawing.
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Set every frame so the batch draws in world units.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		
		// The second copy sits one sprite width to the right and covers the edge the first exposes
		// while it scrolls; with a width of 480 at x -100 the copies span -100 to 380 and 380 to
		// 860.
		if (showClouds) {
			if (cloud.visible) {
				batch.draw(cloud.region, cloud.position.x, cloud.position.y, cloud.width, cloud.height);
				batch.draw(cloud.region, cloud.position.x + cloud.width, cloud.position.y, cloud.width, cloud.height);
			}
		}
		
		// Drawn after the backdrop so the page appears on top.
		currentState.render(batch);
		batch.end();
		
		// Switches happen after the frame is drawn, so a new page first updates and draws on the
		// next frame.
		if (currentState.isFinished()) {
			int nextIndex = currentState.getNextIndex();
			
			// Exit index leaves the menu: with level 0 the scene number is world plus one for
			// worlds 0 to 3 and 5 for any other world, so world 2 gives scene 3; any other level
			// opens that level's LevelScreen. setScreen hides this screen, which disposes its
			// resources, and render returns right after it, so nothing draws with them.
			if (nextIndex == stateExit) {
				if (Progress.level == 0) {
					if (Progress.world == 0) {
						game.setScreen(new SceneScreen(game, 1));
					}
					else if (Progress.world == 1) {
						game.setScreen(new SceneScreen(game, 2));
					}
					else if (Progress.world == 2){
						game.setScreen(new SceneScreen(game, 3));
					}
					else if (Progress.world == 3) {
						game.setScreen(new SceneScreen(game, 4));
					}
					else {
						game.setScreen(new SceneScreen(game, 5));
					}
				}
				else {
					game.setScreen(new LevelScreen(game, Progress.world, Progress.level));
				}
			}
			else {
				// The stored page is reused, so its reset must clear its finished flag, or
				// isFinished would stay true and the screen would switch again next frame. Any
				// nextIndex outside 0 to 9 other than 10 throws here.
				currentState = states[nextIndex];
				currentState.reset();
				
				// Every switch shows the backdrop, including a switch to page 0.
				showClouds = true;
			}
		}
	}
	
	@Override
	public void pause()
	{
		
	}
	
	@Override
	public void resume()
	{
		
	}
}
