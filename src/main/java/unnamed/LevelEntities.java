/*
 * Holds every runtime entity of one level (pickups, map objects, a pool of enemy bullets, enemies
 * and a boss) and draws them together with the player each frame. The constructor fills one
 * animation table per category, indexed by the static int constants below, then hands this
 * instance to the level map so it can spawn pickups and objects. It chooses the boss and the enemy
 * table from the world index. For worlds 0 and 1 the level map's own enemy spawners receive this
 * instance; for every other world a private loader walks the map's "Enemy" layer and turns each
 * named object into an Enemy2 through the spawn helpers. Bullets and pickups are recycled by
 * toggling an active flag, while objects and enemies are appended as new instances, and draw
 * renders everything in one fixed back-to-front order.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Final class whose mutable state is all per instance; only the index constants are static, so
 * every instance and every caller sees the same numbers.
 */
public final class LevelEntities {

    /**
     * Pickup list read by spawnPickup and draw. It starts empty here and spawnPickup never adds to
     * it, only reactivating entries already present that are both inactive and pooled, so a pickup
     * can only appear after something has put an instance into this list.
     */
    List<Pickup> pickups = new ArrayList();
    /**
     * Pickup animations indexed by the pickup constants. Slot 0 has no constant and holds the
     * coin, so valid indices run from 0 to 12 for this table of 13; adding a constant past 12
     * needs a longer array in the constructor or spawnPickup throws
     * ArrayIndexOutOfBoundsException.
     */
    Animation<TextureRegion>[] pickupAnimations;

    /**
     * Indices into pickupAnimations, passed to spawnPickup and stored as Pickup.animIndex. They
     * are plain static ints, so only the numbers travel with a pickup, and each value must stay
     * below 13, the table length.
     */
    public static int eggAnim = 1;
    public static int fruitAnim = 2;
    public static int letterHAnim = 3;
    public static int letterUAnim = 4;
    public static int letterEAnim = 5;
    public static int letterYAnim = 6;
    public static int goldenEggAnim = 7;
    public static int powerDrinkAnim = 8;
    public static int boxPickupAnim = 9;
    public static int hourglassAnim = 10;
    public static int hueyAnim = 11;
    public static int timerAnim = 12;

    /**
     * Map objects appended by spawnObject; nothing in this class removes them, and draw only
     * renders those whose active flag is set.
     */
    List<Actor2> objects;
    /**
     * Object animations indexed by the object constants; slot 0 is the treasure and waterfallAnim
     * is the highest index, 26, which fixes the table length at 27.
     */
    Animation<TextureRegion>[] objectAnimations;

    /**
     * Indices into objectAnimations, passed to spawnObject and on to each Actor2. draw compares an
     * object's kind with waterfallAnim to skip those objects. The three switch-off constants are
     * private and used only to fill their slots in the constructor.
     */
    public static int movingAnim = 1;
    public static int trampolineAnim = 2;
    public static int trampolineAltAnim = 3;
    public static int checkpointOnAnim = 4;
    public static int checkpointOffAnim = 5;
    public static int shakingPlatformAnim = 6;
    public static int switchOnRedAnim = 7;
    private static int switchOffRedAnim = 8;
    public static int redBoxAnim = 9;
    public static int redBoxOffAnim = 10;
    public static int switchOnGreenAnim = 11;
    private static int switchOffGreenAnim = 12;
    public static int greenBoxAnim = 13;
    public static int greenBoxOffAnim = 14;
    public static int switchOnBlueAnim = 15;
    private static int switchOffBlueAnim = 16;
    public static int blueBoxAnim = 17;
    public static int blueBoxOffAnim = 18;
    public static int beltLeftAnim = 19;
    public static int beltMiddleAnim = 20;
    public static int beltRightAnim = 21;
    public static int beltLeftReverseAnim = 22;
    public static int beltMiddleReverseAnim = 23;
    public static int beltRightReverseAnim = 24;
    public static int distancePlatformAnim = 25;
    public static int waterfallAnim = 26;

    /**
     * Fixed pool of enemy bullets: the constructor adds bulletPoolSize Enemy instances,
     * spawnBullet reactivates idle ones and draw renders the active ones. Its size never changes
     * in this class.
     */
    List<Enemy> bullets;
    /**
     * Bullet animations indexed by the type passed to spawnBullet; slot 0 is the fire bullet, so
     * valid types are 0 to 9 for this table of 10.
     */
    private Animation<TextureRegion>[] bulletAnimations;

    /**
     * Indices into bulletAnimations, also written to Enemy.type when a bullet spawns. The loaders
     * pass them as the bulletType argument of enemy spawns (spearBulletAnim for tiki,
     * pearlBulletAnim for the seashell), and spearBulletAnim additionally selects the tilted spawn
     * angle and the rotated drawing.
     */
    public static int spearBulletAnim = 1;
    public static int greenSlimeBulletAnim = 2;
    public static int redSlimeBulletAnim = 3;
    public static int redSlimeBulletAltAnim = 4;
    public static int pearlBulletAnim = 5;
    public static int blowfishBulletAnim = 6;
    public static int ballBulletAnim = 7;
    public static int stoneBulletAnim = 8;
    public static int fireballBulletAnim = 9;

    /**
     * Boss picked by world index in the constructor. A loader positions it when it reaches the map
     * object named "boss", and draw renders it only while bossOffsetX is non-zero.
     */
    Actor boss;

    /**
     * Number of enemy bullets allocated once; when all 25 are active, further spawnBullet calls do
     * nothing, so this caps how many enemy shots can be on screen.
     */
    private static int bulletPoolSize = 25;

    /**
     * Enemies of the level, appended by the three spawn helpers and by the fireball branch. draw
     * and countActiveEnemies look only at entries whose alive flag is set; entries are never
     * removed here.
     */
    List<Enemy2> enemies;
    /**
     * Enemy animation table of the current world. Its length and the meaning of each slot depend
     * on the branch that built it: 30 for world 0, 31 for world 1, and 27, 30 and 32 for the
     * jungle, cave and volcano loaders. Every branch puts the green dragonfly loop in slot 0.
     */
    Animation<TextureRegion>[] enemyAnimations;
    /**
     * Two web sprites used by draw for enemies with hangsOnWeb set: slot 0 is drawn at the web
     * anchor, slot 1 is stretched between the anchor and the enemy.
     */
    private Animation<TextureRegion>[] spiderwebAnimations;

    /**
     * Enemy indices for world 0's table. The numbers 1 upwards are reused by every enemy block
     * below with different meanings, so an index only makes sense together with the table the
     * constructor loaded; 1 is jungleSnailAnim here but caveSnailAnim in the cave table. The
     * private constants in this block are used only to fill their slots.
     */
    public static int jungleSnailAnim = 1;
    public static int jungleTikiAnim = 2;
    private static int jungleTikiAttackAnim = 3;
    public static int pirateFishAnim = 4;
    public static int hedgehogAnim = 5;
    public static int totem1Anim = 6;
    private static int totem1AttackAnim = 7;
    public static int totem2Anim = 8;
    private static int totem2AttackAnim = 9;
    public static int totem3Anim = 10;
    private static int totem3AttackAnim = 11;
    public static int blowfishAnim = 12;
    private static int blowfishExplodeAnim = 13;
    public static int spikeAnim = 14;
    private static int spikeRollAnim = 15;
    private static int spikeFallAnim = 16;
    public static int squidAnim = 17;
    private static int squidJumpAnim = 18;
    private static int squidJumpFallAnim = 19;
    private static int squidFallAnim = 20;
    private static int squidSwimAnim = 21;
    public static int plantAnim = 22;
    private static int plantChargeAnim = 23;
    public static int seashellAnim = 24;
    private static int seashellAttackAnim = 25;
    public static int tikiShamanAnim = 26;
    private static int tikiShamanAttackAnim = 27;
    public static int mineAnim = 28;
    public static int enemyBoxAnim = 29;

    /**
     * Indices for world 1's table, filled in the constructor's second branch. Slots 29 and 30 hold
     * the spear pieces, which is why this table has 31 entries instead of 30.
     */
    public static int altSnailAnim = 1;
    public static int altTikiAnim = 2;
    private static int altTikiAttackAnim = 3;
    public static int altPirateFishAnim = 4;
    public static int altHedgehogAnim = 5;
    public static int altTotem1Anim = 6;
    private static int altTotem1AttackAnim = 7;
    public static int altTotem2Anim = 8;
    private static int altTotem2AttackAnim = 9;
    public static int altTotem3Anim = 10;
    private static int altTotem3AttackAnim = 11;
    public static int altBlowfishAnim = 12;
    private static int altBlowfishExplodeAnim = 13;
    public static int altSpikeAnim = 14;
    private static int altSpikeRollAnim = 15;
    private static int altSpikeFallAnim = 16;
    public static int altSquidAnim = 17;
    private static int altSquidJumpAnim = 18;
    private static int altSquidJumpFallAnim = 19;
    private static int altSquidFallAnim = 20;
    private static int altSquidSwimAnim = 21;
    public static int altPlantAnim = 22;
    private static int altPlantChargeAnim = 23;
    public static int altSeashellAnim = 24;
    private static int altSeashellAttackAnim = 25;
    public static int altTikiShamanAnim = 26;
    private static int altTikiShamanAttackAnim = 27;
    public static int altMineAnim = 28;
    public static int spearUpAnim = 29;
    public static int spearDownAnim = 30;

    /**
     * Indices for the table built by loadJungleEnemies, which runs for world 2. All are private,
     * so only this class spawns with them; jungleMineAnim is the highest at 26, giving a table
     * length of 27.
     */
    private static int jungleSnailAltAnim = 1;
    private static int jungleSnailAttackAnim = 2;
    private static int jungleTikiBAnim = 3;
    private static int jungleTikiBAttackAnim = 4;
    private static int jungleFishAnim = 5;
    private static int jungleTotem1Anim = 6;
    private static int jungleTotem1AttackAnim = 7;
    private static int jungleTotem2Anim = 8;
    private static int jungleTotem2AttackAnim = 9;
    private static int jungleTotem3Anim = 10;
    private static int jungleTotem3AttackAnim = 11;
    private static int jungleBlowfishAnim = 12;
    private static int jungleBlowfishExplodeAnim = 13;
    private static int jungleSpikeAnim = 14;
    private static int jungleSpikeRollAnim = 15;
    private static int jungleSpikeFallAnim = 16;
    private static int jungleTikiShamanAnim = 17;
    private static int jungleTikiShamanAttackAnim = 18;
    private static int redDragonflyAnim = 19;
    private static int spiderAnim = 20;
    private static int spiderDownAnim = 21;
    private static int spiderGroundAnim = 22;
    private static int spiderUpAnim = 23;
    private static int jungleSquidUpAnim = 24;
    private static int jungleSquidDownAnim = 25;
    private static int jungleMineAnim = 26;

    /**
     * Indices for loadCaveEnemies, which runs for world 3; caveSpearDownAnim is the highest at 29,
     * matching the table length of 30.
     */
    private static int caveSnailAnim = 1;
    private static int caveSnailAttackAnim = 2;
    private static int caveTikiAnim = 3;
    private static int caveTikiAttackAnim = 4;
    private static int caveTikiShamanAnim = 5;
    private static int caveTikiShamanAttackAnim = 6;
    private static int caveRedDragonflyAnim = 7;
    private static int caveHeadAnim = 8;
    private static int caveHeadLargeAnim = 9;
    private static int caveFishAnim = 10;
    private static int caveBlowfishAnim = 11;
    private static int caveBlowfishExplodeAnim = 12;
    private static int caveSpikeAnim = 13;
    private static int caveSpikeRollAnim = 14;
    private static int caveSpikeFallAnim = 15;
    private static int caveSquidAnim = 16;
    private static int caveSquidJumpAnim = 17;
    private static int caveSquidJumpFallAnim = 18;
    private static int caveSquidFallAnim = 19;
    private static int caveSquidSwimAnim = 20;
    private static int cavePlantAnim = 21;
    private static int cavePlantChargeAnim = 22;
    private static int caveSeashellAnim = 23;
    private static int caveSeashellAttackAnim = 24;
    private static int scorpionAnim = 25;
    private static int scorpionAttackAnim = 26;
    private static int caveMineAnim = 27;
    private static int caveSpearUpAnim = 28;
    private static int caveSpearDownAnim = 29;

    /**
     * Indices for loadVolcanoEnemies, which runs for world 4 and for any world index not handled
     * earlier. volcanoMineAnim is the highest at 31, matching a table of 32; the crusher, slicer,
     * fireball and lava ball slots exist only in this table.
     */
    private static int volcanoSnailAnim = 1;
    private static int volcanoSnailAttackAnim = 2;
    private static int volcanoTikiAnim = 3;
    private static int volcanoTikiAttackAnim = 4;
    private static int volcanoTikiShamanAnim = 5;
    private static int volcanoTikiShamanAttackAnim = 6;
    private static int volcanoRedDragonflyAnim = 7;
    private static int volcanoSpiderAnim = 8;
    private static int volcanoSpiderDownAnim = 9;
    private static int volcanoSpiderGroundAnim = 10;
    private static int volcanoSpiderUpAnim = 11;
    private static int volcanoHeadAnim = 12;
    private static int volcanoHeadLargeAnim = 13;
    private static int crusherIdleAnim = 14;
    private static int crusherAwareAnim = 15;
    private static int crusherDownAnim = 16;
    private static int crusherHitAnim = 17;
    private static int crusherUpAnim = 18;
    private static int crusherIdleAltAnim = 19;
    private static int crusherAwareAltAnim = 20;
    private static int crusherDownAltAnim = 21;
    private static int crusherHitAltAnim = 22;
    private static int crusherUpAltAnim = 23;
    private static int slicerAnim = 24;
    private static int fireballAnim = 25;
    private static int lavaBallAnim = 26;
    private static int lavaBallAltAnim = 27;
    private static int lavaBallThirdAnim = 28;
    private static int lavaBallFourthAnim = 29;
    private static int lavaBallFifthAnim = 30;
    private static int volcanoMineAnim = 31;

    /**
     * Derived from the boss object's x by the jungle, cave and volcano loaders. draw uses a
     * non-zero value as the sign that a boss was placed, so it stays 0 when no loader in this
     * class meets a "boss" object.
     */
    float bossOffsetX;

    /**
     * Builds every table and entity for one level. The order is load-bearing: each animation table
     * is filled before the call that hands this instance to the level map or a loader, the bullet
     * pool exists before any enemy, and the boss is created before the enemy loaders, which call
     * boss.setPosition on a "boss" object. worldIndex chooses both the boss and the enemy table;
     * levelIndex is used only for the star lookup.
     */
    public LevelEntities(TextureAtlas atlas, LevelMap level, HudRenderer hud, int worldIndex, int levelIndex) {
        this.pickupAnimations = new Animation[13];
        // Coin loop: 8 frames at 0.08 s each, a 0.64 s cycle when drawn looping. Every Animation
        // here takes its frame duration first and then its regions in play order.
        this.pickupAnimations[0] = new Animation(0.08F, atlas.findRegion("pickupcoin00"), atlas.findRegion("pickupcoin01"), atlas.findRegion("pickupcoin02"), atlas.findRegion("pickupcoin03"), atlas.findRegion("pickupcoin04"), atlas.findRegion("pickupcoin05"), atlas.findRegion("pickupcoin06"), atlas.findRegion("pickupcoin07"));
        // Egg uses the same 8-frame, 0.08 s pattern as the coin.
        this.pickupAnimations[eggAnim] = new Animation(0.08F, atlas.findRegion("pickupegg00"), atlas.findRegion("pickupegg01"), atlas.findRegion("pickupegg02"), atlas.findRegion("pickupegg03"), atlas.findRegion("pickupegg04"), atlas.findRegion("pickupegg05"), atlas.findRegion("pickupegg06"), atlas.findRegion("pickupegg07"));
        // Fruit and the four letters are single-frame animations, so their 0.08 s duration has no
        // visible effect.
        this.pickupAnimations[fruitAnim] = new Animation(0.08F, atlas.findRegion("pickupfruit"));
        this.pickupAnimations[letterHAnim] = new Animation(0.08F, atlas.findRegion("pickupletterh"));
        this.pickupAnimations[letterUAnim] = new Animation(0.08F, atlas.findRegion("pickupletteru"));
        this.pickupAnimations[letterEAnim] = new Animation(0.08F, atlas.findRegion("pickuplettere"));
        this.pickupAnimations[letterYAnim] = new Animation(0.08F, atlas.findRegion("pickuplettery"));
        // Golden egg plays 00, 01, 02, 01 at 0.2 s, so it swings back and forth in a 0.8 s cycle
        // instead of jumping from 02 straight to 00.
        this.pickupAnimations[goldenEggAnim] = new Animation(0.20F, atlas.findRegion("pickupgoldenegg00"), atlas.findRegion("pickupgoldenegg01"), atlas.findRegion("pickupgoldenegg02"), atlas.findRegion("pickupgoldenegg01"));
        this.pickupAnimations[powerDrinkAnim] = new Animation(0.3F, atlas.findRegion("pickuppowerdrink"));

        // Box and hourglass are single frames; the 0.3 s duration only matters for multi-frame
        // sequences.
        this.pickupAnimations[boxPickupAnim] = new Animation(0.3F, atlas.findRegion("pickupbox"));
        this.pickupAnimations[hourglassAnim] = new Animation(0.3F, atlas.findRegion("pickuphourglass"));
        // Two frames at 0.5 s alternate once per second.
        this.pickupAnimations[hueyAnim] = new Animation(0.5F, atlas.findRegion("pickuphuey00"), atlas.findRegion("pickuphuey01"));
        // timerAnim reuses the hourglass region, so both pickups look identical and differ only by
        // index.
        this.pickupAnimations[timerAnim] = new Animation(0.3F, atlas.findRegion("pickuphourglass"));

        // Pickups are spawned knowing whether all three stars of this level are earned
        boolean starA = Audio.progress.getStar(worldIndex, levelIndex, 1);
        // Stars are numbered 1 to 3. Combined with the next line, the value passed on is true only
        // when stars 1, 2 and 3 are all set; for example stars 1 and 3 without 2 give false.
        boolean starsAB = Audio.progress.getStar(worldIndex, levelIndex, 2) && starA;
        // spawnPickups receives this instance, the HUD and that flag. pickupAnimations is complete
        // at this point, so any spawnPickup call made through this instance finds its animation.
        level.spawnPickups(this, hud, Audio.progress.getStar(worldIndex, levelIndex, 3) && starsAB);

        this.objects = new ArrayList();
        // 27 slots: 0 is the treasure and the highest constant, waterfallAnim, is 26.
        this.objectAnimations = new Animation[27];
        this.objectAnimations[0] = new Animation(0.08F, atlas.findRegion("objecttreasure"));
        this.objectAnimations[movingAnim] = new Animation(0.08F, atlas.findRegion("objectmoving"));
        // Trampoline uses one still frame; the alternate slot below shows the second image.
        this.objectAnimations[trampolineAnim] = new Animation(0.08F, atlas.findRegion("objecttrampoline00"));
        // The alternate trampoline lists the same region twice, so it shows one still image
        // however it is played.
        this.objectAnimations[trampolineAltAnim] = new Animation(0.08F, atlas.findRegion("objecttrampoline01"), atlas.findRegion("objecttrampoline01"));
        // Checkpoint on and off are separate single-frame slots, so switching a checkpoint means
        // switching its animation index.
        this.objectAnimations[checkpointOnAnim] = new Animation(0.08F, atlas.findRegion("checkpointon"));
        this.objectAnimations[checkpointOffAnim] = new Animation(0.08F, atlas.findRegion("checkpointoff"));
        this.objectAnimations[shakingPlatformAnim] = new Animation(0.08F, atlas.findRegion("objectmovingsmall"));
        // Each colour has four slots in a row (switch on, switch off, box, box off), so red is 7
        // to 10, green 11 to 14 and blue 15 to 18.
        this.objectAnimations[switchOnRedAnim] = new Animation(0.08F, atlas.findRegion("objectswitchonred"));
        this.objectAnimations[switchOffRedAnim] = new Animation(0.08F, atlas.findRegion("objectswitchoffred"));
        this.objectAnimations[redBoxAnim] = new Animation(0.08F, atlas.findRegion("switchredbox"));
        this.objectAnimations[redBoxOffAnim] = new Animation(0.08F, atlas.findRegion("switchredboxoff"));
        this.objectAnimations[switchOnGreenAnim] = new Animation(0.08F, atlas.findRegion("objectswitchongreen"));
        this.objectAnimations[switchOffGreenAnim] = new Animation(0.08F, atlas.findRegion("objectswitchoffgreen"));
        this.objectAnimations[greenBoxAnim] = new Animation(0.08F, atlas.findRegion("switchgreenbox"));
        this.objectAnimations[greenBoxOffAnim] = new Animation(0.08F, atlas.findRegion("switchgreenboxoff"));
        this.objectAnimations[switchOnBlueAnim] = new Animation(0.08F, atlas.findRegion("objectswitchonblue"));
        this.objectAnimations[switchOffBlueAnim] = new Animation(0.08F, atlas.findRegion("objectswitchoffblue"));
        this.objectAnimations[blueBoxAnim] = new Animation(0.08F, atlas.findRegion("switchbluebox"));
        this.objectAnimations[blueBoxOffAnim] = new Animation(0.08F, atlas.findRegion("switchblueboxoff"));
        // Belt pieces cycle 4 frames at 0.018 s, a full loop in 0.072 s. The reverse variants list
        // the same regions in the opposite order so the belt appears to run the other way; the
        // slots are written in a mixed order, but each is written exactly once.
        this.objectAnimations[beltLeftAnim] = new Animation(0.018F, atlas.findRegion("beltleft00"), atlas.findRegion("beltleft01"), atlas.findRegion("beltleft02"), atlas.findRegion("beltleft03"));
        this.objectAnimations[beltMiddleAnim] = new Animation(0.018F, atlas.findRegion("beltmiddle00"), atlas.findRegion("beltmiddle01"), atlas.findRegion("beltmiddle02"), atlas.findRegion("beltmiddle03"));
        this.objectAnimations[beltRightReverseAnim] = new Animation(0.018F, atlas.findRegion("beltright03"), atlas.findRegion("beltright02"), atlas.findRegion("beltright01"), atlas.findRegion("beltright00"));
        this.objectAnimations[beltLeftReverseAnim] = new Animation(0.018F, atlas.findRegion("beltleft03"), atlas.findRegion("beltleft02"), atlas.findRegion("beltleft01"), atlas.findRegion("beltleft00"));
        this.objectAnimations[beltMiddleReverseAnim] = new Animation(0.018F, atlas.findRegion("beltmiddle03"), atlas.findRegion("beltmiddle02"), atlas.findRegion("beltmiddle01"), atlas.findRegion("beltmiddle00"));
        this.objectAnimations[beltRightAnim] = new Animation(0.018F, atlas.findRegion("beltright00"), atlas.findRegion("beltright01"), atlas.findRegion("beltright02"), atlas.findRegion("beltright03"));
        // Distance and waterfall platforms reuse the small moving platform image; waterfall
        // objects are never drawn because draw skips kind waterfallAnim.
        this.objectAnimations[distancePlatformAnim] = new Animation(0.08F, atlas.findRegion("objectmovingsmall"));
        this.objectAnimations[waterfallAnim] = new Animation(0.08F, atlas.findRegion("objectmovingsmall"));

        // Runs after objectAnimations is complete, since spawnObject indexes it with the caller's
        // index.
        level.spawnObjects(this, hud);

        this.bullets = new ArrayList();
        // 10 slots: 0 is the fire bullet and fireballBulletAnim is 9.
        this.bulletAnimations = new Animation[10];
        this.bulletAnimations[0] = new Animation(0.08F, atlas.findRegion("bulletfire00"));
        this.bulletAnimations[spearBulletAnim] = new Animation(0.08F, atlas.findRegion("bulletspear00"));
        this.bulletAnimations[greenSlimeBulletAnim] = new Animation(0.08F, atlas.findRegion("bulletgreenslime00"));
        this.bulletAnimations[redSlimeBulletAnim] = new Animation(0.08F, atlas.findRegion("bulletredslime00"));
        // The alternate red slime shares the red slime region; a separate slot lets the cave
        // scorpion pick it by type while it looks the same as the snail's shot.
        this.bulletAnimations[redSlimeBulletAltAnim] = new Animation(0.08F, atlas.findRegion("bulletredslime00"));
        this.bulletAnimations[pearlBulletAnim] = new Animation(0.08F, atlas.findRegion("bulletpearl00"));
        this.bulletAnimations[blowfishBulletAnim] = new Animation(0.08F, atlas.findRegion("bulletblowfish00"));
        this.bulletAnimations[ballBulletAnim] = new Animation(0.08F, atlas.findRegion("bulletball00"));
        this.bulletAnimations[stoneBulletAnim] = new Animation(0.08F, atlas.findRegion("bulletstone00"));
        this.bulletAnimations[fireballBulletAnim] = new Animation(0.08F, atlas.findRegion("bulletfireball00"));
        // Allocate the whole pool up front; spawnBullet only reactivates these instances and never
        // adds more.
        for (int i = 0; i < bulletPoolSize; i++) {
            bullets.add(new Enemy());
        }

        // One boss class per world from 0 to 4; no branch matches any other index, so boss then
        // stays null.
        if (worldIndex == 0) {
            this.boss = new CrusherBoss(atlas);
        } else if (worldIndex == 1) {
            this.boss = new LaughingBoss(atlas);
        } else if (worldIndex == 2) {
            this.boss = new BossEnemy(atlas);
        } else if (worldIndex == 3) {
            this.boss = new BossEnemy2(atlas);
        } else if (worldIndex == 4) {
            this.boss = new BossEnemy3(atlas);
        }

        this.enemies = new ArrayList();
        // Worlds 0 and 1 fill their tables inline and hand spawning to the level map. Worlds 2 and
        // 3 use their own loaders, and every other index falls through to the volcano loader.
        if (worldIndex == 0) {
            // 30 slots: dragonfly at 0 up to enemyBoxAnim at 29.
            this.enemyAnimations = new Animation[30];
            // Green dragonfly: 10 frames at 0.1 s, a 1 s loop. Every other enemy table repeats
            // this exact entry in slot 0.
            this.enemyAnimations[0] = new Animation(0.1f, atlas.findRegion("enemydragonfly00"), atlas.findRegion("enemydragonfly01"), atlas.findRegion("enemydragonfly02"), atlas.findRegion("enemydragonfly03"), atlas.findRegion("enemydragonfly04"), atlas.findRegion("enemydragonfly05"), atlas.findRegion("enemydragonfly06"), atlas.findRegion("enemydragonfly07"), atlas.findRegion("enemydragonfly08"), atlas.findRegion("enemydragonfly09"));
            // Snail walk: 4 frames at 0.2 s, 0.8 s per loop.
            this.enemyAnimations[jungleSnailAnim] = new Animation(0.2f, atlas.findRegion("enemysnail00"), atlas.findRegion("enemysnail01"), atlas.findRegion("enemysnail02"), atlas.findRegion("enemysnail03"));
            this.enemyAnimations[jungleTikiAnim] = new Animation(0.12f, atlas.findRegion("enemytiki00"), atlas.findRegion("enemytiki01"), atlas.findRegion("enemytiki02"), atlas.findRegion("enemytiki03"), atlas.findRegion("enemytiki04"), atlas.findRegion("enemytiki05"));
            // Tiki attack runs 9 frames at 0.12 s, about 1.08 s, against 0.72 s for the 6-frame
            // walk.
            this.enemyAnimations[jungleTikiAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikiattack00"), atlas.findRegion("enemytikiattack01"), atlas.findRegion("enemytikiattack02"), atlas.findRegion("enemytikiattack03"), atlas.findRegion("enemytikiattack04"), atlas.findRegion("enemytikiattack05"), atlas.findRegion("enemytikiattack06"), atlas.findRegion("enemytikiattack07"), atlas.findRegion("enemytikiattack08"));
            this.enemyAnimations[pirateFishAnim] = new Animation(0.18f, atlas.findRegion("enemypiratefish00"), atlas.findRegion("enemypiratefish01"), atlas.findRegion("enemypiratefish02"), atlas.findRegion("enemypiratefish03"));
            this.enemyAnimations[hedgehogAnim] = new Animation(0.12f, atlas.findRegion("enemyhedgehog00"), atlas.findRegion("enemyhedgehog01"), atlas.findRegion("enemyhedgehog02"), atlas.findRegion("enemyhedgehog03"));
            // A single frame, so the 0.72 s duration changes nothing on screen.
            this.enemyAnimations[totem1Anim] = new Animation(0.72f, atlas.findRegion("enemytotem100"));
            // Totem attacks are 6 frames at 0.2 s, 1.2 s each; the three totems differ only in
            // their regions.
            this.enemyAnimations[totem1AttackAnim] = new Animation(0.2f, atlas.findRegion("enemytotem1attack00"), atlas.findRegion("enemytotem1attack01"), atlas.findRegion("enemytotem1attack02"), atlas.findRegion("enemytotem1attack03"), atlas.findRegion("enemytotem1attack04"), atlas.findRegion("enemytotem1attack05"));
            this.enemyAnimations[totem2Anim] = new Animation(0.12f, atlas.findRegion("enemytotem200"));
            this.enemyAnimations[totem2AttackAnim] = new Animation(0.2f, atlas.findRegion("enemytotem2attack00"), atlas.findRegion("enemytotem2attack01"), atlas.findRegion("enemytotem2attack02"), atlas.findRegion("enemytotem2attack03"), atlas.findRegion("enemytotem2attack04"), atlas.findRegion("enemytotem2attack05"));
            this.enemyAnimations[totem3Anim] = new Animation(0.12f, atlas.findRegion("enemytotem300"));
            this.enemyAnimations[totem3AttackAnim] = new Animation(0.2f, atlas.findRegion("enemytotem3attack00"), atlas.findRegion("enemytotem3attack01"), atlas.findRegion("enemytotem3attack02")
                    , atlas.findRegion("enemytotem3attack03"), atlas.findRegion("enemytotem3attack04"), atlas.findRegion("enemytotem3attack05"));
            this.enemyAnimations[blowfishAnim] = new Animation(0.2f, atlas.findRegion("enemyblowfish00"), atlas.findRegion("enemyblowfish01"), atlas.findRegion("enemyblowfish02"), atlas.findRegion("enemyblowfish03"));
            // Explosion plays 00 to 03 once, then alternates 02 and 03 twice more: 8 frames at 0.2
            // s, 1.6 s in total.
            this.enemyAnimations[blowfishExplodeAnim] = new Animation(0.2f, atlas.findRegion("enemyblowfishexplode00"), atlas.findRegion("enemyblowfishexplode01"), atlas.findRegion("enemyblowfishexplode02"), atlas.findRegion("enemyblowfishexplode03"), atlas.findRegion("enemyblowfishexplode02")
                    , atlas.findRegion("enemyblowfishexplode03"), atlas.findRegion("enemyblowfishexplode02"), atlas.findRegion("enemyblowfishexplode03"));
            this.enemyAnimations[spikeAnim] = new Animation(0.2f, atlas.findRegion("enemyspike00"));
            // Rolling spike uses 5 frames at 0.1 s; the idle and fall slots around it hold only
            // the first frame.
            this.enemyAnimations[spikeRollAnim] = new Animation(0.1f, atlas.findRegion("enemyspike00"), atlas.findRegion("enemyspike01"), atlas.findRegion("enemyspike02"), atlas.findRegion("enemyspike03"), atlas.findRegion("enemyspike04"));
            this.enemyAnimations[spikeFallAnim] = new Animation(0.2f, atlas.findRegion("enemyspike00"));
            // Squid states take five consecutive slots, 17 to 21: idle, jump, jump-to-fall, fall
            // and fall-to-swim.
            this.enemyAnimations[squidAnim] = new Animation(0.1f, atlas.findRegion("enemysquid00"), atlas.findRegion("enemysquid01"), atlas.findRegion("enemysquid02"), atlas.findRegion("enemysquid03"), atlas.findRegion("enemysquid04"), atlas.findRegion("enemysquid05"));
            this.enemyAnimations[squidJumpAnim] = new Animation(0.1f, atlas.findRegion("enemysquidjump00"));
            this.enemyAnimations[squidJumpFallAnim] = new Animation(0.1f, atlas.findRegion("enemysquidjumptofall00"), atlas.findRegion("enemysquidjumptofall01"), atlas.findRegion("enemysquidjumptofall02"));
            // Fall uses 2 frames at 0.3 s, slower than the 0.1 s jump and swim transitions.
            this.enemyAnimations[squidFallAnim] = new Animation(0.3f, atlas.findRegion("enemysquidfall00"), atlas.findRegion("enemysquidfall01"));
            this.enemyAnimations[squidSwimAnim] = new Animation(0.1f, atlas.findRegion("enemysquidfalltoswim00"), atlas.findRegion("enemysquidfalltoswim01"));
            // Idle plant swings 00, 01, 02, 01 at 0.22 s, an 0.88 s cycle.
            this.enemyAnimations[plantAnim] = new Animation(0.22f, atlas.findRegion("enemyplant00"), atlas.findRegion("enemyplant01"), atlas.findRegion("enemyplant02"), atlas.findRegion("enemyplant01"));
            // Charge and attack form one sequence: 8 charge frames then 8 attack frames, 16 at 0.1
            // s, so 1.6 s from the start of the charge to the end of the attack.
            this.enemyAnimations[plantChargeAnim] = new Animation(0.1f, atlas.findRegion("enemyplantcharge00"), atlas.findRegion("enemyplantcharge01"), atlas.findRegion("enemyplantcharge02"), atlas.findRegion("enemyplantcharge03"), atlas.findRegion("enemyplantcharge04"), atlas.findRegion("enemyplantcharge05"), atlas.findRegion("enemyplantcharge06")
                    , atlas.findRegion("enemyplantcharge07"), atlas.findRegion("enemyplantattack00"), atlas.findRegion("enemyplantattack01"), atlas.findRegion("enemyplantattack02"), atlas.findRegion("enemyplantattack03"), atlas.findRegion("enemyplantattack04"), atlas.findRegion("enemyplantattack05"), atlas.findRegion("enemyplantattack06"),
                    atlas.findRegion("enemyplantattack07"));
            this.enemyAnimations[seashellAnim] = new Animation(0.2f, atlas.findRegion("enemyseashell00"), atlas.findRegion("enemyseashell01"));
            // Seashell attack: 8 frames at 0.1 s, 0.8 s, twice the 0.4 s of its 2-frame idle.
            this.enemyAnimations[seashellAttackAnim] = new Animation(0.1f, atlas.findRegion("enemyseashellattack00"), atlas.findRegion("enemyseashellattack01"), atlas.findRegion("enemyseashellattack02"), atlas.findRegion("enemyseashellattack03"), atlas.findRegion("enemyseashellattack04"), atlas.findRegion("enemyseashellattack05"), atlas.findRegion("enemyseashellattack06"), atlas.findRegion("enemyseashellattack07"));
            this.enemyAnimations[tikiShamanAnim] = new Animation(0.12f, atlas.findRegion("enemytikishaman00"), atlas.findRegion("enemytikishaman01"), atlas.findRegion("enemytikishaman02"), atlas.findRegion("enemytikishaman03"), atlas.findRegion("enemytikishaman04"), atlas.findRegion("enemytikishaman05"));
            // Shaman attack: 8 frames at 0.12 s, 0.96 s.
            this.enemyAnimations[tikiShamanAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikishamanattack00"), atlas.findRegion("enemytikishamanattack01"), atlas.findRegion("enemytikishamanattack02"), atlas.findRegion("enemytikishamanattack03"), atlas.findRegion("enemytikishamanattack04"), atlas.findRegion("enemytikishamanattack05"), atlas.findRegion("enemytikishamanattack06"), atlas.findRegion("enemytikishamanattack07"));
            this.enemyAnimations[mineAnim] = new Animation(0.12f, atlas.findRegion("enemymine00"));
            // Slot 29 exists only in world 0's table; the other tables use that index for
            // something else or not at all.
            this.enemyAnimations[enemyBoxAnim] = new Animation(0.12f, atlas.findRegion("enemybox00"));

            // Enemy spawning for world 0 is handed to the level map once the table is complete.
            level.spawnEnemies(this);
        } else if (worldIndex == 1) {
            // 31 slots because world 1 adds the spear pieces at 29 and 30; slots 0 to 28 repeat
            // world 0's entries.
            this.enemyAnimations = new Animation[31];
            this.enemyAnimations[0] = new Animation(0.1f, atlas.findRegion("enemydragonfly00"), atlas.findRegion("enemydragonfly01"), atlas.findRegion("enemydragonfly02"), atlas.findRegion("enemydragonfly03"), atlas.findRegion("enemydragonfly04"), atlas.findRegion("enemydragonfly05"), atlas.findRegion("enemydragonfly06"), atlas.findRegion("enemydragonfly07"), atlas.findRegion("enemydragonfly08"), atlas.findRegion("enemydragonfly09"));
            this.enemyAnimations[altSnailAnim] = new Animation(0.2f, atlas.findRegion("enemysnail00"), atlas.findRegion("enemysnail01"), atlas.findRegion("enemysnail02"), atlas.findRegion("enemysnail03"));
            this.enemyAnimations[altTikiAnim] = new Animation(0.12f, atlas.findRegion("enemytiki00"), atlas.findRegion("enemytiki01"), atlas.findRegion("enemytiki02"), atlas.findRegion("enemytiki03"), atlas.findRegion("enemytiki04"), atlas.findRegion("enemytiki05"));
            this.enemyAnimations[altTikiAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikiattack00"), atlas.findRegion("enemytikiattack01"), atlas.findRegion("enemytikiattack02"), atlas.findRegion("enemytikiattack03"), atlas.findRegion("enemytikiattack04"), atlas.findRegion("enemytikiattack05"), atlas.findRegion("enemytikiattack06"), atlas.findRegion("enemytikiattack07"), atlas.findRegion("enemytikiattack08"));
            this.enemyAnimations[altPirateFishAnim] = new Animation(0.18f, atlas.findRegion("enemypiratefish00"), atlas.findRegion("enemypiratefish01"), atlas.findRegion("enemypiratefish02"), atlas.findRegion("enemypiratefish03"));
            this.enemyAnimations[altHedgehogAnim] = new Animation(0.12f, atlas.findRegion("enemyhedgehog00"), atlas.findRegion("enemyhedgehog01"), atlas.findRegion("enemyhedgehog02"), atlas.findRegion("enemyhedgehog03"));
            this.enemyAnimations[altTotem1Anim] = new Animation(0.72f, atlas.findRegion("enemytotem100"));
            this.enemyAnimations[altTotem1AttackAnim] = new Animation(0.2f, atlas.findRegion("enemytotem1attack00"), atlas.findRegion("enemytotem1attack01"), atlas.findRegion("enemytotem1attack02"), atlas.findRegion("enemytotem1attack03"), atlas.findRegion("enemytotem1attack04"), atlas.findRegion("enemytotem1attack05"));
            this.enemyAnimations[altTotem2Anim] = new Animation(0.12f, atlas.findRegion("enemytotem200"));
            this.enemyAnimations[altTotem2AttackAnim] = new Animation(0.2f, atlas.findRegion("enemytotem2attack00"), atlas.findRegion("enemytotem2attack01"), atlas.findRegion("enemytotem2attack02"), atlas.findRegion("enemytotem2attack03"), atlas.findRegion("enemytotem2attack04"), atlas.findRegion("enemytotem2attack05"));
            this.enemyAnimations[altTotem3Anim] = new Animation(0.12f, atlas.findRegion("enemytotem300"));
            this.enemyAnimations[altTotem3AttackAnim] = new Animation(0.2f, atlas.findRegion("enemytotem3attack00"), atlas.findRegion("enemytotem3attack01"), atlas.findRegion("enemytotem3attack02")
                    , atlas.findRegion("enemytotem3attack03"), atlas.findRegion("enemytotem3attack04"), atlas.findRegion("enemytotem3attack05"));
            this.enemyAnimations[altBlowfishAnim] = new Animation(0.2f, atlas.findRegion("enemyblowfish00"), atlas.findRegion("enemyblowfish01"), atlas.findRegion("enemyblowfish02"), atlas.findRegion("enemyblowfish03"));
            this.enemyAnimations[altBlowfishExplodeAnim] = new Animation(0.2f, atlas.findRegion("enemyblowfishexplode00"), atlas.findRegion("enemyblowfishexplode01"), atlas.findRegion("enemyblowfishexplode02"), atlas.findRegion("enemyblowfishexplode03"), atlas.findRegion("enemyblowfishexplode02")
                    , atlas.findRegion("enemyblowfishexplode03"), atlas.findRegion("enemyblowfishexplode02"), atlas.findRegion("enemyblowfishexplode03"));
            this.enemyAnimations[altSpikeAnim] = new Animation(0.2f, atlas.findRegion("enemyspike00"));
            this.enemyAnimations[altSpikeRollAnim] = new Animation(0.1f, atlas.findRegion("enemyspike00"), atlas.findRegion("enemyspike01"), atlas.findRegion("enemyspike02"), atlas.findRegion("enemyspike03"), atlas.findRegion("enemyspike04"));
            this.enemyAnimations[altSpikeFallAnim] = new Animation(0.2f, atlas.findRegion("enemyspike00"));
            this.enemyAnimations[altSquidAnim] = new Animation(0.1f, atlas.findRegion("enemysquid00"), atlas.findRegion("enemysquid01"), atlas.findRegion("enemysquid02"), atlas.findRegion("enemysquid03"), atlas.findRegion("enemysquid04"), atlas.findRegion("enemysquid05"));
            this.enemyAnimations[altSquidJumpAnim] = new Animation(0.1f, atlas.findRegion("enemysquidjump00"));
            this.enemyAnimations[altSquidJumpFallAnim] = new Animation(0.1f, atlas.findRegion("enemysquidjumptofall00"), atlas.findRegion("enemysquidjumptofall01"), atlas.findRegion("enemysquidjumptofall02"));
            this.enemyAnimations[altSquidFallAnim] = new Animation(0.3f, atlas.findRegion("enemysquidfall00"), atlas.findRegion("enemysquidfall01"));
            this.enemyAnimations[altSquidSwimAnim] = new Animation(0.1f, atlas.findRegion("enemysquidfalltoswim00"), atlas.findRegion("enemysquidfalltoswim01"));
            this.enemyAnimations[altPlantAnim] = new Animation(0.22f, atlas.findRegion("enemyplant00"), atlas.findRegion("enemyplant01"), atlas.findRegion("enemyplant02"), atlas.findRegion("enemyplant01"));
            this.enemyAnimations[altPlantChargeAnim] = new Animation(0.1f, atlas.findRegion("enemyplantcharge00"), atlas.findRegion("enemyplantcharge01"), atlas.findRegion("enemyplantcharge02"), atlas.findRegion("enemyplantcharge03"), atlas.findRegion("enemyplantcharge04"), atlas.findRegion("enemyplantcharge05"), atlas.findRegion("enemyplantcharge06")
                    , atlas.findRegion("enemyplantcharge07"), atlas.findRegion("enemyplantattack00"), atlas.findRegion("enemyplantattack01"), atlas.findRegion("enemyplantattack02"), atlas.findRegion("enemyplantattack03"), atlas.findRegion("enemyplantattack04"), atlas.findRegion("enemyplantattack05"), atlas.findRegion("enemyplantattack06"),
                    atlas.findRegion("enemyplantattack07"));
            this.enemyAnimations[altSeashellAnim] = new Animation(0.2f, atlas.findRegion("enemyseashell00"), atlas.findRegion("enemyseashell01"));
            this.enemyAnimations[altSeashellAttackAnim] = new Animation(0.1f, atlas.findRegion("enemyseashellattack00"), atlas.findRegion("enemyseashellattack01"), atlas.findRegion("enemyseashellattack02"), atlas.findRegion("enemyseashellattack03"), atlas.findRegion("enemyseashellattack04"), atlas.findRegion("enemyseashellattack05"), atlas.findRegion("enemyseashellattack06"), atlas.findRegion("enemyseashellattack07"));
            this.enemyAnimations[altTikiShamanAnim] = new Animation(0.12f, atlas.findRegion("enemytikishaman00"), atlas.findRegion("enemytikishaman01"), atlas.findRegion("enemytikishaman02"), atlas.findRegion("enemytikishaman03"), atlas.findRegion("enemytikishaman04"), atlas.findRegion("enemytikishaman05"));
            this.enemyAnimations[altTikiShamanAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikishamanattack00"), atlas.findRegion("enemytikishamanattack01"), atlas.findRegion("enemytikishamanattack02"), atlas.findRegion("enemytikishamanattack03"), atlas.findRegion("enemytikishamanattack04"), atlas.findRegion("enemytikishamanattack05"), atlas.findRegion("enemytikishamanattack06"), atlas.findRegion("enemytikishamanattack07"));
            this.enemyAnimations[altMineAnim] = new Animation(0.12f, atlas.findRegion("enemymine00"));
            // Spear pieces exist in world 1 and in the cave table; world 0 has none.
            this.enemyAnimations[spearUpAnim] = new Animation(0.12f, atlas.findRegion("spearup"));
            this.enemyAnimations[spearDownAnim] = new Animation(0.12f, atlas.findRegion("speardown"));

            // World 1 uses the level's alternate spawner against this table.
            level.spawnEnemiesAlt(this);
        } else if (worldIndex == 2) {
            // Worlds 2 and 3 have dedicated loaders that parse the map here instead of in the
            // level map.
            loadJungleEnemies(atlas, level);
        } else if (worldIndex == 3) {
            this.loadCaveEnemies(atlas, level);
        } else {
            // Every remaining world index, including values above 4, uses the volcano table and
            // parser.
            loadVolcanoEnemies(atlas, level);
        }
        // Web sprites are loaded after every branch, so they exist for whichever world is active;
        // draw needs them only for enemies with hangsOnWeb set.
        this.spiderwebAnimations = new Animation[2];
        this.spiderwebAnimations[0] = new Animation(0.2F, atlas.findRegion("enemyspiderweb1"));
        this.spiderwebAnimations[1] = new Animation(0.2F, atlas.findRegion("enemyspiderweb2"));
    }

    /**
     * Fills a 27-slot table, then turns each object of the map layer named "Enemy" into one or
     * more enemies. Objects are matched by exact name through two if-chains in sequence; a name
     * matched by neither is ignored. Optional numeric properties go through Integer.parseInt, so a
     * non-numeric value throws NumberFormatException out of the constructor.
     */
    private void loadJungleEnemies(TextureAtlas atlas, LevelMap level) {
        this.enemyAnimations = new Animation[27];
        this.enemyAnimations[0] = new Animation(0.1f, atlas.findRegion("enemydragonfly00"), atlas.findRegion("enemydragonfly01"), atlas.findRegion("enemydragonfly02"), atlas.findRegion("enemydragonfly03"), atlas.findRegion("enemydragonfly04"), atlas.findRegion("enemydragonfly05"), atlas.findRegion("enemydragonfly06"), atlas.findRegion("enemydragonfly07"), atlas.findRegion("enemydragonfly08"), atlas.findRegion("enemydragonfly09"));
        this.enemyAnimations[jungleSnailAltAnim] = new Animation(0.2f, atlas.findRegion("enemysnail00"), atlas.findRegion("enemysnail01"), atlas.findRegion("enemysnail02"), atlas.findRegion("enemysnail03"));
        // Snail attack: 9 frames at 0.15 s with attack02 listed twice, so that pose is held 0.3 s;
        // the whole attack takes 1.35 s.
        this.enemyAnimations[jungleSnailAttackAnim] = new Animation(0.15f, atlas.findRegion("enemysnail00"), atlas.findRegion("enemysnailattack01"), atlas.findRegion("enemysnailattack02"), atlas.findRegion("enemysnailattack02"), atlas.findRegion("enemysnailattack03"), atlas.findRegion("enemysnailattack04"), atlas.findRegion("enemysnailattack05"), atlas.findRegion("enemysnailattack06"), atlas.findRegion("enemysnailattack07"));
        this.enemyAnimations[jungleTikiBAnim] = new Animation(0.12f, atlas.findRegion("enemytiki00"), atlas.findRegion("enemytiki01"), atlas.findRegion("enemytiki02"), atlas.findRegion("enemytiki03"), atlas.findRegion("enemytiki04"), atlas.findRegion("enemytiki05"));
        this.enemyAnimations[jungleTikiBAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikiattack00"), atlas.findRegion("enemytikiattack01"), atlas.findRegion("enemytikiattack02"), atlas.findRegion("enemytikiattack03"), atlas.findRegion("enemytikiattack04"), atlas.findRegion("enemytikiattack05"), atlas.findRegion("enemytikiattack06"), atlas.findRegion("enemytikiattack07"), atlas.findRegion("enemytikiattack08"));
        this.enemyAnimations[jungleFishAnim] = new Animation(0.18f, atlas.findRegion("enemypiratefish00"), atlas.findRegion("enemypiratefish01"), atlas.findRegion("enemypiratefish02"), atlas.findRegion("enemypiratefish03"));
        this.enemyAnimations[jungleTotem1Anim] = new Animation(0.72f, atlas.findRegion("enemytotem100"));
        this.enemyAnimations[jungleTotem1AttackAnim] = new Animation(0.2f, atlas.findRegion("enemytotem1attack00"), atlas.findRegion("enemytotem1attack01"), atlas.findRegion("enemytotem1attack02"), atlas.findRegion("enemytotem1attack03"), atlas.findRegion("enemytotem1attack04"), atlas.findRegion("enemytotem1attack05"));
        this.enemyAnimations[jungleTotem2Anim] = new Animation(0.12f, atlas.findRegion("enemytotem200"));
        this.enemyAnimations[jungleTotem2AttackAnim] = new Animation(0.2f, atlas.findRegion("enemytotem2attack00"), atlas.findRegion("enemytotem2attack01"), atlas.findRegion("enemytotem2attack02"), atlas.findRegion("enemytotem2attack03"), atlas.findRegion("enemytotem2attack04"), atlas.findRegion("enemytotem2attack05"));
        this.enemyAnimations[jungleTotem3Anim] = new Animation(0.12f, atlas.findRegion("enemytotem300"));
        this.enemyAnimations[jungleTotem3AttackAnim] = new Animation(0.2f, atlas.findRegion("enemytotem3attack00"), atlas.findRegion("enemytotem3attack01"), atlas.findRegion("enemytotem3attack02"), atlas.findRegion("enemytotem3attack03"), atlas.findRegion("enemytotem3attack04")
                , atlas.findRegion("enemytotem3attack05"));
        this.enemyAnimations[jungleBlowfishAnim] = new Animation(0.2f, atlas.findRegion("enemyblowfish00"), atlas.findRegion("enemyblowfish01"), atlas.findRegion("enemyblowfish02"), atlas.findRegion("enemyblowfish03"));
        this.enemyAnimations[jungleBlowfishExplodeAnim] = new Animation(0.2f, atlas.findRegion("enemyblowfishexplode00"), atlas.findRegion("enemyblowfishexplode01"), atlas.findRegion("enemyblowfishexplode02"), atlas.findRegion("enemyblowfishexplode03"), atlas.findRegion("enemyblowfishexplode02")
                , atlas.findRegion("enemyblowfishexplode03"), atlas.findRegion("enemyblowfishexplode02"), atlas.findRegion("enemyblowfishexplode03"));
        this.enemyAnimations[jungleSpikeAnim] = new Animation(0.2f, atlas.findRegion("enemyspike00"));
        this.enemyAnimations[jungleSpikeRollAnim] = new Animation(0.1f, atlas.findRegion("enemyspike00"), atlas.findRegion("enemyspike01"), atlas.findRegion("enemyspike02"), atlas.findRegion("enemyspike03"), atlas.findRegion("enemyspike04"));
        this.enemyAnimations[jungleSpikeFallAnim] = new Animation(0.2f, atlas.findRegion("enemyspike00"));
        this.enemyAnimations[jungleTikiShamanAnim] = new Animation(0.12f, atlas.findRegion("enemytikishaman00"), atlas.findRegion("enemytikishaman01"), atlas.findRegion("enemytikishaman02"), atlas.findRegion("enemytikishaman03"), atlas.findRegion("enemytikishaman04"), atlas.findRegion("enemytikishaman05"));
        this.enemyAnimations[jungleTikiShamanAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikishamanattack00"), atlas.findRegion("enemytikishamanattack01"), atlas.findRegion("enemytikishamanattack02"), atlas.findRegion("enemytikishamanattack03"), atlas.findRegion("enemytikishamanattack04"), atlas.findRegion("enemytikishamanattack05"), atlas.findRegion("enemytikishamanattack06"), atlas.findRegion("enemytikishamanattack07"));
        // Red dragonfly: 10 frames at 0.12 s, a 1.2 s loop, slower than the 0.1 s green dragonfly
        // in slot 0.
        this.enemyAnimations[redDragonflyAnim] = new Animation(0.12f, atlas.findRegion("enemyreddragonfly00"), atlas.findRegion("enemyreddragonfly01"), atlas.findRegion("enemyreddragonfly02"), atlas.findRegion("enemyreddragonfly03"), atlas.findRegion("enemyreddragonfly04"), atlas.findRegion("enemyreddragonfly05"), atlas.findRegion("enemyreddragonfly06"), atlas.findRegion("enemyreddragonfly07"), atlas.findRegion("enemyreddragonfly08"), atlas.findRegion("enemyreddragonfly09"));
        // Only spiderAnim is passed to a spawn call here; the down, ground and up slots follow it
        // at 21, 22 and 23.
        this.enemyAnimations[spiderAnim] = new Animation(0.2f, atlas.findRegion("enemyspider00"), atlas.findRegion("enemyspider01"), atlas.findRegion("enemyspider02"), atlas.findRegion("enemyspider03"), atlas.findRegion("enemyspider04"), atlas.findRegion("enemyspider05"), atlas.findRegion("enemyspider06"));
        this.enemyAnimations[spiderDownAnim] = new Animation(0.2f, atlas.findRegion("enemyspiderdown00"));
        this.enemyAnimations[spiderGroundAnim] = new Animation(0.2f, atlas.findRegion("enemyspiderground00"), atlas.findRegion("enemyspiderground01"), atlas.findRegion("enemyspiderground02"));
        this.enemyAnimations[spiderUpAnim] = new Animation(0.2f, atlas.findRegion("enemyspiderup00"));
        // Squid up and down loops are 4 frames at 0.2 s; only the up slot is used by the "squid"
        // spawn below.
        this.enemyAnimations[jungleSquidUpAnim] = new Animation(0.2f, atlas.findRegion("enemysquidup00"), atlas.findRegion("enemysquidup01"), atlas.findRegion("enemysquidup02"), atlas.findRegion("enemysquidup03"));
        this.enemyAnimations[jungleSquidDownAnim] = new Animation(0.2f, atlas.findRegion("enemysquiddown00"), atlas.findRegion("enemysquiddown01"), atlas.findRegion("enemysquiddown02"), atlas.findRegion("enemysquiddown03"));
        this.enemyAnimations[jungleMineAnim] = new Animation(0.12f, atlas.findRegion("enemymine00"));
        Iterator iter;

        // Reads the layer named "Enemy" in map order; every object in it is cast to
        // RectangleMapObject, so the layer must hold only rectangle objects.
        for (iter = level.map.getLayers().get("Enemy").getObjects().iterator(); iter.hasNext(); ) {
            MapObject obj = (MapObject) iter.next();
            Rectangle aabb = ((RectangleMapObject) obj).getRectangle();
            String name = obj.getName();
            // The rectangle's x and y are used as the spawn point; its width and height are not
            // used.
            float x = aabb.x;
            float y = aabb.y;
            // facing defaults to 0 and only the exact string "left" turns it into DIR_LEFT;
            // "right" or any other text keeps 0.
            int facing = 0;
            String dirFacing;
            MapProperties properties;
            properties = obj.getProperties();
            // MapProperties.get returns null for a key the object lacks, which is why each
            // property read is null-checked before use.
            dirFacing = properties.get("facing", String.class);
            if (dirFacing != null && dirFacing.equals("left")) {
                facing = Enemy2.DIR_LEFT;
            }
            // First chain: the dragonflies plus this world's ground and shooting enemies. A
            // second, independent chain starts at "reddragonfly"; since all names are distinct, at
            // most one branch of the two fires for each object.
            if (name.equals("dragonfly")) {
                // Patrol defaults: direction 0 (the value "right" also gives), min and max 32.
                // Only "right", "left", "up" and "down" change direction; anything else keeps 0.
                // Example: direction "up", min "16" and no max give DIR_UP, 16 and 32.
                int direction = 0;
                int min = 32;
                int max = 32;
                properties = obj.getProperties();
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("right")) {
                        direction = 0;
                    } else if (dirString.equals("left")) {
                        direction = Enemy2.DIR_LEFT;
                    } else if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                // min and max arrive as strings and are parsed only when present; a non-numeric
                // value makes Integer.parseInt throw.
                String minString = properties.get("min", String.class);
                if (minString != null) {
                    min = Integer.parseInt(minString);
                }
                String maxString = properties.get("max", String.class);
                if (maxString != null) {
                    max = Integer.parseInt(maxString);
                }
                // Green dragonfly patrols and is stompable; the red one below is not.
                spawnEnemy(0, x, y, true, facing, min, max, direction, Enemy2.BEH_PATROL);
            } else if (name.equals("dragonflyidle")) {
                // Idle variant: ground spawn with no bullet, delay 0 and a single behaviour 0.
                spawnGroundEnemy(0, x, y, true, true, facing, 0, 0, 0);
            } else if (name.equals("snail")) {
                // Snail fires red slime with delay 5, walking and then switching to attack-walk;
                // the behaviours go in order as the varargs array.
                spawnGroundEnemy(jungleSnailAltAnim, x, y, true, true, facing, redSlimeBulletAnim, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("tiki")) {
                // Tiki follows the same walk then attack pattern but fires spears, which
                // spawnBullet tilts by 22.5 degrees.
                spawnGroundEnemy(jungleTikiBAnim, x, y, true, true, facing, spearBulletAnim, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("piratefish")) {
                // Pirate fish uses the projectile behaviour with no bullet of its own.
                spawnGroundEnemy(jungleFishAnim, x, y, true, true, facing, 0, 0, Enemy2.BEH_PROJECTILE);
            } else if (name.equals("totem1")) {
                // Totems are neither stompable nor dangerous and use delay 4 with trigger-ahead
                // then attack-walk; the three differ only by animation slot.
                spawnGroundEnemy(jungleTotem1Anim, x, y, false, false, facing, 0, 4, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("totem2")) {
                spawnGroundEnemy(jungleTotem2Anim, x, y, false, false, facing, 0, 4, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("totem3")) {
                spawnGroundEnemy(jungleTotem3Anim, x, y, false, false, facing, 0, 4, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("blowfish")) {
                // Blowfish: shooting spawn with blowfish bullets, mode taken from the HUD's
                // blowfish index, goesDown false, value 0 and three behaviours ending in a burst.
                spawnEnemyShooting(jungleBlowfishAnim, x, y, false, true, facing, blowfishBulletAnim, 0, HudRenderer.blowfishAnimIndex, false, 0, Enemy2.BEH_BLOWFISH, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_BURST);
            } else if (name.equals("spike")) {
                // Jungle spike always uses value 160; the cave spike reads the value from the map
                // instead.
                spawnEnemyShooting(jungleSpikeAnim, x, y, false, true, facing, 0, 0, HudRenderer.spikeAnimIndex, false, 160, Enemy2.BEH_TRIGGER_BELOW, Enemy2.BEH_ATTACK_WALK, Enemy2.BEH_CRUSH, Enemy2.BEH_BURST);
            } else if (name.equals("tikishaman")) {
                // Tiki shaman walks and attacks with delay 5 but passes no bullet type.
                spawnGroundEnemy(jungleTikiShamanAnim, x, y, true, true, facing, 0, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            }
            // Second chain; it runs even when the first one matched, which causes no double spawn
            // only because no name appears in both.
            if (name.equals("reddragonfly")) {
                int direction = 0;
                int min = 32;
                int max = 32;
                properties = obj.getProperties();
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("right")) {
                        direction = 0;
                    } else if (dirString.equals("left")) {
                        direction = Enemy2.DIR_LEFT;
                    } else if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                String minString = properties.get("min", String.class);
                if (minString != null) {
                    min = Integer.parseInt(minString);
                }
                String maxString = properties.get("max", String.class);
                if (maxString != null) {
                    max = Integer.parseInt(maxString);
                }
                // Red dragonfly: same property parsing as the green one, but stompable is false.
                spawnEnemy(redDragonflyAnim, x, y, false, facing, min, max, direction, Enemy2.BEH_PATROL);
            } else if (name.equals("reddragonflyidle")) {
                // Idle red dragonfly is stompable but not dangerous, unlike the green idle one,
                // which is both.
                spawnGroundEnemy(redDragonflyAnim, x, y, true, false, facing, 0, 0, 0);
            } else if (name.equals("spider")) {
                // value defaults to 160 unless the map sets it; it is passed with goesDown true
                // and four behaviours from trigger-below to rise.
                int value = 160;
                String valueString = properties.get("value", String.class);
                if (valueString != null) {
                    value = Integer.parseInt(valueString);
                }
                spawnEnemyShooting(spiderAnim, x, y, false, true, facing, 0, 0, 0, true, value, Enemy2.BEH_TRIGGER_BELOW, Enemy2.BEH_CRUSH, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_RISE);
            } else if (name.equals("squid")) {
                // Squid here is a ground spawn on the up slot with behaviour 0.
                spawnGroundEnemy(jungleSquidUpAnim, x, y, true, true, facing, 0, 0, 0);
            } else if (name.equals("mine")) {
                int direction = 0;
                int min = 32;
                int max = 32;
                properties = obj.getProperties();
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("right")) {
                        direction = 0;
                    } else if (dirString.equals("left")) {
                        direction = Enemy2.DIR_LEFT;
                    } else if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                String minString = properties.get("min", String.class);
                if (minString != null) {
                    min = Integer.parseInt(minString);
                }
                String maxString = properties.get("max", String.class);
                if (maxString != null) {
                    max = Integer.parseInt(maxString);
                }
                // Mines patrol with the same direction, min and max defaults as the dragonflies
                // and are not stompable.
                spawnEnemy(jungleMineAnim, x, y, false, facing, min, max, direction, Enemy2.BEH_PATROL);
            } else if (name.equals("mineidle")) {
                // Idle mine: stompable and not dangerous.
                spawnGroundEnemy(jungleMineAnim, x, y, true, false, facing, 0, 0, 0);
            } else if (name.equals("boss")) {
                // After the two subtractions the offset is x - 256; a boss at x 1000 gives 744.
                // draw tests only whether the offset is non-zero, so a boss placed exactly at x
                // 256 leaves it 0 and is not drawn.
                this.bossOffsetX = x - 192;
                this.bossOffsetX = this.bossOffsetX - 64;
                // Relies on the boss created by the constructor before this loader runs.
                this.boss.setPosition(x, y);
            }
        }
    }

    /**
     * Same layer walk as the jungle loader against a 30-slot cave table, with the cave-only names
     * "head", "plant", "seashell", "scorpion" and "spears" and no spider. Unknown names are
     * skipped, and numeric properties go through Integer.parseInt.
     */
    private void loadCaveEnemies(TextureAtlas atlas, LevelMap level) {
        this.enemyAnimations = new Animation[30];
        this.enemyAnimations[0] = new Animation(0.1f, atlas.findRegion("enemydragonfly00"), atlas.findRegion("enemydragonfly01"), atlas.findRegion("enemydragonfly02"), atlas.findRegion("enemydragonfly03"), atlas.findRegion("enemydragonfly04"), atlas.findRegion("enemydragonfly05"), atlas.findRegion("enemydragonfly06"), atlas.findRegion("enemydragonfly07"), atlas.findRegion("enemydragonfly08"), atlas.findRegion("enemydragonfly09"));
        this.enemyAnimations[caveSnailAnim] = new Animation(0.2f, atlas.findRegion("enemysnail00"), atlas.findRegion("enemysnail01"), atlas.findRegion("enemysnail02"), atlas.findRegion("enemysnail03"));
        // Same 9-frame, 0.15 s snail attack as the jungle table, with attack02 held for two
        // frames.
        this.enemyAnimations[caveSnailAttackAnim] = new Animation(0.15f, atlas.findRegion("enemysnail00"), atlas.findRegion("enemysnailattack01"), atlas.findRegion("enemysnailattack02"), atlas.findRegion("enemysnailattack02"), atlas.findRegion("enemysnailattack03"), atlas.findRegion("enemysnailattack04"), atlas.findRegion("enemysnailattack05"), atlas.findRegion("enemysnailattack06"), atlas.findRegion("enemysnailattack07"));
        this.enemyAnimations[caveTikiAnim] = new Animation(0.12f, atlas.findRegion("enemytiki00"), atlas.findRegion("enemytiki01"), atlas.findRegion("enemytiki02"), atlas.findRegion("enemytiki03"), atlas.findRegion("enemytiki04"), atlas.findRegion("enemytiki05"));
        this.enemyAnimations[caveTikiAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikiattack00"), atlas.findRegion("enemytikiattack01"), atlas.findRegion("enemytikiattack02"), atlas.findRegion("enemytikiattack03"), atlas.findRegion("enemytikiattack04"), atlas.findRegion("enemytikiattack05"), atlas.findRegion("enemytikiattack06"), atlas.findRegion("enemytikiattack07"), atlas.findRegion("enemytikiattack08"));
        this.enemyAnimations[caveTikiShamanAnim] = new Animation(0.12f, atlas.findRegion("enemytikishaman00"), atlas.findRegion("enemytikishaman01"), atlas.findRegion("enemytikishaman02"), atlas.findRegion("enemytikishaman03"), atlas.findRegion("enemytikishaman04"), atlas.findRegion("enemytikishaman05"));
        this.enemyAnimations[caveTikiShamanAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikishamanattack00"), atlas.findRegion("enemytikishamanattack01"), atlas.findRegion("enemytikishamanattack02"), atlas.findRegion("enemytikishamanattack03"), atlas.findRegion("enemytikishamanattack04"), atlas.findRegion("enemytikishamanattack05"), atlas.findRegion("enemytikishamanattack06"), atlas.findRegion("enemytikishamanattack07"));
        this.enemyAnimations[caveRedDragonflyAnim] = new Animation(0.12f, atlas.findRegion("enemyreddragonfly00"), atlas.findRegion("enemyreddragonfly01"), atlas.findRegion("enemyreddragonfly02"), atlas.findRegion("enemyreddragonfly03"), atlas.findRegion("enemyreddragonfly04"), atlas.findRegion("enemyreddragonfly05"), atlas.findRegion("enemyreddragonfly06"), atlas.findRegion("enemyreddragonfly07"), atlas.findRegion("enemyreddragonfly08"), atlas.findRegion("enemyreddragonfly09"));
        this.enemyAnimations[caveHeadAnim] = new Animation(0.1f, atlas.findRegion("enemyhead00"));
        // Large head shows head01 for two frames and head00 for three at 0.5 s: 1 s one way, 1.5 s
        // the other, 2.5 s per loop.
        this.enemyAnimations[caveHeadLargeAnim] = new Animation(0.5f, atlas.findRegion("enemyhead01"), atlas.findRegion("enemyhead01"), atlas.findRegion("enemyhead00"), atlas.findRegion("enemyhead00"), atlas.findRegion("enemyhead00"));
        this.enemyAnimations[caveFishAnim] = new Animation(0.18f, atlas.findRegion("enemypiratefish00"), atlas.findRegion("enemypiratefish01"), atlas.findRegion("enemypiratefish02"), atlas.findRegion("enemypiratefish03"));
        this.enemyAnimations[caveBlowfishAnim] = new Animation(0.2f, atlas.findRegion("enemyblowfish00"), atlas.findRegion("enemyblowfish01"), atlas.findRegion("enemyblowfish02"), atlas.findRegion("enemyblowfish03"));
        this.enemyAnimations[caveBlowfishExplodeAnim] = new Animation(0.2f, atlas.findRegion("enemyblowfishexplode00"), atlas.findRegion("enemyblowfishexplode01"), atlas.findRegion("enemyblowfishexplode02"), atlas.findRegion("enemyblowfishexplode03"), atlas.findRegion("enemyblowfishexplode02")
                , atlas.findRegion("enemyblowfishexplode03"), atlas.findRegion("enemyblowfishexplode02"), atlas.findRegion("enemyblowfishexplode03"));
        this.enemyAnimations[caveSpikeAnim] = new Animation(0.2f, atlas.findRegion("enemyspike00"));
        this.enemyAnimations[caveSpikeRollAnim] = new Animation(0.1f, atlas.findRegion("enemyspike00"), atlas.findRegion("enemyspike01"), atlas.findRegion("enemyspike02"), atlas.findRegion("enemyspike03"), atlas.findRegion("enemyspike04"));
        this.enemyAnimations[caveSpikeFallAnim] = new Animation(0.2f, atlas.findRegion("enemyspike00"));
        this.enemyAnimations[caveSquidAnim] = new Animation(0.1f, atlas.findRegion("enemysquid00"), atlas.findRegion("enemysquid01"), atlas.findRegion("enemysquid02"), atlas.findRegion("enemysquid03"), atlas.findRegion("enemysquid04"), atlas.findRegion("enemysquid05"));
        this.enemyAnimations[caveSquidJumpAnim] = new Animation(0.1f, atlas.findRegion("enemysquidjump00"));
        this.enemyAnimations[caveSquidJumpFallAnim] = new Animation(0.1f, atlas.findRegion("enemysquidjumptofall00"), atlas.findRegion("enemysquidjumptofall01"), atlas.findRegion("enemysquidjumptofall02"));
        this.enemyAnimations[caveSquidFallAnim] = new Animation(0.3f, atlas.findRegion("enemysquidfall00"), atlas.findRegion("enemysquidfall01"));
        this.enemyAnimations[caveSquidSwimAnim] = new Animation(0.1f, atlas.findRegion("enemysquidfalltoswim00"), atlas.findRegion("enemysquidfalltoswim01"));
        this.enemyAnimations[cavePlantAnim] = new Animation(0.22f, atlas.findRegion("enemyplant00"), atlas.findRegion("enemyplant01"), atlas.findRegion("enemyplant02"), atlas.findRegion("enemyplant01"));
        // 16-frame charge-and-attack sequence at 0.1 s, 1.6 s, identical to the other worlds'
        // plant.
        this.enemyAnimations[cavePlantChargeAnim] = new Animation(0.1f, atlas.findRegion("enemyplantcharge00"), atlas.findRegion("enemyplantcharge01"), atlas.findRegion("enemyplantcharge02"), atlas.findRegion("enemyplantcharge03"), atlas.findRegion("enemyplantcharge04"), atlas.findRegion("enemyplantcharge05"), atlas.findRegion("enemyplantcharge06"), atlas.findRegion("enemyplantcharge07"), atlas.findRegion("enemyplantattack00"), atlas.findRegion("enemyplantattack01")
                , atlas.findRegion("enemyplantattack02"), atlas.findRegion("enemyplantattack03"), atlas.findRegion("enemyplantattack04"), atlas.findRegion("enemyplantattack05"), atlas.findRegion("enemyplantattack06"), atlas.findRegion("enemyplantattack07"));
        this.enemyAnimations[caveSeashellAnim] = new Animation(0.2f, atlas.findRegion("enemyseashell00"), atlas.findRegion("enemyseashell01"));
        this.enemyAnimations[caveSeashellAttackAnim] = new Animation(0.1f, atlas.findRegion("enemyseashellattack00"), atlas.findRegion("enemyseashellattack01"), atlas.findRegion("enemyseashellattack02"), atlas.findRegion("enemyseashellattack03"), atlas.findRegion("enemyseashellattack04"), atlas.findRegion("enemyseashellattack05"), atlas.findRegion("enemyseashellattack06"), atlas.findRegion("enemyseashellattack07"));
        // Scorpion walk and attack: 4 frames each at 0.25 s, 1 s per loop.
        this.enemyAnimations[scorpionAnim] = new Animation(0.25f, atlas.findRegion("enemyscorpion00"), atlas.findRegion("enemyscorpion01"), atlas.findRegion("enemyscorpion02"), atlas.findRegion("enemyscorpion03"));
        this.enemyAnimations[scorpionAttackAnim] = new Animation(0.25f, atlas.findRegion("enemyscorpionattack00"), atlas.findRegion("enemyscorpionattack01"), atlas.findRegion("enemyscorpionattack02"), atlas.findRegion("enemyscorpionattack03"));
        this.enemyAnimations[caveMineAnim] = new Animation(0.12f, atlas.findRegion("enemymine00"));
        // Spear slots 28 and 29 are picked by the "spears" branch from the parsed direction.
        this.enemyAnimations[caveSpearUpAnim] = new Animation(0.12f, atlas.findRegion("spearup"));
        this.enemyAnimations[caveSpearDownAnim] = new Animation(0.12f, atlas.findRegion("speardown"));

        // Iterator over the "Enemy" layer; every object in it must be a RectangleMapObject for the
        // cast below.
        Iterator iter = level.map.getLayers().get("Enemy").getObjects().iterator();

        while (iter.hasNext()) {
            MapObject obj = (MapObject) iter.next();
            Rectangle aabb = ((RectangleMapObject) obj).getRectangle();
            String name = obj.getName();
            float x = aabb.x;
            float y = aabb.y;
            int facing = 0;
            String dirFacing;
            MapProperties properties;

            properties = obj.getProperties();
            dirFacing = properties.get("facing", String.class);
            // Only "left" flips facing; any other text or none keeps 0.
            if (dirFacing != null && dirFacing.equals("left")) {
                facing = Enemy2.DIR_LEFT;
            }
            if (name.equals("dragonfly")) {
                // Same patrol parsing as in the jungle loader: direction 0, min and max 32 unless
                // the map sets them.
                int direction = 0;
                int min = 32;
                int max = 32;
                properties = obj.getProperties();
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("right")) {
                        direction = 0;
                    } else if (dirString.equals("left")) {
                        direction = Enemy2.DIR_LEFT;
                    } else if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                String minString = properties.get("min", String.class);
                if (minString != null) {
                    min = Integer.parseInt(minString);
                }
                String maxString = properties.get("max", String.class);
                if (maxString != null) {
                    max = Integer.parseInt(maxString);
                }
                // Green dragonfly patrols with stompable true.
                spawnEnemy(0, x, y, true, facing, min, max, direction, Enemy2.BEH_PATROL);
            } else if (name.equals("dragonflyidle")) {
                spawnGroundEnemy(0, x, y, true, true, facing, 0, 0, 0);
            } else if (name.equals("snail")) {
                // The cave snail passes no bullet and delay 0, unlike the jungle and volcano
                // snails, which fire red slime with delay 5.
                spawnGroundEnemy(caveSnailAnim, x, y, true, true, facing, 0, 0, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("tiki")) {
                // Tiki fires spears with delay 5 after walking.
                spawnGroundEnemy(caveTikiAnim, x, y, true, true, facing, spearBulletAnim, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("tikishaman")) {
                spawnGroundEnemy(caveTikiShamanAnim, x, y, true, true, facing, 0, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            }
            if (name.equals("reddragonfly")) {
                // Red dragonfly parsing repeats the defaults above: direction 0, min and max 32.
                int direction = 0;
                int min = 32;
                int max = 32;
                properties = obj.getProperties();
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("right")) {
                        direction = 0;
                    } else if (dirString.equals("left")) {
                        direction = Enemy2.DIR_LEFT;
                    } else if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                String minString = properties.get("min", String.class);
                if (minString != null) {
                    min = Integer.parseInt(minString);
                }
                String maxString = properties.get("max", String.class);
                if (maxString != null) {
                    max = Integer.parseInt(maxString);
                }
                // Not stompable, unlike the green patrol dragonfly.
                spawnEnemy(caveRedDragonflyAnim, x, y, false, facing, min, max, direction, Enemy2.BEH_PATROL);
            } else if (name.equals("reddragonflyidle")) {
                spawnGroundEnemy(caveRedDragonflyAnim, x, y, true, false, facing, 0, 0, 0);
            } else if (name.equals("head")) {
                // Head: shooting spawn that is neither stompable nor dangerous, delay 1,
                // trigger-ahead then attack-walk.
                spawnEnemyShooting(caveHeadAnim, x, y, false, false, facing, 0, 1, 0, false, 0, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("piratefish")) {
                spawnGroundEnemy(caveFishAnim, x, y, true, true, facing, 0, 0, Enemy2.BEH_PROJECTILE);
            } else if (name.equals("blowfish")) {
                // Same blowfish setup as the jungle, with the HUD blowfish index as mode.
                spawnEnemyShooting(caveBlowfishAnim, x, y, false, true, facing, blowfishBulletAnim, 0, HudRenderer.blowfishAnimIndex, false, 0, Enemy2.BEH_BLOWFISH, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_BURST);
            } else if (name.equals("spike")) {
                // Cave spike reads value from the map, default 160.
                int value = 160;
                String valueString = properties.get("value", String.class);
                if (valueString != null) {
                    value = Integer.parseInt(valueString);
                }
                spawnEnemyShooting(caveSpikeAnim, x, y, false, true, facing, 0, 0, HudRenderer.spikeAnimIndex, false, value, Enemy2.BEH_TRIGGER_BELOW, Enemy2.BEH_ATTACK_WALK, Enemy2.BEH_CRUSH, Enemy2.BEH_BURST);
            } else if (name.equals("squid")) {
                // Squid value defaults to 3 and goes with a five-step list starting with
                // wait-loops; the volcano lava ball uses the same list.
                int value = 3;
                String valueString = properties.get("value", String.class);
                if (valueString != null) {
                    value = Integer.parseInt(valueString);
                }
                spawnEnemyShooting(caveSquidAnim, x, y, true, true, facing, 0, 0, 0, false, value, Enemy2.BEH_WAIT_LOOPS, Enemy2.BEH_LEAP, Enemy2.BEH_ATTACK_WALK, Enemy2.BEH_FALL_BACK, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("plant")) {
                // Plant spits green slime with delay 13 after a trigger ahead; it is neither
                // stompable nor dangerous.
                spawnGroundEnemy(cavePlantAnim, x, y, false, false, facing, greenSlimeBulletAnim, 13, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("seashell")) {
                // Seashell fires pearls with delay 2 after a trigger ahead.
                spawnGroundEnemy(caveSeashellAnim, x, y, false, false, facing, pearlBulletAnim, 2, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("scorpion")) {
                // Scorpion walks and shoots the alternate red slime with delay 3.
                spawnGroundEnemy(scorpionAnim, x, y, true, true, facing, redSlimeBulletAltAnim, 3, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("mine")) {
                int direction = 0;
                int min = 32;
                int max = 32;
                properties = obj.getProperties();
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("right")) {
                        direction = 0;
                    } else if (dirString.equals("left")) {
                        direction = Enemy2.DIR_LEFT;
                    } else if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                String minString = properties.get("min", String.class);
                if (minString != null) {
                    min = Integer.parseInt(minString);
                }
                String maxString = properties.get("max", String.class);
                if (maxString != null) {
                    max = Integer.parseInt(maxString);
                }
                // Cave mines patrol with the parsed direction and range and are not stompable.
                spawnEnemy(caveMineAnim, x, y, false, facing, min, max, direction, Enemy2.BEH_PATROL);
            } else if (name.equals("mineidle")) {
                spawnGroundEnemy(caveMineAnim, x, y, true, false, facing, 0, 0, 0);
            } else if (name.equals("spears")) {
                // Spears: initialdelay and delay default to 0 and direction to DIR_UP. Only "up"
                // or "down" change direction, so any other text keeps DIR_UP.
                int initialDelay = 0;
                int delay = 0;
                int direction = Enemy2.DIR_UP;
                String delayString = properties.get("initialdelay", String.class);
                if (delayString != null) {
                    initialDelay = Integer.parseInt(delayString);
                }
                delayString = properties.get("delay", String.class);
                if (delayString != null) {
                    delay = Integer.parseInt(delayString);
                }
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                // direction goes in as the mode argument and initialDelay as value, and the slot
                // is the up or down spear. Example: direction "down" and delay "30" give
                // caveSpearDownAnim, delay 30 and mode DIR_DOWN.
                if (direction == Enemy2.DIR_UP) {
                    spawnEnemyShooting(caveSpearUpAnim, x, y, false, true, facing, 0, delay, direction, false, initialDelay, Enemy2.BEH_UP_DOWN);
                } else {
                    spawnEnemyShooting(caveSpearDownAnim, x, y, false, true, facing, 0, delay, direction, false, initialDelay, Enemy2.BEH_UP_DOWN);
                }
            } else if (name.equals("boss")) {
                // Cave offset is x - 94; x 500 gives 406, while x exactly 94 would give 0 and hide
                // the boss in draw.
                this.bossOffsetX = x - 94;
                this.boss.setPosition(x, y);
            }
        }
    }

    /**
     * Runs for world 4 and any index not handled earlier. Besides the shared names it adds
     * crushers, slicers, orbiting fireballs and lava balls, and it releases enemy bullets when it
     * reaches the boss object.
     */
    private void loadVolcanoEnemies(TextureAtlas atlas, LevelMap level) {
        this.enemyAnimations = new Animation[32];
        this.enemyAnimations[0] = new Animation(0.1f, atlas.findRegion("enemydragonfly00"), atlas.findRegion("enemydragonfly01"), atlas.findRegion("enemydragonfly02"), atlas.findRegion("enemydragonfly03"), atlas.findRegion("enemydragonfly04"), atlas.findRegion("enemydragonfly05"), atlas.findRegion("enemydragonfly06"), atlas.findRegion("enemydragonfly07"), atlas.findRegion("enemydragonfly08"), atlas.findRegion("enemydragonfly09"));
        this.enemyAnimations[volcanoSnailAnim] = new Animation(0.2f, atlas.findRegion("enemysnail00"), atlas.findRegion("enemysnail01"), atlas.findRegion("enemysnail02"), atlas.findRegion("enemysnail03"));
        this.enemyAnimations[volcanoSnailAttackAnim] = new Animation(0.15f, atlas.findRegion("enemysnail00"), atlas.findRegion("enemysnailattack01"), atlas.findRegion("enemysnailattack02"), atlas.findRegion("enemysnailattack02"), atlas.findRegion("enemysnailattack03"), atlas.findRegion("enemysnailattack04"), atlas.findRegion("enemysnailattack05"), atlas.findRegion("enemysnailattack06"), atlas.findRegion("enemysnailattack07"));
        this.enemyAnimations[volcanoTikiAnim] = new Animation(0.12f, atlas.findRegion("enemytiki00"), atlas.findRegion("enemytiki01"), atlas.findRegion("enemytiki02"), atlas.findRegion("enemytiki03"), atlas.findRegion("enemytiki04"), atlas.findRegion("enemytiki05"));
        this.enemyAnimations[volcanoTikiAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikiattack00"), atlas.findRegion("enemytikiattack01"), atlas.findRegion("enemytikiattack02"), atlas.findRegion("enemytikiattack03"), atlas.findRegion("enemytikiattack04"), atlas.findRegion("enemytikiattack05"), atlas.findRegion("enemytikiattack06"), atlas.findRegion("enemytikiattack07"), atlas.findRegion("enemytikiattack08"));
        this.enemyAnimations[volcanoTikiShamanAnim] = new Animation(0.12f, atlas.findRegion("enemytikishaman00"), atlas.findRegion("enemytikishaman01"), atlas.findRegion("enemytikishaman02"), atlas.findRegion("enemytikishaman03"), atlas.findRegion("enemytikishaman04"), atlas.findRegion("enemytikishaman05"));
        this.enemyAnimations[volcanoTikiShamanAttackAnim] = new Animation(0.12f, atlas.findRegion("enemytikishamanattack00"), atlas.findRegion("enemytikishamanattack01"), atlas.findRegion("enemytikishamanattack02"), atlas.findRegion("enemytikishamanattack03"), atlas.findRegion("enemytikishamanattack04"), atlas.findRegion("enemytikishamanattack05"), atlas.findRegion("enemytikishamanattack06"), atlas.findRegion("enemytikishamanattack07"));
        this.enemyAnimations[volcanoRedDragonflyAnim] = new Animation(0.12f, atlas.findRegion("enemyreddragonfly00"), atlas.findRegion("enemyreddragonfly01"), atlas.findRegion("enemyreddragonfly02"), atlas.findRegion("enemyreddragonfly03"), atlas.findRegion("enemyreddragonfly04"), atlas.findRegion("enemyreddragonfly05"), atlas.findRegion("enemyreddragonfly06"), atlas.findRegion("enemyreddragonfly07"), atlas.findRegion("enemyreddragonfly08"), atlas.findRegion("enemyreddragonfly09"));
        this.enemyAnimations[volcanoSpiderAnim] = new Animation(0.2f, atlas.findRegion("enemyspider00"), atlas.findRegion("enemyspider01"), atlas.findRegion("enemyspider02"), atlas.findRegion("enemyspider03"), atlas.findRegion("enemyspider04"), atlas.findRegion("enemyspider05"), atlas.findRegion("enemyspider06"));
        this.enemyAnimations[volcanoSpiderDownAnim] = new Animation(0.2f, atlas.findRegion("enemyspiderdown00"));
        this.enemyAnimations[volcanoSpiderGroundAnim] = new Animation(0.2f, atlas.findRegion("enemyspiderground00"), atlas.findRegion("enemyspiderground01"), atlas.findRegion("enemyspiderground02"));
        this.enemyAnimations[volcanoSpiderUpAnim] = new Animation(0.2f, atlas.findRegion("enemyspiderup00"));
        this.enemyAnimations[volcanoHeadAnim] = new Animation(0.1f, atlas.findRegion("enemyhead00"));
        this.enemyAnimations[volcanoHeadLargeAnim] = new Animation(0.5f, atlas.findRegion("enemyhead01"), atlas.findRegion("enemyhead01"), atlas.findRegion("enemyhead00"), atlas.findRegion("enemyhead00"), atlas.findRegion("enemyhead00"));
        // Crusher idle: 4 frames at 0.7 s, a 2.8 s loop.
        this.enemyAnimations[crusherIdleAnim] = new Animation(0.7F, atlas.findRegion("enemycrusheridle100"), atlas.findRegion("enemycrusheridle101"), atlas.findRegion("enemycrusheridle102"), atlas.findRegion("enemycrusheridle103"));
        this.enemyAnimations[crusherAwareAnim] = new Animation(0.15F, atlas.findRegion("enemycrusheraware00"), atlas.findRegion("enemycrusheraware01"), atlas.findRegion("enemycrusheraware02"));
        this.enemyAnimations[crusherDownAnim] = new Animation(0.3F, atlas.findRegion("enemycrusherdown00"));
        this.enemyAnimations[crusherHitAnim] = new Animation(0.15F, atlas.findRegion("enemycrusherhitground00"), atlas.findRegion("enemycrusherhitground01"));
        this.enemyAnimations[crusherUpAnim] = new Animation(0.3F, atlas.findRegion("enemycrusherup00"));
        // The alternate idle runs 200, 201, 202, 203, then 202 twice: 6 frames at 0.7 s, 4.2 s per
        // loop, with frame 202 on screen longest.
        this.enemyAnimations[crusherIdleAltAnim] = new Animation(0.7F, atlas.findRegion("enemycrusheridle200"), atlas.findRegion("enemycrusheridle201"), atlas.findRegion("enemycrusheridle202"), atlas.findRegion("enemycrusheridle203")
                , atlas.findRegion("enemycrusheridle202"), atlas.findRegion("enemycrusheridle202"));
        // The alternate aware state is half as fast as the standard one: 0.3 s per frame instead
        // of 0.15 s.
        this.enemyAnimations[crusherAwareAltAnim] = new Animation(0.3F, atlas.findRegion("enemycrusheraware00"), atlas.findRegion("enemycrusheraware01"), atlas.findRegion("enemycrusheraware02"));
        this.enemyAnimations[crusherDownAltAnim] = new Animation(0.3F, atlas.findRegion("enemycrusherdown00"));
        this.enemyAnimations[crusherHitAltAnim] = new Animation(0.15F, atlas.findRegion("enemycrusherhitground00"), atlas.findRegion("enemycrusherhitground01"));
        this.enemyAnimations[crusherUpAltAnim] = new Animation(0.3F, atlas.findRegion("enemycrusherup00"));
        this.enemyAnimations[slicerAnim] = new Animation(0.3F, atlas.findRegion("enemyslicer00"));
        // Fireball: 3 frames at 0.12 s, 0.36 s per loop.
        this.enemyAnimations[fireballAnim] = new Animation(0.12F, atlas.findRegion("enemyfireball00"), atlas.findRegion("enemyfireball01"), atlas.findRegion("enemyfireball02"));
        // The lava ball repeats the 3 fireball frames twice, 6 frames at 0.12 s.
        this.enemyAnimations[lavaBallAnim] = new Animation(0.12F, atlas.findRegion("enemyfireball00"), atlas.findRegion("enemyfireball01"), atlas.findRegion("enemyfireball02"), atlas.findRegion("enemyfireball00"), atlas.findRegion("enemyfireball01"), atlas.findRegion("enemyfireball02"));
        // Slots 27, 29 and 30 point at the same Animation object as slot 26. A libGDX Animation
        // holds no play time because callers pass their own state time, so enemies using these
        // slots still animate independently.
        this.enemyAnimations[lavaBallAltAnim] = this.enemyAnimations[lavaBallAnim];
        // The third lava ball is a separate 3-frame loop, half the length of slot 26.
        this.enemyAnimations[lavaBallThirdAnim] = new Animation(0.12F, atlas.findRegion("enemyfireball00"), atlas.findRegion("enemyfireball01"), atlas.findRegion("enemyfireball02"));
        this.enemyAnimations[lavaBallFourthAnim] = this.enemyAnimations[lavaBallAnim];
        this.enemyAnimations[lavaBallFifthAnim] = this.enemyAnimations[lavaBallAnim];
        this.enemyAnimations[volcanoMineAnim] = new Animation(0.12f, atlas.findRegion("enemymine00"));

        Iterator iter;

        // Same "Enemy" layer walk as the other loaders; every object must be a RectangleMapObject.
        for (iter = level.map.getLayers().get("Enemy").getObjects().iterator(); iter.hasNext(); ) {
            MapObject obj = (MapObject) iter.next();
            Rectangle aabb = ((RectangleMapObject) obj).getRectangle();
            String name = obj.getName();
            float x = aabb.x;
            float y = aabb.y;
            int facing = 0;
            String dirFacing;
            MapProperties properties;
            properties = obj.getProperties();
            dirFacing = properties.get("facing", String.class);
            if (dirFacing != null && dirFacing.equals("left")) {
                facing = Enemy2.DIR_LEFT;
            }
            if (name.equals("dragonfly")) {
                // Patrol parsing with the usual defaults: direction 0, min and max 32.
                int direction = 0;
                int min = 32;
                int max = 32;
                properties = obj.getProperties();
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("right")) {
                        direction = 0;
                    } else if (dirString.equals("left")) {
                        direction = Enemy2.DIR_LEFT;
                    } else if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                String minString = properties.get("min", String.class);
                if (minString != null) {
                    min = Integer.parseInt(minString);
                }
                String maxString = properties.get("max", String.class);
                if (maxString != null) {
                    max = Integer.parseInt(maxString);
                }
                spawnEnemy(0, x, y, true, facing, min, max, direction, Enemy2.BEH_PATROL);
            } else if (name.equals("dragonflyidle")) {
                spawnGroundEnemy(0, x, y, true, true, facing, 0, 0, 0);
            } else if (name.equals("snail")) {
                // Volcano snails fire red slime with delay 5, like the jungle ones.
                spawnGroundEnemy(volcanoSnailAnim, x, y, true, true, facing, redSlimeBulletAnim, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("tiki")) {
                spawnGroundEnemy(volcanoTikiAnim, x, y, true, true, facing, spearBulletAnim, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("tikishaman")) {
                spawnGroundEnemy(volcanoTikiShamanAnim, x, y, true, true, facing, 0, 5, Enemy2.BEH_WALK, Enemy2.BEH_ATTACK_WALK);
            }
            if (name.equals("reddragonfly")) {
                // Red dragonfly parsing again defaults to direction 0, min 32 and max 32.
                int direction = 0;
                int min = 32;
                int max = 32;
                properties = obj.getProperties();
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("right")) {
                        direction = 0;
                    } else if (dirString.equals("left")) {
                        direction = Enemy2.DIR_LEFT;
                    } else if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                String minString = properties.get("min", String.class);
                if (minString != null) {
                    min = Integer.parseInt(minString);
                }
                String maxString = properties.get("max", String.class);
                if (maxString != null) {
                    max = Integer.parseInt(maxString);
                }
                spawnEnemy(volcanoRedDragonflyAnim, x, y, false, facing, min, max, direction, Enemy2.BEH_PATROL);
            } else if (name.equals("reddragonflyidle")) {
                spawnGroundEnemy(volcanoRedDragonflyAnim, x, y, true, false, facing, 0, 0, 0);
            } else if (name.equals("spider")) {
                // Spider value defaults to 160; goesDown is true, as in the jungle loader.
                int value = 160;
                String valueString = properties.get("value", String.class);
                if (valueString != null) {
                    value = Integer.parseInt(valueString);
                }
                spawnEnemyShooting(volcanoSpiderAnim, x, y, false, true, facing, 0, 0, 0, true, value, Enemy2.BEH_TRIGGER_BELOW, Enemy2.BEH_CRUSH, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_RISE);
            } else if (name.equals("head")) {
                // Head: trigger-ahead shooter with delay 1, neither stompable nor dangerous.
                spawnEnemyShooting(volcanoHeadAnim, x, y, false, false, facing, 0, 1, 0, false, 0, Enemy2.BEH_TRIGGER_AHEAD, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("crusher")) {
                // Crusher value defaults to 160 when the map sets none.
                int value = 160;
                String valueString = properties.get("value", String.class);
                if (valueString != null) {
                    value = Integer.parseInt(valueString);
                }
                // Crusher spawn is shifted 12 left and 16 down from the map point. Behaviours:
                // trigger-below, play once, crush, play once, rise.
                spawnEnemyShooting(crusherIdleAnim, x - 12, y - 16, false, true, facing, 0, 0, 0, false, value, Enemy2.BEH_TRIGGER_BELOW, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_CRUSH, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_RISE);
            } else if (name.equals("crusher2")) {
                // crusher2 value defaults to 1, not 160.
                int value = 1;
                String valueString = properties.get("value", String.class);
                if (valueString != null) {
                    value = Integer.parseInt(valueString);
                }
                // crusher2 uses the alternate idle slot and starts with wait-loops instead of a
                // trigger.
                spawnEnemyShooting(crusherIdleAltAnim, x - 12, y - 16, false, true, facing, 0, 0, 0, false, value, Enemy2.BEH_WAIT_LOOPS, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_CRUSH, Enemy2.BEH_PLAY_ONCE, Enemy2.BEH_RISE);
            } else if (name.equals("slicer")) {
                // Slicer: neither stompable nor dangerous, with the single sway behaviour; draw
                // renders sway enemies rotated about a pivot 16 across on their top edge.
                spawnEnemyShooting(slicerAnim, x, y, false, false, facing, 0, 0, 0, false, 0, Enemy2.BEH_SWAY);
            } else if (name.equals("fireball")) {
                // angle defaults to 0; it is multiplied by 1.6 below, so angle 10 becomes 16.0.
                String angleString = properties.get("angle", String.class);
                int angle = 0;
                if (angleString != null) {
                    angle = Integer.parseInt(angleString);
                }
                // The fireball centre sits 8 units right of and above the map point.
                float fireX = x + 8;
                float fireY = y + 8;
                // The same array instance is passed to all six constructors of this object.
                int[] behaviour = {Enemy2.BEH_ORBIT};
                float scaledAngle = angle * 1.6F;
                // Six fireballs sharing one spot, staggered by their phase
                for (int radius = 0; radius <= 90; radius += 18) {
                    // Calls the Enemy2 constructor directly because spawnEnemyShooting always
                    // passes 0 for the two values this loop varies: the loop value 0, 18, 36, 54,
                    // 72 or 90, and scaledAngle.
                    this.enemies.add(new Enemy2(enemyAnimations[fireballAnim], fireballAnim, fireX, fireY, false, true, facing, 0, 0, 0, false, 0, radius, scaledAngle, behaviour));
                }
            } else if (name.equals("lavaball")) {
                int value = 3;
                String valueString = properties.get("value", String.class);
                if (valueString != null) {
                    value = Integer.parseInt(valueString);
                }
                // Lava ball centre is also shifted by 8; value defaults to 3, with the same five
                // behaviours as the cave squid.
                spawnEnemyShooting(lavaBallAnim, x + 8, y + 8, false, true, facing, 0, 0, 0, false, value, Enemy2.BEH_WAIT_LOOPS, Enemy2.BEH_LEAP, Enemy2.BEH_ATTACK_WALK, Enemy2.BEH_FALL_BACK, Enemy2.BEH_ATTACK_WALK);
            } else if (name.equals("mine")) {
                int direction = 0;
                int min = 32;
                int max = 32;
                properties = obj.getProperties();
                String dirString = properties.get("direction", String.class);
                if (dirString != null) {
                    if (dirString.equals("right")) {
                        direction = 0;
                    } else if (dirString.equals("left")) {
                        direction = Enemy2.DIR_LEFT;
                    } else if (dirString.equals("up")) {
                        direction = Enemy2.DIR_UP;
                    } else if (dirString.equals("down")) {
                        direction = Enemy2.DIR_DOWN;
                    }
                }
                String minString = properties.get("min", String.class);
                if (minString != null) {
                    min = Integer.parseInt(minString);
                }
                String maxString = properties.get("max", String.class);
                if (maxString != null) {
                    max = Integer.parseInt(maxString);
                }
                // Volcano mines patrol like the others and are not stompable.
                spawnEnemy(volcanoMineAnim, x, y, false, facing, min, max, direction, Enemy2.BEH_PATROL);
            } else if (name.equals("mineidle")) {
                // Idle volcano mine is shifted 4 units right.
                spawnGroundEnemy(volcanoMineAnim, x + 4, y, true, false, facing, 0, 0, 0);
            } else if (name.equals("boss")) {
                // Same derivation as the jungle loader: the offset ends as x - 256.
                this.bossOffsetX = x - 192;
                this.bossOffsetX = this.bossOffsetX - 64;
                this.boss.setPosition(x, y);
                // releaseBullets deactivates the enemy bullet pool, but its outer loop runs once
                // per enemy already in the list, so if the boss object comes before any enemy in
                // the layer no bullet is touched.
                releaseBullets();
            }
        }
    }

    /**
     * Counts enemies whose alive flag is set in one full pass and returns 0 for an empty list.
     * Defeated enemies still count while alive stays true, as draw also renders defeated enemies
     * inside its alive check.
     */
    public final int countActiveEnemies() {
        int count = 0;
        Iterator iter = this.enemies.iterator();
        while (iter.hasNext()) {
            Enemy2 enemy = (Enemy2) iter.next();
            if (enemy.alive) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Sets active false on every bullet in the pool. The bullet pass is nested inside a pass over
     * the enemies, so it runs once per enemy: with no enemies nothing changes, and with n enemies
     * the same bullets are cleared n times.
     */
    public final void releaseBullets() {
        Iterator iter = this.enemies.iterator();
        while (iter.hasNext()) {
            iter.next();
            Iterator iterBullets = bullets.iterator();
            while (iterBullets.hasNext()) {
                Enemy bullet = (Enemy) iterBullets.next();
                bullet.active = false;
            }
        }
    }

    /**
     * Reuses the first inactive bullet in the pool: it resets position, velocity, type, motion,
     * animation, frame, hitbox, flags and timer, then marks the bullet active. type indexes
     * bulletAnimations and must be 0 to 9. If all 25 are active, the request is dropped without
     * notice.
     */
    public final void spawnBullet(float x, float y, float velocityX, float velocityY, int type, int motion) {
        Animation<TextureRegion> animation;
        Iterator iter = this.bullets.iterator();

        while (iter.hasNext()) {
            Enemy bullet = (Enemy) iter.next();
            if (bullet.active) {
                continue;
            }
            // The animation is looked up only once a free bullet is found.
            animation = bulletAnimations[type];

            bullet.position.set(x, y);
            bullet.velocity.set(velocityX, velocityY);
            bullet.type = type;
            bullet.motion = motion;
            bullet.animation = animation;
            // The hitbox takes its size from frame 0 of the chosen animation, so it matches that
            // region's pixel size.
            bullet.region = animation.getKeyFrame(0, true);
            bullet.hitboxWidth = bullet.region.getRegionWidth();
            bullet.hitboxHeight = bullet.region.getRegionHeight();
            bullet.deflected = false;
            bullet.spinning = false;
            // Resetting the timer makes the bullet's animation start from its first frame in draw.
            bullet.stateTimer = 0;
            // Spears tilt 22.5 degrees: negative when moving left, positive otherwise, including
            // zero horizontal speed; draw rotates them by this angle. Other types keep whatever
            // angle the reused instance last held.
            if (type == spearBulletAnim) {
                if (bullet.velocity.x < 0) {
                    bullet.angle = -22.5f;
                } else {
                    bullet.angle = 22.5f;
                }
            }
            bullet.active = true;
            // Stop after one bullet, so each call fires at most one shot.
            break;
        }
    }

    /**
     * Reactivates the first pickup that is both inactive and pooled, sets its animation from
     * pickupAnimations[index] and resets its bounce state to 0 of 4. Non-pooled entries are
     * skipped even when inactive, and if no entry qualifies nothing is spawned.
     */
    public final void spawnPickup(int index, float x, float y, float velocityX, float velocityY) {
        Animation<TextureRegion> animation;
        Iterator iter = this.pickups.iterator();

        while (iter.hasNext()) {
            Pickup pickup = (Pickup) iter.next();
            if (pickup.active) {
                continue;
            }
            // Only entries flagged pooled may be reused by this method.
            if (!pickup.pooled) {
                continue;
            }
            animation = pickupAnimations[index];

            pickup.position.set(x, y);
            pickup.velocity.set(velocityX, velocityY);
            pickup.animIndex = index;
            pickup.animation = animation;
            pickup.state = Pickup.STATE_ACTIVE;
            // looping is set to false here, yet draw always passes true to getKeyFrame for
            // pickups, so the frames still cycle on screen.
            pickup.looping = false;
            pickup.bounces = 0;
            pickup.maxBounces = 4;
            pickup.active = true;
            break;
        }
    }

    /**
     * Always allocates a new Actor2 and appends it; objects are not pooled. index selects the
     * animation from objectAnimations and is passed on to the actor as well.
     */
    public final void spawnObject(int index, float x, float y, int width, int height, int pickupType, int count, int direction, int min, int max, boolean flipX) {
        Actor2 actor = new Actor2(objectAnimations[index], index, x, y, width, height, pickupType, count, direction, min, max, flipX);
        this.objects.add(actor);
    }

    /**
     * Appends a new Enemy2 built with the patrol constructor: min, max and direction come from the
     * map properties, and behaviour is the varargs list. The loaders use it for dragonflies and
     * mines.
     */
    public final void spawnEnemy(int index, float x, float y, boolean stompable, int facing, int min, int max, int direction, int... behaviour) {
        Enemy2 enemy = new Enemy2(enemyAnimations[index], index, x, y, stompable, facing, min, max, direction, behaviour);
        this.enemies.add(enemy);
    }

    /**
     * Appends an Enemy2 built with the long constructor, passing 0 for the two trailing values
     * that only the fireball branch sets. bulletType, delay, mode, goesDown and value are
     * forwarded unchanged; the loaders use mode for the HUD animation index or the spear
     * direction, and value for trigger distances or loop counts.
     */
    public final void spawnEnemyShooting(int index, float x, float y, boolean stompable, boolean dangerous, int facing,
                                         int bulletType, int delay, int mode, boolean goesDown, int value, int... behaviour) {
        Enemy2 enemy = new Enemy2(enemyAnimations[index], index, x, y, stompable, dangerous, facing, bulletType, delay, mode, goesDown, value, 0, 0, behaviour);
        this.enemies.add(enemy);
    }

    /**
     * Appends an Enemy2 built with the short constructor, which has no mode, goesDown or value
     * arguments.
     */
    public final void spawnGroundEnemy(int index, float x, float y, boolean stompable, boolean dangerous, int facing,
                                       int bulletType, int delay, int... behaviour) {
        Enemy2 enemy = new Enemy2(enemyAnimations[index], index, x, y, stompable, dangerous, facing, bulletType, delay, behaviour);
        this.enemies.add(enemy);
    }

    /**
     * Draws in a fixed order, so later layers cover earlier ones: objects, enemies, boss, player,
     * player bullets, pickups, enemy bullets. Mirroring draws from x + width with a negative
     * width; width 32 at x 100 is drawn from 132 back to 100. The batch must be between begin and
     * end, as SpriteBatch requires.
     */
    public final void draw(Batch batch, Player player) {
        TextureRegion frame = null;
        Iterator iter;
        Actor2 object;
        Enemy2 enemy;
        Bullet bullet;
        boolean drawPlayer = false;

        iter = this.objects.iterator();

        while (iter.hasNext()) {
            object = (Actor2) iter.next();
            if (object.active) {
                // Waterfall objects are never drawn here, even when active.
                if (object.kind == waterfallAnim) {
                    continue;
                }
                // Objects honour their own looping flag, unlike enemies and pickups, which always
                // loop.
                object.frame = object.animation.getKeyFrame(object.stateTime, object.looping);
                // flipX false draws as is; true mirrors within the same width.
                if (!object.flipX) {
                    batch.draw(object.frame, object.position.x, object.position.y, object.width, object.height);
                } else {
                    batch.draw(object.frame, object.position.x + object.width, object.position.y, -object.width, object.height);
                }
            }
        }
        iter = this.enemies.iterator();

        while (iter.hasNext()) {
            enemy = (Enemy2) iter.next();
            if (enemy.alive) {
                // A webbed enemy first gets the 17 by 33 anchor sprite at anchor + (6, 32). While
                // the enemy is below its anchor, a strand 5 wide is stretched from position.y + 28
                // up to anchor.y + 32; anchor.y 200 and position.y 150 give a length of 54, drawn
                // from 178 to 232.
                if (enemy.hangsOnWeb) {
                    enemy.frame = spiderwebAnimations[0].getKeyFrame(enemy.stateTime, true);
                    batch.draw(enemy.frame, enemy.webAnchor.x + 6, enemy.webAnchor.y + 32, 17, 33);
                    if (enemy.position.y < enemy.webAnchor.y) {
                        float webLength = enemy.webAnchor.y + 36 - (enemy.position.y + 32);
                        enemy.frame = spiderwebAnimations[1].getKeyFrame(enemy.stateTime, true);
                        batch.draw(enemy.frame, enemy.webAnchor.x + 13, enemy.position.y + 28, 5, webLength);
                    }
                }
                // Sway enemies are drawn rotated by angle about the point 16 across on their top
                // edge, using the frame already stored (it is not refreshed here), and then skip
                // the rest.
                if (enemy.behaviours[enemy.stateIndex] == Enemy2.BEH_SWAY) {
                    batch.draw(enemy.frame, enemy.position.x, enemy.position.y, 16, enemy.frameHeight, enemy.frameWidth, enemy.frameHeight, 1, 1, enemy.angle);
                    continue;
                }
                enemy.frame = enemy.animation.getKeyFrame(enemy.stateTime, true);
                // Defeated enemies freeze on frame 0 and are rotated by angle about their
                // bottom-left corner; a non-zero direction mirrors them first.
                if (enemy.defeated) {
                    enemy.frame = enemy.animation.getKeyFrame(0, true);
                    if (enemy.direction == 0) {
                        batch.draw(enemy.frame, enemy.position.x, enemy.position.y, 0, 0, enemy.frameWidth, enemy.frameHeight, 1, 1, enemy.angle);
                    } else {
                        batch.draw(enemy.frame, enemy.position.x + enemy.frameWidth, enemy.position.y, 0, 0, -enemy.frameWidth, enemy.frameHeight, 1, 1, enemy.angle);
                    }
                } else if (enemy.direction == 0) {
                    batch.draw(enemy.frame, enemy.position.x, enemy.position.y, enemy.frameWidth, enemy.frameHeight);
                } else {
                    batch.draw(enemy.frame, enemy.position.x + enemy.frameWidth, enemy.position.y, -enemy.frameWidth, enemy.frameHeight);
                }
            }
        }
        // The boss is drawn only when bossOffsetX is non-zero; in this class only the jungle, cave
        // and volcano loaders set it.
        if (this.bossOffsetX != 0) {
            this.boss.draw(batch);
        }
        // A hidden player is skipped. Otherwise the player is drawn unless the invulnerability
        // timer is running while the blink animation is on its frame 0, which makes the sprite
        // flicker during invulnerability; a frozen player is drawn regardless.
        if (player.isHidden) {
            drawPlayer = false;
        } else if (!player.invulnerableTimer.running || player.animations[player.ANIM_BLINK].getKeyFrameIndex(player.animTime) != 0 || player.isFrozen) {
            drawPlayer = true;
            // Riding frame priority: shooting (air or ground) first, then airborne by vertical
            // speed and ammo, swallowing, walking by ammo, and finally idle by ammo. One-shot
            // frames (shoot, jump and fall) are requested without looping.
            if (player.isRiding) {
                if (player.isShootingAnim) {
                    if (player.airborne) {
                        player.currentFrame = player.animations[player.ANIM_RIDING_JUMP_SHOOT].getKeyFrame(player.animTime, false);
                    } else {
                        player.currentFrame = player.animations[player.ANIM_RIDING_IDLE_SHOOT].getKeyFrame(player.animTime, false);
                    }
                } else if (player.airborne) {
                    // Positive y speed counts as rising; zero or negative speed picks the fall
                    // frames.
                    if (player.speed.y > 0) {
                        if (player.hasAmmo) {
                            player.currentFrame = player.animations[player.ANIM_RIDING_JUMP_AMMO].getKeyFrame(player.animTime, false);
                        } else {
                            player.currentFrame = player.animations[player.ANIM_RIDING_JUMP].getKeyFrame(player.animTime, false);
                        }
                    } else if (player.hasAmmo) {
                        player.currentFrame = player.animations[player.ANIM_RIDING_FALL_AMMO].getKeyFrame(player.animTime, false);
                    } else {
                        player.currentFrame = player.animations[player.ANIM_RIDING_FALL].getKeyFrame(player.animTime, false);
                    }
                } else if (player.isSwallowing) {
                    player.currentFrame = player.animations[player.ANIM_RIDING_SWALLOW].getKeyFrame(player.animTime, true);
                } else if (player.isMoving) {
                    if (player.hasAmmo) {
                        player.currentFrame = player.animations[player.ANIM_RIDING_WALK_AMMO].getKeyFrame(player.animTime, true);
                    } else {
                        player.currentFrame = player.animations[player.ANIM_RIDING_WALK].getKeyFrame(player.animTime, true);
                    }
                } else if (player.hasAmmo) {
                    player.currentFrame = player.animations[player.ANIM_RIDING_IDLE_AMMO].getKeyFrame(player.animTime, true);
                } else {
                    player.currentFrame = player.animations[player.ANIM_RIDING_IDLE].getKeyFrame(player.animTime, true);
                }
            } else {
                // On foot the order is water, sticky tile, rolling, airborne, walking, then slot 0
                // of the player's animations as idle. The first match wins, so a rolling player in
                // water shows the swim frame.
                if (player.inWater) {
                    player.currentFrame = player.animations[player.ANIM_SWIM].getKeyFrame(player.animTime, true);
                } else if (player.onStickyTile) {
                    if (player.isMoving) {
                        player.currentFrame = player.animations[player.ANIM_CLIMB].getKeyFrame(player.animTime, true);
                    } else {
                        player.currentFrame = player.animations[player.ANIM_CLIMB_IDLE].getKeyFrame(player.animTime, true);
                    }
                } else if (player.isRolling) {
                    player.currentFrame = player.animations[player.ANIM_ROLL].getKeyFrame(player.animTime, true);
                } else if (player.airborne) {
                    // A used air jump shows the roll-fall frame for the rest of the airborne time,
                    // whatever the vertical speed.
                    if (player.airJumpUsed) {
                        player.currentFrame = player.animations[player.ANIM_ROLL_FALL].getKeyFrame(player.animTime, false);
                    } else if (player.speed.y > 0) {
                        player.currentFrame = player.animations[player.ANIM_JUMP].getKeyFrame(player.animTime, false);
                    } else {
                        player.currentFrame = player.animations[player.ANIM_FALL].getKeyFrame(player.animTime, false);
                    }
                } else if (player.isMoving) {
                    player.currentFrame = player.animations[player.ANIM_WALK].getKeyFrame(player.animTime, true);
                } else {
                    player.currentFrame = player.animations[0].getKeyFrame(player.animTime, true);
                }
            }
        }
        // Facing 0 subtracts drawOffsetX; any other facing mirrors by drawing from x -
        // flippedDrawOffsetX + drawWidth with a negative width. When the player is not drawn,
        // currentFrame keeps its previous value.
        if (drawPlayer) {
            if (player.facing == 0) {
                batch.draw(player.currentFrame, player.position.x - player.drawOffsetX, player.position.y, player.drawWidth, player.drawHeight);
            } else {
                batch.draw(player.currentFrame, player.position.x - player.flippedDrawOffsetX + (player.drawWidth), player.position.y, -player.drawWidth, player.drawHeight);
            }
        }
        // Player bullets are mirrored unless moving right, so a bullet with zero horizontal speed
        // is drawn mirrored.
        iter = player.bullets.iterator();

        while (iter.hasNext()) {
            bullet = (Bullet) iter.next();
            if (bullet.active) {
                bullet.frame = bullet.animation.getKeyFrame(bullet.elapsed, true);
                if (bullet.velocity.x > 0) {
                    batch.draw(bullet.frame, bullet.position.x, bullet.position.y, bullet.frameWidth, bullet.frameHeight);
                } else {
                    batch.draw(bullet.frame, bullet.position.x + bullet.frameWidth, bullet.position.y, -bullet.frameWidth, bullet.frameHeight);
                }
            }
        }
        // Active pickups always loop their animation and are drawn at their stored width and
        // height.
        iter = this.pickups.iterator();

        while (iter.hasNext()) {
            Pickup pickup = (Pickup) iter.next();
            if (pickup.active) {
                pickup.frame = pickup.animation.getKeyFrame(pickup.stateTime, true);
                batch.draw(pickup.frame, pickup.position.x, pickup.position.y, pickup.width, pickup.height);
            }
        }
        // Enemy bullets are drawn last, over every other layer.
        iter = this.bullets.iterator();

        while (iter.hasNext()) {
            Enemy enemyBullet = (Enemy) iter.next();
            if (enemyBullet.active) {
                // Frames follow the stateTimer that spawnBullet resets to 0.
                enemyBullet.region = enemyBullet.animation.getKeyFrame(enemyBullet.stateTimer, true);
                // Spears rotate by their spawn angle about the bottom-left corner and are mirrored
                // when moving left.
                if (enemyBullet.type == spearBulletAnim) {
                    frame = enemyBullet.region;
                    if (enemyBullet.velocity.x < 0) {
                        batch.draw(frame, enemyBullet.position.x + enemyBullet.hitboxWidth, enemyBullet.position.y, 0, 0, -enemyBullet.hitboxWidth, enemyBullet.hitboxHeight, 1, 1, enemyBullet.angle);
                    } else {
                        batch.draw(frame, enemyBullet.position.x, enemyBullet.position.y, 0, 0, enemyBullet.hitboxWidth, enemyBullet.hitboxHeight, 1, 1, enemyBullet.angle);
                    }
                } else if (enemyBullet.motion == enemyBullet.motionSpin || enemyBullet.motion == enemyBullet.motionBounceOff || enemyBullet.spinning) {
                    batch.draw(enemyBullet.region, enemyBullet.position.x, enemyBullet.position.y, enemyBullet.hitboxWidth / 2, enemyBullet.hitboxHeight / 2, enemyBullet.hitboxWidth, enemyBullet.hitboxHeight, 1, 1, enemyBullet.angle);
                } else {
                    // Other bullets are mirrored unless moving right.
                    if (enemyBullet.velocity.x > 0) {
                        batch.draw(enemyBullet.region, enemyBullet.position.x, enemyBullet.position.y, enemyBullet.hitboxWidth, enemyBullet.hitboxHeight);
                    } else {
                        batch.draw(enemyBullet.region, enemyBullet.position.x + enemyBullet.hitboxWidth, enemyBullet.position.y, -enemyBullet.hitboxWidth, enemyBullet.hitboxHeight);
                    }
                }
            }
        }
    }
}
