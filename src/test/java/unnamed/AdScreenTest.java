/*
 * Drives the running game through finishing the last level, the game-over screen, the ad screen
 * and the submit-score screen, and back to the level-select menu. A local ad server on a free port
 * and a temporary SMS file are wired in through system properties before the game starts. Calls to
 * platformRequest are caught so that the ad's address can be checked.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.rennolix.efw.manager.ContentManager;
import com.rennolix.karoshi.main.LevelScreen;
import com.sun.net.httpserver.HttpServer;

/**
 * Game over, the ad screen with an ad from the ad server, and the score sent by SMS.
 */
public class AdScreenTest {

    @Test
    public void gameOverThenAnAdThenTheScoreBySmsThenTheMenu() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back.
        HttpServer server = adserver.AdServer.start(0, new File("stubs/ads").getAbsoluteFile());
        System.setProperty("ad.server", "http://localhost:" + server.getAddress().getPort());
        File sms = File.createTempFile("sms", ".txt");
        System.setProperty("sms.file", sms.getPath());
        List urls;
        try {
            startGame();
            // Installed before the ad is tapped, so the address it asks to open is recorded
            // instead.
            urls = platformRequests();
            // Saved so the next check can show that finishing the game clears the session data.
            SessionData.getInstance().save(new Setting("LevelStatus2", "2"));

            finishTheGame();
            assertNull("session data cleared", SessionData.getInstance().getValue("LevelStatus2"));
            // Opened with create set to false, so the store must already exist, and zero records
            // shows the cleared data was written out.
            RecordStore store = RecordStore.openRecordStore("settings", false);
            assertEquals("and saved", 0, store.getNumRecords());
            store.closeRecordStore();
            Label score = (Label) current().getWidget("scoreLabel");
            assertEquals("Score: 100", scoreText(score));

            tapWidget("continueButton");
            assertEquals("adScreen", current().getName());
            // Each poll runs a frame so the screen keeps updating while the ads load in the
            // background.
            waitFor("the ads", new Condition() {
                public boolean holds() {
                    frames(1);
                    return ContentManager.getInstance().getState() == ContentManager.READY;
                }
            });
            frames(2);
            tapWidget("adPanel");
            // Exactly one request, for the text ad's address, came from the tap.
            assertEquals("the text ad's address", "[http://localhost/puzzles]", urls.toString());
        } finally {
            // Stopped in finally so a failing check still frees the port; the SMS steps that
            // follow need no server.
            server.stop(0);
        }

        tapWidget("submitscorebutton");
        assertEquals("submitscorescreen", current().getName());
        assertEquals("Score: 100", scoreText((Label) current().getWidget("scorelabel")));
        final File sent = sms;
        // Sending runs in the background, so the test polls until something has been written.
        waitFor("the SMS", new Condition() {
            public boolean holds() {
                return sent.length() > 0;
            }
        });
        // The number written is the screen's fallback number, followed by a tab, the message and a
        // newline.
        assertEquals("5550100\tScore: 100\n", new String(Files.readAllBytes(sms.toPath())));

        tapWidget("mainmenubutton");
        frames(1);
        assertSame(LevelScreen.getInstance(), current());
        assertTrue(LevelScreen.getInstance().levelSelectMenu.isActive());
    }

    /** What a label shows, read back from its words. */
    static String scoreText(Label label) throws Exception {
        // Reads Label's private field text by reflection.
        java.lang.reflect.Field text = Label.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(label);
    }
}
