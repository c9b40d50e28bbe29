import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Hours, days and the economy, and the game over, played in one launch. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EconomyTest {

    /**
     * The tests share one game and run in name order, a to c, each from the state the one before
     * left.
     */
    @BeforeClass
    public static void start() {
        Game.newGame(0, 0);
    }

    @Test
    public void a_hoursPeopleMoodAndLight() {
        Game.cursorOnGrass(0);
        Game.build(3);
        vars.hour = 0;
        // Index 0 is never read, since the loop checks hours 1 to 24.
        int[] light = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1, 1, 1};
        for (int hour = 1; hour <= 24; hour++) {
            Game.hourPasses();
            assertEquals(hour, vars.hour);
            // Odd hours bring people_m * 3, up to people_max.
            assertEquals(Math.min(15, 3 * ((hour + 1) / 2)), vars.people);
            assertEquals("light at " + hour, light[hour], M.c_l);
        }

        // Tax 2 and ration 1 move the mood by -4 + 2 on odd hours.
        Game.open(Game.SOFT_RIGHT);
        Game.choose(1);
        Game.press(Game.RIGHT, 2);
        Game.press(Game.DOWN);
        Game.press(Game.RIGHT);
        Game.press(Game.SOFT_RIGHT);
        vars.hour = 0;
        Game.hourPasses();
        assertEquals(98, vars.happy);
        // Hour 2 is even, so the mood holds at 98.
        Game.hourPasses();
        assertEquals(98, vars.happy);

        // Under 50 the people leave, five an odd hour; with nobody left the mood stays.
        vars.happy = 49;
        // Hour 3 is odd: 15 - 5 = 10 people, and the mood 49 - 4 + 2 = 47.
        Game.hourPasses();
        assertEquals(10, vars.people);
        assertEquals(47, vars.happy);
        vars.people = 3;
        // Hour 4 is even; hour 5 takes the last 3, and people stop at 0.
        Game.hourPasses();
        Game.hourPasses();
        assertEquals(0, vars.people);
        assertEquals(47, vars.happy);
    }

    @Test
    public void b_theEndOfADay() {
        int day = vars.day;
        // Hour 25 is odd: the people stay at 10.
        vars.people = 10;
        vars.people_m = 0;
        vars.happy = 100;
        vars.people_nalog[0] = 2;
        vars.people_nalog[1] = 1;
        vars.money = 100;
        vars.money_m = 5;
        vars.wood = 10;
        vars.wood_m = 10;
        vars.sklad_sum = 15;
        vars.stone = 3;
        vars.stone_m = 4;
        vars.eat = 30;
        vars.eat_m = 5;
        vars.ambar_sum = 100;
        vars.hour = 24;
        Game.hourPasses();
        assertEquals(day + 1, vars.day);
        assertEquals(0, vars.hour);
        // Tax 2 on 10 people plus money_m: 100 + 20 + 5 = 125.
        assertEquals(100 + 2 * 10 + 5, vars.money);
        // Wood 10 + 10 = 20 stops at the stores' room of 15; stone 3 + 4 = 7 stays under it.
        assertEquals(15, vars.wood);
        assertEquals(7, vars.stone);
        // Ration 1 takes 10 food for the 10 people.
        assertEquals(30 + 5 - 10, vars.eat);

        // Food is capped at the granaries' room, then the ration is taken; it stops at 0.
        vars.eat = 95;
        vars.hour = 24;
        Game.hourPasses();
        assertEquals(100 - 10, vars.eat);
        vars.eat = 4;
        vars.eat_m = 0;
        vars.hour = 24;
        // 4 - 10 would go below 0.
        Game.hourPasses();
        assertEquals(0, vars.eat);
    }

    @Test
    public void c_gameOver() {
        // The terrain is kept to show that the game over makes a new map.
        int[][] map = new int[33][];
        for (int x = 0; x <= 32; x++) {
            // Only the first 33 entries of each row are compared.
            map[x] = Arrays.copyOf(vars.map_terr[x], 33);
        }
        vars.people = 0;
        vars.money = 0;
        // No people and no money bring the game over.
        Game.waitFor("the game over", () -> vars.game_over == -1);
        Game.press(Game.FIRE);
        Game.settle();
        assertEquals(0, vars.game_over);
        assertEquals(600, vars.money);
        assertEquals(60, vars.eat);
        assertEquals(50, vars.wood);
        assertEquals(15, vars.stone);
        boolean same = true;
        for (int x = 0; x <= 32; x++) {
            same &= Arrays.equals(map[x], Arrays.copyOf(vars.map_terr[x], 33));
            // The house of the first test is gone, with what it and the rates gave.
            assertArrayEquals(new int[41], vars.map_struc[x]);
        }
        assertFalse(same);
        assertArrayEquals(new int[5], new int[] {vars.people_max, vars.people_m, vars.money_m, vars.sklad_sum, vars.ambar_sum});
    }
}
