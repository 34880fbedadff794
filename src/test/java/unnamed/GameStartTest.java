package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import org.junit.Test;

import com.rennolix.karoshi.main.LevelScreen;

/**
 * The menu with its music, the story screens and the first level.
 */
public class GameStartTest {

    @Test
    public void startShowsTheMenuThenTheStoryThenTheFirstLevel() {
        startGame();
        final LevelScreen game = LevelScreen.getInstance();
        // startGame reuses a running game, so this expects earlier tests in the JVM to have left
        // the level menu open.
        assertTrue(game.levelSelectMenu.isActive());
        waitFor("menu music", new Condition() {
            public boolean holds() {
                frames(1);
                return SoundManager.getInstance().isPlaying();
            }
        });
        assertTrue(SoundManager.getPlayers(SoundManager.getInstance()).containsKey("/res/framework/sounds/menu.mid"));

        // one button per played level; only the first is enabled on a fresh phone
        TextWidget first = null;
        int buttons = 0;
        for (int i = 0; i < game.levelSelectMenu.widgets.size(); i++) {
            Object w = game.levelSelectMenu.widgets.elementAt(i);
            if (w instanceof TextWidget) {
                TextWidget button = (TextWidget) w;
                // Buttons are named but0 to but29 in list order.
                assertEquals("but" + buttons, button.getName());
                assertEquals(buttons == 0, button.enabled);
                first = buttons == 0 ? button : first;
                buttons++;
            }
        }
        assertEquals(30, buttons);
        // a locked button is not drawn: the list background shows where it would be
        tap(first.getX() + first.getWidth() / 2, first.getY() + first.getHeight() / 2);
        waitForLevel(0);
        assertTrue("story 1", near(0x402060, pixel(120, 160)));
        // the story page has no player for a drag to move
        GameDisplay.getInstance().pointerDragged(30, 50);

        tap(120, 160);
        waitForLevel(1);
        assertTrue("story 2", near(0x206040, pixel(120, 160)));

        tap(120, 160);
        waitForLevel(2);
        assertEquals("tiles", 0x806040, pixel(60, 305));
        final Player player = game.player;
        frames(20);
        assertTrue("on the floor", onFloor(player));
        Vec2 at = player.getPositionCopy();
        assertEquals("player drawn", 0x3060E0, pixel(at.x, at.y));

        hold("UP", 8);
        // y grows downward, so this needs a rise of more than 30 in 8 frames.
        assertTrue("jumped", player.getPositionCopy().y < at.y - 30);
        frames(40);
        assertTrue("landed", onFloor(player));

        // walk right until the spikes are in view
        hold("RIGHT", 55);
        Vec2 walked = player.getPositionCopy();
        assertTrue("walked right " + at.x + " -> " + walked.x, walked.x >= 340 && Player.canMove);
        // The spikes sit at 448, 256 in the level, and cameraX shifts that point onto the screen.
        assertEquals("spikes drawn", 0xFF0000, pixel(448 + 4 + cameraX(walked.x), 256 + 16));
    }

    /** The story pages are JPEG, so their colours come back a little off. */
    private static boolean near(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red, each within 4.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 4) {
                return false;
            }
        }
        return true;
    }

    private static boolean onFloor(Player player) {
        // y plus 20 must be within 1 of 288, so y is 267 to 269.
        return Math.abs(player.getPositionCopy().y + 20 - 288) <= 1;
    }

    private static int cameraX(int playerX) {
        // 120 - playerX, clamped to -480..0. A player at x 360 gives -240.
        return Math.max(Math.min(120 - playerX, 0), -480);
    }
}
