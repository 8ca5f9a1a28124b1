package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Class holding a region cut out of the Image of an ImageResource.
 * @see	ImageResource
 */
    
public final class ImageRegion {
    /** Image of the animation as an instance from the Image class of the LCDUI layer Midlet*/
    public Image image;

    /** Integer to store the width dimension of the Image object. */
    public int width;
    /** Integer to store the height dimension of the Image object. */
    public int height;

    /**
     * Constructor of the class cutting the region out of the source Image.
     * @param	name	Name of the ImageRegion object.
     * @param	r		ImageResource holding the source Image.
     * @param	x		X coordinate of the region in the source Image.
     * @param	y		Y coordinate of the region in the source Image.
     * @param	w		Integer used to store the width value of the Image object.
     * @param	h		Integer used to store the height value of the Image object.
     */
    public ImageRegion(String name, ImageResource r, int x, int y, int w, int h) {
        // The region at x, y of size w by h is copied with no transform (0). It must lie inside
        // the source image, or createImage throws. The source image must already be loaded.
        image = Image.createImage(r.image, x, y, w, h, 0);
        width = w;
        height = h;
    }
}
