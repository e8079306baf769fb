/*
 * Counts elapsed seconds toward a duration. update clears running once elapsed reaches it, and
 * start restarts from zero.
 */
package unnamed;

public final class Timer
{
	float elapsed;
	private float duration;
	boolean running = false;
	
	public final void start(float duration)
	{
		this.duration = duration;
		this.elapsed = 0;
		this.running = true;
	}
	
	public final void update(float deltaTime)
	{
		if (this.running == true)
		{
			this.elapsed += deltaTime;
			if (this.elapsed >= this.duration)
			{
				this.running = false;
			}
		}
	}
}
