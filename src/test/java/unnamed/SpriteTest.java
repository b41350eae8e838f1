/*
 * Loads p.spr in the host and checks its frame count and two frame sizes. It then draws frame 0 at
 * (1, 1) under six clips and four flip settings, comparing every pixel of a 6 x 6 image with
 * p.png's colours.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteTest {
    @Test
    public void framesAreReadAndDrawnClippedAndMirrored() throws Exception {
        Host.call(Frames.class);
    }

    public static final class Frames implements Callable {
        public Object call() {
            GameCanvas.initImages((short) 1);
            assertEquals(0, GameCanvas.loadSprite("p.spr"));
            assertEquals(5, GameCanvas.getSpriteFrameCount((short) 0));
            // Frame 4 is 3 x 3 and frame 1 is 2 x 2, as written in p.spr.
            assertEquals(3, GameCanvas.getSpriteWidth((short) 0, (short) 4));
            assertEquals(2, GameCanvas.getSpriteHeight((short) 0, (short) 1));
            // Frame 0 (4 x 4) at (1, 1), clipped by each edge, by none, and wholly outside the clip.
            int[][] clips = {{0, 0, 6, 6}, {2, 0, 4, 6}, {0, 0, 3, 6}, {0, 3, 6, 3}, {0, 0, 6, 2}, {5, 0, 1, 6}};
            for (int[] c : clips) {
                // Bit 0 mirrors across and bit 1 flips upside down, so 0 to 3 cover no flip, each
                // flip alone and both.
                for (int flip = 0; flip < 4; flip++) {
                    boolean flipX = 0 != (flip & 1);
                    boolean flipY = 0 != (flip & 2);
                    Image image = Image.createImage(6, 6);
                    Graphics g = Data.canvas(image, Data.WHITE);
                    GameCanvas.drawClippedSprite(g, c[0], c[1], c[2], c[3], (short) 0, (short) 0, 1, 1, flipX, flipY);
                    int[] pixels = Data.rgb(image);
                    for (int y = 0; y < 6; y++) {
                        for (int x = 0; x < 6; x++) {
                            // A pixel is drawn only inside both the clip and the 4 x 4 frame,
                            // which covers x and y from 1 to 4.
                            boolean in = x >= c[0] && x < c[0] + c[2] && y >= c[1] && y < c[1] + c[3] && 0 < x && x < 5 && 0 < y && y < 5;
                            // Unflipped, image x shows source x - 1. Mirrored, image 4 shows
                            // source 0 and image 1 shows source 3, so the source is 4 - x; the
                            // same holds for y.
                            int expected = in ? Data.px(flipX ? 4 - x : x - 1, flipY ? 4 - y : y - 1) : Data.WHITE;
                            // Hex strings make a wrong colour readable in the failure message.
                            assertEquals("clip " + c[0] + "," + c[1] + "," + c[2] + "," + c[3] + " flip " + flip + " at " + x + "," + y,
                                Integer.toHexString(expected), Integer.toHexString(pixels[y * 6 + x]));
                        }
                    }
                }
            }
            return null;
        }
    }
}
