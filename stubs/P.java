import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Stand-in for the music player of the game's original compiler runtime library, written from its
 * callers over javax.microedition.media. Each a returns -1 on success and 0 on failure.
 */
public class P {

    private static Player player;

    /** Stops and drops the current player, if there is one. */
    public static void b() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    /** Makes a player of the given content type from a resource. */
    public static int a(String resource, String type) {
        try {
            player = Manager.createPlayer(P.class.getResourceAsStream(resource), type);
            player.realize();
            return -1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Sets the loop count of the current player. */
    public static int a(int count) {
        try {
            player.setLoopCount(count);
            return -1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Starts the current player. */
    public static int a() {
        try {
            player.start();
            return -1;
        } catch (Exception e) {
            return 0;
        }
    }
}
