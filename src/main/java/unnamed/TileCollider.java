/*
 * Resolves the player's position against tile ids from the map's collision layer and applies each
 * tile's effect once per frame. moveAndCollide scans every tile the player's box covers, pushing
 * it out of blocking tiles through pushOutOfTile and handling hazards, exits, water, scrolling and
 * breakable tiles. It then handles jump-through and sticky landings, fade zones from the auxiliary
 * layer, water entry and exit, slope snapping, world bounds and the boss lock. The static helpers
 * read the same layer to set ground and current flags, and every overlap test reuses the one
 * scratchRect.
 */
package unnamed;

public final class TileCollider {
	// Tile ids
	public static int tileSolid = 226;
	public static int tileJumpThrough = 227;
	/**
	 * Range checks such as slopeTID >= tileSlopeUp && slopeTID <= tileRampA treat ids 228 to 233
	 * as the six slope, side and ramp tiles, so these ids must stay contiguous.
	 */
	public static int tileSlopeUp = 228;
	public static int tileSlopeDown = 229;
	public static int tileSideA = 230;
	public static int tileSideB = 231;
	public static int tileRampB = 232;
	public static int tileRampA = 233;
	private static int tileDeath = 234;
	public static int tileOneWay = 235;
	public static int tileFadeZoneA = 236;
	public static int tileFadeZoneB = 237;
	public static int tileBreakable = 238;
	private static int tileSticky = 239;
	private static int tileExit = 240;
	public static int tileWater = 241;
	/**
	 * The ledge branch tests tid >= tileEdgeBottom && tid <= tileEdgeRight, so ids 242 to 245 must
	 * stay contiguous and keep this order.
	 */
	public static int tileEdgeBottom = 242;
	public static int tileEdgeTop = 243;
	private static int tileEdgeLeft = 244;
	private static int tileEdgeRight = 245;
	public static int tileGlass = 246;
	private static int tileCurrentLeft = 247;
	private static int tileCurrentRight = 248;
	private static int tileCeilingSpike = 250;
	private static int tileSpike = 251;
	private static int tileScrollRight = 252;
	private static int tileScrollUp = 254;

	// Map layer indices
	public static int collisionLayer = 3;
	/**
	 * Fade zones are read from this layer, but the renderer fetches its block layer with a literal
	 * index 4, so changing this value does not move that lookup.
	 */
	private static int auxLayer = 4;

	// Scratch rectangle for tile overlap tests
	private Hitbox scratchRect = new Hitbox();
	/**
	 * Collects water contact for one moveAndCollide pass and is reset at its start; comparing it
	 * with player.inWater detects entering or leaving water.
	 */
	private boolean inWater;

	/**
	 * Samples one tile under the horizontal centre at the player's y. On a current-left tile
	 * waterCurrent becomes DIR_LEFT, on a current-right tile it becomes 0, and on any other tile
	 * it is left unchanged. Example: x 100, width 20, tileWidth 32 gives px 110 and tx 3.
	 */
	public static void updateWaterCurrent(Player player, LevelMap level) {
		// Get player center position
		int px = (int) player.position.x + player.width / 2;
		int py = (int) player.position.y;

		// Convert position to tile
		int tx = px / level.tileWidth;
		// Rows are also divided by tileWidth, so tiles are treated as square here and throughout
		// the class.
		int ty = py / level.tileWidth;
		int collisionTid = level.getTileId(tx, ty, collisionLayer);

		// Push player depending on water current
		if (collisionTid == tileCurrentLeft)
			player.waterCurrent = Player.DIR_LEFT;
		else if (collisionTid == tileCurrentRight)
			player.waterCurrent = 0;
	}

	/**
	 * Builds the tile's rectangle in scratchRect, lets the hitbox compute its overlap, and moves
	 * the player back along the axis of dir. dir 0 subtracts overlapX, DIR_LEFT adds pushX, DIR_UP
	 * subtracts overlapY and zeroes vertical speed, and DIR_DOWN adds pushY and calls land(). Any
	 * other dir leaves the position unchanged.
	 */
	private void pushOutOfTile(Player player, LevelMap level, int tx, int ty, int dir) {
		// Refreshes the hitbox from the current position, so a push made by an earlier tile in the
		// same pass is taken into account.
		player.updateHitbox();
		scratchRect.set(level.tileWidth * tx, level.tileWidth * ty, level.tileWidth, level.tileWidth);
		player.hitBox.computeOverlap(scratchRect);

		// Push back against the movement direction
		if (dir == 0) {
			player.position.x -= player.hitBox.overlapX;
			player.stopRolling();
		} else if (dir == Player.DIR_LEFT) {
			player.position.x += player.hitBox.pushX;
			player.stopRolling();
		} else if (dir == Player.DIR_UP) {
			player.position.y -= player.hitBox.overlapY;
			player.speed.y = 0;
		} else if (dir == Player.DIR_DOWN) {
			player.position.y += player.hitBox.pushY;
			player.land();
		}
	}

	/**
	 * Tests the row one pixel below position.y across every column the player spans; a solid,
	 * one-way, jump-through, spike, ceiling-spike, sticky or breakable tile counts as ground.
	 * Example: x 40, width 20, y 64, tileWidth 32 checks column 1 only, at row (63)/32 = 1. An
	 * airborne player always ends with onGround false.
	 */
	public static void updateGroundFlags(Player player, LevelMap level) {
		// Get feet tiles (hitbox)
		int left = (int) player.position.x / level.tileWidth;
		// width - 1 keeps a box that ends exactly on a tile boundary in its own column: x 32,
		// width 32 gives (63)/32 = 1, not 2.
		int right = (int) (player.position.x + (player.width - 1)) / level.tileWidth;
		int y = (int) (player.position.y - 1) / level.tileWidth;

		// Cleared first so the flag is recomputed from scratch each call; onStickyTile is not
		// cleared here but at the start of moveAndCollide.
		player.onGround = false;

		// Only when not airborne
		if (!player.airborne) {
			// Any standable tile under the feet
			for (int x = left; x <= right; x++) {
				int tid = level.getTileId(x, y, collisionLayer);

				if (tid == tileSolid)
					player.onGround = true;
				else if (tid == tileOneWay)
					player.onGround = true;
				else if (tid == tileJumpThrough)
					player.onGround = true;
				else if (tid == tileSpike)
					player.onGround = true;
				else if (tid == tileCeilingSpike)
					player.onGround = true;
				else if (tid == tileSticky) {
					// A sticky tile also sets onStickyTile and clears isRolling.
					player.onGround = true;
					player.onStickyTile = true;
					player.isRolling = false;
				} else if (tid == tileBreakable)
					player.onGround = true;
			}

			// Slope flag counts as ground
			if (player.onSlope)
				player.onGround = true;
		}
	}

	// Moves the player out of colliding tiles and applies tile effects
	public final void moveAndCollide(Player player, LevelMap level, LevelEntities entities, CameraController camera,
			HudRenderer hud, int lastDir) {
		// While frozen the whole pass is skipped, including the world bounds and the
		// fall-below-map check.
		if (!player.isFrozen) {

			// Nudge the player along slopes while walking
			if (!player.airborne && !player.isRolling) {
				// Get player center position
				int px = (int) player.position.x + player.width / 2;
				int py = (int) player.position.y;

				// Convert position to tile
				int tx = px / level.tileWidth;
				int ty = py / level.tileWidth;

				int tid = level.getTileId(tx, ty, collisionLayer);

				if (tid == tileSlopeUp || tid == tileSideA || tid == tileSideB) {
					// Only an exact horizontal speed of 3 or -3 triggers the one-pixel shift; any
					// other speed leaves x unchanged.
					if (player.speed.x == 3.0f)
						player.position.x -= 1;
					else if (player.speed.x == -3.0f)
						player.position.x -= 1;
				} else if (tid == tileSlopeDown || tid == tileRampA || tid == tileRampB) {
					if (player.speed.x == 3.0f)
						player.position.x += 1;
					else if (player.speed.x == -3.0f)
						player.position.x += 1;
				}
			}

			// Reset fade zone flags, tracked each frame
			level.firstFadingOut = false;
			level.secondFadingOut = false;

			// Reset sticky flag
			player.onStickyTile = false;

			// Reset water flag
			inWater = false;

			// Tile range covered by the player
			int left = (int) player.position.x / level.tileWidth;
			int right = (int) (player.position.x + (player.width - 1)) / level.tileWidth;
			int bottom = (int) player.position.y / level.tileWidth;
			int top = (int) (player.position.y + (player.height - 1)) / level.tileWidth;
			int x;
			int y;

			// Flags
			float pyPrev = player.position.y;
			// Each ledge tile overwrites this value, so the last ledge tile visited in
			// column-then-row order decides the result.
			int edgeHit = 0;

			// Smashing a breakable tile vertically skips the rest of this pass
			collision: {
				// Check each tile
				for (x = left; x <= right; x++) {
					for (y = bottom; y <= top; y++) {
						// Get current tile id
						int tid = level.getTileId(x, y, collisionLayer);

						// The push axis comes from lastDir, not from the overlap's shape, so a
						// tile touched sideways while moving vertically is resolved vertically.
						if (tid == TileCollider.tileSolid) {
							pushOutOfTile(player, level, x, y, lastDir);
						} else if (tid == tileOneWay) {
							// One-way tiles block like solid tiles unless the
							// player stands on a slope
							int slopePX = (int) player.position.x + player.width / 2;
							int slopePY = (int) player.position.y;
							int slopeTX = slopePX / level.tileWidth;
							int slopeTY = slopePY / level.tileWidth;
							int slopeTID = level.getTileId(slopeTX, slopeTY, collisionLayer);

							// onSlope is set here but never cleared in this branch, so a flag left
							// from an earlier frame also lets the player pass through.
							if (slopeTID >= tileSlopeUp && slopeTID <= tileRampA)
								player.onSlope = true;

							if (!player.onSlope)
								pushOutOfTile(player, level, x, y, lastDir);
						} else if (tid == tileWater) {
							// Water
							inWater = true;
						} else if (tid == tileDeath) {
							// Death cull
							hud.health = 0;
							// Health is zeroed before onHit is called, so the hit is handled as
							// lethal.
							hud.onHit(player, false);
						} else if (tid >= tileEdgeBottom && tid <= tileEdgeRight) {
							// Ledges
							if (!player.invulnerableTimer.running) {
								player.updateHitbox();

								// Each ledge tests half a cell, e.g. with tileWidth 32 and
								// halfTile 16: bottom is the 32x16 strip at y*32 + 16, top is the
								// strip at y*32, left is the 16x32 strip at x*32, and right is the
								// strip at x*32 + 16.
								if (tid == tileEdgeBottom)
									scratchRect.set(level.tileWidth * x, level.tileWidth * y + level.halfTile,
											level.tileWidth, level.halfTile);
								else if (tid == tileEdgeTop)
									scratchRect.set(level.tileWidth * x, level.tileWidth * y, level.tileWidth,
											level.halfTile);
								else if (tid == tileEdgeLeft)
									scratchRect.set(level.tileWidth * x, level.tileWidth * y, level.halfTile,
											level.tileWidth);
								else if (tid == tileEdgeRight)
									scratchRect.set(level.tileWidth * x + level.halfTile, level.tileWidth * y,
											level.halfTile, level.tileWidth);

								if (player.hitBox.overlaps(scratchRect)) {
									edgeHit = 1;
								} else
									edgeHit = 0;
							} else {
								edgeHit = 0;
							}
						} else if (tid == tileExit) {
							// Exit map
							player.freeze();
							player.isHidden = true;
							player.isShooting = true;
							camera.snapToTarget(player);
							Audio.music.play(MusicTrack.TILE_EXIT);
							Audio.sounds.play("tile_exit.mp3");
						} else if (tid == tileBreakable) {
							player.updateHitbox();
							scratchRect.set(level.tileWidth * x, level.tileWidth * y, level.tileWidth, level.tileWidth);
							player.hitBox.computeOverlap(scratchRect);

							// Rolling or ladder movement smashes the tile,
							// otherwise it blocks like a solid tile
							if (lastDir == 0) {
								if (player.isRolling || player.isRiding) {
									level.clearBreakableCells(x, y);
									hud.spawnDebris(level.tileWidth * x, level.tileWidth * y);
									Audio.sounds.play("tile_smash.mp3");
								} else {
									player.position.x -= player.hitBox.overlapX;
									player.stopRolling();
								}
							} else if (lastDir == Player.DIR_LEFT) {
								if (player.isRolling || player.isRiding) {
									level.clearBreakableCells(x, y);
									hud.spawnDebris(level.tileWidth * x, level.tileWidth * y);
									Audio.sounds.play("tile_smash.mp3");
								} else {
									player.position.x += player.hitBox.pushX;
									player.stopRolling();
								}
							} else if (lastDir == Player.DIR_UP) {
								player.position.y -= player.hitBox.overlapY;
								player.speed.y = 0;

								level.clearBreakableCells(x, y);
								hud.spawnDebris(level.tileWidth * x, level.tileWidth * y);
								Audio.sounds.play("tile_smash.mp3");
							} else if (lastDir == Player.DIR_DOWN) {
								player.position.y += player.hitBox.pushY;

								level.clearBreakableCells(x, y);
								hud.spawnDebris(level.tileWidth * x, level.tileWidth * y);
								Audio.sounds.play("tile_smash.mp3");

								// Concussion impact
								player.superJump();
							}

							// Leaves the labelled block after a vertical smash. This skips the
							// ledge hit, landings, fade zones, water update and slope snapping for
							// this frame and goes straight to the world bounds.
							if (lastDir == Player.DIR_DOWN || lastDir == Player.DIR_UP)
								break collision;
						} else if (tid == tileScrollRight) {
							// Both the static camera scroll and the level's scrollDirection are
							// set, and this repeats on every frame the player covers the tile.
							CameraController.startScrolling(LevelMap.SCROLL_RIGHT);
							level.scrollDirection = LevelMap.SCROLL_RIGHT;
						} else if (tid == tileScrollUp) {
							CameraController.startScrolling(LevelMap.SCROLL_UP);
							level.scrollDirection = LevelMap.SCROLL_UP;
						}
					}
				}

				// Edge hit: start timer and apply hit
				if (edgeHit == 1 && player.position.y == pyPrev) {
					player.invulnerableTimer.start(2);
					hud.onHit(player, false);
				}

				// Vertical collisions
				if (lastDir == Player.DIR_DOWN) {
					// Hazard tiles under the feet
					int px = (int) player.position.x / level.tileWidth;
					int py;
					int pRight = (int) (player.position.x + (player.width - 1)) / level.tileWidth;

					// A jump-through tile lands the player only when the feet row changed this
					// frame. Example with tileWidth 32: y 60 and speed.y -8 compare row 1 with row
					// (68)/32 = 2 and land; y 40 and speed.y -8 compare row 1 with row 1 and pass
					// through.
					for (x = px; x <= pRight; x++) {
						// Recomputed per column because a pushY in an earlier column may already
						// have moved y.
						py = (int) player.position.y / level.tileWidth;

						if (level.getTileId(x, py, collisionLayer) == tileJumpThrough
								&& py != (int) (player.position.y - player.speed.y) / level.tileWidth) {
							player.updateHitbox();
							scratchRect.set(level.tileWidth * x, py * level.tileWidth, level.tileWidth, level.tileWidth);
							player.hitBox.computeOverlap(scratchRect);
							player.position.y += player.hitBox.pushY;
							player.land();
						}
					}

					// Sticky tiles, skipped while on ladder
					if (!player.isRiding) {
						px = (int) player.position.x / level.tileWidth;
						pRight = (int) (player.position.x + (player.width - 1)) / level.tileWidth;

						for (x = px; x <= pRight; x++) {
							py = (int) player.position.y / level.tileWidth;

							if (level.getTileId(x, py, collisionLayer) == tileSticky
									&& py != (int) (player.position.y - player.speed.y) / level.tileWidth) {
								player.updateHitbox();
								scratchRect.set(level.tileWidth * x, py * level.tileWidth, level.tileWidth,
										level.tileWidth);
								player.hitBox.computeOverlap(scratchRect);
								player.position.y += player.hitBox.pushY;

								// Slide (sticky) behavior
								player.onStickyTile = true;
								player.isRolling = false;
								player.land();
							}
						}
					}
				}

				// Fade zones
				x = (int) (player.position.x + player.halfWidth) / level.tileWidth;
				y = (int) (player.position.y + player.halfHeight) / level.tileWidth;
				int blockTID = level.getTileId(x, y, auxLayer);
				if (blockTID == tileFadeZoneA) {
					level.firstFadingOut = true;
				} else if (blockTID == tileFadeZoneB) {
					level.secondFadingOut = true;
				}

				// Water entry and exit splash
				if (inWater) {
					// Drops and a sound are played only on a change between this pass's inWater
					// and player.inWater, so staying in or out of water is silent.
					if (!player.inWater) {
						hud.spawnWaterDrops(player.position.x, player.position.y);
						Audio.sounds.play("tile_hitwater.mp3");
					}

					player.inWater = true;
					player.isRolling = false;
					player.isFloating = false;
				} else {
					if (player.inWater) {
						hud.spawnWaterDrops(player.position.x, player.position.y);
						Audio.sounds.play("tile_hitwater.mp3");
					}

					player.inWater = false;
				}

				// Player center, instead of top-left corner, prevent
				// sudden correction from slope tile
				int px = (int) player.position.x + player.width / 2;
				int py = (int) player.position.y;
				int centerTX = px / level.tileWidth;
				int centerTY = py / level.tileWidth;
				int centerTID = level.getTileId(centerTX, centerTY, collisionLayer);
				int aboveTID = level.getTileId(centerTX, centerTY - 1, collisionLayer);
				player.updateHitbox();
				scratchRect.set(centerTX * level.tileWidth, level.tileWidth * centerTY, level.tileWidth, level.tileWidth);
				player.hitBox.computeOverlap(scratchRect);

				// A one-way tile under the centre lifts the player by pushY. If the centre tile is
				// empty while grounded, a slope-range tile at row centerTY - 1 snaps y to that
				// row's base and clears onSlope; otherwise a player still flagged onSlope is
				// snapped to the base of the current row. Example: y 70, tileWidth 32 gives
				// centerTY 2, and the first case sets y to 32.
				if (centerTID == tileOneWay) {
					player.position.y += player.hitBox.pushY;
				} else if (centerTID == 0 && !player.airborne) {
					if (aboveTID >= tileSlopeUp && aboveTID <= tileRampA) {
						player.onSlope = false;
						player.position.y = level.tileWidth * (centerTY - 1);
					} else if (player.onSlope) {
						player.position.y = level.tileWidth * centerTY;
					}
				}

				// Feet position
				px = (int) player.position.x + player.width / 2;
				py = (int) player.position.y;
				x = px / level.tileWidth;
				y = py / level.tileWidth;

				int slopeTileID = level.getTileId(x, y, collisionLayer);
				// Kept on the player so the onSlope clearing check at the end of this block can
				// read it.
				player.slopeTileId = slopeTileID;

				// On an up slope y becomes the row base plus the left half-hitbox's overlapX, so
				// height follows horizontal overlap. Example: row 2, tileWidth 32, overlapX 10
				// sets y to 74. An airborne player moving down is snapped and landed only when
				// below that surface.
				if (slopeTileID == tileSlopeUp) {
					// Slopes
					player.onSlope = true;

					if (!player.airborne) {
						player.updateLeftHalfHitbox();
						scratchRect.set(level.tileWidth * x, level.tileWidth * y, level.tileWidth, level.tileWidth);
						player.hitBox.computeOverlap(scratchRect);
						player.position.y = level.tileWidth * y;
						player.position.y += player.hitBox.overlapX;
					} else if (lastDir == Player.DIR_DOWN) {
						// Correct falling through solid tile
						player.updateLeftHalfHitbox();
						scratchRect.set(level.tileWidth * x, level.tileWidth * y, level.tileWidth, level.tileWidth);
						player.hitBox.computeOverlap(scratchRect);
						int correctionPY = level.tileWidth * y + player.hitBox.overlapX;

						// Only correct if below the slope surface
						if (player.position.y < correctionPY) {
							player.position.y = correctionPY;
							player.land();
						}
					}
				} else if (slopeTileID == tileSlopeDown) {
					player.onSlope = true;

					if (!player.airborne) {
						player.updateRightHalfHitbox();
						scratchRect.set(level.tileWidth * x, level.tileWidth * y, level.tileWidth, level.tileWidth);
						player.hitBox.computeOverlap(scratchRect);
						player.position.y = level.tileWidth * y;
						player.position.y += player.hitBox.pushX;
					} else if (lastDir == Player.DIR_DOWN) {
						player.updateRightHalfHitbox();
						scratchRect.set(level.tileWidth * x, level.tileWidth * y, level.tileWidth, level.tileWidth);
						player.hitBox.computeOverlap(scratchRect);
						int correctionPY = level.tileWidth * y + player.hitBox.pushX;

						// Only correct if below the slope surface
						if (player.position.y < correctionPY) {
							player.position.y = correctionPY;
							player.land();
						}
					}
				}

				// Side slopes
				if (slopeTileID == tileSideA || slopeTileID == tileSideB) {
					player.onSlope = true;

					player.updateLeftHalfHitbox();
					scratchRect.set(x * level.tileWidth, level.tileWidth * y, level.tileWidth, level.tileWidth);
					player.hitBox.computeOverlap(scratchRect);
					int correctionPY = level.tileWidth * y + player.hitBox.overlapX / 2;

					if (slopeTileID == tileSideB)
						correctionPY += 16;

					if (!player.airborne) {
						player.position.y = correctionPY;
					} else if (lastDir == Player.DIR_DOWN && player.position.y < correctionPY) {
						player.position.y = correctionPY;
						player.land();
					}
				} else if (slopeTileID == tileRampA || slopeTileID == tileRampB) {
					// Ramps
					player.onSlope = true;

					// Ramps mirror the side tiles with the right half-hitbox and pushX; tileRampB
					// gets the 16-pixel offset.
					player.updateRightHalfHitbox();
					scratchRect.set(x * level.tileWidth, level.tileWidth * y, level.tileWidth, level.tileWidth);
					player.hitBox.computeOverlap(scratchRect);
					int correctionPY = level.tileWidth * y + player.hitBox.pushX / 2;

					if (slopeTileID == tileRampB)
						correctionPY += 16;

					if (!player.airborne) {
						player.position.y = correctionPY;
					} else if (lastDir == Player.DIR_DOWN && player.position.y < correctionPY) {
						player.position.y = correctionPY;
						player.land();
					}
				}

				// Clear slope flag when not on a slope and not moving down
				if (!(lastDir == Player.DIR_DOWN || player.slopeTileId == tileSlopeUp
						|| player.slopeTileId == tileSlopeDown || player.slopeTileId == tileSideA
						|| player.slopeTileId == tileRampA || player.slopeTileId == tileSideB
						|| player.slopeTileId == tileRampB)) {
					// Reached only when lastDir is not DIR_DOWN and slopeTileId, set earlier in
					// this pass, is none of the six slope-type ids.
					player.onSlope = false;
				}
			}

			// Check world boundaries
			if (player.position.x < level.scrollX) {
				// Check left border
				player.position.x = level.scrollX;
				player.isRolling = false;
				player.stopRolling();
			} else if (player.position.x + player.width > level.scrollLimit) {
				player.position.x = level.scrollLimit - player.width;
				player.isRolling = false;
				player.stopRolling();
			}

			// Fell below the map
			if (player.position.y < 0) {
				// y below 0 is treated as falling out of the map and is lethal, the same way as a
				// death tile.
				hud.health = 0;
				hud.onHit(player, false);
			}

			// Boss room lock-step
			if (entities.bossOffsetX != 0 && player.position.x > entities.bossOffsetX) {
				// A bossOffsetX of 0 disables the lock. Past the offset, this runs on every frame.
				// Example: offset 1000 gives scroll limits 872 to 1352 and camera target 1110.
				entities.boss.activate();
				level.setScrollLimits((int) entities.bossOffsetX - 128, (int) entities.bossOffsetX + 352);
				camera.setTargetX((int) entities.bossOffsetX + 110);
			}
		}
	}
}
