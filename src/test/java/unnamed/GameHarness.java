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
 * through the emulated device's keys and touch screen. The game loop is stopped once the game is
 * up, and the tests run its frames themselves, so that a run takes the same frames every time.
 */
public class GameHarness {

    public interface Condition {
        boolean holds();
    }

    /**
     * The emulator is launched once per JVM, and later tests reuse the same running game and its
     * state.
     */
    private static boolean started;

    public static void startGame() {
        startGame("memory");
    }

    /** Starts the game once, with its record stores in memory or in files under user.home. */
    public static synchronized void startGame(String rms) {
        if (!started) {
            started = true;
            // --usesystemclassloader loads the game with the tests' class loader, so the
            // singletons the tests read are the game's own.
            org.microemu.app.Headless.main(new String[]{"--rms", rms, "--usesystemclassloader",
                    "com.rennolix.karoshi.main.DonBarko"});
        }
        waitFor("the level screen", new Condition() {
            public boolean holds() {
                return LevelScreen.getInstance() != null && GameDisplay.getInstance() != null;
            }
        });
        // Stopped on every call, so no loop frames run between the tests' own frames.
        GameDisplay.getInstance().stop();
    }

    /** Runs frames of the current screen as the game loop does: update, then paint. */
    public static void frames(int n) {
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int i = 0; i < n; i++) {
            // Holds the display's lock, as suspended() does, so a frame does not run in the middle
            // of a change made under that lock.
            synchronized (GameDisplay.getInstance()) {
                if (GameDisplay.getInstance().suspended) {
                    continue;
                }
                // While paused, frames paint but do not update. A suspended frame is skipped but
                // still counts toward n.
                if (!GameDisplay.getInstance().isPaused()) {
                    current().update();
                }
                current().paint(g);
            }
        }
    }

    static BaseScreen current() {
        return (BaseScreen) StateManager.getInstance().get(StateManager.getInstance().getCurrentName());
    }

    public static void waitFor(String what, Condition condition) {
        // Polls every 20 ms and fails after 20 seconds. A condition may run frames itself.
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
                // A level has finished loading once it is current, the display is not suspended
                // and the level menu is closed.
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

    /** Touches the screen at x, y and lets go; the events reach the game on its event thread. */
    public static void tap(int x, int y) {
        // Settling between press and release makes the game see the press before the release.
        input().pointerPressed(x, y);
        settle();
        input().pointerReleased(x, y);
        settle();
    }

    /** Waits until the game has handled the input events sent so far. */
    static void settle() {
        // The flag is an array so the Runnable can set it. The loop guards against spurious
        // wakeups.
        final boolean[] done = {false};
        javax.microedition.lcdui.Display.getDisplay(org.microemu.MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    done[0] = true;
                    done.notify();
                }
            }
        });
        synchronized (done) {
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static J2SEButton button(String name) {
        Vector buttons = DeviceFactory.getDevice().getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            J2SEButton button = (J2SEButton) buttons.elementAt(i);
            if (button.getName().equals(name)) {
                return button;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Holds the device's button with that name (UP, LEFT, SELECT, 5, ...) for n frames. */
    public static void hold(String name, int n) {
        input().buttonPressed(button(name), '\0');
        settle();
        frames(n);
        release(name);
    }

    /**
     * Lets go of the button and waits until the device has let go of it too: the emulated device
     * reports a release 50 ms late, or later on a loaded machine.
     */
    private static void release(String name) {
        final J2SEButton button = button(name);
        input().buttonReleased(button, '\0');
        waitFor("the device to let go of " + name, new Condition() {
            public boolean holds() {
                GameDisplay canvas = GameDisplay.getInstance();
                // GameCanvas keeps one bit per game action at 1 << action. RIGHT is action 5, so
                // its bit is 32.
                return (held(canvas) & (1 << canvas.getGameAction(button.getKeyCode()))) == 0;
            }
        });
        settle();
    }

    /** The game keys the device holds down now, which the canvas keeps to itself. */
    private static int held(GameDisplay canvas) {
        try {
            // A private field of the emulator's GameCanvas, read by name.
            java.lang.reflect.Field state = javax.microedition.lcdui.game.GameCanvas.class.getDeclaredField("actualKeyState");
            state.setAccessible(true);
            return state.getInt(canvas);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Walks the player, holding left or right, and jumps once on the way after jumpAt frames. */
    public static void jump(String direction, int jumpAt, int n) {
        input().buttonPressed(button(direction), '\0');
        settle();
        // The jump takes a frame of its own, so the walk runs n + 1 frames: "Jr:10:30" runs 31. If
        // jumpAt exceeds n, no frames follow the jump.
        frames(jumpAt);
        hold("UP", 1);
        frames(n - jumpAt);
        release(direction);
    }

    /**
     * Plays a script of comma-separated steps, counted in frames: R n / L n hold right / left,
     * U n holds jump, F n holds fire, W n waits, J r|l : a : n walks n frames and jumps after a,
     * T x : y taps the screen.
     */
    public static void play(String script) {
        // Steps may hold no spaces, because Integer.parseInt rejects " 20". An empty script or
        // step fails on substring(1).
        String[] steps = script.split(",");
        for (int i = 0; i < steps.length; i++) {
            String arg = steps[i].substring(1);
            String[] p = arg.split(":");
            switch (steps[i].charAt(0)) {
                case 'R':
                    hold("RIGHT", Integer.parseInt(arg));
                    break;
                case 'L':
                    hold("LEFT", Integer.parseInt(arg));
                    break;
                case 'U':
                    hold("UP", Integer.parseInt(arg));
                    break;
                case 'F':
                    hold("SELECT", Integer.parseInt(arg));
                    break;
                case 'W':
                    frames(Integer.parseInt(arg));
                    break;
                case 'J':
                    jump(p[0].equals("r") ? "RIGHT" : "LEFT", Integer.parseInt(p[1]), Integer.parseInt(p[2]));
                    break;
                case 'T':
                    tap(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
                    break;
                default:
                    throw new IllegalArgumentException(steps[i]);
            }
        }
    }

    /** Plays the last level to its end, which leads to the game-over screen. */
    public static void finishTheGame() {
        // Jumps straight to level 31. Walking right 20 frames and waiting 100 must then reach the
        // game-over screen.
        new com.rennolix.efw.manager.Transition(GameHarness.class, "SETCURRENTLEVEL", "31").execute();
        waitForLevel(31);
        play("R20,W100");
        assertTrue(current().getName().equals("gameoverscreen"));
    }

    /** Taps the middle of the named widget of the current screen and lets a frame run. */
    public static void tapWidget(String name) {
        Widget w = current().getWidget(name);
        // The widget's centre: an x of 44 and a width of 152 give 120.
        tap(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
        frames(1);
    }

    /** The addresses the game asked the phone to open; the phone opens none of them. */
    public static java.util.List platformRequests() {
        final java.util.List urls = new java.util.ArrayList();
        final org.microemu.MicroEmulator phone = org.microemu.MIDletBridge.getMicroEmulator();
        org.microemu.MIDletBridge.setMicroEmulator((org.microemu.MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(
                GameHarness.class.getClassLoader(), new Class[]{org.microemu.MicroEmulator.class},
                new java.lang.reflect.InvocationHandler() {
                    public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            urls.add(args[0]);
                            // FALSE tells the game it need not exit for the request. Every other
                            // call goes to the real emulator.
                            return Boolean.FALSE;
                        }
                        return m.invoke(phone, args);
                    }
                }));
        // The wrapper stays installed for the rest of the JVM, and each call wraps the one before
        // it.
        return urls;
    }

    /** The colour at x, y of the current screen as the game paints it now. */
    public static int pixel(int x, int y) {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        synchronized (GameDisplay.getInstance()) {
            current().paint(g);
        }
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops alpha, so opaque red 0xFFFF0000 reads as 0xFF0000.
        return rgb[0] & 0xFFFFFF;
    }
}
