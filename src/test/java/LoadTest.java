/*
 * Writes a save file of tagged values and three 33 by 33 grids to the c: root, loads it through
 * the start screens, and checks that the game reads back every value and every grid cell.
 * Game.launch runs first because it creates the emulator's c: and e: directories that the file is
 * written into.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** "Загрузить игру" reads settle.save from the c: root back into the game. */
public class LoadTest {

    @Test
    public void loadGame() throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Each tag byte comes before its value. Tag 3 carries two bytes, x 40 and y 70. Money 123
        // is expected back as 1230. Tag 9's 1 before the 20 of tag 10 makes the money rate -20.
        o.write(new byte[] {1, 3, 2, 7, 3, 40, 70, 4, 123, 5, 45, 6, 30, 7, 12, 8, 9, 9, 1, 10, 20, 11, 0, 12, 25, 13, 17, 14, 10});
        for (int tag = 15; tag <= 17; tag++) {
            o.write(tag);
            for (int x = 0; x <= 32; x++) {
                for (int y = 0; y <= 32; y++) {
                    o.write(grid(tag, x, y));
                }
            }
        }
        o.write(new byte[] {18, 2, 19, 3, 20, 2, 21, 1, 22, 77, 23});
        Game.launch();
        try (FileOutputStream f = new FileOutputStream(new File(System.getProperty("user.home"), ".microemulator/filesystem/c:/settle.save"))) {
            f.write(o.toByteArray());
        }
        // These presses choose sound off, then the c: root, then the second main menu row, which
        // loads the game.
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitFor("the loaded game", () -> vars.game_init == 1);
        Game.settle();

        int[] got = {vars.day, vars.hour, vars.x_c, vars.y_c, vars.money, vars.eat, vars.wood, vars.stone, vars.people,
            vars.money_m, vars.eat_m, vars.wood_m, vars.stone_m, vars.sale, vars.sklad_sum, vars.ambar_sum, vars.people_max, vars.people_m, vars.happy};
        int[] want = {3, 7, 40, 70, 1230, 45, 30, 12, 9, -20, 25, 17, 10, 2, 45, 40, 15, 1, 77};
        for (int n = 0; n < want.length; n++) {
            assertEquals("value " + n, want[n], got[n]);
        }
        for (int x = 0; x <= 32; x++) {
            for (int y = 0; y <= 32; y++) {
                assertEquals(grid(15, x, y), vars.map_terr[x][y]);
                assertEquals(grid(16, x, y), vars.map_struc[x][y]);
                assertEquals(grid(17, x, y), vars.st_curr[x][y]);
            }
        }
    }

    private static int grid(int tag, int x, int y) {
        // Terrain cycles through 0..14, structures through 0..7 and production through 20..100.
        // For example, x 2, y 3 gives terrain (14 + 3) % 15 = 2, structure 5 and production 20 * 3
        // = 60.
        return tag == 15 ? (x * 7 + y) % 15 : tag == 16 ? (x + y) % 8 : 20 * (x % 5 + 1);
    }
}
