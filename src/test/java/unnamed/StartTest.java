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
    }
}
