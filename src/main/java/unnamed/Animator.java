package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Animator {
	/** Copied along by copy(); not otherwise used. */
	private int count;

	/** Copied along by copy(); not otherwise used. */
	private int period;

	/** String to store Name of the animation. */
	private String label;

	/** Array of Clip objects played in sequence by this animation. */
	public Clip[] clips;

	/** Integer used as pointer of the Clip objects in the array of this class. */
	private int index;

	/** Clip object with the current Clip used in animation. */
	public Clip current;

	/**
	 * Constructor of this class used to initialize the Clip objects and start at the first one.
	 * 
	 * @param newLabel -
	 *            Name of the animation.
	 * @param newClips -
	 *            Array of clips played in sequence.
	 */
	public Animator(String newLabel, Clip[] newClips) {
		label = newLabel;
		clips = newClips;
		index = 0;
		// The array must hold at least one clip; an empty array fails here on clips[0].
		current = clips[index];
	}

	/**
	 * Public method used to advance the animation by one tick, moving to the next Clip when the current one has run
	 * its ticks.
	 * 
	 * @return "true" when this animation completed its cycle and started again, "false" otherwise.
	 */
	public final boolean advance() {
		Clip c = current;
		int step;
		// A clip with ticks N stays up for N + 1 calls: with ticks 2, count runs 1, 2, then 3
		// exceeds 2 and the clip changes on the third call. The counter lives on the Clip, so
		// anything sharing that Clip shares the count.
		if (++c.count > c.ticks) {
			c.count = 0;
			step = 1;
		} else {
			step = 0;
		}

		if (step != 0) {
			// The index wraps to the first clip, and only this wrap returns true.
			if (++index >= clips.length) {
				index = 0;
				current = clips[index];
				return true;
			}

			current = clips[index];
		}

		return false;
	}

	/**
	 * Public method used for draw the current frame of the animation by using the current Clip.
	 * 
	 * @param x -
	 *            <code>int</code> number value of the X coordinate of the screen where the Clip shall be drawn.
	 * @param y -
	 *            <code>int</code> number value of the Y coordinate of the screen where the Clip shall be drawn.
	 * @param g -
	 *            <code>Graphics</code> current paint context to render the frame of this animation.
	 */
	public final void draw(int x, int y, Graphics g) {
		// .. draws the animation in a given position of the current canvas
		current.draw(x, y, g);
	}

	/**
	 * Returns a copy of this animator that shares the same clips and keeps the same playback position.
	 * 
	 * @return <code>Animator</code> copy of this animator.
	 */

	public final Animator copy() {
		// The copy shares the same clips array and Clip objects, so it also shares their tick
		// counters; only the index and current clip are its own.
		Animator a = new Animator(label, clips);
		a.count = count;
		a.period = period;
		a.index = index;
		a.current = current;
		return a;
	}
}
