/*
 * Shows the help page: help text in the selected language scrolls upward one pixel per draw and
 * wraps around, with an exit button in the bottom-right corner, and the key at index 16 returns to
 * the menu. languageIndex 0 to 3 picks one of the four text sets built by init, and 4 draws image
 * regions instead; init must run before draw, since onExit drops the sprites.
 */
package unnamed;

import CMain.BitmapFont;
import CMain.GameState;
import CMain.Rect;
import CMain.Sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends GameState {

    private Sprite buttonImage;
    private Sprite helpImage;
    private Sprite menuImage;

    /**
     * init fills the four sets afresh each time it runs; lookups use indexes 0 to 3.
     */
    private Vector helpTexts = new Vector();
    private Rect[] helpRects;
    private Rect exitButtonRect;

    private int scrollY;

    public void onExit() {
        buttonImage = null;
        helpImage = null;
        menuImage = null;
    }

    public void update() {
        if (keysPressed[16]) {
            MenuScreen.getInstance().setAsCurrent();
        }
    }

    public void draw() {
        // Restart the scrolling text once it has moved past half the screen
        if (scrollY >= (screenHeight / 2)) {
            scrollY = -screenHeight + 10;
        }
        // Colour 15 is 0x00000F, a near-black blue that clears the whole screen each frame.
        graphics.setColor(15);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        String[] currentText = null;
        String[] wrappedText = null;

        if (languageIndex < 4) {
            currentText = (String[]) helpTexts.elementAt(languageIndex);
            // Only the first string of the set is wrapped, at width 220; the second string is the
            // exit label.
            wrappedText = BitmapFont.defaultFont.wrapText(currentText[0], 220);
        }

        // scrollY grows by one per draw, so y falls by one and the text rises; with screenHeight
        // 320 the text restarts at scrollY -310, putting the first line at y 320, once scrollY
        // reaches 160.
        int y = 10 - scrollY;

        if (languageIndex < 4) {
            for (int i = 0; i < wrappedText.length; i++) {
                // Each line is drawn black, then white one pixel to the right, so the white text
                // keeps a dark edge; lines sit 20 pixels apart.
                BitmapFont.drawText(graphics, wrappedText[i], centerX, y, 0, Graphics.HCENTER | Graphics.VCENTER);
                BitmapFont.drawText(graphics, wrappedText[i], centerX + 1, y, 0xFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
                y += 20;
            }
        } else {
            // languageIndex 4 shows the help image at y - 10 + centerY, so it scrolls exactly as
            // the text does.
            helpImage.draw(helpRects[0], centerX, y - 10 + centerY);
        }

        // The button and its label share the point screenWidth - halfWidth, screenHeight -
        // halfHeight, and the label is centred on it, so it sits over the button.
        buttonImage.draw(exitButtonRect,
                screenWidth - exitButtonRect.halfWidth,
                screenHeight - exitButtonRect.halfHeight);

        if (languageIndex < 4) {
            BitmapFont.drawText(graphics,
                    currentText[1],
                    screenWidth - exitButtonRect.halfWidth,
                    screenHeight - exitButtonRect.halfHeight,
                    0, Graphics.HCENTER | Graphics.VCENTER);

            BitmapFont.drawText(graphics,
                    currentText[1],
                    screenWidth - exitButtonRect.halfWidth + 1,
                    screenHeight - exitButtonRect.halfHeight,
                    0xFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // helpRects[1] is the same region MenuScreen uses for its exit item in image mode.
            menuImage.draw(helpRects[1],
                    screenWidth - exitButtonRect.halfWidth,
                    screenHeight - exitButtonRect.halfHeight);
        }

        scrollY++;
    }

    public void init() {
        buttonImage = new Sprite("Button.png");
        menuImage = new Sprite("MenuCambodia.png");
        helpImage = new Sprite("HelpCambodia.png");

        exitButtonRect = new Rect(265, 0, 77, 31);

        String[] vietnameseText = new String[2];
        String[] englishText = new String[2];
        String[] frenchText = new String[2];
        String[] portugueseText = new String[2];
        helpRects = new Rect[2];

        vietnameseText[0] = "Đặc vụ leo nhận nhiệm vụ tấn công vào căn cứ của địch để tiêu diệt địch và giải cứu con tin............Người chơi sử dụng phím 4 và phím 6 để di chuyển nhân vật ... Phím 5 để bắn đạn ... Phím 2 nhảy lên ... Phím 9 ném lựu đạn ... Phím 3 bắn lên trên . Chúc bạn may mắn !!!";
        vietnameseText[1] = "Thoát";
        englishText[0] = "The agents Leo take the task of attacking enemy bases to destroy the enemy and rescue hostage ...key 4 and 6 Move...keys 5 to fire...key 2 jump...keys 9 to throw grenades...key 3 looked up... Good luck!!!";
        englishText[1] = "Exit";
        frenchText[0] = "Le Leo agents prennent la tâche d'attaquer les bases ennemies pour détruire l'ennemi en otage et le sauvetage....touche 4 et 6 Déplacer...5 touches au feu...touche 2 saut...9 touches pour lancer des grenades...touche 3 leva les yeux... Bonne chance!";
        frenchText[1] = "Sortie";
        portugueseText[0] = "O Leo agentes assumir a tarefa de atacar bases inimigas para destruir o inimigo e resgate de ref\u00e9ns...tecla 4 e 6 Mover...chaves 5 \u200b\u200bao fogo...salto chave 2...9 chaves para lan\u00e7ar granadas...tecla 3 olhou para cima... Boa sorte!";
        portugueseText[1] = "Sair";

        helpRects[0] = new Rect(0, 0, 217, 87);
        helpRects[1] = new Rect(0, 84, 23, 11);

        // Clearing first keeps exactly four sets however often init runs; their order (Vietnamese,
        // English, French, Portuguese) must match MenuScreen's label sets, which use the same
        // languageIndex.
        helpTexts.removeAllElements();
        helpTexts.addElement(vietnameseText);
        helpTexts.addElement(englishText);
        helpTexts.addElement(frenchText);
        helpTexts.addElement(portugueseText);

        scrollY = -screenHeight + 30;
    }

    public static HelpScreen instance;
}
