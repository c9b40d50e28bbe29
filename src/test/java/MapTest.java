/*
 * Plays one new game in a single launch, with the methods run in name order so that each works on
 * the map, money and buildings that the one before left. It checks the generated terrain and
 * starting stock, cursor and view movement up to the map's edges, laying roads, building through
 * the dialog, and changing and demolishing through the building menu. It also checks that
 * demolishing takes back what a building added.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new map, the cursor, roads, buildings and the building menu, played in one launch. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTest {

    @BeforeClass
    public static void start() {
        Game.newGame(0, 0);
    }

    @Test
    public void a_newMap() {
        // Terrain codes run 0..14, so there is one counter per code.
        int[] count = new int[15];
        for (int x = 0; x <= 32; x++) {
            for (int y = 0; y <= 32; y++) {
                count[vars.map_terr[x][y]]++;
            }
        }
        assertTrue(count[1] > 0 && count[2] > 0);
        assertEquals(16, count[3]);
        // Each lake origin (x, y) has water one tile down and right, border 7 to its left and
        // border 5 two tiles right.
        for (int lake = 0; lake < 4; lake++) {
            int x = generation.water_x[lake], y = generation.water_y[lake];
            assertEquals(3, vars.map_terr[x + 1][y + 1]);
            assertEquals(7, vars.map_terr[x - 1][y]);
            assertEquals(5, vars.map_terr[x + 2][y + 1]);
        }
        for (int border = 4; border <= 11; border++) {
            assertTrue("border " + border, count[border] > 0);
        }
        assertEquals(600, vars.money);
        assertEquals(60, vars.eat);
        assertEquals(50, vars.wood);
        assertEquals(15, vars.stone);
    }

    @Test
    public void b_cursorAndView() {
        Game.hold(Game.RIGHT, "the cursor at 300", () -> vars.x_c >= 300);
        // Holding right moves the cursor 3 a frame from a multiple of 3. By 300 the view has
        // scrolled, keeping the cursor at most gw - 57 pixels into it.
        assertEquals(0, vars.x_c % 3);
        assertTrue(vars.movx_c > 0 && vars.x_c - vars.movx_c <= vars.gw - 60 + 3);
        Game.hold(-4, "the view at the right edge", () -> vars.x_c >= 1036 && vars.movx_c == 818 - (vars.gw - 240));
        // The cursor stops at 1038. x_b_c is 1038 / 32 = 32, one less than the index 33 that the
        // same tile has in map_terr.
        assertEquals(1038, vars.x_c);
        assertEquals(32, vars.x_b_c);
        Game.hold(Game.DOWN, "the view at the bottom edge", () -> vars.y_c >= 1036 && vars.movy_c == 737 - (vars.gh - 320));
        assertEquals(1038, vars.y_c);
        Game.hold(-1, "the view at the top", () -> vars.movy_c == 0 && vars.y_c <= 3);
        assertEquals(3, vars.y_c);
        Game.hold(Game.LEFT, "the view at the left", () -> vars.movx_c == 0 && vars.x_c <= 3);
        assertEquals(3, vars.x_c);

        assertEquals(1, vars.map_zoom & 1);
        Game.press(Game.HASH);
        Game.settle();
        assertEquals(0, vars.map_zoom & 1);
    }

    @Test
    public void c_road() {
        int[] t = Game.cursorOnGrass(0);
        Game.open(Game.SOFT_LEFT);
        assertEquals(-1, vars.build_dialog);
        // Row 1 of the build dialog lays a road costing 10 on the cursor's grass tile. The tile
        // gets terrain 13 while no road is beside it.
        Game.choose(1);
        Game.settle();
        assertEquals(0, vars.build_dialog);
        assertEquals(13, vars.map_terr[t[0]][t[1]]);
        assertEquals(590, vars.money);

        // A road beside it re-picks the first.
        vars.x_c += 32;
        Game.open(Game.SOFT_LEFT);
        Game.choose(1);
        Game.settle();
        assertEquals(12, vars.map_terr[t[0]][t[1]]);
        assertEquals(12, vars.map_terr[t[0] + 1][t[1]]);
        assertEquals(580, vars.money);

        // With less than 10 money nothing is laid.
        int[] u = Game.cursorOnGrass(0);
        // At 9 money the road row does nothing and the dialog stays open, so row 2 is used to
        // close it.
        vars.money = 9;
        Game.open(Game.SOFT_LEFT);
        Game.choose(1);
        Game.settle();
        assertEquals(0, vars.map_terr[u[0]][u[1]]);
        assertEquals(9, vars.money);
        Game.choose(2);
        Game.settle();
        assertEquals(0, vars.build_dialog);
        vars.money = 600;
    }

    @Test
    public void d_buildings() {
        Game.cursorOnGrass(0);
        Game.open(Game.SOFT_LEFT);
        Game.choose(0);
        Game.settle();
        assertEquals(-1, vars.menu_build);
        // The building type is clamped to 1..7: two lefts stop at 1 and eight rights stop at 7.
        Game.press(Game.LEFT, 2);
        Game.settle();
        assertEquals(1, vars.id_str);
        Game.press(Game.RIGHT, 8);
        Game.settle();
        assertEquals(7, vars.id_str);
        int view = vars.build_info_type & 1;
        // The right soft key flips the info view's low bit, and the left soft key closes the menu.
        Game.press(Game.SOFT_RIGHT);
        Game.settle();
        assertEquals(1 - view, vars.build_info_type & 1);
        Game.press(Game.SOFT_LEFT);
        Game.settle();
        assertEquals(0, vars.menu_build);

        // A sawmill beside a forest and a quarry beside a mountain get their bonus.
        int[] saw = Game.cursorOnGrass(1);
        Game.build(1);
        assertEquals(1, vars.map_struc[saw[0]][saw[1]]);
        assertEquals(100, vars.st_curr[saw[0]][saw[1]]);
        assertEquals(15 + 2, vars.wood_m);
        Game.cursorOnGrass(2);
        Game.build(4);
        assertEquals(8 + 2, vars.stone_m);
        // The sawmill and the quarry lower the money rate by 15 and 30, and each adds 2 to its own
        // rate for the forest or mountain beside it.
        assertEquals(-15 - 30, vars.money_m);
        Game.cursorOnGrass(0);
        Game.build(3);
        assertEquals(15, vars.people_max);
        assertEquals(1, vars.people_m);
        Game.cursorOnGrass(0);
        Game.build(6);
        assertEquals(15, vars.sklad_sum);
        // Money falls by 50, 70, 100 and 20 and wood by 5, 10, 15 and 6, in build order. Stone
        // drops by 12 in all.
        assertEquals(600 - 50 - 70 - 100 - 20, vars.money);
        assertEquals(50 - 5 - 10 - 15 - 6, vars.wood);
        assertEquals(15 - 12, vars.stone);

        // Short of stone, no market is built.
        int[] market = Game.cursorOnGrass(0);
        Game.build(5);
        assertEquals(0, vars.map_struc[market[0]][market[1]]);
        assertEquals(0, vars.sale);
        assertEquals(360, vars.money);
        Game.press(Game.SOFT_LEFT);
        Game.settle();
    }

    @Test
    public void e_buildingMenu() {
        int[] saw = cursorOn(1);
        int wood = vars.wood_m, money = vars.money_m;
        Game.open(Game.SOFT_LEFT);
        assertEquals(-1, vars.zd_menu);
        // Three ups reach the production row. Each left lowers production by 20 and stops at 20,
        // so the last two of six presses do nothing. The wood rate drops 3 per step, 12 in all,
        // and the money rate rises by as much.
        Game.press(Game.UP, 3);
        Game.press(Game.LEFT, 6);
        Game.settle();
        assertEquals(20, vars.st_curr[saw[0]][saw[1]]);
        assertEquals(wood - 4 * 3, vars.wood_m);
        assertEquals(money + 4 * 3, vars.money_m);
        Game.press(Game.RIGHT, 6);
        Game.settle();
        assertEquals(100, vars.st_curr[saw[0]][saw[1]]);
        assertEquals(wood, vars.wood_m);
        assertEquals(money, vars.money_m);

        Game.choose(1);
        Game.settle();
        assertEquals(0, vars.zd_menu);
        assertEquals(0, vars.map_struc[saw[0]][saw[1]]);
        // The forest bonus goes with it.
        assertEquals(wood - 15 - 2, vars.wood_m);
        assertEquals(money + 15, vars.money_m);

        int[] store = Game.cursorOnGrass(0);
        Game.build(6);
        assertEquals(30, vars.sklad_sum);
        Game.open(Game.SOFT_LEFT);
        // Row 2 leaves the menu without demolishing; row 1 then demolishes the second store.
        Game.choose(2);
        Game.settle();
        assertEquals(0, vars.zd_menu);
        assertEquals(6, vars.map_struc[store[0]][store[1]]);
        Game.open(Game.SOFT_LEFT);
        Game.choose(1);
        Game.settle();
        assertEquals(15, vars.sklad_sum);
    }

    @Test
    public void f_demolishingTakesOffWhatBuildingAdded() {
        int before = vars.ambar_sum;
        vars.wood = 50;
        Game.cursorOnGrass(0);
        Game.build(7);
        // A granary adds 20 room, and demolishing it takes exactly that back.
        assertEquals(before + 20, vars.ambar_sum);
        Game.open(Game.SOFT_LEFT);
        Game.choose(1);
        Game.settle();
        assertEquals(before, vars.ambar_sum);

        // Demolishing the house built in d_buildings takes people_max and people_m back to 0.
        cursorOn(3);
        Game.open(Game.SOFT_LEFT);
        Game.choose(1);
        Game.settle();
        assertEquals(0, vars.people_max);
        assertEquals(0, vars.people_m);
    }

    /** Puts the cursor on the first building of type id and returns its map index. */
    private static int[] cursorOn(int id) {
        // The loop reaches every tile the cursor can reach, 1..33, where tile n spans pixels (n -
        // 1) * 32 to n * 32 - 1. The cursor is put at the tile's centre.
        for (int x = 1; x <= 33; x++) {
            for (int y = 1; y <= 33; y++) {
                if (vars.map_struc[x][y] == id) {
                    vars.x_c = (x - 1) * 32 + 16;
                    vars.y_c = (y - 1) * 32 + 16;
                    Game.settle();
                    return new int[] {x, y};
                }
            }
        }
        throw new AssertionError("no building " + id);
    }

    @Test
    public void g_buildingOnTheLastTileTheCursorReaches() {
        vars.wood = 50;
        // Pixel 1038 falls in tile 33, since (33 - 1) * 32 = 1024 ≤ 1038 < 1056, which is the
        // map's last column and row.
        vars.x_c = 1038;
        vars.y_c = 1038;
        Game.build(6);
        assertEquals(6, vars.map_struc[33][33]);
        assertEquals(100, vars.st_curr[33][33]);
        // On a building, the left soft key opens its building menu instead of the build dialog.
        Game.open(Game.SOFT_LEFT);
        assertEquals(-1, vars.zd_menu);
    }
}
