/*
 * Public static fields that any code may read and change: one random source, a state code and a
 * load progress value.
 */
package unnamed;

import java.util.Random;

public final class GameState {
    public static Random random = new Random();
    public static int stateCode = 0;
    public static int loadProgress = 0;
}
