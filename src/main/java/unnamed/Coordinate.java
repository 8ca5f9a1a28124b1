package unnamed;

/**
 * Holder for a position and a speed. All fields are public.
 */
public final class Coordinate {
    public int x;
    public int y;
    public short speed;

    public Coordinate(int x, int y, short speed) {
        this.speed = speed;
        this.x = x;
        this.y = y;
    }
}
