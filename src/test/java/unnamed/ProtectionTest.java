/*
 * The test JVM's own GameCanvas, for which no splash ran, gives null for resources and 0 for the
 * time. Inside the host, both token checks read false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ProtectionTest {
    @Test
    public void libraryOpensOnlyBehindTheSplash() throws Exception {
        // This JVM's own GameCanvas class: no splash has run for it.
        assertNull(GameCanvas.readResource("a.bin"));
        assertNull(GameCanvas.openResource(null, "a.bin"));
        assertEquals(0, GameCanvas.getTimeIfUnlocked());
        assertEquals("false false", Host.call(Tokens.class));
    }

    public static final class Tokens implements Callable {
        public Object call() {
            return GameCanvas.isTokenAValid() + " " + GameCanvas.isTokenBValid();
        }
    }
}
