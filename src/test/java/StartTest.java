import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The start screens, the about screen and the exit, played in one launch. */
public class StartTest {

    @Test
    public void startScreensAboutAndExit() {
        // launch alone leaves the sound question on screen, and money is set before any game.
        Game.launch();
        assertEquals(600, vars.money);

        // The sound question: 8 picks "Да", 2 "Нет", 5 accepts.
        Game.press(Game.DOWN);
        Game.press(Game.UP);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitFor("the directory choice", () -> menu.sound_accept == 1);
        assertEquals(1, vars.settings[0]);

        // The directory choice: 8 picks e:/.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitFor("the main menu", () -> menu.rs_accept == 1);
        assertEquals(1, vars.dir_rs);

        // The main menu moves with 2 and 8 within its four rows.
        Game.press(Game.DOWN, 5);
        // Five presses stop at row 3, then five up at row 0.
        Game.settle();
        assertEquals(3, menu.menu_pos);
        Game.press(Game.UP, 5);
        Game.settle();
        assertEquals(0, menu.menu_pos);

        // "Загрузить игру" with no save leaves the menu working.
        new File(System.getProperty("user.home"), ".microemulator/filesystem/e:/settle.save").delete();
        // With no save, row 1 opens nothing and up still moves the menu.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.press(Game.UP);
        Game.settle();
        assertEquals(0, menu.menu_pos);
        assertEquals(0, vars.game_init);

        // "Об игре" holds the menu until 5 goes back to it.
        Game.press(Game.DOWN, 2);
        Game.press(Game.FIRE);
        // While the about screen shows, down leaves menu_pos at 2.
        Game.press(Game.DOWN);
        Game.settle();
        assertEquals(2, menu.menu_pos);
        Game.press(Game.FIRE);
        Game.press(Game.DOWN);
        Game.settle();
        assertEquals(3, menu.menu_pos);
        assertEquals(0, vars.game_init);

        // "Выход" ends the MIDlet.
        assertFalse(Game.ended());
        // Row 3 is "Выход".
        Game.press(Game.FIRE);
        Game.waitFor("the end of the MIDlet", Game::ended);
        assertTrue(Game.ended());
    }
}
