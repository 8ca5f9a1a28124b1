/*
 * Shows a game-over picture centred horizontally at y 120, then returns to the menu after a fixed
 * count of updates; init must run before draw.
 */
package unnamed;

import CMain.GameState;
import CMain.Rect;
import CMain.Sprite;

public final class GameOverScreen extends GameState {

    private Sprite gameOverImage;
    private short timer;
    private short posX;
    private short posY;
    private Rect frame;

    public void onExit() {
        gameOverImage = null;
    }

    public void update() {
        // Return to the menu after 60 frames
        if (timer++ == 60) {
            // init resets timer to 0 and the test reads it before incrementing, so the menu takes
            // over on the 61st update.
            MenuScreen.getInstance().setAsCurrent();
        }
    }

    public void draw() {
        gameOverImage.draw(frame, posX, posY);
    }

    public void init() {
        gameOverImage = new Sprite("GameOver.png");
        new Sprite("Button.png");

        frame = new Rect(0, 0, 240, 74);
        posX = centerX;
        posY = 120;
        timer = 0;
    }

    public static GameOverScreen instance;
}
