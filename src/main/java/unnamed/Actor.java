/*
 * Contract for in-level objects: placed, drawn, activated, checked against a hitbox, reset from
 * level entities and updated each frame using player, map, HUD, camera and delta time.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface Actor
{
	public void setPosition(float x, float y);
	public void draw(Batch batch);
	public void activate();
	public int getHealth();
	public boolean isActive();
	public boolean checkCollision(Hitbox hitBox, HudRenderer hud);
	public void reset(LevelEntities levelEntities);
	public void update(Player p, LevelMap lvl, LevelEntities lvlEntities, HudRenderer hud, CameraController cam, float deltaTime);
}
