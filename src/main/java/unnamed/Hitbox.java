/*
 * Integer rectangle with a strict overlap test: boxes whose edges only touch, such as x 0 and 10
 * with width 10, do not overlap.
 */
package unnamed;

public final class Hitbox
{
	int x, y, width;
	public int height;
	public int overlapX, overlapY;
	public int pushX, pushY;

	public Hitbox()
	{
		set(0, 0, 0, 0);
	}

	public final void set(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The overlap values are how far this box's far edges pass the other's near edges; the push
	 * values are the reverse.
	 */
	public final void computeOverlap(Hitbox objectHitbox)
	{
		overlapX = x + width - objectHitbox.x;
		overlapY = y + height - objectHitbox.y;
		pushX = (objectHitbox.x + objectHitbox.width) - x;
		pushY = (objectHitbox.y + objectHitbox.height) - y;
	}

	public final boolean overlaps(Hitbox objectHitbox)
	{
		return (x + width > objectHitbox.x && x < objectHitbox.x + objectHitbox.width)
				&& (y + height > objectHitbox.y && y < objectHitbox.y + objectHitbox.height);
	}
}
