/*
 * Wraps one image fetched by name from the ResourcePack singleton and draws a Rect region of it
 * centred on a point through the shared GameState.graphics.
 */
package CMain;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
    public Image image;

    public Sprite(String name) {
        this.image = ResourcePack.getInstance().getEntryImage(name);
    }

    public final void draw(Rect rect, int x, int y) {
        GameState.graphics.drawRegion(this.image, rect.x, rect.y, rect.width, rect.height, 0, x, y, Graphics.VCENTER | Graphics.HCENTER);
    }
}
