/*
 * Drives the game. run shows the GameAssets splash state for at least 500 ms, switches to
 * MenuScreen, then loops while running is true. Each frame it shows the off-screen buffer, turns
 * the key codes queued by keyPressed and keyReleased into GameState flag arrays, runs update and
 * draw on the current state into the buffer, clears the one-frame key and pointer flags, and waits
 * until frameDelayMillis has passed since the frame began. The pointer callbacks write GameState
 * directly instead of queueing, and paint adds a decaying horizontal shake.
 */
package CMain;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameAssets;
import unnamed.MenuScreen;

public final class MainCanvas extends Canvas implements Runnable {
    public boolean running;
    /**
     * Off-screen image that every state draws into through GameState.graphics; paint copies it to
     * the display.
     */
    private Image buffer;
    public static GameState currentState;
    private static Graphics bufferGraphics;
    /**
     * Each key event queues one or two codes, and the queues are emptied once per frame, so at
     * most 30 codes fit between two frames; a key event that finds no room for two is dropped.
     */
    private short[] pressedKeys = new short[30];
    /**
     * Same size and per-frame limit as pressedKeys, filled by keyReleased.
     */
    private short[] releasedKeys = new short[30];
    private byte pressedCount = 0;
    private byte releasedCount = 0;
    /**
     * Scratch value in run: a queued code minus 48, so the digit codes 48..57 give slots 0..9 and
     * every other code falls outside that range.
     */
    private short keyIndex;
    private short centerX;
    private short centerY;
    /**
     * Horizontal pixel offset applied to the buffer in paint; a nonzero value starts a shake, and
     * each paint shrinks its size by shakeStep and flips its sign.
     */
    public static int shakeOffset;
    private static int shakeStep;

    public MainCanvas() {
        shakeOffset = 0;
        shakeStep = 1;
        // Full-screen mode is set before the sizes are read so the buffer and the fractions below
        // match the area the canvas then covers.
        this.setFullScreenMode(true);
        this.running = true;
        this.getWidth();
        this.getHeight();
        this.centerX = (short) (this.getWidth() / 2);
        this.centerY = (short) (this.getHeight() / 2);
        GameState.screenWidth = (short) this.getWidth();
        GameState.screenHeight = (short) this.getHeight();
        GameState.centerX = (short) (GameState.screenWidth / 2);
        GameState.centerY = (short) (GameState.screenHeight / 2);
        // Example: a 240x320 screen gives centre 120,160, thirds of the width 80 and 160, and
        // quarters 60 and 180.
        GameState.twoThirdsWidth = (short) (GameState.screenWidth * 2 / 3);
        GameState.twoThirdsHeight = (short) (GameState.screenHeight * 2 / 3);
        GameState.oneThirdWidth = (short) (GameState.screenWidth / 3);
        GameState.oneThirdHeight = (short) (GameState.screenHeight / 3);
        GameState.threeQuartersWidth = (short) (GameState.screenWidth * 3 / 4);
        GameState.threeQuartersHeight = (short) (GameState.screenHeight * 3 / 4);
        GameState.quarterWidth = (short) (GameState.screenWidth / 4);
        GameState.quarterHeight = (short) (GameState.screenHeight / 4);
        // The buffer has exactly the screen size, so states draw in screen coordinates.
        this.buffer = Image.createImage(GameState.screenWidth, GameState.screenHeight);
        bufferGraphics = this.buffer.getGraphics();
    }

    public final void run() {
        // GameAssets is installed directly instead of through setAsCurrent, because setAsCurrent
        // calls onExit on the current state and none has been installed yet.
        GameAssets.getInstance().init();
        currentState = GameAssets.getInstance();
        // Must be set before the first draw so that states paint into the back buffer rather than
        // the display.
        GameState.graphics = bufferGraphics;
        long startTime = System.currentTimeMillis();
        currentState.update();
        currentState.draw();
        this.repaint();
        // serviceRepaints waits until paint has run, so the splash is on screen before the
        // half-second wait starts.
        this.serviceRepaints();

        for (byte i = 0; i < 17; ++i) {
            GameState.keysReleased[i] = false;
        }
        // Keep the splash visible for at least half a second
        while (System.currentTimeMillis() - startTime < 500L) {
            Thread.yield();
        }

        // The menu's init runs inside setAsCurrent; only afterwards are the logo image and the
        // GameAssets singleton released so their memory can be reclaimed. Keys pressed during the
        // splash stay queued and become flags in the menu's first frame.
        MenuScreen.getInstance().setAsCurrent();
        GameAssets.instance.logoImage = null;
        GameAssets.instance = null;


        while (this.running) {
            startTime = System.currentTimeMillis();
            // This shows what draw produced in the previous iteration; the drawing done later in
            // this loop appears at the next frame's repaint.
            this.repaint();
            this.serviceRepaints();

            // Example: pressing '4' queues 52 and -3, so slot 4 (52 - 48) is set here and slot 12
            // by the switch below.
            for (byte i = 0; i < this.pressedCount; ++i) {
                this.keyIndex = (short) (this.pressedKeys[i] - 48);
                if (this.keyIndex >= 0 && this.keyIndex <= 9) {
                    GameState.keysPressed[this.keyIndex] = true;
                    GameState.keyState[this.keyIndex] = true;
                }

                // Codes -1 to -7 map to slots 10 to 16 (slot = 9 - code); digit codes match no
                // case.
                switch (this.pressedKeys[i]) {
                    case -7:
                        GameState.keysPressed[16] = true;
                        GameState.keyState[16] = true;
                        break;
                    case -6:
                        GameState.keysPressed[15] = true;
                        GameState.keyState[15] = true;
                        break;
                    case -5:
                        GameState.keysPressed[14] = true;
                        GameState.keyState[14] = true;
                        break;
                    case -4:
                        GameState.keysPressed[13] = true;
                        GameState.keyState[13] = true;
                        break;
                    case -3:
                        GameState.keysPressed[12] = true;
                        GameState.keyState[12] = true;
                        break;
                    case -2:
                        GameState.keysPressed[11] = true;
                        GameState.keyState[11] = true;
                        break;
                    case -1:
                        GameState.keysPressed[10] = true;
                        GameState.keyState[10] = true;
                }
            }

            // Releases are applied after presses, so a key pressed and released within one frame
            // ends with keyState false but both keysPressed and keysReleased true for that frame's
            // update.
            for (byte i = 0; i < this.releasedCount; ++i) {
                this.keyIndex = (short) (this.releasedKeys[i] - 48);
                if (this.keyIndex >= 0 && this.keyIndex <= 9) {
                    GameState.keysReleased[this.keyIndex] = true;
                    GameState.keyState[this.keyIndex] = false;
                }

                switch (this.releasedKeys[i]) {
                    case -7:
                        GameState.keysReleased[16] = true;
                        GameState.keyState[16] = false;
                        break;
                    case -6:
                        GameState.keysReleased[15] = true;
                        GameState.keyState[15] = false;
                        break;
                    case -5:
                        GameState.keysReleased[14] = true;
                        GameState.keyState[14] = false;
                        break;
                    case -4:
                        GameState.keysReleased[13] = true;
                        GameState.keyState[13] = false;
                        break;
                    case -3:
                        GameState.keysReleased[12] = true;
                        GameState.keyState[12] = false;
                        break;
                    case -2:
                        GameState.keysReleased[11] = true;
                        GameState.keyState[11] = false;
                        break;
                    case -1:
                        GameState.keysReleased[10] = true;
                        GameState.keyState[10] = false;
                }
            }

            // Emptying both queues restarts the 30-code limit for the next frame.
            this.pressedCount = this.releasedCount = 0;
            currentState.update();
            currentState.draw();

            // Press and release flags and the press/release positions last exactly one update;
            // keyState, keyHeld, pointerActive and the drag position carry over to later frames.
            for (byte i = 0; i < 17; ++i) {
                GameState.keysPressed[i] = false;
                GameState.keysReleased[i] = false;
            }

            GameState.keyDown = false;
            GameState.keyReleasedFlag = false;
            GameState.pointerPressedFlag = false;
            // -1 marks that no press or release position exists for the coming frame.
            GameState.pointerDownX = GameState.pointerDownY = -1;
            GameState.pointerReleasedFlag = false;
            GameState.pointerUpX = -1;
            GameState.pointerUpY = -1;
            // Busy-waits with yield until frameDelayMillis has elapsed since the frame began; a
            // frame that already took longer, or a delay of zero or less, continues at once.
            while (System.currentTimeMillis() - startTime < GameState.frameDelayMillis) {
                Thread.yield();
            }
        }

    }

    protected final void paint(Graphics g) {
        // Decay the screen shake towards zero, alternating its direction every frame
        if (shakeOffset > 0) {
            if (shakeOffset > shakeStep) {
                shakeOffset -= shakeStep;
            } else {
                shakeOffset = 0;
            }
        } else if (shakeOffset < -shakeStep) {
            shakeOffset += shakeStep;
        } else {
            shakeOffset = 0;
        }

        // The buffer is centred on the canvas centre, moved sideways by the shake offset; vertical
        // position is never shaken.
        g.drawImage(this.buffer, this.centerX + shakeOffset, this.centerY, Graphics.VCENTER | Graphics.HCENTER);
        // Flipping the sign makes the next paint shake the other way; e.g. with shakeStep 1 and
        // shakeOffset 3, successive paints draw at +2, then -1, then 0.
        shakeOffset = -shakeOffset;
    }

    // Letter and numeric keys also queue the matching direction, fire or corner key code
    protected final void keyPressed(int keyCode) {
        // keyDown lasts one frame because run clears it, while keyHeld stays true until any key is
        // released, even if other keys are still down.
        GameState.keyDown = true;
        GameState.keyHeld = true;
        // keyDown and keyHeld above are still set when the codes are dropped.
        if (this.pressedCount > 28) return;
        // Codes pass through a byte, so only codes in -128..127 keep their value; digits, letters
        // and -1..-7 all fit.
        this.pressedKeys[this.pressedCount++] = (byte) keyCode;
        // At most one alias matches a code, so one event queues one or two codes: '4'/'a' add -3,
        // '6'/'d' add -4, '2'/'w' add -1, '8'/'s' add -2, '5'/space add -5, and 'i', 'o', 'k', 'l'
        // add '1', '3', '7', '9'.
        if (keyCode == 52) {
            this.pressedKeys[this.pressedCount++] = -3;
        }

        if (keyCode == 97) {
            this.pressedKeys[this.pressedCount++] = -3;
        }

        if (keyCode == 54) {
            this.pressedKeys[this.pressedCount++] = -4;
        }

        if (keyCode == 100) {
            this.pressedKeys[this.pressedCount++] = -4;
        }

        if (keyCode == 50) {
            this.pressedKeys[this.pressedCount++] = -1;
        }

        if (keyCode == 119) {
            this.pressedKeys[this.pressedCount++] = -1;
        }

        if (keyCode == 56) {
            this.pressedKeys[this.pressedCount++] = -2;
        }

        if (keyCode == 115) {
            this.pressedKeys[this.pressedCount++] = -2;
        }

        if (keyCode == 53) {
            this.pressedKeys[this.pressedCount++] = -5;
        }

        if (keyCode == 32) {
            this.pressedKeys[this.pressedCount++] = -5;
        }

        if (keyCode == 105) {
            this.pressedKeys[this.pressedCount++] = 49;
        }

        if (keyCode == 111) {
            this.pressedKeys[this.pressedCount++] = 51;
        }

        if (keyCode == 107) {
            this.pressedKeys[this.pressedCount++] = 55;
        }

        if (keyCode == 108) {
            this.pressedKeys[this.pressedCount++] = 57;
        }

    }

    /**
     * Mirrors keyPressed with the same aliases into releasedKeys; keyReleasedFlag lasts one frame,
     * and any release clears keyHeld.
     */
    protected final void keyReleased(int keyCode) {
        GameState.keyHeld = false;
        GameState.keyReleasedFlag = true;
        if (this.releasedCount > 28) return;
        this.releasedKeys[this.releasedCount++] = (byte) keyCode;
        if (keyCode == 52) {
            this.releasedKeys[this.releasedCount++] = -3;
        }

        if (keyCode == 97) {
            this.releasedKeys[this.releasedCount++] = -3;
        }

        if (keyCode == 54) {
            this.releasedKeys[this.releasedCount++] = -4;
        }

        if (keyCode == 100) {
            this.releasedKeys[this.releasedCount++] = -4;
        }

        if (keyCode == 50) {
            this.releasedKeys[this.releasedCount++] = -1;
        }

        if (keyCode == 119) {
            this.releasedKeys[this.releasedCount++] = -1;
        }

        if (keyCode == 56) {
            this.releasedKeys[this.releasedCount++] = -2;
        }

        if (keyCode == 115) {
            this.releasedKeys[this.releasedCount++] = -2;
        }

        if (keyCode == 53) {
            this.releasedKeys[this.releasedCount++] = -5;
        }

        if (keyCode == 32) {
            this.releasedKeys[this.releasedCount++] = -5;
        }

        if (keyCode == 105) {
            this.releasedKeys[this.releasedCount++] = 49;
        }

        if (keyCode == 111) {
            this.releasedKeys[this.releasedCount++] = 51;
        }

        if (keyCode == 107) {
            this.releasedKeys[this.releasedCount++] = 55;
        }

        if (keyCode == 108) {
            this.releasedKeys[this.releasedCount++] = 57;
        }

    }

    /**
     * Updates the current drag position and appends one PointerEvent per callback; the vector
     * keeps growing until the next pointerPressed empties it.
     */
    protected final void pointerDragged(int x, int y) {
        GameState.dragX = (short) x;
        GameState.dragY = (short) y;
        GameState.pointerEvents.addElement(new PointerEvent((short) x, (short) y));
    }

    /**
     * Starts a gesture: records the press point for this frame, seeds the drag position with it
     * and empties pointerEvents so it holds only this gesture's drags.
     */
    protected final void pointerPressed(int x, int y) {
        GameState.pointerPressedFlag = true;
        GameState.pointerDownX = (short) x;
        GameState.pointerDownY = (short) y;
        GameState.pointerActive = true;
        GameState.dragX = (short) x;
        GameState.dragY = (short) y;
        GameState.pointerEvents.removeAllElements();
    }

    /**
     * The release point lasts one frame; the drag position becomes -1 to mark that no drag is
     * active.
     */
    protected final void pointerReleased(int x, int y) {
        GameState.pointerReleasedFlag = true;
        GameState.pointerUpX = (short) x;
        GameState.pointerUpY = (short) y;
        GameState.pointerActive = false;
        GameState.dragX = GameState.dragY = -1;
    }

}
