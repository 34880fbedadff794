package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's canvas and loop: each frame updates and paints the current screen. Keys reach the
 * screens as the framework's codes: 201 to 212 for the keypad from 1 to # (5 is 205), 221 to 225
 * for up, down, left, right and fire, -201 and -202 for the left and right soft keys.
 */
public final class GameDisplay extends GameCanvas implements Runnable {

    /**
     * A frame is two physics steps of about 1/45 s.
     */
    private static final int FRAME_MILLIS = 45;

    /**
     * The key's position in this string gives the code: '1' at 0 is 201 and '#' at 11 is 212. MIDP
     * gives keypad keys their character codes.
     */
    private static final String KEYPAD = "123456789*0#";

    private static GameDisplay instance;

    private Thread loop;

    private boolean paused;

    boolean suspended;

    public GameDisplay() {
        super(false);
        setFullScreenMode(true);
        instance = this;
    }

    public static GameDisplay getInstance() {
        return instance;
    }

    public final GameCanvas getCanvas() {
        return this;
    }

    public final void start() {
        loop = new Thread(this);
        loop.start();
    }

    public final void stop() {
        // run loops only while loop is its own thread, so clearing it ends the loop after the
        // current frame.
        loop = null;
    }

    /**
     * A paused game keeps its picture but does not move until a key or a tap resumes it.
     */
    public final synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * A suspended display neither updates, paints nor takes input: its screen is being changed.
     * Suspending waits for the frame under way.
     */
    public final synchronized void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public final void run() {
        Graphics g = getGraphics();
        while (loop == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            // flushing waits for the event thread, which may be waiting for this lock
            if (frame(g)) {
                flushGraphics();
            }
            // This tops the frame up to 45 ms; a frame taking 30 ms sleeps 15. A frame that runs
            // over still sleeps 1 ms so other threads get a turn.
            long rest = FRAME_MILLIS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good.
                return;
            }
        }
    }

    /**
     * Synchronized like the input handlers, so no key or pointer event is handled in the middle of
     * a frame.
     */
    private synchronized boolean frame(Graphics g) {
        BaseScreen screen = currentScreen();
        if (suspended || screen == null) {
            return false;
        }
        if (!paused) {
            screen.update();
        }
        // Fetched again because update may have switched screens; the new screen is the one
        // painted.
        screen = currentScreen();
        // The clip is reset in case the previous frame's painting narrowed it.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        screen.paint(g);
        if (paused) {
            g.setColor(0xFFFFFF);
            TextWriter.getInstance().draw(g, Strings.get("paused"), 8, 8);
        }
        return true;
    }

    private static BaseScreen currentScreen() {
        Named named = StateManager.getInstance().get(StateManager.getInstance().getCurrentName());
        return named instanceof BaseScreen ? (BaseScreen) named : null;
    }

    /**
     * Maps a key code of the phone to the framework's code; 0 for a key the game does not use.
     */
    final int toGameKey(int keyCode) {
        int pad = KEYPAD.indexOf((char) keyCode);
        // Only positive codes are characters, so negative codes never count as keypad keys.
        if (keyCode > 0 && pad != -1) {
            return 201 + pad;
        }
        if (keyCode == -6 || keyCode == -7) {
            // -6 becomes -201 and -7 becomes -202.
            return -195 + keyCode;
        }
        // Any other key is mapped through its game action; keys without one give 0.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                return 221;
            case Canvas.DOWN:
                return 222;
            case Canvas.LEFT:
                return 223;
            case Canvas.RIGHT:
                return 224;
            case Canvas.FIRE:
                return 225;
        }
        return 0;
    }

    protected final synchronized void keyPressed(int keyCode) {
        if (suspended || currentScreen() == null) {
            return;
        }
        // A key pressed while paused only resumes the game and is not passed on.
        if (paused) {
            paused = false;
            return;
        }
        currentScreen().keyPressed(toGameKey(keyCode));
    }

    protected final synchronized void pointerPressed(int x, int y) {
        if (suspended || currentScreen() == null) {
            return;
        }
        if (paused) {
            paused = false;
            return;
        }
        currentScreen().pointerPressed(x, y);
    }

    protected final synchronized void pointerReleased(int x, int y) {
        // Releases and drags are dropped while paused, so the tap that resumed the game is not
        // delivered as a release.
        if (!suspended && !paused && currentScreen() != null) {
            currentScreen().pointerReleased(x, y);
        }
    }

    protected final synchronized void pointerDragged(int x, int y) {
        if (!suspended && !paused && currentScreen() != null) {
            currentScreen().pointerDragged(x, y);
        }
    }
}
