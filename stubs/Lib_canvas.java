import javax.microedition.lcdui.Image;

/**
 * Stand-in for the image helper of the game's original compiler runtime library, written from its
 * caller.
 */
public class Lib_canvas {

    /** The w by h region of src at (x, y), with the MIDP sprite transform (0 = none). */
    public static Image rotate_image_from_image(Image src, int x, int y, int w, int h, int transform) {
        return Image.createImage(src, x, y, w, h, transform);
    }
}
