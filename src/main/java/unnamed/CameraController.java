/*
 * Drives a 480 by 320 orthographic camera in one of four modes held in the static mode field.
 * These are: follow the player, slide toward targetX, slide back and then resume following, or
 * scroll one pixel per update along scrollAxis. update runs once per frame. It advances the shake
 * timer, moves the camera for the current mode and stores the movement in deltaX and deltaY. Since
 * mode and scrollAxis are static, startScrolling and the constructor change them for every
 * instance.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;

public final class CameraController
{
	/**
	 * 0 means follow the player; the constants below name the other modes.
	 */
	public static int mode;
	private static int modeStatic = 1;
	public static int modeReturn = 2;
	public static int modeScroll = 3;
	private static int scrollAxis;
	public OrthographicCamera camera;
	public float deltaX;
	public float deltaY;
	private float targetX;
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	Timer shaker;
	int shakeIndex;
	int shakeCount;
	/**
	 * Added to x cumulatively, one per step; they sum to 0, so a full pass leaves x where it
	 * started.
	 */
	private int[] shakeOffsets = new int[] {-1, 2, -4, 8, -5};

	public CameraController(LevelMap lvl)
	{
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 480f, 320f);
		camera.update();

		// Center the camera on Player only if not near the world edges
		minX = 240;
		// Keeps the view inside the level: for a level 960 pixels wide the centre x stays between
		// 240 and 720.
		maxX = lvl.pixelWidth - 240;
		minY = 160;
		maxY = lvl.pixelHeight - 160;
		shaker = new Timer();
		mode = 0;
	}

	/**
	 * Steps only once more than 0.009 seconds have built up; each full pass of five offsets lowers
	 * shakeCount, and reaching 0 stops the timer.
	 */
	private void shake()
	{
		if (shaker.elapsed > 0.009f)
		{
			camera.position.x += shakeOffsets[shakeIndex];
			shakeIndex++;
			if (shakeIndex >= shakeOffsets.length)
			{
				shakeIndex = 0;
				shakeCount--;

				if (shakeCount == 0)
					shaker.running = false;
			}
			shaker.elapsed = 0;
		}
	}

	public static void startScrolling(int axis)
	{
		mode = modeScroll;
		scrollAxis = axis;
	}

	private void followTarget(Player player)
	{
		// Player centre, clamped to the bounds: a centre x of 100 gives 240.
		int x = (int) player.position.x + player.halfWidth;// center
		int clampedX = (x > minX) ? x : minX;
		clampedX = (x > maxX) ? maxX : clampedX;
		camera.position.x = clampedX;

		int y = (int) player.position.y + player.halfHeight;// center
		int clampedY = (y > minY) ? y : minY;
		clampedY = (y > maxY) ? maxY : clampedY;
		camera.position.y = clampedY;

		if (shaker.running)
			shake();
	}

	public final void setTargetX(int x)
	{
		targetX = x;
		mode = modeStatic;
	}

	public final void snapToTarget(Player player)
	{
		mode = 0;
		followTarget(player);
	}

	public final void update(Player player, LevelMap lvl, float deltaTime)
	{
		shaker.update(deltaTime);
		camera.update();

		float previousCameraX = camera.position.x;
		float previousCameraY = camera.position.y;

		if (mode == 0)// follow player
			followTarget(player);
		else if (mode == modeStatic || mode == modeReturn)// move camera towards targetX
		{
			if (shaker.running)
				shake();
			else
			{
				// Moves 3 pixels per update and clamps so it never overshoots: from 100 toward 104
				// it goes to 103, then 104.
				if (camera.position.x < targetX)
				{
					camera.position.x += 3;
					if (camera.position.x > targetX)
						camera.position.x = targetX;
				}
				else if (camera.position.x > targetX)
				{
					camera.position.x -= 3;
					if (camera.position.x < targetX)
						camera.position.x = targetX;
				}
			}

			// The exact comparison works because the step above clamps onto targetX.
			if (mode == modeReturn && camera.position.x == targetX)
			{
				player.isFrozen = false;
				mode = 0; // start scrolling
			}

			int y = (int) player.position.y + player.halfHeight;// center
			int clampedY = (y > minY) ? y : minY;
			clampedY = (y > maxY) ? maxY : clampedY;
			camera.position.y = clampedY;

		}
		else if (mode == modeScroll)
		{
			if (scrollAxis == LevelMap.SCROLL_RIGHT || scrollAxis == LevelMap.SCROLL_LEFT)
			{
				int y = (int) player.position.y + player.halfHeight;// center
				int clampedY = (y > minY) ? y : minY;
				clampedY = (y > maxY) ? maxY : clampedY;
				camera.position.y = clampedY;

				// Horizontal scrolling ignores the player's x and stops at the same edges as the
				// follow clamp.
				camera.position.x += scrollAxis == LevelMap.SCROLL_RIGHT ? 1 : -1;
				if (camera.position.x > (lvl.pixelWidth - 240))
					camera.position.x = (lvl.pixelWidth - 240);
				if (camera.position.x < 240)
					camera.position.x = 240;
			}
			else if (scrollAxis == LevelMap.SCROLL_UP)
			{
				int x = (int) player.position.x + player.halfWidth;// center
				int clampedX = (x > minX) ? x : minX;
				clampedX = (x > maxX) ? maxX : clampedX;
				camera.position.x = clampedX;

				camera.position.y += 1;
				if (camera.position.y > (lvl.pixelHeight - 160))
					camera.position.y = (lvl.pixelHeight - 160);
			}
		}

		deltaX = camera.position.x - previousCameraX;
		deltaY = camera.position.y - previousCameraY;
	}
}
