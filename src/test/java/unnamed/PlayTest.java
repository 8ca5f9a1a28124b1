/*
 * Plays a new game through the running MIDlet, using key codes and by editing the live level's
 * fields. Digit keys are passed as chars, so '2', '3', '8' and '9' arrive as their character
 * codes. The helpers read MapScreen's static Vectors (soldiers, walkers, pickups, heroShots,
 * enemyShots) and move actors by rewriting their worldX, so encounters happen within the wait
 * timeouts. A large shieldTimer keeps the hero alive, so only the tests about harm leave it unset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.get;
import static unnamed.Game.num;
import static unnamed.Game.set;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** A new game played through the running MIDlet. */
public class PlayTest {

    private static Vector list(String name) throws Exception {
        // Returns the level's own Vector, so adding an element to it, as the pickup test does,
        // puts a new actor into the running level.
        return (Vector) get("MapScreen", name);
    }

    /** Whether the level's list of that name holds an actor of that kind. */
    private static boolean holds(String name, int kind) throws Exception {
        // Iterates over a toArray copy because the game thread changes these Vectors while the
        // test reads them. A Vector's own iterator would throw a ConcurrentModificationException
        // on such a change.
        for (Object actor : list(name).toArray())
            if (num(actor, "kind") == kind) return true;
        return false;
    }

    private static boolean fired(int kind) throws Exception {
        // The shot kinds seen in these tests are 8 for an upward shot, 9 for an upward burst, 6
        // for a burst shot ahead and 10 for a grenade.
        return holds("heroShots", kind);
    }

    /** A new game whose hero no enemy can kill. */
    private static Object shieldedHero() throws Exception {
        Object hero = Game.newGame();
        set(hero, "shieldTimer", (short) 30000);
        return hero;
    }

    /** Keeps every enemy but the given one far off to the right, out of the hero's way. */
    private static Object isolate(Object enemy, int offset) throws Exception {
        // Parks every other enemy at worldX 1500 and places the chosen one offset pixels ahead of
        // the hero's mapX.
        for (Object other : list("soldiers").toArray())
            if (other != enemy) set(other, "worldX", (short) 1500);
        set(enemy, "worldX", (short) (num(Game.hero(), "mapX") + offset));
        return enemy;
    }

    private static Object firstEnemy(int kind) throws Exception {
        // Skips enemies whose hitPoints are already 0 or below, so a dying enemy is never chosen.
        // It fails the test when none of that kind is left.
        for (Object enemy : list("soldiers").toArray())
            if (num(enemy, "kind") == kind && num(enemy, "hitPoints") > 0) return enemy;
        throw new AssertionError("no enemy of kind " + kind);
    }

    private static Object drop(int kind, Object hero) throws Exception {
        // Builds a Pickup of that kind where the hero stands. The world X is the map scroll plus
        // the hero's screen X.
        return Game.type("Pickup").getConstructor(short.class, short.class, short.class).newInstance((short) kind,
                (short) (num("MapScreen", "scrollX") + num(hero, "screenX")), (short) num(hero, "screenY"));
    }

    @Test
    public void heroMovesJumpsCrouchesFiresUpAndThrowsGrenades() throws Exception {
        Object hero = shieldedHero();
        int x = num(hero, "mapX");
        // Holding RIGHT for 1.5 s must both move the hero along the map and scroll the map from 0.
        Game.hold(Game.RIGHT, 1500);
        assertTrue(num(hero, "mapX") > x);
        assertTrue(num("MapScreen", "scrollX") > 0);

        Game.await("the ground", () -> num(hero, "falling") == 0 && num(hero, "jumping") == 0);
        int ground = num(hero, "screenY");
        Game.press('2');
        // A jump must rise at least 45 pixels above the ground line, then land within 16 pixels of
        // it.
        Game.await("the jump's top", () -> num(hero, "screenY") <= ground - 45);
        Game.await("the landing", () -> num(hero, "falling") == 0 && num(hero, "screenY") > ground - 16);

        Game.press('8');
        assertTrue((Boolean) get(hero, "crouching"));
        Game.press('2');
        assertFalse((Boolean) get(hero, "crouching"));

        set(isolate(firstEnemy(0), 100), "hitPoints", (short) 1000);
        Game.down('3');
        Game.await("a shot upward", () -> fired(8));
        Game.up('3');

        Game.down('9');
        // A held '9' throws one grenade: the count goes from 10 to 9, and a kind 10 shot appears.
        Game.await("a grenade", () -> num(hero, "bombCount") < 10);
        Game.up('9');
        assertEquals(9, num(hero, "bombCount"));
        assertTrue(fired(10));

        // A grenade built by hand is updated with three empty Vectors, so nothing can stop it.
        // Over six ticks its distance from its pivot must stay within 4 of the starting value
        // while it moves past worldX 310, which shows it moving on a circle around the pivot.
        Object grenade = Game.type("Projectile").getConstructor(short.class, short.class, short.class, short.class,
                short.class, byte.class).newInstance((short) 10, (short) 100, (short) 40, (short) 300, (short) 40, (byte) 3);
        double radius = fromPivot(grenade);
        for (int tick = 0; tick < 6; tick++) Game.call(grenade, "update", new Vector(), new Vector(), new Vector());
        assertEquals(radius, fromPivot(grenade), 4);
        assertTrue(num(grenade, "worldX") > 310);
    }

    /** The grenade's distance from the point it turns around. */
    private static double fromPivot(Object grenade) throws Exception {
        return Math.hypot(num(grenade, "worldX") - (Float) get(grenade, "worldPivotX"),
                num(grenade, "worldY") - (Float) get(grenade, "worldPivotY"));
    }

    @Test
    public void shotsKillAnEnemyForItsScoreAndLowerTheCount() throws Exception {
        Object hero = shieldedHero();
        Object enemy = isolate(firstEnemy(0), 400);
        // Waits until no soldier is marked dead. Otherwise an earlier kill that is still finishing
        // could change enemyCount or the score after the baseline has been read.
        Game.await("earlier kills to end", () -> {
            for (Object other : list("soldiers").toArray())
                if ((Boolean) get(other, "dead")) return false;
            return true;
        });
        int count = num("MapScreen", "enemyCount");
        long score = (Long) get("CMain.GameState", "score");
        set(enemy, "worldX", (short) (num(hero, "mapX") + 80));
        Game.await("the enemy's death and removal", () -> !list("soldiers").contains(enemy));
        assertEquals(count - 1, num("MapScreen", "enemyCount"));
        assertEquals(score + 10, ((Long) get("CMain.GameState", "score")).longValue());
    }

    @Test
    public void aGrenadeHurtsTheSecondSoldierWhoShootsBack() throws Exception {
        Object hero = shieldedHero();
        Object enemy = isolate(firstEnemy(1), 90);
        set(enemy, "hitPoints", (short) 100);
        Game.await("its shot", () -> holds("enemyShots", 9));
        Game.down('9');
        Game.await("a grenade", () -> num(hero, "bombCount") < 10);
        Game.up('9');
        Game.await("the blast", () -> num(enemy, "hitPoints") <= 90, 2000);
    }

    @Test
    public void bossesFireAndDropBombs() throws Exception {
        Object hero = shieldedHero();
        set("CMain.GameState", "levelIndex", (byte) 13);
        set("MapScreen", "enemyCount", (short) 0);
        Game.awaitState("LevelIntro");
        set(Game.state(), "timer", 0);
        Game.awaitState("MapScreen");
        isolate(firstEnemy(3), 150);
        set(firstEnemy(4), "worldX", (short) (num(hero, "mapX") + 120));
        // Boss kind 3 fires shot kind 13, and boss kind 4's bomb shows up in the soldiers list as
        // kind 5.
        Game.await("the boss's shot and the second boss's bomb", () -> holds("enemyShots", 13) && holds("soldiers", 5));
    }

    @Test
    public void enemiesShootAndHurtTheHero() throws Exception {
        // No shield here, so the hit shows as health falling below 6 or lives falling below 10.
        Object hero = Game.newGame();
        Object enemy = isolate(firstEnemy(0), 80);
        set(enemy, "behavior", (byte) 1);
        set(enemy, "hitPoints", (short) 1000);
        Game.await("a hit", () -> num(hero, "health") < 6 || num(hero, "lives") < 10);
    }

    @Test
    public void burstModeFiresThreeShotsAndAnUpwardBurstOnlyOnce() throws Exception {
        Object hero = shieldedHero();
        Object enemy = isolate(firstEnemy(0), 1000);
        set(hero, "mode", (byte) 1);
        set(hero, "shotCount", (short) 200);
        set(hero, "upwardShots", (short) 3);
        set(hero, "shotBurst", (short) 3);
        Game.await("the upward burst", () -> num(hero, "shotBurst") == 0);
        assertEquals(0, num(hero, "upwardShots"));
        assertEquals(197, num(hero, "shotCount"));
        assertTrue(fired(9));

        set(enemy, "hitPoints", (short) 1000);
        set(enemy, "worldX", (short) (num(hero, "mapX") + 100));
        Game.await("a burst shot ahead", () -> fired(6));
    }

    @Test
    public void walkerPaysACoinAndDropsAWeaponThatTakesEffect() throws Exception {
        Object hero = shieldedHero();
        Object walker = list("walkers").firstElement();
        assertEquals(5, num(walker, "kind"));
        set(walker, "worldX", (short) (num("MapScreen", "scrollX") + num(hero, "screenX")));
        Game.await("the coin", () -> num(hero, "coins") == 1);
        Game.await("the weapon", () -> num(hero, "mode") == 1);
        assertTrue(num(hero, "shotCount") > 150);
    }

    @Test
    public void pickupsAddGrenadesLivesOrScoreAndTheMineKills() throws Exception {
        Object hero = shieldedHero();
        Vector pickups = list("pickups");

        // Kind 12 adds 10 grenades, 10 to 20. A kind 0 pickup with bonusType 19 adds a life (10 to
        // 11), and with bonusType 16 adds at least 100 points.
        pickups.addElement(drop(12, hero));
        Game.await("+10 grenades", () -> num(hero, "bombCount") == 20);

        Object life = drop(0, hero);
        set(life, "bonusType", (short) 19);
        pickups.addElement(life);
        Game.await("a life", () -> num(hero, "lives") == 11);

        long score = (Long) get("CMain.GameState", "score");
        Object coin = drop(0, hero);
        set(coin, "bonusType", (short) 16);
        pickups.addElement(coin);
        Game.await("+100 score", () -> (Long) get("CMain.GameState", "score") >= score + 100);

        set(hero, "shieldTimer", (short) 0);
        pickups.addElement(drop(13, hero));
        Game.await("the mine's kill", () -> num(hero, "lives") == 10);
    }

    @Test
    public void deathPlaysItsAnimationAndTheHeroComesBackWithALifeLess() throws Exception {
        Object hero = Game.newGame();
        // Animation 54 of the hero's sprite set is the one that must play when health reaches 0.
        // After it, the hero returns with 9 lives, 6 health and a running shield.
        Object dying = ((Object[]) get(get(hero, "spriteSet"), "animations"))[54];
        set(hero, "health", (short) 0);
        Game.await("the death animation", () -> get(hero, "animation") == dying);
        Game.await("the respawn", () -> num(hero, "lives") == 9);
        assertEquals(6, num(hero, "health"));
        assertTrue(num(hero, "shieldTimer") > 0);
    }

    @Test
    public void losingTheLastLifeShowsGameOverThenTheMenu() throws Exception {
        // Losing the last life goes to the game over screen, then on to the menu with no key
        // pressed.
        Object hero = Game.newGame();
        set(hero, "lives", (short) 1);
        set(hero, "health", (short) 0);
        Game.awaitState("GameOverScreen");
        Game.awaitState("MenuScreen");
    }

    @Test
    public void clearingLevelOneShowsTheIntroAndStartsLevelTwo() throws Exception {
        Game.newGame();
        set("MapScreen", "enemyCount", (short) 0);
        Game.awaitState("LevelIntro");
        assertEquals(1, num("CMain.GameState", "levelIndex"));
        // Row 310 is 10 pixels above the bottom of the 320-pixel screen. At least 150 of its 240
        // pixels must match the top-left pixel of the tile image, which shows the tiles are drawn
        // down to the bottom.
        int[] tile = new int[1], bottomRow = new int[240];
        ((Image) get(Game.state(), "tileImage")).getRGB(tile, 0, 1, 0, 0, 1, 1);
        ((Image) get(get(Game.midlet, "canvas"), "buffer")).getRGB(bottomRow, 0, 240, 0, 310, 240, 1);
        int tiled = 0;
        for (int pixel : bottomRow) if (pixel == tile[0]) tiled++;
        assertTrue("the tiles reach the bottom of the screen", tiled >= 150);
        Game.awaitState("MapScreen");
        // After the intro, enemyCount must equal the soldiers spawned. spawnKinds must be the very
        // table that flagTables holds for level index 1, not a copy.
        assertEquals(list("soldiers").size(), num("MapScreen", "enemyCount"));
        assertSame(((Vector) get(Game.call("GameAssets", "getInstance"), "flagTables")).elementAt(1), get("MapScreen", "spawnKinds"));
    }

    @Test
    public void finishingTheFifteenthLevelShowsTheWinScreenThenTheMenu() throws Exception {
        Game.newGame();
        set("CMain.GameState", "levelIndex", (byte) 14);
        set("MapScreen", "enemyCount", (short) 0);
        Game.awaitState("WinScreen");
        Game.awaitState("MenuScreen");
    }
}
