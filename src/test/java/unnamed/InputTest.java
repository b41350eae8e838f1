/*
 * Drives keypad text fields inside the host: multi-tap letters, # case modes, cursor moves and
 * clears, a length limit and two fields. It also covers a field narrower than its text, the case
 * label, and a date-style field formatted while the shared state code is -23.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class InputTest {
    static final int BLACK = 0xFF000000;

    @Test
    public void keypadEntersTextInSeveralFields() throws Exception {
        Host.call(Keys.class);
    }

    @Test
    public void dateFieldIsFormattedWhileTheStateIsDateEntry() throws Exception {
        Host.call(Date.class);
    }

    /**
     * Returns only the last key's result, so callers learn whether the final key changed the
     * field.
     */
    static boolean press(int... keys) {
        boolean changed = false;
        for (int key : keys) {
            changed = GameCanvas.handleKey(key);
        }
        return changed;
    }

    static String text(int field) {
        StringBuffer text = new StringBuffer();
        GameCanvas.appendFieldText(text, field);
        return text.toString();
    }

    public static final class Keys implements Callable {
        public Object call() {
            Data.font();
            // Two fields, each up to 6 characters; setActiveField later shows an index past the
            // two is ignored.
            assertTrue(GameCanvas.initInputField((byte) 0, (byte) 0, (byte) 2, (short) 6, (short) 100));
            GameCanvas.setCaseMode((byte) 0);
            // Each press of key 50 steps through a, b, c, 2 and back to a, so two presses leave
            // 'b' pending.
            press(50, 50);
            assertEquals("b", text(0));
            // The key's letters a, b, c, 2 with the cursor before b (white) on black.
            Image image = Image.createImage(16, 6);
            GameCanvas.drawKeyChars(Data.canvas(image, BLACK), 0, 0);
            // 'a' is drawn 1 down at x 0, and the cursor sits at x 3, after 'a''s 3-pixel advance
            // and before 'b'.
            assertEquals("0,1", Data.find(image, Data.px(4, 0)));
            assertEquals("3,0", Data.find(image, Data.WHITE));
            press(50, 50, 50);
            assertEquals("a", text(0));
            assertEquals(1, GameCanvas.getCursorPosition(50, 0));
            assertEquals(2, GameCanvas.getCursorPosition(51, 0));
            assertEquals(0, GameCanvas.getCursorPosition(-8, 0));
            press(51);
            // A different key takes the pending 'a' at once and starts 'd'.
            assertEquals("ad", text(0));
            // Held past the repeat delay, the pending letter is taken: the next 'd' is a new letter.
            GameCanvas.drawField(Data.canvas(image, BLACK), 1300, 0, 0, 0);
            press(51);
            assertEquals("add", text(0));
            // # cycles abc, ABC, Abc, 123.
            press(35, 50, 35, 52, 53, 35, 35, 35);
            assertEquals("addAGj", text(0));
            // Six characters fill the limit of 6, so another key changes nothing and press returns
            // false.
            assertFalse("full", press(54));
            // Left twice, clear, right, clear.
            press(2, 2, -8);
            // The cursor goes from 6 to 4, and clear removes 'A', the character before it.
            assertEquals("addGj", text(0));
            press(5, -8);
            // Right moves past 'G', and clear removes it.
            assertEquals("addj", text(0));
            GameCanvas.setActiveField(1);
            GameCanvas.setActiveField(7);
            assertEquals(1, GameCanvas.getActiveField());
            GameCanvas.setFieldText("ab", 1);
            press(2);
            GameCanvas.drawField(Data.canvas(image, BLACK), 0, 1, 0, 0);
            assertEquals("the cursor after 'a'", "2,0", Data.find(image, Data.WHITE));
            press(50);
            // Key 50 gives the digit 2 here, the 123 mode that the label check below also shows,
            // and it is inserted at the cursor after 'a'.
            assertEquals("a2b", text(1));
            GameCanvas.clearField(1);
            assertEquals("", text(1));
            // 5 wide, field 0 shows only the end of its text, "b".
            GameCanvas.setFieldWidth((short) 5, 0);
            GameCanvas.setFieldText("abab", 0);
            GameCanvas.drawField(Data.canvas(image, Data.WHITE), 0, 0, 0, 0);
            // "ab" would need 7 pixels, over 5, so only the last "b" (4) is drawn, its first pixel
            // 1 right. "0,6" is what find returns when no pixel matches in this 6-row image.
            assertEquals("1,0", Data.find(image, Data.px(0, 0)));
            assertEquals("0,6", Data.find(image, Data.px(4, 0)));
            Graphics g = Data.canvas(image, Data.WHITE);
            GameCanvas.drawCaseLabel(g, 0, 0);
            assertEquals("123 has no glyphs", "0,6", Data.find(image, Data.px(4, 0)));
            GameCanvas.setCaseMode((byte) 0);
            GameCanvas.drawCaseLabel(g, 0, 0);
            assertEquals("abc", "0,1", Data.find(image, Data.px(4, 0)));
            return null;
        }
    }

    public static final class Date implements Callable {
        public Object call() {
            Data.font();
            GameState.stateCode = -23;
            try {
                GameCanvas.initInputField((byte) 0, (byte) 0, (byte) 1, (short) 10, (short) 100);
                GameCanvas.setCaseMode((byte) 3);
                // Eight digit keys fill the 10-character field: slashes appear after the fourth
                // and sixth digit without being typed.
                press(50, 48, 50, 54, 49, 50, 49, 55);
                assertEquals("2026/12/17", text(0));
                press(-8, -8);
                // Two clears take the last two digits, and no trailing slash is left.
                assertEquals("2026/12", text(0));
            } finally {
                // Reset in finally so a failed check cannot leave date entry on for other tests
                // sharing the host.
                GameState.stateCode = 0;
            }
            return null;
        }
    }
}
