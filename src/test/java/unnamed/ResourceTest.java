/*
 * Writes a chunk index, two English string chunks and a file with a wrong header. In the host it
 * then checks raw resource reads, string lookup across chunks, and that every loader refuses a bad
 * header or a missing file.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceTest {
    @BeforeClass
    public static void files() throws Exception {
        // Two chunks: c1 holds strings 0 and 1, c2 holds string 2.
        new Data(3, 2).s(2).name("c1").s(2).name("c2").s(1).save("s.idx");
        // Each int is a string's byte offset from the start of the file: 5 header bytes + two ints
        // = 13 for "hi", then 13 + 2 + 4 = 19 for the next.
        new Data(11, 2).i(13).i(19).utf16("hi").utf16("\uFEFF\u00e9!").save("c1.en");
        // One offset: 5 header bytes + 4 = 9.
        new Data(11, 2).i(9).utf16("two").save("c2.en");
        // The same wrong-header bytes serve as a file of their own and as chunk c1 in language
        // "bad".
        Data bad = new Data(0, 0).s(0, 0, 0, 0);
        bad.save("bad");
        bad.save("c1.bad");
    }

    @Test
    public void resourcesAreRead() throws Exception {
        Host.call(Read.class);
    }

    @Test
    public void stringsAreFoundAcrossChunks() throws Exception {
        Host.call(Strings.class);
    }

    @Test
    public void wrongHeadersAndMissingFilesAreRefused() throws Exception {
        Host.call(Refused.class);
    }

    public static final class Read implements Callable {
        public Object call() throws Exception {
            long before = System.currentTimeMillis();
            long time = GameCanvas.getTimeIfUnlocked();
            // The unlocked time is read from the clock in milliseconds, so it falls between the
            // two readings.
            assertTrue(before <= time && time <= System.currentTimeMillis());
            assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, GameCanvas.readResource("a.bin"));
            assertEquals(1, GameCanvas.openResource(null, "a.bin").read());
            // A class with a leading slash reaches the same file.
            assertEquals(1, GameCanvas.openResource(String.class, "/a.bin").read());
            assertNull(GameCanvas.readResource("none"));
            return null;
        }
    }

    public static final class Strings implements Callable {
        public Object call() {
            assertTrue(GameCanvas.loadChunkIndex("s.idx"));
            assertTrue(GameCanvas.loadStrings("en"));
            assertEquals("two", GameCanvas.getString((short) 2));
            assertEquals("hi", GameCanvas.getString((short) 0));
            // The leading byte-order mark is dropped from the text.
            assertEquals("\u00e9!", GameCanvas.getString((short) 1));
            return null;
        }
    }

    public static final class Refused implements Callable {
        public Object call() {
            // Room is made for images, a font and an animation, so each refusal comes from the
            // file and not from lack of room.
            GameCanvas.initImages((short) 2);
            GameCanvas.initFonts((byte) 1);
            GameCanvas.initAnimations((byte) 1);
            for (String name : new String[] {"bad", "none"}) {
                assertFalse(GameCanvas.loadChunkIndex(name));
                assertEquals(-1, GameCanvas.loadSprite(name));
                assertEquals(-1, GameCanvas.loadFont(name));
                assertEquals(-1, GameCanvas.loadAnimation(name));
            }
            assertTrue(GameCanvas.loadChunkIndex("s.idx"));
            // "bad" is read from c1.bad, whose header is wrong; for "none" there is no c1.none.
            assertFalse(GameCanvas.loadStrings("bad"));
            assertFalse(GameCanvas.loadStrings("none"));
            return null;
        }
    }
}
