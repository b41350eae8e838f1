/*
 * Draws a width by height region of an image with its top-left corner at (x, y), mirrored across,
 * upside down or both by picking a Sprite transform. A zero or negative width or height draws
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageRenderer {
    public static void drawFrame(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height, boolean flipX, boolean flipY) {
        if (0 >= width || 0 >= height) {
            return;
        }
        int transform = Sprite.TRANS_NONE;
        // Mirroring both ways is a half turn, and an upside-down flip alone is a horizontal mirror
        // turned 180 degrees.
        if (flipX && flipY) {
            transform = Sprite.TRANS_ROT180;
        } else if (flipX) {
            transform = Sprite.TRANS_MIRROR;
        } else if (flipY) {
            transform = Sprite.TRANS_MIRROR_ROT180;
        }
        g.drawRegion(image, srcX, srcY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
