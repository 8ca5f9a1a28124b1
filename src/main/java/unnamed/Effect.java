package unnamed;

import java.util.Vector;

public final class Effect {
    private short screenX;
    private short worldX, worldY;
    private byte kind;
    
    private Animator animation;
	private SpriteSheetParser sprites;
	
	private short remaining;

    public Effect(byte kind, short worldX, short worldY) {
        this.kind = kind;
        this.worldX = worldX;
        this.worldY = worldY;

        if (this.kind == 3) {
            this.sprites = GameAssets.getInstance().bossSprite;
            // Kind 3 uses the boss sprite's animation object itself, so its clip index is shared.
            // Other kinds take a copy with their own index.
            this.animation = this.sprites.animations[this.kind];
        } else {
        	this.animation = GameAssets.getInstance().effectSprite.animations[this.kind].copy();
		}
		
		// The lifetime assumes every clip has the first clip's ticks: 4 clips of 3 ticks gives 12.
		this.remaining = (short)(this.animation.clips.length * this.animation.clips[0].ticks);
    }
    
    public final void update(Vector elements) {
    	this.screenX = (short)(this.worldX - MapScreen.scrollX);
    	this.animation.advance();
		// The effect is drawn during update. Y is not scrolled, only X.
		this.animation.draw(this.screenX, this.worldY, CMain.GameState.graphics);
		
		// The post-decrement test removes the effect when remaining was -1, so a value of 12 lasts
		// 14 updates.
		if (this.remaining-- < 0) {
			// .. remove this Effect
			elements.removeElement(this);
		}
    }
}
