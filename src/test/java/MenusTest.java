/*
 * Plays one game with sound on, with the methods run in name order so that each starts from the
 * menus, money and buildings the one before left. It checks the music player, moving in and
 * closing the game menu, the statistics, tax and ration screens, buying and selling at a market
 * within money and storage room, and the settings for sound and the frame counter. The music
 * player is read from P's private static field by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game menu and the screens it opens, and the music, played in one launch with sound on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

    @BeforeClass
    public static void start() {
        Game.newGame(1, 0);
    }

    private static Player player() throws Exception {
        Field f = P.class.getDeclaredField("player");
        f.setAccessible(true);
        return (Player) f.get(null);
    }

    @Test
    public void a_music() throws Exception {
        // A tune has started once time_music falls within the last minute of the clock's int
        // value.
        Game.waitFor("a tune", () -> (int) System.currentTimeMillis() - vars.time_music < 60000);
        assertTrue(vars.m_n == 0 || vars.m_n == 1);
        assertEquals(Player.STARTED, player().getState());
        Game.hold(Game.RIGHT, "the cursor moving", () -> vars.x_c > 30);
        assertFalse(Game.ended());
    }

    @Test
    public void b_gameMenu() {
        Game.open(Game.SOFT_RIGHT);
        assertEquals(-1, vars.dop_menu);
        // The game menu's six rows stop at 5, and then two ups reach 3.
        Game.press(Game.DOWN, 7);
        Game.settle();
        assertEquals(5, vars.dop_menu_pos);
        Game.press(Game.UP, 2);
        Game.settle();
        assertEquals(3, vars.dop_menu_pos);
        // Row 5 closes the game menu.
        Game.choose(5);
        Game.settle();
        assertEquals(0, vars.dop_menu);
    }

    @Test
    public void c_statistics() {
        Game.open(Game.SOFT_RIGHT);
        Game.choose(0);
        Game.settle();
        // Row 0 opens statistics, which closes the game menu behind it, and fire closes
        // statistics.
        assertEquals(-1, vars.info_menu);
        assertEquals(0, vars.dop_menu);
        Game.press(Game.FIRE);
        Game.settle();
        assertEquals(0, vars.info_menu);
    }

    @Test
    public void d_population() {
        Game.open(Game.SOFT_RIGHT);
        Game.choose(1);
        Game.settle();
        assertEquals(-1, vars.people_menu);
        // Tax starts at 0 and stops at 4, so five rights and a left give 3; the ration row then
        // gets 2. Going left, the ration stops at 0 and the tax drops to 2.
        Game.press(Game.RIGHT, 5);
        Game.press(Game.LEFT);
        Game.press(Game.DOWN);
        Game.press(Game.RIGHT, 2);
        Game.settle();
        assertEquals(3, vars.people_nalog[0]);
        assertEquals(2, vars.people_nalog[1]);
        Game.press(Game.LEFT, 5);
        Game.press(Game.UP);
        Game.press(Game.LEFT);
        Game.settle();
        assertEquals(2, vars.people_nalog[0]);
        assertEquals(0, vars.people_nalog[1]);
        Game.press(Game.SOFT_RIGHT);
        Game.settle();
        assertEquals(0, vars.people_menu);
        assertEquals(0, vars.dop_menu);
    }

    @Test
    public void e_trade() {
        Game.open(Game.SOFT_RIGHT);
        Game.choose(2);
        Game.settle();
        // Without a market, row 2 leaves trade closed and the game menu open.
        assertEquals(0, vars.sale_menu);
        assertEquals(-1, vars.dop_menu);
        Game.choose(5);

        int[] market = Game.cursorOnGrass(0);
        Game.build(5);
        Game.cursorOnGrass(0);
        Game.build(7);
        Game.cursorOnGrass(0);
        Game.build(6);
        // The market sets sale to 1. The granary gives 20 food room, and the store gives 15 for
        // wood and stone.
        assertEquals(1, vars.sale);
        vars.money = 100;
        vars.eat = 10;
        vars.wood = 0;
        vars.stone = 0;

        Game.open(Game.SOFT_RIGHT);
        Game.choose(2);
        Game.settle();
        assertEquals(-1, vars.sale_menu);
        // Buying within capacity (20 food, 15 wood and stone) and money.
        Game.choose(0);
        Game.choose(0);
        Game.choose(0);
        Game.choose(1);
        Game.settle();
        // The third food buy adds nothing at the 20 cap. The money check counts two food buys at
        // 15 each and one wood buy at 20, taken from 115.
        assertEquals(20, vars.eat);
        assertEquals(10, vars.wood);
        assertEquals(115 - 2 * 15 - 20, vars.money);
        // 24 is one short of the 25 that a stone buy costs, so nothing changes; at 125 the buy
        // adds 10 stone.
        vars.money = 24;
        Game.choose(2);
        Game.settle();
        assertEquals(0, vars.stone);
        vars.money = 125;
        Game.choose(2);
        Game.settle();
        assertEquals(10, vars.stone);
        assertEquals(100, vars.money);
        // Selling what there is.
        Game.press(Game.RIGHT);
        Game.choose(0);
        Game.choose(1);
        Game.choose(2);
        Game.choose(2);
        Game.settle();
        assertEquals(10, vars.eat);
        assertEquals(0, vars.wood);
        assertEquals(0, vars.stone);
        assertEquals(100 + 10 + 15 + 20, vars.money);
        Game.choose(3);
        Game.settle();
        assertEquals(0, vars.sale_menu);

        // A market's production cannot be changed.
        vars.x_c = (market[0] - 1) * 32 + 16;
        vars.y_c = (market[1] - 1) * 32 + 16;
        Game.open(Game.SOFT_LEFT);
        Game.press(Game.UP, 3);
        // Left on the market's production row is ignored, and row 2 leaves the menu.
        Game.press(Game.LEFT);
        Game.choose(2);
        Game.settle();
        assertEquals(100, vars.st_curr[market[0]][market[1]]);
        assertEquals(0, vars.zd_menu);
    }

    @Test
    public void f_thePressThatOpensTradeBuysNothing() {
        vars.money = 600;
        vars.eat = 10;
        Game.open(Game.SOFT_RIGHT);
        Game.choose(2);
        Game.settle();
        assertEquals(-1, vars.sale_menu);
        assertEquals(615, vars.money);
        assertEquals(0, vars.eat);
        // Closed from the selling side's last row before, the menu now buys and stays open.
        Game.press(Game.FIRE);
        Game.settle();
        assertEquals(-1, vars.sale_menu);
        assertEquals(10, vars.eat);
        Game.press(Game.DOWN, 3);
        Game.press(Game.FIRE);
        Game.settle();
        // Row 3 closes trade.
        assertEquals(0, vars.sale_menu);
    }

    @Test
    public void g_settings() throws Exception {
        Game.open(Game.SOFT_RIGHT);
        Game.choose(3);
        Game.settle();
        assertEquals(-1, vars.settings_menu);
        Game.press(Game.LEFT);
        Game.settle();
        assertEquals(0, vars.settings[0]);
        // Turning sound off stops the music, leaving P's player null.
        assertNull(player());
        Game.press(Game.RIGHT);
        Game.press(Game.DOWN);
        Game.press(Game.LEFT);
        Game.settle();
        assertEquals(1, vars.settings[0]);
        assertEquals(0, vars.settings[1]);
        Game.press(Game.RIGHT);
        Game.press(Game.DOWN);
        Game.press(Game.RIGHT);
        Game.settle();
        assertEquals(1, vars.settings[1]);
        assertEquals(1, vars.settings[2]);
        // Turning on settings row 2 shows the frame counter, which then counts above 0.
        Game.waitFor("the fps", () -> M.fps > 0);
        Game.press(Game.LEFT);
        Game.press(Game.SOFT_RIGHT);
        Game.settle();
        assertEquals(0, vars.settings[2]);
        assertEquals(0, vars.settings_menu);
    }
}
