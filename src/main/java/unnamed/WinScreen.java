/*
 * Victory screen that paints a 240 by 240 image centred on white and sets GameAssets.gameFinished.
 * After a countdown in update it switches to the main menu.
 */
package unnamed;

import CMain.GameState;
import CMain.Rect;
import CMain.Sprite;

// Game victory screen with congratulations image
public final class WinScreen extends GameState {
    private Sprite winImage;
    private int timer;
    private Rect winRect;
    public static WinScreen instance;

    public final void onExit() {
        winImage.image = null;
        winImage = null;
    }

    public final void init() {
        winImage = new Sprite("Win.jpg");
        winRect = new Rect(0, 0, 240, 240);
        timer = 20;
        GameAssets.gameFinished = true;
    }

    public final void update() {
        // The post-decrement compares the old value, so starting from 20 the switch happens on the
        // 22nd update, when timer is -1.
        if (timer-- < 0) {
            MenuScreen.getInstance().setAsCurrent();
        }
    }

    public final void draw() {
        GameState.graphics.setColor(16777215);
        GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        winImage.draw(winRect, GameState.centerX, GameState.centerY);
    }
}
