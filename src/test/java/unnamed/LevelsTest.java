package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.rennolix.efw.manager.Transition;
import com.rennolix.karoshi.main.LevelScreen;

/**
 * Job 4: every played level loads in the running game and plays.
 */
public class LevelsTest {

    /** Runs frames of the current screen on this thread, as the game loop does. */
    static void frames(int n) {
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int i = 0; i < n; i++) {
            synchronized (GameDisplay.getInstance()) {
                LevelScreen.getInstance().update();
                LevelScreen.getInstance().paint(g);
            }
        }
    }

    @Test
    public void everyLevelLoadsAndRuns600FramesWithoutAnError() {
        startGame();
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors, true));
        try {
            for (int level = 2; level <= 31; level++) {
                new Transition(this, "SETCURRENTLEVEL", String.valueOf(level)).execute();
                waitForLevel(level);
                GameDisplay.getInstance().setPaused(true);
                frames(600);
                GameDisplay.getInstance().setPaused(false);
                assertEquals("level " + level, "", errors.toString());
            }
        } finally {
            System.setErr(err);
        }
    }
}
