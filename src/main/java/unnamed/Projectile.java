/*
 * Moves a fired projectile each update through paired world and screen coordinates, damaging the
 * first living Enemy it overlaps and stopping on blocking tiles. The constructor picks the start
 * offset, animation, damage and effect kind from kind and dir. update then recomputes the screen X
 * from the world X and MapScreen.scrollX, tests enemies, then nearby tiles, and only then advances
 * the animation and moves. Kind 10 travels on an arc around a pivot instead of a straight line. A
 * hit or block adds an Effect to the effects Vector and removes this object from objects; draw
 * uses the position update left.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Projectile {
    private short screenX, screenY;
    private short worldX, worldY;

	private short damage;
    private short kind;
    
	private byte speed;
    private byte dir;
    
    private Animator animation;
    private float angle, pivotX, pivotY, worldPivotX, worldPivotY;
    
    private byte effectKind;

    public Projectile(short kind, short x, short y, short worldX, short worldY, byte dir) {
    	final short heightMin[] = {
    		0, 16, 76
    	};
    	
    	//-- set the base speed
    	this.speed = 13;
        
        // Turn angle in radians, used only by kind 10; update replaces it with plus or minus
        // 0.1745 when dir is 2 or 3, so this starting value only applies to kind 10 with another
        // dir.
        this.angle = 0.10471975511965977f;
        
        // Random vertical spread of 0 to 4 pixels, added equally to screen and world Y so the two
        // stay aligned.
        final short rand = (short)new Random().nextInt(5);

    	this.kind = kind;
        this.screenX = x;
        this.screenY = (short)(y + rand);
        
        this.worldY = (short)(worldY + rand);
        
        this.dir = dir;
        this.effectKind = 0;
        
       //-- initialize animation and positions
    	switch (this.kind) {
            // Kind 0 starts 24 pixels to the right when dir is 3, or 4 pixels to the left when dir
            // is 2, and 3 pixels lower in both cases.
            case 0:
                if (dir == 3) {
                    this.screenX += 24;
                    this.screenY += 3;
                
		            this.worldX = (short)(worldX + 24);
		            this.worldY += 3;                
                } else if (dir == 2) {
                    this.screenX -= 4;
                    this.screenY += 3;
		        
	                this.worldX = (short)(worldX - 4);
	                this.worldY += 3;
                }

                this.damage = 1; 
                this.animation = GameAssets.getInstance().itemSprite.animations[0];
    
			break;
            
            // Kind 6 has one animation per facing: index 7 for dir 3 and index 6 for dir 2, each
            // starting 24 pixels out and 15 pixels lower.
            case 6:
                if (dir == 3) {
                    this.screenX += 24;
		            this.worldX = (short)(worldX + 24);
                
                    this.screenY += 15;
		            this.worldY += 15;

		            this.animation = GameAssets.getInstance().itemSprite.animations[7];
                } else if (dir == 2) {
                    this.screenX -= 24;
	                this.worldX = (short)(worldX - 24);
		        
                    this.screenY += 15;
		            this.worldY += 15;
                
  			        this.animation = GameAssets.getInstance().itemSprite.animations[6];
                }
                
                this.damage = 1;

			break;

			// Kinds 8 and 9 use the animation whose index equals the kind; kind 9 also starts 50
			// pixels higher.
			case 8:
                this.screenX += 12;
				this.worldX = (short)(worldX + 12);
        
				this.animation = GameAssets.getInstance().itemSprite.animations[this.kind];
				this.damage = 1;
           
            break;            
            
			case 9:
                this.screenX += 8;
				this.worldX = (short)(worldX + 8);
                this.worldY -= 50;
        
                this.screenY -= 50;
				this.animation = GameAssets.getInstance().itemSprite.animations[this.kind];
				this.damage = 1;
				
				break;

             // Kind 10 sets up its arc: the pivot lies 30 pixels ahead on the facing side and 60
             // pixels below the start, so the start sits about 67 pixels (sqrt(30*30 + 60*60))
             // above the pivot. Screen and world pivots are each derived from their own start
             // point.
             case 10:
             	this.effectKind = 2;
                if (dir == 3) {
                    this.screenX += 24;
                    this.screenY -= 15;
                    
                    this.worldX = (short)(worldX + 24);
				        
                    this.worldY -= 15;
		            this.pivotX = this.screenX + 30;
		            this.pivotY = this.screenY + 60;
                
		            this.worldPivotY = this.worldY + 60;
		            this.worldPivotX = this.worldX + 30;
                
					this.animation = GameAssets.getInstance().itemSprite.animations[11];
				} else if (dir == 2) {
                    this.screenX -= 4;
                    this.screenY -= 15;
                    
		            this.worldX = (short)(worldX - 4);
				        
                    this.worldY -= 15;
		            this.pivotX = this.screenX - 30;
		            this.pivotY = this.screenY + 60;
                
		            this.worldPivotY = this.worldY + 60;
		            this.worldPivotX = this.worldX - 30;
                
					this.animation = GameAssets.getInstance().itemSprite.animations[10];
				}

				// Kind 10 deals 10 damage against 1 for the other kinds, and uses effect kind 2
				// where the others keep 0.
				this.damage = 10;
				break;
        }
    }

    /**
     * Enemies are tested before tiles and movement comes last, so a projectile created already
     * overlapping an enemy hits it before it ever moves.
     */
    public final void update(Vector objects, Vector elements, Vector effects) {
        //-- update the screen only
        this.screenX = (short)(worldX - MapScreen.scrollX);
        
        // Removal here does not return, so an off-screen projectile still tests enemies and tiles
        // and moves once more during this update.
        if (Collision.isOutside(this.screenX, this.screenY)) {
            //-- remove this projectile
            objects.removeElement(this);
        }

        // Each element is cast to Enemy and dead ones are skipped; the first overlapping enemy
        // takes the damage and ends the update, so one projectile hits at most one enemy.
        for (int index = 0; index < elements.size(); ++index) {
            if (((Enemy)elements.elementAt(index)).dead == false) {
                //-- check enemy hit
                CMain.Rect rect1 = new CMain.Rect(0, 0, 0, 0);

                rect1.x = this.screenX;
                rect1.y = this.screenY;
                // The box size comes from the first piece image of the first clip, not from the
                // frame currently shown.
                rect1.width = (short)this.animation.clips[0].pieces[0].image.getWidth();
                rect1.height = (short)this.animation.clips[0].pieces[0].image.getHeight();

                // .. the enemy bounds
                CMain.Rect rect2 = new CMain.Rect(0, 0, 0, 0);

                // The enemy box pairs the enemy's screenX with its worldY.
                rect2.x = ((Enemy)elements.elementAt(index)).screenX;
                rect2.y = ((Enemy)elements.elementAt(index)).worldY;
                rect2.width = (short)((Enemy)elements.elementAt(index)).anim.clips[0].pieces[0].image.getWidth();
                rect2.height = (short)((Enemy)elements.elementAt(index)).anim.clips[0].pieces[0].image.getHeight();

                if (Collision.intersects(rect1, rect2)) {          
                    // .. damage the enemy
                    ((Enemy)elements.elementAt(index)).hitPoints -= this.damage;                    

                    // Kind 10 leaves its effect at its own position 20 pixels lower; other kinds
                    // leave it on the enemy. The projectile is spent on its first hit.
                    if (this.kind != 10) {
                    	effects.addElement(new Effect(this.effectKind, (short)(((Enemy)elements.elementAt(index)).worldX), (short)(((Enemy)elements.elementAt(index)).worldY)));
                    	objects.removeElement(this);
					} else {
						effects.addElement(new Effect(this.effectKind, (short)this.worldX, (short)(this.worldY + 20)));
                    	objects.removeElement(this);
					}
                    return;
                }
            }
        }

        // .. check filled tiles
        short playerTileX = (short)(this.worldX / 16);
        // The tile row is counted from below the HUD: hudY + 25 pixels are taken off before
        // dividing by the 16-pixel tile size.
        short playerTileY = (short)((this.worldY - (MapScreen.hudY + 25)) / 16);

        // Clamp the centre so the 8 by 8 window from centre-4 up to centre+3 stays inside the tile
        // array; worldX 40 gives column 2, clamped to 4, scanning columns 0 to 7, and with 50
        // columns worldX 790 gives 49, clamped to 46, scanning 42 to 49.
        if (playerTileX - 4 < 0) {
            playerTileX = 4;
        } else if (playerTileX + 4 > GameAssets.getInstance().tiles.length) {
            playerTileX = (short)(GameAssets.getInstance().tiles.length - 4);
        }

        if (playerTileY - 4 < 0) {
            playerTileY = 4;
        } else if (playerTileY + 4 > GameAssets.getInstance().tiles[0].length) {
            playerTileY = (short)(GameAssets.getInstance().tiles[0].length - 4);
        }

        for (int routeTileX = playerTileX - 4; routeTileX < playerTileX + 4; ++routeTileX) {
            for (int routeTileY = playerTileY - 4; routeTileY < playerTileY + 4; ++routeTileY) {
                // Bounds below are inclusive at both ends, so a point on a shared edge matches two
                // tiles and the first one in scan order, X outer and Y inner, decides.
                Coordinate within = GameAssets.getInstance().tiles[routeTileX][routeTileY];

                //-- check the tile under the projectile
                if (this.worldX >= within.x && this.worldX <= within.x + 16 &&
                    this.worldY >= within.y && this.worldY <= within.y + 16) {
                    // Tiles with value 0, 16, 144 or 145 stop every projectile.
                    if (within.tile == 0 || within.tile == 16 || within.tile == 144 || within.tile == 145) {
                        //-- add explosion
                        effects.addElement(new Effect(this.effectKind, (short)this.worldX, (short)this.worldY));

                        //-- kill the weapon
                        objects.removeElement(this);

                        return;
					}

                    // Kind 10 is also stopped by any tile listed in blockTypesC.
                    if (this.kind == 10) {
                        // Linear search of blockTypesC; the first match adds the effect and
                        // removes the projectile.
                        for (int block = 0; block < GameAssets.getInstance().blockTypesC.length; ++block) {
                            if (within.tile == GameAssets.getInstance().blockTypesC[block]) {
                                //-- add explosion
                                effects.addElement(new Effect(this.effectKind, (short)this.worldX, (short)this.worldY));

                                //-- kill the weapon
                                objects.removeElement(this);

                                return;
                            }
                        }
					}
                }
            }
        }
        
	  	// The animation advances before the move, even for a projectile that left the screen above.
	  	this.animation.advance();
       	
       	// Straight movement: dir 0 up, 1 down, 2 left, 3 right, 13 pixels per update on both the
       	// screen and world axes.
       	if (this.kind != 10)  {
            switch (this.dir) {
    	       	case 0:
					this.screenY -= this.speed;
    	            this.worldY -= this.speed;
                
	            break;

				case 1:
	    	       	this.screenY += this.speed;
    	            this.worldY += this.speed;
                
                break;
            
                case 2:
	       			this.screenX -= this.speed;
    	            this.worldX -= this.speed;
                
				break;

				case 3:
	       			this.screenX += this.speed;
    	            this.worldX += this.speed;
                
				break;
			}    	
       	} else {
            // 0.1745 radians is 10 degrees per update; with Y growing downward a positive angle
            // turns clockwise on screen, so both facings arc up and over toward the facing side.
            if (this.dir == 2) {
        		this.angle = -0.17453292519943295f;
            } else if (this.dir == 3) {
            	this.angle = 0.17453292519943295f;
        	}
               
			// .. rotate the positions around their pivots; Y turns with the X from before the turn
			final short previousX = this.screenX, previousWorldX = this.worldX;
			// Rotation about the pivot, x' = px + (x-px)cos - (y-py)sin expanded; for dir 3 an
			// offset of (-30,-60) from the pivot becomes about (-19,-64) after one step, rising
			// and moving right, and the cast to short truncates every step.
			this.screenX = (short)((float)this.screenX * (float)Math.cos(this.angle) - (float)this.screenY * (float)
				Math.sin(this.angle) + this.pivotX * (1.0f - (float)Math.cos(this.angle)) + this.pivotY * (float)
					Math.sin(this.angle));
        	
           	// previousX is needed because screenX was already replaced by the statement above.
           	this.screenY = (short)((float)this.screenY * (float)Math.cos(this.angle) + (float)previousX * (float)
           		Math.sin(this.angle) + this.pivotY * (1.0f - (float)Math.cos(this.angle)) - this.pivotX * (float)
           			Math.sin(this.angle));                
           
		   	// The world position turns the same way around the world pivot, independently of the
		   	// screen pair.
		   	this.worldX = (short)((float)this.worldX * (float)Math.cos(this.angle) - (float)this.worldY * (float)
		   		Math.sin(this.angle) + this.worldPivotX * (1.0f - (float)Math.cos(this.angle)) + this.worldPivotY * (float)
		   			Math.sin(this.angle));
        	
           	this.worldY = (short)((float)this.worldY * (float)Math.cos(this.angle) + (float)previousWorldX * (float)
           		Math.sin(this.angle) + this.worldPivotY * (1.0f - (float)Math.cos(this.angle)) - this.worldPivotX * (float)
           			Math.sin(this.angle));                

    	   	// Prints the four coordinates to standard output on every kind 10 update.
    	   	System.out.println(new StringBuffer(String.valueOf(this.screenX)).append(",").append(this.screenY).append(",")
			.append(this.worldX).append(",").append(this.worldY).toString());
            
       	}        
    }

    /**
     * Draws at the screen position reached by the last update.
     */
    public final void draw() {
        this.animation.draw(this.screenX, this.screenY, CMain.GameState.graphics);
    }
}
