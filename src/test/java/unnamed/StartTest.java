/*
 * Checks that the library stayed closed while the splash ran, that the hand-off came between 1.5
 * and 8 seconds after launch, and that a resource reads correctly afterwards.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashHandsOverToTheMidletAndOpensTheLibrary() throws Exception {
        Host.loader();
        assertTrue("library closed during the splash", Host.closedBefore);
        assertTrue("hand-off after " + Host.handOffMs + " ms", 1500 <= Host.handOffMs && Host.handOffMs < 8000);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, (byte[]) Host.call(Host.Read.class));
    }
}
