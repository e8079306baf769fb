/*
 * Runs one level of a tile-map platformer as a libGDX screen that is also its own input processor.
 * The constructor builds the level from a Tiled map. It loads the atlases, reads the player spawn
 * and the level settings from the first object of the map's "Player" layer, and creates the HUD,
 * the entities, the camera and the viewport. Each frame, render dispatches on the state field:
 * fade in, play, pause, failure, exit fade, results, and the states that hand over to another
 * screen. While playing, updateWorld advances the player, objects, enemies, bullets, boss, HUD and
 * camera; updateInput then turns polled keys and the pointer slots that the touch callbacks fill
 * into player flags or state changes. completeLevel scores the run, saves progress and starts the
 * exit fade.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Iterator;

// 主关卡
public final class LevelScreen implements InputProcessor, Screen {

    // 菜单按钮索引定义
    private static int BUTTON_1 = 1;
    /**
     * These values index the buttons array. Index 0, BUTTON_1 and BUTTON_2 form the row used by
     * the pause and failure menus; BUTTON_3 to BUTTON_5 form the results row. The hit-test loops
     * run from 0 to BUTTON_2 and from BUTTON_3 to BUTTON_5, so changing a value changes which
     * buttons each menu tests.
     */
    private static int BUTTON_2 = 2;
    private static int BUTTON_3 = 3;
    private static int BUTTON_4 = 4;
    private static int BUTTON_5 = 5;

	/**
	 * Starting in FADE_IN makes the first frames run the fade-in branch of render. After
	 * construction, state is assigned only inside setState, which also pauses, resumes or stops
	 * the screen's music for some states.
	 */
	private int state = GameState.FADE_IN; // 游戏状态 FADE_IN
	private Game game; // 游戏实例

	/**
	 * Both indices are zero-based; the map path adds one to each. levelIndex is incremented when
	 * Continue is chosen on the results screen, so that the LOAD_LEVEL branch of render builds the
	 * next level rather than the same one.
	 */
	private int worldIndex; // 世界索引
	private int levelIndex; // 关卡索引
	
	private LevelMap map; // 关卡地图对象
	/**
	 * Taken from the map renderer, so tiles, sprites, HUD and overlays all share one batch. Each
	 * pass sets its own projection matrix and tint before drawing.
	 */
	private Batch batch;
	
	private TextureAtlas npcAtlas; // NPC纹理图集
	private TextureAtlas hudAtlas; // HUD纹理图集
	private TextureAtlas ingameAtlas; // 结果叠加层纹理图集(关卡完成/暂停等)
	
	/**
	 * Besides drawing, the HUD holds the run's counters (health, eggs, letters, coins, elapsed
	 * time, enemies defeated, the failure flag), which completeLevel and the pause screen read.
	 */
	private HudRenderer hud; // HUD渲染器（游戏内界面）
	private Player player; // 玩家实例
	private LevelEntities entities; // 关卡实体(敌人/物体/Boss等)
	
	/**
	 * completeLevel fills its stars, rank and finalTime. The RESULTS branch of render then steps
	 * it through its stages and sets finished, which gates results-menu input.
	 */
	private ResultOverlay resultOverlay; // 结果叠加层(暂停/关卡完成界面等)
	
	/**
	 * camera.camera is the world camera: the viewport projects through it, and its position minus
	 * half the 480 by 320 view gives the screen's bottom-left corner in world units.
	 */
	private CameraController camera; // 摄像机控制
	private Viewport viewport; // 视口

	/**
	 * Holds one vector per pointer index. x and y are raw screen coordinates and z is 1 while that
	 * pointer is down, 0 after release. The touch callbacks write these slots and updateInput
	 * reads them each playing frame.
	 */
	private Vec3Cache touchTracker; // 多点触控追踪
	/**
	 * Reused each menu frame for the single-pointer position, so no vector is allocated per frame.
	 */
	private Vector3 touchPoint; // 当前触摸点(临时使用)
    // 按钮索引定义：
    // 0，1，2为暂停菜单；              3，4，5为关卡完成菜单
	private Tile[] buttons; // 界面按钮
    private boolean touched; // 是否触摸屏幕
	
	private BitmapFont font; // 字体对象
	/**
	 * fadeAlpha serves three phases: brightness during fade-in (0 up to 1), brightness during the
	 * exit fade (1 down to 0.3), and panel opacity on the results screen (0 up to 0.8).
	 */
	private float fadeAlpha;
	/**
	 * Throttles the exit and results fades: fadeAlpha changes by 0.01 only once more than 0.008
	 * seconds have gathered, so the fade speed is bounded on fast frame rates.
	 */
	private float fadeTimer; // 淡入淡出计时器
	
	private MusicPlayer music; // 音乐播放器
	/**
	 * Edge detector for the debug T key. A bullet spawns on the frame the key goes down, and no
	 * more spawn until a frame sees the key up.
	 */
	private boolean ballKeyHeld; // 调试键T上一帧是否已生成子弹

    /**
     * 构造关卡屏幕，初始化所有关卡所需的资源与对象
     * @param game 游戏实例
     * @param worldIndex 世界索引
     * @param levelIndex 关卡索引
     */
	public LevelScreen(Game game, int worldIndex, int levelIndex) {

        // Every resource needed by the level is created here. An exception from any step (missing
        // file, missing layer, bad number) leaves the screen unbuilt.
        this.game = game;
        this.worldIndex = worldIndex;
        this.levelIndex = levelIndex;
        Progress.world = worldIndex; // the level box that leaving the level shows
        Progress.level = levelIndex;

        // Builds the path from one-based numbers: worldIndex 0 and levelIndex 2 give
        // "maps/world1/level3.tmx". worldIndex is also passed to the map.
        map = new LevelMap("maps/world" + (this.worldIndex + 1) + "/level" + (this.levelIndex + 1) + ".tmx", worldIndex);
        // The map renderer owns this batch. dispose releases it together with the map.
        batch = map.mapRenderer.getBatch();
		
		// 加载对应世界的NPC纹理图集
		if (worldIndex == 0) {
			npcAtlas = new TextureAtlas(Gdx.files.internal("gfx/npcworld1.atlas"));
		} else if (worldIndex == 1) {
			npcAtlas = new TextureAtlas(Gdx.files.internal("gfx/npcworld2.atlas"));
		} else if (worldIndex == 2) {
			npcAtlas = new TextureAtlas(Gdx.files.internal("gfx/npcworld3.atlas"));
		} else if (worldIndex == 3) {
			npcAtlas = new TextureAtlas(Gdx.files.internal("gfx/npcworld4.atlas"));
		} else {
			// Any worldIndex other than 0 to 3, including a negative one, loads the world-5 atlas.
			// The chosen atlas is shared by the player and the level entities.
			npcAtlas = new TextureAtlas(Gdx.files.internal("gfx/npcworld5.atlas"));
		}

		// 加载HUD图集和游戏内图集
		hudAtlas = new TextureAtlas(Gdx.files.internal("gfx/hud.atlas"));
		// hudAtlas goes to the HUD renderer and ingameAtlas to the result overlay. All three
		// atlases are released in dispose.
		ingameAtlas = new TextureAtlas(Gdx.files.internal("gfx/ingame.atlas"));

		// 初始化HUD渲染器
		hud = new HudRenderer(hudAtlas, worldIndex,
				Audio.settings.getButtonTransparency());
		
		// 初始化玩家
		player = new Player(npcAtlas);

		// 设置玩家起始位置

		Rectangle rectangle;
		// The spawn is the first object of the "Player" layer and is cast to a rectangle object. A
		// map without that layer, or with a non-rectangle first object, fails here.
		MapObject spawnObject = map.map.getLayers().get("Player").getObjects().get(0);
		rectangle = ((RectangleMapObject) spawnObject).getRectangle();
		// The rectangle's bottom-left corner becomes both the start position and the respawn
		// point, so a respawn returns the player to the map's spawn.
		player.position.set(rectangle.x, rectangle.y);
		player.respawnPoint.set(rectangle.x, rectangle.y);

		// 设置玩家朝向
		MapProperties properties = spawnObject.getProperties();
		// "left" gives DIR_LEFT and any other value gives 0. With no "facing" property the
		// Player's own default is kept.
		String facing = properties.get("facing", String.class);
		if (facing != null) {
			if (facing.equals("left")) {
				player.facing = Player.DIR_LEFT;
			} else {
				player.facing = 0;
			}
		}
		
		// 设置关卡目标时间（金/银/铜）的默认值
		hud.goldTime = 25.0F;
        hud.silverTime = 30.0F;
        hud.bronzeTime = 35.0F;
		
		// 从地图属性读取关卡目标时间
		String goldTime = properties.get("goldtime", String.class);
		if (goldTime != null) {
			hud.goldTime = Integer.parseInt(goldTime);
		}
		String silverTime = properties.get("silvertime", String.class);
		if (silverTime != null) {
			hud.silverTime = Integer.parseInt(silverTime);
		}
		String bronzeTime = properties.get("bronzetime", String.class);
		if (bronzeTime != null) {
			hud.bronzeTime = Integer.parseInt(bronzeTime);
		}
		
		// 关卡卷轴方向
		String scrolling = properties.get("scrolling", String.class);
		// Only "right", "left" and "up" are recognised; other values leave the map's scroll
		// direction unchanged. Scrolling itself starts when the fade-in finishes and only if the
		// direction is above zero.
		if (scrolling != null) {
			if (scrolling.equals("right")) {
				map.scrollDirection = LevelMap.SCROLL_RIGHT;
			} else if (scrolling.equals("left")) {
				map.scrollDirection = LevelMap.SCROLL_LEFT;
			} else if (scrolling.equals("up")) {
				map.scrollDirection = LevelMap.SCROLL_UP;
			}
		}
		
		// 设置天气
		String weather = properties.get("weather", String.class);
		// Any value of the "weather" property, whatever its text, turns snow on.
		if (weather != null) {
			hud.snowEnabled = true;
		}
		
		// 初始化关卡实体(NPC、道具、敌人等)
		entities = new LevelEntities(npcAtlas, this.map, this.hud, worldIndex, levelIndex);
		this.hud.enemiesInLevel = entities.countActiveEnemies();
		
		// 初始化结果叠加层
        resultOverlay = new ResultOverlay(ingameAtlas);

		// 摄像机
		camera = new CameraController(this.map);
		// Runs after the player's spawn position is set, so the first frame is already centred on
		// the spawn.
		camera.snapToTarget(this.player); // 将摄像机中心即时对准玩家
		
		// 创建视口
        if (Audio.settings.getScreenView() == ScreenViewMode.FILLED_VIEW) {
			// Both viewports use a 480 by 320 world area; the 240 and 160 offsets used throughout
			// this class are half of these. FILLED_VIEW picks FitViewport, which keeps the aspect
			// ratio; every other setting stretches.
			viewport = new FitViewport(480.0F, 320.0F, camera.camera);
        } else {
			viewport = new StretchViewport(480.0F, 320.0F, camera.camera);
        }

		// 设置输入处理
		touchTracker = new Vec3Cache();
		// From here on the touch callbacks of this object write into touchTracker, which was
		// created just before.
		Gdx.input.setInputProcessor(this);
		touchPoint = new Vector3();

        // 创建界面按钮
		buttons = new Tile[6];
		// 暂停菜单按钮
		buttons[0] = new Tile(145.0F, 150.0F);
		// Positions are screen-relative within the 480 by 320 view, and render draws the buttons
		// at the same offsets from the overlay origin. The pause row sits at y 150 and the results
		// row at y 70, with x 145, 217 and 291 in both rows. Hit tests use each Tile's width and
		// height.
		buttons[BUTTON_1] = new Tile(217.0F, 150.0F);
		buttons[BUTTON_2] = new Tile(291.0F, 150.0F);
		// 关卡完成菜单按钮
		buttons[BUTTON_3] = new Tile(145.0F, 70.0F);
		buttons[BUTTON_4] = new Tile(217.0F, 70.0F);
		buttons[BUTTON_5] = new Tile(291.0F, 70.0F);

		font = new BitmapFont();
		font.setColor(Color.RED);
		// Starting at zero makes the fade-in start from a black screen.
		fadeAlpha = 0.0f;
		fadeTimer = 0.0f;

		// 音乐播放器
		music = new MusicPlayer(Audio.settings.getMusicOn());
		// This per-screen player is the one that setState pauses, resumes and stops. Audio.music
		// is a separate global player used for menu music.
		music.playWorld(worldIndex);
	}
	
    // ==========================
    // 输入更新函数
    // ==========================
    private void updateInput() {
        // 默认玩家状态
        player.moveLeft = false;
        // All control flags are cleared every frame and then set again from the keys and touches
        // held in this frame, so the player sees only what is held now.
        player.moveRight = false;
        player.pausePressed = false;
        player.wantsAction = false;
        player.wantsJump = false;

        // 键盘输入（调试用）
        if (state == GameState.PLAYING) {
			// When both arrow keys are held, RIGHT wins because LEFT is tested only in the else
			// branch.
			if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
				player.moveRight = true;
			} else if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
				player.moveLeft = true;
			}
			if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
				player.wantsAction = true;
			}
			if (Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
				player.wantsJump = true;
			}
			if (Gdx.input.isKeyPressed(Input.Keys.P)) {
                // The keys are read as held rather than as presses: holding P switches to the
                // pause menu on the first frame, and Q leaves for the menu the same way.
                setState(GameState.PAUSE_MENU);
			}
			if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
                setState(GameState.QUIT_TO_MENU);
			}
			// 在玩家上方生成一颗向下飞行的子弹
            if (Gdx.input.isKeyPressed(Input.Keys.T) && !ballKeyHeld) {
                // Debug spawn: a bullet 12 units right of and 280 units above the player's
                // position, falling at 2 units per frame, using the ball animation and ball
                // motion, so it can be batted back like a boss ball.
                entities.spawnBullet(
                        player.position.x + 12.0F,
                        player.position.y + 280.0F,
                        0.0f, -2.0f,
                        LevelEntities.ballBulletAnim,
                        Enemy.motionBall
                );
                // Set on the spawning frame, so while T stays held the else branch keeps the flag
                // true and no further bullet spawns.
                ballKeyHeld = true;
            } else {
                ballKeyHeld = Gdx.input.isKeyPressed(Input.Keys.T); // held: once a press
            }
		} else if (state == GameState.PAUSE_MENU) {
            // Called on every paused frame, so the menu track is requested again each frame while
            // the menu is open.
            Audio.music.play(MusicTrack.MENU);

			// Menu keys act on release. While a key is held its button's keyHeld is set, and
			// render draws that button shrunk. On the first frame the key is up, the stored flag
			// triggers the action and is cleared. C resumes, R reloads the level and Q quits.
			if (Gdx.input.isKeyPressed(Input.Keys.C)) {
                buttons[BUTTON_2].keyHeld = true;
			} else if (buttons[BUTTON_2].keyHeld) {
                Audio.music.stop();

                buttons[BUTTON_2].keyHeld = false;
                setState(GameState.RESUME);
			}
			if (Gdx.input.isKeyPressed(Input.Keys.R)) {
                buttons[BUTTON_1].keyHeld = true;
			} else if (buttons[BUTTON_1].keyHeld) {
                Audio.music.stop();

                buttons[BUTTON_1].keyHeld = false;
                setState(GameState.LOAD_LEVEL);
			}
			if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
                buttons[0].keyHeld = true;
			} else if (buttons[0].keyHeld) {
                Audio.music.stop();

                buttons[0].keyHeld = false;
                setState(GameState.QUIT_TO_MENU);
			}
		} else if (state == GameState.RESULTS && resultOverlay.finished) {
			// Results keys are read only after the overlay has finished its animation. C
			// continues, R retries and Q quits, each on release as in the pause menu.
			if (Gdx.input.isKeyPressed(Input.Keys.C)) {
                buttons[BUTTON_5].keyHeld = true;
			} else if (buttons[BUTTON_5].keyHeld) {
                Audio.music.stop();

                buttons[BUTTON_5].keyHeld = false;
				// Continue routing: level index 8 in world index 4 goes to the cutscene; level
				// index 8 in other worlds, or anything above it, returns to the menu; lower
				// indices load a level. The index is bumped afterwards, so level 3 becomes
				// LOAD_LEVEL with levelIndex 4, and render then builds the screen for level index
				// 4.
				if (levelIndex == 8 && worldIndex == 4) {
                    setState(GameState.CUTSCENE);
				} else if (levelIndex == 8) {
                    setState(GameState.QUIT_TO_MENU);
				} else if (levelIndex > 8) {
                    setState(GameState.QUIT_TO_MENU);
				} else {
                    setState(GameState.LOAD_LEVEL);
				}
				// 关卡索引自增
                this.levelIndex += 1;
			}
			// Retry keeps levelIndex unchanged, so LOAD_LEVEL rebuilds the current level.
			if (Gdx.input.isKeyPressed(Input.Keys.R)) {
                buttons[BUTTON_4].keyHeld = true;
			} else if (buttons[BUTTON_4].keyHeld) {
                Audio.music.stop();

                buttons[BUTTON_4].keyHeld = false;
                setState(GameState.LOAD_LEVEL);
			}
			if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
                buttons[BUTTON_3].keyHeld = true;
			} else if (buttons[BUTTON_3].keyHeld) {
                Audio.music.stop();

                buttons[BUTTON_3].keyHeld = false;
                setState(GameState.QUIT_TO_MENU);
			}
		}

		// 处理游戏中触屏输入
		if (state == GameState.PLAYING) {
            // Local copies of the fields used inside the pointer loop below.
            Vec3Cache vectorCache = touchTracker;
            Viewport localViewport = viewport;
            CameraController localCamera = camera;
            HudRenderer hudRenderer = hud;

			// Scans every pointer slot. A slot whose z is 1 is a finger currently down; released
			// slots were zeroed by touchUp and are skipped.
			for (int i = 0; i < Vec3Cache.VECTOR_COUNT; ++i) {
                // Copied into the scratch vector because unproject overwrites its argument in
                // place; the stored raw coordinates stay intact for later frames.
                vectorCache.scratchVector.x = vectorCache.vectorsByIndex.get(i).x;
                vectorCache.scratchVector.y = vectorCache.vectorsByIndex.get(i).y;
                vectorCache.scratchVector.z = vectorCache.vectorsByIndex.get(i).z;
                if (vectorCache.scratchVector.z == 1.0F) {
					// 转换屏幕上的触摸到界面坐标
                    localViewport.unproject(vectorCache.scratchVector);
                    // Unproject gives world coordinates. Subtracting the camera's bottom-left
                    // corner (centre minus 240 and 160) turns them into screen-relative units
                    // where the HUD controls live. With the camera centred at (600, 200), a touch
                    // unprojecting to (370, 50) becomes (10, 10).
                    vectorCache.scratchVector.x -= (localCamera.camera.position.x - 240.0F);
                    vectorCache.scratchVector.y -= (localCamera.camera.position.y - 160.0F);

					// 左移
                    if (vectorCache.scratchVector.y < hudRenderer.controlLeftPos.y + 64.0F
                            && vectorCache.scratchVector.y > hudRenderer.controlLeftPos.y
                            && vectorCache.scratchVector.x < hudRenderer.controlLeftPos.x + 64.0F
                            && vectorCache.scratchVector.x > hudRenderer.controlLeftPos.x) {
                        // Each control is a 64 by 64 square with strict bounds, so a touch exactly
                        // on an edge misses. Left and right clear each other, so when two fingers
                        // press both, the slot checked last decides the direction.
                        player.moveLeft = true;
                        player.moveRight = false;
					}
					// 右移
                    if (vectorCache.scratchVector.y < hudRenderer.controlRightPos.y + 64.0F
                            && vectorCache.scratchVector.y > hudRenderer.controlRightPos.y
                            && vectorCache.scratchVector.x < hudRenderer.controlRightPos.x + 64.0F
                            && vectorCache.scratchVector.x > hudRenderer.controlRightPos.x) {
                        player.moveRight = true;
                        player.moveLeft = false;
					}
					// 暂停
                    if (vectorCache.scratchVector.y < 64.0F && vectorCache.scratchVector.x > 208.0F
                            && vectorCache.scratchVector.x < 272.0F) {
                        // The pause region is the bottom-centre strip from x 208 to 272 below y
                        // 64, which matches where render draws the pause button.
                        player.pausePressed = true;
					}
					// 动作按钮
                    if (vectorCache.scratchVector.y < hudRenderer.controlActionPos.y + 64.0F
                            && vectorCache.scratchVector.y > hudRenderer.controlActionPos.y
                            && vectorCache.scratchVector.x < hudRenderer.controlActionPos.x + 64.0F
                            && vectorCache.scratchVector.x > hudRenderer.controlActionPos.x) {
                        player.wantsAction = true;
					}
					// 跳跃
                    if (vectorCache.scratchVector.y < hudRenderer.controlJumpPos.y + 64.0F
                            && vectorCache.scratchVector.y > hudRenderer.controlJumpPos.y
                            && vectorCache.scratchVector.x < hudRenderer.controlJumpPos.x + 64.0F
                            && vectorCache.scratchVector.x > hudRenderer.controlJumpPos.x) {
                        player.wantsJump = true;
					}
				}
			}
			// 暂停
			if (player.pausePressed) {
                // A touch on pause plays the menu track and the click, then switches state;
                // setState also pauses the screen's own music player.
                Audio.music.play(MusicTrack.MENU);
                Audio.sounds.play("menu_click.mp3");
                setState(GameState.PAUSE_MENU);
			}
		} else {
			// 菜单界面的触摸处理：按下时高亮按钮，抬起时触发
            touchPoint.x = Gdx.input.getX();
            touchPoint.y = Gdx.input.getY();
            // Polled state, true while the primary pointer is down. It decides whether this frame
            // updates highlights or fires a release.
            touched = Gdx.input.isTouched();

            // The same conversion as during play: unproject to world units, then offset by the
            // camera's bottom-left corner to get screen-relative coordinates that match the button
            // positions.
            viewport.unproject(touchPoint);

            touchPoint.x = touchPoint.x - (camera.camera.position.x - 240.0F);
            touchPoint.y = touchPoint.y - (camera.camera.position.y - 160.0F);

            if (state == GameState.PAUSE_MENU) {
                // While the pointer is down, touchHeld follows whether it is over each button, so
                // sliding off a button before lifting cancels it. On the first frame with no
                // touch, the highlighted button fires and all highlights are cleared.
                if (touched) {
					for (int i = 0; i <= BUTTON_2; ++i) {
                        Tile button = buttons[i];

						if (touchPoint.x > button.position.x
								&& touchPoint.x < button.position.x + button.width
								&& touchPoint.y > button.position.y
								&& touchPoint.y < button.position.y + button.height) {
                            button.touchHeld = true;
						} else {
                            button.touchHeld = false;
						}
					}
				} else {
                    if (buttons[0].touchHeld) {
                        Audio.music.stop();
                        Audio.sounds.play("menu_click.mp3");
                        setState(GameState.QUIT_TO_MENU);
					}

                    if (buttons[BUTTON_1].touchHeld) {
                        Audio.music.stop();
                        Audio.sounds.play("menu_click.mp3");
                        setState(GameState.LOAD_LEVEL);
					}

                    if (buttons[BUTTON_2].touchHeld) {
                        Audio.music.stop();
                        Audio.sounds.play("menu_click.mp3");
                        setState(GameState.RESUME);
					}
					for (int i = 0; i <= BUTTON_2; ++i) {
                        buttons[i].touchHeld = false;
					}
				}
			}
			// The failure menu uses the same pattern but acts only on quit and retry. The third
			// button is still hit-tested, but releasing over it does nothing, and render draws it
			// dimmed.
			if (state == GameState.LEVEL_FAILED) {
                // Requested every frame while the failure screen is shown, as in the pause menu.
                Audio.music.play(MusicTrack.MENU);
                if (touched) {
					for (int i = 0; i <= BUTTON_2; ++i) {
                        Tile button = buttons[i];

						if (touchPoint.x > button.position.x
								&& touchPoint.x < button.position.x + button.width
								&& touchPoint.y > button.position.y
								&& touchPoint.y < button.position.y + button.height) {
                            button.touchHeld = true;
						} else {
                            button.touchHeld = false;
						}
					}
				} else {
                    if (buttons[0].touchHeld) {
                        Audio.music.stop();
                        Audio.sounds.play("menu_click.mp3");
                        setState(GameState.QUIT_TO_MENU);
					}

                    if (buttons[BUTTON_1].touchHeld) {
                        Audio.music.stop();
                        Audio.sounds.play("menu_click.mp3");
                        setState(GameState.LOAD_LEVEL);
					}
					for (int i = 0; i <= BUTTON_2; ++i) {
                        buttons[i].touchHeld = false;
					}
				}
			} else if (state == GameState.RESULTS && resultOverlay.finished) {
                // The results row is hit-tested only after the overlay has finished, the same gate
                // the keyboard branch uses.
                if (touched) {
					for (int i = BUTTON_3; i <= BUTTON_5; ++i) {
                        Tile button = buttons[i];

						if (touchPoint.x > button.position.x
								&& touchPoint.x < button.position.x + button.width
								&& touchPoint.y > button.position.y
								&& touchPoint.y < button.position.y + button.height) {
                            button.touchHeld = true;
						} else {
                            button.touchHeld = false;
						}
					}
				} else {
                    if (buttons[BUTTON_3].touchHeld) {
                        Audio.music.stop();
                        Audio.sounds.play("menu_click.mp3");
                        setState(GameState.QUIT_TO_MENU);
					}

                    if (buttons[BUTTON_4].touchHeld) {
                        Audio.music.stop();
                        Audio.sounds.play("menu_click.mp3");
                        setState(GameState.LOAD_LEVEL);
					}

					// 继续
                    if (buttons[BUTTON_5].touchHeld) {
                        Audio.music.stop();
                        Audio.sounds.play("menu_click.mp3");
						// Same routing as the C key: the cutscene for the last level of world
						// index 4, the menu for level index 8 or above, and otherwise the next
						// level, whose index is bumped just below.
						if (levelIndex == 8 && worldIndex == 4) {
                            setState(GameState.CUTSCENE);
						} else if (levelIndex == 8) {
                            setState(GameState.QUIT_TO_MENU);
						} else if (levelIndex > 8) {
                            setState(GameState.QUIT_TO_MENU);
						} else {
                            setState(GameState.LOAD_LEVEL);
						}
						// 关卡索引自增
                        this.levelIndex += 1;
					}
					// Cleared after every release, whether or not a button fired, so a stale
					// highlight cannot fire on a later release.
					for (int i = BUTTON_3; i <= BUTTON_5; ++i) {
                        buttons[i].touchHeld = false;
					}
				}
			}
		}
	}

    // ==========================
    // 世界更新(关卡状态为playing时)
    // ==========================
    private void updateWorld(float deltaTime) {
		Actor2 object;
		Pickup pickup;
		
		// 更新玩家和关卡摄像机
        player.update(map, entities, camera, hud, deltaTime);
        // Runs right after the player moves, so the camera follows the new position.
        map.updateCamera(camera);


        Iterator iterator;
        // Ground probe for moving platforms, used only when the player is not airborne. The player
        // is lowered one unit, the hitbox is rebuilt and tested against platform objects, then the
        // player is raised back. An object's touched flag is set only on the frame the player
        // lands on it, that is, when onGround was still false.
        if (!player.airborne) {
			// 检查玩家脚下一像素处是否站在可移动平台上
			player.position.y -= 1.0F;
			player.updateHitbox();
            iterator = entities.objects.iterator();
            while (iterator.hasNext()) {
                object = (Actor2) iterator.next();
                // Objects count as platforms when their kind is movingAnim, or lies above
                // checkpointOffAnim and below switchOnRedAnim. Changing the order of those kind
                // values changes which objects carry the player.
                if ((object.kind == LevelEntities.movingAnim || object.kind > LevelEntities.checkpointOffAnim)
                        && object.kind < LevelEntities.switchOnRedAnim) {
					object.updateHitbox();
					if (player.hitBox.overlaps(object.hitBox)) {
						if (!player.onGround) {
							object.touched = true;
						}
						player.onGround = true;
					} else {
						object.touched = false;
					}
				}
			}
			// Restores the one-unit probe offset before anything else reads the position.
			player.position.y += 1.0F;

			// If neither the player's own update nor a platform above marked the player grounded,
			// the player starts falling this frame.
			if (!player.onGround) {
				player.startFalling();
			}
		}
		
		// 更新关卡物体
        iterator = entities.objects.iterator();
        // Inactive objects are skipped, not updated.
        while (iterator.hasNext()) {
            object = (Actor2) iterator.next();
			if (object.active) {
                object.update(player, map, entities, hud, camera, deltaTime);
			}
		}

		// 处理开关：切换对应的开关块
		if (player.touchedSwitch > 0) {
            // player.touchedSwitch holds a switch kind. Blocks of that kind plus 2 lose their
            // collision cell and become kind plus 3; blocks of kind plus 3 get a solid tile and
            // become kind plus 2. With touchedSwitch 5, kind-7 blocks turn into kind 8 and kind-8
            // blocks into kind 7. The value is reset afterwards so one touch toggles once.
            iterator = entities.objects.iterator();
            while (iterator.hasNext()) {
                object = (Actor2) iterator.next();
				if (object.active) {
                    if (object.kind == player.touchedSwitch + 2) {
                        // Cell indices come from the object's position divided by tileWidth, and
                        // tileWidth is used for both columns and rows.
                        map.clearLayerCell((int) object.position.x / map.tileWidth,
								(int) object.position.y / map.tileWidth, TileCollider.collisionLayer);
                        object.kind = player.touchedSwitch + 3;
                        object.animation = entities.objectAnimations[object.kind];
					} else if (object.kind == player.touchedSwitch + 3) {
                        object.kind = player.touchedSwitch + 2;
                        object.animation = entities.objectAnimations[object.kind];

                        int column = (int) object.position.x / map.tileWidth;
                        int row = (int) object.position.y / map.tileWidth;

						// The solid tile is taken from the map's tileset at index 1, set into the
						// reused blank cell, and placed in the map's current layer.
						TiledMapTileSet tileset = map.map.getTileSets().getTileSet(1);
                        map.blankCell.setTile(tileset.getTile(TileCollider.tileSolid));
                        map.currentLayer.setCell(column, row, map.blankCell);
					}
				}
			}
			player.touchedSwitch = 0;
		}
		
		// 更新敌人
		player.updateHitbox();
        // Local alias for the HUD, used throughout the rest of this update.
        HudRenderer hudRenderer = hud;

        // Dead enemies are skipped. For the others, the state time and wait timer advance before
        // their current behaviour runs, so behaviours see this frame's timing.
        iterator = entities.enemies.iterator();
        while (iterator.hasNext()) {
            Enemy2 enemy = (Enemy2) iterator.next();
			if (!enemy.alive) {
				continue;
			}
			
			enemy.stateTime += deltaTime;
			enemy.waitTimer.update(deltaTime);
			
			// 被击败：弹飞并旋转后移除
			if (enemy.defeated) {
                // Defeat animation: the enemy keeps its velocity under a gravity of 0.3 per frame
                // and spins 3 degrees per frame in a sense set by its direction. After 100 frames
                // it is marked dead. These steps are per frame, not scaled by deltaTime.
                enemy.position.add(enemy.velocity);
                enemy.velocity.y -= 0.3f;
                enemy.counter++;
				if (enemy.direction == 0) {
                    enemy.angle += 3.0f;
				} else {
                    enemy.angle -= 3.0f;
				}
				if (enemy.counter > 100) {
                    enemy.alive = false;
				}
			}
			
			// 动画播完后进入下一行为
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_PLAY_ONCE) {
				// Play-once behaviour: waits for the current animation to finish, then moves to
				// the next behaviour.
				if (enemy.animation.isAnimationFinished(enemy.stateTime)) {
					enemy.nextBehaviour(entities);
				}
			}
			
			// 玩家进入前方范围时触发
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_TRIGGER_AHEAD) {
				// Distances are measured from a point 14 units into the enemy. Within 128 units
				// vertically, an enemy facing right (direction 0) triggers when the player is to
				// its right and less than 174 units past its x. An enemy facing left triggers when
				// the player is to its left and more than 146 units before its x. On a trigger it
				// advances its behaviour and turns around.
				float dx = enemy.position.x + 14.0F - player.position.x;
				float dy = enemy.position.y + 14.0F - player.position.y;

				// 垂直范围太远，不触发
				if (!(dy > 128.0F) && !(dy < -128.0F)) {
					if (enemy.direction == 0
							&& player.position.x > enemy.position.x) {
						if (dx > -160.0F) {
	                        enemy.nextBehaviour(entities);
	                        enemy.turnAround();
						}
					} else if (enemy.direction == Enemy2.DIR_LEFT
							&& player.position.x < enemy.position.x
							&& dx < 160.0F) {
	                    enemy.nextBehaviour(entities);
	                    enemy.turnAround();
					}
				}
			}
			
			// 玩家从下方经过时触发
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_TRIGGER_BELOW) {
				// Triggers when the player's centre (position plus 16) lies within the enemy's
				// width and the player's y is below the enemy but within detectRange of it. Spike
				// enemies also play their detection sound.
				float playerCenterX = player.position.x + 16.0F;
                if (playerCenterX >= enemy.position.x && playerCenterX < enemy.position.x + enemy.width
                        && player.position.y < enemy.position.y && player.position.y > enemy.position.y - enemy.detectRange) {
                    enemy.nextBehaviour(entities);
                    if (enemy.effectIndex == HudRenderer.spikeAnimIndex) {
                        Audio.sounds.play("enemy_spikedetected.mp3");
                    }
                }
			}
			
			// 在两点之间来回移动
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_PATROL) {
				// Moves one unit per frame. moveState 0 goes right, DIR_LEFT goes left, DIR_UP
				// goes up and DIR_DOWN goes down. The direction flips when the coordinate equals
				// maxPos or minPos. Horizontal patrols also call turnAround; vertical ones do not.
				if (enemy.moveState == 0) {
                    enemy.position.x += 1.0F;
					if (enemy.position.x == enemy.maxPos) {
                        enemy.moveState = Enemy2.DIR_LEFT;
                        enemy.turnAround();
					}
                } else if (enemy.moveState == Enemy2.DIR_LEFT) {
                    enemy.position.x -= 1.0F;
					if (enemy.position.x == enemy.minPos) {
                        enemy.moveState = 0;
                        enemy.turnAround();
					}
                } else if (enemy.moveState == Enemy2.DIR_UP) {
                    enemy.position.y += 1.0F;
					if (enemy.position.y == enemy.maxPos) {
                        enemy.moveState = Enemy2.DIR_DOWN;
					}
                } else if (enemy.moveState == Enemy2.DIR_DOWN) {
                    enemy.position.y -= 1.0F;
					if (enemy.position.y == enemy.minPos) {
                        enemy.moveState = Enemy2.DIR_UP;
					}
				}
			}
			
			// 沿地面行走，遇到墙或边缘时转向
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_WALK) {
                // onSlope is recomputed each frame from the collision tile under the enemy's
                // centre: any id from tileSlopeUp to tileRampA inclusive counts as a slope.
                enemy.onSlope = false;
				int tileId = map.getTileId(
						(((int) enemy.position.x) + enemy.width / 2) / map.tileWidth,
						(int) enemy.position.y / map.tileWidth,
						TileCollider.collisionLayer);
				if (tileId >= TileCollider.tileSlopeUp
						&& tileId <= TileCollider.tileRampA) {
					enemy.onSlope = true;
				}
				
                // Runs before movement; an enemy being swallowed does not move this frame.
                enemy.updateSwallow(player, hudRenderer);

				if (!enemy.beingSwallowed) {
	                enemy.position.add(enemy.velocity);
					// Charge: when the wait timer is idle and the enemy has more than one
					// behaviour, a player inside a 128-unit box around the enemy makes it advance
					// its behaviour, start a 5-second timer and head toward the player at one unit
					// per frame. A negative dx means the player is to the right, so it goes right.
					if (!enemy.waitTimer.running
							&& enemy.behaviours.length > 1) {
						float dx = enemy.position.x + 14.0F - player.position.x;
						float dy = enemy.position.y + 14.0F - player.position.y;

						// 玩家靠近时朝玩家方向冲
						if (dx < 128.0F && dx > -128.0F && dy < 128.0F && dy > -128.0F) {
	                        enemy.nextBehaviour(entities);
	                        enemy.waitTimer.start(5.0F);
							if (dx < 0.0F) {
	                            enemy.direction = 0;
	                            enemy.velocity.x = 1.0F;
							} else {
	                            enemy.direction = Enemy2.DIR_LEFT;
	                            enemy.velocity.x = -1.0F;
							}
						}
					}

					// 前方边缘
	                int forwardX = (int) enemy.position.x;
	                int currentY = (int) enemy.position.y;
					// The probe point is the enemy's leading edge: its x, plus its width when
					// moving right. Past either side of the map the enemy turns around.
					if (enemy.velocity.x > 0.0F) {
	                    forwardX += enemy.width;
					}
					if (forwardX < 0 || forwardX > map.pixelWidth) {
	                    enemy.turnAround();
					}
					// Converts to tile coordinates and reads the tile at foot level ahead and the
					// one below it. A solid or breakable tile ahead is a wall, and an empty (id
					// 0), breakable or edge tile below is treated as a drop; either makes the
					// enemy turn around.
					forwardX = forwardX / map.tileWidth;
	                currentY = currentY / map.tileWidth;
					tileId = map.getTileId(forwardX, currentY,
							TileCollider.collisionLayer);
					int tileIdBelow = map.getTileId(forwardX,
							currentY - 1,
							TileCollider.collisionLayer);

					if (tileId != TileCollider.tileSolid
							&& tileId != TileCollider.tileBreakable) {
						if (tileIdBelow == TileCollider.tileBreakable
								|| tileIdBelow == TileCollider.tileEdgeBottom
								|| tileIdBelow == TileCollider.tileEdgeTop
								|| tileIdBelow == 0) {
		                    enemy.turnAround();
						}
					} else {
	                    enemy.turnAround();
					}
					
					// 检查中心所在tile及其下方tile
	                forwardX = (((int) enemy.position.x) + enemy.width / 2) / map.tileWidth;
	                currentY = ((int) enemy.position.y) / map.tileWidth;
	                tileId = map.getTileId(forwardX, currentY, TileCollider.collisionLayer);
	                tileIdBelow = map.getTileId(forwardX, currentY - 1, TileCollider.collisionLayer);

	                // The hitbox is refreshed, then its overlap with the tile under the centre is
	                // computed. A one-way tile lifts the enemy by pushY out of it.
	                enemy.updateHitbox();

	                enemy.tileRect.set(forwardX * map.tileWidth, map.tileWidth * currentY, map.tileWidth, map.tileWidth);
	                enemy.hitBox.computeOverlap(enemy.tileRect);

					// On an empty tile with a slope tile below, the enemy steps down one row to
					// that tile's base; otherwise, if it started the frame on a slope, it is
					// snapped to the base of its current row.
					if (tileId == TileCollider.tileOneWay) {
	                    enemy.position.y += enemy.hitBox.pushY;
					} else if (tileId == 0) {
						if (tileIdBelow >= TileCollider.tileSlopeUp
								&& tileIdBelow <= TileCollider.tileRampA) {
							// 向下走上坡道
							currentY--;
		                    enemy.position.y = currentY * map.tileWidth;
		                    enemy.onSlope = false;
						} else if (enemy.onSlope) {
		                    enemy.position.y = currentY * map.tileWidth;
						}
					}
					
					// 按所在tile类型贴合斜坡
	                forwardX = (((int) enemy.position.x) + enemy.width / 2) / map.tileWidth;
	                currentY = ((int) enemy.position.y) / map.tileWidth;
					enemy.tileType = map.getTileId(forwardX, currentY, TileCollider.collisionLayer);
					// On slope tiles the height within the tile comes from the horizontal overlap
					// that computeOverlap leaves in the hitbox: an up slope uses the left-half
					// hitbox and overlapX, a down slope the right-half hitbox and pushX. The
					// tile's base row is added to get the enemy's y.
					if (enemy.tileType == TileCollider.tileSlopeUp) {
	                    enemy.onSlope = true;
	                    enemy.updateLeftHalfHitbox();
	                    enemy.tileRect.set(map.tileWidth * forwardX, map.tileWidth * currentY, map.tileWidth, map.tileWidth);
	                    enemy.hitBox.computeOverlap(enemy.tileRect);
	                    enemy.position.y = map.tileWidth * currentY;
	                    enemy.position.y += enemy.hitBox.overlapX;
					} else if (enemy.tileType == TileCollider.tileSlopeDown) {
	                    enemy.onSlope = true;
	                    enemy.updateRightHalfHitbox();
	                    enemy.tileRect.set(map.tileWidth * forwardX, map.tileWidth * currentY, map.tileWidth, map.tileWidth);
	                    enemy.hitBox.computeOverlap(enemy.tileRect);
	                    enemy.position.y = map.tileWidth * currentY;
	                    enemy.position.y += enemy.hitBox.pushX;
					}
					// Side and ramp tiles use half of the same overlap value, so height rises at
					// half the rate. The B variants add 16 so that their half-height slope starts
					// 16 units higher than the A variants.
					if (enemy.tileType != TileCollider.tileSideA
							&& enemy.tileType != TileCollider.tileSideB) {
						if (enemy.tileType == TileCollider.tileRampA
								|| enemy.tileType == TileCollider.tileRampB) {
		                    enemy.updateRightHalfHitbox();
		                    enemy.tileRect.set(forwardX * map.tileWidth, map.tileWidth * currentY, map.tileWidth, map.tileWidth);
		                    enemy.hitBox.computeOverlap(enemy.tileRect);
							int fy = map.tileWidth * currentY + enemy.hitBox.pushX / 2;
							if (enemy.tileType == TileCollider.tileRampB) {
								fy += 16;
							}
		                    enemy.position.y = fy;
						}
					} else {
	                    enemy.updateLeftHalfHitbox();
	                    enemy.tileRect.set(forwardX * map.tileWidth, map.tileWidth * currentY, map.tileWidth, map.tileWidth);
	                    enemy.hitBox.computeOverlap(enemy.tileRect);
						int fy = map.tileWidth * currentY + enemy.hitBox.overlapX / 2;
						if (enemy.tileType == TileCollider.tileSideB) {
							fy += 16;
						}
	                    enemy.position.y = fy;
					}
				}
			}
			
			// 行走后的攻击
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_ATTACK_WALK) {
				// When the attack follows a walk, the swallow check keeps running during the
				// attack, so the enemy can still be swallowed mid-attack.
				if (enemy.behaviours[enemy.stateIndex - 1] == Enemy2.BEH_WALK) {
                    enemy.updateSwallow(player, hudRenderer);
				}
				// hasFired limits firing to once per attack. It is cleared when the animation ends
				// and the behaviour moves on.
				if (!enemy.hasFired) {
                    enemy.fire(entities, false);
				}

				if (enemy.animation.isAnimationFinished(enemy.stateTime)) {
                    enemy.nextBehaviour(entities);
                    enemy.hasFired = false;
				}
			}
			
			// 下落直到撞到地面
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_CRUSH) {
                // Falls with a gravity of 0.2 per frame and tests the tile under the bottom-left
                // corner. Landing on a solid, jump-through or one-way tile, or dropping below
                // zero, ends the fall. Enemies wider than 34 units play a landing sound.
                enemy.position.y += enemy.velocity.y;
                enemy.velocity.y -= 0.2f;
				
                float leftX = enemy.position.x / map.tileWidth;
                float bottomY = enemy.position.y / map.tileWidth;
				int tileId = map.getTileId((int) leftX, (int) bottomY, TileCollider.collisionLayer);
				
				if (tileId == TileCollider.tileSolid
						|| tileId == TileCollider.tileJumpThrough
						|| tileId == TileCollider.tileOneWay
						|| enemy.position.y < 0.0F) {
					// 大型敌人落地时播放音效
					if (enemy.width > 34) {
                        Audio.sounds.play("enemy_crusher.mp3");
					}
                    // stand on top of the tile it hit (not when it fell below the map)
                    if (enemy.position.y >= 0.0F) {
                        // Snaps onto the top of the tile that was hit: with tileWidth 32 and y 95,
                        // bottomY is 2.97, so y becomes (2 + 1) × 32 = 96.
                        enemy.position.y = ((int) bottomY + 1) * map.tileWidth;
                    }
                    enemy.nextBehaviour(entities);
				}
			}
			
			// 向上抛出，到达最高点后进入下一行为
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_LEAP) {
                // Rises under a gravity of 0.1 per frame and advances once the upward speed
                // reaches zero, which is the top of the arc. Falling below the map kills it.
                enemy.position.y += enemy.velocity.y;
                enemy.velocity.y -= 0.1f;

				if (enemy.velocity.y <= 0.0F) {
                    enemy.nextBehaviour(entities);
				}
				
				if (enemy.position.y < 0.0F) {
                    enemy.alive = false;
				}
			}
			
			// 落回原点
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_FALL_BACK) {
                // Falls under a gravity of 0.1 until it reaches or passes origin.y, or drops below
                // zero, then snaps exactly to origin.y and advances.
                enemy.position.y += enemy.velocity.y;
                enemy.velocity.y -= 0.1f;

				if (enemy.position.y <= enemy.origin.y || enemy.position.y < 0.0F) {
                    enemy.position.y = enemy.origin.y;
                    enemy.nextBehaviour(entities);
				}
			}
			
			// 动画循环指定次数后进入下一行为
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_WAIT_LOOPS) {
                // Counts loops: a loop counts only when the animation has finished on key frame
                // index 5, after which the state time restarts. Once the counter equals target,
                // target is set back to 1 and the behaviour advances.
                int frameIndex = enemy.animation.getKeyFrameIndex(enemy.stateTime);
                boolean animEnd = enemy.animation.isAnimationFinished(enemy.stateTime);
				if (frameIndex == 5 && animEnd) {
                    enemy.counter++;
                    enemy.stateTime = 0.0F;
				}
				if (enemy.counter == enemy.target) {
                    enemy.target = 1;
                    enemy.nextBehaviour(entities);
				}
			}
			
			// 上升回原点
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_RISE) {
                // Rises one unit per frame up to origin.y, then stops vertical motion and
                // advances.
                enemy.position.y += 1.0F;
				
				if (enemy.position.y >= enemy.origin.y) {
                    enemy.position.y = enemy.origin.y;
                    enemy.velocity.y = 0.0F;

                    enemy.nextBehaviour(entities);
				}
			}
			
			// 左右摆动
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_SWAY) {
				// Swings the angle by 0.8 degrees per frame; the sign of velocity.x only selects
				// the swing direction. Starting at 0 and rising, the angle passes 50 after 63
				// frames (50.4), and the direction flips.
				if (enemy.velocity.x > 0.0F) {
                    enemy.angle += 0.8f;
                    if (enemy.angle > 50.0F) {
                        enemy.velocity.x = -1.0F;
					}
				} else {
                    enemy.angle -= 0.8f;
                    if (enemy.angle < -50.0F) {
                        enemy.velocity.x = 1.0F;
					}
				}
			}
			
			// 绕原点旋转
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_ORBIT) {
				// Places the enemy at origin plus radius times (cos, sin) of angle, so angle is in
				// radians. At 0.03 per frame, one full circle takes about 209 frames.
				enemy.position.x = enemy.radius * (float) Math.cos(enemy.angle);
				enemy.position.y = enemy.radius * (float) Math.sin(enemy.angle);
				
                enemy.position.x += enemy.origin.x;
                enemy.position.y += enemy.origin.y;

				if (enemy.direction == 0) {
                    enemy.angle += 0.03F;
				} else {
                    enemy.angle -= 0.03F;
				}
			}
			
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_TRACK) {
                // The tracking behaviour only runs the swallow check here; it does not move the
                // enemy.
                enemy.updateSwallow(player, hudRenderer);
			}
			
			// 直线飞行，碰到边界或墙时转向
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_PROJECTILE) {
                // Moves in a straight line and turns around at the map's sides or when its leading
                // edge enters a solid or one-way tile.
                enemy.position.add(enemy.velocity);
				
                float forwardX = enemy.position.x;
                float currentY = enemy.position.y;
				if (enemy.velocity.x > 0.0F) {
                    forwardX += enemy.width;
				}
				
				if (forwardX < 0.0F || forwardX > map.pixelWidth) {
                    enemy.turnAround();
				}
				
				int tileId = map.getTileId((int) (forwardX / map.tileWidth),
						(int) (currentY / map.tileWidth),
						TileCollider.collisionLayer);
				if (tileId == TileCollider.tileSolid
						|| tileId == TileCollider.tileOneWay) {
                    enemy.turnAround();
				}
			}
			
			// 河豚：玩家进入前方范围时膨胀
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_BLOWFISH) {
				// Same trigger zone as the trigger-ahead behaviour, plus the blowfish sound.
				float dx = enemy.position.x + 14.0F - player.position.x;
				float dy = enemy.position.y + 14.0F - player.position.y;
				
				// 垂直范围
				if (!(dy > 128.0F) && !(dy < -128.0F)) {
					if (enemy.direction == 0
							&& player.position.x > enemy.position.x) {
						if (dx > -160.0F) {
	                        enemy.nextBehaviour(entities);
	                        enemy.turnAround();
	                        Audio.sounds.play("enemy_blowfish.mp3");
						}
					} else if (enemy.direction == Enemy2.DIR_LEFT
							&& player.position.x < enemy.position.x
							&& dx < 160.0F) {
	                    enemy.nextBehaviour(entities);
	                    enemy.turnAround();
	                    Audio.sounds.play("enemy_blowfish.mp3");
					}
				}
			}
			
			// 上下往复，到达一端时按设定停顿
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_UP_DOWN) {
				// Moves one unit per frame while the wait timer is idle. On reaching the end named
				// by triggerSide, it pauses for target / 100 seconds (a target of 150 gives 1.5
				// s), and target then takes resetValue for the pauses that follow.
				if (!enemy.waitTimer.running) {
					if (enemy.moveState == Enemy2.DIR_UP) {
                        enemy.position.y += 1.0F;
						if (enemy.position.y == enemy.maxPos) {
                            enemy.moveState = Enemy2.DIR_DOWN;
							if (enemy.triggerSide == Enemy2.DIR_DOWN) {
								float delay = enemy.target / 100.0F;
                                enemy.waitTimer.start(delay);
                                enemy.target = enemy.resetValue;
							}
						}
					} else if (enemy.moveState == Enemy2.DIR_DOWN) {
                        enemy.position.y -= 1.0F;
						if (enemy.position.y == enemy.minPos) {
                            enemy.moveState = Enemy2.DIR_UP;
							if (enemy.triggerSide == Enemy2.DIR_UP) {
								float delay = enemy.target / 100.0F;
                                enemy.waitTimer.start(delay);
                                enemy.target = enemy.resetValue;
							}
						}
					}
				}
			}

			// 生成特效后移除
			else if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_BURST) {
				// A blowfish fires once and spawns its burst effect 16 units left and 13 below its
				// position, flipped by its direction. A spike spawns its effect and plays a smash
				// sound. In both cases the enemy is marked dead this same frame.
				if (enemy.effectIndex == HudRenderer.blowfishAnimIndex) {
					if (!enemy.hasFired) {
						enemy.fire(entities, true);
					}
					if (enemy.direction == Enemy2.DIR_LEFT) {
						hudRenderer.spawnParticle(enemy.position.x - 16.0F, enemy.position.y - 13.0F,
								0.0F, 0.0F, HudRenderer.blowfishAnimIndex, 0, true);
					} else {
						hudRenderer.spawnParticle(enemy.position.x - 16.0F, enemy.position.y - 13.0F,
								0.0F, 0.0F, HudRenderer.blowfishAnimIndex, 0, false);
					}
				} else if (enemy.effectIndex == HudRenderer.spikeAnimIndex) {
					hudRenderer.spawnParticle(enemy.position.x, enemy.position.y,
							0.0F, 0.0F, HudRenderer.spikeAnimIndex, 0, true);
                    Audio.sounds.play("tile_smash.mp3");
				}
                enemy.alive = false;
			}
			
			// 处理敌人碰撞
			if (enemy.alive && !enemy.beingSwallowed && !enemy.defeated) {
                // Only living enemies that are neither being swallowed nor already defeated
                // collide. The hitbox is rebuilt after this frame's movement.
                enemy.updateHitbox();

				// 敌人与玩家碰撞
				if (player.hitBox.overlaps(enemy.hitBox)) {
					// 玩家从上方落下
					if (player.position.y - player.speed.y > enemy.position.y + (enemy.height - 15)
							&& player.airborne && !player.isFrozen) {
						// The stomp test uses the player's y from the previous frame (position
						// minus speed.y), which must be above the enemy's top minus 15 while the
						// player is airborne and not frozen. Only a falling player stomps a
						// stompable enemy, which bounces the player and knocks the enemy away.
						// When the test passes but the enemy is not stompable, neither branch
						// below runs, so the player takes no hit.
						if (enemy.stompable && player.speed.y < 0.0F) {
                            player.superJump();
                            hudRenderer.spawnParticle(enemy.position.x - 22.0F, enemy.position.y - 2.0F, 0.0F, 0.0F, HudRenderer.splashAnimIndex, 0, false);
                            Audio.sounds.play("enemy_hit.mp3");
                            enemy.velocity.y = 5.0F;
                            enemy.counter = 0;
                            hudRenderer.enemiesDefeated++;
                            // Records how many checkpoints had been passed when this enemy was
                            // stomped.
                            enemy.checkpointIndex = hudRenderer.checkpointsPassed;
                            enemy.defeated = true;
						}
					} else if (!player.invulnerableTimer.running && !player.isFrozen && enemy.dangerous) {
						// 玩家受伤
						player.invulnerableTimer.start(2.0F);
                        hudRenderer.onHit(player, false);
					} else if (player.isInvincible) {
                        // Reached only when the hurt branch did not apply (invulnerability
                        // running, player frozen or enemy harmless). An invincible player then
                        // knocks the enemy away like a stomp, without the bounce.
                        hudRenderer.spawnParticle(enemy.position.x - 22.0F, enemy.position.y - 2.0F, 0.0F, 0.0F, HudRenderer.splashAnimIndex, 0, false);
                        enemy.velocity.y = 5.0F;
                        enemy.counter = 0;
                        hudRenderer.enemiesDefeated++;
                        enemy.defeated = true;
					}
				}
				
				// 玩家子弹与敌人碰撞
				if (player.isShooting && (enemy.stompable || enemy.bulletType == LevelEntities.greenSlimeBulletAnim)) {
                    // Player bullets hit stompable enemies and green-slime enemies, and only while
                    // the player is shooting. A hit disables the bullet and defeats the enemy, but
                    // green-slime kills do not count toward enemiesDefeated.
                    for (Bullet bullet : player.bullets) {
						if (bullet.active && enemy.hitBox.overlaps(bullet.hitBox)) {
                            hudRenderer.spawnParticle(enemy.position.x - 22.0F,
									enemy.position.y - 2.0F, 0.0F, 0.0F,
									HudRenderer.splashAnimIndex, 0, false);
                            Audio.sounds.play("enemy_hit.mp3");
                            enemy.velocity.y = 5.0F;
                            enemy.counter = 0;
							if (enemy.bulletType != LevelEntities.greenSlimeBulletAnim) {
                                hudRenderer.enemiesDefeated++;
							}
                            enemy.defeated = true;
                            bullet.active = false;
						}
					}
				}
			}
		}
		
		// 更新玩家命中框
        player.updateHitbox();
		// The player's hitbox is rebuilt for the later pickup and bullet checks, and shifted 12
		// units right while shooting, as in the fade-in branch.
		if (player.isShooting) {
            player.hitBox.x += 12;
		}
		
		// 更新拾取物
        for (Iterator<Pickup> i = entities.pickups.iterator(); i.hasNext();) {
			// Only active pickups update; they receive the player and the HUD to apply their
			// effects.
			pickup = i.next();
			if (pickup.active) {
                pickup.update(player, map, hudRenderer, deltaTime);
			}
		}

		// 更新子弹
        for (Iterator<Enemy> i = entities.bullets.iterator(); i.hasNext(); ) {
            // Enemy bullets and thrown objects. Inactive ones are skipped, stateTimer counts time
            // since activation, and motion selects how each one moves this frame.
            Enemy enemy = i.next();
			if (!enemy.active) {
				continue;
			}

			enemy.stateTimer += deltaTime;
			
			// Motion 0 moves through the bullet's own move and then applies its own player and map
			// checks.
			if (enemy.motion == 0) {
                enemy.move();
                enemy.checkHits(player, map, hudRenderer);
			}
			
			else if (enemy.motion == Enemy.motionSpinThrough) {
                // Spin-through motion moves and rotates 12 degrees per frame without any map
                // check. It hits only a player who is neither frozen nor invulnerable, then spawns
                // an impact and is removed; continue skips the bounds check below.
                enemy.move();
				
				if (enemy.velocity.x > 0.0F) {
                    enemy.angle -= 12.0f;
				} else {
                    enemy.angle += 12.0f;
				}
                enemy.spinning = true;
				
				// 命中玩家后移除
				if (!player.isFrozen && !player.invulnerableTimer.running) {
                    enemy.updateHitbox();
					if (enemy.hitbox.overlaps(player.hitBox)) {
						player.invulnerableTimer.start(2.0F);
                        hudRenderer.onHit(player, false);
                        enemy.spawnImpact(hudRenderer);
                        enemy.active = false;
						continue;
					}
				}
			}
			
			else if (enemy.motion == Enemy.motionArc) {
                // Arc motion: a gravity of 0.2 per frame, then the usual hit checks.
                enemy.position.add(enemy.velocity);
                enemy.velocity.y -= 0.2f;
                enemy.checkHits(player, map, hudRenderer);
			}
			
			else if (enemy.motion == Enemy.motionTiltedArc) {
                // Same arc, tilting one degree per frame against its horizontal direction.
                enemy.position.add(enemy.velocity);
                enemy.velocity.y -= 0.2f;
				
				if (enemy.velocity.x > 0.0F) {
                    enemy.angle -= 1.0f;
				} else {
                    enemy.angle += 1.0f;
				}

                enemy.checkHits(player, map, hudRenderer);
			}
			
			else if (enemy.motion == Enemy.motionSpin) {
                // Each velocity axis adds ±12 degrees of spin, so the signs can cancel: moving
                // right and down gives −12 + 12 = 0, so there is no rotation, while moving right
                // and up gives −24 per frame.
                enemy.position.add(enemy.velocity);
				
				if (enemy.velocity.x > 0.0F) {
                    enemy.angle -= 12.0f;
				} else if (enemy.velocity.x < 0.0F) {
                    enemy.angle += 12.0f;
				}
				if (enemy.velocity.y > 0.0F) {
                    enemy.angle -= 12.0f;
				} else if (enemy.velocity.y < 0.0F) {
                    enemy.angle += 12.0f;
				}
				
                enemy.checkHits(player, map, hudRenderer);
			}
			
			else if (enemy.motion == Enemy.motionBounceOff) {
                // Spins steadily; gravity applies only after the bullet has been deflected.
                enemy.position.add(enemy.velocity);
                enemy.angle += 12.0f;
				if (enemy.deflected) {
                    enemy.velocity.y -= 0.2f;
				}

                enemy.checkHits(player, map, hudRenderer);
			}
			
			// 玩家可将其弹回
			else if (enemy.motion == Enemy.motionBall) {
                // A boss ball flies straight until deflected, then falls. Below the map it is
                // removed.
                enemy.position.add(enemy.velocity);
				
				if (enemy.deflected) {
                    enemy.velocity.y -= 0.2f;
				}
				
				if (enemy.position.y + enemy.hitboxHeight < 0.0F) {
                    enemy.active = false;
				}
				
				// 碰到玩家时反弹向Boss
				if (!player.isFrozen) {
                    // Touching the player bats the ball back at 5 units per frame, away from the
                    // player's side: a player whose centre is left of the ball's centre sends it
                    // right with velocity (5, 0.5). Its motion then becomes batted-back, which the
                    // boss checks against.
                    enemy.updateHitbox();

					if (enemy.hitbox.overlaps(player.hitBox)) {
                        Audio.sounds.play("player_hit.mp3");
                        enemy.motion = Enemy.motionBattedBack;
						if (player.position.x + player.halfWidth < enemy.position.x + enemy.hitboxWidth / 2) {
                            enemy.velocity.set(5.0f, 0.5f);
						} else {
                            enemy.velocity.set(-5.0f, 0.5f);
						}
					}
				}
				
				// 碰到墙时弹起
				if (!enemy.deflected && (!(enemy.stateTimer < 0.2f) || enemy.motion != 0)) {
					// Wall test at the ball's leading edge. A solid, breakable or one-way tile
					// deflects it to velocity (−1, 4), after which gravity makes it drop.
					float left = enemy.position.x;
					float bottom = enemy.position.y;
					if (enemy.velocity.x > 0.0F) {
						left += enemy.hitboxWidth;
					}
					int tileId = map.getTileId((int) (left / map.tileWidth), (int) (bottom / map.tileWidth), TileCollider.collisionLayer);
					if (tileId == TileCollider.tileSolid
							|| tileId == TileCollider.tileBreakable
							|| tileId == TileCollider.tileOneWay) {
	                    enemy.deflected = true;
	                    enemy.velocity.set(-1.0f, 4.0f);
					}
				}
			}
			
			else if (enemy.motion == Enemy.motionRoll) {
                // Rolling motion: moves, spins 12 degrees per frame and uses the usual hit checks.
                enemy.move();
				
				if (enemy.velocity.x > 0.0F) {
                    enemy.angle -= 12.0f;
				} else {
                    enemy.angle += 12.0f;
				}

                enemy.spinning = true;

                enemy.checkHits(player, map, hudRenderer);
			}
			
			// 飞向Boss
			else if (enemy.motion == Enemy.motionBattedBack) {
                // A batted ball moves and is removed on the frame the boss reports a hit.
                enemy.move();
                enemy.updateHitbox();
				
				if (entities.boss.checkCollision(enemy.hitbox, hudRenderer)) {
                    enemy.active = false;
				}
			}
			
			// 超出地图边界时移除
			if (enemy.position.x + enemy.hitboxWidth < 0.0F
					|| enemy.position.x > map.pixelWidth) {
                // Removed once fully past the left or right map edge; continue skips the vertical
                // check. Leaving through the bottom or the top removes it too.
                enemy.active = false;
                continue;
			}
			if (enemy.position.y + enemy.hitboxHeight < 0.0F
					|| enemy.position.y > map.pixelHeight) {
                enemy.active = false;
			}
		}
		
		// 更新boss
		if (entities.bossOffsetX != 0.0F) {
            // A non-zero bossOffsetX is the condition this class uses to update the boss, and
            // render uses the same condition to draw its health.
            entities.boss.update(player, map, entities, hudRenderer, camera, deltaTime);
		}
		
		// 更新HUD
        hudRenderer.update(player, entities, map, camera, deltaTime);
        // The camera is updated after the HUD, from the player's final position this frame.
        camera.update(player, map, deltaTime);
		
		// 卷轴关卡：玩家被屏幕边缘推动
		if (CameraController.mode == CameraController.modeScroll) {
			// In a right-scrolling level the screen's left edge (camera x minus 240) pushes the
			// player. With the camera at x 500, a player at x 250 is moved to 260 and then
			// collided against the map. If a wall keeps the player behind the edge, the player is
			// crushed: health drops to 0 and the camera mode is reset, which stops the scroll. The
			// right edge only clamps.
			if (map.scrollDirection == LevelMap.SCROLL_RIGHT) {
				float left = camera.camera.position.x - 240.0f;
				if (player.position.x < left) {
					player.position.x = left;

                    player.stopRolling();
                    player.mover.moveAndCollide(player, map, entities, camera, hudRenderer, 0);

					// 被挤在墙和屏幕边缘之间
					if (player.position.x < left) {
                        hudRenderer.health = 0;
                        hudRenderer.onHit(player, false);

                        CameraController.mode = 0;
					}
				} else if (player.position.x + player.width > 480.0F + left) {
					player.position.x = 480.0F + left - player.width;

                    player.stopRolling();
				}
			} else if (map.scrollDirection == LevelMap.SCROLL_LEFT) {
				// scrolling left: the right edge pushes
				float right = camera.camera.position.x + 240.0f;
				// Mirror case: the right edge (camera x plus 240) pushes, and direction DIR_LEFT
				// is passed to the collision step.
				if (player.position.x + player.width > right) {
					player.position.x = right - player.width;

                    player.stopRolling();
                    player.mover.moveAndCollide(player, map, entities, camera, hudRenderer, Player.DIR_LEFT);

					if (player.position.x + player.width > right) {
                        hudRenderer.health = 0;
                        hudRenderer.onHit(player, false);

                        CameraController.mode = 0;
					}
				} else if (player.position.x < right - 480.0f) {
					player.position.x = right - 480.0f;

                    player.stopRolling();
				}
			} else if (map.scrollDirection == LevelMap.SCROLL_UP) {
				// In an upward-scrolling level, falling below the screen's bottom edge is fatal.
				// The camera then snaps to the player and the scroll direction is cleared.
				float bottom = camera.camera.position.y - 160.0f;
				if (player.position.y < bottom) {
                    hudRenderer.health = 0;
                    hudRenderer.onHit(player, false);

                    camera.snapToTarget(player);
                    map.scrollDirection = 0;
				}
			}
		}
		
		// 关卡完成
		if (player.isShooting) {
            // completeLevel switches state to EXIT_LEVEL, so updateWorld stops running from the
            // next frame. A levelFailed flag raised in this same frame still replaces that state
            // below.
            completeLevel();
		}
		
		// 瀑布音效（距离越近音量越大）
		if (player.waterfallDistance < 364.0F && player.waterfallDistance != 0.0F) {
			// The volume steps up as the player nears the waterfall: 0.5 under 45 units, 0.1 less
			// for each further 45-unit band, and 0.05 from 225 up to 364. A distance of 100 gives
			// 0.3. Distance 0 and distances of 364 or more stop the sound.
			float volume = 0.05f;
			if (player.waterfallDistance < 45.0F) {
				volume = 0.5f;
			} else if (player.waterfallDistance < 90.0F) {
				volume = 0.4f;
			} else if (player.waterfallDistance < 135.0F) {
				volume = 0.3f;
			} else if (player.waterfallDistance < 180.0F) {
				volume = 0.2f;
			} else if (player.waterfallDistance < 225.0F) {
				volume = 0.1f;
			}
            music.playWaterfall(volume);
		} else {
            music.stopWaterfall();
		}

		// 关卡失败
		if (hudRenderer.levelFailed) {
            // Checked last, so it overrides any state set earlier in this frame.
            setState(GameState.LEVEL_FAILED);
		}
	}

	// 切换游戏状态并控制音乐
	private void setState(int newState) {
        // Only PAUSE_MENU, RESUME and EXIT_LEVEL touch the screen's music player. Callers that
        // quit or reload stop the global Audio.music themselves. RESUME lasts one render frame
        // before render switches to PLAYING.
        state = newState;
        if (newState == GameState.PAUSE_MENU) {
            music.pause();
        } else if (newState == GameState.RESUME) {
            music.resume();
        } else if (newState == GameState.EXIT_LEVEL) {
            music.stop();
		}
	}

    /**
     * 关卡完成处理函数
     * 处理星级判定、存档保存、金币统计
     */
    private void completeLevel() {

		// 1星：收集全部蛋
        if (hud.eggsInLevel == hud.eggs) {
            // resultOverlay.stars[i] records star number i + 1. The first star requires the
            // collected egg count to equal the level's egg count.
            resultOverlay.stars[0] = true;
		}
		// 2星
		if (hud.lettersFound[0] && hud.lettersFound[1] && hud.lettersFound[2] && hud.lettersFound[3]) {
            // The second star requires all four letters to be found.
            resultOverlay.stars[1] = true;
		}
		// 3星：击败所有可踩踏的敌人
        boolean enemyStar = true;
        // The third star is refused only by an enemy that is alive, stompable and undefeated.
        // Non-stompable enemies do not count, and a level with no enemies earns it.
        for (Enemy2 enemy : entities.enemies) {
			if (enemy.alive && enemy.stompable && !enemy.defeated) {
                enemyStar = false;
				break;
			}
		}
        if (enemyStar) {
            resultOverlay.stars[2] = true;
		}
		// 4星
		if (hud.hasGoldenEgg) {
            resultOverlay.stars[3] = true;
		}
		
		// 保存星级到进度
		if (resultOverlay.stars[0]) {
            // Each earned star is saved with its one-based number.
            Audio.progress.setStar(worldIndex, levelIndex, 1);
		}
		if (resultOverlay.stars[1]) {
            Audio.progress.setStar(worldIndex, levelIndex, 2);
		}
		if (resultOverlay.stars[2]) {
            Audio.progress.setStar(worldIndex, levelIndex, 3);
		}
		if (resultOverlay.stars[3]) {
            Audio.progress.setStar(worldIndex, levelIndex, 4);
		}
		
		// 彩蛋
		if (hud.hueyFound) {
            // Recorded per world, not per level.
            Audio.progress.setEasterEgg(worldIndex);
		}
		
        // finalTime is set on every completion, but the rank below is only recomputed when this
        // time is a new record.
        resultOverlay.finalTime = hud.elapsedTime;
		// 当前关卡最佳时间
        float bestTime = Audio.progress.getTime(worldIndex, levelIndex);
		// 更新最佳时间（当前时间更快或首次通关）
		if (hud.elapsedTime < bestTime || bestTime == 0.0F) {
            // Runs only for a first clear (a stored time of 0) or a faster one. rank is 1, 2 or 3
            // for gold, silver or bronze, and 0 when slower than the bronze time: with gold 25 and
            // silver 30, a time of 27.4 gives 2.
            resultOverlay.rank = 0;

            if (hud.elapsedTime <= hud.goldTime) {
                resultOverlay.rank = 1;
            } else if (hud.elapsedTime <= hud.silverTime) {
                resultOverlay.rank = 2;
            } else if (hud.elapsedTime <= hud.bronzeTime) {
                resultOverlay.rank = 3;
            }

            Audio.progress.setTime(worldIndex, levelIndex, resultOverlay.finalTime, resultOverlay.rank);
		}
		
		// 解锁下一关（索引最多到8）
		if (levelIndex < 8) {
            // Level indices go up to 8; clearing one below 8 unlocks the next.
            Audio.progress.unlockLevel(worldIndex, levelIndex + 1);
		}
		// 解锁本世界索引为10的关卡
		if (ResultOverlay.isWorldComplete(worldIndex)) {
            // Index 10 is unlocked when ResultOverlay reports the world complete.
            Audio.progress.unlockLevel(worldIndex, 10);
		}
		// 解锁下一世界
		if (levelIndex == 8 && worldIndex < 4) {
            // Clearing level index 8 in worlds 0 to 3 also unlocks the next world and its first
            // level.
            Audio.progress.unlockWorld(worldIndex + 1);
            Audio.progress.unlockLevel(worldIndex + 1, 0);
		}
		
        // 统计金币并保存
        int totalCoins = Audio.progress.getCoins();
        // The run's coins are added to the saved total, and progress is written to storage here,
        // before the results are recorded.
        Audio.progress.setCoins(totalCoins + this.hud.coins);
        Audio.progress.save();

        if (this.hud.timeTrialActive) {
            // A time-trial run records its time; otherwise the coins are recorded.
            Audio.results.recordTime(this.worldIndex, this.levelIndex, this.hud.elapsedTime);
        } else {
            Audio.results.recordCoins(this.worldIndex, this.levelIndex, this.hud.coins);
        }

		// Stops the screen's music and starts the darkening fade in render.
		setState(GameState.EXIT_LEVEL);
	}

    // ===============================
    // 资源销毁与窗口事件回调：
    // ===============================
    @Override public final void dispose() {
        // Releases everything this screen created, plus the map renderer's batch and the parallax
        // atlas held by the map.
        map.parallax.atlas.dispose();
        map.map.dispose();
        npcAtlas.dispose();
        hudAtlas.dispose();
        ingameAtlas.dispose();
        batch.dispose();
        music.dispose();
        font.dispose();
    }

    @Override public final void hide() {
        // Game.setScreen calls hide on the outgoing screen, so leaving this screen releases its
        // resources; it is not reusable afterwards.
        dispose();
    }

    @Override public final void pause() {
    }

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public final boolean touchCancelled(int x, int y, int pointer, int button) {
		// A cancelled touch is treated as a release, so its pointer slot is cleared and no control
		// stays pressed.
		return touchUp(x, y, pointer, button);
	}

	/**
	 * Keys are polled with Gdx.input.isKeyPressed in updateInput, so key events are reported
	 * unhandled.
	 */
	@Override
	public final boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public final void show() {
	}

	@Override
	public final void render(float deltaTime) {
		Pickup pickup;
		Effect effect;
		int minutes, secs, regionHeight, regionWidth;
		float seconds;

		// Blending is enabled so that tinted and translucent sprites (faded HUD buttons, effects,
		// overlays) mix with what is already drawn.
		Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// 淡入动画
		if (state == GameState.FADE_IN) {
			// The fade-in runs the player, objects, pickups, HUD and camera, but not enemies,
			// bullets, boss or input, so the scene settles while the player cannot act yet.
			player.update(map, entities, camera, hud, deltaTime);
			map.updateCamera(camera);

			for (Iterator<Actor2> i = entities.objects.iterator(); i.hasNext();) {
				Actor2 object = i.next();
				if (object.active) {
					object.update(player, map, entities, hud, camera, deltaTime);
				}
			}

			player.updateHitbox();

			if (player.isShooting) {
				player.hitBox.x += 12;
			}

			for (Iterator<Pickup> i = entities.pickups.iterator(); i.hasNext();) {
				pickup = i.next();
				if (pickup.active) {
					pickup.update(player, map, hud, deltaTime);
				}
			}
			
			hud.update(player, entities, map, camera, deltaTime);
			camera.update(player, map, deltaTime);

			// Brightness rises 0.02 per frame, reaching full after 50 frames. Only then does
			// scrolling start (for a direction above 0) and play begin.
			fadeAlpha += 0.02f;
			if (fadeAlpha >= 1.0F) {
				fadeAlpha = 1.0F;
				batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);

				if (map.scrollDirection > 0) {
					CameraController.startScrolling(map.scrollDirection);
				}
                this.setState(GameState.PLAYING);
			}

            batch.setProjectionMatrix(camera.camera.combined);
			// The batch colour works as a brightness multiplier here, so the scene comes up from
			// black.
			batch.setColor(fadeAlpha, fadeAlpha, fadeAlpha, 1.0F);

			// 背景层
            batch.begin();
            // Draw order: parallax background, map tiles, entities, map overlay, then snow with
            // the HUD camera. The map draws between batch blocks because it runs its own begin and
            // end.
            map.drawParallax(batch);
            batch.end();

            map.render();

            batch.begin();
            entities.draw(batch, player);
            batch.end();
			
            map.renderOverlay();

            batch.begin();
            // The projection is switched inside an open batch, and the batch flushes what was
            // already queued under the old matrix.
            batch.setProjectionMatrix(hud.camera.combined);
            hud.drawSnow(batch);
            batch.end();
		}
		
		// 游戏进行中
		else if (state == GameState.PLAYING) {
            // The world is updated before input is read, so controls captured this frame take
            // effect in the next frame's update.
            updateWorld(deltaTime);

            updateInput();
			
            batch.setProjectionMatrix(camera.camera.combined);
			
			// 背景层
            batch.begin();
            map.drawParallax(batch);
            batch.end();
			
            map.render();
			
            batch.begin();
            entities.draw(batch, player);
            batch.end();
            map.renderOverlay();
			
			// 绘制HUD
            batch.begin();
            batch.setProjectionMatrix(hud.camera.combined);
			
            HudRenderer hudRenderer = hud;
            hudRenderer.drawHealth(batch);
			
			// The power-drink icon and count appear only while the count is above zero.
			if (hudRenderer.powerdrinks > 0) {
                batch.draw(hudRenderer.hudRegions[HudRenderer.powerDrinkIndex], 140.0F, 280.0F, 32.0F, 32.0F);
                hudRenderer.drawNumber(batch, hudRenderer.powerdrinks, 160.0F, 280.0F);
			}

            hudRenderer.drawItemIcons(batch);
            hudRenderer.drawEggCounter(batch);
            hudRenderer.drawCoinCounter(batch);
            hudRenderer.drawGoldenEgg(batch);
            hudRenderer.drawSnow(batch);

			// 触摸控件
            batch.setColor(1.0F, 1.0F, 1.0F, hudRenderer.buttonAlpha);
            batch.draw(hudRenderer.hudRegions[HudRenderer.directionButtonIndex],
                    hudRenderer.controlLeftPos.x,
                    hudRenderer.controlLeftPos.y, 64.0F, 64.0F);
            batch.draw(hudRenderer.hudRegions[HudRenderer.directionButtonIndex],
                    hudRenderer.controlRightPos.x + 64.0F,
                    hudRenderer.controlRightPos.y, -64.0F, 64.0F);
            batch.draw(hudRenderer.hudRegions[HudRenderer.pauseButtonIndex], 208.0F, 0.0F, 64.0F, 64.0F);
            batch.draw(hudRenderer.hudRegions[HudRenderer.actionButtonIndex],
                    hudRenderer.controlActionPos.x,
                    hudRenderer.controlActionPos.y, 64.0F, 64.0F);
            batch.draw(hudRenderer.hudRegions[HudRenderer.jumpButtonIndex],
                    hudRenderer.controlJumpPos.x,
                    hudRenderer.controlJumpPos.y, 64.0F, 64.0F);
            batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			
			// 顶部计时器
			if (hudRenderer.timeTrialActive) {
				// Converts seconds to minutes, seconds and sixtieths. At 75.5 s, frames = 4530 %
				// 60 = 30, minutes 1 and secs 15, so "01:15:30" is drawn. Fields below 10 get a
				// leading 0 drawn 8 units to the left.
				int frames = (int) (hudRenderer.elapsedTime * 60.0F) % 60;
                seconds = hudRenderer.elapsedTime;
                minutes = (int) seconds / 60 % 60;
                secs = (int) seconds % 60;
				if (minutes > 60) {
					minutes = 60;
					secs = 0;
					frames = 0;
				}
				
				// 分:秒:帧
				if (minutes < 10) {
                    hudRenderer.drawNumber(batch, 0, 408.0F, 300.0F);
				}
                hudRenderer.drawNumber(batch, minutes, 416.0F, 300.0F);
                batch.draw(hudRenderer.numberRegions[11], 425.0F, 301.0F, 8.0F, 8.0F);
				if (secs < 10) {
                    hudRenderer.drawNumber(batch, 0, 432.0F, 300.0F);
				}
                hudRenderer.drawNumber(batch, secs, 440.0F, 300.0F);
                batch.draw(hudRenderer.numberRegions[11], 449.0F, 301.0F, 8.0F, 8.0F);
				if (frames < 10) {
                    hudRenderer.drawNumber(batch, 0, 456.0F, 300.0F);
				}
                hudRenderer.drawNumber(batch, frames, 464.0F, 300.0F);
				
				// 下一个可达的目标时间
                float target;
				// 金、银、铜
                if (hudRenderer.elapsedTime < hudRenderer.goldTime) {
                    // The target is the best medal still reachable: gold while under the gold
                    // time, then silver, then bronze. Its icon is drawn beside the timer; once the
                    // bronze time has passed, target is 0 and nothing is shown.
                    target = hudRenderer.goldTime;
                    batch.draw(hudRenderer.hudRegions[HudRenderer.goldCoinIndex], 456.0F, 278.0F, 17.0F, 17.0F);
                } else if (hudRenderer.elapsedTime < hudRenderer.silverTime) {
                    target = hudRenderer.silverTime;
                    batch.draw(hudRenderer.hudRegions[HudRenderer.silverCoinIndex], 456.0F, 278.0F, 17.0F, 17.0F);
                } else if (hudRenderer.elapsedTime < hudRenderer.bronzeTime) {
                    target = hudRenderer.bronzeTime;
                    batch.draw(hudRenderer.hudRegions[HudRenderer.bronzeCoinIndex], 456.0F, 278.0F, 17.0F, 17.0F);
				} else {
					target = 0.0F;
				}
				
				// The target is drawn as minutes and seconds under the running timer; a silver
				// target of 30 shows "00:30".
				if (target != 0.0F) {
					seconds = target;
					secs = (int) seconds % 60;
					minutes = (int) seconds / 60 % 60;
					
					if (minutes < 10) {
                        hudRenderer.drawNumber(batch, 0, 408.0F, 280.0F);
					}
                    hudRenderer.drawNumber(batch, minutes, 416.0F, 280.0F);
                    batch.draw(hudRenderer.numberRegions[11], 425.0F, 281.0F, 8.0F, 8.0F);
					if (secs < 10) {
                        hudRenderer.drawNumber(batch, 0, 432.0F, 280.0F);
					}
                    hudRenderer.drawNumber(batch, secs, 440.0F, 280.0F);
				}
			}
			
			// 绘制boss血量
			if (entities.bossOffsetX != 0.0F && entities.boss.isActive()) {
				// One ball per remaining boss health point, drawn right to left 20 units apart
				// from x 450, or from x 280 when the time-trial timer takes the right corner.
				int healthX = hudRenderer.timeTrialActive ? 280 : 450;
				int health = entities.boss.getHealth();
				for (int i = 0; i < health; i++) {
                    batch.draw(hudRenderer.hudRegions[HudRenderer.ballIndex], healthX, 285.0F, 16.0F, 16.0F);
					healthX -= 20;
				}
			}

        	// 在世界坐标中绘制粒子效果
            batch.setProjectionMatrix(camera.camera.combined);
			
            // Effects are drawn in world coordinates in the same batch. Drop, debris and spin
            // effects are drawn with their own alpha and rotation about their bottom-left corner;
            // the other types are plain. Flipped effects are drawn with a negative width.
            for (Iterator<Effect> i = hudRenderer.particles.iterator(); i.hasNext();) {
				effect = i.next();
				if (effect.active) {
                    effect.frame = effect.animation.getKeyFrame(effect.stateTime, true);
					if (effect.type != Effect.typeDrop
							&& effect.type != Effect.typeDebris
							&& effect.type != Effect.typeSpin) {
						if (effect.flipped) {
							batch.draw(effect.frame,
                                    effect.position.x + effect.width,
                                    effect.position.y, -effect.width, effect.height);
                        } else {
                            batch.draw(effect.frame, effect.position.x, effect.position.y, effect.width, effect.height);
                        }
					} else {
						// 带透明度和旋转的效果
                        TextureRegion region = effect.frame;
						regionWidth = effect.width;
                        regionHeight = effect.height;
						batch.setColor(1.0F, 1.0F, 1.0F, effect.alpha);

						if (effect.flipped) {
                            batch.draw(region, effect.position.x + regionWidth, effect.position.y, 0.0F, 0.0F, -regionWidth, regionHeight, 1.0f, 1.0f, effect.rotation);
                        } else {
                            batch.draw(region, effect.position.x, effect.position.y, 0.0F, 0.0F, regionWidth, regionHeight, 1.0f, 1.0f, effect.rotation);
                        }
						batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
					}
				}
			}
			
			batch.end();
		}
		
		// 暂停菜单
		else if (state == GameState.PAUSE_MENU) {

            // Anchoring the overlay at the camera's bottom-left corner makes the button offsets
            // below screen-relative, the same frame updateInput uses for hit tests.
            resultOverlay.elapsed += deltaTime;

            resultOverlay.position.x = camera.camera.position.x - 240.0f;
            resultOverlay.position.y = camera.camera.position.y - 160.0f;
			
            // Input is read before drawing, so a button held this frame is already drawn pressed.
            updateInput();

			// 以暗色绘制背景
            batch.setProjectionMatrix(camera.camera.combined);
            // Only the parallax background is drawn, at half brightness, behind the menu.
            batch.setColor(0.5F, 0.5F, 0.5F, 1.0F);
			
            batch.begin();
            map.drawParallax(batch);
            batch.end();
			
            batch.begin();
            batch.setProjectionMatrix(hud.camera.combined);
			
            HudRenderer hudRenderer = this.hud;
            Tile[] buttons = this.buttons;

            // 以完全显示的状态绘制HUD
            hudRenderer.hudLetterY = 280;
            hudRenderer.drawHealth(batch);
            hudRenderer.hudTimer = 1.0f;
            hudRenderer.blinkOn = true;
            hudRenderer.drawItemIcons(batch);
            hudRenderer.eggBarTimer = 1.0f;
            hudRenderer.eggBarX = 10;
            hudRenderer.drawEggCounter(batch);
            hudRenderer.coinBarTimer = 1.0f;
            hudRenderer.coinBarX = 10;
            hudRenderer.drawCoinCounter(batch);
            hudRenderer.goldenEggTimer = 1.0F;
            hudRenderer.drawGoldenEgg(batch);

			// 已击败敌人数 / 敌人总数
            batch.draw(hudRenderer.hudRegions[HudRenderer.enemiesTextIndex], 190.0F, 20.0F, 72.0F, 10.0F);
            hudRenderer.drawNumber(batch, hudRenderer.enemiesDefeated, 275.0F, 20.0F);
            batch.draw(hudRenderer.numberRegions[10], 285.0F, 20.0F, 10.0F, 10.0F);
            hudRenderer.drawNumber(batch, hudRenderer.enemiesInLevel, 302.0F, 20.0F);

            batch.end();
            batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			
			// 菜单按钮（按下时缩小）
            batch.begin();

            batch.setProjectionMatrix(camera.camera.combined);
			
            // Button images are key frame 0 of their animations. A pressed button is drawn 6 units
            // smaller, anchored at the same corner.
            resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BUTTON_1].getKeyFrame(0.0F, false);
			if (buttons[0].keyHeld || buttons[0].touchHeld) {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 145.0F,
						resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth() - 6,
                        resultOverlay.currentFrame.getRegionHeight() - 6);
			} else {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 145.0F,
                        resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth(),
                        resultOverlay.currentFrame.getRegionHeight());
			}
            resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BUTTON_2].getKeyFrame(0.0F, false);
			if (buttons[BUTTON_1].keyHeld || buttons[BUTTON_1].touchHeld) {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 217.0F,
                        resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth() - 6,
                        resultOverlay.currentFrame.getRegionHeight() - 6);
			} else {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 217.0F,
                        resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth(),
                        resultOverlay.currentFrame.getRegionHeight());
			}
            resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BUTTON_3].getKeyFrame(0.0F, false);
			if (buttons[BUTTON_2].keyHeld || buttons[BUTTON_2].touchHeld) {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 291.0F,
						resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth() - 6,
                        resultOverlay.currentFrame.getRegionHeight() - 6);
			} else {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 291.0F,
						resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth(),
                        resultOverlay.currentFrame.getRegionHeight());
			}
            batch.end();
		}
		
		// 关卡完成后画面逐渐变暗，然后显示结果
		else if (state == GameState.EXIT_LEVEL) {
            // The exit fade redraws the frozen world, without updates, with brightness falling
            // 0.01 per throttled step. From 1.0 it takes about 70 steps to reach 0.3, at which
            // point fadeAlpha is zeroed and the results screen begins.
            batch.setProjectionMatrix(camera.camera.combined);
            batch.setColor(fadeAlpha, fadeAlpha, fadeAlpha, 1.0F);
            batch.begin();
            map.drawParallax(batch);
            batch.end();
            map.render();
            batch.begin();
            entities.draw(batch, player);
            batch.end();
            map.renderOverlay();
			fadeTimer += deltaTime;
			if (fadeTimer > 0.008f) {
				fadeAlpha -= 0.01F;
				fadeTimer = 0.0F;
			}
			if (fadeAlpha <= 0.3F) {
				fadeAlpha = 0.0F;
				setState(GameState.RESULTS);
			}
		}
		
		// 关卡结果界面
		else if (state == GameState.RESULTS) {
			
			// 结果面板逐渐显现
			fadeTimer += deltaTime;
			// fadeAlpha rises from 0 toward 0.8 in 0.01 steps, as the panel's opacity. When a step
			// takes it past 0.8, the overlay moves to its first star stage.
			if (fadeTimer > 0.008f && fadeAlpha < 0.8F) {
				fadeAlpha += 0.01F;
				fadeTimer = 0.0F;
				
				if (fadeAlpha > 0.8F) {
                    resultOverlay.advance();
				}
			}

            camera.update(player, map, deltaTime);


            resultOverlay.elapsed += deltaTime;

            resultOverlay.position.x = camera.camera.position.x - 240.0f;
            resultOverlay.position.y = camera.camera.position.y - 160.0f;
			
			// 星星动画播完或该星未获得时进入下一阶段
			if (resultOverlay.stage > 0 && resultOverlay.stage < 5
					&& (resultOverlay.animations[ResultOverlay.ANIM_STAR].isAnimationFinished(resultOverlay.elapsed)
							|| !resultOverlay.stars[resultOverlay.stage - 1])) {
                // Stages 1 to 4 belong to stars 1 to 4. A stage ends when the star animation has
                // finished, or at once when that star was not earned.
                resultOverlay.advance();
			}
			
			// 最后阶段：按钮渐显，完成后才接受输入
			if (resultOverlay.stage == 5) {
				// At stage 5 the buttons fade in by 0.01 per frame, about 100 frames. Only after
				// full opacity is finished set, which enables the results-menu input.
				if (resultOverlay.buttonAlpha < 1.0f) {
					resultOverlay.buttonAlpha += 0.01f;
					if (resultOverlay.buttonAlpha > 1.0F) {
						resultOverlay.buttonAlpha = 1.0f;
					}
				} else {
                    resultOverlay.finished = true;
				}
			}
			
            updateInput();

            batch.setProjectionMatrix(camera.camera.combined);
            // The world is drawn at 0.3 brightness behind the panel, and the panel itself uses
            // fadeAlpha as its opacity.
            batch.setColor(0.3F, 0.3F, 0.3F, 1.0F);
			
            batch.begin();
            map.drawParallax(batch);
            batch.end();
			
            map.render();

            batch.begin();
            entities.draw(batch, player);
            batch.end();
			
            map.renderOverlay();
			
            batch.setColor(1.0F, 1.0F, 1.0F, fadeAlpha);
			
            batch.begin();

            Tile[] buttons = this.buttons;

            // 面板背景
            resultOverlay.currentFrame = resultOverlay.animations[0].getKeyFrame(0.0F, true);
            // The panel covers the middle 240 units of the 480-wide view at full height.
            batch.draw(resultOverlay.currentFrame,
                    resultOverlay.position.x + 120.0F,
					resultOverlay.position.y, 240.0F, 320.0F);

            // 3个空星
            resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_STAR].getKeyFrame(0.0F, false);
            // Empty slots use key frame 0 of the star animation; earned stars are drawn over them.
            batch.draw(resultOverlay.currentFrame,
                    resultOverlay.position.x + 170.0F, resultOverlay.position.y + 170.0F,
                    resultOverlay.currentFrame.getRegionWidth(), resultOverlay.currentFrame.getRegionHeight());
            batch.draw(resultOverlay.currentFrame,
                    resultOverlay.position.x + 225.0F, resultOverlay.position.y + 170.0F,
                    resultOverlay.currentFrame.getRegionWidth(), resultOverlay.currentFrame.getRegionHeight());
            batch.draw(resultOverlay.currentFrame,
                    resultOverlay.position.x + 280.0F, resultOverlay.position.y + 170.0F,
                    resultOverlay.currentFrame.getRegionWidth(), resultOverlay.currentFrame.getRegionHeight());

            // 第4星的空位
            resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_GOLDEN_EGG].getKeyFrame(0.0F, false);
            batch.draw(resultOverlay.currentFrame,
                    resultOverlay.position.x + 225.0F,
                    resultOverlay.position.y + 125.0F,
                    resultOverlay.currentFrame.getRegionWidth(),
                    resultOverlay.currentFrame.getRegionHeight());

            // 逐个播放已获得星星的动画
			if (resultOverlay.stage == 1) {
                // Each stage plays its own star's animation, while stars from earlier stages that
                // were earned are shown at the frame for time 3.0. Stage 4 plays the golden egg in
                // the fourth slot.
                resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_STAR].getKeyFrame(resultOverlay.elapsed, false);
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 170.0F, resultOverlay.position.y + 170.0F,
                        resultOverlay.currentFrame.getRegionWidth(),
                        resultOverlay.currentFrame.getRegionHeight());
            } else if (resultOverlay.stage == 2) {
                if (resultOverlay.stars[0]) {
                    resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_STAR].getKeyFrame(3.0F, false);
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 170.0F, resultOverlay.position.y + 170.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_STAR].getKeyFrame(resultOverlay.elapsed, false);
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 225.0F, resultOverlay.position.y + 170.0F,
                        resultOverlay.currentFrame.getRegionWidth(),
                        resultOverlay.currentFrame.getRegionHeight());
            } else if (resultOverlay.stage == 3) {
                if (resultOverlay.stars[0]) {
                    resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_STAR].getKeyFrame(3.0F, false);
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 170.0F, resultOverlay.position.y + 170.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                if (resultOverlay.stars[1]) {
                    resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_STAR].getKeyFrame(3.0F, false);
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 225.0F, resultOverlay.position.y + 170.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_STAR].getKeyFrame(resultOverlay.elapsed, false);
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 280.0F, resultOverlay.position.y + 170.0F,
                        resultOverlay.currentFrame.getRegionWidth(),
                        resultOverlay.currentFrame.getRegionHeight());
            } else if (resultOverlay.stage == 4) {
                resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_STAR].getKeyFrame(3.0F, false);

                if (resultOverlay.stars[0]) {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 170.0F,
                            resultOverlay.position.y + 170.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                if (resultOverlay.stars[1]) {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 225.0F,
                            resultOverlay.position.y + 170.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                if (resultOverlay.stars[2]) {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 280.0F,
                            resultOverlay.position.y + 170.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }

                if (resultOverlay.stars[3]) {
                    resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_GOLDEN_EGG].getKeyFrame(resultOverlay.elapsed, false);
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 225.0F, resultOverlay.position.y + 125.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
            }

			// 显示全部星星、按钮和通关时间
			if (resultOverlay.stage == 5) {
                resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_STAR].getKeyFrame(3.0F, false);
                if (resultOverlay.stars[0]) {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 170.0F,
                            resultOverlay.position.y + 170.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                if (resultOverlay.stars[1]) {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 225.0F,
                            resultOverlay.position.y + 170.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                if (resultOverlay.stars[2]) {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 280.0F,
                            resultOverlay.position.y + 170.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                if (resultOverlay.stars[3]) {
                    // The settled golden egg uses its frame at time 1.0.
                    resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_GOLDEN_EGG].getKeyFrame(1.0F, false);
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 225.0F,
                            resultOverlay.position.y + 125.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
							resultOverlay.currentFrame.getRegionHeight());
				}
                // Buttons fade in with buttonAlpha, which updateInput's gate also depends on.
                batch.setColor(1.0F, 1.0F, 1.0F, resultOverlay.buttonAlpha);
				// 按钮
                resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BUTTON_1].getKeyFrame(0.0F, false);
				if (buttons[BUTTON_3].keyHeld || buttons[BUTTON_3].touchHeld) {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 145.0F,
                            resultOverlay.position.y + 70.0F,
                            resultOverlay.currentFrame.getRegionWidth() - 6,
                            resultOverlay.currentFrame.getRegionHeight() - 6);
                } else {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 145.0F,
                            resultOverlay.position.y + 70.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BUTTON_2].getKeyFrame(0.0F, false);
				if (buttons[BUTTON_4].keyHeld || buttons[BUTTON_4].touchHeld) {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 217.0F,
                            resultOverlay.position.y + 70.0F,
                            resultOverlay.currentFrame.getRegionWidth() - 6,
                            resultOverlay.currentFrame.getRegionHeight() - 6);
                } else {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 217.0F,
                            resultOverlay.position.y + 70.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
                resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BUTTON_3].getKeyFrame(0.0F, false);
				if (buttons[BUTTON_5].keyHeld || buttons[BUTTON_5].touchHeld) {
                    batch.draw(resultOverlay.currentFrame,
							resultOverlay.position.x + 291.0F, resultOverlay.position.y + 70.0F,
                            resultOverlay.currentFrame.getRegionWidth() - 6,
                            resultOverlay.currentFrame.getRegionHeight() - 6);
                } else {
                    batch.draw(resultOverlay.currentFrame,
                            resultOverlay.position.x + 291.0F, resultOverlay.position.y + 70.0F,
                            resultOverlay.currentFrame.getRegionWidth(),
                            resultOverlay.currentFrame.getRegionHeight());
                }
				
				// 通关时间
				if (resultOverlay.finalTime != 0.0F) {
					// The same minutes:seconds:sixtieths format as the in-game timer, drawn near
					// the top of the panel. A finalTime of 0 draws no time and no medal.
					int frames = (int) (resultOverlay.finalTime * 60.0F) % 60;
					seconds = resultOverlay.finalTime;
					minutes = (int) seconds / 60 % 60;
					secs = (int) seconds % 60;
					if (minutes > 60) {
						minutes = 60;
						secs = 0;
						frames = 0;
					}
					
					// 分:秒:帧
					if (minutes < 10) {
                        resultOverlay.drawNumber(batch, 0,
                                resultOverlay.position.x + 480.0F - 278.0F,
                                resultOverlay.position.y + 320.0F - 100.0F);
					}

                    resultOverlay.drawNumber(batch, minutes,
                            resultOverlay.position.x + 480.0F - 270.0F,
                            resultOverlay.position.y + 320.0F - 100.0F);
                    batch.draw(resultOverlay.numberRegions[10],
                            resultOverlay.position.x + 480.0F - 261.0F,
                            resultOverlay.position.y + 320.0F - 99.0F,
                            8.0F, 8.0F);
					
					if (secs < 10) {
                        resultOverlay.drawNumber(batch, 0,
                                resultOverlay.position.x + 480.0F - 254.0F,
                                resultOverlay.position.y + 320.0F - 100.0F);
					}

					resultOverlay.drawNumber(batch, secs,
							resultOverlay.position.x + 480.0F - 246.0F,
                            resultOverlay.position.y + 320.0F - 100.0F);
                    batch.draw(resultOverlay.numberRegions[10],
							resultOverlay.position.x + 480.0F - 237.0F,
							resultOverlay.position.y + 320.0F - 99.0F, 8.0F, 8.0F);
					
					if (frames < 10) {
                        resultOverlay.drawNumber(batch, 0,
								resultOverlay.position.x + 480.0F - 230.0F,
								resultOverlay.position.y + 320.0F - 100.0F);
					}

					resultOverlay.drawNumber(batch, frames,
							resultOverlay.position.x + 480.0F - 222.0F,
                            resultOverlay.position.y + 320.0F - 100.0F);
					
					// 显示奖牌
					if (resultOverlay.rank == 1) {
                        // The medal follows the rank computed in completeLevel; rank 0 draws none.
                        resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_RANK_GOLD].getKeyFrame(0.0F,
								false);
                        batch.draw(resultOverlay.currentFrame, resultOverlay.position.x + 180.0F,
								resultOverlay.position.y + 217.0F, resultOverlay.currentFrame.getRegionWidth(),
								resultOverlay.currentFrame.getRegionHeight());
                    } else if (resultOverlay.rank == 2) {
                        resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_RANK_SILVER].getKeyFrame(
								0.0F, false);
                        batch.draw(resultOverlay.currentFrame, resultOverlay.position.x + 180.0F,
								resultOverlay.position.y + 217.0F, resultOverlay.currentFrame.getRegionWidth(),
								resultOverlay.currentFrame.getRegionHeight());
                    } else if (resultOverlay.rank == 3) {
                        resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_RANK_BRONZE].getKeyFrame(
								0.0F, false);
                        batch.draw(resultOverlay.currentFrame, resultOverlay.position.x + 180.0F,
								resultOverlay.position.y + 217.0F, resultOverlay.currentFrame.getRegionWidth(),
								resultOverlay.currentFrame.getRegionHeight());
					}
				}
			}
			
			batch.end();
		}
		
		// 关卡失败界面
		else if (state == GameState.LEVEL_FAILED) {


            // The failure screen keeps tracking the camera and reads input before drawing.
            resultOverlay.elapsed += deltaTime;

            resultOverlay.position.x = camera.camera.position.x - 240.0f;
            resultOverlay.position.y = camera.camera.position.y - 160.0f;

            updateInput();

            batch.setProjectionMatrix(camera.camera.combined);
            batch.setColor(0.5F, 0.5F, 0.5F, 1.0F);

            batch.begin();
            map.drawParallax(batch);
            batch.end();

            batch.begin();

            Tile[] buttons = this.buttons;

            // 不可用的按钮以暗色绘制
            resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BUTTON_3].getKeyFrame(0.0F, false);
            // The unusable third button is drawn first while the batch tint is still 0.5, so it
            // appears dimmed. The tint is then reset for the active buttons.
            batch.draw(resultOverlay.currentFrame,
                    resultOverlay.position.x + 291.0F, resultOverlay.position.y + 150.0F,
                    resultOverlay.currentFrame.getRegionWidth(),
                    resultOverlay.currentFrame.getRegionHeight());

            batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);

            resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BUTTON_1].getKeyFrame(0.0F, false);
            if (buttons[0].keyHeld || buttons[0].touchHeld) {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 145.0F,
                        resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth() - 6,
                        resultOverlay.currentFrame.getRegionHeight() - 6);
            } else {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 145.0F,
                        resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth(),
                        resultOverlay.currentFrame.getRegionHeight());
            }
            resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BUTTON_2].getKeyFrame(0.0F, false);
            if (buttons[BUTTON_1].keyHeld || buttons[BUTTON_1].touchHeld) {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 217.0F,
                        resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth() - 6,
                        resultOverlay.currentFrame.getRegionHeight() - 6);
            } else {
                batch.draw(resultOverlay.currentFrame,
                        resultOverlay.position.x + 217.0F,
                        resultOverlay.position.y + 150.0F,
                        resultOverlay.currentFrame.getRegionWidth(),
                        resultOverlay.currentFrame.getRegionHeight());
            }
            // 横幅标题
            resultOverlay.currentFrame = resultOverlay.animations[ResultOverlay.ANIM_BANNER].getKeyFrame(0.0F, false);
            // Banner over the failure menu.
            batch.draw(resultOverlay.currentFrame,
                    resultOverlay.position.x + 220.0F,
                    resultOverlay.position.y + 240.0F,
                    resultOverlay.currentFrame.getRegionWidth(),
                    resultOverlay.currentFrame.getRegionHeight());

            batch.end();
		}
		
		// 返回菜单
		else if (state == GameState.QUIT_TO_MENU) {
			// Replacing the screen makes Game call hide on this one, which disposes its resources.
			game.setScreen(new MenuScreen(game, MenuScreen.stateThree));
		}
		
		// 重新载入关卡（levelIndex 可能已自增为下一关）
		else if (state == GameState.LOAD_LEVEL) {
			// The new screen is built before this one is hidden, and its constructor registers
			// itself as the input processor.
			game.setScreen(new LevelScreen(game, worldIndex, levelIndex));
		}
		
		// 从暂停继续
		else if (state == GameState.RESUME) {
            // RESUME exists so that setState resumes the music; the next frame returns to normal
            // play.
            setState(GameState.PLAYING);
		}
		
		// 过场动画
		else if (state == GameState.CUTSCENE) {
			// Shown after the last level of world index 4 is continued.
			game.setScreen(new SceneScreen(game, 6));
		}
	}

    // ==========================
    // 视口改变回调
    // ==========================
	@Override
	public final void resize(int width, int height) {
        // Only the viewport's screen mapping changes; the camera stays where CameraController put
        // it.
        viewport.update(width, height);
	}

	@Override
	public final void resume() {

	}

    // ==========================
    // 触屏输入函数
    // ==========================
    @Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		// Pointers beyond the tracked count are ignored. The raw screen position is stored with z
		// = 1 to mark the pointer as down; updateInput converts it each frame.
		if (pointer < Vec3Cache.VECTOR_COUNT) {
            touchTracker.vectorsByIndex.get(pointer).x = x;
            touchTracker.vectorsByIndex.get(pointer).y = y;
            touchTracker.vectorsByIndex.get(pointer).z = 1.0F;
		}

		return true;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer < Vec3Cache.VECTOR_COUNT) {
            // Zeroing the slot, z included, makes updateInput skip it from the next frame.
            touchTracker.vectorsByIndex.get(pointer).x = 0.0f;
            touchTracker.vectorsByIndex.get(pointer).y = 0.0f;
            touchTracker.vectorsByIndex.get(pointer).z = 0.0f;
		}
		return true;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		// Dragging keeps the slot's position current, so sliding a finger between controls
		// switches the pressed control.
		if (pointer < Vec3Cache.VECTOR_COUNT) {
            touchTracker.vectorsByIndex.get(pointer).x = x;
            touchTracker.vectorsByIndex.get(pointer).y = y;
            touchTracker.vectorsByIndex.get(pointer).z = 1.0F;
		}
		return true;
	}
}
