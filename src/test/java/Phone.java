/*
 * Tests use this class to run the Dictionary MIDlet under MicroEmulator's headless launcher and to
 * reach it through reflection. start launches once per JVM and later restarts the MIDlet on the
 * same phone, keeping its in-memory record store. waitFor and alert poll the current screen, press
 * calls a screen's key handlers, and get, set and call reach private members anywhere up the class
 * chain.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Starts the app on MicroEmulator's Headless phone and works its keys. */
public class Phone {
    /**
     * Key codes passed to the screens' keyPressed and keyReleased; the tests use them as the
     * arrows, select and the two soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7;
    /**
     * Static, so it holds for every test class run in the same JVM.
     */
    private static boolean on;
    /**
     * The last alert returned, kept so that alert skips one still on screen and waits for a new
     * one.
     */
    private static Object lastAlert;

    /** Starts the app, the second time on the same phone and store, and waits for the menu. */
    static Dictionary start() throws Exception {
        if (!on) {
            // The flags start the Dictionary MIDlet with a record store held in memory.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "Dictionary"});
            on = true;
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        Dictionary app = (Dictionary) MIDletBridge.getCurrentMIDlet();
        waitFor(app, "MainMenu");
        return app;
    }

    static Displayable current(Dictionary app) {
        return Display.getDisplay(app).getCurrent();
    }

    static Displayable waitFor(Dictionary app, String screen) throws InterruptedException {
        // At most 100 checks at 100 ms, about ten seconds; matching on the end of the class name
        // lets nested screen classes match.
        for (int i = 0; i < 100; i++) {
            Displayable d = current(app);
            if (d != null && d.getClass().getName().endsWith(screen)) {
                return d;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("expected " + screen + ", shown " + current(app));
    }

    /** Waits for an alert other than the last one read, and gives its text. */
    static String alert(Dictionary app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Object d = current(app);
            if (d instanceof Alert && d != lastAlert) {
                lastAlert = d;
                return ((Alert) d).getString();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no new alert, shown " + current(app));
    }

    /** Presses and releases a key on the screen shown. */
    static Displayable press(Dictionary app, int key) throws Exception {
        Displayable d = current(app);
        // Both handlers are called, so a screen that acts on release also sees the key.
        call(d, "keyPressed", key);
        call(d, "keyReleased", key);
        return d;
    }

    static void call(Object o, String name, int key) throws Exception {
        // Walks up from the object's class so that handlers declared in a superclass are found; if
        // no class declares the method, nothing happens.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, int.class);
                m.setAccessible(true);
                m.invoke(o, key);
                return;
            } catch (NoSuchMethodException ex) {
            }
        }
    }

    static Object get(Object o, String name) throws Exception {
        return field(o, name).get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o, value);
    }

    private static Field field(Object o, String name) throws NoSuchFieldException {
        // The loop has no test: it ends by returning the field, or by rethrowing once the class
        // with no superclass has been searched.
        for (Class c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ex) {
                if (c.getSuperclass() == null) {
                    throw ex;
                }
            }
        }
    }
}
