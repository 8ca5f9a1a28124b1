package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Class holding one ImageRegion placed in a frame, with its offset and flip flags.
 * @see	FrameSet
 * @see	ImageRegion
 */

public final class FramePiece {
	/** Image of the region drawn by this piece. */
	public Image image;

	/** Width and height of the region, and half its height. */
	public int width, height, halfHeight;

	/** Offsets of the piece from the frame position. */
	public int offsetX, offsetY;

	/** Flip flags of the piece: bit 1 is FLIP_X. */
	public int flip;

	/**
	 * Constructor of the class placing a region in a frame.
	 * @param	r			ImageRegion drawn by this piece.
	 * @param	x			Offset on the X Axis.
	 * @param	y			Offset on the Y Axis.
	 * @param	flags		Flip flags of the piece.
	 */
	public FramePiece(ImageRegion r, int x, int y, int flags) {
		image = r.image;
		width = r.width;
		height = r.height;
		halfHeight = height / 2;
		offsetX = x;
		offsetY = y;
		flip = flags;
	}
}
