package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Class that loads a source Image from the resources, from which regions are cut.
 * @see	ImageRegion
 */

public final class ImageResource {
	/** Image of the animation as an instance from the Image class of the LCDUI layer Midlet*/
	public Image image;

	/**
	 * Constructor of the class loading the Image from the resources. 
	 * @param	aid					id of the Image of the animation (not used).
	 * @param	aPath				Location path of the image.
	 * @param	atCreationFlags		creation flags of the image (not used).
	 */
	public ImageResource(int aid, String aPath, int atCreationFlags) {
		try {
			// Resource paths are read from the root of the jar, hence the leading slash. If
			// loading fails, image stays null.
			image = Image.createImage("/" + aPath);
		} catch (IOException e) {
			// .. print the stack trace in case of an exception
			e.printStackTrace();
		}
	}
}
