package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import CMain.GameState;
import CMain.Rect;
import CMain.ResourcePack;
import CMain.Sprite;

/**
 * Shown between levels. init loads the next level or hands over to the win screen, then update
 * returns to the map once timer runs out.
 */
public final class LevelIntro extends GameState {
    private Sprite levelImage;
    private Image tileImage;
    private int timer;
    private Rect[] digitRects = new Rect[]{new Rect(48, 0, 8, 16), new Rect(56, 0, 6, 16),
            new Rect(62, 0, 8, 16), new Rect(70, 0, 8, 16), new Rect(78, 0, 9, 16), new Rect(87, 0, 8, 16),
            new Rect(95, 0, 8, 16), new Rect(103, 0, 9, 16), new Rect(112, 0, 8, 16), new Rect(121, 0, 8, 16)};
    private Rect titleRect = new Rect(0, 0, 47, 16);
    private short barX;
    private short barY;
    private short barWidth;
    public static LevelIntro instance;

    public final void onExit() {
        levelImage.image = null;
        levelImage = null;
        tileImage = null;
    }

    public final void init() {
        // Load tile background for transition
        tileImage = ResourcePack.getInstance().getEntryImage("TileNextLevel.png");
        levelImage = new Sprite("NextLevel.png");

        timer = 60; // Transition duration in frames

        // If there are more levels, advance to next level
        if (GameState.levelIndex < 14) {
            GameState.levelIndex++;
            MapScreen.loadLevel();

            // Otherwise, show win screen
        } else {
            if (WinScreen.instance == null) {
                WinScreen.instance = new WinScreen();
            }
            WinScreen.instance.setAsCurrent();
        }
        barX = 0;
        barY = 0;
        barWidth = 50;
    }

    public final void update() {
        // Countdown before transition
        if (timer-- < 0) {
            MapScreen.getInstance().setAsCurrent();
        }
    }

    public final void draw() {
        int i;

        // Draw tiled background
        for (int x = -tileImage.getWidth(); x < GameState.screenWidth + tileImage.getWidth(); x +=
                tileImage.getWidth()) {
            for (int y = -tileImage.getHeight(); y < GameState.screenHeight + tileImage.getHeight(); y +=
                    tileImage.getHeight()) {
                GameState.graphics.drawImage(tileImage, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        GameState.graphics.setColor(0);
        // Draw animated transition bar
        GameState.graphics.fillRect(barX, 0, barWidth, GameState.screenHeight);
        // levelIndex was already incremented in init; the shown number is one above it.
        // Digit entries below zero are skipped by the loop.
        int[] digits = GameAssets.toDigits(GameState.levelIndex + 1);
        int digitX = GameState.centerX + 30;
        short digitY = GameState.centerY;
        // Draw level number digits
        for (i = 0; i < digits.length; i++) {
            if (digits[i] >= 0) {
                levelImage.draw(digitRects[digits[i]], digitX, digitY);
                digitX += 15;
            }
        }

        // Draw level title text
        levelImage.draw(titleRect, GameState.centerX, GameState.centerY);

        // Animate transition bar
        if (timer % 2 == 0) {
            barX += barWidth;
        }
    }
}
