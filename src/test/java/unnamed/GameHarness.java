package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import com.rennolix.karoshi.main.LevelScreen;

/**
 * Starts the game's midlet in MicroEmulator's headless runner, as the phone does, and drives it
 * through the emulated device's keys and touch screen.
 */
public class GameHarness {

    public interface Condition {
        boolean holds();
    }

    private static boolean started;

    public static synchronized void startGame() {
        if (!started) {
            started = true;
            org.microemu.app.Headless.main(new String[]{"--usesystemclassloader",
                    "com.rennolix.karoshi.main.DonBarko"});
        }
        waitFor("the level screen", new Condition() {
            public boolean holds() {
                return LevelScreen.getInstance() != null && GameDisplay.getInstance() != null;
            }
        });
    }

    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until a level change has finished loading. */
    public static void waitForLevel(final int level) {
        waitFor("level " + level, new Condition() {
            public boolean holds() {
                return LevelManager.getInstance().getCurrentLevel() == level && !suspended()
                        && !LevelScreen.getInstance().levelSelectMenu.isActive();
            }
        });
    }

    static boolean suspended() {
        synchronized (GameDisplay.getInstance()) {
            return GameDisplay.getInstance().suspended;
        }
    }

    private static J2SEInputMethod input() {
        return (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
    }

    public static void tap(int x, int y) {
        input().pointerPressed(x, y);
        sleep(60);
        input().pointerReleased(x, y);
        sleep(60);
    }

    /** Holds the device's button with that name (UP, LEFT, SELECT, 5, ...) for a while. */
    public static void hold(String name, long millis) {
        Vector buttons = DeviceFactory.getDevice().getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            J2SEButton button = (J2SEButton) buttons.elementAt(i);
            if (button.getName().equals(name)) {
                input().buttonPressed(button, '\0');
                sleep(millis);
                input().buttonReleased(button, '\0');
                sleep(60);
                return;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The colour at x, y of the current screen as the game paints it now. */
    public static int pixel(int x, int y) {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        synchronized (GameDisplay.getInstance()) {
            ((BaseScreen) StateManager.getInstance().get(StateManager.getInstance().getCurrentName())).paint(g);
        }
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
