/*
 * Moves an enemy shot in straight steps of speedX and speedY each update, hurting the Hero on
 * contact. The constructor chooses sprite set, animation, damage and effect kind by kind, and for
 * kinds 12 and 13 aims the speeds at Hero.instance's screen position at the moment of creation.
 * update recomputes screen X from world X, checks tiles only once the object is more than 40
 * pixels below its start, then either hits the hero and is removed or moves. draw renders the last
 * position.
 */
package unnamed;

import java.util.Vector;

public final class Walker {
    private short screenX, screenY;
    private short speedX, speedY;
    private short worldX, worldY;

    /**
     * Start Y; update compares screenY against it to delay tile checks.
     */
    private short baseY;    

    private short damage;
    private short kind;
    
    private SpriteSheetParser spriteSet;
    private Animator animation;
    private byte effectKind; 
    
    public Walker(short kind, short x, short y, short speedX, short speedY) {
        this.kind = kind;
        this.screenX = x;
        this.screenY = y;
        

        this.speedX = speedX;
        this.speedY = speedY; 

        this.worldX = x;
        this.worldY = y;
        
        this.baseY = y;
        
        // Screen X is derived from world X, so x is taken as a world coordinate.
        this.screenX = (short)(worldX - MapScreen.scrollX);

        switch (this.kind) {
            case 9:
                this.spriteSet = GameAssets.getInstance().soldierSprite2;
                this.effectKind = 1;
                this.animation = this.spriteSet.animations[this.kind];
                this.damage = 6;
            break;

            case 12:
                this.spriteSet = GameAssets.getInstance().soldierSprite;
                
                // Kind 12 heads toward the hero horizontally at 4 pixels per update.
                if (this.screenX > Hero.instance.screenX) {
                    this.speedX = -4;
                } else {
                    this.speedX = 4;
                }
                
                // Vertical speed is an integer-division ratio: more than 10 pixels below the hero,
                // y 120 against hero Y 50 gives -2; more than 10 above, hero Y 100 against y 30
                // gives 3; inside the band it is 1.
                if (this.screenY > Hero.instance.screenY + 10) {
                    this.speedY = (short)(-(y / Hero.instance.screenY));
                } else if (this.screenY < (Hero.instance.screenY - 10)) {
                    this.speedY = (short)(Hero.instance.screenY / y);
                } else {
                    this.speedY = 1;
                }
                
                this.effectKind = 0;
                this.animation = this.spriteSet.animations[this.kind];
                this.damage = 2;
            break;
            
            case 13:
                this.spriteSet = GameAssets.getInstance().soldierSprite2;
                
                // Kind 13 aims like kind 12 but at 6 pixels, with speedY 0 inside the 10-pixel
                // band, animation 9 of soldierSprite2, and a printed word for the chosen side.
                if (this.screenX > Hero.instance.screenX) {
                    //-- go to Left, account speed
                    System.out.println("ok");
                    this.speedX = -6;
                } else {
                    //-- go to Right, account speed
                    System.out.println("not");
                    this.speedX = 6;
                }
                
                if (y > Hero.instance.screenY + 10) {
                    this.speedY = (short)(-(y / Hero.instance.screenY));
                } else if (y < (Hero.instance.screenY - 10)) {
                    this.speedY = (short)(Hero.instance.screenY / y);
                } else {
                    this.speedY = 0;
                }
                
                this.effectKind = 1;
                this.animation = this.spriteSet.animations[9];
                this.damage = 6;                
            break;            
        }
    }

    public final void update(Vector walkers, Vector effects) {
        //-- update screen only
        this.screenX = (short)(worldX - MapScreen.scrollX);
                
        // Removal here does not return, so the rest of the update still runs.
        if (Collision.isOutside(this.screenX, this.screenY)) {
            //-- remove this projectile
            walkers.removeElement(this);
        } 
        
        // Tiles are tested only once screenY exceeds baseY by more than 40; speedY 3 reaches that
        // after 14 updates (42 pixels), and a walker with zero or negative speedY never does. Only
        // tile value 0 stops a walker.
        if (this.screenY - this.baseY > 40) {                
            short playerTileX = (short)(this.worldX / 16);
            // Same 8 by 8 clamped tile window as for projectiles, below a HUD offset of hudY + 25.
            short playerTileY = (short)((this.worldY - (MapScreen.hudY + 25)) / 16);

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
                    Coordinate within = GameAssets.getInstance().tiles[routeTileX][routeTileY];

                    // .. check filled tiles
                    if (this.worldX >= within.x && this.worldX <= within.x + 16 &&
                        this.worldY >= within.y && this.worldY <= within.y + 16 && within.tile == 0) {
                        // .. add a new effect
                        effects.addElement(new Effect(this.effectKind, (short)this.worldX, (short)this.worldY));

                        // .. kill the weapon
                        walkers.removeElement(this);

                        // The walker is gone: no more tiles, hero hit or move this update.
                        return;
                    }
                }
            }    
        }        

        // .. check hero hit
        CMain.Rect rect1 = new CMain.Rect(0, 0, 0, 0);

        // The box size comes from the first piece image of the first clip, for both the walker and
        // the hero.
        rect1.x = this.screenX;
        rect1.y = this.screenY;
        rect1.width = (short)this.animation.clips[0].pieces[0].image.getWidth();
        rect1.height = (short)this.animation.clips[0].pieces[0].image.getHeight();
        
        // .. the hero bounds
        CMain.Rect rect2 = new CMain.Rect(0, 0, 0, 0);

        rect2.x = Hero.instance.screenX;
        rect2.y = Hero.instance.screenY;
        rect2.width = (short)Hero.instance.animation.clips[0].pieces[0].image.getWidth();
        rect2.height = (short)Hero.instance.animation.clips[0].pieces[0].image.getHeight();

        // On contact the hero loses damage health once and the walker is removed; otherwise it
        // moves by its speeds on the screen and world axes together.
        if (Collision.intersects(rect1, rect2)) {         
            // .. damage the hero
            Hero.instance.health -= this.damage;
            effects.addElement(new Effect(this.effectKind, (short)this.worldX, (short)this.worldY));
            walkers.removeElement(this);            
        } else {
            // .. move horizontally
            this.screenX += this.speedX;
            this.worldX += this.speedX;
                            
            // .. move vertically
            this.screenY += this.speedY;
            this.worldY += this.speedY;
        }

        // Runs even when the walker was removed earlier in this update.
        this.animation.advance();
    }

    public final void draw() {
        this.animation.draw(this.screenX, this.screenY, CMain.GameState.graphics);
    }
}
