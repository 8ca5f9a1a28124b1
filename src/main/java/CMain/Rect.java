/*
 * Stores an image region's position and size, plus half sizes fixed at construction; Sprite.draw
 * reads the region.
 */
package CMain;

public final class Rect {
    public short x;
    public short y;
    public short width;
    public short height;
    public short halfWidth;
    public short halfHeight;

    public Rect(int x, int y, int width, int height) {
        this.x = (short) x;
        this.y = (short) y;
        this.width = (short) width;
        this.height = (short) height;
        // Odd sizes round down: width 7 gives halfWidth 3.
        this.halfWidth = (short) (width / 2);
        this.halfHeight = (short) (height / 2);
    }
}
