package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.rennolix.efw.manager.Transition;
import com.rennolix.karoshi.main.LevelScreen;

/**
 * Playing a level to its end, restarting it and pausing it.
 */
public class LevelPlayTest {

    /** Input that gets the player killed, from the start of each level. */
    private static final String[][] DEATHS = {
            {"2", "R90"},
            // up to the switch that turns the electric boxes on, then down onto them
            {"3", "Jr:19:40,Jr:8:40,L8,W30,R20"},
            // the cannon launches the player into the ceiling spikes
            {"4", "R25,Jr:1:40"},
            // a cannon up to the swings, over both roofs to the switch, then down onto the boxes
            {"9", "R17,L40,W20,Jl:11:45,W10,Jl:15:45,L20,R4,W5,U1,L30,W40"},
            // over the cannon onto the heavy box
            {"10", "Jl:1:30,R10"},
            // the trap drops the heavy boxes; the player walks into one
            {"15", "L30,W20,R5"},
            // jumps again in the air after each tap on the walking band, up into the spikes
            {"19", "U1,W12,T200:200,U1,W12,T40:200,U1,W12,T200:200,U1,W12,T40:200,U1,W12,T200:200,U1,W12,T40:200,U1,W40"},
            // onto the bridge; a tap in the middle presses the switch that drops it onto the spikes
            {"29", "L40,T120:200,W60"},
            // the cannon up the chute, left onto the switch under the pendulum; the released bob
            // swings in above him, and he jumps into it
            {"28", "R20,W64,L24,W40,Jl:1:20"},
    };

    /**
     * One game serves every test in the class, so each test loads its own level rather than
     * relying on the order the tests run in.
     */
    @BeforeClass
    public static void start() {
        startGame();
    }

    /** Loads the level, first dropping a key that an earlier test let go of but the canvas still latches. */
    private static void load(int level) {
        // The returned key states are thrown away; only the read is wanted here.
        GameDisplay.getInstance().getKeyStates();
        new Transition(LevelPlayTest.class, "SETCURRENTLEVEL", String.valueOf(level)).execute();
        waitForLevel(level);
    }

    @Test
    public void theDeathOfThePlayerCompletesTheLevelAndTheNextOneStarts() {
        for (int i = 0; i < DEATHS.length; i++) {
            // Levels are listed as strings so that they sit next to their scripts; each one is
            // loaded directly, so the order in DEATHS does not matter.
            final int level = Integer.parseInt(DEATHS[i][0]);
            load(level);
            // Every script gets the same W20 in front and W60 after, so DEATHS holds only each
            // level's own moves.
            play("W20," + DEATHS[i][1] + ",W60");
            assertFalse("level " + level + ": the player died", Player.canMove);
            frames(80);
            // Status 2 is the completed state, the same value ProgressTest reads back after a
            // restart.
            assertEquals("level " + level + " completed", 2, LevelManager.getInstance().getLevel(level).getStatus());
            assertEquals("level " + level + " HUD slid in", 0x202040, pixel(25, 150));
            // Even rows go on by tapping the screen centre and odd rows by the SELECT key, so both
            // ways of leaving the end HUD are covered.
            if (i % 2 == 0) {
                tap(120, 160);
            } else {
                hold("SELECT", 1);
            }
            waitForLevel(level + 1);
            assertTrue(Player.canMove);
        }
    }

    @Test
    public void whatALevelPlacesAtItsTopEdgeRestsFallsOrSwingsIntoTheLevel() {
        // level 12: the rock rests on the bricks under it and falls once the traps take them away
        load(12);
        // Entity ids are fixed by the level data: 1 is the rock on level 12, 8 the cloud holding
        // the pendulum on 15, and 20 the heavy box on 25.
        DynamicBody rock = (DynamicBody) LevelScreen.getInstance().entities.getById(1);
        play("W20");
        assertEquals(0, rock.getPositionCopy().y, 2);
        // over the first two traps, then onto the third, which takes the bricks under the rock
        play("Jr:5:20,W40,Jr:5:20,W30,Jr:5:20,W30,Jr:5:20,W60");
        assertTrue("the rock fell", rock.getPositionCopy().y > 200);

        // level 15: relaunched leftwards by the cannon, the player bumps the switch, and the
        // pendulum swings down below its pivot
        load(15);
        DynamicBody bob = ((Cloud) LevelScreen.getInstance().entities.getById(8)).getBob();
        play("W20,R30,W30,L20");
        // y grows downwards, so the largest y over 40 frames is the lowest point of the swing.
        int lowest = 0;
        for (int i = 0; i < 40; i++) {
            frames(1);
            lowest = Math.max(lowest, bob.getPositionCopy().y);
        }
        assertTrue("the pendulum swung down", lowest > 100);

        // level 25: heavy box 20 rests on the brick under it and falls when the trap takes it away
        load(25);
        DynamicBody box = (DynamicBody) LevelScreen.getInstance().entities.getById(20);
        play("W20");
        assertEquals(16, box.getPositionCopy().y, 2);
        // setPosition throws the checked GameException, which this test method does not declare,
        // so it is rethrown unchecked.
        try {
            // Placing the player straight onto the trap at (272, 133) replaces a scripted walk to
            // it.
            LevelScreen.getInstance().player.setPosition(new Vec2(272, 133).scaleUp());
        } catch (GameException e) {
            throw new RuntimeException(e);
        }
        play("W30");
        assertTrue("the heavy box fell", box.getPositionCopy().y > 50);
    }

    @Test
    public void aRestartTakesTenPointsWhilePointsRemain() {
        load(2);
        LevelProgress level = LevelManager.getInstance().getLevel(2);
        assertEquals(100, level.getScore());
        Player first = LevelScreen.getInstance().player;
        // The tap at (20, 310) and the POUND key both restart; each reload costs 10 points, so 100
        // goes to 90 and then 80.
        tap(20, 310);
        waitForLevel(2);
        assertEquals(90, level.getScore());
        // A normal restart builds a new Player, unlike level 30 below.
        assertNotSame("reloaded", first, LevelScreen.getInstance().player);
        hold("POUND", 1);
        waitForLevel(2);
        assertEquals(80, level.getScore());

        // At zero the restart costs nothing: the score never goes below 0.
        level.setScore(0);
        tap(20, 310);
        waitForLevel(2);
        assertEquals(0, level.getScore());
    }

    @Test
    public void restartingLevel30MovesThePlayerBackInstead() {
        load(30);
        Player player = LevelScreen.getInstance().player;
        play("R20");
        // No waitForLevel here: level 30 is not reloaded, so the same Player is kept and only
        // moved.
        tap(20, 310);
        assertSame(player, LevelScreen.getInstance().player);
        assertEquals(90, LevelManager.getInstance().getLevel(30).getScore());
        // The restart still costs 10 points, and it puts the player back at x 336, within 1.
        assertEquals(336, player.getPositionCopy().x, 1);
    }

    @Test
    public void aPausedGameDoesNotMove() {
        load(2);
        Player player = LevelScreen.getInstance().player;
        play("R10");
        // The tap at (230, 310) pauses the game and the tap at (120, 200) resumes it.
        tap(230, 310);
        Vec2 at = player.getPositionCopy();
        frames(20);
        // The comparison is exact: not even a fraction of a pixel of movement is allowed while
        // paused.
        assertEquals(at.x, player.getPositionCopy().x);
        tap(120, 200);
        play("R10");
        // More than 20 pixels of movement shows that R10 moved the player after the resume, and
        // not just a leftover frame.
        assertTrue("resumed", player.getPositionCopy().x > at.x + 20);

        // the phone pausing the midlet pauses the game too
        MIDletBridge.getMIDletAccess().pauseApp();
        at = player.getPositionCopy();
        frames(20);
        assertEquals(at.x, player.getPositionCopy().x);
        // Resumed again so that the shared game is not left paused for the next test.
        tap(120, 200);
    }
}
