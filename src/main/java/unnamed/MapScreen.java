/*
 * Runs a level: loads three tile layers and the level's spawn tables, steps the hero and five
 * actor lists on each update, scrolls the view with the hero, and draws the background, layers,
 * actors and a two-row status display. Most state is static and shared through the singleton from
 * getInstance, whose constructor lays out the screen rows, sets levelIndex to 0 and calls
 * loadLevel. loadLevel needs groundY set first and runs GameAssets.initTiles before spawnActors.
 * update switches to the game-over, options or level-intro screen when lives run out, the key at
 * index 15 is pressed or no enemies remain.
 */
package unnamed;

import CMain.BitmapFont;
import CMain.GameState;
import CMain.ResourcePack;
import CMain.TileMap;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScreen extends GameState {

    private static TileMap layer1;
    private static TileMap layer2;
    public static TileMap layer3;

    private Image background;
    private Image infoIcons;
    private short bgOffset;
    /**
     * scrollX is the view's left edge in map pixels; it starts at 0 and update clamps it at 0
     * whenever it scrolls left.
     */
    public static long scrollX;

    /**
     * Read from screenHeight when the class loads; the constructor and init overwrite it.
     */
    public static short groundY = (short) (GameState.screenHeight - 30);
    public static short hudY;
    private static short statusY;

    private static Vector heroShots;
    private static Vector soldiers;
    private static Vector effects;
    private static Vector walkers;
    private static Vector pickups;
    private static Vector enemyShots;

    private static Image mapImage;
    private static byte[] spawnKinds;
    private static short[] spawnColumns;
    private static short[] spawnRows;
    private static byte[] itemKinds;
    private static byte[] spawnBehaviors;

    public static short enemyCount = 0;
    /**
     * nextInt(3) yields 0 to 2, so the background chains in the constructor and init always assign
     * background.
     */
    private static short bgIndex = (short) new Random().nextInt(3);

    public static MapScreen instance;

    /**
     * init reloads background and icons, and loadLevel reloads mapImage.
     */
    public void onExit() {
        background = null;
        infoIcons = null;
        mapImage = null;
    }

    public MapScreen() {
        if (bgIndex == 0) {
            background = ResourcePack.getInstance().getEntryImage("background3.jpg");
        } else if (bgIndex == 1) {
            background = ResourcePack.getInstance().getEntryImage("background2.png");
        } else if (bgIndex == 2) {
            background = ResourcePack.getInstance().getEntryImage("background4.png");
        }
        infoIcons = ResourcePack.getInstance().getEntryImage("info.png");
        mapImage = ResourcePack.getInstance().getEntryImage("map.png");

        // Place the ground line and the two HUD rows depending on how the background fits the screen
        if (screenHeight <= background.getHeight()) {
            hudY = 12;
            statusY = (short) (screenHeight - 14);
            groundY = (short) screenHeight;
        } else if (screenHeight < background.getHeight() + 24) {
            statusY = (short) (screenHeight - 14);
            groundY = (short) screenHeight;
            hudY = (short) (groundY - background.getHeight() + 12);
        } else if (screenHeight < background.getHeight() + 28) {
            groundY = (short) screenHeight;
            statusY = (short) (screenHeight - 14);
            hudY = 12;
        } else if (screenHeight < background.getHeight() + 51) {
            // For example a background 240 high on a 280-pixel screen fails the first three tests
            // (280 is not below 264 or 268) and lands here: statusY 266, groundY 252, hudY 24.
            statusY = (short) (screenHeight - 14);
            groundY = (short) (screenHeight - 28);
            hudY = (short) (groundY - background.getHeight() + 12);
        } else if (screenHeight < background.getHeight() + 60) {
            statusY = (short) (screenHeight - 14);
            groundY = (short) (screenHeight - 28);
            hudY = (short) (groundY - background.getHeight() - 12);
        } else {
            // Tall screens centre the background on centerY and put each status row 15 pixels
            // outside it.
            groundY = (short) (centerY + (background.getHeight() >> 1));
            hudY = (short) (groundY - background.getHeight() - 15);
            statusY = (short) (groundY + 15);
        }

        // frameDelayMillis and levelIndex are shared GameState fields; setting levelIndex before
        // loadLevel makes every new MapScreen start from level 1's files.
        scrollX = 0L;
        GameState.frameDelayMillis = 60;
        levelIndex = 0;
        loadLevel();
    }

    public static MapScreen getInstance() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    public static void loadLevel() {
        // The new bgIndex only takes effect when init next loads the background.
        bgIndex = (short) new Random().nextInt(3);
        mapImage = ResourcePack.getInstance().getEntryImage("map.png");
        scrollX = 0L;

        layer1 = new TileMap(mapImage);
        // File names use levelIndex + 1, so levelIndex 0 reads map1_1.map, map1_2.map and
        // map1_3.map.
        layer1.loadMap(ResourcePack.getInstance().getEntryBytes(new StringBuffer("map").append(levelIndex + 1).append("_1.map").toString()));
        layer2 = new TileMap(mapImage);
        layer2.loadMap(ResourcePack.getInstance().getEntryBytes(new StringBuffer("map").append(levelIndex + 1).append("_2.map").toString()));
        layer3 = new TileMap(mapImage);
        layer3.loadMap(ResourcePack.getInstance().getEntryBytes(new StringBuffer("map").append(levelIndex + 1).append("_3.map").toString()));

        // layer3 fills GameAssets.tiles, which both spawnActors and the right scroll limit in
        // update read.
        GameAssets.getInstance().initTiles(layer3);

        // Fresh lists drop every actor left from the previous level.
        heroShots = new Vector();
        soldiers = new Vector();
        effects = new Vector();
        walkers = new Vector();
        pickups = new Vector();
        enemyShots = new Vector();

        Hero.getInstance().screenX = 0;
        // The hero starts 30 pixels above standing height: with groundY 252 and a first piece
        // halfHeight of 20, screenY is 252 - 40 - 30 = 182.
        Hero.getInstance().screenY = (short) (groundY - ((Hero.getInstance().animation.clips[0].pieces[0].halfHeight << 1)) - 30);
        Hero.getInstance().mapX = 0;
        Hero.getInstance().mapY = Hero.instance.screenY;
        Hero.getInstance().stage = 0;

        // Runs last because it needs the new lists and the tiles set by initTiles.
        spawnActors();
    }

    public void update() {
        // None of the three screen switches returns early, so the rest of update still runs in the
        // frame that triggers one.
        if (Hero.getInstance().lives <= 0) {
            if (GameOverScreen.instance == null) {
                GameOverScreen.instance = new GameOverScreen();
            }
            GameOverScreen.instance.setAsCurrent();
        }

        if (keysPressed[15]) {
            if (OptionsMenu.instance == null) {
                OptionsMenu.instance = new OptionsMenu();
            }
            OptionsMenu.instance.setAsCurrent();
        }

        if (enemyCount <= 0) {
            if (LevelIntro.instance == null) {
                LevelIntro.instance = new LevelIntro();
            }
            LevelIntro.instance.setAsCurrent();
        }

        Hero.getInstance().update(heroShots, soldiers);

        // Scroll the map when the hero nears the right edge and the map has not ended yet
        if (((GameAssets.getInstance().tiles.length - 5) << 4) - (scrollX + 10L) > screenWidth) {
            // The right limit is (tiles.length - 5) * 16 minus scrollX + 10; with 100 tile columns
            // and screenWidth 240 the view scrolls right only while scrollX is below 1270.
            if (Hero.getInstance().screenX > twoThirdsWidth - 50) {
                // The view moves twice the overshoot and the hero is pulled back to the line: with
                // twoThirdsWidth 160 and screenX 115, scrollX grows by 10 and screenX returns to
                // 110.
                scrollX += (Hero.getInstance().screenX - (twoThirdsWidth - 50)) << 1;
                Hero.getInstance().screenX = (short) (twoThirdsWidth - 50);
            }
        }

        if (Hero.getInstance().screenX < quarterWidth) {
            // The gap is negative here, so scrollX shrinks by twice it before the clamp at 0.
            scrollX += (Hero.getInstance().screenX - quarterWidth) << 1;
            if (scrollX < 0L) {
                scrollX = 0L;
            }
            // At stage 0 the hero is not pinned and can walk left of quarterWidth; loadLevel
            // starts it at screenX 0 and stage 0.
            if (Hero.getInstance().stage > 0) {
                Hero.getInstance().screenX = (short) quarterWidth;
            }
        }

        // Each list holds one type only (heroShots holds Projectile, walkers Walker2, pickups
        // Pickup, enemyShots Walker); any other element fails the cast.
        for (int i = 0; i < heroShots.size(); i++) {
            ((Projectile) heroShots.elementAt(i)).update(heroShots, soldiers, effects);
        }

        // Each loop re-reads size(), so actors appended to a list during its own loop are also
        // updated this frame.
        for (int i = 0; i < soldiers.size(); i++) {
            ((Enemy) soldiers.elementAt(i)).update(soldiers, enemyShots, effects);
        }

        for (int i = 0; i < walkers.size(); i++) {
            ((Walker2) walkers.elementAt(i)).update(walkers, pickups);
        }

        for (int i = 0; i < pickups.size(); i++) {
            ((Pickup) pickups.elementAt(i)).update(pickups, effects);
        }

        for (int i = 0; i < enemyShots.size(); i++) {
            ((Walker) enemyShots.elementAt(i)).update(enemyShots, effects);
        }
    }

    public void draw() {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // bgOffset is the visible width of the partly scrolled first copy: with a 200-pixel
        // background and scrollX 450, 450 % 200 = 50, so source columns 50 to 199 go to x 0 and
        // full copies follow at 150, 350 and so on.
        bgOffset = (short) (background.getWidth() - (scrollX % background.getWidth()));
        if (bgOffset != 0) {
            graphics.drawRegion(
                    background,
                    background.getWidth() - bgOffset,
                    0,
                    bgOffset,
                    background.getHeight(),
                    0, 0, groundY,
                    Graphics.BOTTOM | Graphics.LEFT);
        }

        // Full copies are laid right after it until the screen width is covered; every copy has
        // its bottom edge on groundY.
        while (bgOffset < screenWidth) {
            graphics.drawImage(background, bgOffset, groundY, Graphics.BOTTOM | Graphics.LEFT);
            bgOffset += background.getWidth();
        }

        // Layer 2 is drawn first and layer 3 last, so layer 3 covers the others; all three share
        // the scroll and the hudY + 25 offset.
        layer2.drawMap(scrollX, 0L, screenWidth, screenHeight, 0, hudY + 25, graphics);

        layer1.drawMap(scrollX, 0L, screenWidth, screenHeight, 0, hudY + 25, graphics);

        layer3.drawMap(scrollX, 0L, screenWidth, screenHeight, 0, hudY + 25, graphics);

        // Actors are drawn after the layers in list order, with enemy shots on top of the other
        // actors; the status rows come last.
        for (int i = 0; i < walkers.size(); i++) {
            ((Walker2) walkers.elementAt(i)).render();
        }

        for (int i = 0; i < soldiers.size(); i++) {
            ((Enemy) soldiers.elementAt(i)).draw();
        }

        Hero.getInstance().render();

        for (int i = 0; i < heroShots.size(); i++) {
            ((Projectile) heroShots.elementAt(i)).draw();
        }

        // Effects advance here rather than in update, so they move only when draw runs.
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).update(effects);
        }

        for (int i = 0; i < pickups.size(); i++) {
            ((Pickup) pickups.elementAt(i)).draw();
        }

        for (int i = 0; i < enemyShots.size(); i++) {
            ((Walker) enemyShots.elementAt(i)).draw();
        }

        // The top row shows shotCount, bombCount and lives; the bottom row shows coins,
        // score and enemyCount. Each icon is a fixed region of info.png.
        graphics.drawRegion(infoIcons, 79, 0, 24, 21, 0, 0, hudY, Graphics.LEFT | Graphics.VCENTER);
        // Counts are drawn in green and prefixed with x; the score alone has no prefix.
        BitmapFont.drawText(graphics, new StringBuffer("x").append(Hero.getInstance().shotCount).toString(), 28, hudY, 0xFF00, Graphics.LEFT | Graphics.VCENTER);

        graphics.drawRegion(infoIcons, 54, 0, 25, 21, 0, centerX - 2, hudY, Graphics.RIGHT | Graphics.VCENTER);
        BitmapFont.drawText(graphics, new StringBuffer("x").append(Hero.getInstance().bombCount).toString(), centerX + 2, hudY, 0xFF00, Graphics.LEFT | Graphics.VCENTER);

        graphics.drawRegion(infoIcons, 31, 0, 23, 24, 0, screenWidth - 30, hudY, Graphics.RIGHT | Graphics.VCENTER);
        BitmapFont.drawText(graphics, new StringBuffer("x").append(Hero.getInstance().lives).toString(), screenWidth - 10, hudY, 0xFF00, Graphics.RIGHT | Graphics.VCENTER);

        graphics.drawRegion(infoIcons, 0, 0, 31, 27, 0, 0, statusY, Graphics.LEFT | Graphics.VCENTER);
        BitmapFont.drawText(graphics, new StringBuffer("x").append(Hero.getInstance().coins).toString(), 35, statusY, 0xFF00, Graphics.LEFT | Graphics.VCENTER);
        BitmapFont.drawText(graphics, new StringBuffer("").append(score).toString(), screenWidth - 10, statusY, 0xFF00, Graphics.RIGHT | Graphics.VCENTER);

        graphics.drawRegion(infoIcons, 111, 0, 29, 20, 0, centerX - 2, statusY, Graphics.RIGHT | Graphics.VCENTER);
        BitmapFont.drawText(graphics, new StringBuffer("x").append(enemyCount).toString(), centerX + 5, statusY, 0xFF00, Graphics.LEFT | Graphics.VCENTER);
    }

    /**
     * Five parallel per-level tables are used. Entry i picks a GameAssets tile through
     * spawnColumns[i] and spawnRows[i], and that tile's x and y become the spawn point. Every
     * table read for entry i must be at least as long as spawnKinds.
     */
    private static void spawnActors() {
        spawnKinds = (byte[]) GameAssets.getInstance().flagTables.elementAt(levelIndex);
        spawnColumns = (short[]) GameAssets.getInstance().coordTables.elementAt(levelIndex);
        spawnRows = (short[]) GameAssets.getInstance().levelTables.elementAt(levelIndex);
        itemKinds = (byte[]) GameAssets.getInstance().rewardTables.elementAt(levelIndex);
        spawnBehaviors = (byte[]) GameAssets.getInstance().flagTables2.elementAt(levelIndex);

        short itemIndex = 0;
        enemyCount = 0;
        // One generator for the whole level: generators made in the same millisecond share a seed.
        Random random = new Random();

        for (int i = 0; i < spawnKinds.length; i++) {
            // Kinds 2 and 5 spawn a Walker2 and a Pickup, which are not counted in enemyCount, so
            // update can reach the level intro while they remain.
            if (spawnKinds[i] != 2 && spawnKinds[i] != 5) {
                enemyCount++;
            }

            // nextInt(10) % 2 is 0 for 0, 2, 4, 6 and 8, so flip is true about half the time.
            boolean flip = (random.nextInt(10) % 2 == 0);

            // Kinds 0, 1, 3 and 4 each become an Enemy of the same kind in soldiers.
            if (spawnKinds[i] == 0) {
                soldiers.addElement(new Enemy((byte) 0, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].x, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].y, flip, spawnBehaviors[i]));
            } else if (spawnKinds[i] == 1) {
                soldiers.addElement(new Enemy((byte) 1, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].x, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].y, flip, spawnBehaviors[i]));
            } else if (spawnKinds[i] == 2) {
                // Each Walker2 takes the next item kind and itemIndex stops at the last entry, so
                // with two item kinds and three such entries they get itemKinds[0], [1] and [1];
                // an empty itemKinds fails on the first one.
                walkers.addElement(new Walker2((byte) 1, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].x, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].y, itemKinds[itemIndex]));
                if (itemIndex < itemKinds.length - 1) {
                    itemIndex++;
                }
            } else if (spawnKinds[i] == 3) {
                soldiers.addElement(new Enemy((byte) 3, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].x, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].y, flip, spawnBehaviors[i]));
            } else if (spawnKinds[i] == 4) {
                soldiers.addElement(new Enemy((byte) 4, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].x, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].y, flip, spawnBehaviors[i]));
            } else if (spawnKinds[i] == 5) {
                pickups.addElement(new Pickup((short) 13, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].x, (short) GameAssets.getInstance().tiles[spawnColumns[i]][spawnRows[i]].y));
            }
        }
    }

    /**
     * Reloads the background for the current bgIndex, which loadLevel may have changed, and the
     * icons dropped by onExit; mapImage is reloaded by loadLevel instead.
     */
    public void init() {
        if (bgIndex == 0) {
            background = ResourcePack.getInstance().getEntryImage("background3.jpg");
        } else if (bgIndex == 1) {
            background = ResourcePack.getInstance().getEntryImage("background2.png");
        } else if (bgIndex == 2) {
            background = ResourcePack.getInstance().getEntryImage("background4.png");
        }
        infoIcons = ResourcePack.getInstance().getEntryImage("info.png");

        // Same layout rules as in the constructor, for the newly picked background
        if (screenHeight <= background.getHeight()) {
            hudY = 12;
            statusY = (short) (screenHeight - 14);
            groundY = (short) screenHeight;
        } else if (screenHeight < background.getHeight() + 24) {
            statusY = (short) (screenHeight - 14);
            groundY = (short) screenHeight;
            hudY = (short) (groundY - background.getHeight() + 12);
        } else if (screenHeight < background.getHeight() + 28) {
            groundY = (short) screenHeight;
            statusY = (short) (screenHeight - 14);
            hudY = 12;
        } else if (screenHeight < background.getHeight() + 51) {
            statusY = (short) (screenHeight - 14);
            groundY = (short) (screenHeight - 28);
            hudY = (short) (groundY - background.getHeight() + 12);
        } else if (screenHeight < background.getHeight() + 60) {
            statusY = (short) (screenHeight - 14);
            groundY = (short) (screenHeight - 28);
            hudY = (short) (groundY - background.getHeight() - 12);
        } else {
            groundY = (short) (centerY + (background.getHeight() >> 1));
            hudY = (short) (groundY - background.getHeight() - 15);
            statusY = (short) (groundY + 15);
        }
    }
}
