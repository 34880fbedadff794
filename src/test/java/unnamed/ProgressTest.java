package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

import com.rennolix.karoshi.main.LevelScreen;

/**
 * Progress is kept on the phone. The game runs twice, in two processes sharing their
 * record stores: the first plays through the story into level 2 and completes it, the second
 * reads what the first saved.
 */
public class ProgressTest {

    /** One run of the game: "play" or "check". */
    public static void main(String[] args) {
        // Both runs are started with "file", and run() gives both the same user.home, so the
        // second run reads the record stores the first one wrote.
        startGame("file");
        frames(1);
        LevelScreen game = LevelScreen.getInstance();
        // Element 2 of the menu's widgets is the first level button.
        TextWidget first = (TextWidget) game.levelSelectMenu.widgets.elementAt(2);
        tap(first.getX() + 4, first.getY() + 4);
        // Levels 0 and 1 are story pages, and a tap at the screen centre moves on from each.
        waitForLevel(0);
        tap(120, 160);
        waitForLevel(1);
        tap(120, 160);
        waitForLevel(2);
        if (args[0].equals("play")) {
            // This is the DEATHS script for level 2: the player dies and the level completes with
            // its 100 points.
            play("R90,W80");
            tap(120, 160);
            waitForLevel(3);
        } else {
            // level 2 again, with a restart: its 90 points do not replace the best score
            tap(20, 310);
            waitForLevel(2);
            play("R90,W80");
            tap(120, 160);
            waitForLevel(3);
            // The enabled buttons are printed before the level lines, and the startsWith assertion
            // depends on that order.
            for (int i = 0; i < game.levelSelectMenu.widgets.size(); i++) {
                Widget w = (Widget) game.levelSelectMenu.widgets.elementAt(i);
                if (w instanceof TextWidget && w.enabled) {
                    System.out.println("PROGRESS enabled " + w.getName());
                }
            }
            for (int i = 0; i < 4; i++) {
                LevelProgress level = LevelManager.getInstance().getLevel(i);
                System.out.println("PROGRESS level " + i + " " + level.getStatus() + " " + level.getBestScore());
            }
        }
        // run() needs this line as the last output to count the run as finished; a run that fails
        // earlier shows its whole output in the failure message.
        System.out.println("PROGRESS done");
        // Ends the child process here, so that run()'s waitFor returns.
        System.exit(0);
    }

    private static String run(File home, String action) throws Exception {
        // The same JVM and classpath are used, with stderr merged into stdout so that a crash
        // shows up in the collected output.
        Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true",
                "-Duser.home=" + home, ProgressTest.class.getName(), action).redirectErrorStream(true).start();
        StringBuffer out = new StringBuffer();
        StringBuffer all = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()));
        for (String line; (line = in.readLine()) != null;) {
            all.append(line).append('\n');
            if (line.startsWith("PROGRESS ")) {
                // 9 is the length of "PROGRESS ", so "PROGRESS level 2 2 100" is kept as "level 2
                // 2 100".
                out.append(line.substring(9)).append('\n');
            }
        }
        // The output is read to its end before waitFor, so a full pipe cannot block the child.
        child.waitFor();
        assertTrue(all.toString(), out.toString().endsWith("done\n"));
        return out.toString();
    }

    @Test
    public void completedLevelsAreReadBackAtTheNextStart() throws Exception {
        File home = Files.createTempDirectory("phone").toFile();
        run(home, "play");
        String progress = run(home, "check");
        // the story pages and level 2 are done, with level 2's 100 points as its best score
        assertTrue(progress, progress.contains("level 0 2 ") && progress.contains("level 1 2 "));
        assertTrue(progress, progress.contains("level 2 2 100\n"));
        // The check run reaches level 3 without finishing it, so level 3 is still at status 0 with
        // no score.
        assertTrue(progress, progress.contains("level 3 0 0\n"));
        // a button is enabled by its own index's level status: the completed story pages and
        // level 2 enable but0, but1 and but2, and none after them
        assertTrue(progress, progress.startsWith("enabled but0\nenabled but1\nenabled but2\nlevel"));
    }
}
