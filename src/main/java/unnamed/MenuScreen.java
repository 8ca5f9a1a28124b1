/*
 * Runs the main menu: seven items stacked in one column over a tiled backdrop, labelled in one of
 * four languages or, when languageIndex is 4, with regions of a menu image. The keys at indexes 10
 * and 11 move the selection with wraparound and the key at index 14 runs the selected item. A
 * single instance comes from getInstance; its constructor creates the music player stopped, and
 * init must run before draw to load sprites, regions, labels and layout.
 */
package unnamed;

import CMain.BitmapFont;
import CMain.GMidlet;
import CMain.GameState;
import CMain.MidiPlayer;
import CMain.Rect;
import CMain.Sprite;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends GameState {

    private Sprite tileImage;
    private Sprite buttonImage;
    private Sprite menuImage;

    private Rect highlightRect;
    private Rect normalRect;
    private Rect tileRect;
    private Rect[] iconRects;

    private byte selected;
    private byte itemCount;
    private Vector labelSets = new Vector();
    private short itemX;
    private short itemY;
    private short itemSpacing;

    private String soundState;

    private static MenuScreen instance;

    /**
     * menuImage is kept; init reloads all three sprites anyway.
     */
    public void onExit() {
        tileImage = null;
        buttonImage = null;
    }

    public MenuScreen() {
        // musicOn is true while the music plays; update rebuilds the On/Off label from it every
        // frame.
        musicPlayer = new MidiPlayer("/sound.mid", -1, 100);
        musicPlayer.stop();
        musicOn = false;
        soundState = "Off";
    }

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    public void update() {
        if (musicOn) {
            soundState = "On";
        } else {
            soundState = "Off";
        }

        // Only one move happens per frame, and index 11 wins when both keys are held; with seven
        // items, next from 6 gives 0 and previous from 0 gives 6.
        if (keysPressed[11]) {
            selected++;
            if (selected == itemCount) {
                selected = 0;
            }
        } else if (keysPressed[10]) {
            selected--;
            if (selected == -1) {
                selected = (byte) (itemCount - 1);
            }
        }

        if (keysPressed[14]) {
            switch (selected) {
                case 0:
                    // Clearing both instances carries no state over from a previous game; the new
                    // MapScreen resets levelIndex to 0 and loads the first level.
                    MapScreen.instance = null;
                    Hero.instance = null;
                    MapScreen.getInstance().setAsCurrent();
                    break;

                case 1:
                    // The label also follows musicOn at the top of the next update.
                    if (musicOn) {
                        soundState = "Off";
                        musicOn = false;
                        musicPlayer.stop();
                    } else {
                        soundState = "On";
                        musicOn = true;
                        musicPlayer.play();
                    }
                    break;

                case 2:
                    // Opened from the menu, the high scores go back to the menu.
                    GameAssets.gameFinished = true;
                    HighScores.getInstance().setAsCurrent();
                    break;

                case 3:
                    if (HelpScreen.instance == null) {
                        HelpScreen.instance = new HelpScreen();
                    }
                    HelpScreen.instance.setAsCurrent();
                    break;

                case 4:
                    // Cycle through the four text languages and the image menu
                    if (++languageIndex == 5) {
                        languageIndex = 0;
                    }
                    break;

                case 5:
                    String url = "http://m.games.example";
                    // If the request throws ConnectionNotFoundException, update returns and the
                    // app stays open; otherwise the app is closed right after the request.
                    try {
                        GMidlet.getInstance().platformRequest(url);
                        GMidlet.getInstance().notifyDestroyed();
                    } catch (ConnectionNotFoundException e) {
                        return;
                    }
                    break;

                case 6:
                    GMidlet.getInstance().notifyDestroyed();
                    break;
            }
        }
    }

    public void draw() {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // Tiles start half a tile before the top-left corner and run to half a tile past the far
        // edges, stepping one full tile each time.
        for (int x = -tileRect.halfWidth; x < screenWidth + tileRect.halfWidth; x += tileRect.width) {
            for (int y = -tileRect.halfHeight; y < screenHeight + tileRect.halfHeight; y += tileRect.height) {
                tileImage.draw(tileRect, x, y);
            }
        }

        String[] currentLabels = null;
        if (languageIndex < 4) {
            currentLabels = (String[]) labelSets.elementAt(languageIndex);
        }

        for (int i = 0; i < itemCount; i++) {
            if (i == selected) {
                buttonImage.draw(highlightRect, itemX, itemY + (i * itemSpacing));
            } else {
                buttonImage.draw(normalRect, itemX, itemY + (i * itemSpacing));
            }

            if (languageIndex < 4) {
                if (i == 1) {
                    // Labels are drawn black, then white two pixels right; item 1 also shows the
                    // music state after a colon.
                    BitmapFont.drawText(graphics, String.valueOf(currentLabels[i]) + " : " + soundState, (int) itemX, (int) (itemY + (i * itemSpacing)), 0, Graphics.HCENTER | Graphics.VCENTER);
                    BitmapFont.drawText(graphics, String.valueOf(currentLabels[i]) + " : " + soundState, (int) (itemX + 2), (int) (itemY + (i * itemSpacing)), 0xFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    BitmapFont.drawText(graphics, currentLabels[i], (int) itemX, (int) (itemY + (i * itemSpacing)), 0, Graphics.HCENTER | Graphics.VCENTER);
                    BitmapFont.drawText(graphics, currentLabels[i], (int) (itemX + 2), (int) (itemY + (i * itemSpacing)), 0xFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else {
                if (i == 1) {
                    // In image mode the music icon moves 10 pixels left to leave room for the
                    // state text at itemX + 20.
                    menuImage.draw(iconRects[i], itemX - 10, itemY + (i * itemSpacing));
                    BitmapFont.drawText(graphics, " : " + soundState, (int) (itemX + 20), (int) (itemY + (i * itemSpacing)), 0, Graphics.HCENTER | Graphics.VCENTER);
                    BitmapFont.drawText(graphics, " : " + soundState, (int) (itemX + 22), (int) (itemY + (i * itemSpacing)), 0xFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    menuImage.draw(iconRects[i], itemX, itemY + (i * itemSpacing));
                }
            }
        }
    }

    public void init() {
        tileImage = new Sprite("TileBG.png");
        buttonImage = new Sprite("Button.png");
        menuImage = new Sprite("MenuCambodia.png");

        // The two button regions differ only in their first argument, one for the selected item
        // and one for the rest.
        highlightRect = new Rect(133, 0, 133, 31);
        normalRect = new Rect(0, 0, 133, 31);
        tileRect = new Rect(0, 0, 14, 89);

        String[] viLabels = new String[7];
        String[] enLabels = new String[7];
        String[] frLabels = new String[7];
        String[] ptLabels = new String[7];

        // This order gives languageIndex 0 Vietnamese, 1 English, 2 French and 3 Portuguese, the
        // same order HelpScreen uses.
        labelSets.addElement(viLabels);
        labelSets.addElement(enLabels);
        labelSets.addElement(frLabels);
        labelSets.addElement(ptLabels);

        viLabels[0] = "Bắt đầu";
        viLabels[1] = "Âm thanh";
        viLabels[2] = "Kỷ lục";
        viLabels[3] = "Hướng dẫn";
        viLabels[4] = "Ngôn ngữ";
        viLabels[5] = "Game hot";
        viLabels[6] = "Thoát";

        enLabels[0] = "New game";
        enLabels[1] = "Music";
        enLabels[2] = "High Score";
        enLabels[3] = "Help";
        enLabels[4] = "English";
        enLabels[5] = "More game";
        enLabels[6] = "Exit";

        frLabels[0] = "Nouveau jeu";
        frLabels[1] = "Musique";
        frLabels[2] = "High Score";
        frLabels[3] = "Aider";
        frLabels[4] = "French";
        frLabels[5] = "Plus de jeux";
        frLabels[6] = "Sortie";

        ptLabels[0] = "Novo Jogo";
        ptLabels[1] = "Música";
        ptLabels[2] = "High Score";
        ptLabels[3] = "Ajudar";
        ptLabels[4] = "Portugal";
        ptLabels[5] = "Mais Jogo";
        ptLabels[6] = "Sair";

        // Eight slots, but only 0 to 6 are filled; draw reads iconRects[i] only for i below
        // itemCount, 7, so slot 7 is never read.
        iconRects = new Rect[8];

        iconRects[0] = new Rect(0, 0, 15, 14);
        iconRects[1] = new Rect(1, 25, 29, 11);
        iconRects[2] = new Rect(2, 26, 31, 10);
        iconRects[3] = new Rect(1, 50, 26, 14);
        iconRects[4] = new Rect(0, 65, 42, 8);
        iconRects[5] = new Rect(0, 73, 47, 11);
        iconRects[6] = new Rect(0, 84, 23, 11);

        selected = 0;
        itemX = (short) centerX;
        // On a 320-pixel screen itemY is (320 - 220) / 2 + 10 = 60, and with spacing 32 the seven
        // items sit at 60, 92 and on to 252.
        itemY = (short) ((screenHeight - 220) / 2 + 10);
        itemSpacing = 32;
        // itemCount drives both the wraparound in update and the draw loop, so it must not exceed
        // the seven labels or the filled icon regions.
        itemCount = 7;
    }
}
