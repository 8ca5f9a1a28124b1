/*
 * Static geometry tests on CMain rectangles and on screen points, using the short fields of Rect
 * and the screen size held in GameState.
 */
package unnamed;

import java.util.Random;

import CMain.GameState;
import CMain.Rect;

public final class Collision {
    static {
        new Random();
    }

    public static boolean intersects(Rect rect1, Rect rect2) {
        short x1 = rect1.x;
        short y1 = rect1.y;
        short width1 = rect1.width;
        short height1 = rect1.height;
        short x2 = rect2.x;
        short y2 = rect2.y;
        short width2 = rect2.width;
        short height2 = rect2.height;
        // Uses >= so rectangles that only share an edge count as intersecting, e.g. x1 0 with
        // width1 10 and x2 10.
        return (x2 + width2 >= x1 && x1 + width1 >= x2 && y2 + height2 >= y1 && y1 + height1 >= y2);
    }

    public static boolean isOutside(short x, short y) {
        // Border points count as outside, e.g. x equal to 0 or to screenWidth.
        return (x <= 0 || x >= GameState.screenWidth || y <= 0 || y >= GameState.screenHeight);
    }
}
