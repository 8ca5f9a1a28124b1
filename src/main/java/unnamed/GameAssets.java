/*
 * Holds the game's shared sprites and per-stage data tables in one lazily created object, and also
 * serves as a game state that paints a logo screen. The private constructor loads seven sprite
 * sheets and fills five Vectors with fifteen groups of arrays. isTypeA, isTypeB and isTypeC test a
 * cell of MapScreen.layer3 against one of three fixed tile-id sets. initTiles turns a tile layer
 * into a grid of pixel positions, and toDigits splits a number for digit-by-digit drawing. The
 * state methods run as init loads the logo, draw paints it, and onExit releases it.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameAssets extends CMain.GameState {

    /**
     * Static and starts true; nothing in this class reads or changes it.
     */
    public static boolean gameFinished = true;

    //Sprite
  public SpriteSheetParser itemSprite, effectSprite,
      soldierSprite, soldierSprite2, soldierDieSprite, bossSprite, boss2Sprite;

    /**
     * Tile ids that make isTypeA return true; compared by plain equality against layer3 cells.
     */
    private short[] blockTypesA = {121, 160, 176, 161};
    /**
     * Tile ids checked by isTypeC; unlike the other two sets it is public, so it can be read or
     * replaced from outside.
     */
    public short[] blockTypesC = {102, 103, 87, 88, 80, 81, 82, 84, 85, 96, 97, 101, 22, 100};
    /**
     * Tile ids checked by isTypeB.
     */
    private short[] blockTypesB = {255, 48, 49, 52, 53, 64, 69};

    // Tile coordinates of the main map
    public Coordinate[][] tiles;

    // Flag wave tables
    public Vector flagTables, coordTables, levelTables, rewardTables, flagTables2;

    //Game Playing
    public static GameAssets instance;

    //Logo
    public Image logoImage;

    /**
     * The first call runs the constructor, which loads every sprite sheet and builds all tables,
     * so that call carries the loading cost; later calls return the same object and its data.
     */
    public static GameAssets getInstance() {
        if (instance == null) {
            instance = new GameAssets();
            return instance;
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to build the object.
     */
    private GameAssets() {
        //Item
        itemSprite = new SpriteSheetParser();
        itemSprite.load("/item.sprite");

        //Hieu Ung
        effectSprite = new SpriteSheetParser();
        effectSprite.load("/HieuUng.sprite");

        //Soldier 1
        soldierSprite = new SpriteSheetParser();
        soldierSprite.load("/Linh1.sprite");

        //Soldier 2
        soldierSprite2 = new SpriteSheetParser();
        soldierSprite2.load("/Linh2.sprite");

        //Soldier Die
        soldierDieSprite = new SpriteSheetParser();
        soldierDieSprite.load("/LinhDie.sprite");

        //Boss
        bossSprite = new SpriteSheetParser();
        bossSprite.load("/Boss.sprite");

        //Boss
        boss2Sprite = new SpriteSheetParser();
        boss2Sprite.load("/Boss2.sprite");

        //Level Flag Wave
        flagTables = new Vector();
        coordTables = new Vector();
        levelTables = new Vector();
        rewardTables = new Vector();
        flagTables2 = new Vector();

        // Arrays within one group can differ in length; here flagTables, coordTables and
        // levelTables each get 24 entries while flagTables2 gets 26, so code must not assume the
        // lengths match.
        flagTables.addElement(new byte[]{0, 0, 1, 0, 0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{13, 16, 23, 35, 38, 23, 48, 12, 14, 16, 47, 48, 66, 77, 78, 79, 25, 48, 66, 21, 27, 46, 50, 77});
        levelTables.addElement(new short[]{2, 2, 0, 3, 3, 0, 0, 4, 4, 4, 4, 4, 3, 3, 3, 3, 0, 0, 3, 5, 5, 5, 5, 3});
        flagTables2.addElement(new byte[]{2, 1, 0, 1, 0, 0, 0, 0, 1, 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        // Reward arrays vary in length across groups, from a single entry to ten.
        rewardTables.addElement(new byte[]{5, 0, 0, 0});

        flagTables.addElement(new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 1, 0, 0, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{4, 6, 8, 15, 18, 24, 32, 34, 37, 39, 43, 45, 47, 55, 58, 65, 81, 82, 89, 93, 93, 24, 32, 81, 7, 25, 46, 80, 93});
        levelTables.addElement(new short[]{4, 4, 4, 3, 3, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 0, 0, 2, 4, 0, 0, 0, 5, 5, 2, 5, 5});
        flagTables2.addElement(new byte[]{0, 0, 0, 2, 1, 0, 0, 1, 1, 2, 0, 1, 2, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 0, 0, 0});

        flagTables.addElement(new byte[]{1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{4, 12, 17, 19, 21, 27, 31, 33, 36, 38, 45, 37, 42, 44, 46, 50, 54, 60, 63, 66, 74, 76, 78, 82, 84, 93, 17, 36, 44, 78, 16, 28, 43, 62, 69});
        levelTables.addElement(new short[]{0, 2, 4, 5, 5, 4, 5, 4, 2, 2, 0, 1, 4, 5, 5, 3, 1, 2, 2, 2, 0, 0, 0, 2, 2, 4, 4, 2, 4, 0, 5, 5, 5, 2, 2});
        flagTables2.addElement(new byte[]{0, 0, 0, 2, 1, 0, 0, 1, 1, 1, 2, 0, 0, 1, 0, 1, 1, 0, 0, 1, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{5, 11, 16, 24, 28, 30, 32, 36, 42, 46, 49, 53, 58, 62, 67, 69, 76, 79, 86, 88, 11, 36, 67, 76, 23, 30, 37, 76, 68, 83});
        levelTables.addElement(new short[]{0, 3, 1, 2, 1, 1, 1, 1, 2, 3, 4, 4, 0, 4, 3, 3, 0, 0, 0, 0, 3, 1, 3, 0, 2, 1, 1, 0, 3, 5});
        flagTables2.addElement(new byte[]{0, 2, 1, 2, 0, 0, 1, 2, 0, 0, 0, 0, 0, 1, 0, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 3, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{12, 14, 17, 19, 24, 26, 28, 30, 39, 27, 40, 42, 57, 58, 54, 56, 58, 64, 68, 70, 72, 88, 84, 82, 89, 89, 85, 24, 39, 42, 64, 86, 6, 23, 29, 40, 68});
        levelTables.addElement(new short[]{2, 2, 0, 0, 2, 2, 2, 2, 0, 2, 5, 4, 0, 0, 4, 4, 4, 2, 4, 4, 4, 3, 3, 0, 0, 0, 4, 2, 0, 4, 2, 3, 5, 2, 2, 5, 5});
        flagTables2.addElement(new byte[]{0, 1, 0, 2, 0, 0, 1, 2, 0, 1, 0, 1, 0, 0, 0, 0, 1, 2, 0, 0, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 12, 0, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0, 0, 0, 0, 1, 0, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{4, 4, 8, 13, 17, 19, 24, 26, 33, 36, 42, 46, 50, 53, 57, 61, 59, 66, 72, 68, 72, 76, 79, 88, 86, 8, 26, 50, 61, 18, 25, 44, 78, 87});
        levelTables.addElement(new short[]{0, 2, 4, 3, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 3, 4, 0, 0, 0, 4, 3, 3, 2, 0, 4, 4, 1, 2, 4, 2, 1, 1, 2, 5});
        flagTables2.addElement(new byte[]{0, 2, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1, 0, 1, 0, 0, 2, 0, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 5, 5, 5, 5, 5});
        rewardTables.addElement(new byte[]{5, 0, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{8, 10, 14, 16, 20, 24, 26, 30, 13, 23, 45, 41, 43, 45, 48, 54, 56, 60, 63, 65, 63, 74, 78, 83, 86, 63, 10, 26, 41, 60, 18, 28, 61, 69, 76});
        levelTables.addElement(new short[]{4, 4, 4, 4, 4, 4, 4, 4, 2, 0, 0, 4, 4, 4, 3, 1, 1, 2, 2, 2, 0, 1, 1, 2, 2, 0, 4, 4, 4, 2, 5, 5, 2, 2, 1});
        flagTables2.addElement(new byte[]{0, 0, 1, 2, 1, 0, 0, 1, 2, 0, 0, 0, 1, 2, 2, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 0, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{5, 8, 10, 12, 14, 18, 14, 18, 22, 26, 20, 23, 35, 37, 39, 41, 48, 49, 52, 59, 60, 64, 66, 70, 75, 77, 79, 92, 8, 14, 23, 48, 16, 22, 37, 76, 82, 90});
        levelTables.addElement(new short[]{1, 4, 4, 4, 4, 4, 2, 2, 2, 2, 2, 0, 3, 3, 3, 3, 0, 4, 4, 0, 3, 3, 3, 1, 3, 3, 3, 0, 4, 2, 0, 0, 2, 2, 3, 3, 3, 5});
        flagTables2.addElement(new byte[]{0, 0, 0, 1, 2, 2, 1, 2, 2, 1, 0, 0, 0, 0, 1, 2, 0, 0, 1, 0, 2, 2, 0, 1, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 0, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{6, 6, 11, 14, 16, 19, 22, 24, 26, 29, 39, 38, 40, 42, 54, 59, 59, 62, 70, 76, 78, 68, 70, 72, 6, 22, 38, 59, 23, 29, 40, 56, 82});
        levelTables.addElement(new short[]{0, 3, 3, 3, 1, 1, 2, 2, 2, 2, 0, 4, 5, 4, 5, 1, 1, 3, 1, 2, 2, 4, 5, 5, 3, 2, 4, 1, 2, 2, 5, 5, 5});
        flagTables2.addElement(new byte[]{0, 0, 2, 0, 2, 0, 0, 0, 1, 2, 0, 0, 0, 1, 0, 0, 2, 1, 2, 2, 2, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5});

        flagTables.addElement(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 1, 0, 2, 4, 2, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{5, 10, 13, 15, 17, 22, 24, 28, 30, 32, 34, 42, 46, 49, 53, 58, 62, 67, 69, 71, 76, 79, 86, 95, 95, 86, 84, 77, 10, 24, 42, 62, 79, 29, 37, 68, 84, 16});
        levelTables.addElement(new short[]{0, 3, 3, 1, 1, 2, 2, 1, 1, 1, 1, 2, 3, 4, 5, 0, 4, 3, 3, 3, 0, 0, 0, 0, 3, 0, 0, 0, 3, 2, 2, 4, 0, 1, 1, 3, 4, 1});
        flagTables2.addElement(new byte[]{0, 2, 0, 2, 0, 0, 1, 0, 0, 1, 2, 0, 0, 0, 0, 0, 2, 0, 0, 1, 1, 2, 0, 0, 2, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 12, 0, 0, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{4, 4, 8, 13, 17, 19, 24, 26, 33, 36, 42, 46, 50, 53, 57, 61, 59, 66, 72, 68, 72, 76, 79, 88, 86, 9, 18, 34, 34, 3, 24, 46, 59, 25, 43, 66, 77, 87});
        levelTables.addElement(new short[]{0, 2, 4, 3, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 3, 4, 0, 0, 0, 4, 3, 3, 2, 0, 4, 0, 0, 0, 2, 2, 1, 1, 0, 1, 1, 0, 2, 5});
        flagTables2.addElement(new byte[]{0, 2, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1, 0, 1, 0, 0, 2, 0, 0, 1, 1, 0, 1, 0, 0, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 0, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 1, 0, 0, 0, 0, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{8, 10, 14, 16, 20, 24, 26, 30, 13, 23, 45, 41, 43, 45, 48, 54, 56, 60, 63, 65, 63, 74, 78, 83, 86, 63, 33, 45, 23, 55, 63, 10, 26, 41, 56, 20, 29, 43, 64, 76});
        levelTables.addElement(new short[]{4, 4, 4, 4, 4, 4, 4, 4, 2, 0, 0, 4, 4, 4, 3, 1, 1, 2, 2, 2, 0, 1, 1, 2, 2, 0, 0, 0, 0, 0, 0, 4, 4, 4, 1, 5, 5, 5, 2, 1});
        flagTables2.addElement(new byte[]{0, 0, 1, 2, 1, 0, 0, 1, 2, 0, 0, 0, 1, 2, 2, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 2, 1, 2, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 0, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{6, 6, 11, 14, 16, 19, 22, 24, 26, 29, 39, 38, 40, 42, 54, 59, 59, 62, 70, 76, 78, 68, 70, 72, 25, 48, 57, 82, 89, 6, 22, 38, 59, 18, 31, 39, 55, 82});
        levelTables.addElement(new short[]{0, 3, 3, 3, 1, 1, 2, 2, 2, 2, 0, 4, 5, 4, 5, 1, 1, 3, 1, 2, 2, 4, 5, 4, 0, 0, 0, 0, 0, 3, 2, 4, 1, 0, 2, 5, 5, 6});
        flagTables2.addElement(new byte[]{0, 0, 2, 0, 2, 0, 0, 0, 1, 2, 0, 0, 0, 1, 0, 0, 2, 1, 2, 2, 2, 0, 1, 1, 0, 0, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 0, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 1, 0, 2, 1, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{5, 10, 13, 15, 17, 22, 24, 28, 30, 32, 34, 42, 46, 49, 53, 58, 62, 67, 69, 71, 76, 79, 86, 95, 95, 86, 68, 10, 24, 42, 62, 17, 31, 38, 68, 82});
        levelTables.addElement(new short[]{0, 3, 3, 1, 1, 2, 2, 1, 1, 1, 1, 2, 3, 4, 4, 0, 4, 3, 3, 3, 0, 0, 0, 0, 3, 0, 0, 3, 2, 2, 4, 1, 0, 1, 3, 4});
        flagTables2.addElement(new byte[]{0, 2, 0, 2, 0, 0, 1, 0, 0, 1, 2, 0, 0, 0, 0, 0, 2, 0, 0, 1, 1, 2, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 0, 0, 0, 0, 0});

        flagTables.addElement(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 3, 4, 2, 2, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5});
        coordTables.addElement(new short[]{12, 14, 17, 19, 24, 26, 28, 30, 39, 38, 40, 42, 57, 58, 54, 56, 58, 64, 68, 70, 72, 76, 78, 82, 89, 89, 85, 84, 48, 12, 28, 42, 58, 76, 85, 18, 27, 40, 56, 76});
        levelTables.addElement(new short[]{2, 2, 0, 0, 2, 2, 2, 2, 0, 4, 4, 4, 0, 0, 4, 4, 4, 2, 4, 4, 4, 3, 3, 0, 0, 0, 4, 0, 0, 2, 2, 4, 4, 3, 4, 0, 0, 5, 5, 2});
        flagTables2.addElement(new byte[]{0, 1, 0, 2, 0, 0, 1, 2, 0, 0, 0, 1, 0, 0, 0, 0, 1, 2, 0, 0, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        rewardTables.addElement(new byte[]{5, 5, 12, 0, 0, 0, 0, 0, 0, 0});
    }

    /**
     * Clamps only the first index from above, so a=120 reads column 99; this assumes layer3.tiles
     * has at least 100 entries in its first dimension, and a negative or too-large index makes the
     * array access throw. The id is then compared with each entry of blockTypesA in turn.
     */
    public final boolean isTypeA(short a, short b) {
        if (a > 99) {
            a = 99;
        }
        for (int i = 0; i < blockTypesA.length; i++) {
            if (MapScreen.layer3.tiles[a][b] == blockTypesA[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as isTypeA, with the first index capped at 99, but it checks against
     * blockTypesB.
     */
    public final boolean isTypeB(short a, short b) {
        if (a > 99) {
            a = 99;
        }
        for (int i = 0; i < blockTypesB.length; i++) {
            if (MapScreen.layer3.tiles[a][b] == blockTypesB[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup again, checked against blockTypesC; callers passing the same cell get
     * independent answers from the three sets.
     */
    public final boolean isTypeC(short a, short b) {
        if (a > 99) {
            a = 99;
        }
        for (int i = 0; i < blockTypesC.length; i++) {
            if (MapScreen.layer3.tiles[a][b] == blockTypesC[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a grid with the same shape as the layer. The first index maps to x and the second to
     * y, each step 16 pixels, with y offset below the HUD. For example, cell [2][3] gets x=32 and
     * y=hudY+25+48. Every column takes its row count from layer.tiles[0], so the layer must be
     * rectangular and have at least one column.
     */
    public final void initTiles(CMain.TileMap layer) {
        int x = 0, y = MapScreen.hudY + 25;
        tiles = new Coordinate[layer.tiles.length][layer.tiles[0].length];

        for (int col = 0; col < layer.tiles.length; col++) {
            for (int row = 0; row < layer.tiles[0].length; row++) {
                // Each Coordinate receives the pixel position together with the tile id from the
                // same cell of the layer.
                tiles[col][row] = new Coordinate(x, y, layer.tiles[col][row]);
                y += 16;
            }
            // Resets y at the end of each column so the next column starts again at the top.
            y = MapScreen.hudY + 25;
            x += 16;
        }
    }

    // Splits a number into 6 decimal digits, right-aligned; unused leading slots are -1
    public static int[] toDigits(int value) {
        // Output slots stay -1 unless a digit is written, which lets callers skip leading blanks.
        int[] digits = new int[6];

        for (int i = 0; i < digits.length; ++i) {
            digits[i] = -1;
        }

        int pos = digits.length - 1;

        int rest;
        // Writes the lowest digit into the rightmost slot and moves left while more than one digit
        // remains. For example, 305 gives [-1,-1,-1,3,0,5], and 0 gives five -1s followed by 0. A
        // value of 1000000 or more moves pos past index 0, so the final store throws. For a
        // negative value the loop body never runs, and the whole value lands in the last slot,
        // e.g. -305 gives -305 there.
        for (rest = value; rest / 10 > 0; --pos) {
            digits[pos] = rest % 10;
            rest /= 10;
        }

        // The last remaining digit, below 10 for non-negative input, goes into the slot the loop
        // stopped on.
        digits[pos] = rest;
        return digits;
    }

    @Override
    public final void init() {
        // Tries the resource pack first and falls back to loading the file from the application's
        // resources only when the pack returns null.
        logoImage = CMain.ResourcePack.getInstance().getEntryImage("logo.jpg");
        if (logoImage == null) {
            try {
                logoImage = Image.createImage("/logo.jpg");
            } catch (IOException e) {
                // On failure the logo stays null and a message is printed, so draw must keep its
                // null check.
                logoImage = null;
                System.out.println("Kh\u00f4ng m\u1edf \u0111\u01b0\u1ee3c \u1ea3nh Logo");
            }
        }

    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw() {
        // White background
        graphics.setColor(0xFFFFFF);
        // Fills the whole screen each frame so no earlier frame shows around the logo.
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // Draw logo
        if (logoImage != null) {
            // The HCENTER and VCENTER anchor places the image's center, not its top-left corner,
            // at the given point.
            graphics.drawImage(logoImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        }

    }

    @Override
    public final void onExit() {
        // Only the logo is dropped; sprites and tables stay reachable through the singleton.
        // System.gc only asks the runtime to collect and does not guarantee that memory is freed
        // at once.
        logoImage = null;
        System.gc();
    }

}
