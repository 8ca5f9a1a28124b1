/*
 * Base for every screen the game runs: MainCanvas calls update then draw on the current state each
 * frame, and setAsCurrent switches screens by clearing all key arrays, calling onExit on the
 * outgoing state, collecting garbage, then installing this state and calling its init. The static
 * fields are state all screens share: the back-buffer Graphics, screen size fractions set once by
 * MainCanvas, per-frame key and pointer input, and settings such as language, level, score, frame
 * delay and music.
 */
package CMain;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class GameState {
    public static Graphics graphics;
    public static short screenWidth;
    public static short screenHeight;
    public static short centerX;
    public static short centerY;
    public static short twoThirdsWidth;
    public static short twoThirdsHeight;
    public static short threeQuartersWidth;
    public static short threeQuartersHeight;
    public static short oneThirdWidth;
    public static short oneThirdHeight;
    public static short quarterWidth;
    public static short quarterHeight;
    public static byte languageIndex = 0;
    public static byte levelIndex = 0;
    public static long score = 0L;
    public static short frameDelayMillis;
    public static MidiPlayer musicPlayer;
    public static boolean musicOn;
    public static boolean keyDown;
    public static boolean keyHeld;
    public static boolean keyReleasedFlag;
    /**
     * Slots 0-9 are the digit keys and slots 10-16 the key codes -1 to -7; MainCanvas keeps
     * keysPressed and keysReleased set for one frame only, while keyState stays set until release.
     */
    public static final boolean[] keysPressed = new boolean[17];
    public static final boolean[] keysReleased = new boolean[17];
    public static final boolean[] keyState = new boolean[17];
    public static short pointerDownX;
    public static short pointerUpX;
    public static short dragX;
    public static short pointerDownY;
    public static short pointerUpY;
    public static short dragY;
    public static boolean pointerPressedFlag;
    public static boolean pointerReleasedFlag;
    public static boolean pointerActive;
    public static Vector pointerEvents = new Vector();

    public abstract void init();

    public abstract void update();

    public abstract void draw();

    public abstract void onExit();

    public final void setAsCurrent() {
        for (int i = 0; i < 17; ++i) {
            keysPressed[i] = false;
            keysReleased[i] = false;
            keyState[i] = false;
        }

        MainCanvas.currentState.onExit();
        System.gc();
        MainCanvas.currentState = this;
        this.init();
    }
}
