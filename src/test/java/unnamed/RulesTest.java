/*
 * Checks collision, digit splitting and sprite-sheet line reading by calling those classes
 * directly, without starting the MIDlet. It then checks tile types and per-level spawning inside a
 * running new game, by reading and rewriting the live level.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.call;
import static unnamed.Game.get;
import static unnamed.Game.num;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;

import CMain.GameState;
import CMain.Rect;

/** The rules the play rests on: collision, level digits, sprite lines, tile types, spawning and the enemy count. */
public class RulesTest {

    @Test
    public void rectanglesThatTouchIntersectAndScreenEdgesAreOutside() {
        // Rectangles that share an edge point intersect: (0,0,10,10) meets one at (10,10), but not
        // one that starts at 11. isOutside treats x 0, x 240 and y 320 as outside, while 1 and 319
        // are inside. It reads screenWidth and screenHeight, so these are set first.
        assertTrue(Collision.intersects(new Rect(0, 0, 10, 10), new Rect(10, 10, 5, 5)));
        assertFalse(Collision.intersects(new Rect(0, 0, 10, 10), new Rect(11, 0, 5, 5)));
        assertFalse(Collision.intersects(new Rect(0, 0, 10, 10), new Rect(0, 11, 5, 5)));
        GameState.screenWidth = 240;
        GameState.screenHeight = 320;
        assertTrue(Collision.isOutside((short) 0, (short) 100));
        assertTrue(Collision.isOutside((short) 240, (short) 100));
        assertTrue(Collision.isOutside((short) 100, (short) 320));
        assertFalse(Collision.isOutside((short) 1, (short) 319));
    }

    @Test
    public void levelNumbersSplitIntoRightAlignedDigits() {
        // toDigits returns six slots, right aligned, with -1 for each unused leading slot. 15
        // gives 1, 5, and 0 still yields one 0 digit.
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, 7}, GameAssets.toDigits(7));
        assertArrayEquals(new int[] {-1, -1, -1, -1, 1, 5}, GameAssets.toDigits(15));
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, 0}, GameAssets.toDigits(0));
    }

    @Test
    public void spriteLinesKeepASlashInAPathAndDropAComment() throws Exception {
        // readLine is private and static, so it is called by reflection with a null target. The
        // line must end at the CR LF, drop the "//" comment and the space before it, and keep the
        // slash inside the file path.
        Method readLine = SpriteSheetParser.class.getDeclaredMethod("readLine", InputStreamReader.class);
        readLine.setAccessible(true);
        InputStreamReader text = new InputStreamReader(new ByteArrayInputStream(
                "IMAGE 0x0000 gfx/walker.png 0 0x00 // walker\r\nMODULES".getBytes("UTF-8")));
        assertEquals("IMAGE 0x0000 gfx/walker.png 0 0x00", readLine.invoke(null, text));
    }

    @Test
    public void tileTypesFollowLayerThreeAndClampTheColumn() throws Exception {
        Game.newGame();
        Object assets = call("GameAssets", "getInstance");
        // The level's tiles are indexed as [column][row], matching the (column, row) arguments of
        // the isType calls.
        short[][] cells = (short[][]) get(get("MapScreen", "layer3"), "tiles");
        assertTrue((Boolean) call(assets, "isTypeB", (short) 10, (short) 0));
        assertFalse((Boolean) call(assets, "isTypeB", (short) 10, (short) 9));
        assertFalse((Boolean) call(assets, "isTypeA", (short) 10, (short) 9));
        assertFalse((Boolean) call(assets, "isTypeC", (short) 10, (short) 9));
        // Writing 121, 102 and 160 into the live layer must make those cells type A, C and A.
        // Column 150 reads the value written at column 99, which is the clamp of the column.
        cells[20][3] = 121;
        cells[21][3] = 102;
        cells[99][3] = 160;
        assertTrue((Boolean) call(assets, "isTypeA", (short) 20, (short) 3));
        assertTrue((Boolean) call(assets, "isTypeC", (short) 21, (short) 3));
        assertTrue((Boolean) call(assets, "isTypeA", (short) 150, (short) 3));
    }

    @Test
    public void eachLevelSpawnsItsTableWithBossesInTheFifthTenthAndFifteenth() throws Exception {
        Game.newGame();
        Object assets = call("GameAssets", "getInstance");
        // Bosses must appear only on level indices 4, 9 and 14, with kind 3, kind 4 and both. Each
        // later level is reached by ending the one before it and skipping its intro.
        int[][] bosses = {{}, {3}, {4}, {3, 4}};
        int[] levels = {0, 4, 9, 14};
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] > 0) {
                Game.set("CMain.GameState", "levelIndex", (byte) (levels[i] - 1));
                Game.set("MapScreen", "enemyCount", (short) 0);
                Game.awaitState("LevelIntro");
            }
            byte[] types = (byte[]) ((Vector) get(assets, "flagTables")).elementAt(levels[i]);
            int[] counts = new int[6];
            // In each level's flag table, type 2 entries become walkers and type 5 entries become
            // pickups. Every other type spawns a soldier that counts toward enemyCount.
            for (byte t : types) counts[t]++;
            assertEquals(types.length - counts[2] - counts[5], num("MapScreen", "enemyCount"));
            assertEquals(counts[2], ((Vector) get("MapScreen", "walkers")).size());
            assertEquals(counts[5], ((Vector) get("MapScreen", "pickups")).size());
            int[] kinds = new int[5];
            for (Object enemy : ((Vector) get("MapScreen", "soldiers")).toArray()) kinds[num(enemy, "kind")]++;
            assertEquals(counts[0] + counts[1] + counts[3] + counts[4], kinds[0] + kinds[1] + kinds[3] + kinds[4]);
            assertEquals(bosses[i].length, kinds[3] + kinds[4]);
            for (int boss : bosses[i]) assertEquals(1, kinds[boss]);
            if (levels[i] > 0) {
                Game.set(Game.state(), "timer", 0);
                Game.awaitState("MapScreen");
            }
        }
    }
}
