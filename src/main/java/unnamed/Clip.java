package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Class that models a single frame in a sequence of a drawn animation, made of several FramePiece objects.
 * 
 * @see Animator
 * @see FrameSet
 */

public final class Clip {
	/** Number of ticks this clip is shown before the animation advances. */
	public int ticks;

	/** Set of FramePiece objects drawn for this clip. */
	public FramePiece[] pieces;

	/** Integer used to count the ticks this clip has been shown. */
	public int count = 0;

	/** Integer offset added on the X Axis when drawing. */
	private int offsetX;

	/** Integer offset added on the Y Axis when drawing. */
	private int offsetY;

	/** Flip flags of this clip. */
	private int flip;

	/** Integer used as an auxiliary variable that contains the number of pieces to draw into the canvas. */
	private int pieceCount;

	/**
	 * Constructor of the class that models a single frame in a sequence of a drawn animation. Loads inside the
	 * instance the value of its parameters, also it loads the pieces of the frame.
	 * 
	 * @param newframes <code>FrameSet</code> object holding the pieces of this clip
	 * @param newticks <code>int</code> number of ticks this clip is shown
	 * @param newoffsetx <code>int</code> offset on the X Axis
	 * @param newoffsety <code>int</code> offset on the Y Axis
	 * @param newflip <code>int</code> flip flags of this clip
	 */
	public Clip(FrameSet newframes, int newticks, int newoffsetx, int newoffsety, int newflip) {
		ticks = newticks;
		offsetX = newoffsetx;
		offsetY = newoffsety;
		flip = newflip;
		// The array of the FrameSet is kept as is. The piece count is fixed here, so pieces added
		// to that array later are not drawn.
		pieces = newframes.pieces;
		pieceCount = pieces.length;
	}

	/**
	 * Method used to draw the Clip by using the FramePiece objects and the offset values of this instance. Also, this
	 * method produces the X flip operations according to the value of the <code>int</code> variable flip.
	 * 
	 * @param x <code>int</code> integer value of the X coordinate of the screen where the canvas shall be drawn
	 * @param y <code>int</code> integer value of the Y coordinate of the screen where the canvas shall be drawn
	 * @param g <code>Graphics</code> current paint context
	 */
	public final void draw(int x, int y, Graphics g) {
		int i = 0;
		for (; i < pieceCount; ++i) {
			FramePiece p = pieces[i];
			int ox = offsetX, oy = offsetY, m = flip;
			Graphics g1 = g;
			int x1 = x, y1 = y;
			int fx = 0, fy = 0;

			// X Flip Operations
			switch (m) {
				// Only flip values 0 and 1 set a position; any other value leaves fx and fy at 0.
				case 0:
					fx = p.offsetX + x1 + ox;
					fy = p.offsetY + y1 + oy;
					break;
					
				case 1:
					// .. draw the FramePiece image as Flip X
					fx = -p.offsetX + x1 + ox - p.width;
					fy = p.offsetY + y1 + oy;
					break;
			}

			// draw the piece, mirrored when the piece flip and the clip flip differ
			switch (p.flip ^ m) {
				case 0:
					// fx and fy are the top left corner.
					g1.drawImage(p.image, fx, fy, Graphics.TOP | Graphics.LEFT);
					break;
					
				case 1:
					// a horizontal mirror of the whole piece image
					g1.drawRegion(p.image, 0, 0, p.width, p.height, Sprite.TRANS_MIRROR, fx, fy, Graphics.TOP | Graphics.LEFT);
					break;
			}
		}
	}
}
