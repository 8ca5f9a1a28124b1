package unnamed;

/**
 * Class holding the FramePiece instances that form one frame of an animation.
 * @see	FramePiece
 */

public final class FrameSet {
	/** Array of the FramePiece objects of this frame. */
	public FramePiece pieces[];		

	/**
	 * Constructor of the class holding the FramePiece objects of a frame.
	 * @param	aName		Name of the frame
	 * @param	aPieces		Array with the pointers to the FramePiece objects used by this instance.
	 */
	public FrameSet(String aName, FramePiece aPieces[]) {
		// The given array itself is kept, not a copy. The name is not stored.
		pieces = aPieces;
	}
}
