package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per JVM in MicroEmulator's Headless runner, with target/test-data on its
 * class path, and runs test code inside the MIDlet's class loader, where the splash has run.
 */
public final class Host {
    static final File DATA = new File("target/test-data");
    static boolean closedBefore;
    static long handOffMs = -1;
    private static ClassLoader loader;

    static synchronized ClassLoader loader() throws Exception {
        if (null != loader) {
            return loader;
        }
        System.setProperty("java.awt.headless", "true");
        save("a.bin", new byte[] {1, 2, 3, 4, 5});
        Data.common();
        long start = System.currentTimeMillis();
        Headless.main(new String[] {"--appclasspath", "target/classes", "--appclasspath", "target/test-classes",
            "--appclasspath", DATA.getPath(), "com.ea.pqrs.pqrsmidlet"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        loader = midlet.getClass().getClassLoader();
        Field splash = midlet.getClass().getDeclaredField("splash");
        splash.setAccessible(true);
        Callable read = (Callable) loader.loadClass(Read.class.getName()).newInstance();
        closedBefore = null == read.call();
        while (null == read.call() || null != splash.get(midlet)) {
            if (System.currentTimeMillis() - start > 10000) {
                return loader;
            }
            Thread.sleep(20);
        }
        handOffMs = System.currentTimeMillis() - start;
        return loader;
    }

    /** Runs the Callable class in the MIDlet's class loader: its GameCanvas is the one the splash unlocked. */
    static Object call(Class<? extends Callable> type) throws Exception {
        return ((Callable) loader().loadClass(type.getName()).newInstance()).call();
    }

    static void save(String name, byte[] data) throws Exception {
        DATA.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(DATA, name));
        out.write(data);
        out.close();
    }

    public static final class Read implements Callable {
        public Object call() {
            return GameCanvas.readResource("a.bin");
        }
    }
}
