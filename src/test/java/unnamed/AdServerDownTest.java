/*
 * Runs the ad and score screens with the ad server unreachable and the SMS file unwritable. It
 * checks that content loading falls back to IDLE, that the score screen reports the failure, and
 * that the main menu still returns to the level-select menu.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

import com.rennolix.efw.manager.ContentManager;
import com.rennolix.karoshi.main.LevelScreen;

/**
 * The ad screen when things fail: no ad server, and an SMS that cannot be sent.
 */
public class AdServerDownTest {

    @Test
    public void theAdScreenWorksWithoutAdsAndAFailedSmsIsReported() throws Exception {
        // A free port is bound and then closed, so nothing listens there and connections to it are
        // refused.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("ad.server", "http://localhost:" + closed.getLocalPort());
        closed.close();
        // a folder cannot be written as a file, so every attempt to send fails
        System.setProperty("sms.file", Files.createTempDirectory("sms").toString());
        startGame();
        finishTheGame();
        tapWidget("continueButton");
        assertEquals("adScreen", current().getName());
        // IDLE, not READY, is taken as the sign that loading gave up.
        waitFor("the ad server to fail", new Condition() {
            public boolean holds() {
                frames(1);
                return ContentManager.getInstance().getState() == ContentManager.IDLE;
            }
        });
        frames(5);

        tapWidget("submitscorebutton");
        assertEquals("submitscorescreen", current().getName());
        final Label status = (Label) current().getWidget("statuslabel");
        // Compares the original key, not the shown text, so the check holds in any language.
        waitFor("the failure", new Condition() {
            public boolean holds() {
                return "scoreNotSent".equals(status.getOriginalText());
            }
        });

        tapWidget("mainmenubutton");
        frames(1);
        assertSame(LevelScreen.getInstance(), current());
        assertTrue(LevelScreen.getInstance().levelSelectMenu.isActive());
    }
}
