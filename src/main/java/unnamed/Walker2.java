/*
 * A walker that paces 20 px either side of its start, turns at walls and falls where the tile
 * under it is type B. When it touches the hero, it plays a death sequence that adds a coin and
 * drops a Pickup, then runs off to the left and removes itself from the Vector it was updated with
 * once it is outside the screen. update handles movement, hero contact, the state machine and the
 * tile lookup, and render draws it. Each walker copies its frame sets from the shared item sprite
 * set, so walkers animate independently.
 */
package unnamed;

import java.util.Vector;

public final class Walker2 {
    private byte dyingState;
    private byte deadState;
    /**
     * Direction codes passed to moveInDirection: 0 steps left and 1 steps right.
     */
    private byte leftDirection;
    private byte rightDirection;
    private short screenX;
    private short worldX;
    private short worldY;
    private short startX;
    private short tileCol;
    private short tileRow;
    /**
     * update steps right while this is false and left while it is true. The patrol limit and
     * blocking walls flip it.
     */
    private boolean movingRight;
    /**
     * Passed to each Pickup this walker drops.
     */
    private short kind;
    private byte mode;
    private SpriteSheetParser spriteSet;
    private Animator animation;
    private byte speed;
    private byte state;
    
    /**
     * startX fixes the centre of the patrol. mode is fixed at 1, so a new walker always starts in
     * state 1 with its own copy of frame set 1.
     */
    public Walker2(final byte variant, final short worldX, final short worldY, final short kind) {
        // State values double as animations indices: 1 and 2 walk, dyingState 3 plays the death,
        // and deadState 4 runs off.
        this.dyingState = 3;
        this.deadState = 4;
        this.leftDirection = 0;
        this.rightDirection = 1;
        this.movingRight = false;
        this.speed = 2;
        this.mode = 1;
        this.worldX = worldX;
        this.worldY = worldY;
        this.kind = kind;
        this.startX = this.worldX;
        this.spriteSet = GameAssets.getInstance().itemSprite;
        switch (this.mode) {
            case 1: {
                this.animation = this.spriteSet.animations[1].copy();
                this.state = 1;
                break;
            }
        }
    }
    
    /**
     * Moves by speed in the given direction unless a type A tile blocks the way. A block sets
     * movingRight so that the next update heads back. A type C tile at tileRow + 1 lifts the
     * walker 4 px in either direction.
     */
    private void moveInDirection(final byte direction) {
        if (direction == 0) {
            if (!GameAssets.getInstance().isTypeA((short)(this.tileCol - 1), this.tileRow)) {
                this.worldX -= this.speed;
            }
            else {
                this.movingRight = false;
            }
            if (GameAssets.getInstance().isTypeC(this.tileCol, (short)(this.tileRow + 1))) {
                this.worldY -= 4;
            }
        }
        else if (direction == this.rightDirection) {
            if (!GameAssets.getInstance().isTypeA((short)(this.tileCol + 1), this.tileRow)) {
                this.worldX += this.speed;
            }
            else {
                this.movingRight = true;
            }
            if (GameAssets.getInstance().isTypeC(this.tileCol, (short)(this.tileRow + 1))) {
                this.worldY -= 4;
            }
        }
    }
    
    public final void update(final Vector walkers, final Vector pickups) {
        // screenX is rebuilt from worldX each frame, so it is current for the contact test and for
        // render.
        this.screenX = (short)(this.worldX - MapScreen.scrollX);
        // The walker falls 5 px whenever its tile is type B, in every state.
        if (GameAssets.getInstance().isTypeB(this.tileCol, this.tileRow)) {
            this.worldY += 5;
        }
        if (this.state == 1 || this.state == 2) {
            if (!this.movingRight) {
                if (this.state != 1) {
                    this.animation = this.spriteSet.animations[1].copy();
                    this.state = 1;
                }
                this.moveInDirection(this.rightDirection);
            }
            else {
                if (this.state != 2) {
                    this.animation = this.spriteSet.animations[2].copy();
                    this.state = 2;
                }
                this.moveInDirection(this.leftDirection);
            }
            // With startX 100 and speed 2, a walker reaching 122 turns and is back at 120 on the
            // next frame, inside the band again.
            if (this.worldX > this.startX + 20 || this.worldX < this.startX - 20) {
                this.movingRight = !this.movingRight;
            }
            final CMain.Rect rect;
            (rect = new CMain.Rect(0, 0, 0, 0)).x = this.screenX;
            rect.y = this.worldY;
            rect.width = (short)this.animation.clips[0].pieces[0].image.getWidth();
            rect.height = (short)this.animation.clips[0].pieces[0].image.getHeight();
            final CMain.Rect heroRect;
            (heroRect = new CMain.Rect(0, 0, 0, 0)).x = Hero.instance.screenX;
            heroRect.y = Hero.instance.screenY;
            heroRect.width = (short)Hero.instance.animation.clips[0].pieces[0].image.getWidth();
            heroRect.height = (short)Hero.instance.animation.clips[0].pieces[0].image.getHeight();
            // Any overlap with the hero's rectangle starts the death sequence; the hero takes no
            // damage here.
            if (Collision.intersects(rect, heroRect) && this.state != this.dyingState) {
                this.animation = this.spriteSet.animations[this.dyingState].copy();
                this.state = this.dyingState;
            }
        }
        else if (this.state == this.dyingState) {
            final Clip[] clips = this.animation.clips;
            final Clip current = this.animation.current;
            // The coin and pickup come when clip 4 reaches its ticks exactly, with the pickup
            // placed 20 px right of the walker. The dying frame set needs at least five clips.
            if (current == clips[4] && current.count == current.ticks) {
                ++Hero.getInstance().coins;
                pickups.addElement(new Pickup(this.kind, (short)(this.worldX + 20), this.worldY));
            }
            if (current == clips[clips.length - 1] && current.count >= current.ticks) {
                this.state = this.deadState;
                // Dead state takes its own copy of the frame set, and speed 6 runs it off faster
                // than the patrol speed of 2.
                this.animation = this.spriteSet.animations[this.deadState].copy();
                this.speed = 6;
            }
        }
        else if (this.state == this.deadState) {
            // After it is removed, the rest of this update still runs for the current frame.
            if (Collision.isOutside(this.screenX, this.worldY)) {
                walkers.removeElement(this);
            }
            // State is always deadState inside this branch, so this block never runs.
            if (this.state != this.deadState) {
                this.animation = this.spriteSet.animations[this.deadState];
                this.state = this.deadState;
            }
            this.moveInDirection(this.leftDirection);
        }
        // locate the tile under the walker, searching only around its position
        short col = (short)(this.worldX / 16);
        short row = (short)((this.worldY - (MapScreen.hudY + 25)) / 16);
        // The window covers columns col - 4 to col + 3 and rows row - 4 to row + 3, clamped so
        // that every index stays inside tiles. Unlike the hero's window, it can reach the last
        // columns.
        if (col - 4 < 0) {
            col = 4;
        }
        else if (col + 4 > GameAssets.getInstance().tiles.length) {
            col = (short)(GameAssets.getInstance().tiles.length - 4);
        }
        if (row - 4 < 0) {
            row = 4;
        }
        else if (row + 4 > GameAssets.getInstance().tiles[0].length) {
            row = (short)(GameAssets.getInstance().tiles[0].length - 4);
        }
        for (int i = col - 4; i < col + 4; ++i) {
            for (int j = row - 4; j < row + 4; ++j) {
                final Coordinate coordinate = GameAssets.getInstance().tiles[i][j];
                // Matching follows the hero's rule: the 16 px square includes its edges, and break
                // leaves only the row loop.
                if (this.worldX >= coordinate.x && this.worldX <= coordinate.x + 16 && this.worldY >= coordinate.y && this.worldY <= coordinate.y + 16) {
                    this.tileCol = (short)(i + 1);
                    this.tileRow = (short)(j + 2);
                    break;
                }
            }
        }
        this.animation.advance();
    }
    
    public final void render() {
        // worldY serves as the screen y, since no vertical scroll is applied.
        this.animation.draw(this.screenX, this.worldY, CMain.GameState.graphics);
    }
}
