package unnamed;

import java.util.Vector;

import CMain.BitmapFont;
import CMain.GameState;
import CMain.Rect;
import CMain.ResourcePack;
import CMain.Sprite;

/**
 * Shows the top five name/score pairs and sets newScoreRank, which NameEntry uses to place a new
 * entry.
 */
public final class HighScores extends GameState {
    private Sprite tileImage;
    private Sprite buttonImage;
    private Sprite menuImage;
    private String[] scores;
    private Rect newScoreRect;
    private Rect scoreRect;
    private Rect tileRect;
    private Vector labelSets = new Vector();
    private Rect[] labelRects;
    /**
     * Odd score-slot index a new score would take in the flat list. 0 means append at the end. It
     * is static so NameEntry can read it.
     */
    public static int newScoreRank = 0;
    private static HighScores instance;

    public final void onExit() {
        scores = null;
        buttonImage.image = null;
        buttonImage = null;
        tileImage.image = null;
        tileImage = null;
        menuImage = null;
    }

    public final void init() {
        // Turn sound off when entering high scores
        GameState.musicPlayer.stop();
        GameState.musicOn = false;

        // Initialize sprites and rectangles
        tileImage = new Sprite("TileBG.png");
        buttonImage = new Sprite("Button.png");
        menuImage = new Sprite("MenuCambodia.png");
        scores = new String[0];
        newScoreRect = new Rect(265, 0, 77, 31);
        tileRect = new Rect(0, 0, 14, 89);
        scoreRect = new Rect(0, 0, 133, 31);

        // Initialize label sets for different languages
        String[] labelsVi = new String[2];
        String[] labelsEn = new String[2];
        String[] labelsFr = new String[2];
        String[] labelsPt = new String[2];
        labelRects = new Rect[2];

        labelsVi[0] = "Thoát";//Exit
        labelsVi[1] = "Lưu điểm";//Save score

        labelsEn[0] = "Exit";
        labelsEn[1] = "Save score";

        labelsFr[0] = "La sortie";
        labelsFr[1] = "sauver score de";

        labelsPt[0] = "Sair";
        labelsPt[1] = "Salve pontuação";

        // Define icon rectangles for menu items
        labelRects[0] = new Rect(0, 84, 23, 11);
        labelRects[1] = new Rect(0, 97, 54, 14);

        labelSets.addElement(labelsVi);
        labelSets.addElement(labelsEn);
        labelSets.addElement(labelsFr);
        labelSets.addElement(labelsPt);

        // Initialize record store if it doesn't exist
        try {
            // Any exception while reading the record seeds five placeholder pairs with score 0.
            ResourcePack.readRecordText("scoreRambo").compareTo("");
        } catch (Exception e) {
            ResourcePack.writeRecord("scoreRambo", "aaaa|0|bbbbb|0|ccccc|0|ddddd|0|eeeee|0");
        }

        // Load existing scores from storage
        String str1 = "";
        str1 = ResourcePack.readRecordText("scoreRambo");
        if (str1.compareTo("") != 0) {
            scores = BitmapFont.splitString(str1, "|");

            // Sort scores in descending order
            for (int i = 1; i < scores.length - 1; i += 2) {
                int j = i;
                while (j < scores.length) {
                    if (Integer.parseInt(scores[i]) < Integer.parseInt(scores[j])) {
                        String str2 = scores[i - 1];
                        scores[i - 1] = scores[j - 1];
                        scores[j - 1] = str2;
                        str2 = scores[i];
                        scores[i] = scores[j];
                        scores[j] = str2;
                    }
                    j += 2;
                }
            }

            // Determine if player achieved a high score
            if (scores.length >= 10) {
                newScoreRank = 0;
                int i = 1;
                while (true) {
                    if (i >= 10) {
                        break;
                    }
                    if (i < scores.length) {
                        System.out.println(new StringBuffer(String.valueOf(GameState.score))
                                .append(",").append(scores[i]).toString());
                        if (GameState.score > Integer.parseInt(scores[i])) {
                            newScoreRank = i;
                            break;
                        }
                    }
                    i += 2;
                }
            } else if (GameState.score > 0) {
                // With fewer than five pairs, rank 0 makes NameEntry append.
                newScoreRank = 0;
            }

            // No previous scores exist, set rank to 0 if current score > 0
        } else if (GameState.score > 0) {
            newScoreRank = 0;
        }
    }

    public final void update() {
        // Open name entry for the high score
        if (GameState.keysPressed[15]) {
            if (NameEntry.instance == null) {
                NameEntry.instance = new NameEntry();
            }
            NameEntry.instance.setAsCurrent();
        }

        // Go back
        if (GameState.keysPressed[16]) {
            // After a finished game or from the menu (gameFinished true) this returns to the menu,
            // otherwise to the map.
            if (!GameAssets.gameFinished) {
                MapScreen.getInstance().setAsCurrent();
            } else {
                MenuScreen.getInstance().setAsCurrent();
            }
        }
    }

    public final void draw() {

        String[] labels = null;
        // labels stays null when languageIndex is 4 or more. Both draws below check the same
        // condition.
        if (GameState.languageIndex < 4) {
            labels = (String[]) labelSets.elementAt(GameState.languageIndex);
        }

        // Draw tiled background
        for (int x = tileRect.halfWidth; x <= GameState.screenWidth + tileRect.halfWidth; x +=
                tileRect.width) {
            for (int y = tileRect.halfHeight; y <= GameState.screenHeight + tileRect.halfHeight; y +=
                    tileRect.height) {
                tileImage.draw(tileRect, x, y);
            }
        }

        // Draw high scores header and current score
        buttonImage.draw(scoreRect, GameState.centerX, scoreRect.halfHeight);
        BitmapFont.drawText(GameState.graphics, new StringBuffer(String.valueOf(GameState.score)).
                toString(), GameState.centerX, scoreRect.halfHeight, 16750950, 3);

        // Draw exit button
        buttonImage.draw(newScoreRect, GameState.screenWidth - newScoreRect.halfWidth, GameState.screenHeight -
                newScoreRect.halfHeight);
        if (GameState.languageIndex < 4) {
            BitmapFont.drawText(GameState.graphics, labels[0], GameState.screenWidth - newScoreRect.halfWidth + 1,
                    GameState.screenHeight - newScoreRect.halfHeight, 16711680, 3);
        } else {
            menuImage.draw(labelRects[0], GameState.screenWidth - newScoreRect.halfWidth,
                    GameState.screenHeight - newScoreRect.halfHeight);
        }

        // Draw high score list (name and score pairs)
        int startY = (GameState.centerY / 2) - 7;
        // Number of pairs, capped at five rows placed 34 pixels apart.
        int topscoresCounter = scores.length / 2;
        // Limit display to top 5 scores
        if (topscoresCounter >= 5) {
            topscoresCounter = 5;
        }
        for (int i = 0; i < topscoresCounter; i++) {

            // Draw name on left column
            buttonImage.draw(newScoreRect, newScoreRect.halfWidth - 2, startY);
            // i << 1 is the name slot, and (i << 1) + 1 is its score.
            BitmapFont.drawText(GameState.graphics, scores[i << 1], newScoreRect.halfWidth - 2,
                    startY, 16777215, 3);

            // Draw score on right column
            buttonImage.draw(newScoreRect, GameState.screenWidth - newScoreRect.halfWidth, startY);
            BitmapFont.drawText(GameState.graphics, new StringBuffer(String.valueOf(scores[(i << 1) + 1]))
                    .toString(), GameState.screenWidth - newScoreRect.halfWidth, startY, 16777215, 3);
            startY += 34;
        }

        // Draw "Save Score" button
        buttonImage.draw(newScoreRect, newScoreRect.halfWidth, GameState.screenHeight -
                newScoreRect.halfHeight);
        if (GameState.languageIndex < 4) {
            BitmapFont.drawText(GameState.graphics, labels[1], newScoreRect.halfWidth + 1, GameState.screenHeight -
                    newScoreRect.halfHeight, 16711680, 3);
        } else {
            menuImage.draw(labelRects[1], newScoreRect.halfWidth, GameState.screenHeight -
                    newScoreRect.halfHeight);
        }
    }

    /**
     * Get singleton instance of HighScores.
     *
     * @return The HighScores instance
     */
    public static HighScores getInstance() {
        if (instance == null) {
            instance = new HighScores();
        }
        return instance;
    }
}
