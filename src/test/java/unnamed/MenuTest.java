/*
 * Drives the level-select menu through the harness. Taps near the top and bottom of the screen
 * scroll the buttons one row at a time until the first or last button reaches its limit. A tap on
 * a locked button starts nothing. DOWN and SELECT then move the selection and start the chosen
 * level.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import org.junit.Test;

import com.rennolix.karoshi.main.LevelScreen;

/**
 * The level-select list scrolls with its arrows, locked levels cannot be chosen, and the
 * keys move the selection and choose.
 */
public class MenuTest {

    @Test
    public void theListScrollsLockedLevelsStayShutAndKeysChoose() {
        startGame();
        BaseScreen menu = LevelScreen.getInstance().levelSelectMenu;
        Widget first = menu.getWidget("but0");
        Widget second = menu.getWidget("but1");
        Widget last = menu.getWidget("but29");
        int top = first.getY();
        // One scroll tap moves the list by this row spacing.
        int step = second.getY() - top;
        // a drag on the menu finds no player to move
        GameDisplay.getInstance().pointerDragged(30, 50);

        tap(120, 70);
        assertEquals("nothing above the first", top, first.getY());
        tap(120, 250);
        assertEquals(top - step, first.getY());
        tap(120, 70);
        assertEquals(top, first.getY());
        for (int i = 0; i < 40; i++) {
            tap(120, 250);
        }
        // More taps than there are rows must leave the last button's bottom edge within one row of
        // y 240.
        assertEquals("the last one stops at the bottom", 240, last.getY() + last.getHeight(), step);
        for (int i = 0; i < 40; i++) {
            tap(120, 70);
        }
        assertEquals(top, first.getY());

        tap(second.getX() + 10, second.getY() + 10);
        frames(5);
        assertTrue("a locked level is not started", menu.isActive());
        assertEquals(0, LevelManager.getInstance().getCurrentLevel());

        hold("DOWN", 1);
        assertTrue(((TextWidget) first).isSelected());
        hold("DOWN", 1);
        // The second DOWN keeps but0 selected because the buttons after it are locked.
        assertTrue("locked levels are skipped", ((TextWidget) first).isSelected());
        hold("SELECT", 1);
        // SELECT on but0 loads level 0.
        waitForLevel(0);
    }
}
