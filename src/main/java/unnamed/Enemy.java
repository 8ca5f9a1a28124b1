/*
 * Drives one enemy per instance: the constructor picks a sprite set, stats and a behaviour from
 * kind and AImode. update is called once per tick with the shared enemy, shot and effect lists; it
 * applies gravity, finds the tile under the enemy, runs the behaviour, and finally advances anim.
 * Behaviours act only while the hero is within attackRange horizontally or the enemy is aggro, and
 * they add Walker shots, Effects or new kind-5 enemies to the passed lists. Once hitPoints reach
 * zero, update runs a timed death sequence that awards score, decrements MapScreen.enemyCount and
 * removes the enemy from the list.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Enemy {
	/**
	 * Indexes into animSet.animations; animHover and animRunLeft both name slot 6, animShootRight
	 * and animRunStill slot 8, and animStill and animDefault slot 0.
	 */
	private byte animStill=0;
	private byte animWalkLeft=1;
	private byte animIdle=2;
	private byte animTurn=3;
	private byte animCharge=4;
	private byte animStrikeLeft=5;
	private byte animHover=6;
	private byte animShootRight=8;
	private byte animShootLeft=9;
	private byte animGuardRight=10;
	private byte animGuardLeft=11;
	private byte animRunLeft=6;
	private byte animRunRight=7;
	private byte animRunStill=8;
	private byte animDefault=0;
	private byte animSpawnIndex=1;
	/**
	 * Horizontal screen position, worldX minus MapScreen.scrollX, recomputed each update; worldY
	 * is used as the screen y unchanged.
	 */
	short screenX;
	short worldX;
	short worldY;
	/**
	 * Set by update's window scan, offset by one column and two rows from the matching tile; read
	 * before the scan by the gravity check and by moveAndCollide.
	 */
	private short tileX;
	private short tileY;
	/**
	 * Patrol anchor: update turns the enemy around once it is more than centerX pixels to either
	 * side of this.
	 */
	private short spawnX;
	public byte kind;
	short hitPoints;
	/**
	 * Selects the case in update's switch; taken from AImode, but kinds 1, 3, 4 and 5 override it.
	 */
	private byte behavior;
	private short attackRange=150;
	/**
	 * Tick counter whose meaning depends on behaviour: the delay before charging (0), the firing
	 * timer (3, 5) or the wave refill timer (4).
	 */
	private short cooldown;
	private boolean aggro=false;
	private boolean facingLeft=false;
	boolean dead=false;
	private byte speed=7;

	private SpriteSheetParser animSet;
	Animator anim;

	private short aggroTimer=0;
	/**
	 * Slot that anim was last taken from; the switching code compares against it so that a fresh
	 * copy, which starts over, is made only when the slot changes.
	 */
	private byte animState;
	/**
	 * Behaviour 4 only: drops left in the current wave, and a countdown that spaces them.
	 */
	private short spawnBudget=0;
	private short spawnInterval=3;
	private short scoreValue=0;
	/**
	 * Hold counter: in behaviour 0 it stalls walking after touching the hero, and after death it
	 * times the explosion or die clip.
	 */
	private short pauseTimer=0;

	public Enemy(byte kind, short x, short y, boolean facingLeft, byte AImode) {
		this.kind=kind;
		worldX=x;
		worldY=y;
		spawnX=worldX;
		this.facingLeft=facingLeft;
		animSet=new SpriteSheetParser();
		behavior=AImode;

		switch (kind) {
		case 0:
			animSet=GameAssets.getInstance().soldierSprite;
			hitPoints=2;
			cooldown=1;
			scoreValue=10;
			break;
		case 1:
			animSet=GameAssets.getInstance().soldierSprite2;
			hitPoints=2;
			cooldown=30;
			attackRange=150;
			behavior=5;
			scoreValue=20;
			break;
		case 3:
			animSet=GameAssets.getInstance().bossSprite;
			hitPoints=100;
			cooldown=30;
			attackRange=CMain.GameState.screenWidth;
			behavior=3;	
			this.speed=4;
			this.anim=this.animSet.animations[0];
			scoreValue=100;
			break;
		case 4:
			animSet=GameAssets.getInstance().boss2Sprite;
			hitPoints=100;
			cooldown=30;
			scoreValue=100;
			attackRange=CMain.GameState.screenWidth;
			behavior=4;
			this.speed=4;
			this.anim=this.animSet.animations[0];
			break;
		case 5:
			animSet=GameAssets.getInstance().boss2Sprite;
			hitPoints=3;
			cooldown=1;
			attackRange=CMain.GameState.screenWidth;
			behavior=6;
			this.speed=4;
			this.anim=this.animSet.animations[2].copy();
			break;
		}
		
		// AImode 2 takes precedence and returns early; AImode 6, given to kind-5 drops, matches no
		// branch, so the copy of animation 2 set in the switch stays.
		if (AImode==2) {
			animState=animHover;
			anim=animSet.animations[animState].copy();
			cooldown=0;
			return;
		}

		// Bosses use slot 0 for facing left and slot 1 for facing right, the same pair behaviours
		// 3 and 4 use while walking.
		if (AImode==3||behavior==4) {
			if (facingLeft) {
				anim=animSet.animations[0];
			} else {
				anim=animSet.animations[1];
			}

			return;
		}
		if (AImode==0||AImode==1) {
			if (facingLeft) {
				animState=animIdle;
				anim=animSet.animations[animState].copy();
			} else {
				anim=animSet.animations[animTurn].copy();
				animState=animTurn;
			}
		}
	}

	/**
	 * dir 2 steps left and dir 3 steps right by speed pixels, unless the neighbouring tile that
	 * way is type A, in which case the enemy only turns around; a type C tile below lifts it 4
	 * pixels either way, and other dir values do nothing.
	 */
	private void moveAndCollide(byte dir) {
		if (dir==2) {
			if (!GameAssets.getInstance().isTypeA((short)(tileX-1), tileY)) {
				worldX-=speed;
			} else {
				facingLeft=false;
			}
			if (GameAssets.getInstance().isTypeC(tileX, (short)(tileY+1))) {
				worldY-=4;
			}
		} else
		if (dir==3) {
			if (!GameAssets.getInstance().isTypeA((short)(tileX+1), tileY)) {
				worldX+=speed;
			} else {
				facingLeft=true;
			}
			if (GameAssets.getInstance().isTypeC(tileX, (short)(tileY+1))) {
				worldY-=4;
			}
		}	
	}
	
	public final void update(Vector enemies, Vector shots, Vector effects) {
		// Falls 5 pixels per tick while the tile from the previous scan is type B; kind 4 never
		// falls.
		if (kind!=4) {
			if (GameAssets.getInstance().isTypeB(this.tileX, this.tileY))
			worldY+=5;
		}

		// Rough tile from pixel position, clamped so that the window x-4..x+3 by y-4..y+3 stays
		// inside tiles; for example, worldX 100 gives x 6 and scans columns 2 to 9.
		short x=(short)(worldX/16), y=(short)((worldY-MapScreen.hudY-25)/16), counter;
		if (x-4<0) {
			x=4;
		} else
		if (x+4>GameAssets.getInstance().tiles.length) {
			x=(short)(GameAssets.getInstance().tiles.length-4);
		}
		
		if (y-4<0) {
			y=4;
		} else
		if (y+4>GameAssets.getInstance().tiles[0].length) {
			y=(short)(GameAssets.getInstance().tiles[0].length-4);
		}
		
		// find the tile under the enemy within the nearby window of tiles
		for (counter=(short)(x-4); counter<x+4; counter++) {
			for (int counter2=y-4; counter2<y+4; counter2++) {
				Coordinate t=GameAssets.getInstance().tiles[counter][counter2];
				if (this.worldX>=t.x&&this.worldX<=t.x+16&&this.worldY>=t.y&&this.worldY<=t.y+16) {
					// The break leaves only the inner loop, so a match in a later column replaces
					// an earlier one; the edges are inclusive, so a point on a shared edge matches
					// both tiles.
					this.tileX=(short)(counter+1);
					this.tileY=(short)(counter2+2);
					break;
				}
			}
		}
		this.screenX=(short)(this.worldX-MapScreen.scrollX);
		if (hitPoints>0) {
		// aggroTimer is tested before it is incremented, so aggro lasts 201 ticks before the enemy
		// drops back to idle.
		if (aggro) {
			if (aggroTimer++>=200) {
				if (animState!=animIdle) {
					anim=animSet.animations[animIdle].copy();
				}
				animState=animIdle;
				aggro=false;
				aggroTimer=0;
			}
			if (kind==0) { 
				// Touch test in screen space; both boxes take their size from the first clip's
				// first image.
				CMain.Rect a=new CMain.Rect(0,0,0,0); a.x=screenX; a.y=worldY;
		    a.width=(short)anim.clips[0].pieces[0].image.getWidth();
		    a.height=(short)anim.clips[0].pieces[0].image.getHeight();
		    CMain.Rect b=new CMain.Rect(0,0,0,0); b.x=Hero.instance.screenX; b.y=Hero.instance.screenY;
		    b.width=(short)Hero.instance.animation.clips[0].pieces[0].image.getWidth();
		    b.height=(short)Hero.instance.animation.clips[0].pieces[0].image.getHeight();
		  
				if (Collision.intersects(a, b)) {
					if (kind==0) {
					if (facingLeft) {
						if (animState!=animGuardRight) {
							anim=animSet.animations[animGuardRight];
						}
						animState=animGuardRight;
					} else {
						if (animState!=animGuardLeft) {
							anim=animSet.animations[animGuardLeft];
							animState=animGuardLeft;
						}  
					}
					// damage the hero on the last frame of the strike
					if (anim.current==anim.clips[anim.clips.length-1]&&anim.current.count>=anim.current.ticks) {
						Hero.getInstance().health-=2;
					}
					// Touching stalls behaviour 0 for three ticks, and the hero loses 2 health
					// each time the guard clip finishes its last frame.
					pauseTimer=3;
				}
			}
		  }
		}

		// Turns around beyond centerX from spawnX or within 80 pixels of the map's right end
		// (tiles.length<<4 is the width at 16 pixels per tile); the flip repeats every tick while
		// the enemy stays outside.
		if (worldX>spawnX+CMain.GameState.centerX||worldX<spawnX-CMain.GameState.centerX||worldX>=(GameAssets.getInstance().tiles.length<<4)-80) {
			facingLeft=!facingLeft;
		}

		if (Math.abs(Hero.getInstance().screenX-screenX)<attackRange||aggro) {
		switch (behavior) {

		case 0:
			// Kind 0 starts with cooldown 1, so it charges on its second tick in range: 1 fails
			// the test and becomes 0, then 0 passes.
			if (pauseTimer>0) { pauseTimer--; break; }
			if (!aggro) {
				if (cooldown--<=0) {
					anim=animSet.animations[animCharge]; aggro=true;
				}
			} else if (pauseTimer==0) {
				// Not facing left walks right using slot 1; facing left walks left using slot 0.
				if (!facingLeft) {
					if (animState!=animWalkLeft) { anim=animSet.animations[animWalkLeft].copy(); animState=animWalkLeft; }
					moveAndCollide((byte)3);
				} else {
					if (animState!=0) { anim=animSet.animations[0].copy(); animState=0; }
					moveAndCollide((byte)2);
				}
				
			} else { pauseTimer--; break; }
			break;
		case 1:
			// a positive difference means the hero is to the left; a shot is added once per cycle, when
			// the last clip has shown all its ticks
			if ((screenX-Hero.instance.screenX)>0&&(screenX-Hero.instance.screenX)<=120) {
				if (animState!=animCharge) { anim=animSet.animations[animCharge].copy(); animState=animCharge; }
				if (anim.current==anim.clips[anim.clips.length-1]&&anim.current.count>=anim.current.ticks) {
				shots.addElement(new Walker((short)12, worldX, worldY,(short)0,(short)0));
				}
			} else
			if ((screenX-Hero.instance.screenX)<0&&(screenX-Hero.instance.screenX)>=-120) {
				if (animState!=animStrikeLeft) { anim=animSet.animations[animStrikeLeft].copy(); animState=animStrikeLeft; }
				if (anim.current==anim.clips[anim.clips.length-1]&&anim.current.count>=anim.current.ticks) {
				shots.addElement(new Walker((short)12, worldX, worldY,(short)0,(short)0));
				}
			} else {
				if (animState!=animIdle) { anim=animSet.animations[animIdle].copy(); animState=animIdle; }
			}
			break;

		case 2:
			// Same pattern as behaviour 1, with strict 120-pixel bounds, shots 15 pixels lower,
			// and the hover slot as the resting clip.
			if ((screenX-Hero.instance.screenX)>0&&(screenX-Hero.instance.screenX)<120) {
				if (animState!=animShootRight) { anim=animSet.animations[animShootRight].copy(); animState=animShootRight; }
				if (anim.current==anim.clips[anim.clips.length-1]&&anim.current.count>=anim.current.ticks) {
				shots.addElement(new Walker((short)12, worldX, (short)(worldY+15),(short)0,(short)0));
				}
			} else
			if ((Hero.instance.screenX-screenX)>0&&(Hero.instance.screenX-screenX)<120) {
				if (animState!=animShootLeft) { anim=animSet.animations[animShootLeft].copy(); animState=animShootLeft; }
				if (anim.current==anim.clips[anim.clips.length-1]&&anim.current.count>=anim.current.ticks) {
				shots.addElement(new Walker((short)12, worldX, (short)(worldY+15),(short)0,(short)0));
				}
			} else {
				if (animState!=animHover) { anim=animSet.animations[animHover].copy(); animState=animHover; }
			}
			break;

		case 3:
			// Patrols while cooldown is 5 or more; below that it decrements twice per tick. From
			// 40 after a shot: 36 patrol ticks (40 down to 5), then at 4 and at 2 it faces the
			// hero and walks if more than 10 pixels away, and at 0 it fires, a 39-tick cycle; the
			// first cycle, from 30, takes 29 ticks.
			if (cooldown--<5) {
				if (cooldown--<=0) {
					int difference=5;
					// The muzzle effect sits 5 pixels right of worldX, or 10 pixels left when
					// facing left.
					if (facingLeft) difference=-10;
					effects.addElement(new Effect((byte)3, (short)(worldX+difference), worldY));
					shots.addElement(new Walker((short)13, worldX, worldY, (short)0,(short)0));
					cooldown=40;
				} else {
					if (screenX>Hero.getInstance().screenX+10) {
						facingLeft=true;
						anim=animSet.animations[0];
						moveAndCollide((byte)2);	
					} else
					if (screenX<Hero.getInstance().screenX-10) {
						facingLeft=false;
						anim=animSet.animations[1];
						moveAndCollide((byte)3);
					}
				}
				break;
			}
			if (facingLeft) {
				anim=animSet.animations[0];
				moveAndCollide((byte)2);	
			} else {
				anim=animSet.animations[1];
				moveAndCollide((byte)3);
			}
			break;

		case 4:
			// spawnInterval counts only while budget remains and passes at -1, so a drop appears
			// every fifth tick: 3, 2, 1 and 0 fail, and -1 spawns and resets it to 3. Facing left
			// places the drop 30 pixels further right.
			if (spawnBudget>0&&spawnInterval--<0) {
				if (!facingLeft) {
				enemies.addElement(new Enemy((byte)5,worldX,worldY, true, (byte)6));}
				else {enemies.addElement(new Enemy((byte)5,(short)(worldX+30),worldY, true, (byte)6));}
				spawnBudget--;
			  spawnInterval=3;
			}
			if (facingLeft) {
				anim=animSet.animations[0];
				moveAndCollide((byte)2);
			} else {
				anim=animSet.animations[1];
				moveAndCollide((byte)3);
			}
			// Refills the wave to 10 drops when cooldown passes -1: first after 32 ticks from 30,
			// then every 82 ticks, longer than the 50 ticks that ten drops take.
			if (cooldown--<0) {
				spawnBudget=10;
				cooldown=80;
			}
			break;

		case 5:
			// i shifts the shot's starting x: 4 when the hero is more than 20 pixels left, 30 when
			// more than 20 pixels right, otherwise 0.
			int i=0;
			if (Hero.instance.screenX<screenX-20) {
				anim=animSet.animations[animRunLeft];
				i=4;
			} else
			if (Hero.instance.screenX>screenX+20) {
				anim=animSet.animations[animRunRight];
				i=30;
			} else {
				anim=animSet.animations[animRunStill];
			}
			// Fires first on the 31st tick and then every 51 ticks; the shot's third argument is 3
			// toward the hero, or 0 when the hero is within 10 pixels.
			if (cooldown--<=0) {
				int dir=0;
				if (Hero.instance.screenX>screenX+10) {
					dir=3;
				} else
				if (Hero.instance.screenX<screenX-10) {
					dir=-3;
				}
				shots.addElement(new Walker((short)9, (short)(worldX+i), worldY,(short)dir,(short)4));
				cooldown=50;
			}
			break;
			
		case 6:
			// A falling drop: it moves down 5 pixels per tick, costs the hero 6 health on contact,
			// and blows up on contact or over a tile whose value is 0. If both happen in one tick,
			// the second Vector.removeElement finds nothing, but a second effect is still added.
			if (anim==null) {
				anim=animSet.animations[2].copy();
			}
			worldY+=5;
			CMain.Rect a=new CMain.Rect(0,0,0,0); a.x=screenX; a.y=worldY;
	    a.width=(short)anim.clips[0].pieces[0].image.getWidth();
	    a.height=(short)anim.clips[0].pieces[0].image.getHeight();
	    CMain.Rect b=new CMain.Rect(0,0,0,0); b.x=Hero.instance.screenX; b.y=Hero.instance.screenY;
	    b.width=(short)Hero.instance.animation.clips[0].pieces[0].image.getWidth();
	    b.height=(short)Hero.instance.animation.clips[0].pieces[0].image.getHeight();
			if (Collision.intersects(a, b)) {
			Hero.getInstance().health-=6;
			effects.addElement(new Effect((byte)3, worldX, worldY));
			enemies.removeElement(this);
						}
			if (GameAssets.getInstance().tiles[tileX][tileY].tile==0) {
			effects.addElement(new Effect((byte)3, worldX, worldY));
			enemies.removeElement(this);
			}
			break;
		}
	}}
	else if (hitPoints<=0){
			// A pauseTimer left over from a kind-0 touch is counted down before the first death
			// pass.
			if (pauseTimer==0) {
				if (!dead) {
					// first pass: burst or die clip, a hold of 20 or 40 ticks, dead set and
					// scoreValue added to score once; the pass after the hold decrements
					// enemyCount and removes the enemy
					if (kind==3||kind==4||kind==5) {
						effects.addElement(new Effect((byte)3, worldX, worldY));
						effects.addElement(new Effect((byte)3, (short)(worldX+10), (short)(worldY+3)));
						effects.addElement(new Effect((byte)3, (short)(worldX+10), (short)(worldY+20)));
						effects.addElement(new Effect((byte)3, (short)(worldX+15), (short)(worldY+10)));
						pauseTimer=20;
					} else {
						if (facingLeft) {
							anim=GameAssets.getInstance().soldierDieSprite.animations[0].copy();
					
						} else {
							anim=GameAssets.getInstance().soldierDieSprite.animations[animSpawnIndex].copy();
						}
						pauseTimer=40;
					}	
				  dead=true;
		      CMain.GameState.score+=scoreValue;				
				} else {
					MapScreen.enemyCount--;
					enemies.removeElement(this);
				}
			} else {
				// Only kinds 3 and 4 shake the canvas and scatter three explosions within 20
				// pixels on each hold tick; kind 5 just waits out its 20 ticks.
				if (kind==3||kind==4) {
					CMain.MainCanvas.shakeOffset=100;
					effects.addElement(new Effect((byte)3, (short)(worldX+new Random().nextInt(20)), (short)(worldY+new Random().nextInt(20))));
					effects.addElement(new Effect((byte)3, (short)(worldX+new Random().nextInt(20)), (short)(worldY+new Random().nextInt(20))));
					effects.addElement(new Effect((byte)3, (short)(worldX+new Random().nextInt(20)), (short)(worldY+new Random().nextInt(20))));
				}
				pauseTimer--;
			}
		}
		
		// Runs on every path, including the tick on which the enemy removed itself from the list.
		anim.advance();
	}

	public final void draw() {
		// culls horizontally only; the left bound still draws a sprite that is off screen by less
		// than its offsetX
		if (screenX>-anim.clips[0].pieces[0].offsetX&&screenX<CMain.GameState.screenWidth) {
			anim.draw(screenX, worldY, CMain.GameState.graphics);
		}
	}
}
