/*
 * Loads a Tiled level with linear filtering, replaces tagged tiles in layers 0 to 2 with animated
 * tiles, and draws the tile layers along with a three-layer scrolling background. It also fills a
 * LevelEntities and the HUD totals from the Enemy, Object and Pickup object layers. The
 * constructor must run first, because it loads the map, builds the renderer and background, and
 * applies the animations. updateCamera passes the camera to the renderer and recomputes the
 * background positions and fade alphas. drawParallax uses the positions from the most recent
 * updateCamera call. getTileId and the cell-clearing methods share the currentLayer and
 * currentCell fields, and each call overwrites them.
 */
package unnamed;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public final class LevelMap
{
	/**
	 * The scroll codes 1, 2 and 3 are distinct. They are plain mutable statics, so any code can
	 * reassign them, and a comparison against scrollDirection only holds while the values stay
	 * distinct.
	 */
	public static int SCROLL_RIGHT = 1;
	public static int SCROLL_LEFT = 2;
	public static int SCROLL_UP = 3;

	/** The parallax background attached to the map. */
	BackgroundLayers parallax;

	/** The map. */
	TiledMap map;

	public int scrollDirection;

	/** The width of a tile. */
	public int tileWidth = 32;
	/** Half the side of a tile. */
	public int halfTile = 16;

	/** The width of the map in cells. */
	private int mapWidth;
	/** The height of the map in cells. */
	private int mapHeight;

	/** The width of the map in pixels. */
	public int pixelWidth;
	/** The height of the map in pixels. */
	public int pixelHeight;

	/** The renderer for the map. */
	TileLayerRenderer2 mapRenderer;

	/** The layer last looked up or edited. */
	TiledMapTileLayer currentLayer;

	/** The layers rendered by render(). */
	private int[] renderLayers = { 0, 1 };
	/** The layers that appear as overlays. */
	private int[] overlayLayers = { 2 };

	/** The cell last looked up. */
	private Cell currentCell;
	/** An empty cell. */
	Cell blankCell;

	/** The first fade opacity. */
	float firstAlpha = 1.0f;
	/** The second fade opacity. */
	float secondAlpha = 1.0f;

	/**
	 * Start and end of the scroll range. The constructor sets them to 0 and pixelWidth, so the
	 * default range spans the whole map width; setScrollLimits replaces both values.
	 */
	public int scrollX;
	public int scrollLimit;

	/**
	 * Read on each updateCamera call. While a flag is true, the matching alpha drops by 0.04 per
	 * call down to 0. Once it is false, the alpha climbs back by the same step to 1.
	 */
	boolean firstFadingOut;
	boolean secondFadingOut;

	/**
	 * Requires a map with at least three layers, where layers 0 to 2 are tile layers. The map also
	 * needs integer width and height properties and a tileset named world1.
	 */
	public LevelMap(String tmxName, int parallaxIndex)
	{
		// Linear filtering for both minification and magnification smooths the tile textures when
		// the camera draws them at a non-integer scale or position.
		TmxMapLoader.Parameters parameters = new TmxMapLoader.Parameters();
		parameters.textureMinFilter = TextureFilter.Linear;
		parameters.textureMagFilter = TextureFilter.Linear;

		map = new TmxMapLoader().load(tmxName, parameters);
		mapRenderer = new TileLayerRenderer2(map);
		blankCell = new Cell();

		// These properties give the size in cells. For example, 150 by 20 cells at 32 pixels a
		// tile gives pixelWidth 4800 and pixelHeight 640. Height also uses tileWidth, so tiles are
		// assumed to be square.
		mapWidth = map.getProperties().get("width", Integer.class);
		mapHeight = map.getProperties().get("height", Integer.class);

		pixelWidth = mapWidth * tileWidth;
		pixelHeight = mapHeight * tileWidth;

		// Fetching layers 0 to 2 by index throws if the map has fewer than three layers, so the
		// constructor fails before any animation is applied.
		map.getLayers().get(0).setOpacity(1.0f);
		map.getLayers().get(1).setOpacity(1.0f);
		map.getLayers().get(2).setOpacity(1.0f);

		scrollX = 0;
		scrollLimit = pixelWidth;

		// Each group is animated separately with its own frame time. For example, animation3
		// switches frames every 0.06 s, about 16.7 frames a second. These calls need the map
		// loaded above.
		applyAnimation("animation1", 0.25f);
		applyAnimation("animation2", 0.2f);
		applyAnimation("animation3", 0.06f);

		parallax = new BackgroundLayers(parallaxIndex);
	}

	/**
	 * Applies an animation to tiles in the first three layers of the map.
	 * @param animationName The animation to apply (the animation group).
	 * @param timePerFrame The amount of time to pause between frames (in seconds).
	 */
	private void applyAnimation(String animationName, float timePerFrame)
	{
		// getTileSet returns null for an unknown name, so the map must contain a tileset named
		// world1 or the loop below throws.
		TiledMapTileSet tileSet = map.getTileSets().getTileSet("world1");
		Array<StaticTiledMapTile> frames = new Array<StaticTiledMapTile>();

		for(TiledMapTile tile : tileSet)
		{
			// Collect the frames of this animation group in tileset order.
			if(tile.getProperties().get(animationName) != null)
			{
				// Each frame wraps only the texture region of a tagged tile. The animation
				// therefore cycles through the images of every tile tagged with the group, in the
				// order the tileset yields them.
				frames.add(new StaticTiledMapTile(tile.getTextureRegion()));
			}
		}

		// The casts throw if any of layers 0 to 2 is an object layer rather than a tile layer.
		TiledMapTileLayer topLayer = (TiledMapTileLayer)map.getLayers().get(0);
		TiledMapTileLayer middleLayer = (TiledMapTileLayer)map.getLayers().get(1);
		TiledMapTileLayer bottomLayer = (TiledMapTileLayer)map.getLayers().get(2);

		// Assign the frames to the tiles.
		for(int x = 0; x < topLayer.getWidth(); x++)
		{
			// The bounds come from layer 0 alone, so layers 1 and 2 are assumed to be at least as
			// large.
			for(int y = 0; y < topLayer.getHeight(); y++)
			{
				Cell cell = topLayer.getCell(x,y);

				// An empty cell is null and is skipped, while a non-null cell is assumed to hold a
				// tile. Each matching cell gets its own AnimatedTiledMapTile, though all of them
				// share the same frames array.
				if(cell != null && cell.getTile().getProperties().get(animationName) != null)
				{
					cell.setTile(new AnimatedTiledMapTile(timePerFrame, frames));
				}

				Cell cell2 = middleLayer.getCell(x,y);

				if(cell2 != null && cell2.getTile().getProperties().get(animationName) != null)
				{
					cell2.setTile(new AnimatedTiledMapTile(timePerFrame, frames));
				}

				Cell cell3 = bottomLayer.getCell(x,y);

				if(cell3 != null && cell3.getTile().getProperties().get(animationName) != null)
				{
					cell3.setTile(new AnimatedTiledMapTile(timePerFrame, frames));
				}
			}
		}
	}

	/**
	 * Returns the tile id for the tileset of the given level at the specified coordinates.
	 * The coordinates used are a map/grid coordinates (NOT pixel coordinates).
	 * @param xIndex The index (grid index, not pixel location) of the tile whose id is to be retrieved (from left to right).
	 * @param yIndex The index (grid index, not pixel locations) of the tile whose id is to be retrieved (from bottom to top).
	 * @param layerIndex Specifies which level's tileset is being searched.
	 * @return The tile id, or 0 if the cell is empty.
	 */
	public final int getTileId(int xIndex, int yIndex, int layerIndex)
	{
		// The lookup also leaves the layer and cell in currentLayer and currentCell, replacing
		// whatever an earlier lookup or edit stored there.
		currentLayer = (TiledMapTileLayer)map.getLayers().get(layerIndex);
		currentCell = currentLayer.getCell(xIndex, yIndex);
		
		// getCell yields null both for an empty cell and for indices outside the layer, so both
		// cases return 0.
		return currentCell != null ? currentCell.getTile().getId() : 0;
	}

	/**
	 * Renders the main map layers.
	 */
	public final void render()
	{
		// Only layers 0 and 1 are drawn by this call; layer 2 is drawn only by renderOverlay.
		mapRenderer.render(renderLayers);
	}
	
	/**
	 * Removes breakable blocks from the level layers.
	 * @param xIndex The x index to remove.
	 * @param yIndex The y index to remove.
	 */
	public final void clearBreakableCells(int xIndex, int yIndex)
	{
		// The collision layer cell is cleared unconditionally, whatever tile it held.
		currentLayer = (TiledMapTileLayer)map.getLayers().get(TileCollider.collisionLayer);
		currentLayer.setCell(xIndex, yIndex, null);
		
		// Each of layers 0 to 2 then loses its cell only if that cell's tile id is 204, and other
		// tiles at the same spot stay. If the collision layer is one of these three, its cell is
		// already null by now and reads as id 0.
		for(int i = 0; i < 3; i++)
		{
			if(getTileId(xIndex, yIndex, i) == 204)
			{
				currentLayer = (TiledMapTileLayer)map.getLayers().get(i);
				currentLayer.setCell(xIndex, yIndex, null);
			}
		}
	}
	
	/**
	 * Removes the cell at the given x and y indices for the given layer index.
	 * @param xIndex The x index of the cell.
	 * @param yIndex The y index of the cell.
	 * @param layerIndex The index of the layer to remove the cell from.
	 */
	public final void clearLayerCell(int xIndex, int yIndex, int layerIndex)
	{
		// setCell ignores indices outside the layer, so clearing an out-of-range cell does
		// nothing.
		currentLayer = (TiledMapTileLayer)map.getLayers().get(layerIndex);
		currentLayer.setCell(xIndex, yIndex, null);
	}

	/**
	 * Draws the parallax background.
	 * @param b The batch to use for drawing.
	 */
	public final void drawParallax(Batch b)
	{
		// Layer 1.
		b.draw(parallax.layers[0], parallax.position.x, parallax.position.y, parallax.width, parallax.height);
		// Each background layer is drawn three times side by side, at x, x + w and x + 2w, where
		// the shift by 1 doubles the width. With width 480 and position.x 635, the copies start at
		// 635, 1115 and 1595.
		b.draw(parallax.layers[0], parallax.width + parallax.position.x, parallax.position.y, parallax.width, parallax.height);
		b.draw(parallax.layers[0], (parallax.width << 1) + parallax.position.x, parallax.position.y, parallax.width, parallax.height);

		// Draw order is back to front: layers[0] first, then firstLayer over it, then secondLayer
		// on top. Each layer uses its own width and height.
		b.draw(parallax.layers[BackgroundLayers.firstLayer], parallax.firstLayerPosition.x, parallax.firstLayerPosition.y, parallax.firstLayerWidth, parallax.firstLayerHeight);
		b.draw(parallax.layers[BackgroundLayers.firstLayer], parallax.firstLayerWidth + parallax.firstLayerPosition.x, parallax.firstLayerPosition.y, parallax.firstLayerWidth, parallax.firstLayerHeight);
		b.draw(parallax.layers[BackgroundLayers.firstLayer], (parallax.firstLayerWidth << 1) + parallax.firstLayerPosition.x, parallax.firstLayerPosition.y, parallax.firstLayerWidth, parallax.firstLayerHeight);

		b.draw(parallax.layers[BackgroundLayers.secondLayer], parallax.secondLayerPosition.x, parallax.secondLayerPosition.y, parallax.secondLayerWidth, parallax.secondLayerHeight);
		b.draw(parallax.layers[BackgroundLayers.secondLayer], parallax.secondLayerWidth + parallax.secondLayerPosition.x, parallax.secondLayerPosition.y, parallax.secondLayerWidth, parallax.secondLayerHeight);
		b.draw(parallax.layers[BackgroundLayers.secondLayer], (parallax.secondLayerWidth << 1) + parallax.secondLayerPosition.x, parallax.secondLayerPosition.y, parallax.secondLayerWidth, parallax.secondLayerHeight);
	}

	/**
	 * Update the map on changes to the camera (position changes).
	 * @param cameraController The camera for the current level.
	 */
	public final void updateCamera(CameraController cameraController)
	{
		// The renderer takes this camera's view, so the next render and renderOverlay calls draw
		// the region the camera showed at this update.
		mapRenderer.setView(cameraController.camera);

		// All three background layers start from the point 240 left of and 160 below the camera
		// position. Each layer's horizontal scroll offset is then added separately.
		parallax.position.x = cameraController.camera.position.x - 240.0f;
		parallax.position.y = cameraController.camera.position.y - 160.0f;

		parallax.firstLayerPosition.set(parallax.position);
		parallax.secondLayerPosition.set(parallax.position);

		// Layer 1.
		parallax.scrollOffset = (int)cameraController.camera.position.x / 8;
		// The cast applies before the division, so camera x is truncated and then divided by 8 in
		// integer math. The remainder by the layer width is negated, which keeps the shift within
		// (-width, 0] for non-negative camera x. The three copies in drawParallax then cover the
		// view. For camera x 1000 and width 480: 1000 / 8 = 125, 125 % 480 = 125, offset -125.
		parallax.scrollOffset = 0 - (parallax.scrollOffset % parallax.width);
		parallax.position.x += parallax.scrollOffset;

		// Layer 2.
		parallax.scrollOffset = (int)cameraController.camera.position.x / 4;
		// Dividing by 4 here and by 2 for the next layer makes each later layer shift faster. At
		// camera x 1000, the raw shifts are 125, 250 and 500 pixels before the modulo.
		// scrollOffset is reused as scratch for each layer.
		parallax.scrollOffset = 0 - (parallax.scrollOffset % parallax.firstLayerWidth);
		parallax.firstLayerPosition.x += parallax.scrollOffset;

		// Layer 3.
		parallax.scrollOffset = (int)cameraController.camera.position.x / 2;
		parallax.scrollOffset = 0 - (parallax.scrollOffset % parallax.secondLayerWidth);
		parallax.secondLayerPosition.x += parallax.scrollOffset;

		// Fading uses a fixed step of 0.04 per call, so a full fade from 1 to 0 or back takes
		// about 25 calls. The value is clamped to the range 0 to 1.
		if(firstFadingOut)
		{
			firstAlpha -= 0.04f;

			if(firstAlpha < 0)
			{
				firstAlpha = 0;
			}
		}
		else
		{
			// The check against 1 stops the fade-in once full opacity is reached, and the clamp
			// leaves the value at exactly 1.
			if(firstAlpha < 1.0f)
			{
				firstAlpha += 0.04f;

				if(firstAlpha > 1.0f)
				{
					firstAlpha = 1.0f;
				}
			}
		}

		// Same rule for the second alpha, driven by its own flag independently of the first.
		if(secondFadingOut)
		{
			secondAlpha -= 0.04f;

			if(secondAlpha < 0)
			{
				secondAlpha = 0;
			}
		}
		else
		{
			if(secondAlpha < 1.0f)
			{
				secondAlpha += 0.04f;

				if(secondAlpha > 1.0f)
				{
					secondAlpha = 1.0f;
				}
			}
		}
	}

	/**
	 * Spawns the enemies from the Enemy layer.
	 * @param levelEntities The entity manager.  Used for spawning enemies.
	 */
	public final void spawnEnemies(LevelEntities levelEntities)
	{
		// get by name returns null if the map has no layer named Enemy, which makes this loop
		// throw. Every object in the layer must be a rectangle object, or the cast fails.
		for(MapObject obj : map.getLayers().get("Enemy").getObjects())
		{
			RectangleMapObject rmo = (RectangleMapObject)obj;
			Rectangle rect = rmo.getRectangle();
			String name = obj.getName();
			// Facing stays 0 unless the facing property is exactly left. Any other value,
			// including right, keeps 0.
			int facing = 0;

			MapProperties properties = obj.getProperties();
			String facingName = properties.get("facing", String.class);

			if(facingName != null)
			{
				if(facingName.equals("left"))
				{
					facing = Enemy2.DIR_LEFT;
				}
			}

			// Names are matched exactly and case-sensitively, and a name that matches no branch
			// spawns nothing. Every object needs a name, since equals is called on it.
			if(name.equals("dragonfly"))
			{
				// Patrolling enemies default to direction 0, which right also selects, and to 32
				// for both min and max. An unrecognised direction string keeps 0.
				int direction = 0;
				int min = 32;
				int max = 32;

				properties = obj.getProperties();
				String directionName = properties.get("direction", String.class);

				if(directionName != null)
				{
					if(directionName.equals("right"))
					{
						direction = 0;
					}
					else if(directionName.equals("left"))
					{
						direction = Enemy2.DIR_LEFT;
					}
					else if(directionName.equals("up"))
					{
						direction = Enemy2.DIR_UP;
					}
					else if(directionName.equals("down"))
					{
						direction = Enemy2.DIR_DOWN;
					}
				}

				String valueStr = properties.get("min", String.class);

				if(valueStr != null)
				{
					// Integer.parseInt throws NumberFormatException for a non-numeric value, which
					// stops the whole spawn pass partway through.
					min = Integer.parseInt(valueStr);
				}

				valueStr = properties.get("max", String.class);

				if(valueStr != null)
				{
					max = Integer.parseInt(valueStr);
				}

				// The dragonfly passes 0 where the other enemies pass an animation constant, and
				// spawnEnemiesAlt passes the same 0.
				levelEntities.spawnEnemy(0, rect.x, rect.y, true, facing, min, max, direction, Enemy2.BEH_PATROL);
			}
			else if(name.equals("dragonflyidle"))
			{
				levelEntities.spawnGroundEnemy(0, rect.x, rect.y, true, true, facing, 0, 0, 0);
			}
			else if(name.equals("snail"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.jungleSnailAnim, rect.x, rect.y, true, true, facing, 0, 0, Enemy2.BEH_WALK);
			}
			else if(name.equals("tiki"))
			{
				// Behaviour codes go in as trailing arguments. tiki and tikishaman list walking
				// and then attacking, while snail and hedgehog list only walking.
				levelEntities.spawnGroundEnemy(LevelEntities.jungleTikiAnim, rect.x, rect.y, true, true, facing, LevelEntities.spearBulletAnim, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("piratefish"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.pirateFishAnim, rect.x, rect.y, true, true, facing, 0, 0, Enemy2.BEH_PROJECTILE);
			}
			else if(name.equals("hedgehog"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.hedgehogAnim, rect.x, rect.y, true, true, facing, 0, 0, Enemy2.BEH_WALK);
			}
			else if(name.equals("totem1"))
			{
				// The three totems differ only in animation. Each is created with 4 and a
				// trigger-ahead then attack sequence.
				levelEntities.spawnGroundEnemy(LevelEntities.totem1Anim, rect.x, rect.y, false, false, facing, 0, 4, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("totem2"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.totem2Anim, rect.x, rect.y, false, false, facing, 0, 4, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("totem3"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.totem3Anim, rect.x, rect.y, false, false, facing, 0, 4, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("blowfish"))
			{
				levelEntities.spawnEnemyShooting(LevelEntities.blowfishAnim, rect.x, rect.y, false, true, facing, LevelEntities.blowfishBulletAnim, 0, HudRenderer.blowfishAnimIndex, false, 0, Enemy2.BEH_BLOWFISH, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_BURST);
			}
			else if(name.equals("spike"))
			{
				// The spike reads its depth from the value property and defaults to 160. The squid
				// below reads its loop count from the same property name and defaults to 3.
				int spikeDepth = 160;

				String valueStr = properties.get("value", String.class);
	
				if(valueStr != null)
				{
					spikeDepth = Integer.parseInt(valueStr);
				}

				levelEntities.spawnEnemyShooting(LevelEntities.spikeAnim, rect.x, rect.y, false, true, facing, 0, 0, HudRenderer.spikeAnimIndex, false, spikeDepth, Enemy2.BEH_TRIGGER_BELOW, Enemy2.BEH_ATTACK_WALK, Enemy2.BEH_CRUSH, Enemy2.BEH_BURST);
			}
			else if(name.equals("squid"))
			{
				int loopCount = 3;

				String valueStr = properties.get("value", String.class);
	
				if(valueStr != null)
				{
					loopCount = Integer.parseInt(valueStr);
				}

				levelEntities.spawnEnemyShooting(LevelEntities.squidAnim, rect.x, rect.y, true, true, facing, 0, 0, 0, false, loopCount, Enemy2.BEH_WAIT_LOOPS, Enemy2.BEH_LEAP, Enemy2.BEH_ATTACK_WALK, Enemy2.BEH_FALL_BACK, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("plant"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.plantAnim, rect.x, rect.y, false, false, facing, LevelEntities.greenSlimeBulletAnim, 13, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("seashell"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.seashellAnim, rect.x, rect.y, false, false, facing, LevelEntities.pearlBulletAnim, 2, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("tikishaman"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.tikiShamanAnim, rect.x, rect.y, true, true, facing, 0, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("mineidle"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.mineAnim, rect.x, rect.y, true, false, facing, 0, 0, 0);
			}
			else if(name.equals("mine"))
			{
				// Repeats the dragonfly's direction, min and max parsing with the same defaults.
				// Only the animation and the fourth argument, false instead of true, differ in the
				// spawn call.
				int direction = 0;
				int min = 32;
				int max = 32;

				properties = obj.getProperties();
				String directionName = properties.get("direction", String.class);

				if(directionName != null)
				{
					if(directionName.equals("right"))
					{
						direction = 0;
					}
					else if(directionName.equals("left"))
					{
						direction = Enemy2.DIR_LEFT;
					}
					else if(directionName.equals("up"))
					{
						direction = Enemy2.DIR_UP;
					}
					else if(directionName.equals("down"))
					{
						direction = Enemy2.DIR_DOWN;
					}
				}

				String valueStr = properties.get("min", String.class);

				if(valueStr != null)
				{
					min = Integer.parseInt(valueStr);
				}

				valueStr = properties.get("max", String.class);

				if(valueStr != null)
				{
					max = Integer.parseInt(valueStr);
				}

				levelEntities.spawnEnemy(LevelEntities.mineAnim, rect.x, rect.y, false, facing, min, max, direction, Enemy2.BEH_PATROL);
			}
			else if(name.equals("smallbox"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.enemyBoxAnim, rect.x, rect.y, true, false, facing, 0, 0, Enemy2.BEH_TRACK);
			}
			else if(name.equals("boss"))
			{
				// These two steps put bossOffsetX 256 left of the object: for rect.x 3000 it
				// becomes 3000 - 192 - 64 = 2744. The boss itself is placed at the rectangle's own
				// corner.
				levelEntities.bossOffsetX = rect.x - 192.0f;
				levelEntities.bossOffsetX -= 64.0f;
				levelEntities.boss.setPosition(rect.x, rect.y);
			}
		}
	}

	/**
	 * Spawns the world object entities from the Object layer.
	 * Treasure objects also add their pickups to the entity manager.
	 * @param levelEntities The entity manager.  Used for spawning objects.
	 * @param hudRenderer The renderer whose coin and egg totals are increased by the treasure contents.
	 */
	public final void spawnObjects(LevelEntities levelEntities, HudRenderer hudRenderer)
	{
		boolean skip;
		boolean facing;
		// Kept from the previous object when the name is not recognised.
		int index = 0;
		int pickupType;
		int count;
		int direction;
		int min;
		int max;
		float x;
		float y;

		// The map must have a layer named Object whose objects are all rectangle objects, as in
		// spawnEnemies.
		for(MapObject obj : map.getLayers().get("Object").getObjects())
		{
			RectangleMapObject rmo = (RectangleMapObject)obj;
			Rectangle rect = rmo.getRectangle();
			String name = obj.getName();

			// Every value except index is reset for each object, so any property not read for this
			// object is passed to spawnObject as 0 or false.
			skip = false;
			facing = false;
			pickupType = 0;
			count = 0;
			direction = 0;
			min = 0;
			max = 0;

			// A treasure spawns its pickups directly and still reaches the final spawnObject call,
			// with index 0 and its pickupType and count.
			if(name.equals("treasure"))
			{
				index = 0;

				MapProperties properties = obj.getProperties();
				String indexName = properties.get("pickuptype", String.class);

				if(indexName != null)
				{
					// A pickuptype of coin, a missing one, or an unrecognised one all leave
					// pickupType at 0.
					if(indexName.equals("coin"))
					{
						pickupType = 0;
					}
					else if(indexName.equals("egg"))
					{
						pickupType = LevelEntities.eggAnim;
					}
					else if(indexName.equals("fruit"))
					{
						pickupType = LevelEntities.fruitAnim;
					}
				}

				String countName = properties.get("numofpickups", String.class);

				if(countName != null)
				{
					// Without numofpickups, count stays 0, so no pickups are added and the HUD
					// totals are unchanged.
					count = Integer.parseInt(countName);
				}

				x = rect.x;
				y = rect.y;

				// All pickups start at the same point, so a count of 5 stacks five Pickup objects
				// at the rectangle's corner. They pass false as the last argument, whereas
				// spawnPickups passes true.
				for(int i = 0; i < count; i++)
				{
					levelEntities.pickups.add(new Pickup(levelEntities.pickupAnimations[pickupType], pickupType, x, y, false));
				}

				// Only coins and eggs raise the HUD totals; fruit pickups are added without being
				// counted.
				if(pickupType == 0)
				{
					hudRenderer.coinsInLevel += count;
				}
				else if(pickupType == LevelEntities.eggAnim)
				{
					hudRenderer.eggsInLevel += count;
				}
			}
			else if(name.equals("moving"))
			{
				// Moving platforms use the Player direction constants. Unlike the enemy parsing,
				// their min and max default to 0.
				MapProperties properties = obj.getProperties();
				String directionName = properties.get("direction", String.class);

				if(directionName != null)
				{
					if(directionName.equals("right"))
					{
						direction = 0;
					}
					else if(directionName.equals("left"))
					{
						direction = Player.DIR_LEFT;
					}
					else if(directionName.equals("up"))
					{
						direction = Player.DIR_UP;
					}
					else if(directionName.equals("down"))
					{
						direction = Player.DIR_DOWN;
					}
				}

				String valueStr = properties.get("min", String.class);

				if(valueStr != null)
				{
					min = Integer.parseInt(valueStr);
				}

				valueStr = properties.get("max", String.class);

				if(valueStr != null)
				{
					max = Integer.parseInt(valueStr);
				}

				index = LevelEntities.movingAnim;
			}
			else if(name.equals("trampoline"))
			{
				// A trampoline without a velocity property gets 18, which is passed to spawnObject
				// as max.
				max = 18;

				MapProperties properties = obj.getProperties();
				String valueStr = properties.get("velocity", String.class);

				if(valueStr != null)
				{
					max = Integer.parseInt(valueStr);
				}

				index = LevelEntities.trampolineAnim;
			}
			else if(name.equals("checkpoint"))
			{
				index = LevelEntities.checkpointOnAnim;
				// The checkpoint size is fixed at 44 by 64 regardless of the size drawn in the
				// map, and spawnObject receives this new size.
				rect.width = 44.0f;
				rect.height = 64.0f;
			}
			else if(name.equals("platformshake"))
			{
				index = LevelEntities.shakingPlatformAnim;
			}
			else if(name.equals("switchred"))
			{
				MapProperties properties = obj.getProperties();
				String facingName = properties.get("facing", String.class);

				// All three switch colours read facing the same way: only left sets it to true.
				if(facingName != null)
				{
					if(facingName.equals("left"))
					{
						facing = true;
					}
				}

				index = LevelEntities.switchOnRedAnim;
			}
			else if(name.equals("switchredbox"))
			{
				index = LevelEntities.redBoxAnim;
			}
			else if(name.equals("switchredboxoff"))
			{
				index = LevelEntities.redBoxOffAnim;
			}
			else if(name.equals("switchgreen"))
			{
				MapProperties properties = obj.getProperties();
				String facingName = properties.get("facing", String.class);

				if(facingName != null)
				{
					if(facingName.equals("left"))
					{
						facing = true;
					}
				}

				index = LevelEntities.switchOnGreenAnim;
			}
			else if(name.equals("switchgreenbox"))
			{
				index = LevelEntities.greenBoxAnim;
			}
			else if(name.equals("switchgreenboxoff"))
			{
				index = LevelEntities.greenBoxOffAnim;
			}
			else if(name.equals("switchblue"))
			{
				MapProperties properties = obj.getProperties();
				String facingName = properties.get("facing", String.class);

				if(facingName != null)
				{
					if(facingName.equals("left"))
					{
						facing = true;
					}
				}

				index = LevelEntities.switchOnBlueAnim;
			}
			else if(name.equals("switchbluebox"))
			{
				index = LevelEntities.blueBoxAnim;
			}
			else if(name.equals("switchblueboxoff"))
			{
				index = LevelEntities.blueBoxOffAnim;
			}
			else if(name.equals("beltright"))
			{
				// A belt spawns its own pieces, so skip stops the generic spawnObject call at the
				// end.
				skip = true;

				// The belt is cut into 32-pixel pieces: a left cap, the middles and a right cap.
				// For width 128, times is 3 and end is start + 96, so pieces go at start, start +
				// 32, start + 64 and start + 96. For width 32 or 64, times is 0 or 1, the loop is
				// skipped, and only the two caps are spawned, the right one at start + 32.
				int times = (int)rect.width / 32;
				times--;

				// start truncates rect.x, so the middle and right pieces sit on whole pixels while
				// the left cap uses rect.x as given.
				int start = (int)rect.x;
				int end = start + (times << 5);
				x = start;

				levelEntities.spawnObject(LevelEntities.beltLeftAnim, rect.x, rect.y, 32, 32, 0, 0, 0, 0, 0, false);

				x += 32;

				for(; x < end; x += 32)
				{
					levelEntities.spawnObject(LevelEntities.beltMiddleAnim, x, rect.y, 32, 32, 0, 0, 0, 0, 0, false);
				}

				levelEntities.spawnObject(LevelEntities.beltRightAnim, x, rect.y, 32, 32, 0, 0, 0, 0, 0, false);
			}
			else if(name.equals("beltleft"))
			{
				// Same layout as beltright, using the reverse animations.
				skip = true;

				int times = (int)rect.width / 32;
				times--;

				int start = (int)rect.x;
				int end = start + (times << 5);
				x = start;

				levelEntities.spawnObject(LevelEntities.beltLeftReverseAnim, rect.x, rect.y, 32, 32, 0, 0, 0, 0, 0, false);

				x += 32;

				for(; x < end; x += 32)
				{
					levelEntities.spawnObject(LevelEntities.beltMiddleReverseAnim, x, rect.y, 32, 32, 0, 0, 0, 0, 0, false);
				}

				levelEntities.spawnObject(LevelEntities.beltRightReverseAnim, x, rect.y, 32, 32, 0, 0, 0, 0, 0, false);
			}
			else if(name.equals("platformdistance"))
			{
				MapProperties properties = obj.getProperties();
				String valueStr = properties.get("max", String.class);

				if(valueStr != null)
				{
					max = Integer.parseInt(valueStr);
				}

				index = LevelEntities.distancePlatformAnim;
				// The distance platform always gets DIR_UP and reads only max, which defaults to
				// 0.
				direction = Player.DIR_UP;
			}
			else if(name.equals("waterfall"))
			{
				index = LevelEntities.waterfallAnim;
			}

			if(!skip)
			{
				levelEntities.spawnObject(index, rect.x, rect.y, (int)rect.width, (int)rect.height, pickupType, count, direction, min, max, facing);
			}
		}
	}

	/**
	 * Spawns the collectable pickups from the Pickup layer.
	 * @param levelEntities The entity manager.  Used for spawning pickups.
	 * @param hudRenderer The renderer for drawing screen attributes.  Its coin and egg totals are increased.
	 * @param isArcade Whether the hourglass and freeze pickups are spawned.
	 */
	public final void spawnPickups(LevelEntities levelEntities, HudRenderer hudRenderer, boolean isArcade)
	{
		// index persists across loop iterations. An unrecognised name reuses the previous object's
		// pickup index, and if that index was -1 the object is skipped.
		int index = 0;

		for(MapObject obj : map.getLayers().get("Pickup").getObjects())
		{
			RectangleMapObject rmo = (RectangleMapObject)obj;
			Rectangle rect = rmo.getRectangle();
			String name = obj.getName();
			float x = 0;
			float y = 0;

			if(name.equals("coin"))
			{
				// Only coins and eggs add to the HUD totals, as in the treasure branch of
				// spawnObjects.
				index = 0;
				hudRenderer.coinsInLevel++;
			}
			else if(name.equals("egg"))
			{
				index = LevelEntities.eggAnim;
				hudRenderer.eggsInLevel++;
			}
			else if(name.equals("fruit"))
			{
				index = LevelEntities.fruitAnim;
			}
			else if(name.equals("letterh"))
			{
				index = LevelEntities.letterHAnim;
			}
			else if(name.equals("letteru"))
			{
				index = LevelEntities.letterUAnim;
			}
			else if(name.equals("lettere"))
			{
				index = LevelEntities.letterEAnim;
			}
			else if(name.equals("lettery"))
			{
				index = LevelEntities.letterYAnim;
			}
			else if(name.equals("goldenegg"))
			{
				index = LevelEntities.goldenEggAnim;
			}
			else if(name.equals("powerdrink"))
			{
				index = LevelEntities.powerDrinkAnim;
			}
			else if(name.equals("box"))
			{
				index = LevelEntities.boxPickupAnim;
			}
			else if(name.equals("hourglass"))
			{
				index = LevelEntities.hourglassAnim;

				// Outside arcade mode, the hourglass and freeze pickups map to -1 and are not
				// created.
				if(!isArcade)
				{
					index = -1;
				}
			}
			else if(name.equals("huey"))
			{
				index = LevelEntities.hueyAnim;
			}
			else if(name.equals("freeze"))
			{
				index = LevelEntities.timerAnim;

				if(!isArcade)
				{
					index = -1;
				}
			}

			if(index != -1)
			{
				x = rect.x;
				y = rect.y;

				// index serves both as the slot in pickupAnimations and as the pickup type.
				levelEntities.pickups.add(new Pickup(levelEntities.pickupAnimations[index], index, x, y, true));
			}
		}
	}

	/**
	 * Render the overlay layers.
	 */
	public final void renderOverlay()
	{
		// Draws only layer 2, passing this map along with the layer list.
		mapRenderer.drawVisibleLayers(overlayLayers, this);
	}

	/**
	 * Sets the scroller values for the level.
	 * @param x The start position.
	 * @param limit The end position.
	 */
	public final void setScrollLimits(int x, int limit)
	{
		// No check ties these values to the map size; the constructor defaults are 0 and
		// pixelWidth.
		scrollX = x;
		scrollLimit = limit;
	}

	/**
	 * Spawns the enemies from the Enemy layer using the alternate enemy set.
	 * @param levelEntities The entity manager.  Used for spawning enemies.
	 */
	public final void spawnEnemiesAlt(LevelEntities levelEntities)
	{
		// Same parsing and defaults as spawnEnemies, but with alternate animations for most names.
		// This method adds spears, and a smallbox object spawns nothing here.
		for(MapObject obj : map.getLayers().get("Enemy").getObjects())
		{
			RectangleMapObject rmo = (RectangleMapObject)obj;
			Rectangle rect = rmo.getRectangle();
			String name = obj.getName();
			int facing = 0;

			MapProperties properties = obj.getProperties();
			String facingName = properties.get("facing", String.class);

			if(facingName != null)
			{
				if(facingName.equals("left"))
				{
					facing = Enemy2.DIR_LEFT;
				}
			}

			if(name.equals("dragonfly"))
			{
				int direction = 0;
				int min = 32;
				int max = 32;

				properties = obj.getProperties();
				String directionName = properties.get("direction", String.class);

				if(directionName != null)
				{
					if(directionName.equals("right"))
					{
						direction = 0;
					}
					else if(directionName.equals("left"))
					{
						direction = Enemy2.DIR_LEFT;
					}
					else if(directionName.equals("up"))
					{
						direction = Enemy2.DIR_UP;
					}
					else if(directionName.equals("down"))
					{
						direction = Enemy2.DIR_DOWN;
					}
				}

				String valueStr = properties.get("min", String.class);

				if(valueStr != null)
				{
					min = Integer.parseInt(valueStr);
				}

				valueStr = properties.get("max", String.class);

				if(valueStr != null)
				{
					max = Integer.parseInt(valueStr);
				}

				levelEntities.spawnEnemy(0, rect.x, rect.y, true, facing, min, max, direction, Enemy2.BEH_PATROL);
			}
			else if(name.equals("dragonflyidle"))
			{
				levelEntities.spawnGroundEnemy(0, rect.x, rect.y, true, true, facing, 0, 0, 0);
			}
			else if(name.equals("snail"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altSnailAnim, rect.x, rect.y, true, true, facing, 0, 0, Enemy2.BEH_WALK);
			}
			else if(name.equals("tiki"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altTikiAnim, rect.x, rect.y, true, true, facing, LevelEntities.spearBulletAnim, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("piratefish"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altPirateFishAnim, rect.x, rect.y, true, true, facing, 0, 0, Enemy2.BEH_PROJECTILE);
			}
			else if(name.equals("hedgehog"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altHedgehogAnim, rect.x, rect.y, true, true, facing, 0, 0, Enemy2.BEH_WALK);
			}
			else if(name.equals("totem1"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altTotem1Anim, rect.x, rect.y, false, false, facing, 0, 4, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("totem2"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altTotem2Anim, rect.x, rect.y, false, false, facing, 0, 4, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("totem3"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altTotem3Anim, rect.x, rect.y, false, false, facing, 0, 4, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("blowfish"))
			{
				levelEntities.spawnEnemyShooting(LevelEntities.altBlowfishAnim, rect.x, rect.y, false, true, facing, LevelEntities.blowfishBulletAnim, 0, HudRenderer.blowfishAnimIndex, false, 0, Enemy2.BEH_BLOWFISH, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_BURST);
			}
			else if(name.equals("spike"))
			{
				int spikeDepth = 160;

				String valueStr = properties.get("value", String.class);
	
				if(valueStr != null)
				{
					spikeDepth = Integer.parseInt(valueStr);
				}

				levelEntities.spawnEnemyShooting(LevelEntities.altSpikeAnim, rect.x, rect.y, false, true, facing, 0, 0, HudRenderer.spikeAnimIndex, false, spikeDepth, Enemy2.BEH_TRIGGER_BELOW, Enemy2.BEH_ATTACK_WALK, Enemy2.BEH_CRUSH, Enemy2.BEH_BURST);
			}
			else if(name.equals("squid"))
			{
				int loopCount = 3;

				String valueStr = properties.get("value", String.class);

				if(valueStr != null)
				{
					loopCount = Integer.parseInt(valueStr);
				}

				levelEntities.spawnEnemyShooting(LevelEntities.altSquidAnim, rect.x, rect.y, true, true, facing, 0, 0, 0, false, loopCount, Enemy2.BEH_WAIT_LOOPS, Enemy2.BEH_LEAP, Enemy2.BEH_ATTACK_WALK, Enemy2.BEH_FALL_BACK, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("plant"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altPlantAnim, rect.x, rect.y, false, false, facing, LevelEntities.greenSlimeBulletAnim, 13, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("seashell"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altSeashellAnim, rect.x, rect.y, false, false, facing, LevelEntities.pearlBulletAnim, 2, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("tikishaman"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altTikiShamanAnim, rect.x, rect.y, true, true, facing, 0, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
			}
			else if(name.equals("mine"))
			{
				int direction = 0;
				int min = 32;
				int max = 32;

				properties = obj.getProperties();
				String directionName = properties.get("direction", String.class);

				if(directionName != null)
				{
					if(directionName.equals("right"))
					{
						direction = 0;
					}
					else if(directionName.equals("left"))
					{
						direction = Enemy2.DIR_LEFT;
					}
					else if(directionName.equals("up"))
					{
						direction = Enemy2.DIR_UP;
					}
					else if(directionName.equals("down"))
					{
						direction = Enemy2.DIR_DOWN;
					}
				}

				String valueStr = properties.get("min", String.class);

				if(valueStr != null)
				{
					min = Integer.parseInt(valueStr);
				}

				valueStr = properties.get("max", String.class);

				if(valueStr != null)
				{
					max = Integer.parseInt(valueStr);
				}

				levelEntities.spawnEnemy(LevelEntities.altMineAnim, rect.x, rect.y, false, facing, min, max, direction, Enemy2.BEH_PATROL);
			}
			else if(name.equals("mineidle"))
			{
				levelEntities.spawnGroundEnemy(LevelEntities.altMineAnim, rect.x, rect.y, true, false, facing, 0, 0, 0);
			}
			else if(name.equals("spears"))
			{
				// Spears default to no initial delay, no delay and the upward direction. Only up
				// or down is recognised, and any other direction keeps up.
				int initialDelay = 0;
				int delay = 0;
				int direction = Enemy2.DIR_UP;

				String valueStr = properties.get("initialdelay", String.class);
	
				if(valueStr != null)
				{
					initialDelay = Integer.parseInt(valueStr);
				}

				valueStr = properties.get("delay", String.class);

				if(valueStr != null)
				{
					delay = Integer.parseInt(valueStr);
				}
				
				valueStr = properties.get("direction", String.class);
				
				if(valueStr != null)
				{
					if(valueStr.equals("up"))
					{
						direction = Enemy2.DIR_UP;
					}
					else if(valueStr.equals("down"))
					{
						direction = Enemy2.DIR_DOWN;
					}
				}
				
				// The direction selects the up or down spear animation and is also passed along in
				// the spawn call.
				if(direction == Enemy2.DIR_UP)
				{
					levelEntities.spawnEnemyShooting(LevelEntities.spearUpAnim, rect.x, rect.y, false, true, facing, 0, delay, direction, false, initialDelay, Enemy2.BEH_UP_DOWN);
				}
				else
				{
					levelEntities.spawnEnemyShooting(LevelEntities.spearDownAnim, rect.x, rect.y, false, true, facing, 0, delay, direction, false, initialDelay, Enemy2.BEH_UP_DOWN);
				}
			}
			else if(name.equals("boss"))
			{
				// Here the offset is rect.x - 192 + 98, which is 94 left of the object. For rect.x
				// 3000 it is 2906, compared with the 2744 that spawnEnemies computes.
				levelEntities.bossOffsetX = rect.x - 192.0f;
				levelEntities.bossOffsetX += 98.0f;
				levelEntities.boss.setPosition(rect.x, rect.y);
			}
		}
	}
}
