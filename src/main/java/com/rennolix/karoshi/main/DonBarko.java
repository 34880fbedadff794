package com.rennolix.karoshi.main;

import javax.microedition.lcdui.Display;

import com.rennolix.efw.manager.EMidlet;

import unnamed.Callback;
import unnamed.GameDisplay;
import unnamed.ImageCache;
import unnamed.LevelManager;
import unnamed.LevelProgress;
import unnamed.SoundManager;
import unnamed.StateManager;
import unnamed.SubmitScoreScreen;

/**
 * The game's midlet: it registers the 32 levels with the images and sounds each one loads, builds
 * the level screen and runs the display. It is the image listener that shows a level once its
 * images are loaded.
 */
public final class DonBarko extends EMidlet implements Callback {

    /**
     * Passed to the level-select screen, which does not read it.
     */
    public static final int DEMO_AVAILABLE_LEVELS = 32;

    static final String MUSIC = "/res/framework/sounds/menu.mid";

    /**
     * What the level-select screen draws.
     */
    static final String[] MENU_IMAGES = {"/res/framework/images/iconEnabled.png",
            "/res/framework/images/iconDisabled.png", "/res/framework/images/arrow-up.png",
            "/res/framework/images/arrow-down.png", "/res/game/images/objects/tileSet.png"};

    private static final String OBJECTS = "/res/game/images/objects/";

    private static final String[] OBJECT_IMAGES = {"tileSet", "tileSetBackGround", "stone", "stoneSpike",
            "heavyBox", "box", "bridgeTile", "holder", "balloon", "balloonHolder", "spikeDown", "chain", "roof",
            "swing", "chockFull", "chockUpLeft", "chockUpRight", "chockDownRight", "chockDownLeft", "jumper0",
            "jumper1", "jumper2", "jumper3", "buttonDisabled", "buttonEnabled", "electricBoxEnabled0",
            "electricBoxEnabled1", "electricBoxEnabled2", "electricBoxDisabled", "brick", "spikes0", "spikes1",
            "spikes2", "spikes3", "switchOff", "switchOn", "pendulum"};

    private GameDisplay display;

    private LevelScreen levelScreen;

    /**
     * -1 matches no level index, so the first level shown is never taken for a restart.
     */
    private int shownLevel = -1;

    protected final void startApp() {
        // startApp is called again on resume. A non-null display marks setup as done, so levels
        // are not registered twice.
        if (display != null) {
            return;
        }
        for (int i = 0; i < 32; i++) {
            LevelProgress level = new LevelProgress(String.valueOf(i), levelImages(i), new String[]{MUSIC});
            // The status is stored as a decimal string under LevelStatus0 to LevelStatus31. A
            // non-numeric value throws NumberFormatException.
            String status = getSettings().getValue("LevelStatus" + i);
            if (status != null) {
                level.setStatus(Integer.parseInt(status));
            }
            // the stored best score is read back, so a lower score saved later keeps it
            level.getBestScore();
            LevelManager.getInstance().addLevel(level);
        }
        for (int i = 0; i < MENU_IMAGES.length; i++) {
            ImageCache.getInstance().loadImage(MENU_IMAGES[i]);
        }
        ImageCache.getInstance().setListener(this);
        SoundManager.getInstance().preload(new String[]{MUSIC});
        StateManager.getInstance().put(new SubmitScoreScreen(), true);
        display = new GameDisplay();
        levelScreen = new LevelScreen(this);
        StateManager.getInstance().showScreen(levelScreen, true);
        // The display is made current before its loop starts.
        Display.getDisplay(this).setCurrent(display);
        display.start();
    }

    /**
     * The story levels 0 and 1 load their page; the others the player, the tiles and every object.
     */
    private static String[] levelImages(int level) {
        if (level < 2) {
            // Level 0 loads story1.jpg and level 1 loads story2.jpg.
            return new String[]{"/res/game/images/items/story" + (level + 1) + ".jpg"};
        }
        // 68 character frames, then the objects. With 37 object names that is 105 paths: anim0 to
        // anim67 at 0 to 67, and the objects at 68 to 104.
        String[] images = new String[68 + OBJECT_IMAGES.length];
        for (int i = 0; i < 68; i++) {
            images[i] = "/res/game/images/character/anim" + i + ".png";
        }
        for (int i = 0; i < OBJECT_IMAGES.length; i++) {
            images[68 + i] = OBJECTS + OBJECT_IMAGES[i] + ".png";
        }
        return images;
    }

    /**
     * The current level's images are in: the level is built and shown in place of the menu. A
     * restarted level keeps the points it had left, which loading resets.
     */
    public final void onComplete() {
        int index = LevelManager.getInstance().getCurrentLevel();
        LevelProgress level = LevelManager.getInstance().getLevel(index);
        // Read before loadLevel, which resets it.
        int score = level.getScore();
        // A restart is the same level shown again while the level select is not up. Picking a
        // level from the menu starts it fresh.
        boolean restart = index == shownLevel && !levelScreen.levelSelectMenu.isActive();
        // The menu is switched off before the level is built, so the level screen shows the level
        // rather than the menu.
        levelScreen.levelSelectMenu.setActive(false);
        levelScreen.loadLevel(index);
        if (restart) {
            level.setScore(score);
        }
        shownLevel = index;
        StateManager.getInstance().showScreen(levelScreen, true);
    }

    /**
     * The level select is the main menu; it gets its images back first, since levels drop them,
     * and the level behind it is set up afresh, so a finished game does not end again.
     */
    protected final void openMenu(String menu) {
        if (menu.equals(levelScreen.levelSelectMenu.getName())) {
            for (int i = 0; i < MENU_IMAGES.length; i++) {
                ImageCache.getInstance().loadImage(MENU_IMAGES[i]);
            }
            levelScreen.loadLevel(LevelManager.getInstance().getCurrentLevel());
            levelScreen.levelSelectMenu.setActive(true);
            StateManager.getInstance().showScreen(levelScreen, true);
        } else {
            super.openMenu(menu);
        }
    }

    public final void pauseGame(boolean paused) {
        display.setPaused(paused);
    }

    protected final void pauseApp() {
        pauseGame(true);
    }

    protected final void destroyApp(boolean unconditional) {
        // Only the display loop is stopped; pauseApp merely pauses it.
        display.stop();
    }
}
