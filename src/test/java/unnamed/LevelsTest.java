/*
 * Starts the game, then switches to each level from 2 to 31 by a transition and runs it for 600
 * frames while standard error is captured, failing at the first level after which anything has
 * been written there.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.rennolix.efw.manager.Transition;

/**
 * Every played level loads in the running game and plays.
 */
public class LevelsTest {

    @Test
    public void everyLevelLoadsAndRuns600FramesWithoutAnError() {
        startGame();
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Autoflush makes each write show in errors.toString() at once; the buffer is never
        // cleared, so the first failing level is the one named.
        System.setErr(new PrintStream(errors, true));
        try {
            for (int level = 2; level <= 31; level++) {
                new Transition(this, "SETCURRENTLEVEL", String.valueOf(level)).execute();
                waitForLevel(level);
                frames(600);
                assertEquals("level " + level, "", errors.toString());
            }
        } finally {
            // Puts the real error stream back even when an assertion fails.
            System.setErr(err);
        }
    }
}
