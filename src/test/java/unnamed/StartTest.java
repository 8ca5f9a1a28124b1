/*
 * Checks that the splash gives way to a seven-item menu whose highlight moves down, and that
 * 320-pixel height fractions are set. It also checks that pausing and then resuming the MIDlet
 * does not start a second game loop.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashGivesWayToMenuAndDownMovesSelection() throws Exception {
        Game.start();
        Object menu = Game.state();
        assertEquals(7, ((Number) Game.get(menu, "itemCount")).intValue());
        assertEquals(0, ((Number) Game.get(menu, "selected")).intValue());
        Game.press(Game.DOWN);
        assertEquals(1, ((Number) Game.get(menu, "selected")).intValue());
        // A quarter and three quarters of the 320-pixel screen height.
        assertEquals(80, Game.num("CMain.GameState", "quarterHeight"));
        assertEquals(240, Game.num("CMain.GameState", "threeQuartersHeight"));
    }

    @Test
    public void aResumedMidletKeepsItsOneGameLoop() throws Exception {
        Game.start();
        int loops = gameLoops();
        // Pausing then resuming must not start another thread, so the count of MainCanvas.run
        // frames on all thread stacks must not change.
        Game.call(Game.midlet, "pauseApp");
        Game.call(Game.midlet, "startApp");
        Thread.sleep(300);
        assertEquals(loops, gameLoops());
    }

    private static int gameLoops() {
        int loops = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().equals("CMain.MainCanvas") && frame.getMethodName().equals("run")) loops++;
        return loops;
    }
}
