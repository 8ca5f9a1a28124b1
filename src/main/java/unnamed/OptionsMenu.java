/*
 * Runs the in-game options screen as a GameState: init builds per-language label arrays, image
 * source rectangles and the vertical layout; update moves a wrapping selection and acts on the
 * confirm key; draw paints the tiled background and the four buttons. The selection index, the
 * sound label and the shared GameState.musicOn flag tie these methods together. Labels come from
 * labelSets when languageIndex is below 4, and from regions of MenuCambodia.png otherwise.
 */
package unnamed;

import java.util.Vector;

import CMain.BitmapFont;
import CMain.GameState;
import CMain.Rect;
import CMain.Sprite;

public final class OptionsMenu extends GameState {
    /**
     * Index of the highlighted item, kept between 0 and itemCount - 1 by the wrap logic in update.
     */
    private byte selected;
    private Sprite buttonImage;
    private Sprite tileImage;
    private Sprite menuImage;
    private Rect tileRect;
    private Rect[] itemRects;
    private Rect normalRect;
    private Rect highlightRect;
    private byte itemCount;
    private short itemX;
    private short itemY;
    private short itemSpacing;
    private Vector labelSets = new Vector();
    /**
     * Sound status text (On/Off).
     */
    private String soundLabel = "";
    public static OptionsMenu instance;

    public final void init() {
        // Determine current sound state
        if (GameState.musicOn) {
            // update replaces this value with "On" or "Off" each time it runs.
            soundLabel = "Bật";//On
        } else {
            soundLabel = "Tắt";//Off
        }

        // Initialize sprites and rectangles
        buttonImage = new Sprite("Button.png");
        tileImage = new Sprite("TileBG.png");
        tileRect = new Rect(0, 0, 14, 89);

        // Initialize menu image and label sets
        menuImage = new Sprite("MenuCambodia.png");
        String[] labelsVi = new String[4];
        String[] labelsEn = new String[4];
        String[] labelsFr = new String[4];
        String[] labelsPt = new String[4];
        itemRects = new Rect[4];

        // The insertion order fixes the index that GameState.languageIndex selects in paint: 0 Vi, 1
        // En, 2 Fr, 3 Pt. Values of 4 or more draw the images from itemRects instead.
        labelSets.addElement(labelsVi);
        labelSets.addElement(labelsEn);
        labelSets.addElement(labelsFr);
        labelSets.addElement(labelsPt);
        labelsVi[0] = "Quay về";//Back
        labelsVi[1] = "Âm thanh";//Music
        labelsVi[2] = "Lưu điểm";//Save score
        labelsVi[3] = "Thoát";//Exit

        labelsEn[0] = "Back";
        labelsEn[1] = "Music";
        labelsEn[2] = "Save score";
        labelsEn[3] = "Exit";

        labelsFr[0] = "dos";
        labelsFr[1] = "musique";
        labelsFr[2] = "sauver score de";
        labelsFr[3] = "La sortie";
        labelsPt[0] = "de volta";
        labelsPt[1] = "mÃºsica";
        labelsPt[2] = "Salve pontuaÃ§Ã£o";
        labelsPt[3] = "Sair";

        // Define menu item rectangles
        itemRects[0] = new Rect(1, 111, 45, 9);
        itemRects[1] = new Rect(1, 25, 29, 11);
        itemRects[2] = new Rect(0, 97, 54, 14);
        itemRects[3] = new Rect(0, 121, 54, 13);

        // Initialize shared rectangles
        normalRect = new Rect(0, 0, 133, 31);
        // Same size as normalRect but 133 px further right in Button.png, so it is used only for
        // the selected item.
        highlightRect = new Rect(133, 0, 133, 31);

        // Initialize menu state
        selected = 0;
        itemX = GameState.centerX;
        // Items are stacked itemSpacing apart from here, e.g. centerY 160 gives itemY 80 and items
        // at 80, 120, 160 and 200.
        itemY = (short) (GameState.centerY / 2);
        itemSpacing = 40;
        itemCount = 4;

        // Clear the game-finished flag
        GameAssets.gameFinished = false;
    }

    public final void update() {
        // Update sound label based on sound state
        if (GameState.musicOn) {
            soundLabel = "On";
        } else {
            soundLabel = "Off";
        }

        // Navigate menu downward (wrap around)
        if (GameState.keysPressed[11]) {
            // Wraps at itemCount, e.g. from 3 the increment reaches 4 and resets to 0.
            selected++;
            if (selected == itemCount) {
                selected = 0;
            }

            // Navigate menu upward (wrap around)
        } else if (GameState.keysPressed[10]) {
            // Reached only when key 11 is not pressed in the same frame; from 0 the decrement
            // gives -1 and wraps to 3.
            selected--;
            if (selected == -1) {
                selected = (byte) (itemCount - 1);
            }
        }

        // Handle selection
        if (GameState.keysPressed[14]) {
            // Runs after navigation, so a move and a confirm in the same frame act on the newly
            // selected item.
            switch (selected) {
                case 0:
                    //back
                    MapScreen.getInstance().setAsCurrent();
                    break;
                case 1:
                    //sound
                    if (GameState.musicOn) {
                        soundLabel = "Off";
                        GameState.musicOn = false;
                        // The flag, the label and the player change together, so the next draw
                        // shows the new state.
                        GameState.musicPlayer.stop();
                    } else {
                        soundLabel = "On";
                        GameState.musicOn = true;
                        GameState.musicPlayer.play();
                    }
                    break;
                case 2:
                    //save high score
                    HighScores.getInstance().setAsCurrent();
                    break;
                case 3:
                    //exit
                    MenuScreen.getInstance().setAsCurrent();
                    break;
            }
        }
    }

    public final void draw() {

        // Clear screen with background color
        GameState.graphics.setColor(14804726);
        // Solid fill under the tiles, which leaves no gaps where the tile sprite is transparent.
        GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

        // Draw tiled background
        for (int x = tileRect.halfWidth; x <= GameState.screenWidth + tileRect.halfWidth; x += tileRect.width) {
            for (int y = tileRect.halfHeight; y <= GameState.screenHeight + tileRect.halfHeight; y += tileRect.height) {
                tileImage.draw(tileRect, x, y);
            }
        }
        String[] labels = null;

        // Get current language labels
        if (GameState.languageIndex < 4) {
            labels = (String[]) labelSets.elementAt(GameState.languageIndex);
        }

        // Draw menu items with highlight
        for (int i = 0; i < itemCount; i++) {
            if (i == selected) {
                buttonImage.draw(highlightRect, itemX, itemY + i * itemSpacing);
            } else {
                buttonImage.draw(normalRect, itemX, itemY + i * itemSpacing);
            }

            // Draw text labels or icons
            if (GameState.languageIndex < 4) {
                // The music item appends the sound state and is drawn twice, black first and then
                // white 2 px to the right, to form a shadow.
                if (i == 1) {
                    // Draw sound label
                    BitmapFont.drawText(GameState.graphics, labels[i] + " : " + soundLabel, itemX, itemY +
                            i * itemSpacing, 0, 3);
                    BitmapFont.drawText(GameState.graphics, labels[i] + " : " + soundLabel, itemX + 2, itemY +
                            i * itemSpacing, 16777215, 3);
                } else {
                    // Draw regular label
                    BitmapFont.drawText(GameState.graphics, labels[i], itemX, itemY + i * itemSpacing, 0, 3);
                    BitmapFont.drawText(GameState.graphics, labels[i], itemX + 2, itemY +
                            i * itemSpacing, 16777215, 3);
                }
            } else {
                // Draw icon-based labels
                if (i == 1) {
                    // The icon shifts 10 px left to leave room for the " : On" or " : Off" text
                    // drawn at +20 and +22.
                    menuImage.draw(itemRects[i], itemX - 10, itemY + i * itemSpacing);
                    BitmapFont.drawText(GameState.graphics, " : " + soundLabel, itemX + 20, itemY + i * itemSpacing, 0, 3);
                    BitmapFont.drawText(GameState.graphics, " : " + soundLabel, itemX + 22, itemY + i * itemSpacing, 16777215, 3);
                } else {
                    menuImage.draw(itemRects[i], itemX, itemY + i * itemSpacing);
                }
            }
        }
    }

    /**
     * Drops the button and tile sprite references; init creates new ones each time it runs.
     */
    public final void onExit() {
        buttonImage = null;
        tileImage = null;
    }
}
