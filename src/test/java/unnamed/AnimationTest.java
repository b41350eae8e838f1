/*
 * Writes an animation of three frames over sprite p.spr. Then, in the host, it checks the one-slot
 * capacity, the tick count, how ticks step and wrap, and where a chosen or stepped tick's frame is
 * drawn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AnimationTest {
    @Test
    public void framesAreSteppedAndDrawnAtTheirOffsets() throws Exception {
        // 396 ms over 3 frames: 2 ticks of 66 ms each; frames (sprite frame, x, y).
        new Data(10, 1).i(396).s(3).s(1, 0, 0).s(0, 2, 1).s(2, 0, 0).save("w.anm");
        Host.call(Steps.class);
    }

    public static final class Steps implements Callable {
        public Object call() {
            // Room for one image: p.spr takes slot 0, and the animation's frames refer to it.
            GameCanvas.initImages((short) 1);
            GameCanvas.loadSprite("p.spr");
            assertTrue(GameCanvas.initAnimations((byte) 1));
            assertEquals(0, GameCanvas.loadAnimation("w.anm"));
            // initAnimations made room for one animation, so loading the file a second time is
            // refused with -1.
            assertEquals("past capacity", -1, GameCanvas.loadAnimation("w.anm"));
            assertEquals(6, GameCanvas.animTickCount((short) 0));
            StringBuffer ticks = new StringBuffer();
            for (int i = 0; i < 7; i++) {
                ticks.append(GameCanvas.nextAnimFrame((short) 0));
            }
            // Each call returns the tick after the stored one and wraps after tick 5, so seven
            // calls from 0 give 1, 2, 3, 4, 5, 0, 1.
            assertEquals("1234501", ticks.toString());
            Image image = Image.createImage(12, 12);
            Graphics g = Data.canvas(image, Data.WHITE);
            // Tick 2 falls in the second frame, sprite frame 0 at offset (2, 1), so its top-left
            // colour lands at (4 + 2, 4 + 1) = (6, 5).
            GameCanvas.drawAnimation(g, 0, 0, 12, 12, (short) 0, (short) 0, 2, 4, 4);
            assertEquals("tick 2: frame 1 at its offset", Data.px(0, 0), Data.rgb(image)[5 * 12 + 6]);
            g = Data.canvas(image, Data.WHITE);
            // A tick of -1 uses the stepped tick, 1, which is in frame 0, sprite frame 1. That
            // sprite frame's own offset of 1 down puts its first pixel at (4, 5).
            GameCanvas.drawAnimation(g, 0, 0, 12, 12, (short) 0, (short) 0, -1, 4, 4);
            assertEquals("the stepped frame, 0", Data.px(4, 0), Data.rgb(image)[5 * 12 + 4]);
            g = Data.canvas(image, Data.WHITE);
            // With -1 in place of the 0 before the tick, nothing is drawn and (6, 5) stays white.
            GameCanvas.drawAnimation(g, 0, 0, 12, 12, (short) 0, (short) -1, 2, 4, 4);
            assertEquals(Data.WHITE, Data.rgb(image)[5 * 12 + 6]);
            return null;
        }
    }
}
