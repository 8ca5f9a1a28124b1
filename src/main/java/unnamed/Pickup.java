/*
 * A collectible placed at a point. Every kind except 13 rises 30 pixels and then drops to rest 20
 * pixels below its spawn point. From the eleventh update on, touching the hero applies the kind's
 * reward and removes the pickup from the list passed to update. Kind 13 instead sits still 30
 * pixels lower and sets the hero's health to 0 on contact.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Pickup {

	private short screenX;
	private short worldY;
	private short worldX;
	/**
	 * Follows worldY's bob steps; kind 13 keeps its spawn y here, without the +30, and uses it for
	 * its explosion.
	 */
	private short drawY;
	private short kind;

	private SpriteSheetParser sprites;
	private Animator anim;

	private short bobTargetY;
	private boolean rising;
	private boolean falling;
	/**
	 * Rolled in 13..19 for every pickup but read only by kind 0, where it picks both the animation
	 * slot and the reward.
	 */
	private short bonusType=(short)(new Random().nextInt(7)+13);
	private short ageTicks=0;

	public Pickup(short value, short x, short y) {
		kind=value;
		screenX=x;
		worldY=y;
		worldX=x;
		drawY=worldY;
		bobTargetY=(short)(worldY-30);
		rising=true;
		falling=false;
		sprites=GameAssets.getInstance().itemSprite;

		switch (kind) {
		case 0:
			anim=sprites.animations[bonusType];
			break;
		case 5:
			anim=sprites.animations[5];
			break;
		case 12:
			anim=sprites.animations[12];
			break; 
		case 13:
			sprites=GameAssets.getInstance().soldierSprite;
			anim=sprites.animations[13];
			worldY+=30;
		}
	}

	public final void update(Vector pickups, Vector effects) {
		if (kind!=13){
		// A pickup spawned at y 100 rises 5 pixels per tick to 70 in 6 ticks, then targets 120 and
		// falls there in 10 ticks, where it stops.
		if (rising) {
			if (worldY>bobTargetY) {
				worldY-=5;
				drawY-=5;	
			}
			else {
				rising=false;
				falling=true;
				bobTargetY=(short)(worldY+50);
			}
		} else
		if (falling) {
			if (bobTargetY>worldY) {
				worldY+=5;
				drawY+=5;
			}
			else {
			falling=false;
			}
		} 
	}
		screenX=(short)(worldX-MapScreen.scrollX);
		// ageTicks is tested before it is incremented, so pickup can happen from the 11th update
		// on; the hero's box is 10 pixels taller than its image.
		if (ageTicks++>=10) {
		  CMain.Rect a=new CMain.Rect(0,0,0,0); a.x=screenX; a.y=worldY;
	    a.width=(short)anim.clips[0].pieces[0].image.getWidth();
	    a.height=(short)anim.clips[0].pieces[0].image.getHeight();
	    CMain.Rect b=new CMain.Rect(0,0,0,0); b.x=Hero.instance.screenX; b.y=Hero.instance.screenY;
	    b.width=(short)Hero.instance.animation.clips[0].pieces[0].image.getWidth();
	    b.height=(short)(Hero.instance.animation.clips[0].pieces[0].image.getHeight()+10);
	  
			if (Collision.intersects(a, b)) {
			switch (kind) {
				case 5:
					Hero.instance.mode=1;
					Hero.instance.shotCount+=200;
					break;
				case 12:
					Hero.getInstance().bombCount+=10;
					break;  
				case 0:
					if (bonusType==13) {
						CMain.GameState.score+=3;
					} else
					if (bonusType==14) {
						CMain.GameState.score+=30;
					} else
					if (bonusType==15) {
						CMain.GameState.score+=80;
					} else
					if (bonusType==16) {
						CMain.GameState.score+=100;
					} else
					if (bonusType==17) {
						CMain.GameState.score+=40;
					} else
					if (bonusType==18) {
						CMain.GameState.score+=20;
					} else
					if (bonusType==19) {
						Hero.getInstance().lives++;
					}
					break;
				case 13:
					effects.addElement(new Effect((byte)3, worldX, drawY));
					Hero.getInstance().health=0;
					break;
			}
			// every kind is removed once touched, though anim.advance still runs this tick
			pickups.removeElement(this);
	}	
}
  anim.advance();
	}

	public final void draw() {
			anim.draw(screenX, worldY, CMain.GameState.graphics);
	}
}
