package com.dortavex.scrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameScreen;
import unnamed.MovingSprite;

/** Runs the game in MicroEmulator's headless host, in this JVM (one JVM a test class). */
public final class Emulator {

    public static final String JAD = "ballinhole.jad";

    private Emulator() {
    }

    /**
     * Starts BallInHoleMidlet as the host does, and waits for its main menu; extra host
     * arguments go before the MIDlet class.
     */
    public static BallInHoleMidlet start(String jad, String... hostArgs) throws Exception {
        // Record stores live in memory, so every test class starts as a first run. The system
        // class loader lets tests reach the game's classes and statics.
        List<String> args = new ArrayList<>(Arrays.asList("--rms", "memory", "--appclassloader", "system"));
        args.addAll(Arrays.asList(hostArgs));
        args.addAll(Arrays.asList(BallInHoleMidlet.class.getName(), "--propertiesjad", jad));
        // Runs the host in this JVM. The menu is waited for, since the call can return before it
        // shows.
        Headless.main(args.toArray(new String[0]));
        waitFor("the main menu", () -> current() instanceof MenuCanvas);
        // The instance the MIDlet stored for itself, not one made here.
        return BallInHoleMidlet.midlet;
    }

    /** The shipped JAD with one property's value replaced. */
    public static String jadWith(String key, String value) throws Exception {
        File jad = File.createTempFile("ballinhole", ".jad");
        jad.deleteOnExit();
        // The JAD path is relative to the working directory.
        String text = new String(Files.readAllBytes(new File(JAD).toPath()), "UTF-8");
        // (?m) makes ^ and $ match at each line, so only the key's own line is replaced. The key
        // is read as a regex and the value as a replacement, so neither may hold special
        // characters.
        Files.write(jad.toPath(), text.replaceAll("(?m)^" + key + ":.*$", key + ": " + value).getBytes("UTF-8"));
        return jad.getPath();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(BallInHoleMidlet.midlet).getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Presses each key, as the device's keypad does, and waits until the game has handled it. */
    public static void keys(int... keyCodes) throws Exception {
        for (int keyCode : keyCodes) {
            // All presses are queued before one settle, so no frame is painted between them.
            display().keyPressed(keyCode);
        }
        settle();
    }

    public static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        settle();
    }

    /** Waits until the event thread has handled every event queued so far. */
    public static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the countdown marks them all
        // handled.
        display().getDisplay().callSerially(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread is stuck");
        }
    }

    /** Paints the current screen n times, as the display does on repaint. */
    public static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            display().repaint();
            // serviceRepaints forces the requested paint to happen now, not later.
            display().serviceRepaints();
        }
        settle();
    }

    /** From the main menu: Start, past the instructions on the first run, to the level selector. */
    public static GameScreen openSelector() throws Exception {
        // Fire on the first item, Start.
        keys(-5);
        waitFor("the game screen", () -> current() == GameScreen.instance);
        // The right soft key leaves the instructions that a first run shows.
        keys(-7);
        return GameScreen.instance;
    }

    /** At the level selector just opened: picks level n (1-based, unlocked) and loads it. */
    public static void openLevel(int n) throws Exception {
        for (int i = 1; i < n; i++) {
            // Each right press moves the selection one level on.
            keys(-4);
        }
        keys(-5);
        rest();
    }

    /** Presses each move (U, D, L, R), painting until the player and the balls are at rest. */
    public static void play(String moves) throws Exception {
        for (char move : moves.toCharArray()) {
            // U gives -1, D -2, L -3 and R -4.
            keys(-1 - "UDLR".indexOf(move));
            rest();
        }
    }

    /** Paints until the player and the balls are at rest. */
    public static void rest() throws Exception {
        // At rest means four painted frames in a row with nothing stepping. The 300-frame cap ends
        // a board that never settles without failing.
        for (int calm = 0, n = 0; calm < 4 && n < 300; n++) {
            frames(1);
            calm = moving() ? 0 : calm + 1;
        }
    }

    private static boolean moving() throws Exception {
        // Null slots are empty and count as still.
        Object[] sprites = (Object[]) get(GameScreen.instance, "balls");
        Object player = get(GameScreen.instance, "player");
        boolean moving = player != null && ((MovingSprite) player).isStepping();
        for (Object ball : sprites) {
            moving |= ball != null && ((MovingSprite) ball).isStepping();
        }
        return moving;
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Reads a field, private or inherited, of the game's own objects. */
    public static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        // A Class target reads a static field of that class.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Walks up the superclasses and rethrows once none is left.
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }
}
