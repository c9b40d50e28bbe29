/*
 * Starts a game on the e: root, builds a sawmill and a farm, then saves and exits through the game
 * menu. It checks the file byte by byte against the game's variables.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** "Сохранить и выйти" on the e: root. */
public class SaveTest {

    @Test
    public void saveAndExit() throws Exception {
        Game.newGame(0, 1);
        Game.cursorOnGrass(0);
        Game.build(1);
        int[] farm = Game.cursorOnGrass(0);
        Game.build(2);
        vars.hour = 9;
        File save = new File(System.getProperty("user.home"), ".microemulator/filesystem/e:/settle.save");
        save.delete();

        Game.open(Game.SOFT_RIGHT);
        Game.choose(4);
        Game.waitFor("the end of the MIDlet", Game::ended);
        byte[] b = Files.readAllBytes(save.toPath());
        // Each grid is a tag byte plus 33 * 33 = 1089 cells. So 29 head bytes, three grids and an
        // 11-byte tail make 3300 bytes.
        assertEquals(29 + 3 * 1090 + 11, b.length);
        // Money in tens; the rates' signs: money -35 as 1 and 35, food +25 as 0 and 25.
        int[] head = {1, 0, 2, 9, 3, vars.x_c & 255, vars.y_c & 255, 4, (600 - 50 - 60) / 10, 5, 60, 6, 50 - 5 - 8, 7, 15, 8, 0,
            9, 1, 10, 35, 11, 0, 12, 25, 13, 15, 14, 0, 15};
        for (int n = 0; n < head.length; n++) {
            assertEquals("byte " + n, head[n], b[n] & 255);
        }
        for (int x = 0; x <= 32; x++) {
            for (int y = 0; y <= 32; y++) {
                // The first grid's cells start after the 30 bytes up to and including tag 15, laid
                // out column by column, so (x, y) sits at 30 + x * 33 + y.
                int at = 30 + x * 33 + y;
                assertEquals(vars.map_terr[x][y], b[at]);
                assertEquals(vars.map_struc[x][y], b[at + 1090]);
                assertEquals(vars.st_curr[x][y], b[at + 2180] & 255);
            }
        }
        // The last byte before each later grid's cells is its tag, 16 and then 17.
        assertEquals(16, b[30 + 1089]);
        assertEquals(17, b[30 + 2179]);
        assertEquals(2, b[30 + farm[0] * 33 + farm[1] + 1090]);
        byte[] tail = {18, 0, 19, 0, 20, 0, 21, 0, 22, 100, 23};
        assertArrayEquals(tail, Arrays.copyOfRange(b, b.length - 11, b.length));
    }
}
