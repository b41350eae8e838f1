/*
 * Checks the fixed-point helpers, where one unit is 256, and other small helpers by calling them
 * directly in the test JVM. Covered are conversions, rounding, multiply, divide, square root, an
 * inclusive random range, element swaps, big-endian int and short packing, and character
 * replacement in a buffer.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10's helpers are pure: they are called here directly, outside the host. */
public class MathTest {
    @Test
    public void fixedPointMaths() {
        assertEquals(768, GameCanvas.toFixed(3));
        // Whole part 1 and 50 hundredths: 1.5 * 256 = 384. A minus sign on either part makes the
        // whole value negative.
        assertEquals(384, GameCanvas.fixedFromDecimal(1, 50));
        assertEquals(-384, GameCanvas.fixedFromDecimal(-1, 50));
        assertEquals(-64, GameCanvas.fixedFromDecimal(0, -25));
        assertEquals(32, GameCanvas.FIXED_125);
        // Conversion to int rounds down, not toward zero, so -1.5 gives -2.
        assertEquals(-2, GameCanvas.fixedToInt(-384));
        // 1.5 rounds up to 2; 1.25 and -1.25 go to the nearer 1 and -1; -1.75 goes to -2.
        assertEquals(2, GameCanvas.roundFixed(384));
        assertEquals(1, GameCanvas.roundFixed(320));
        assertEquals(-1, GameCanvas.roundFixed(-320));
        assertEquals(-2, GameCanvas.roundFixed(-448));
        // 1.5 times -2 is -3, that is -768.
        assertEquals(-768, GameCanvas.fixedMultiply(384, -512));
        assertEquals(384, GameCanvas.fixedDivide(768, 512));
        // -1 divided by 2 is -0.5, that is -128.
        assertEquals(-128, GameCanvas.fixedDivide(-256, 512));
        // Multiplying by 512 doubles the value; with flag 0 the result is cut to a short, like
        // (short) 200000.
        assertEquals(200000, GameCanvas.scaleByFixed(100000, 512, (byte) 1));
        assertEquals((short) 200000, GameCanvas.scaleByFixed(100000, 512, (byte) 0));
        // 4 gives 2 (512) and 0.25 gives 0.5 (128). 2 gives about 1.414 * 256 = 362, checked to
        // within 1.
        assertEquals(512, GameCanvas.fixedSqrt(1024));
        assertEquals(128, GameCanvas.fixedSqrt(64));
        assertEquals(362, GameCanvas.fixedSqrt(512), 1);
    }

    @Test
    public void smallHelpers() {
        boolean low = false;
        boolean high = false;
        // 500 draws over five values are expected to hit both ends, showing -2 and 2 are both
        // included.
        for (int i = 0; i < 500; i++) {
            int r = GameCanvas.randomInRange(-2, 2);
            assertTrue(-2 <= r && r <= 2);
            low |= -2 == r;
            high |= 2 == r;
        }
        assertTrue(low && high);
        short[] shorts = {1, 2};
        GameCanvas.swapShorts(shorts, 0, 1);
        // Swapping an index with itself leaves the array as it was.
        GameCanvas.swapShorts(shorts, 1, 1);
        assertArrayEquals(new short[] {2, 1}, shorts);
        byte[] bytes = {1, 2};
        GameCanvas.swapBytes(bytes, 1, 0);
        GameCanvas.swapBytes(bytes, 0, 0);
        assertArrayEquals(new byte[] {2, 1}, bytes);
        byte[] data = new byte[5];
        // Writes big-endian from offset 1 and returns the 4 bytes used; -2 is FF FF FF FE.
        assertEquals(4, GameCanvas.writeInt(-2, data, 1));
        assertArrayEquals(new byte[] {0, -1, -1, -1, -2}, data);
        assertEquals(-2, GameCanvas.readInt(data, 1));
        // FF FE read as a short is -2; 00 FF at offset 0 is 255.
        assertEquals((short) 0xFFFE, GameCanvas.readShort(data, 3));
        assertEquals(0x00FF, GameCanvas.readShort(data, 0));
        StringBuffer text = new StringBuffer("a b c");
        // Every space is replaced and 1 is returned; a null buffer returns -1.
        assertEquals(1, GameCanvas.replaceChars(text, ' ', "%20"));
        assertEquals("a%20b%20c", text.toString());
        assertEquals(-1, GameCanvas.replaceChars(null, ' ', ""));
        text = new StringBuffer("2024//05");
        // An empty replacement removes each match, two in a row included.
        GameCanvas.replaceChars(text, '/', "");
        assertEquals("202405", text.toString());
    }
}
