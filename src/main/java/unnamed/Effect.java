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
            // Each effect takes a copy with its own clip index, so the boss's animation is not moved.
            this.animation = this.sprites.animations[this.kind].copy();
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
		
		// The effect is removed on its last update, so a value of 12 lasts 12 updates.
		if (--this.remaining <= 0) {
			// .. remove this Effect
			elements.removeElement(this);
		}
    }
}
