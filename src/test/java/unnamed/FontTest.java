/*
 * Checks, in the host with f.fnt selected, the font height, character and string widths, and where
 * "ab" lands under each alignment. It also checks what single characters draw and how text is cut
 * to a width with an ending added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FontTest {
    @Test
    public void textIsMeasuredDrawnAlignedAndCut() throws Exception {
        Host.call(Text.class);
    }

    public static final class Text implements Callable {
        public Object call() {
            Data.font();
            assertEquals(4, GameCanvas.getFontHeight());
            assertEquals(4, GameCanvas.fontHeightOf(0));
            // The advance is the glyph width plus one: 'a' is 2 wide, so 3, and an unknown 'z'
            // takes the space's 1 + 1 = 2.
            assertEquals(3, GameCanvas.charWidth('a'));
            assertEquals("unknown as space", 2, GameCanvas.charWidth('z'));
            // a 3 + b 4 + space 2 + c 3 = 12, and a count of 2 measures only "ab", 3 + 4 = 7.
            assertEquals(12, GameCanvas.stringWidth("ab c", -1));
            assertEquals(7, GameCanvas.stringWidth("ab c", 2));
            assertEquals("unknown as space", 5, GameCanvas.stringWidthInFont("az", -1, (byte) 0, (byte) 0));
            // Where the glyph 'a' (1 below the pen) lands for "ab" drawn at (10, 8), by alignment.
            assertEquals("10,9", glyphA(0));
            // 2 centres across and 32 centres down: x = 10 - 7 / 2 = 7, and y = 8 - 4 / 2 + 1 = 7,
            // counting the glyph's 1 down.
            assertEquals("7,7", glyphA(2 | 32));
            // 4 aligns right and 64 aligns to the bottom: x = 10 - 7 = 3, and y = 8 - 4 + 1 = 5.
            assertEquals("3,5", glyphA(4 | 64));
            Image image = Image.createImage(8, 8);
            Graphics g = Data.canvas(image, Data.WHITE);
            assertEquals(2, GameCanvas.drawChar(g, 'z', 0, 0));
            assertEquals(2, GameCanvas.drawChar(g, ' ', 0, 0));
            // A space advances the pen but draws no pixel, so the corner is still white.
            assertEquals(Data.WHITE, Data.rgb(image)[0]);
            assertEquals(4, GameCanvas.drawChar(g, 'b', 0, 0));
            // 'b' is drawn 1 right of the pen, so its first pixel is at index 1, not 0.
            assertEquals(Data.px(0, 0), Data.rgb(image)[1]);
            StringBuffer cut = new StringBuffer("old");
            // "a" plus the ending "c" is 3 + 3 = 6, but "ab" plus "c" is 10, over 9, so only "a"
            // is kept. The buffer's old text is replaced.
            GameCanvas.wrapText("abcab", cut, 9, "c");
            assertEquals("ac", cut.toString());
            // Without an ending, "ab" at 7 fits and "abc" at 10 does not.
            GameCanvas.wrapText("abcab", cut, 9, null);
            assertEquals("ab", cut.toString());
            // Text that fits whole is kept with no ending added.
            GameCanvas.wrapText("ab", cut, 7, "c");
            assertEquals("ab", cut.toString());
            return null;
        }

        private static String glyphA(int align) {
            Image image = Image.createImage(16, 16);
            assertEquals(7, GameCanvas.drawString(Data.canvas(image, Data.WHITE), "ab", 10, 8, align));
            // Glyph 'a' is p.png's region from (4, 0), so that colour marks where the glyph
            // landed.
            return Data.find(image, Data.px(4, 0));
        }
    }
}
