/*
 * Holds one pooled projectile. fire resets its position, sets a horizontal-only velocity and
 * caches the first frame's size. The owner advances and deactivates it each frame.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class Bullet
{
  Vector2 position, velocity;
  Hitbox hitBox;
  Animation<TextureRegion> animation;
  TextureRegion frame;
  float elapsed;
  int frameWidth, frameHeight;
  boolean active;

  public Bullet()
  {
    position = new Vector2();
    velocity = new Vector2();
    hitBox = new Hitbox();
  }
  
  /**
   * Reuses this bullet instead of allocating a new one. The first key frame's region size becomes
   * the bullet's collision size and off-screen test size.
   */
  public final void fire(Animation<TextureRegion> animation, float x, float y, float velocityX)
  {
    this.position.set(x, y);
    this.velocity.set(velocityX, 0);
    this.animation = animation;
    this.frame = animation.getKeyFrame(0, false);
    this.frameWidth = this.frame.getRegionWidth();
    this.frameHeight = this.frame.getRegionHeight();
    this.active = true;
  }
}
