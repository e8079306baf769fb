/*
 * Runs the game's heads-up display on a fixed 480 by 320 camera, together with a pool of 50
 * reusable effect particles and a field of snow flakes. The constructor loads every atlas region
 * and animation, picking some variants by world, and reads lives, power drinks and control
 * positions. Each frame, update counts down timers that slide counters and the letter row onto the
 * screen and steps each active particle according to its type. A flying item credits its counter
 * through collectItem when it reaches its HUD target. A finished death particle either fails the
 * level or respawns the player, rolling enemies, pickups and platforms back to the last passed
 * checkpoint; onHit changes health, power drinks and lives, and the draw methods read that same
 * state.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class HudRenderer {

    /**
     * Fixed 480 by 320 view with y pointing up, since setToOrtho gets yDown false; every
     * coordinate in the draw methods is in this space and does not depend on the world camera.
     */
    public OrthographicCamera camera;

    /**
     * Indexed by the int constants below; slot 0 holds the health bar background, which has no
     * named constant, and the length of 28 fits the highest index, pauseButtonIndex 27.
     */
    TextureRegion[] hudRegions;

    /**
     * Indices into effectAnims, passed to the spawn methods as their index argument; slot 0 is the
     * big stone piece and has no named constant, and every index must stay below 32, the array
     * length.
     */
    private static int smallStoneAnimIndex = 1;

    public static int chestAnimIndex = 2;
    public static int goldAnimIndex = 3;
    public static int eggAnimIndex = 4;
    public static int fruitAnimIndex = 5;
    public static int splashAnimIndex = 6;
    private static int waterDropAnimIndex = 7;
    public static int spikeAnimIndex = 8;
    public static int blowfishAnimIndex = 9;
    public static int fireAnimIndex = 10;
    public static int greenSlimeAnimIndex = 11;
    public static int redSlimeAnimIndex = 12;
    public static int spearAnimIndex0 = 13;
    public static int spearAnimIndex1 = 14;
    private static int playerDieAnimIndex = 15;
    private static int ridingDieAnimIndex = 16;
    public static int woodBigAnimIndex = 17;
    public static int woodSmallAnimIndex = 18;
    public static int hudCoinAnimIndex = 19;
    public static int hudEggAnimIndex = 20;
    public static int hudLetterHAnimIndex = 21;
    public static int hudLetterUAnimIndex = 22;
    public static int hudLetterEAnimIndex = 23;
    public static int hudLetterYAnimIndex = 24;
    public static int powerDrinkAnimIndex = 25;
    public static int airBubbleAnimIndex = 26;
    public static int hourglassAnimIndex = 27;
    public static int goldenEggAnimIndex = 28;
    public static int dragonHelmetAnimIndex = 29;
    private static int snowAnimIndex0 = 30;
    private static int snowAnimIndex1 = 31;

    /**
     * Number of Effect objects created once in the constructor; spawns reuse inactive ones, so no
     * more than this many effects are ever running and further spawns are dropped.
     */
    private static int particlePoolSize = 50;

    private Animation<TextureRegion>[] effectAnims;
    /**
     * Entries are never removed or added after construction, only switched between active and
     * inactive.
     */
    List<Effect> particles;

    float goldTime;
    float silverTime;
    /**
     * Collects delta and flips blinkOn each time it passes 0.2 s; drawItemIcons uses blinkOn to
     * flash the completed letter row.
     */
    private float blinkTimer;
    boolean blinkOn;
    /**
     * Set by update when a death particle has run its course while lives is below zero; nothing
     * here clears it.
     */
    public boolean levelFailed;

    /**
     * Seconds left to show the coin bar; while it is positive, update slides coinBarX in and
     * drawCoinCounter draws the bar.
     */
    float coinBarTimer;
    /**
     * Drawn as coins over coinsInLevel; coins rises only through collectItem and falls only in the
     * respawn rollback, which clamps it at zero.
     */
    public int coins;
    public int coinsInLevel;

    float eggBarTimer;
    public int eggs;
    public int eggsInLevel;

    /**
     * Seconds the letter row stays visible; showHudTimer sets it to 3 and update counts it down.
     */
    float hudTimer;
    /**
     * One flag per letter slot, in the order H, U, E, Y; collectItem sets them and the respawn
     * rollback clears them again.
     */
    public boolean[] lettersFound;

    float goldenEggTimer;
    public boolean hasGoldenEgg;
    public boolean hueyFound;

    /**
     * Hits absorbed before health is touched: while above zero, a non-healing hit spends one
     * instead, and the new count is written back to Audio.stock.
     */
    public int powerdrinks;
    /**
     * While true, update adds each delta to elapsedTime; a respawn clears both.
     */
    public boolean timeTrialActive;

    /**
     * Fruit count from 0 to 3 shown by drawHealth; a hit at 0 takes it to -1, which onHit treats
     * as death.
     */
    public int health;
    /**
     * Whether the last onHit was a heal; it picks the fill or the damage animation and the face
     * region.
     */
    private boolean healing;
    float bronzeTime;
    /**
     * Set by each onHit that does not spend a power drink, and cleared by drawHealth once the
     * running fruit animation has finished.
     */
    private boolean hitAnimating;
    /**
     * Set to 1 s by each onHit and counted down by update; while it is positive the face icon
     * shows its heal or hurt variant.
     */
    private float hitFlashTimer;
    /**
     * Time fed to the health fruit animations; onHit resets it to zero when an animation starts.
     */
    private float animTime;

    /**
     * Slot indices into hudRegions, filled in this order by the constructor; each one must be
     * unique and below 28.
     */
    private static int letterHIndex = 1, letterUIndex = 2, letterEIndex = 3, letterYIndex = 4;
    private static int letterHGrayIndex = 5, letterUGrayIndex = 6, letterEGrayIndex = 7, letterYGrayIndex = 8;
    private static int eggBarIndex = 9, coinBarIndex = 10;
    private static int smallHueyIndex0 = 11, smallHueyIndex1 = 12, smallHueyIndex2 = 13;
    private static int blackFruitIndex = 14, healthFruitIndex = 15;
    private static int goldenEggIndex = 16, goldenEggGrayIndex = 17;
    public static int goldCoinIndex = 18, silverCoinIndex = 19, bronzeCoinIndex = 20;
    public static int powerDrinkIndex = 21, ballIndex = 22;
    public static int enemiesTextIndex = 23;
    public static int directionButtonIndex = 24;
    public static int actionButtonIndex = 25;
    public static int jumpButtonIndex = 26;
    public static int pauseButtonIndex = 27;

    /**
     * eggBarX and coinBarX are the left edges of the sliding bars; hudLetterY is the bottom edge
     * of the letter row, which slides from 320 down to 280.
     */
    int eggBarX, coinBarX, hudLetterY;

    /**
     * Time-trial clock in seconds, advanced only while timeTrialActive is true.
     */
    float elapsedTime;

    /**
     * Lower-left corner of the world camera's view, worked out at the start of each update as its
     * centre minus half of 480 by 320.
     */
    private Vector2 cameraOffset;

    /**
     * Fill-in animation for a healed fruit slot; its last frame is the same region as the static
     * full fruit.
     */
    private Animation<TextureRegion> healthFruitAnim;
    /**
     * Flashing animation for a lost fruit slot: ten frames alternating two regions at 0.05 s each,
     * so 0.5 s in all.
     */
    private Animation<TextureRegion> healthFruitDamageAnim;

    /**
     * Digits 0 to 9 sit at their own index, the slash at 10 and the colon at 11; drawNumber relies
     * on each digit value equalling its index.
     */
    TextureRegion[] numberRegions;

    private Random random;
    /**
     * checkpointsPassed is the rollback boundary: on respawn, enemies and pickups whose
     * checkpointIndex is at least this value are restored.
     */
    public int enemiesInLevel, checkpointsPassed;

    /**
     * Flake positions and regions; update moves them and drawSnow draws them, both only while
     * snowEnabled is true.
     */
    private StarField snow;
    public boolean snowEnabled;

    /**
     * Read from Audio.stock at construction and written back whenever a death takes one; drawn
     * beside the face only while it is positive.
     */
    private int lives;
    /**
     * Lowered by one for each enemy the respawn rollback brings back to life.
     */
    public int enemiesDefeated;

    /**
     * Opacity for the on-screen buttons, supplied by the caller; this class only stores it.
     */
    float buttonAlpha;

    /**
     * Touch control positions, copied from Audio.controls once in the constructor, so later
     * changes there do not reach this instance.
     */
    Vector2 controlLeftPos, controlRightPos, controlActionPos, controlJumpPos;

    /**
     * worldIndex picks the ice stone and spike effects for world 1 and the cave water drop for
     * world 2; other non-negative values get the default stone, spike and water drop effects.
     * Lives and power drinks carry over from Audio.stock, while health always starts at a full
     * three.
     */
    public HudRenderer(TextureAtlas atlas, int worldIndex, float buttonAlpha) {
        cameraOffset = new Vector2();

        camera = new OrthographicCamera();
        // Because y points up, HUD y values grow toward the top of the screen: the health bar at
        // 280 sits just under the top edge at 320.
        camera.setToOrtho(false, 480.0F, 320.0F);
        camera.update();

        hudRegions = new TextureRegion[28];
        hudRegions[0] = new TextureRegion(atlas.findRegion("hudhealthbar"));

        hudRegions[letterHIndex] = new TextureRegion(atlas.findRegion("hudletterh"));
        hudRegions[letterUIndex] = new TextureRegion(atlas.findRegion("hudletteru"));
        hudRegions[letterEIndex] = new TextureRegion(atlas.findRegion("hudlettere"));
        hudRegions[letterYIndex] = new TextureRegion(atlas.findRegion("hudlettery"));
        hudRegions[letterHGrayIndex] = new TextureRegion(atlas.findRegion("hudletterhgray"));
        hudRegions[letterUGrayIndex] = new TextureRegion(atlas.findRegion("hudletterugray"));
        hudRegions[letterEGrayIndex] = new TextureRegion(atlas.findRegion("hudletteregray"));
        hudRegions[letterYGrayIndex] = new TextureRegion(atlas.findRegion("hudletterygray"));

        hudRegions[eggBarIndex] = new TextureRegion(atlas.findRegion("hudeggbar"));
        hudRegions[coinBarIndex] = new TextureRegion(atlas.findRegion("hudcoinbar"));

        hudRegions[smallHueyIndex0] = new TextureRegion(atlas.findRegion("hudsmallhuey00"));
        hudRegions[smallHueyIndex1] = new TextureRegion(atlas.findRegion("hudsmallhuey01"));
        hudRegions[smallHueyIndex2] = new TextureRegion(atlas.findRegion("hudsmallhuey02"));

        hudRegions[blackFruitIndex] = new TextureRegion(atlas.findRegion("hudblackfruit"));
        // The static full fruit reuses the last frame of the fill-in animation, so an animated
        // slot ends up looking like the others.
        hudRegions[healthFruitIndex] = new TextureRegion(atlas.findRegion("healthfruit10"));

        hudRegions[goldenEggIndex] = new TextureRegion(atlas.findRegion("hudgoldenegg"));
        hudRegions[goldenEggGrayIndex] = new TextureRegion(atlas.findRegion("hudgoldenegggray"));

        hudRegions[goldCoinIndex] = new TextureRegion(atlas.findRegion("hudgoldcoin"));
        hudRegions[silverCoinIndex] = new TextureRegion(atlas.findRegion("hudsilvercoin"));
        hudRegions[bronzeCoinIndex] = new TextureRegion(atlas.findRegion("hudbronzecoin"));

        hudRegions[powerDrinkIndex] = new TextureRegion(atlas.findRegion("effectpowerdrink"));
        hudRegions[ballIndex] = new TextureRegion(atlas.findRegion("hudball"));

        hudRegions[enemiesTextIndex] = new TextureRegion(atlas.findRegion("hudenemiestext"));

        hudRegions[directionButtonIndex] = new TextureRegion(atlas.findRegion("buttondirection"));
        hudRegions[actionButtonIndex] = new TextureRegion(atlas.findRegion("buttonaction"));
        hudRegions[jumpButtonIndex] = new TextureRegion(atlas.findRegion("buttonjump"));
        hudRegions[pauseButtonIndex] = new TextureRegion(atlas.findRegion("buttonpause"));

        // Eleven frames at 0.1 s each, so a heal animation runs for 1.1 s before drawHealth ends
        // it.
        healthFruitAnim = new Animation(0.1f, atlas.findRegion("healthfruit00"), atlas.findRegion("healthfruit01"),
                atlas.findRegion("healthfruit02"), atlas.findRegion("healthfruit03"), atlas.findRegion("healthfruit04"),
                atlas.findRegion("healthfruit05"), atlas.findRegion("healthfruit06"), atlas.findRegion("healthfruit07"),
                atlas.findRegion("healthfruit08"), atlas.findRegion("healthfruit09"), atlas.findRegion("healthfruit10"));

        healthFruitDamageAnim = new Animation(0.05f, atlas.findRegion("healthfruit11"), atlas.findRegion("healthfruit10"),
                atlas.findRegion("healthfruit11"), atlas.findRegion("healthfruit10"), atlas.findRegion("healthfruit11"),
                atlas.findRegion("healthfruit10"), atlas.findRegion("healthfruit11"), atlas.findRegion("healthfruit10"),
                atlas.findRegion("healthfruit11"), atlas.findRegion("healthfruit10"));

        numberRegions = new TextureRegion[12];
        numberRegions[0] = new TextureRegion(atlas.findRegion("hudnum0"));
        numberRegions[1] = new TextureRegion(atlas.findRegion("hudnum1"));
        numberRegions[2] = new TextureRegion(atlas.findRegion("hudnum2"));
        numberRegions[3] = new TextureRegion(atlas.findRegion("hudnum3"));
        numberRegions[4] = new TextureRegion(atlas.findRegion("hudnum4"));
        numberRegions[5] = new TextureRegion(atlas.findRegion("hudnum5"));
        numberRegions[6] = new TextureRegion(atlas.findRegion("hudnum6"));
        numberRegions[7] = new TextureRegion(atlas.findRegion("hudnum7"));
        numberRegions[8] = new TextureRegion(atlas.findRegion("hudnum8"));
        numberRegions[9] = new TextureRegion(atlas.findRegion("hudnum9"));
        numberRegions[10] = new TextureRegion(atlas.findRegion("hudnumslash"));
        numberRegions[11] = new TextureRegion(atlas.findRegion("hudnumcolon"));

        lettersFound = new boolean[4];

        lives = Audio.stock.getLives();
        health = 3;
        powerdrinks = Audio.stock.getPowerdrinks();

        particles = new ArrayList();
        // Length 32 covers the animation indices 0 to 31 named by the constants above.
        effectAnims = new Animation[32];
        // world index 1 uses the ice variants
        if (worldIndex != 0 && worldIndex <= 1) {
            effectAnims[0] = new Animation(0.08f, atlas.findRegion("effecticestonebig"));
            effectAnims[smallStoneAnimIndex] = new Animation(0.08f, atlas.findRegion("effecticestonesmall"));
        } else {
            effectAnims[0] = new Animation(0.08f, atlas.findRegion("effectstonebig"));
            effectAnims[smallStoneAnimIndex] = new Animation(0.08f, atlas.findRegion("effectstonesmall"));
        }
        effectAnims[chestAnimIndex] = new Animation(0.07f, atlas.findRegion("effectchest00"), atlas.findRegion("effectchest01"),
                atlas.findRegion("effectchest02"), atlas.findRegion("effectchest02"), atlas.findRegion("effectchest03"),
                atlas.findRegion("effectchest04"), atlas.findRegion("effectchest05"), atlas.findRegion("effectchest06"),
                atlas.findRegion("effectchest07"), atlas.findRegion("effectchest08"), atlas.findRegion("effectchest09"),
                atlas.findRegion("effectchest10"), atlas.findRegion("effectchest11"), atlas.findRegion("effectchest12"));
        effectAnims[goldAnimIndex] = new Animation(0.09f, atlas.findRegion("effectgold00"), atlas.findRegion("effectgold01"),
                atlas.findRegion("effectgold02"), atlas.findRegion("effectgold03"), atlas.findRegion("effectgold04"),
                atlas.findRegion("effectgold05"), atlas.findRegion("effectgold06"));
        effectAnims[eggAnimIndex] = new Animation(0.09f, atlas.findRegion("effectegg00"), atlas.findRegion("effectegg01"),
                atlas.findRegion("effectegg02"), atlas.findRegion("effectegg03"), atlas.findRegion("effectegg04"),
                atlas.findRegion("effectegg05"), atlas.findRegion("effectegg06"));
        effectAnims[fruitAnimIndex] = new Animation(0.1f, atlas.findRegion("effectfruit00"), atlas.findRegion("effectfruit01"),
                atlas.findRegion("effectfruit02"), atlas.findRegion("effectfruit03"), atlas.findRegion("effectfruit04"),
                atlas.findRegion("effectfruit05"), atlas.findRegion("effectfruit06"));
        effectAnims[splashAnimIndex] = new Animation(0.08f, atlas.findRegion("effectsplash00"), atlas.findRegion("effectsplash01"),
                atlas.findRegion("effectsplash02"), atlas.findRegion("effectsplash03"), atlas.findRegion("effectsplash04"));
        // world index 2 uses the cave water drop
        if (worldIndex == 2) {
            effectAnims[waterDropAnimIndex] = new Animation(0.08f, atlas.findRegion("effectwaterdropcave"));
        } else {
            effectAnims[waterDropAnimIndex] = new Animation(0.08f, atlas.findRegion("effectwaterdrop"));
        }

        // Unlike the stone check above, only a worldIndex of exactly 1 selects the ice spike.
        if (worldIndex != 1) {
            effectAnims[spikeAnimIndex] = new Animation(0.08f, atlas.findRegion("effectspike00"), atlas.findRegion("effectspike01"),
                    atlas.findRegion("effectspike02"), atlas.findRegion("effectspike03"), atlas.findRegion("effectspike04"),
                    atlas.findRegion("effectspike05"), atlas.findRegion("effectspike06"));
        } else {
            effectAnims[spikeAnimIndex] = new Animation(0.08f, atlas.findRegion("effecticespike00"), atlas.findRegion("effecticespike01"),
                    atlas.findRegion("effecticespike02"), atlas.findRegion("effecticespike03"), atlas.findRegion("effecticespike04"),
                    atlas.findRegion("effecticespike05"), atlas.findRegion("effecticespike06"));
        }

        effectAnims[blowfishAnimIndex] = new Animation(0.13f, atlas.findRegion("effectblowfish00"), atlas.findRegion("effectblowfish01"),
                atlas.findRegion("effectblowfish02"), atlas.findRegion("effectblowfish03"), atlas.findRegion("effectblowfish04"));
        effectAnims[fireAnimIndex] = new Animation(0.08f, atlas.findRegion("effectfire00"), atlas.findRegion("effectfire01"),
                atlas.findRegion("effectfire02"));
        effectAnims[greenSlimeAnimIndex] = new Animation(0.08f, atlas.findRegion("effectgreenslime00"), atlas.findRegion("effectgreenslime01"),
                atlas.findRegion("effectgreenslime02"));
        effectAnims[redSlimeAnimIndex] = new Animation(0.08f, atlas.findRegion("effectredslime00"), atlas.findRegion("effectredslime01"),
                atlas.findRegion("effectredslime02"));
        effectAnims[spearAnimIndex0] = new Animation(0.08f, atlas.findRegion("effectspear00"));
        effectAnims[spearAnimIndex1] = new Animation(0.08f, atlas.findRegion("effectspear01"));
        effectAnims[playerDieAnimIndex] = new Animation(0.08f, atlas.findRegion("effectplayerdie"));
        effectAnims[ridingDieAnimIndex] = new Animation(0.08f, atlas.findRegion("effectridingdie"));
        effectAnims[woodBigAnimIndex] = new Animation(0.08f, atlas.findRegion("effectwoodbig"));
        effectAnims[woodSmallAnimIndex] = new Animation(0.08f, atlas.findRegion("effectwoodsmall"));
        effectAnims[hudCoinAnimIndex] = new Animation(0.08f, atlas.findRegion("hudcoin"));
        effectAnims[hudEggAnimIndex] = new Animation(0.08f, atlas.findRegion("hudegg"));
        effectAnims[hudLetterHAnimIndex] = new Animation(0.08f, atlas.findRegion("hudletterh"));
        effectAnims[hudLetterUAnimIndex] = new Animation(0.08f, atlas.findRegion("hudletteru"));
        effectAnims[hudLetterEAnimIndex] = new Animation(0.08f, atlas.findRegion("hudlettere"));
        effectAnims[hudLetterYAnimIndex] = new Animation(0.08f, atlas.findRegion("hudlettery"));
        effectAnims[powerDrinkAnimIndex] = new Animation(0.08f, atlas.findRegion("effectpowerdrink"));
        effectAnims[airBubbleAnimIndex] = new Animation(0.08f, atlas.findRegion("effectairbubble"));
        effectAnims[hourglassAnimIndex] = new Animation(0.08f, atlas.findRegion("effecthourglass"));
        effectAnims[goldenEggAnimIndex] = new Animation(0.08f, atlas.findRegion("hudgoldenegg"));
        effectAnims[dragonHelmetAnimIndex] = new Animation(0.08f, atlas.findRegion("effectdragonhelmet"));
        effectAnims[snowAnimIndex0] = new Animation(0.08f, atlas.findRegion("snowflake00"));
        effectAnims[snowAnimIndex1] = new Animation(0.08f, atlas.findRegion("snowflake01"));
        // The pool is filled once here, so spawning never allocates later.
        for (int i = 0; i < particlePoolSize; i++) {
            particles.add(new Effect());
        }

        snow = new StarField(effectAnims[snowAnimIndex0], effectAnims[snowAnimIndex1]);

        random = new Random();
        this.buttonAlpha = buttonAlpha;

        controlLeftPos = new Vector2(Audio.controls.getControlLeftX(), Audio.controls.getControlLeftY());
        controlRightPos = new Vector2(Audio.controls.getControlRightX(), Audio.controls.getControlRightY());
        controlActionPos = new Vector2(Audio.controls.getControlActionX(), Audio.controls.getControlActionY());
        controlJumpPos = new Vector2(Audio.controls.getControlJumpX(), Audio.controls.getControlJumpY());
    }

    /**
     * Restarts the 3 s letter-row display. The row goes back to 320, just above the visible area,
     * only when the timer had already run out. Calling this while the row is showing therefore
     * leaves it where it is and only extends the time, without replaying the slide.
     */
    public final void showHudTimer() {
        if (hudTimer <= 0.0f) {
            hudLetterY = 320;
        }

        hudTimer = 3.0f;
    }

    /**
     * Throws four pieces from 16 px right of and above (x, y): one small and one big stone to each
     * side. Horizontal speed is 0.5, 1.5 or 2.5 px per update; vertical speed is 1 to 3 for the
     * small pieces and 1 to 4 for the big ones. The rightward pair is spawned flipped. Each piece
     * takes its own pool slot, so with fewer than four free slots only the first pieces appear.
     */
    public final void spawnDebris(float x, float y) {
        spawnParticle(x + 16.0f, y + 16.0f, -(random.nextInt(3) + 0.5f), random.nextInt(3) + 1.0f, smallStoneAnimIndex, Effect.typeDebris, false);
        spawnParticle(x + 16.0f, y + 16.0f, random.nextInt(3) + 0.5f, random.nextInt(3) + 1.0f, smallStoneAnimIndex, Effect.typeDebris, true);

        spawnParticle(x + 16.0f, y + 16.0f, -(random.nextInt(3) + 0.5f), random.nextInt(4) + 1.0f, 0, Effect.typeDebris, false);
        spawnParticle(x + 16.0f, y + 16.0f, random.nextInt(3) + 0.5f, random.nextInt(4) + 1.0f, 0, Effect.typeDebris, true);
    }

    /**
     * Claims the first inactive effect in the pool and starts it with the given animation, motion,
     * type and orientation; the loop stops there, so one call uses at most one slot. When every
     * slot is active the call does nothing. index must name a filled effectAnims slot.
     */
    public final void spawnParticle(float x, float y, float vx, float vy, int index, int type, float orientation, boolean flipped) {
        for (int i = 0; i < particles.size(); i++) {
            Effect effect = particles.get(i);
            if (!effect.active) {
                effect.start(effectAnims[index], x, y, vx, vy, type, orientation, flipped);
                break;
            }
        }
    }

    /**
     * Same as the overload above, with orientation fixed at 0.
     */
    public final void spawnParticle(float x, float y, float vx, float vy, int index, int type, boolean flipped) {
        for (int i = 0; i < particles.size(); i++) {
            Effect effect = particles.get(i);
            if (!effect.active) {
                effect.start(effectAnims[index], x, y, vx, vy, type, 0.0f, flipped);
                break;
            }
        }
    }

    /**
     * Starts an effect at rest that later steers toward (destX, destY), given in HUD screen
     * coordinates; update turns the target into world space each frame. reachedX and reachedY have
     * to be cleared here, or a reused slot would keep the flags from its last flight and snap
     * straight onto the target. itemType is kept so that collectItem can credit the right counter
     * on arrival.
     */
    public final void spawnFlyingItem(float x, float y, int index, int type, int destX, int destY, int itemType) {
        for (int i = 0; i < particles.size(); i++) {
            Effect effect = particles.get(i);
            if (!effect.active) {
                effect.start(effectAnims[index], x, y, 0.0f, 0.0f, type, 0.0f, false);
                effect.target.set(destX, destY);
                effect.reachedY = false;
                effect.reachedX = false;
                effect.itemType = itemType;
                break;
            }
        }
    }

    /**
     * Credits one collected item. Type 0 adds a coin, the egg type adds an egg, and the letter,
     * golden egg and Huey types set their flags. Setting a flag again changes nothing, while coins
     * and eggs grow on every call; any other value is ignored. The respawn rollback in update
     * reverses these same cases by pickup animIndex.
     */
    public final void collectItem(int itemType) {
        if (itemType == 0) {
            coins++;
        } else if (itemType == LevelEntities.eggAnim) {
            eggs++;
        } else if (itemType == LevelEntities.letterHAnim) {
            lettersFound[0] = true;
        }
        else if (itemType == LevelEntities.letterUAnim) {
            lettersFound[1] = true;
        }
        else if (itemType == LevelEntities.letterEAnim) {
            lettersFound[2] = true;
        }
        else if (itemType == LevelEntities.letterYAnim) {
            lettersFound[3] = true;
        }
        else if (itemType == LevelEntities.goldenEggAnim) {
            hasGoldenEgg = true;
        }
        else if (itemType == LevelEntities.hueyAnim) {
            hueyFound = true;
        }
    }

    /**
     * Draws the bar, three fruit slots at x 50, 75 and 100 filled from the left up to health, then
     * the face icon and the lives count. With health 2, for example, the slots at 50 and 75 are
     * full and the one at 100 is black; at 0 or below all three are black.
     */
    final void drawHealth(Batch batch) {
        batch.draw(hudRegions[0], 10.0f, 280.0f, 125.0f, 26.0f);
        if (health > 0) {
            batch.draw(hudRegions[healthFruitIndex], 50.0f, 283.0f, 23.0f, 21.0f);
        } else {
            batch.draw(hudRegions[blackFruitIndex], 50.0f, 283.0f, 23.0f, 21.0f);
        }
        if (health > 1) {
            batch.draw(hudRegions[healthFruitIndex], 75.0f, 283.0f, 23.0f, 21.0f);
        } else {
            batch.draw(hudRegions[blackFruitIndex], 75.0f, 283.0f, 23.0f, 21.0f);
        }
        if (health == 3) {
            batch.draw(hudRegions[healthFruitIndex], 100.0f, 283.0f, 23.0f, 21.0f);
        } else {
            batch.draw(hudRegions[blackFruitIndex], 100.0f, 283.0f, 23.0f, 21.0f);
        }
        // onHit changes health before this runs, so the slot to animate comes from the new value.
        // After a heal it is the slot just filled: health 2 gives slot 2 at x 75. After damage it
        // is the slot just lost, hence the increment: health 1 gives i 2, also x 75. Any i other
        // than 1 or 2 lands on the slot at x 100.
        if (hitAnimating) {
            int i = health;
            boolean finished = false;
            TextureRegion keyFrame;
            if (healing) {
                keyFrame = healthFruitAnim.getKeyFrame(animTime, false);
                finished = healthFruitAnim.isAnimationFinished(animTime);
            } else {
                keyFrame = healthFruitDamageAnim.getKeyFrame(animTime, false);
                finished = healthFruitDamageAnim.isAnimationFinished(animTime);
                i++;
            }

            if (i == 1) {
                batch.draw(keyFrame, 50.0f, 283.0f, 23.0f, 21.0f);
            } else if (i == 2) {
                batch.draw(keyFrame, 75.0f, 283.0f, 23.0f, 21.0f);
            } else {
                batch.draw(keyFrame, 100.0f, 283.0f, 23.0f, 21.0f);
            }

            // update advances animTime, but the flag is cleared only here, on the first draw after
            // the last frame.
            if (finished) {
                hitAnimating = false;
            }
        }

        // For one second after any hit or heal, the face shows the smallHueyIndex1 region for a
        // heal and smallHueyIndex2 for damage.
        if (hitFlashTimer > 0.0f) {
            if (healing) {
                batch.draw(hudRegions[smallHueyIndex1], 20.0f, 279.0f, 20.0f, 29.0f);
            } else {
                batch.draw(hudRegions[smallHueyIndex2], 20.0f, 279.0f, 20.0f, 29.0f);
            }
        } else {
            batch.draw(hudRegions[smallHueyIndex0], 20.0f, 279.0f, 20.0f, 29.0f);
        }

        // Lives are drawn with the ones digit at x 12, so a two-digit count reaches left to x 4.
        if (lives > 0) {
            drawNumber(batch, lives, 12.0f, 288.0f);
        }
    }

    /**
     * Draws a non-negative integer aligned on its right edge: x is where the ones digit goes, and
     * each higher digit sits 8 px further left, so the 10 px glyphs overlap by 2 px. For 123 at x
     * 40 it draws 3 at 40, 2 at 32 and 1 at 24. Zero is drawn before the loop, which would
     * otherwise draw nothing; negative values draw nothing.
     */
    final void drawNumber(Batch batch, int number, float x, float y) {
        if (number == 0) {
            batch.draw(numberRegions[0], x, y, 10.0f, 10.0f);
        }

        // digits are drawn right to left, starting with the least significant one
        while (number > 0) {
            int digit = number % 10;
            number /= 10;

            if (digit < 0 && digit > 9) {
                continue;
            }

            batch.draw(numberRegions[digit], x, y, 10.0f, 10.0f);
            x -= 8.0f;
        }
    }

    /**
     * Meant to run once per frame. The timers follow delta, but several motions move a fixed
     * number of pixels per call, so their speed depends on the frame rate. cameraController
     * supplies the camera centre and its per-frame deltaX and deltaY.
     */
    public final void update(Player player, LevelEntities entities, LevelMap map, CameraController cameraController, float delta) {
        cameraOffset.x = cameraController.camera.position.x - 240.0f;
        cameraOffset.y = cameraController.camera.position.y - 160.0f;

        // These timers are allowed to fall below zero; every reader only checks whether they are
        // positive.
        animTime += delta;
        hitFlashTimer -= delta;

        eggBarTimer -= delta;
        coinBarTimer -= delta;
        hudTimer -= delta;
        goldenEggTimer -= delta;

        if (timeTrialActive) {
            elapsedTime += delta;
        }

        // The time past 0.2 s is dropped when the timer resets, so with long frames each blink
        // phase lasts somewhat longer than 0.2 s.
        blinkTimer += delta;
        if (blinkTimer > 0.2f) {
            blinkTimer = 0.0f;
            blinkOn = !blinkOn;
        }

        // Each bar moves 4 px per update toward x 10 and stops there; from 0 it arrives in three
        // updates, at 4, at 8, then 12 clamped to 10.
        if (eggBarTimer > 0.0f) {
            eggBarX += 4;
            if (eggBarX > 10) {
                eggBarX = 10;
            }
        }

        if (coinBarTimer > 0.0f) {
            coinBarX += 4;
            if (coinBarX > 10) {
                coinBarX = 10;
            }
        }

        // The letter row drops 1 px per update from 320 and stops at 280, 40 updates after
        // showHudTimer.
        if (hudTimer > 0.0f) {
            hudLetterY--;
            if (hudLetterY < 280) {
                hudLetterY = 280;
            }
        }

        for (int index = 0; index < particles.size(); index++) {
            Effect particle = particles.get(index);
            if (particle.active) {
                particle.stateTime += delta;
                // Type 0 plays its animation once in place and frees the slot when the animation
                // ends.
                if (particle.type == 0) {
                    if (particle.animation.isAnimationFinished(particle.stateTime)) {
                        particle.active = false;
                    }
                } else if (particle.type == Effect.typeRise) {
                    // Rising effects climb 1 px per update while their animation plays once.
                    particle.position.y += 1.0f;
                    if (particle.animation.isAnimationFinished(particle.stateTime)) {
                        particle.active = false;
                    }
                } else if (particle.type == Effect.typeDrop) {
                    // A drop moves first, then the tile at 4 px right of its position is tested;
                    // any non-zero tile id other than water ends it. The row is also divided by
                    // tileWidth, so tiles are treated as square. Gravity is 0.2 px per update
                    // squared, rotation is 3 degrees per update in the direction set by flipped,
                    // and alpha falls 0.015 per update until dropping below zero frees the slot.
                    particle.position.add(particle.velocity);

                    int tileX = (int) particle.position.x + 4;
                    int tileY = (int) particle.position.y;
                    int tileId = map.getTileId(tileX / map.tileWidth, tileY / map.tileWidth, TileCollider.collisionLayer);
                    if (tileId != 0 && tileId != TileCollider.tileWater) {
                        particle.active = false;
                    }

                    particle.velocity.y -= 0.2f;

                    if (particle.flipped) {
                        particle.rotation -= 3.0f;
                    } else {
                        particle.rotation += 3.0f;
                    }

                    particle.alpha -= 0.015f;
                    if (particle.alpha < 0.0f) {
                        particle.active = false;
                    }
                } else if (particle.type == Effect.typeDebris) {
                    // Debris spins against its horizontal direction, falls under 0.3 px per update
                    // squared, and is freed after 100 updates wherever it is.
                    if (particle.velocity.x > 0.0f) {
                        particle.rotation -= 3.0f;
                    } else {
                        particle.rotation += 3.0f;
                    }

                    particle.position.add(particle.velocity);
                    particle.velocity.y -= 0.3f;

                    particle.ticks++;
                    if (particle.ticks > 100) {
                        particle.active = false;
                    }
                } else if (particle.type == Effect.typeDeath) {
                    // The death body keeps flying under gravity for 70 updates, then the level
                    // either fails or respawns. When lives is below zero the slot is not freed, so
                    // levelFailed is set again on every later update while the body keeps falling.
                    particle.position.add(particle.velocity);
                    particle.velocity.y -= 0.3f;

                    particle.ticks++;
                    if (particle.ticks > 70) {
                        if (lives < 0) {
                            levelFailed = true;
                        } else {
                            // respawn the player at the checkpoint and restore the level state
                            player.position.set(player.respawnPoint);
                            player.isFrozen = false;
                            player.tilt = 0;
                            player.pendingVerticalSpeed = 0;
                            player.airborne = false;
                            player.isFloating = false;
                            player.isRolling = false;
                            player.inWater = false;
                            player.isHidden = false;
                            player.isShootingAnim = false;

                            // A non-zero bossOffsetX is taken to mean the level has a boss that
                            // needs resetting.
                            if (entities.bossOffsetX != 0.0f) {
                                entities.boss.reset(entities);
                            }

                            // Every dead enemy is put back in its start state, but only those at
                            // or past the last passed checkpoint come back alive; the others stay
                            // dead where they were reset. Each revived enemy is taken off
                            // enemiesDefeated.
                            for (Enemy2 enemy : entities.enemies) {
                                if (!enemy.alive) {
                                    enemy.position.set(enemy.startPosition);
                                    enemy.velocity.set(enemy.startVelocity);
                                    enemy.stateIndex = 0;
                                    enemy.direction = enemy.startDirection;
                                    enemy.counter = 0;
                                    enemy.stateTime = 0.0f;
                                    enemy.animIndex = enemy.startAnimIndex;
                                    enemy.animation = entities.enemyAnimations[enemy.animIndex];
                                    enemy.defeated = false;
                                    enemy.hasFired = false;

                                    if (enemy.checkpointIndex >= checkpointsPassed) {
                                        enemiesDefeated--;
                                        enemy.alive = true;
                                    }
                                }
                            }

                            // Inactive pickups at or past the checkpoint that are not marked saved
                            // are reactivated and their credit undone, mirroring collectItem;
                            // saved ones and those before the checkpoint stay collected. The
                            // clamps below keep coins and eggs from going under zero.
                            for (Pickup pickup : entities.pickups) {
                                if (!pickup.active) {
                                    pickup.stateTime = 0.0f;
                                    if (pickup.checkpointIndex >= checkpointsPassed && !pickup.saved) {
                                        if (pickup.animIndex == 0) {
                                            coins--;
                                        } else if (pickup.animIndex == LevelEntities.eggAnim) {
                                            eggs--;
                                        } else if (pickup.animIndex == LevelEntities.letterHAnim) {
                                            lettersFound[0] = false;
                                        }
                                        else if (pickup.animIndex == LevelEntities.letterUAnim){
                                            lettersFound[1] = false;
                                        }
                                        else if (pickup.animIndex == LevelEntities.letterEAnim){
                                            lettersFound[2] = false;
                                        }
                                        else if (pickup.animIndex == LevelEntities.letterYAnim) {
                                            lettersFound[3] = false;
                                        }
                                        else if (pickup.animIndex == LevelEntities.goldenEggAnim) {
                                            hasGoldenEgg = false;
                                        }
                                        else if (pickup.animIndex == LevelEntities.hueyAnim) {
                                            hueyFound = false;
                                        }

                                        if (coins < 0) {
                                            coins = 0;
                                        }
                                        if (eggs < 0) {
                                            eggs = 0;
                                        }

                                        pickup.active = true;
                                    }
                                }
                            }

                            // Shaking platforms go back to their start position, untriggered and
                            // at rest; other objects keep their current state.
                            for (Actor2 actor : entities.objects) {
                                if (actor.kind == LevelEntities.shakingPlatformAnim) {
                                    actor.position.x = actor.startPosition.x;
                                    actor.position.y = actor.startPosition.y;
                                    actor.triggered = false;
                                    actor.velocity.y = 0.0f;
                                    actor.falling = false;
                                }
                            }

                            // Finishes the respawn: bullets are released, health refills to 3, the
                            // time trial stops and its clock resets, the scroll range opens to the
                            // full level width and the camera jumps to the player. Freeing the
                            // death particle last makes sure this block runs only once.
                            entities.releaseBullets();
                            health = 3;
                            elapsedTime = 0.0f;
                            timeTrialActive = false;
                            map.setScrollLimits(0, map.pixelWidth);
                            cameraController.snapToTarget(player);
                            particle.active = false;
                        }
                    }
                } else if (particle.type == Effect.typeSpin) {
                    // Spins fall like debris but turn 5 degrees per update and last 70 updates.
                    // flipped is only ever set here, never cleared, so any spin becomes flipped
                    // once its horizontal speed is zero or positive.
                    particle.position.add(particle.velocity);
                    particle.velocity.y -= 0.3f;

                    particle.ticks++;
                    if (particle.velocity.x > 0.0f) {
                        particle.rotation -= 5.0f;
                    } else {
                        particle.rotation += 5.0f;
                    }

                    if (particle.velocity.x >= 0.0f) {
                        particle.flipped = true;
                    }

                    if (particle.ticks > 70) {
                        particle.active = false;
                    }
                } else if (particle.type == Effect.typeFlyToHud) {
                    // The HUD target becomes a world point each update by adding the camera's
                    // lower-left corner, so the icon chases a point that moves with the view.
                    // Adding the camera's own shift first keeps the icon's screen position steady
                    // while the view scrolls.
                    float x = cameraController.camera.position.x - 240.0f + particle.target.x;
                    float y = cameraController.camera.position.y - 160.0f + particle.target.y;

                    // Each axis moves 5 px per update on its own, so the path runs diagonally
                    // until one axis arrives. From 12 px left of the target the icon goes 5, then
                    // 10, then 15 clamped to 12, and reachedX is set.
                    particle.velocity.x = 5.0f;
                    particle.velocity.y = 5.0f;

                    particle.position.x += cameraController.deltaX;
                    particle.position.y += cameraController.deltaY;

                    // Icons wider than 32 px shrink 2 px per update down to exactly 32; a 96 px
                    // icon from the grow phase needs 32 updates.
                    if (particle.width > 32) {
                        particle.width -= 2;
                        particle.height -= 2;
                        if (particle.width < 32) {
                            particle.height = 32;
                            particle.width = 32;
                        }
                    }

                    // An axis that has arrived is pinned to the moving target, because the camera
                    // shift added above would otherwise pull it away again.
                    if (particle.reachedX) {
                        particle.position.x = x;
                    }

                    if (particle.reachedY) {
                        particle.position.y = y;
                    }

                    if (particle.position.x > x) {
                        particle.position.x -= particle.velocity.x;
                        if (particle.position.x <= x) {
                            particle.position.x = x;
                            particle.reachedX = true;
                        }
                    } else if (particle.position.x < x) {
                        particle.position.x += particle.velocity.x;
                        if (particle.position.x >= x) {
                            particle.position.x = x;
                            particle.reachedX = true;
                        }
                    } else {
                        particle.reachedX = true;
                    }

                    if (particle.position.y > y) {
                        particle.position.y -= particle.velocity.y;
                        if (particle.position.y <= y) {
                            particle.position.y = y;
                            particle.reachedY = true;
                        }
                    } else if (particle.position.y < y) {
                        particle.position.y += particle.velocity.y;
                        if (particle.position.y >= y) {
                            particle.position.y = y;
                            particle.reachedY = true;
                        }
                    } else {
                        particle.reachedY = true;
                    }

                    // The item is credited only once both axes have arrived, so counters change
                    // when the icon lands, not when the item was picked up.
                    if (particle.reachedX && particle.reachedY) {
                        collectItem(particle.itemType);
                        particle.active = false;
                    }
                } else if (particle.type == Effect.typeGrow) {
                    // Grows 2 px in width and height per update while shifting 0.5 px down and
                    // left. At 96 px it switches to flying toward the HUD and unfreezes the
                    // player; a 32 px icon would take 32 updates to get there.
                    particle.width += 2;
                    particle.height += 2;

                    particle.position.x -= 0.5f;
                    particle.position.y -= 0.5f;

                    if (particle.width >= 96) {
                        particle.type = Effect.typeFlyToHud;
                        player.isFrozen = false;
                    }

                } else if (particle.type == Effect.typeBubble) {
                    // Bubbles move at a fixed velocity, last at most 100 updates, and pop as soon
                    // as the tile 4 px right of and 9 px above their position is not water.
                    particle.position.add(particle.velocity);

                    particle.ticks++;
                    if (particle.ticks > 100) {
                        particle.active = false;
                    }

                    int tileX = (int) particle.position.x + 4;
                    int tileY = (int) particle.position.y + 9;

                    int tileId = map.getTileId(tileX / map.tileWidth, tileY / map.tileWidth, TileCollider.collisionLayer);
                    if (tileId != TileCollider.tileWater) {
                        particle.active = false;
                    }
                }
            }
        }

        // Flakes move against their own velocity and against the player's horizontal speed, which
        // gives a parallax effect. The player's vertical speed is applied only while the player
        // rises and the camera actually moves vertically.
        if (snowEnabled) {
            for (int i = 0; i < StarField.flakeCount; i++) {
                snow.positions[i].x -= snow.velocities[i].x;
                snow.positions[i].y -= snow.velocities[i].y;
                snow.positions[i].x -= player.speed.x;
                if (player.speed.y > 0.0f && cameraController.deltaY != 0.0f) {
                    snow.positions[i].y -= player.speed.y;
                }
                // flakes leaving the screen wrap around
                if (snow.positions[i].y < 0.0f) {
                    snow.positions[i].x = snow.random.nextInt(480);
                    snow.positions[i].y = 320.0f;
                }
                // Horizontal wrapping keeps x between 0 and 480, the camera's width.
                if (snow.positions[i].x > 480.0f) {
                    snow.positions[i].x = 0.0f;
                } else if (snow.positions[i].x < 0.0f) {
                    snow.positions[i].x = 480.0f;
                }
            }
        }
    }

    /**
     * Applies a hit or a heal and always restarts the one-second face flash. A hit while power
     * drinks remain spends one and leaves health and the fruit animation alone. Otherwise the
     * animation restarts and health goes up by one, capped at 3, or down by one with a sound; a
     * heal at full health still plays the animation. Death comes only when health drops below
     * zero, so from 3 it takes four hits that are not absorbed.
     */
    public final void onHit(Player player, boolean isHeal) {
        healing = isHeal;
        hitFlashTimer = 1.0f;

        if (powerdrinks > 0 && !isHeal) {
            powerdrinks--;
            Audio.stock.setPowerdrinks(powerdrinks);
        } else {
            animTime = 0.0f;
            hitAnimating = true;

            if (isHeal && health < 3) {
                health++;
            } else if (!isHeal) {
                health--;
                Audio.sounds.play("player_hit.mp3");
            }
        }

        // Death takes a life and stores it, stops the invulnerability timer, freezes and hides the
        // player, and launches the death body up and to the left at (-2, 7). The typeDeath branch
        // of update then decides between respawn and level failure after 70 updates.
        if (health < 0) {
            lives--;
            Audio.stock.setLives(lives);

            if (lives < 3) {
                Audio.stock.setLives(3);
            }

            player.invulnerableTimer.running = false;
            player.freeze();
            player.isHidden = true;

            if (!player.isRiding) {
                spawnParticle(player.position.x, player.position.y, -2.0f, 7.0f, playerDieAnimIndex, Effect.typeDeath, 0.0f, false);
            } else {
                spawnParticle(player.position.x, player.position.y, -2.0f, 7.0f, ridingDieAnimIndex, Effect.typeDeath, 0.0f, false);
            }
            Audio.sounds.play("player_die.mp3");
        }
    }

    /**
     * Four drops from 16 px right of and above (x, y), in mirrored pairs: a flatter pair at (±1.5,
     * 2) and a steeper pair at (±1, 3). The rightward drops are flipped so that they spin the
     * other way.
     */
    public final void spawnWaterDrops(float x, float y) {
        spawnParticle(x + 16.0f, y + 16.0f, -1.5f, 2.0f, waterDropAnimIndex, Effect.typeDrop, false);
        spawnParticle(x + 16.0f, y + 16.0f, 1.5f, 2.0f, waterDropAnimIndex, Effect.typeDrop, true);
        spawnParticle(x + 16.0f, y + 16.0f, -1.0f, 3.0f, waterDropAnimIndex, Effect.typeDrop, false);
        spawnParticle(x + 16.0f, y + 16.0f, 1.0f, 3.0f, waterDropAnimIndex, Effect.typeDrop, true);
    }

    /**
     * While hudTimer runs, the four letter slots are drawn at x 180, 212, 244 and 276, 32 px
     * apart, each in color once found and gray until then.
     */
    final void drawItemIcons(Batch batch) {

        if (hudTimer > 0.0f) {
            // once all letters are found and the row has slid in, it blinks
            if (!lettersFound[0] || !lettersFound[1] || !lettersFound[2] || !lettersFound[3] ||
                    hudLetterY > 280 || this.blinkOn) {

                if (!lettersFound[0]) {
                    batch.draw(hudRegions[letterHGrayIndex], 180.0f, hudLetterY, 32.0f, 32.0f);
                } else {
                    batch.draw(hudRegions[letterHIndex], 180.0f, hudLetterY, 32.0f, 32.0f);
                }

                if (!lettersFound[1]) {
                    batch.draw(hudRegions[letterUGrayIndex], 212.0f, hudLetterY, 32.0f, 32.0f);
                } else {
                    batch.draw(hudRegions[letterUIndex], 212.0f, hudLetterY, 32.0f, 32.0f);
                }

                if (!lettersFound[2]) {
                    batch.draw(hudRegions[letterEGrayIndex], 244.0f, hudLetterY, 32.0f, 32.0f);
                } else {
                    batch.draw(hudRegions[letterEIndex], 244.0f, hudLetterY, 32.0f, 32.0f);
                }

                if (!lettersFound[3]) {
                    batch.draw(hudRegions[letterYGrayIndex], 276.0f, hudLetterY, 32.0f, 32.0f);
                } else {
                    batch.draw(hudRegions[letterYIndex], 276.0f, hudLetterY, 32.0f, 32.0f);
                }
            }
        }
    }

    /**
     * Draws the bar at its current slide position with the egg count, a slash and the total.
     * Totals of 100 or more move the numbers right to make room for three digits. With eggBarX 10,
     * 7 of 45 puts the 7 at 50, the slash at 60, and 45 with its 5 at 78 and its 4 at 70.
     */
    final void drawEggCounter(Batch batch) {
        if (eggBarTimer > 0.0f) {
            batch.draw(hudRegions[eggBarIndex], eggBarX, 240.0f, 91.0f, 26.0f);

            if (eggsInLevel < 100) {
                drawNumber(batch, eggs, eggBarX + 40, 248.0f);
                batch.draw(numberRegions[10], (eggBarX + 50), 248.0f, 10.0f, 10.0f);
                drawNumber(batch, eggsInLevel, eggBarX + 68, 248.0f);
            } else {
                drawNumber(batch, eggs, eggBarX + 43, 248.0f);
                batch.draw(numberRegions[10], (eggBarX + 52), 248.0f, 10.0f, 10.0f);
                drawNumber(batch, eggsInLevel, eggBarX + 76, 248.0f);
            }
        }
    }

    /**
     * Same layout as the egg counter, 40 px lower, driven by coinBarTimer and coinBarX.
     */
    final void drawCoinCounter(Batch batch) {
        if (coinBarTimer > 0.0f) {
            batch.draw(hudRegions[coinBarIndex], coinBarX, 200.0f, 91.0F, 26.0f);

            if (coinsInLevel < 100) {
                drawNumber(batch, coins, coinBarX + 40, 208.0f);
                batch.draw(numberRegions[10], coinBarX + 50, 208.0f, 10.0f, 10.0f);
                drawNumber(batch, coinsInLevel, coinBarX + 68, 208.0f);
            } else {
                drawNumber(batch, coins, coinBarX + 43, 208.0f);
                batch.draw(numberRegions[10], (coinBarX + 52), 208.0f, 10.0f, 10.0f);
                drawNumber(batch, coinsInLevel, (coinBarX + 76), 208.0f);
            }
        }
    }

    /**
     * While goldenEggTimer is positive, draws the golden egg slot at (100, 238), gray until the
     * egg is collected.
     */
    final void drawGoldenEgg(Batch batch) {
        if (goldenEggTimer > 0.0f) {
            if (hasGoldenEgg) {
                batch.draw(hudRegions[goldenEggIndex], 100.0f, 238.0f, 32.0f, 32.0f);
            } else {
                batch.draw(hudRegions[goldenEggGrayIndex], 100.0f, 238.0f, 32.0f, 32.0f);
            }
        }
    }

    /**
     * Flake positions stay within the 480 by 320 range that update wraps them to, which matches
     * camera rather than the world view.
     */
    public final void drawSnow(Batch batch) {
        if (snowEnabled) {
            for (int i = 0; i < StarField.flakeCount; i++) {
                // nearer flakes use the second region and are drawn one pixel larger
                if (snow.positions[i].z < 5.0f) {
                    batch.draw(snow.smallFlake, snow.positions[i].x, snow.positions[i].y, snow.flakeWidth, snow.flakeHeight);
                } else {
                    batch.draw(snow.largeFlake, snow.positions[i].x, snow.positions[i].y, snow.flakeWidth + 1, snow.flakeHeight + 1);
                }
            }
        }
    }
}
