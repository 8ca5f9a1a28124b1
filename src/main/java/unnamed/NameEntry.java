package unnamed;

import CMain.BitmapFont;
import CMain.GameState;
import CMain.Rect;
import CMain.ResourcePack;
import CMain.Sprite;

/**
 * Name grid driven by cursor values 1..50. Values 1..36 pick chars[cursor - 1], 37 deletes, 42
 * confirms and 49 cancels. Any other value is snapped at the end of update.
 */
public final class NameEntry extends GameState {
    private int cursor;
    private String name = "";
    private char[] chars;
    private boolean cursorVisible = true;
    private String[] scores;
    private Sprite buttonImage;
    private Sprite tileImage;
    private Rect buttonRect;
    private Rect tileRect;
    public static NameEntry instance;

    public final void onExit() {
        buttonImage.image = null;
        buttonImage = null;
        tileImage = null;
    }

    public final void init() {
        // Load UI assets
        buttonImage = new Sprite("Button.png");
        tileImage = new Sprite("TileBG.png");

        // Load existing scores from record store
        scores = BitmapFont.splitString(ResourcePack.readRecordText("scoreRambo"), "|");

        // Initialize name entry state
        cursor = 26;
        name = "";

        // Character set for name entry
        chars = new char[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101,
                102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121,
                122};

        // Initialize rectangles
        buttonRect = new Rect(0, 0, 133, 31);
        tileRect = new Rect(0, 0, 14, 89);
    }

    public final void update() {
        String str;
        StringBuffer stringBuffer;

        // Handle character selection with OK button
        if (GameState.keysPressed[14]) {

            // Add character to name
            if (cursor < 37) {
                // Names grow to at most 10 characters. At 10, the last character is replaced by
                // the new one.
                if (name.length() <= 9) {
                    str = name;
                    name = new StringBuffer(String.valueOf(str)).append(
                            chars[cursor - 1]).toString();

                    // Limit name length to 10 characters
                } else {
                    // substring(name.length()) is always empty, so this keeps everything but the
                    // last character.
                    stringBuffer = new StringBuffer(name.length() - 1);
                    stringBuffer.append(name.substring(0, name.length() - 1)).append(
                            name.substring(name.length()));
                    name = stringBuffer.toString();
                    str = name;
                    name = new StringBuffer(String.valueOf(str)).append(
                            chars[cursor - 1]).toString();
                }

                // Delete character
            } else if (cursor == 37) {
                if (name.length() > 0) {
                    stringBuffer = new StringBuffer(name.length() - 1);
                    stringBuffer.append(name.substring(0, name.length() - 1)).append(
                            name.substring(name.length()));
                    name = stringBuffer.toString();
                }

                // Confirm name and save score
            } else if (cursor == 42) {
                str = "";

                // Insert score at appropriate position in high scores
                if (HighScores.newScoreRank > 0) {
                    // The last pair is saved before shifting and appended after the loop, so the
                    // stored list grows by one pair. Example: rank 3 in ten entries moves the
                    // pairs at 2..7 down one pair and writes the new name and score at 2 and 3.
                    String str2 = new StringBuffer(String.valueOf(
                            scores[scores.length - 2])).append("|").append(
                            scores[scores.length - 1]).toString();
                    int i = scores.length - 2;

                    // Shift scores down to make room for new score
                    while (i > HighScores.newScoreRank) {
                        scores[i + 1] = scores[i - 1];
                        scores[i] = scores[i - 2];
                        i -= 2;
                    }

                    // Insert new score and name
                    scores[HighScores.newScoreRank] = new StringBuffer(String.valueOf(
                            GameState.score)).toString();
                    scores[HighScores.newScoreRank - 1] = name;
                    for (i = 0; i < scores.length; i++) {
                        str = new StringBuffer(String.valueOf(str)).append(
                                scores[i]).append("|").toString();
                    }
                    str = new StringBuffer(String.valueOf(str)).append(str2).toString();
                } else {

                    // Append new score to end of high scores
                    int i = 0;
                    while (i < scores.length) {
                        str = new StringBuffer(String.valueOf(str)).append(
                                scores[i]).append("|").toString();
                        i++;
                    }
                    str = new StringBuffer(String.valueOf(str)).append(name).append(
                            "|").append(GameState.score).toString();
                }

                // Save updated high scores and proceed to high score screen
                ResourcePack.writeRecord("scoreRambo", str);
                HighScores.getInstance().setAsCurrent();

                // Cancel name entry
            } else {
                // GameAssets.gameFinished is set by WinScreen. After a finished game, level and score go
                // back to 1 and 0.
                if (GameAssets.gameFinished) {
                    HighScores.getInstance().setAsCurrent();
                    GameState.levelIndex = 1;
                    GameState.score = 0;
                } else {
                    MapScreen.getInstance().setAsCurrent();
                }
            }
        }

        // Move cursor up
        if (GameState.keysPressed[10] && (cursor - 10) > 0) {
            // Moving up from cancel (49) lands on 29, because 39 would be snapped back to 49. The
            // guard keeps the cursor at 1 or above.
            if (cursor == 49) {
                cursor -= 20;
            } else {
                cursor -= 10;
            }

        }
        // Move cursor down
        if (GameState.keysPressed[11] && (cursor + 10) <= 50) {
            cursor += 10;
        }

        // Move cursor left
        if (GameState.keysPressed[12]) {
            // Left from cancel goes straight to confirm.
            if (cursor == 49) {
                cursor = 42;
            } else if (cursor > 1) {
                cursor--;
            }
        }

        // Move cursor right
        if (GameState.keysPressed[13]) {
            // Right from confirm goes straight to cancel.
            if (cursor == 42) {
                cursor = 49;
            } else {
                cursor++;
            }
        }


        // Save score with the current name
        if (GameState.keysPressed[15]) {
            str = "";

            // Insert score at appropriate position in high scores
            if (HighScores.newScoreRank > 0) {
                String str2 = new StringBuffer(String.valueOf(
                        scores[scores.length - 2])).append("|").append(
                        scores[scores.length - 1]).toString();
                int i = scores.length - 2;

                // Shift scores down to make room for new score
                while (i > HighScores.newScoreRank) {
                    scores[i + 1] = scores[i - 1];
                    scores[i] = scores[i - 2];
                    i -= 2;
                }

                // Insert new score and name
                scores[HighScores.newScoreRank] = new StringBuffer(String.valueOf(
                        GameState.score)).toString();
                scores[HighScores.newScoreRank - 1] = name;
                for (i = 0; i < scores.length; i++) {
                    str = new StringBuffer(String.valueOf(str)).append(
                            scores[i]).append("|").toString();
                }
                str = new StringBuffer(String.valueOf(str)).append(str2).toString();

                // Append new score to end of high scores
            } else {
                for (int i = 0; i < scores.length; i++) {
                    str = new StringBuffer(String.valueOf(str)).append(
                            scores[i]).append("|").toString();
                }
                str = new StringBuffer(String.valueOf(str)).append(name).append(
                        "|").append(GameState.score).toString();
            }

            // Save updated high scores and return to high score screen
            ResourcePack.writeRecord("scoreRambo", str);
            HighScores.getInstance().setAsCurrent();

            // Reset score and level after a finished game
            if (GameAssets.gameFinished) {
                GameState.score = 0;
                GameState.levelIndex = 1;
            }
        }

        // Handle cancel key
        if (GameState.keysPressed[16]) {
            if (GameAssets.gameFinished) {
                HighScores.getInstance().setAsCurrent();
                GameState.levelIndex = 1;
                GameState.score = 0;
            } else {
                MapScreen.getInstance().setAsCurrent();
            }
        }

        // Prevent cursor from entering invalid positions
        if (cursor >= 41 && cursor <= 44) {
            cursor = 42;
        }
        if ((cursor >= 45 && cursor <= 50) || (cursor > 37 && cursor <= 40)) {
            cursor = 49;
        }
    }

    public final void draw() {
        // Clear screen with black background
        GameState.graphics.setColor(0);
        GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

        // Calculate grid starting positions (centered on screen)
        int startX = ((GameState.screenWidth - 240) / 2) + 10;
        int startY = ((GameState.screenHeight - 240) / 2) + 10;

        // Draw background tiles for name entry grid
        for (int x = startX; x < startX + 240; x += 36) {
            for (int y = startY; y < startY + 240; y += 35) {
                tileImage.draw(tileRect, x, y);
            }
        }

        // Calculate center positions for UI elements
        int gridX = ((GameState.screenWidth - 200) / 2);
        int gridY = ((GameState.screenHeight - 100) / 2);
        int index = 0;

        // Draw character selection grid (4 rows x 10 columns)
        for (int row = gridY; row < gridY + 100; row += 25) {
            for (int col = gridX; col < gridX + 200; col += 20) {

                // Highlight selected character
                if (index == cursor - 1) {
                    GameState.graphics.setColor(255);
                } else {
                    GameState.graphics.setColor(16574072);
                }

                // Draw character cell
                GameState.graphics.fillRect(col, row, 20, 25);
                GameState.graphics.setColor(10328980);
                GameState.graphics.drawRect(col, row, 21, 26);
                if (index < 36) {
                    GameState.graphics.setColor(16711680);
                    BitmapFont.drawRedText(GameState.graphics, new StringBuffer(String.valueOf(chars[index]))
                            .toString(), col + 5, row + 6, 16711680, 3);
                    index++;
                }
            }
        }

        // Draw "Đồng ý" (Confirm) button
        if (cursor == 42) {
            GameState.graphics.setColor(255);
        } else {
            GameState.graphics.setColor(16574072);
        }
        GameState.graphics.fillRect(gridX, gridY + 120, 50, 25);
        GameState.graphics.setColor(10328980);
        GameState.graphics.drawRect(gridX, gridY + 120, 51, 26);
        BitmapFont.drawRedText(GameState.graphics, "Đồng ý", gridX + 25, gridY + 132, 16711680, 3);

        // Draw "Hủy" (Cancel) button
        if (cursor == 49) {
            GameState.graphics.setColor(255);
        } else {
            GameState.graphics.setColor(16574072);
        }
        GameState.graphics.fillRect(gridX + 150, gridY + 120, 50, 25);
        GameState.graphics.setColor(10328980);
        GameState.graphics.drawRect(gridX + 150, gridY + 120, 51, 26);
        BitmapFont.drawRedText(GameState.graphics, "Hủy", gridX + 25 + 150, gridY + 132, 16711680, 3);

        // Build display string with cursor (blinking effect)
        String displayText;
        if (cursor < 37) {

            // Show cursor by appending current character
            if (cursorVisible) {
                displayText = new StringBuffer(String.valueOf(name)).append(
                        chars[cursor - 1]).toString();
                cursorVisible = false;
            } else {
                displayText = name;
                cursorVisible = true;
            }
        } else {
            displayText = name;
        }
        buttonImage.draw(buttonRect, GameState.centerX, GameState.centerY - 75);
        GameState.graphics.setColor(16711680);
        GameState.graphics.drawString(displayText, GameState.centerX - 30, GameState.centerY - 85, 0);
    }
}
