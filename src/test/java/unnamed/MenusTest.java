/*
 * Drives the menus of a running MIDlet by pressing keys through Game and checks the fields that
 * each screen keeps, read by reflection. Each test first calls Game.start or Game.newGame, which
 * begins a fresh MIDlet. The tests then move from state to state by waiting for the canvas's
 * current state to reach a class name. High scores are checked both on the screen's sorted array
 * and in the raw record text that ResourcePack stores under "scoreRambo".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.call;
import static unnamed.Game.get;
import static unnamed.Game.num;
import static unnamed.Game.press;
import static unnamed.Game.set;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menus, help, options, high scores and name entry, through the running MIDlet. */
public class MenusTest {

    /** Moves the main menu's highlight to the item and selects it. */
    private static void choose(int item) throws Exception {
        while (num(Game.state(), "selected") != item) press(Game.DOWN);
        // The loop above stops only once selected equals item, so item must be a value the menu
        // can reach (0 to 6 in the seven-item main menu). Any other value makes it press DOWN
        // forever. The SELECT press then acts on that item.
        press(Game.SELECT);
    }

    private static String record() throws Exception {
        // Returns the stored text as it is, name and score pairs joined by '|', so the tests can
        // check the order in which entries were saved.
        return (String) call("CMain.ResourcePack", "readRecordText", "scoreRambo");
    }

    private static void highScores() throws Exception {
        // Main menu item 2 opens the high scores, so this must be called while the MenuScreen is
        // current.
        choose(2);
        Game.awaitState("HighScores");
    }

    private static void nameEntry() throws Exception {
        // The left soft key on the high scores screen opens name entry.
        press(Game.SOFT_LEFT);
        Game.awaitState("NameEntry");
    }

    private static void type(int cursor) throws Exception {
        set(Game.state(), "cursor", cursor);
        press(Game.SELECT);
    }

    @Test
    public void musicTurnsOnAndOffThroughTheMidiPlayer() throws Exception {
        Game.start();
        Object menu = Game.state();
        Object music = get("CMain.GameState", "musicPlayer");
        choose(1);
        Game.await("the music", () -> get(music, "player") != null && "On".equals(get(menu, "soundState")));
        assertTrue((Boolean) get("CMain.GameState", "musicOn"));
        press(Game.SELECT);
        Game.await("the silence", () -> get(music, "player") == null && "Off".equals(get(menu, "soundState")));
        assertFalse((Boolean) get("CMain.GameState", "musicOn"));
    }

    @Test
    public void languageCyclesFiveWaysAndTheOtherScreensFollowIt() throws Exception {
        Game.start();
        for (int language : new int[] {1, 2, 3, 4}) {
            choose(4);
            assertEquals(language, num("CMain.GameState", "languageIndex"));
        }
        choose(3);
        Game.awaitState("HelpScreen");
        Thread.sleep(300);
        press(Game.SOFT_RIGHT);
        Game.awaitState("MenuScreen");
        highScores();
        Thread.sleep(300);
        press(Game.SOFT_RIGHT);
        Game.awaitState("MenuScreen");
        choose(4);
        assertEquals(0, num("CMain.GameState", "languageIndex"));
    }

    @Test
    public void helpScrollsAndTheRightSoftKeyGoesBack() throws Exception {
        Game.start();
        choose(3);
        Game.awaitState("HelpScreen");
        int scroll = num(Game.state(), "scrollY");
        Game.await("the text to scroll", () -> num(Game.state(), "scrollY") > scroll + 5);
        press(Game.SOFT_RIGHT);
        Game.awaitState("MenuScreen");
    }

    @Test
    public void highScoresShowTheBestFirstAndRankOnlyAHigherScore() throws Exception {
        Game.start();
        // The record is written in unsorted order. The screen's scores array must come out highest
        // first: b 30, e 20, c 10, a 5, d 0. With a score of 15 the test expects newScoreRank 5.
        call("CMain.ResourcePack", "writeRecord", "scoreRambo", "a|5|b|30|c|10|d|0|e|20");
        set("CMain.GameState", "score", 15L);
        highScores();
        assertEquals("b|30|e|20|c|10|a|5|d|0", String.join("|", (String[]) get(Game.state(), "scores")));
        assertEquals(5, num("HighScores", "newScoreRank"));
        press(Game.SOFT_RIGHT);
        Game.awaitState("MenuScreen");
        set("CMain.GameState", "score", 0L);
        highScores();
        assertEquals(0, num("HighScores", "newScoreRank"));
        nameEntry();
        type(1);
        press(Game.SOFT_LEFT);
        Game.awaitState("HighScores");
        assertEquals("a|5|b|30|c|10|d|0|e|20|0|0", record());
    }

    @Test
    public void nameEntrySavesTheNameWithTheScoreAtItsRank() throws Exception {
        // Expects the default record, five names all at 0, so a score of 50 ranks first.
        Game.start();
        set("CMain.GameState", "score", 50L);
        highScores();
        assertEquals("aaaa|0|bbbbb|0|ccccc|0|ddddd|0|eeeee|0", record());
        assertEquals(1, num("HighScores", "newScoreRank"));
        nameEntry();
        // Entry opens at cell 26, p, and RIGHT moves to 27, q, giving "pq". DOWN, DOWN and LEFT
        // then land on cell 42, where SELECT saves. The new pair is inserted at rank 1, ahead of
        // the five default pairs.
        press(Game.SELECT);
        press(Game.RIGHT);
        press(Game.SELECT);
        press(Game.DOWN);
        press(Game.DOWN);
        press(Game.LEFT);
        assertEquals(42, num(Game.state(), "cursor"));
        press(Game.SELECT);
        Game.awaitState("HighScores");
        assertEquals("pq|50|aaaa|0|bbbbb|0|ccccc|0|ddddd|0|eeeee|0", record());
        press(Game.SOFT_RIGHT);
        Game.awaitState("MenuScreen");
    }

    @Test
    public void nameEntryCursorSnapsToItsCellsAndNamesStopAtTenCharacters() throws Exception {
        Game.start();
        highScores();
        nameEntry();
        Object entry = Game.state();
        // Each pair is a key and the cursor it must give. Starting from 26, rows step by 10 (16,
        // 26, 36). DOWN from 36 goes to 49, UP from 49 goes to 29, LEFT from 49 goes to 42, and
        // RIGHT at 49 stays at 49.
        int[][] moves = {{Game.UP, 16}, {Game.DOWN, 26}, {Game.DOWN, 36}, {Game.DOWN, 49}, {Game.UP, 29},
                {Game.DOWN, 49}, {Game.LEFT, 42}, {Game.RIGHT, 49}, {Game.RIGHT, 49}};
        set(entry, "cursor", 26);
        for (int[] move : moves) {
            press(move[0]);
            assertEquals(move[1], num(entry, "cursor"));
        }
        set(entry, "cursor", 1);
        press(Game.LEFT);
        assertEquals(1, num(entry, "cursor"));

        // Ten letters fill the name. Typing z at the limit replaces the tenth letter instead of
        // adding one, and cell 37 then shortens the name to nine letters.
        for (int i = 0; i < 10; i++) type(11 + i);
        assertEquals("abcdefghij", get(entry, "name"));
        type(36);
        assertEquals("abcdefghiz", get(entry, "name"));
        type(37);
        assertEquals("abcdefghi", get(entry, "name"));
        set(entry, "cursor", 49);
        // Cell 49 leaves name entry. The record must still be the default, so nothing is saved
        // here.
        press(Game.SELECT);
        Game.awaitState("HighScores");
        assertEquals("aaaa|0|bbbbb|0|ccccc|0|ddddd|0|eeeee|0", record());
    }

    @Test
    public void inGameOptionsGoBackToggleMusicSaveTheScoreAndExit() throws Exception {
        Game.newGame();
        // In the game, the left soft key opens the options. Item 0 resumes the map, item 1 toggles
        // the music, item 2 opens the high scores and item 3 returns to the main menu.
        press(Game.SOFT_LEFT);
        Game.awaitState("OptionsMenu");
        press(Game.SELECT);
        Game.awaitState("MapScreen");

        press(Game.SOFT_LEFT);
        Game.awaitState("OptionsMenu");
        press(Game.DOWN);
        press(Game.SELECT);
        assertTrue((Boolean) get("CMain.GameState", "musicOn"));
        press(Game.DOWN);
        press(Game.SELECT);
        Game.awaitState("HighScores");
        assertFalse((Boolean) get("CMain.GameState", "musicOn"));
        // From options, the right soft key on the high scores screen returns to the map, not to
        // the main menu.
        press(Game.SOFT_RIGHT);
        Game.awaitState("MapScreen");

        press(Game.SOFT_LEFT);
        Game.awaitState("OptionsMenu");
        // UP from item 0 wraps to item 3, the last of the four options.
        press(Game.UP);
        assertEquals(3, num(Game.state(), "selected"));
        press(Game.SELECT);
        Game.awaitState("MenuScreen");
        highScores();
        press(Game.SOFT_RIGHT);
        Game.awaitState("MenuScreen");
    }

    @Test
    public void mainMenuWrapsAtBothEnds() throws Exception {
        Game.start();
        Object menu = Game.state();
        // UP from the first item wraps to the last (6), and DOWN from there wraps back to 0.
        press(Game.UP);
        assertEquals(6, num(menu, "selected"));
        press(Game.DOWN);
        assertEquals(0, num(menu, "selected"));
    }

    @Test
    public void moreGamesAndExitEndTheMidlet() throws Exception {
        // Items 5 and 6 each end the MIDlet. This is detected when the bridge's current MIDlet is
        // no longer the one this loop started.
        for (int item : new int[] {5, 6}) {
            Game.start();
            choose(item);
            Game.await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
        }
    }
}
