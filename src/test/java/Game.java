import java.io.File;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.EventDispatcher;

/**
 * Starts FW in MicroEmulator's headless mode inside this JVM and plays it through the keys, as
 * the host delivers them. Each test class gets its own JVM, so one launch per class.
 */
class Game {

    /**
     * Number keys use their character codes, as Canvas does: 50 is '2', 53 '5', 48 '0', 35 '#'.
     */
    static final int UP = 50, LEFT = 52, FIRE = 53, RIGHT = 54, DOWN = 56, ZERO = 48, HASH = 35;
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** The game thread, and the lock that it takes at the end of each frame in serviceRepaints. */
    static Thread thread;
    static Object frameEnd;

    /** Starts the game and waits past the loading screen's setup. */
    static void launch() {
        // The c: and e: roots must exist as directories before the emulator starts.
        File fs = new File(System.getProperty("user.home"), ".microemulator/filesystem");
        new File(fs, "c:").mkdirs();
        new File(fs, "e:").mkdirs();
        // With the system class loader, the game's classes are the ones whose statics this test
        // reads.
        Headless.main(new String[] {"--usesystemclassloader", "FW"});
        // M.R makes M.RNG first, so the game thread is in M.R from then on.
        waitFor("the game thread", () -> M.T != null && M.RNG != null);
        // Any thread with M.R on its stack is the game thread.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().equals("M") && frame.getMethodName().equals("R")) {
                    thread = t.getKey();
                }
            }
        }
        try {
            // Private MicroEmulator fields give the lock object that serviceRepaints takes.
            Field dispatcher = Display.class.getDeclaredField("eventDispatcher");
            Field lock = EventDispatcher.class.getDeclaredField("serviceRepaintsLock");
            dispatcher.setAccessible(true);
            lock.setAccessible(true);
            frameEnd = lock.get(dispatcher.get(Display.getDisplay(FW.fw)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor("the loading screen", () -> vars.gw > 0);
    }

    /** Launches, answers the sound question and the root, starts a new game and stops the clock. */
    static void newGame(int sound, int root) {
        launch();
        press(sound == 1 ? DOWN : UP);
        press(FIRE);
        press(root == 1 ? DOWN : UP);
        press(FIRE);
        press(FIRE);
        waitFor("the map", () -> vars.game_init == 1);
        // A clock far ahead stops hours passing until hourPasses moves it back; vars.time is an
        // int, so the time is cut to an int the same way.
        vars.time = (int) System.currentTimeMillis() + 1000000000;
        settle();
    }

    /**
     * Runs the key events while the game thread waits at the end of a frame, so that no frame is
     * between reading the keys and clearing KC, which would lose the key.
     */
    static void between(Runnable keys) {
        // The lock is taken first, so the game thread blocks on it at the end of its frame and
        // stays there until the keys have run.
        synchronized (frameEnd) {
            waitFor("the end of a frame", () -> {
                LockInfo lock = ManagementFactory.getThreadMXBean().getThreadInfo(thread.getId()).getLockInfo();
                return lock != null && lock.getIdentityHashCode() == System.identityHashCode(frameEnd);
            });
            keys.run();
        }
    }

    /** Taps a key between two frames: only the next frame reads it, as a press (key1). */
    static void press(int key) {
        between(() -> {
            M.T.keyPressed(key);
            M.T.keyReleased(key);
        });
        // KC back at 0 shows that a frame has read the key.
        waitFor("key " + key + " read", () -> M.KC == 0);
    }

    /** Holds a soft key until a frame has read it, which opens a menu from the map. */
    static void open(int key) {
        between(() -> M.T.keyPressed(key));
        waitFor("key " + key + " read", () -> M.KC == 0);
        M.T.keyReleased(key);
        settle();
    }

    static void press(int key, int times) {
        for (int n = 0; n < times; n++) {
            press(key);
        }
    }

    /** Moves a menu's frame to the top, then down to the row, and selects it. */
    static void choose(int row) {
        // Six presses up reach row 0 from any row up to 6.
        press(UP, 6);
        press(DOWN, row);
        press(FIRE);
    }

    /** Returns once the game has finished the frames of the keys pressed before. */
    static void settle() {
        // Each tap waits for a frame to read it, so by the second tap the frame that read earlier
        // keys has finished.
        press(49, 2);
    }

    /** Holds a key until the condition holds, and a few frames more. */
    static void hold(int key, String what, BooleanSupplier until) {
        M.T.keyPressed(key);
        try {
            waitFor(what, until);
            // A few frames more after the condition holds.
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            M.T.keyReleased(key);
        }
        settle();
    }

    /**
     * Puts the cursor on the first empty grass tile (map index, inside the map's edge) beside the
     * given terrain, or with grass on all four sides for 0, and returns its index.
     */
    static int[] cursorOnGrass(int beside) {
        // 2 to 31 keeps all four neighbours inside the 33 by 33 map.
        for (int x = 2; x <= 31; x++) {
            for (int y = 2; y <= 31; y++) {
                int[] n = {vars.map_terr[x - 1][y], vars.map_terr[x + 1][y], vars.map_terr[x][y - 1], vars.map_terr[x][y + 1]};
                boolean match = beside == 0 ? (n[0] | n[1] | n[2] | n[3]) == 0 : n[0] == beside || n[1] == beside || n[2] == beside || n[3] == beside;
                if (vars.map_terr[x][y] == 0 && vars.map_struc[x][y] == 0 && match) {
                    // Map index x is screen tile x - 1, and the cursor goes to the tile's centre:
                    // x = 2 gives 48.
                    vars.x_c = (x - 1) * 32 + 16;
                    vars.y_c = (y - 1) * 32 + 16;
                    settle();
                    return new int[] {x, y};
                }
            }
        }
        throw new AssertionError("no grass tile beside " + beside);
    }

    /** Builds building type id (1..7) on the cursor's tile through the build dialog. */
    static void build(int id) {
        open(SOFT_LEFT);
        choose(0);
        // Seven presses left reach type 1 from any type, since the id stops at 1 and 7.
        press(LEFT, 7);
        press(RIGHT, id - 1);
        press(ZERO);
        settle();
    }

    /** Makes one hour pass by moving the clock back. */
    static void hourPasses() {
        // 6000 ms in the past is enough for one hour to be counted.
        int back = (int) System.currentTimeMillis() - 6000;
        vars.time = back;
        // The game sets the clock after it has counted the hour.
        waitFor("an hour", () -> vars.time != back);
        vars.time = (int) System.currentTimeMillis() + 1000000000;
        settle();
    }

    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != FW.fw;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Each wait fails after 60 s, polling every 2 ms.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
