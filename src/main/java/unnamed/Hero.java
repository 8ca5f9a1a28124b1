/*
 * Runs the player character one frame at a time. update reads the key arrays in CMain.GameState,
 * moves the hero over the tile grid held by GameAssets, picks a frame set from the loaded sprite
 * sheet and appends new Projectile objects to the Vector it is given. render then draws the chosen
 * animation. update runs a small stage machine: stage 0 walks the hero in from the left, stage 1
 * is normal play, and any other stage walks it off to the right and then returns to stage 0.
 * Position is kept both as screen coordinates and as map coordinates, and moveHorizontal keeps the
 * two in step with the scroll margins. getInstance creates the one shared Hero, and other classes
 * read Hero.instance directly, so it must exist before they run.
 */
package unnamed;

import java.util.Vector;

public final class Hero {
    /**
     * Frame sets loaded once in the constructor. Every assignment to animation in this class picks
     * an entry of its animations array by a fixed index for action, mode and facing. The highest
     * index used is 61, so the sheet must hold at least 62 frame sets.
     */
    private SpriteSheetParser spriteSet;
    /**
     * Read by Walker2 to size the hero's collision rectangle. Entries of spriteSet are assigned
     * without copying, so an Animator keeps its progress when the same one is assigned again.
     */
    public Animator animation;
    /**
     * Pixels moved per horizontal step; set to 3 in the constructor.
     */
    private byte speed;
    /**
     * Frames until the next shot is allowed. Shots set it to 6 and bombs set it to 3, and it
     * counts down once per stage-1 frame.
     */
    private byte cooldown;
    /**
     * 0 fires single kind-0 projectiles and uses the first group of frames. Any other value fires
     * three-shot bursts and uses the second group. It is forced back to 0 once shotCount runs out.
     */
    byte mode;
    /**
     * Drawing x on screen, also used for every collision rectangle.
     */
    public short screenX;
    /**
     * This class only ever changes screenY and mapY together by equal amounts, and it sets them
     * equal in the constructor and on respawn.
     */
    public short screenY;
    /**
     * X in map pixels. The tile search divides it by 16 to find the hero's column.
     */
    public short mapX;
    public short mapY;
    /**
     * Grid position found by the tile search, stored one column right and two rows down from the
     * matched tile. Both start at 0, and moveHorizontal and render index tiles with them.
     */
    private short tileCol;
    private short tileRow;
    /**
     * Starts at 10 and drops by one on each completed death.
     */
    public short lives;
    public short coins;
    /**
     * Held at 6 or more during walk-in and shield time. Zero or below selects the death sequence.
     */
    public short health;
    /**
     * Ammunition for burst mode. Each burst shot spends one.
     */
    public short shotCount;
    /**
     * Starts at 10. A bomb is thrown only while it is positive.
     */
    public short bombCount;
    /**
     * 1 while rising toward jumpLimit, otherwise 0.
     */
    private short jumping;
    /**
     * Set to 1 in each frame in which the hero dropped, which holds back ground-only actions.
     */
    private short falling;
    private boolean facingLeft;
    /**
     * Frames in which the ground pose and ground fire are skipped. Firing sets it to 3, 6 or 7.
     */
    private byte recoverTimer;
    /**
     * The screenY at which a rise stops.
     */
    private short jumpLimit;
    /**
     * Burst shots still to be spawned by the delayed-fire code at the end of update.
     */
    private short shotBurst;
    private boolean crouching;
    /**
     * While positive, sideways burst shots spawn 10 px lower.
     */
    private short rapidFire;
    /**
     * Burst shots still to be aimed upward as kind 9 rather than sideways as kind 6.
     */
    private short upwardShots;
    /**
     * Frames of protection after a respawn, set to 60. While positive, it holds health at 6 or
     * more and makes render blink.
     */
    private short shieldTimer;
    public byte stage;
    /**
     * Countdown between burst shots. It restarts at 3, so one shot leaves every fourth frame.
     */
    private byte shotDelay;
    private boolean blinking;
    public static Hero instance;
    
    /**
     * Direction 2 steps left and 3 steps right; any other value does nothing. A step is refused
     * when the tile beside tileCol, tileRow is type A. A type C tile at tileRow + 1 lifts the hero
     * 4 px, which lets it climb a step.
     */
    private void moveHorizontal(final byte direction) {
        if (direction == 2) {
            if (!GameAssets.getInstance().isTypeA((short)(this.tileCol - 1), this.tileRow)) {
                this.screenX -= this.speed;
                if (this.screenX < CMain.GameState.quarterWidth) {
                    // Past the left margin, the overshoot is doubled and added to mapX. The shift
                    // applies after the subtraction. With quarterWidth 60, a step from screenX 61
                    // to 58 gives mapX += (58 - 60) << 1, which is -4.
                    this.mapX += this.screenX - CMain.GameState.quarterWidth << 1;
                }
                else if (this.mapX >= this.speed) {
                    this.mapX -= this.speed;
                }
            }
            if (GameAssets.getInstance().isTypeC(this.tileCol, (short)(this.tileRow + 1))) {
                this.screenY -= 4;
                this.mapY -= 4;
            }
        }
        else if (direction == 3) {
            // A normal right step needs mapX - scrollX to stay more than 10 px short of the right
            // edge of the screen.
            if (this.mapX - MapScreen.scrollX < CMain.GameState.screenWidth - 10) {
                if (!GameAssets.getInstance().isTypeA((short)(this.tileCol + 1), this.tileRow)) {
                    this.screenX += this.speed;
                    // scroll the map faster once the hero passes the right margin, unless the map end is in view
                    if(((GameAssets.getInstance().tiles.length - 5) << 4) - (MapScreen.scrollX + 10L) > CMain.GameState.screenWidth) {
                    	// Past twoThirdsWidth - 50, the overshoot is doubled into mapX. With that
                    	// margin at 110 and screenX 113, mapX gains (113 - 110) << 1 = 6 rather
                    	// than 3.
                    	if(this.screenX > CMain.GameState.twoThirdsWidth - 50) {
                    		this.mapX += (this.screenX - (CMain.GameState.twoThirdsWidth - 50)) << 1;
                    	}
                    	else this.mapX += this.speed;
                    }
                    else this.mapX += this.speed;
                }
                if (GameAssets.getInstance().isTypeC(this.tileCol, (short)(this.tileRow + 1))) {
                    this.screenY -= 4;
                    this.mapY -= 4;
                }
            }
            else if (MapScreen.enemyCount <= 0) {
                // At the right edge, the hero moves on only when no enemies remain. This step
                // changes screenX alone, with no wall or step test and no mapX change.
                this.screenX += this.speed;
            }
        }
    }
    
    /**
     * Advances the hero by one frame. projectiles receives new shots. enemies is scanned, and
     * isPathClear may set an enemy's hitPoints to 0. The shield runs first, then the stage logic,
     * then delayed burst fire, and finally exactly one animation advance.
     */
    public final void update(final Vector projectiles, final Vector enemies) {
        // shieldTimer counts down to 0, one a call. While it was still positive, health is
        // held at 6 or more, so this frame runs the live branches.
        if ((this.shieldTimer > 0 ? this.shieldTimer-- : 0) > 0 && this.health < 6) {
            this.health = 6;
        }
        // health at or below zero selects the death sequence in the final else.
        if (this.health > 0) {
            // Walk-in: the hero walks right with the walking frame for its mode until screenX
            // reaches quarterWidth.
            if (this.stage == 0) {
                if (this.health < 6) {
                    this.health = 6;
                }
                if (this.screenX < CMain.GameState.quarterWidth) {
                    if (this.mode == 0) {
                        this.animation = this.spriteSet.animations[2];
                    }
                    else {
                        this.animation = this.spriteSet.animations[5];
                    }
                    this.moveHorizontal((byte)3);
                }
                else {
                    // mapX is set to screenX so that play starts with map and screen x equal.
                    this.mapX = this.screenX;
                    ++this.stage;
                }
            }
            else if (this.stage == 1) {
                // When burst ammunition is gone, the hero drops back to single shots, and a
                // negative count is cleared to 0.
                if (this.shotCount <= 0) {
                    this.mode = 0;
                    this.shotCount = 0;
                }
                // A rise lifts the hero 5 px a frame until screenY reaches jumpLimit, which is
                // set 50 px above the starting point.
                if (this.jumping == 1) {
                    if (this.screenY > this.jumpLimit) {
                        this.screenY -= 5;
                        this.mapY -= 5;
                    }
                    else {
                        this.jumping = 0;
                        // The next jumpLimit is 50 px below the top of the rise.
                        this.jumpLimit = (short)(this.screenY + 50);
                        // The top of a rise switches to the same airborne frames the fall uses.
                        if (this.mode == 0) {
                            if (this.facingLeft) {
                                this.animation = this.spriteSet.animations[23];
                            }
                            else {
                                this.animation = this.spriteSet.animations[21];
                            }
                        }
                        else if (this.facingLeft) {
                            this.animation = this.spriteSet.animations[27];
                        }
                        else {
                            this.animation = this.spriteSet.animations[25];
                        }
                    }
                }
                // Plain aliases of the parameters and of this. The fall block below uses them.
                final Vector shots = projectiles;
                final Vector foes = enemies;
                final Hero hero = this;
                // The hero drops 5 px a frame when the tile underneath is type B or it is above
                // the top of the tile area at hudY + 25, unless it is rising. falling marks the
                // fall so that ground-only actions wait.
                if ((GameAssets.getInstance().isTypeB(hero.tileCol, hero.tileRow) && hero.jumping == 0) || (hero.mapY < MapScreen.hudY + 25 && hero.jumping == 0)) {
                    // isPathClear returns false when a living enemy is within 140 px. In that case
                    // the hero fires while dropping instead of showing an airborne frame.
                    if (hero.isPathClear(foes)) {
                        if (hero.mode == 0) {
                            if (hero.facingLeft) {
                                hero.animation = hero.spriteSet.animations[23];
                            }
                            else {
                                hero.animation = hero.spriteSet.animations[21];
                            }
                        }
                        else if (hero.facingLeft) {
                            hero.animation = hero.spriteSet.animations[27];
                        }
                        else {
                            hero.animation = hero.spriteSet.animations[25];
                        }
                    }
                    else if (hero.cooldown <= 0) {
                        // Shots in the air set recoverTimer to 3 instead of the ground value of 6.
                        // This cooldown of 6 is cut to 5 by the decrement later in this frame, so
                        // the next shot comes five frames later.
                        if (hero.mode == 0) {
                            if (hero.facingLeft) {
                                hero.animation = hero.spriteSet.animations[14];
                                shots.addElement(new Projectile((short)0, hero.screenX, hero.screenY, hero.mapX, hero.mapY, (byte)2));
                            }
                            else {
                                hero.animation = hero.spriteSet.animations[12];
                                shots.addElement(new Projectile((short)0, hero.screenX, hero.screenY, hero.mapX, hero.mapY, (byte)3));
                            }
                        }
                        else {
                            if (hero.facingLeft) {
                                hero.animation = hero.spriteSet.animations[10];
                            }
                            else {
                                hero.animation = hero.spriteSet.animations[8];
                            }
                            // Burst mode only arms shotBurst; the shots themselves come from the
                            // delayed-fire code at the end of update.
                            hero.shotBurst = 3;
                        }
                        hero.recoverTimer = 3;
                        hero.cooldown = 6;
                    }
                    final Hero fallingHero = hero;
                    // The drop happens even in a frame where the hero fired.
                    fallingHero.screenY += 5;
                    fallingHero.mapY += 5;
                    hero.falling = 1;
                }
                else {
                    hero.falling = 0;
                }
                // Keeps mapX at or above quarterWidth during play.
                if (this.mapX < CMain.GameState.quarterWidth) {
                    this.mapX = CMain.GameState.quarterWidth;
                }
                // locate the tile under the hero, searching only around its position
                short col = (short)(this.mapX / 16);
                short row = (short)((this.mapY - (MapScreen.hudY + 25)) / 16);
                // The window covers columns col - 3 to col + 2 and rows row - 2 to row + 1. The
                // clamps keep it inside tiles and away from the last five columns. For example,
                // mapX 100 gives col 6 and searches columns 3 to 8, and near the right end col
                // becomes tiles.length - 8.
                if (col - 3 < 0) {
                    col = 3;
                }
                else if (col + 3 > GameAssets.getInstance().tiles.length - 5) {
                    col = (short)(GameAssets.getInstance().tiles.length - 5 - 3);
                }
                if (row - 2 < 0) {
                    row = 2;
                }
                else if (row + 2 > GameAssets.getInstance().tiles[0].length) {
                    row = (short)(GameAssets.getInstance().tiles[0].length - 2);
                }
                for (int i = col - 3; i < col + 3; ++i) {
                    for (int j = row - 2; j < row + 2; ++j) {
                        final Coordinate coordinate = GameAssets.getInstance().tiles[i][j];
                        // A tile matches when mapX and mapY lie in its 16 px square, edges
                        // included. break leaves only the row loop, so a match in a later column
                        // replaces an earlier one. With no match at all, tileCol and tileRow keep
                        // their last values.
                        if (this.mapX >= coordinate.x && this.mapX <= coordinate.x + 16 && this.mapY >= coordinate.y && this.mapY <= coordinate.y + 16) {
                            // The +1 column and +2 row offsets are what moveHorizontal, the fall
                            // test and render read.
                            this.tileCol = (short)(i + 1);
                            this.tileRow = (short)(j + 2);
                            break;
                        }
                    }
                }
                final Vector targets = enemies;
                final Vector fired = projectiles;
                final Hero player = this;
                // Ground shots set cooldown after this decrement, so a value of 6 blocks the next
                // five frames and allows a shot on the sixth.
                if (player.cooldown > 0) {
                    --player.cooldown;
                }
                // Ground actions wait until recoverTimer has run out and the hero is neither
                // rising nor falling. Otherwise the else branch decrements recoverTimer, so it
                // keeps dropping below 0 while the hero is airborne.
                if (player.recoverTimer <= 0 && player.jumping == 0 && player.falling == 0) {
                    // A clear path shows the standing or crouching frame for the current mode and
                    // facing. Otherwise the hero fires toward its facing: facingLeft gives direction 2,
                    // else 3.
                    if (player.isPathClear(targets)) {
                        if (!player.crouching) {
                            if (player.mode == 0) {
                                if (player.facingLeft) {
                                    player.animation = player.spriteSet.animations[1];
                                }
                                else {
                                    player.animation = player.spriteSet.animations[0];
                                }
                            }
                            else if (player.facingLeft) {
                                player.animation = player.spriteSet.animations[6];
                            }
                            else {
                                player.animation = player.spriteSet.animations[4];
                            }
                        }
                        else if (player.mode == 0) {
                            if (player.facingLeft) {
                                player.animation = player.spriteSet.animations[33];
                            }
                            else {
                                player.animation = player.spriteSet.animations[32];
                            }
                        }
                        else if (player.facingLeft) {
                            player.animation = player.spriteSet.animations[43];
                        }
                        else {
                            player.animation = player.spriteSet.animations[42];
                        }
                    }
                    else if (!player.crouching) {
                        // Standing with an enemy near, the hero fires sideways whenever cooldown
                        // allows, and recoverTimer 6 holds the firing pose.
                        if (player.cooldown <= 0) {
                            if (player.mode == 0) {
                                if (player.facingLeft) {
                                    player.animation = player.spriteSet.animations[14];
                                    fired.addElement(new Projectile((short)0, player.screenX, player.screenY, player.mapX, player.mapY, (byte)2));
                                }
                                else {
                                    player.animation = player.spriteSet.animations[12];
                                    fired.addElement(new Projectile((short)0, player.screenX, player.screenY, player.mapX, player.mapY, (byte)3));
                                }
                            }
                            else {
                                if (player.facingLeft) {
                                    player.animation = player.spriteSet.animations[10];
                                }
                                else {
                                    player.animation = player.spriteSet.animations[8];
                                }
                                player.shotBurst = 3;
                            }
                            player.recoverTimer = 6;
                            player.cooldown = 6;
                        }
                    }
                    else if (player.cooldown <= 0) {
                        // Holding a movement key toward the facing side (12 or 4 when facing left,
                        // 13 or 6 when facing right) suppresses the crouched firing pose, and in
                        // mode 0 also the projectile. In burst mode, shotBurst is still armed, and
                        // both timers are reset in either mode.
                        if (player.mode == 0) {
                            if (player.facingLeft) {
                                if (!CMain.GameState.keyState[12] && !CMain.GameState.keyState[4]) {
                                    player.animation = player.spriteSet.animations[31];
                                    fired.addElement(new Projectile((short)0, player.screenX, player.screenY, player.mapX, player.mapY, (byte)2));
                                }
                            }
                            else if (!CMain.GameState.keyState[13] && !CMain.GameState.keyState[6]) {
                                player.animation = player.spriteSet.animations[30];
                                fired.addElement(new Projectile((short)0, player.screenX, player.screenY, player.mapX, player.mapY, (byte)3));
                            }
                        }
                        else if (player.facingLeft) {
                            if (!CMain.GameState.keyState[12] && !CMain.GameState.keyState[4]) {
                                player.animation = player.spriteSet.animations[47];
                            }
                            player.shotBurst = 3;
                        }
                        else {
                            if (!CMain.GameState.keyState[13] && !CMain.GameState.keyState[6]) {
                                player.animation = player.spriteSet.animations[46];
                            }
                            player.shotBurst = 3;
                        }
                        player.recoverTimer = 6;
                        player.cooldown = 6;
                    }
                }
                else {
                    // recoverTimer counts down only in frames where ground actions are skipped.
                    --player.recoverTimer;
                }
                // Upward fire: the first enemy within 10 px horizontally and more than 30 px above
                // the hero draws projectile kind 8 with direction 0. In other modes it draws a
                // burst with upwardShots set, which the burst code turns into kind 9. Only the first
                // such enemy counts, and cooldown is reset even when no shot is made.
                if (!player.crouching) {
                    for (int k = 0; k < targets.size(); ++k) {
                        if (Math.abs(((Enemy)targets.elementAt(k)).screenX - player.screenX) < 10 && ((Enemy)targets.elementAt(k)).worldY < player.screenY - 30) {
                            if (player.facingLeft) {
                                if (player.cooldown <= 0) {
                                    // The upward shot also needs isPathClear to report an enemy
                                    // within 140 px. That call runs its contact checks too.
                                    if (!player.isPathClear(targets)) {
                                        if (player.mode == 0) {
                                            player.animation = player.spriteSet.animations[37];
                                            fired.addElement(new Projectile((short)8, player.screenX, player.screenY, player.mapX, player.mapY, (byte)0));
                                        }
                                        else {
                                            player.animation = player.spriteSet.animations[41];
                                            player.shotBurst = 3;
                                            player.upwardShots = 3;
                                        }
                                    }
                                    // Upward fire holds the pose one frame longer than sideways
                                    // fire does.
                                    player.recoverTimer = 7;
                                    player.cooldown = 6;
                                }
                                break;
                            }
                            if (player.cooldown <= 0) {
                                if (!player.isPathClear(targets)) {
                                    if (player.mode == 0) {
                                        player.animation = player.spriteSet.animations[36];
                                        fired.addElement(new Projectile((short)8, player.screenX, player.screenY, player.mapX, player.mapY, (byte)0));
                                    }
                                    else {
                                        player.animation = player.spriteSet.animations[40];
                                        player.shotBurst = 3;
                                        player.upwardShots = 3;
                                    }
                                }
                                player.recoverTimer = 7;
                                player.cooldown = 6;
                            }
                            break;
                        }
                    }
                }
                // The key tests form one chain, so at most one of these actions runs per frame.
                // Held 12 or 4 moves left; otherwise held 13 or 6 moves right; otherwise pressed
                // 10 or 2 jumps or stands up; otherwise pressed 11 or 8 crouches; and only when
                // none of these applies does held 3 fire upward.
                if (!CMain.GameState.keyState[12] && !CMain.GameState.keyState[4]) {
                    if (!CMain.GameState.keyState[13] && !CMain.GameState.keyState[6]) {
                        if (!CMain.GameState.keysPressed[10] && !CMain.GameState.keysPressed[2]) {
                            if (!CMain.GameState.keysPressed[11] && !CMain.GameState.keysPressed[8]) {
                                // The shot always goes straight up as kind 8, and facing only
                                // picks the frame. Burst mode arms upwardShots instead. Both
                                // timers are reset even when no enemy is near and nothing is
                                // fired.
                                if (CMain.GameState.keyState[3] && player.cooldown <= 0) {
                                    if (!player.isPathClear(targets)) {
                                        if (player.mode == 0) {
                                            if (player.facingLeft) {
                                                player.animation = player.spriteSet.animations[35];
                                                fired.addElement(new Projectile((short)8, player.screenX, player.screenY, player.mapX, player.mapY, (byte)0));
                                            }
                                            else {
                                                player.animation = player.spriteSet.animations[34];
                                                fired.addElement(new Projectile((short)8, player.screenX, player.screenY, player.mapX, player.mapY, (byte)0));
                                            }
                                        }
                                        else {
                                            if (player.facingLeft) {
                                                player.animation = player.spriteSet.animations[39];
                                            }
                                            else {
                                                player.animation = player.spriteSet.animations[38];
                                            }
                                            player.shotBurst = 3;
                                            player.upwardShots = 3;
                                        }
                                    }
                                    player.recoverTimer = 7;
                                    player.cooldown = 6;
                                }
                            }
                            else {
                                // Crouching starts only here. Movement keeps it, and the jump keys
                                // end it.
                                player.crouching = true;
                            }
                        }
                        else if (!player.crouching) {
                            // A rise starts only from the ground, neither rising nor falling;
                            // jumpLimit is set 50 px above the current screenY.
                            if (player.jumping == 0 && player.falling == 0) {
                                if (player.mode == 0) {
                                    if (player.facingLeft) {
                                        player.animation = player.spriteSet.animations[22];
                                    }
                                    else {
                                        player.animation = player.spriteSet.animations[20];
                                    }
                                }
                                else if (player.facingLeft) {
                                    player.animation = player.spriteSet.animations[26];
                                }
                                else {
                                    player.animation = player.spriteSet.animations[24];
                                }
                                // jumping becomes 1, and the rise code above lifts the hero from
                                // the next frame on.
                                ++player.jumping;
                                player.jumpLimit = (short)(player.screenY - 50);
                            }
                        }
                        else {
                            // While crouched, the jump keys stand the hero up instead of jumping.
                            player.crouching = false;
                        }
                    }
                    else {
                        // Moving right, crouched or not, the hero steps right and facingLeft is
                        // cleared, so later shots use direction 3.
                        if (player.crouching) {
                            if (player.mode == 0) {
                                player.animation = player.spriteSet.animations[28];
                            }
                            else {
                                player.animation = player.spriteSet.animations[44];
                            }
                        }
                        else if (player.isPathClear(targets)) {
                            // With no enemy near, walking frames are used, with separate airborne
                            // variants while jumping or falling.
                            if (player.mode == 0) {
                                if (player.falling == 0 && player.jumping == 0) {
                                    player.animation = player.spriteSet.animations[2];
                                }
                                else {
                                    player.animation = player.spriteSet.animations[55];
                                }
                            }
                            else if (player.falling == 0 && player.jumping == 0) {
                                player.animation = player.spriteSet.animations[5];
                            }
                            else {
                                player.animation = player.spriteSet.animations[57];
                            }
                        }
                        else {
                            // The walking frame is set only when recoverTimer is exactly 0, so a
                            // negative value left over from the air keeps the current frame. A
                            // shot below then replaces it.
                            if (player.recoverTimer == 0) {
                                if (player.mode == 0) {
                                    if (player.falling != 0 || player.jumping != 0) {
                                        player.animation = player.spriteSet.animations[55];
                                    }
                                    else {
                                        player.animation = player.spriteSet.animations[2];
                                    }
                                }
                                else {
                                    if (player.falling != 0 || player.jumping != 0) {
                                        player.animation = player.spriteSet.animations[57];
                                    }
                                    else {
                                        player.animation = player.spriteSet.animations[5];
                                    }
                                }
                            }
                            // Firing while moving right uses direction 3 and the same timers as
                            // standing fire.
                            if (player.cooldown <= 0) {
                                if (player.mode == 0) {
                                    if (player.falling == 0 && player.jumping == 0) {
                                        player.animation = player.spriteSet.animations[13];
                                    }
                                    else {
                                        player.animation = player.spriteSet.animations[59];
                                    }
                                    fired.addElement(new Projectile((short)0, player.screenX, player.screenY, player.mapX, player.mapY, (byte)3));
                                }
                                else {
                                    if (player.falling == 0 && player.jumping == 0) {
                                        player.animation = player.spriteSet.animations[9];
                                    }
                                    else {
                                        player.animation = player.spriteSet.animations[61];
                                    }
                                    player.shotBurst = 3;
                                }
                                player.recoverTimer = 6;
                                player.cooldown = 6;
                            }
                        }
                        player.facingLeft = false;
                        // The step happens after the frame is chosen, whether or not a shot was
                        // made.
                        player.moveHorizontal((byte)3);
                    }
                }
                else {
                    // Left movement mirrors right: facingLeft is set, so shots use direction 2.
                    if (player.crouching) {
                        if (player.mode == 0) {
                            player.animation = player.spriteSet.animations[29];
                        }
                        else {
                            player.animation = player.spriteSet.animations[45];
                        }
                    }
                    else if (player.isPathClear(targets)) {
                        if (player.mode == 0) {
                            if (player.falling == 0 && player.jumping == 0) {
                                player.animation = player.spriteSet.animations[3];
                            }
                            else {
                                player.animation = player.spriteSet.animations[56];
                            }
                        }
                        else if (player.falling == 0 && player.jumping == 0) {
                            player.animation = player.spriteSet.animations[7];
                        }
                        else {
                            player.animation = player.spriteSet.animations[58];
                        }
                    }
                    else {
                        // Unlike the right branch, these left frames do not switch to airborne
                        // variants while jumping or falling.
                        if (player.recoverTimer == 0) {
                            if (player.mode == 0) {
                                player.animation = player.spriteSet.animations[3];
                            }
                            else {
                                player.animation = player.spriteSet.animations[7];
                            }
                        }
                        // Firing while moving left always uses the ground firing frames and
                        // direction 2.
                        if (player.cooldown <= 0) {
                            if (player.mode == 0) {
                                player.animation = player.spriteSet.animations[15];
                                fired.addElement(new Projectile((short)0, player.screenX, player.screenY, player.mapX, player.mapY, (byte)2));
                            }
                            else {
                                player.animation = player.spriteSet.animations[11];
                                player.shotBurst = 3;
                            }
                            player.recoverTimer = 6;
                            player.cooldown = 6;
                        }
                    }
                    player.facingLeft = true;
                    player.moveHorizontal((byte)2);
                }
                // The bomb key is tested after movement, so a throw can share a frame with a step
                // or a jump. The throwing pose and cooldown 3 apply even with no bombs left; kind
                // 10 is fired only while bombCount is positive.
                if (CMain.GameState.keyState[9] && player.cooldown <= 0) {
                    if (player.mode == 0) {
                        if (player.facingLeft) {
                            player.animation = player.spriteSet.animations[51];
                            if (player.bombCount > 0) {
                                fired.addElement(new Projectile((short)10, player.screenX, player.screenY, player.mapX, player.mapY, (byte)2));
                                player.bombCount -= 1;
                            }
                        }
                        else {
                            player.animation = player.spriteSet.animations[50];
                            if (player.bombCount > 0) {
                                fired.addElement(new Projectile((short)10, player.screenX, player.screenY, player.mapX, player.mapY, (byte)3));
                                player.bombCount -= 1;
                            }
                        }
                    }
                    else if (player.facingLeft) {
                        player.animation = player.spriteSet.animations[53];
                        if (player.bombCount > 0) {
                            fired.addElement(new Projectile((short)10, player.screenX, player.screenY, player.mapX, player.mapY, (byte)2));
                            player.bombCount -= 1;
                        }
                    }
                    else {
                        player.animation = player.spriteSet.animations[52];
                        if (player.bombCount > 0) {
                            fired.addElement(new Projectile((short)10, player.screenX, player.screenY, player.mapX, player.mapY, (byte)3));
                            player.bombCount -= 1;
                        }
                    }
                    player.cooldown = 3;
                }
            }
            else if (this.screenX < CMain.GameState.screenWidth) {
                // Any stage other than 0 or 1 walks the hero right with the walking frame until
                // screenX reaches screenWidth.
                if (this.mode == 0) {
                    this.animation = this.spriteSet.animations[2];
                }
                else {
                    this.animation = this.spriteSet.animations[5];
                }
                this.moveHorizontal((byte)3);
            }
            else {
                // Returns to stage 0, which walks only while screenX is below quarterWidth.
                this.stage = 0;
            }
            // Runs in every live stage. shotDelay is decremented only while a burst is pending,
            // and the test reads it before the decrement: 3, 2 and 1 pass, 0 fires and resets it
            // to 3. A burst of 3 therefore takes 12 frames.
            if (this.shotBurst > 0 && this.shotDelay-- == 0) {
                int yOffset = 0;
                if (this.rapidFire > 0) {
                    yOffset = 10;
                    this.rapidFire -= 0;
                }
                // Upward shots are spent before any sideways ones and ignore yOffset.
                if (this.upwardShots > 0) {
                    projectiles.addElement(new Projectile((short)9, this.screenX, this.screenY, this.mapX, this.mapY, (byte)0));
                    this.upwardShots -= 1;
                }
                else if (this.facingLeft) {
                    projectiles.addElement(new Projectile((short)6, this.screenX, (short)(this.screenY + yOffset), this.mapX, (short)(this.mapY + yOffset), (byte)2));
                }
                else {
                    projectiles.addElement(new Projectile((short)6, this.screenX, (short)(this.screenY + yOffset), this.mapX, (short)(this.mapY + yOffset), (byte)3));
                }
                // Each burst shot spends one shotCount. Once it is 0 or below, the next stage-1
                // frame returns mode to 0.
                --this.shotCount;
                --this.shotBurst;
                this.shotDelay = 3;
            }
        }
        else {
            // Frame set 54 plays to the end of its last clip. The hero then respawns at the
            // quarter margin and at hudY, with health 6 and 60 frames of shieldTimer.
            this.animation = this.spriteSet.animations[54];
            // Assigning the same shared Animator each frame keeps its progress, so the test below
            // can see it reach the end.
            final Clip[] clips = this.animation.clips;
            final Clip current;
            // The respawn waits until the last clip has shown for its full ticks.
            if ((current = this.animation.current) == clips[clips.length - 1] && current.count >= current.ticks) {
                this.screenX = CMain.GameState.quarterWidth;
                this.mapX = (short)(MapScreen.scrollX + CMain.GameState.quarterWidth);
                this.screenY = MapScreen.hudY;
                this.mapY = this.screenY;
                this.health = 6;
                this.shieldTimer = 60;
                // Each completed death costs one life. stage, mode, timers and counters are left
                // as they were.
                this.lives -= 1;
            }
        }
        // Advances whichever animation was chosen this frame, including one set by isPathClear or
        // the death branch.
        this.animation.advance();
    }
    
    /**
     * The hero is drawn unless blinking hides it. While shieldTimer is positive, blinking flips
     * on every call, so the hero shows every other frame.
     */
    public final void render() {
        if (!this.blinking) {
            // Over a tile whose value is 0 the sprite is drawn 3 px lower. tileCol and tileRow
            // must index tiles; both start at 0.
            if (GameAssets.getInstance().tiles[this.tileCol][this.tileRow].tile == 0) {
                this.animation.draw(this.screenX, this.screenY + 3, CMain.GameState.graphics);
            }
            else {
                this.animation.draw(this.screenX, this.screenY, CMain.GameState.graphics);
            }
        }
        if (this.shieldTimer > 0) {
            this.blinking = !this.blinking;
        }
    }
    
    /**
     * Returns false at the first living enemy within 140 px horizontally of screenX, and true
     * otherwise, including for an empty Vector. Before that distance test, a living enemy whose
     * kind is neither 3 nor 4 is tested for contact with the hero. A hit sets its hitPoints to 0
     * and switches the hero to a hit frame. Enemies after the first near one are not
     * contact-tested in that call.
     */
    private boolean isPathClear(final Vector vector) {
        for (int i = 0; i < vector.size(); ++i) {
            if (!((Enemy)vector.elementAt(i)).dead) {
                if (((Enemy)vector.elementAt(i)).kind != 3 && ((Enemy)vector.elementAt(i)).kind != 4) {
                    // Both rectangles are sized from the first piece of the first clip, not from
                    // the frame currently shown.
                    final CMain.Rect rect = new CMain.Rect(0, 0, 0, 0);
                    rect.x = this.screenX;
                    rect.y = this.screenY;
                    rect.width = (short)this.animation.clips[0].pieces[0].image.getWidth();
                    rect.height = (short)this.animation.clips[0].pieces[0].image.getHeight();
                    final CMain.Rect enemyRect;
                    (enemyRect = new CMain.Rect(0, 0, 0, 0)).x = ((Enemy)vector.elementAt(i)).screenX;
                    // An enemy's worldY is compared with the hero's screenY, since neither has a
                    // vertical scroll applied here.
                    enemyRect.y = ((Enemy)vector.elementAt(i)).worldY;
                    enemyRect.width = (short)((Enemy)vector.elementAt(i)).anim.clips[0].pieces[0].image.getWidth();
                    enemyRect.height = (short)((Enemy)vector.elementAt(i)).anim.clips[0].pieces[0].image.getHeight();
                    if (Collision.intersects(rect, enemyRect)) {
                        ((Enemy)vector.elementAt(i)).hitPoints = 0;
                        if (this.facingLeft) {
                            this.animation = this.spriteSet.animations[49];
                        }
                        else {
                            this.animation = this.spriteSet.animations[48];
                        }
                    }
                }
                // Kinds 3 and 4 skip the contact test but still count here. For example, an enemy
                // at screenX 250 with the hero at 120 is 130 px away, so the call returns false.
                if (Math.abs(((Enemy)vector.elementAt(i)).screenX - this.screenX) < 140) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Created once by getInstance. It starts in stage 0 with health 6, so the first frames run
     * the walk-in. It also resets CMain.GameState.score to 0.
     */
    private Hero() {
        this.speed = 3;
        this.cooldown = 0;
        // 1 is spent by the first play frame, so ground actions start on the second one.
        this.recoverTimer = 1;
        // Replaced as soon as a rise starts.
        this.jumpLimit = 120;
        this.crouching = false;
        this.rapidFire = 0;
        this.upwardShots = 0;
        this.shieldTimer = 0;
        this.shotDelay = 3;
        this.blinking = false;
        this.spriteSet = new SpriteSheetParser();
        this.spriteSet.load("/boyCharacter.sprite");
        this.animation = this.spriteSet.animations[0];
        this.screenX = 0;
        // Places the sprite 30 px above resting on groundY. With groundY 200 and halfHeight 16,
        // screenY is 200 - 32 - 30 = 138.
        this.screenY = (short)(MapScreen.groundY - (this.animation.clips[0].pieces[0].halfHeight << 1) - 30);
        this.mapX = 0;
        this.mapY = this.screenY;
        this.lives = 10;
        this.coins = 0;
        this.facingLeft = false;
        this.shotCount = 0;
        this.falling = 0;
        this.jumping = 0;
        this.bombCount = 10;
        this.tileCol = 0;
        this.tileRow = 0;
        this.mode = 0;
        this.shotBurst = 0;
        this.stage = 0;
        this.health = 6;
        CMain.GameState.score = 0L;
    }
    
    /**
     * Creates the hero on the first call and returns the same object afterwards. Walker2 reads
     * Hero.instance without calling this, so it must have run before any walker updates.
     */
    public static Hero getInstance() {
        if (Hero.instance == null) {
            return Hero.instance = new Hero();
        }
        return Hero.instance;
    }
}
