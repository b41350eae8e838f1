/*
 * Checks the text view in the host: lines broken at spaces, '~' or the width, alignment across and
 * down, and scrolling limits with drawing. It then checks numbered % placeholder replacement, and
 * an image block that spans two lines between text lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextViewTest {
    @Test
    public void textIsBrokenAlignedScrolledAndDrawn() throws Exception {
        Host.call(View.class);
    }

    @Test
    public void placeholdersAndImageBlocks() throws Exception {
        Host.call(Blocks.class);
    }

    /** The first pixel of glyph 'a', and of glyph 'c', in the view drawn at (0, 0); "0,12" where there is none. */
    static String draw(Image image) {
        GameCanvas.drawText(Data.canvas(image, Data.WHITE), (short) 0, (short) 0);
        return Data.find(image, Data.px(4, 0)) + " " + Data.find(image, Data.px(6, 0));
    }

    public static final class View implements Callable {
        public Object call() {
            Data.font();
            // 10 wide, 12 high: two lines of 5 are seen.
            assertTrue(GameCanvas.initTextView((byte) 0, (byte) 0, (short) 10, (short) 12, (short) 16));
            assertEquals(10, GameCanvas.getViewWidth());
            // 5 is one more than the font height of 4.
            assertEquals(5, GameCanvas.getLineHeight());
            GameCanvas.setTextAlign((byte) 4);
            // Widths: a 3, b 4, space 2; lines "ab ", "ab ", "ab~", "c".
            assertTrue(GameCanvas.setText("ab ab ab~c"));
            assertEquals(10, GameCanvas.getTextHeight());
            assertFalse(GameCanvas.canScrollUp());
            assertTrue(GameCanvas.canScrollDown());
            Image image = Image.createImage(10, 12);
            // Right-aligned lines end at 10 without their trailing space: "ab" is 7 wide, so 'a'
            // starts at 3. 'c' is on the fourth line, out of view.
            assertEquals("3,1 0,12", draw(image));
            GameCanvas.scrollDown();
            GameCanvas.scrollDown();
            GameCanvas.scrollDown();
            // The last two lines, "ab~" and "c", are now in view, and scrolling further down is
            // refused.
            assertFalse(GameCanvas.canScrollDown());
            assertTrue(GameCanvas.canScrollUp());
            // 'c', 3 wide, right-aligned starts at 10 - 3 = 7 on the second line, y 5.
            assertEquals("3,1 7,5", draw(image));
            GameCanvas.scrollUp();
            GameCanvas.scrollUp();
            GameCanvas.scrollUp();
            assertFalse(GameCanvas.canScrollUp());
            GameCanvas.setTextAlign((byte) (2 | 64));
            assertTrue(GameCanvas.setText("c"));
            // Centred (2) and at the bottom (64): x = (10 - 3) / 2 = 3 in whole pixels, y = 12 - 5
            // = 7.
            assertEquals("0,12 3,7", draw(image));
            // No space: the word is cut where it reaches the width, "ab", "ca", "bc".
            GameCanvas.setTextAlign((byte) 1);
            assertTrue(GameCanvas.setText("abcabc"));
            GameCanvas.scrollDown();
            // One step down puts "ca" first: 'c' at (0, 0), and 'a' 3 to its right and 1 down.
            assertEquals("3,1 0,0", draw(image));
            // Twenty forced breaks need more lines than the 16 the view allows, so the text is
            // refused.
            assertFalse("more lines than room", GameCanvas.setText("~~~~~~~~~~~~~~~~~~~~"));
            return null;
        }
    }

    public static final class Blocks implements Callable {
        public Object call() {
            StringBuffer text = new StringBuffer("x%1y%2");
            // Only "%2" is replaced; there is no %3, so the second call returns false and changes
            // nothing.
            assertTrue(GameCanvas.replacePlaceholder(text, 2, "ab"));
            assertFalse(GameCanvas.replacePlaceholder(text, 3, "ab"));
            assertEquals("x%1yab", text.toString());
            Image block = Image.createImage(3, 9);
            Data.canvas(block, 0xFFFF0000);
            text = new StringBuffer("a%ic");
            assertFalse(GameCanvas.insertImagePlaceholder(text, null, 5));
            // A 9-high block over 5-high lines needs two lines, so %i becomes a break, two
            // numbered block lines and a break.
            assertTrue(GameCanvas.insertImagePlaceholder(text, block, 5));
            assertEquals("a~%i0~%i1~c", text.toString());
            // Text without %i gets nothing inserted.
            assertFalse(GameCanvas.insertImagePlaceholder(new StringBuffer("a"), block, 5));
            Data.font();
            // 30 high gives six lines of 5, room for "a", the two block lines and "c".
            GameCanvas.initTextView((byte) 0, (byte) 0, (short) 10, (short) 30, (short) 16);
            GameCanvas.setTextAlign((byte) 1);
            GameCanvas.setText(text.toString());
            Image image = Image.createImage(10, 30);
            GameCanvas.drawTextWithImages(Data.canvas(image, Data.WHITE), (short) 0, (short) 0, block);
            // "a" on line 0, the block over lines 1 and 2, "c" on line 3.
            assertEquals("0,5", Data.find(image, 0xFFFF0000));
            assertEquals(0xFFFF0000, Data.rgb(image)[13 * 10 + 2]);
            assertEquals("0,1", Data.find(image, Data.px(4, 0)));
            assertEquals("0,15", Data.find(image, Data.px(6, 0)));
            return null;
        }
    }
}
