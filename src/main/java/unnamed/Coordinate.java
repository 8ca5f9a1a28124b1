package unnamed;

/**
 * Holder for a position and a tile value. All fields are public.
 */
public final class Coordinate {
    public int x;
    public int y;
    public short tile;

    public Coordinate(int x, int y, short tile) {
        this.tile = tile;
        this.x = x;
        this.y = y;
    }
}
