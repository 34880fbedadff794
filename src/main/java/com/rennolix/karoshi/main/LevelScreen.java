/*
 * Runs the in-game screen: it builds a level's physics world and entity list, draws the level with
 * a camera that follows the player, steps the simulation, and turns touches and key presses into
 * player motion, restarts and level changes. The constructor creates the level-select menu and
 * marks it active. While the menu is active, paint and every input handler pass control to it, and
 * update returns once its completion and music steps are done. loadLevel must run before paint or
 * update reach gameplay, because those methods read the player, world, hud and caption that it
 * sets. Levels 0 and 1 show story images and levels from 2 on are played; completion is detected
 * in update and acted on by the next tap or key press, and on level 31 it clears the session and
 * opens the game-over screen.
 */
package com.rennolix.karoshi.main;

import unnamed.BaseScreen;
import com.rennolix.efw.manager.Transition;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Bandit;
import unnamed.TextWriter;
import unnamed.Block;
import unnamed.Cannon;
import unnamed.CrateObject;
import unnamed.Cloud;
import unnamed.EntityList;
import unnamed.GameDisplay;
import unnamed.GameException;
import unnamed.Gnome;
import unnamed.Hud;
import unnamed.ImageScreen;
import unnamed.Vec2;
import unnamed.Swing;
import unnamed.BalloonTrap;
import unnamed.LevelManager;
import unnamed.LevelMap;
import unnamed.LevelSelectScreen;
import unnamed.Bridge;
import unnamed.Player;
import unnamed.ElementRegistry;
import unnamed.Stone;
import unnamed.Config;
import unnamed.SessionData;
import unnamed.SoundManager;
import unnamed.Spikes;
import unnamed.StaticBandit;
import unnamed.Switch;
import unnamed.Trap;
import unnamed.Turret;
import unnamed.World;

/**
 * The single gameplay screen; the most recently constructed instance is published through
 * getInstance, and player, entities and levelSelectMenu are public so other code can reach them.
 */
public final class LevelScreen extends BaseScreen
{

    /**
     * Assigned as the last step of the constructor; null until a LevelScreen has been built, and
     * replaced if another one is built.
     */
    private static LevelScreen instance = null;
    /**
     * Set by update when the player reaches a finishing frame and reset to false at the end of
     * every loadLevel. While it is true, the hud is drawn and slides in, and a tap or a key from
     * the first key group advances to the next level.
     */
    private boolean levelComplete = false;
    /**
     * Rebuilt by loadLevel for played levels only; the player and every entity are created against
     * it, and update steps it twice per call.
     */
    private World world;
    /**
     * Replaced on every load of a played level, and the previous player is disposed first.
     */
    public Player player;
    private LevelMap levelMap;
    private Image pauseIcon;
    private Image restartIcon;
    /**
     * cameraX and cameraY are recomputed in each paint from the player position, and screensWide
     * and screensTall are set per level and bound the camera. screenWidth and screenHeight come
     * from Config and only size the touch zones; drawing uses a fixed 240 by 320 area.
     */
    private int cameraX,
            cameraY,
            screensWide,
            screensTall,
            screenWidth,
            screenHeight;
    /**
     * Entities of the current level; paint and update both walk it from the last index to the
     * first.
     */
    public EntityList entities;
    /**
     * Built again for each played level; after completion update moves it up and paint draws it.
     */
    private Hud hud;
    /**
     * Caption text and its position, computed once per load in loadLevel rather than on each
     * paint.
     */
    private String levelLabel;
    private int labelX,
            labelY;
    /**
     * Story image for levels 0 and 1; paint draws it whenever the current level is below 2.
     */
    private ImageScreen storyScreen;
    private DonBarko midlet;
    /**
     * Starts active, so the first screen shown is the level select; while active it receives
     * painting and all input.
     */
    public LevelSelectScreen levelSelectMenu;
    /**
     * Raised when level 2 loads; on that level the first press from the first key group clears it
     * and does nothing else.
     */
    private boolean tutorialPending;

    /**
     * Creates the menu, loads the two icons and reads the device size; instance is assigned last,
     * so getInstance only ever returns a screen whose fields are already set.
     */
    public LevelScreen(DonBarko parent)
    {

        // The field has no initializer, so on a new object this test is true and the menu is
        // created here.
        if (levelSelectMenu == null)
        {
            this.levelSelectMenu = new LevelSelectScreen("levSelect", DonBarko.DEMO_AVAILABLE_LEVELS);
        }

        try
        {
            // Both icons load inside one try: if the restart icon throws, the pause icon is never
            // attempted, and the exception is only printed.
            restartIcon = Image.createImage("/res/game/images/items/iconRestart.png");
            pauseIcon = Image.createImage("/res/game/images/items/iconPause.png");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        midlet = parent;
        // Activating the menu makes paint, the input handlers and the gameplay part of update
        // defer to it until its active flag is cleared.
        levelSelectMenu.setActive(true);
        levelMap = new LevelMap();
        // The touch bands are derived from these sizes; for example, a 240 by 320 screen puts the
        // band edges at y 140 and 280 and the column edges at x 80 and 160.
        screenWidth = Config.getInstance().getWidth();
        screenHeight = Config.getInstance().getHeight();
        entities = new EntityList();
        instance = this;
    }

    /**
     * Returns the last constructed screen, or null if none has been built yet.
     */
    public static LevelScreen getInstance()
    {
        return instance;
    }

    /**
     * Builds the level numbered levelNum. For played levels the world, hud and caption are rebuilt
     * and the entities cleared; then the switch adds the level's player and entities, and
     * afterwards the tile layer is built and sized. The guards read LevelManager's current level
     * while the switch reads levelNum, so the two must be equal for both parts to describe the
     * same level.
     */
    public final void loadLevel(int levelNum)
    {

        // Releases the previous level's player before a new one is created further down; this is
        // skipped on the first load, when no player exists yet.
        if (player != null)
        {
            player.dispose();
        }
        // Levels 0 and 1 skip world, hud and entity setup entirely; their cases only create a
        // story image.
        if (LevelManager.getInstance().getCurrentLevel() > 1)
        {
            // Every played load sets the level's score back to 100; the restart handlers call
            // deductPoints(10) while it is above zero.
            LevelManager.getInstance().getLevel(levelNum).setScore(100);
            hud = new Hud();
            hud.init();
            world = new World();

            levelMap.attachWorld(world); //PASS DATA TO GAME WORLD

            // Played levels are numbered from 1 in the caption, so current level 2 is shown as
            // "Level: 1".
            levelLabel = "Level: " + (LevelManager.getInstance().getCurrentLevel() - 1);
            // Centres the caption on x 120, half of the 240-pixel drawing width, and puts its top
            // one and a half text heights above the bottom edge. For example, width 60 and height
            // 16 give x 90 and y 296.
            labelX = 120 - TextWriter.getInstance().measureWidth(levelLabel) / 2;
            labelY = 320 - (3 * TextWriter.getInstance().measureHeight(levelLabel)) / 2;
            // The list is cleared only on this path, so loading level 0 or 1 leaves the previous
            // entities in place.
            entities.clear();

            try
            {
                // setup, setWorldBounds and setGravity share one try. A GameException from an
                // earlier call skips the later ones and is only printed, and loading continues
                // with the world partly configured.
                world.setup((byte) 0, -1, 164709, 20);
                // Bounds come from one of two tile maps: levels below 17 use smallLevel, levels 17
                // to 32 use largeLevel, and any higher level gets no bounds.
                if (LevelManager.getInstance().getCurrentLevel() < 17)
                {
                    // Shifting left by 5 multiplies by 32, so the first row's length and the row
                    // count become pixel sizes; for example, a map 30 tiles across and 10 down
                    // gives 960 by 320.
                    world.setWorldBounds(0, LevelMap.smallLevel.tiles[0].length << 5, LevelMap.smallLevel.tiles.length << 5,
                            100, 400, 50, 0);

                }
                else if (LevelManager.getInstance().getCurrentLevel() >= 17 && LevelManager.getInstance().getCurrentLevel() <= 32)
                {
                    world.setWorldBounds(0, LevelMap.largeLevel.tiles[0].length << 5, LevelMap.largeLevel.tiles.length << 5,
                            100, 400, 50, 0);
                }

                world.setGravity(new Vec2(0, 250).scaleUp());
            }
            catch (GameException ex)
            {

                ex.printStackTrace();
            }
        }
        // Each played case sets the screen grid that bounds the camera, places the player in world
        // pixels and adds entities. Each entity's last constructor argument is its id, and the int
        // arrays given to Switch and Trap list ids of entities added in the same case.
        switch (levelNum)
        {

            // Story levels: the image is created and registered with ElementRegistry, and no
            // player or world is built.
            case 0:
                storyScreen = new ImageScreen("/res/game/images/items/story1.jpg");
                ElementRegistry.getInstance().register(storyScreen);
                break;
            case 1:
                storyScreen = new ImageScreen("/res/game/images/items/story2.jpg");
                ElementRegistry.getInstance().register(storyScreen);

                break;
            // Level 2, captioned "Level: 1". It is three screens wide, so the camera can shift up
            // to 240 × 2 = 480 pixels left, and paint draws the movement hints for this level.
            case 2:
                screensWide = 3;
                screensTall = 1;
                player = new Player(world, 59, 237);
                tutorialPending = true;
                // Six spikes with ids 1 to 6; only the fourth argument differs in kind among them,
                // taking the values 3, 0 and 2.
                entities.add(new Spikes(world, 448, 224, 3, 1));
                entities.add(new Spikes(world, 448, 256, 3, 2));
                entities.add(new Spikes(world, 480, 192, 0, 3));
                entities.add(new Spikes(world, 512, 192, 0, 4));
                entities.add(new Spikes(world, 544, 224, 2, 5));
                entities.add(new Spikes(world, 544, 256, 2, 6));
                break;

            // Level 3: the switch's list {1, 2, 3} names the three gnomes added just above it.
            case 3:
                screensWide = 2;
                screensTall = 1;
                player = new Player(world, 43, 233);

                entities.add(new Gnome(world,
                        352,
                        256,
                        1));

                entities.add(new Gnome(world,
                        384,
                        256,
                        2));

                entities.add(new Gnome(world,
                        416,
                        256,
                        3));
                entities.add(new Switch(world,
                        416,
                        150,
                        0,
                        new int[]{1, 2, 3},
                        4));
                break;
            // Level 4: spikes at y 32 and cannons at y 160 share the columns x 288 and 320.
            case 4:
                screensWide = 2;
                screensTall = 1;
                player = new Player(world, 75, 235);

                entities.add(new Spikes(world, 288, 32, 1, 1));
                entities.add(new Spikes(world, 320, 32, 1, 2));
                entities.add(new Cannon(world, 288, 160, 6500, 3));
                entities.add(new Cannon(world, 320, 160, 6500, 4));
                break;
            // Level 5: four screens wide, so the horizontal camera clamp is -720; the two static
            // bandits sit at y 128 near opposite ends.
            case 5:
                screensWide = 4;
                screensTall = 1;
                player = new Player(world, 60, 234);

                entities.add(new Spikes(world, 832, 256, 0, 1));
                entities.add(new Spikes(world, 864, 256, 0, 2));
                entities.add(new Spikes(world, 896, 256, 0, 3));
                entities.add(new Cannon(world, 152, 256, 6750, 4));
                entities.add(new StaticBandit(world, 256, 128, 5));
                entities.add(new StaticBandit(world, 704, 128, 6));
                break;
            // Level 6: the bridge spans from (280, 112) to (544, 112) with 12 as its fifth
            // argument; no switch or trap refers to it.
            case 6:
                screensWide = 4;
                screensTall = 1;
                player = new Player(world, 60, 73);

                entities.add(new Spikes(world, 896, 160, 3, 1));
                entities.add(new StaticBandit(world, 704, 32, 2));
                entities.add(new StaticBandit(world, 704, 64, 3));
                entities.add(new StaticBandit(world, 704, 0, 4));
                entities.add(new StaticBandit(world, 160, 32, 5));
                entities.add(new StaticBandit(world, 240, 16, 6));
                entities.add(new Bridge(world,
                        280, 112,
                        544, 112,
                        12,
                        7));

                break;
            // Level 7: three by two screens. The gnomes take ids 1 to 4 and 11 because ids 5 to 10
            // go to the cannons, and the switch at y 598 lists all five gnomes.
            case 7:
                screensWide = 3;
                screensTall = 2;
                player = new Player(world, 48, 330);

                entities.add(new Gnome(world, 576, 32, 1));
                entities.add(new Gnome(world, 576, 64, 2));
                entities.add(new Gnome(world, 608, 96, 3));
                entities.add(new Gnome(world, 640, 96, 4));
                entities.add(new Gnome(world, 576, 96, 11));
                entities.add(new Cannon(world, 192, 416, 6600, 5));
                entities.add(new Cannon(world, 224, 416, 6600, 6));
                entities.add(new Cannon(world, 352, 320, 6600, 7));
                entities.add(new Cannon(world, 384, 320, 6600, 8));
                entities.add(new Cannon(world, 512, 224, 6600, 9));
                entities.add(new Cannon(world, 544, 224, 6600, 10));
                entities.add(new Switch(world,
                        64, 598,
                        0,
                        new int[]{1, 2, 3, 4, 11},
                        12));
                entities.add(new Cannon(world, 128, 576, 8500, 13));
                break;
            // Level 8: ten cannons with ids 4 to 13. The player starts low at y 555, where the
            // vertical camera clamp applies: 160 − 555 = −395 is raised to −320.
            case 8:
                screensWide = 3;
                screensTall = 2;
                player = new Player(world, 48, 555);

                entities.add(new Spikes(world, 576, 576, 0, 1));
                entities.add(new Spikes(world, 608, 576, 0, 2));
                entities.add(new Spikes(world, 640, 576, 0, 3));

                entities.add(new Cannon(world, 256, 576, 6500, 4));
                entities.add(new Cannon(world, 320, 480, 6700, 5));
                entities.add(new Cannon(world, 192, 352, 6500, 6));
                entities.add(new Cannon(world, 224, 352, 6500, 7));
                entities.add(new Cannon(world, 64, 256, 6500, 8));
                entities.add(new Cannon(world, 96, 256, 6500, 9));
                entities.add(new Cannon(world, 192, 160, 6500, 10));
                entities.add(new Cannon(world, 224, 160, 6500, 11));
                entities.add(new Cannon(world, 352, 224, 6500, 12));
                entities.add(new Cannon(world, 384, 224, 6800, 13));

                break;

            // Level 9: the player starts at x 782 on a four-screen-wide map, and the switch lists
            // the two gnomes, ids 3 and 4.
            case 9:
                screensWide = 4;
                screensTall = 2;
                player = new Player(world, 782, 268);
                entities.add(new Swing(world, 560, 160, 1));
                entities.add(new Swing(world, 273, 160, 2));
                entities.add(new Gnome(world, 32, 576, 3));
                entities.add(new Gnome(world, 64, 576, 4));
                entities.add(new Switch(world,
                        96, 118,
                        0,
                        new int[]{3, 4},
                        5));
                entities.add(new Cannon(world, 896, 288, 9500, 6));
                break;
            // Level 10: trap 9 lists bandits 4 and 5 and trap 10 lists bandits 6, 7 and 8; bandits
            // 2 (static) and the stone 3 are in no list.
            case 10:
                screensWide = 2;
                screensTall = 1;
                player = new Player(world, 168, 234);
                entities.add(new Cannon(world, 112, 256, 6500, 1));
                entities.add(new StaticBandit(world, 64, 128, 2));
                entities.add(new Stone(world,
                        384,
                        64,
                        3));
                entities.add(new Bandit(world,
                        320, 224,
                        4));
                entities.add(new Bandit(world,
                        320, 256,
                        5));
                entities.add(new Bandit(world,
                        352, 96,
                        6));
                entities.add(new Bandit(world,
                        384, 96,
                        7));
                entities.add(new Bandit(world,
                        416, 96,
                        8));
                entities.add(new Trap(world, 230,
                        282,
                        new int[]{4, 5},
                        9));
                entities.add(new Trap(world, 384,
                        278,
                        new int[]{6, 7, 8},
                        10));
                break;
            // Level 11: trap 18 lists ids 2 to 12, which are all eleven moving bandits, and leaves
            // out the static bandit 1, cannon 13 and spikes 14 to 17.
            case 11:
                screensWide = 3;
                screensTall = 1;
                player = new Player(world, 388, 236);
                entities.add(new StaticBandit(world, 352, 32, 1));
                entities.add(new Bandit(world,
                        352, 64,
                        2));
                entities.add(new Bandit(world,
                        384, 64,
                        3));
                entities.add(new Bandit(world,
                        416, 64,
                        4));
                entities.add(new Bandit(world,
                        448, 64,
                        5));

                entities.add(new Bandit(world,
                        544, 64,
                        6));
                entities.add(new Bandit(world,
                        544, 96,
                        7));
                entities.add(new Bandit(world,
                        544, 128,
                        8));
                entities.add(new Bandit(world,
                        544, 160,
                        9));
                entities.add(new Bandit(world,
                        480, 224,
                        10));
                entities.add(new Bandit(world,
                        512, 192,
                        11));
                entities.add(new Bandit(world,
                        448, 258,
                        12));
                entities.add(new Cannon(world, 512, 256, 6500, 13));

                entities.add(new Spikes(world, 608, 64, 3, 14));
                entities.add(new Spikes(world, 608, 96, 3, 15));
                entities.add(new Spikes(world, 608, 128, 3, 16));
                entities.add(new Spikes(world, 608, 160, 3, 17));
                entities.add(new Trap(world, 39,
                        278,
                        new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
                        18));
                break;

            // Level 12: each trap lists one row of three bandits: trap 13 the row at y 32, trap 11
            // the row at y 96 and trap 12 the row at y 160.
            case 12:
                screensWide = 2;
                screensTall = 1;
                player = new Player(world, 39, 234);
                entities.add(new Stone(world,
                        224,
                        0,
                        1));
                entities.add(new Bandit(world,
                        192, 32,
                        2));
                entities.add(new Bandit(world,
                        224, 32,
                        3));
                entities.add(new Bandit(world,
                        256, 32,
                        4));
                entities.add(new Bandit(world,
                        192, 96,
                        5));
                entities.add(new Bandit(world,
                        224, 96,
                        6));
                entities.add(new Bandit(world,
                        256, 96,
                        7));
                entities.add(new Bandit(world,
                        192, 160,
                        8));
                entities.add(new Bandit(world,
                        224, 160,
                        9));
                entities.add(new Bandit(world,
                        256, 160,
                        10));

                entities.add(new Trap(world, 120,
                        278,
                        new int[]{5, 6, 7},
                        11));
                entities.add(new Trap(world, 224,
                        278,
                        new int[]{8, 9, 10},
                        12));
                entities.add(new Trap(world, 333,
                        278,
                        new int[]{2, 3, 4},
                        13));
                break;
            // Level 13: four switches each list three ids. Switch 15 lists bandits 1 to 3, switch
            // 18 bandits 4 to 6, switch 17 bandits 7 to 9, and switch 16 the gnomes 10 to 12.
            case 13:
                screensWide = 2;
                screensTall = 1;
                player = new Player(world, 87, 235);
                entities.add(new Bandit(world,
                        64,
                        128,
                        1));
                entities.add(new Bandit(world,
                        96,
                        128,
                        2));
                entities.add(new Bandit(world,
                        128,
                        128,
                        3));

                entities.add(new Bandit(world,
                        192,
                        128,
                        4));
                entities.add(new Bandit(world,
                        224,
                        128,
                        5));
                entities.add(new Bandit(world,
                        256,
                        128,
                        6));
                entities.add(new Bandit(world,
                        320,
                        128,
                        7));
                entities.add(new Bandit(world,
                        352,
                        128,
                        8));
                entities.add(new Bandit(world,
                        384,
                        128,
                        9));

                entities.add(new Gnome(world,
                        192,
                        256,
                        10));
                entities.add(new Gnome(world,
                        224,
                        256,
                        11));
                entities.add(new Gnome(world,
                        256,
                        256,
                        12));
                entities.add(new Cannon(world, 128, 256, 7600, 13));
                entities.add(new Cannon(world, 320, 256, 7600, 14));

                entities.add(new Switch(world,
                        32, 278,
                        0,
                        new int[]{1, 2, 3},
                        15));
                entities.add(new Switch(world,
                        32, 119,
                        0,
                        new int[]{10, 11, 12},
                        16));
                entities.add(new Switch(world,
                        416, 119,
                        0,
                        new int[]{7, 8, 9},
                        17));
                entities.add(new Switch(world,
                        416, 278,
                        0,
                        new int[]{4, 5, 6},
                        18));
                break;
            // Level 14: trap 20 lists blocks 2 to 5, switch 21 lists bandits 16 to 19, and trap 22
            // lists bandits 6 and 7; ids jump from 7 to 11 and from 12 to 16.
            case 14:
                screensWide = 2;
                screensTall = 2;
                player = new Player(world, 380, 44);
                entities.add(new Turret(world, 48, 157, 1));
                entities.add(new Block(world,
                        64, 224,
                        2,
                        2));
                entities.add(new Block(world,
                        96, 256,
                        2,
                        3));
                entities.add(new Block(world,
                        96, 192,
                        3,
                        4));
                entities.add(new Block(world,
                        96, 224,
                        0,
                        5));

                entities.add(new Bandit(world,
                        160, 576,
                        6));
                entities.add(new Bandit(world,
                        192, 576,
                        7));
                entities.add(new Spikes(world,
                        160, 608,
                        0, 11));
                entities.add(new Spikes(world,
                        192, 608,
                        0, 12));
                entities.add(new Bandit(world,
                        320, 448,
                        16));
                entities.add(new Bandit(world,
                        320, 480,
                        17));
                entities.add(new Bandit(world,
                        320, 512,
                        18));
                entities.add(new Bandit(world,
                        320, 544,
                        19));
                entities.add(new Trap(world, 97,
                        86,
                        new int[]{2, 3, 4, 5},
                        20));
                entities.add(new Switch(world,
                        49, 566,
                        0,
                        new int[]{16, 17, 18, 19},
                        21));
                entities.add(new Trap(world, 400,
                        566,
                        new int[]{6, 7},
                        22));
                break;

            // Level 15: trap 9 lists the four moving bandits 3 to 6, and switch 10 lists only the
            // cloud, id 8.
            case 15:
                screensWide = 2;
                screensTall = 2;
                player = new Player(world, 170, 556);

                entities.add(new StaticBandit(world, 96, 384, 1));
                entities.add(new StaticBandit(world, 96, 352, 2));
                entities.add(new Bandit(world,
                        96,
                        416,
                        3));
                entities.add(new Bandit(world,
                        128,
                        416,
                        4));
                entities.add(new Bandit(world,
                        224, 480,
                        5));
                entities.add(new Bandit(world,
                        224, 512,
                        6));
                entities.add(new Cannon(world, 305, 578, 14000, 7));
                entities.add(new Cloud(world,
                        180,
                        0,
                        0,
                        8));

                entities.add(new Trap(world, 32,
                        598,
                        new int[]{3, 4, 5, 6},
                        9));
                entities.add(new Switch(world, 225,
                        182,
                        0,
                        new int[]{8},
                        10));
                break;
            // Level 16: two by three screens, so the camera can move up to 640 pixels down. Nine
            // spikes line row y 832, and switch 20 lists the seven bandits 13 to 19.
            case 16:
                screensWide = 2;
                screensTall = 3;
                player = new Player(world, 35, 681);
                entities.add(new Cannon(world, 128, 704, 9400, 1));
                entities.add(new Cannon(world, 320, 512, 9400, 2));

                entities.add(new Cannon(world, 128, 320, 9800, 3));
                entities.add(new Spikes(world, 96, 832, 0, 4));
                entities.add(new Spikes(world, 128, 832, 0, 5));
                entities.add(new Spikes(world, 160, 832, 0, 6));
                entities.add(new Spikes(world, 192, 832, 0, 7));
                entities.add(new Spikes(world, 224, 832, 0, 8));
                entities.add(new Spikes(world, 256, 832, 0, 9));
                entities.add(new Spikes(world, 288, 832, 0, 10));
                entities.add(new Spikes(world, 320, 832, 0, 11));
                entities.add(new Spikes(world, 352, 832, 0, 12));

                entities.add(new Bandit(world,
                        160, 736,
                        13));
                entities.add(new Bandit(world,
                        192, 736,
                        14));
                entities.add(new Bandit(world,
                        224, 736,
                        15));
                entities.add(new Bandit(world,
                        256, 736,
                        16));
                entities.add(new Bandit(world,
                        288, 736,
                        17));
                entities.add(new Bandit(world,
                        320, 736,
                        18));
                entities.add(new Bandit(world,
                        352, 736,
                        19));
                entities.add(new Switch(world, 112, 112,
                        0,
                        new int[]{13, 14, 15, 16, 17, 18, 19},
                        20));
                break;
            // Level 17, the first level bounded by largeLevel. Switches whose third argument is 1
            // list -2 and the one with 0 lists -1; neither value is the id of any entity added
            // here.
            case 17:
                screensWide = 2;
                screensTall = 1;
                player = new Player(world, 320, 236);
                entities.add(new Switch(world, 208, 154,
                        1,
                        new int[]{-2},
                        1));
                entities.add(new Switch(world, 208, 278,
                        0,
                        new int[]{-1},
                        2));
                entities.add(new CrateObject(world, 50, 224, 3));

                entities.add(new Block(world,
                        32, 96,
                        1,
                        4));
                entities.add(new Block(world,
                        64, 64,
                        1,
                        5));
                entities.add(new Block(world,
                        96, 32,
                        1,
                        6));

                entities.add(new Block(world,
                        352, 32,
                        2,
                        7));
                entities.add(new Block(world,
                        384, 64,
                        2,
                        8));
                entities.add(new Block(world,
                        416, 96,
                        2,
                        9));
                entities.add(new Block(world,
                        416, 224,
                        3,
                        10));
                entities.add(new Block(world,
                        384, 256,
                        3,
                        11));

                entities.add(new Switch(world, 176, 154,
                        1,
                        new int[]{-2},
                        12));
                entities.add(new Switch(world, 240, 154,
                        1,
                        new int[]{-2},
                        13));
                break;
            // Level 18: switch 21 lists the gnomes 4 to 6 together with block 9, and each of traps
            // 26 to 29 lists one bandit; ids 8, 13, 18 and 23 are not assigned.
            case 18:
                screensWide = 2;
                screensTall = 2;
                player = new Player(world, 219, 524);
                entities.add(new Bandit(world,
                        192, 576,
                        1));
                entities.add(new Bandit(world,
                        224, 576,
                        2));
                entities.add(new Bandit(world,
                        256, 576,
                        3));
                entities.add(new Gnome(world,
                        192, 608,
                        4));
                entities.add(new Gnome(world,
                        224, 608,
                        5));
                entities.add(new Gnome(world,
                        256, 608,
                        6));
                entities.add(new StaticBandit(world,
                        96, 64,
                        16));
                entities.add(new StaticBandit(world,
                        160, 64,
                        17));
                entities.add(new StaticBandit(world,
                        288, 64,
                        19));
                entities.add(new StaticBandit(world,
                        352, 64,
                        20));
                entities.add(new Bandit(world,
                        96, 96,
                        11));

                entities.add(new Bandit(world,
                        160, 96,
                        12));

                entities.add(new Bandit(world,
                        288, 96,
                        14));

                entities.add(new Bandit(world,
                        352, 96,
                        15));
                entities.add(new Block(world, 160,
                        384,
                        4,
                        7));
                entities.add(new Block(world, 288,
                        384,
                        3,
                        9));
                entities.add(new Block(world, 352,
                        384,
                        4,
                        10));

                entities.add(new Switch(world,
                        96, 438,
                        0,
                        new int[]{4, 5, 6, 9},
                        21));
                entities.add(new Switch(world,
                        160, 438,
                        0,
                        new int[]{10},
                        22));

                entities.add(new Switch(world,
                        288, 438,
                        0,
                        new int[]{7},
                        24));
                entities.add(new Switch(world,
                        352, 438,
                        0,
                        new int[]{1, 2, 3},
                        25));

                entities.add(new Trap(world, 64,
                        570,
                        new int[]{11},
                        26));
                entities.add(new Trap(world, 128,
                        570,
                        new int[]{12},
                        27));

                entities.add(new Trap(world, 320,
                        570,
                        new int[]{15},
                        28));
                entities.add(new Trap(world, 384,
                        570,
                        new int[]{14},
                        29));
                break;
            // Level 19: the balloon trap, id 4, is the only entry in switch 5's list.
            case 19:
                screensWide = 2;
                screensTall = 3;
                player = new Player(world, 352, 620);

                entities.add(new Spikes(world, 320, 128, 0, 1));
                entities.add(new Spikes(world, 352, 128, 0, 2));
                entities.add(new Cannon(world, 256, 640, 6000, 3));
                // The balloon trap takes two extra numbers after its position, here 1125 and a
                // final 1; level 21 passes 1120 and 0 in the same slots.
                entities.add(new BalloonTrap(world, 95, 688, 1125, 4, 1));
                entities.add(new Switch(world, 300, 662,
                        0,
                        new int[]{4},
                        5));
                break;

            // Level 20: four by two screens. Trap 14 lists the bandits 1 to 4 at y 128, and switch
            // 15 lists the bandits 5 to 10 and the gnomes 12 and 13.
            case 20:
                screensWide = 4;
                screensTall = 2;
                player = new Player(world, 200, 76);
                entities.add(new Bandit(world,
                        32, 128,
                        1));
                entities.add(new Bandit(world,
                        64, 128,
                        2));
                entities.add(new Bandit(world,
                        96, 128,
                        3));
                entities.add(new Bandit(world,
                        128, 128,
                        4));

                entities.add(new Bandit(world,
                        160, 288,
                        5));
                entities.add(new Bandit(world,
                        192, 288,
                        6));
                entities.add(new Bandit(world,
                        32, 288,
                        7));
                entities.add(new Bandit(world,
                        64, 288,
                        8));
                entities.add(new Bandit(world,
                        288, 288,
                        9));
                entities.add(new Bandit(world,
                        320, 288,
                        10));
                entities.add(new Turret(world, 90, 64, 11));
                entities.add(new Gnome(world,
                        160, 576,
                        12));
                entities.add(new Gnome(world,
                        192, 576,
                        13));
                entities.add(new Trap(world, 651,
                        440,
                        new int[]{1, 2, 3, 4},
                        14));
                entities.add(new Switch(world, 880, 600, 0, new int[]{5, 6, 7, 8, 9, 10, 12, 13}, 15));
                break;
            // Level 21: switch 14 lists bandits 7 and 8 together with the balloon trap 11, and
            // bandit 16 is added after the switches and appears in no list.
            case 21:
                screensWide = 2;
                screensTall = 3;
                player = new Player(world, 262, 76);
                entities.add(new Bandit(world,
                        384, 128,
                        1));
                entities.add(new Bandit(world,
                        416, 128,
                        2));
                entities.add(new Bandit(world,
                        256, 352,
                        3));
                entities.add(new Bandit(world,
                        288, 352,
                        4));
                entities.add(new Bandit(world,
                        256, 800,
                        5));
                entities.add(new Bandit(world,
                        288, 800,
                        6));
                entities.add(new Bandit(world,
                        224, 864,
                        7));
                entities.add(new Bandit(world,
                        224, 896,
                        8));


                entities.add(new Cannon(world, 107, 896, 20000, 9));
                entities.add(new Cannon(world, 139, 896, 20000, 10));

                entities.add(new BalloonTrap(world, 109, 650, 1120, 11, 0));
                entities.add(new Switch(world, 352, 118,
                        0,
                        new int[]{1, 2},
                        12));
                entities.add(new Switch(world, 320, 342,
                        0,
                        new int[]{3, 4},
                        13));
                entities.add(new Switch(world, 352, 630,
                        0,
                        new int[]{7, 8, 11},
                        14));
                entities.add(new Switch(world, 320, 790,
                        0,
                        new int[]{5, 6},
                        15));
                entities.add(new Bandit(world,
                        192, 832,
                        16));

                break;

            // Level 22: switch 12 lists bandits 1 and 2 and trap 13 lists bandits 3 and 4, while
            // switch 14 gets an empty list and so names no entity.
            case 22:

                screensWide = 4;
                screensTall = 2;
                player = new Player(world, 464, 76);

                entities.add(new Bandit(world,
                        128, 320,
                        1));
                entities.add(new Bandit(world,
                        160, 320,
                        2));
                entities.add(new Bandit(world,
                        832, 544,
                        3));
                entities.add(new Bandit(world,
                        864, 544,
                        4));

                entities.add(new Cannon(world, 320, 384, 6500, 5));
                entities.add(new Cannon(world, 544, 384, 7800, 6));
                entities.add(new Cannon(world, 32, 544, 8000, 7));


                entities.add(new Cannon(world, 832, 576, 15000, 8));
                entities.add(new Cannon(world, 864, 576, 15000, 9));


                entities.add(new StaticBandit(world, 160, 384, 10));

                entities.add(new Spikes(world, 768, 96, 2, 11));
                entities.add(new Switch(world 
                        ,672 
                       ,150 
                       ,0
                       ,new int[]{1,2},12));

                entities.add(new Trap(world, 406, 566,
                        new int[]{3, 4},
                        13));
                entities.add(new Switch(world, 528, 598,
                        0,
                        new int[]{},
                        14));
                break;


            // Level 23: one screen wide and eight tall, so camera x stays 0 and camera y ranges
            // down to −320 × 7 = −2240. The player starts at the top, y 10, and the spikes sit at
            // y 1984.
            case 23:
                screensWide = 1;
                screensTall = 8;
                player = new Player(world, 220, 10);
                entities.add(new Spikes(world, 32, 1984, 2, 1));
                entities.add(new StaticBandit(world, 163, 10, 2));
                entities.add(new StaticBandit(world, 276, 10, 3));
                entities.add(new StaticBandit(world, 208, 48, 4));
                entities.add(new StaticBandit(world, 245, 2, 5));
                break;

            // Level 24: switch 4 lists only bandit 10, and trap 5 lists the four gnomes 6 to 9.
            case 24:
                screensWide = 3;
                screensTall = 1;
                player = new Player(world, 48, 236);
                entities.add(new StaticBandit(world, 256, 256, 1));
                entities.add(new StaticBandit(world, 256, 64, 2));
                entities.add(new StaticBandit(world, 416, 111, 3));
                entities.add(new Switch(world, 512, 214,
                        0,
                        new int[]{10},
                        4));
                entities.add(new Trap(world, 667, 282,
                        new int[]{6, 7, 8, 9},
                        5));
                entities.add(new Gnome(world,
                        256, 288,
                        6));
                entities.add(new Gnome(world,
                        288, 288,
                        7));
                entities.add(new Gnome(world,
                        320, 288,
                        8));
                entities.add(new Gnome(world,
                        352, 288,
                        9));
                entities.add(new Bandit(world,
                        416, 144,
                        10));
                entities.add(new Block(world,
                        395, 153,
                        4,
                        11));
                break;


            // Level 25: four by three screens. Nine blocks with ids 8 to 16 form a column at x 192
            // from y 448 up to 192, and trap 17 lists them together with bandit 19.
            case 25:
                screensWide = 4;
                screensTall = 3;
                player = new Player(world, 800, 524);
                entities.add(new Gnome(world,
                        32, 544,
                        1));
                entities.add(new Gnome(world,
                        64, 544,
                        2));
                entities.add(new Bandit(world,
                        640, 576,
                        3));
                entities.add(new Bandit(world,
                        672, 576,
                        4));
                entities.add(new Bandit(world,
                        704, 576,
                        5));

                entities.add(new BalloonTrap(world, 591,
                        624,
                        1125,
                        6,
                        1));

                entities.add(new Switch(world, 880, 566,
                        0,
                        new int[]{3, 4, 5, 6},
                        7));

                entities.add(new Block(world,
                        192, 448,
                        2,
                        8));
                entities.add(new Block(world,
                        192, 416,
                        0,
                        9));
                entities.add(new Block(world,
                        192, 384,
                        0,
                        10));
                entities.add(new Block(world,
                        192, 352, 0,
                        11));

                entities.add(new Block(world,
                        192, 320,
                        0, 12));
                entities.add(new Block(world,
                        192, 288,
                        0, 13));
                entities.add(new Block(world,
                        192, 256,
                        0, 14));
                entities.add(new Block(world,
                        192, 224,
                        0, 15));
                entities.add(new Block(world,
                        192, 192,
                        0, 16));

                entities.add(new Trap(world, 256,
                        153,
                        new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16,19},
                        17));

                entities.add(new Cannon(world,
                        320, 384,
                        10500,
                        18));
                entities.add(new Bandit(world,
                        256, 32,
                        19));
                entities.add(new StaticBandit(world,
                        256, 0,
                        20));
                // This switch takes id 40, outside the run of ids used above, and lists the gnomes
                // 1 and 2.
                entities.add(new Switch(world, 256,
                        186,
                        1,
                        new int[]{1,2},
                        40));
                break;
            // Level 26: the cannons take ids 1 and 9 while ids 2 to 8 go to the turret, crate,
            // blocks and switch; switch 8 lists blocks 4 to 7.
            case 26:
                screensWide = 4;
                screensTall = 1;
                player = new Player(world, 448, 236);
                entities.add(new Cannon(world, 768, 256, 6800, 1));
                entities.add(new Cannon(world, 800, 256, 6800, 9));
                entities.add(new Turret(world, 320, 224, 2));
                entities.add(new CrateObject(world, 80, 29, 3));
                entities.add(new Block(world,
                        96, 96,
                        2,
                        4));
                entities.add(new Block(world,
                        128, 128,
                        2,
                        5));
                entities.add(new Block(world,
                        128, 64,
                        3,
                        6));
                entities.add(new Block(world,
                        128, 96,
                        0,
                        7));
                entities.add(new Switch(world,
                        864, 80,
                        0,
                        new int[]{4, 5, 6, 7},
                        8));

                break;

            // Level 27: switch 4 lists blocks 8, 9 and 10 plus bandits 3 and 16, and switch 6
            // lists blocks 7, 14, 25 and 26. Block 19, crate 12 and swing 13 are in no list.
            case 27:
                screensWide = 4;
                screensTall = 2;
                player = new Player(world, 144, 460);
                entities.add(new Cannon(world, 32, 480, 12800, 1));
                entities.add(new Cannon(world, 704, 480, 11500, 2));
                entities.add(new Bandit(world,
                        64, 512,
                        3));
                entities.add(new Bandit(world,
                        96, 512,
                        16));
                entities.add(new Switch(world,
                        104, 598,
                        0,
                        new int[]{8, 9, 10, 3, 16},
                        4));
                entities.add(new Switch(world, 384,
                        150,
                        0, new int[]{7, 14, 25, 26},
                        6));
                entities.add(new Block(world, 448,
                        288,
                        3,
                        7));
                entities.add(new Block(world, 704,
                        64,
                        3,
                        19));
                entities.add(new Block(world, 448,
                        320,
                        1,
                        25));
                entities.add(new Block(world, 480,
                        288,
                        1,
                        26));
                entities.add(new Block(world, 416,
                        320,
                        3,
                        14));
                entities.add(new Block(world, 640,
                        32,
                        4,
                        8));
                entities.add(new Block(world, 640,
                        96,
                        1,
                        9));
                entities.add(new Block(world, 640,
                        64,
                        0,
                        10));
                entities.add(new CrateObject(world, 672, 18, 12));

                entities.add(new Swing(world, 160, 32, 13));
                entities.add(new Cannon(world, 69, 576, 5750, 15));
                break;     
            
                
            // Level 28: switch 10 lists the cloud, id 2, and the three stacked blocks 3 to 5 at x
            // 160.
            case 28: 
                
                screensWide = 2;
                screensTall = 2;
                player = new Player(world, 184, 236);
                
                entities.add(new Cannon(world,320,576, 15000,1));  
                // The cloud starts at y −27, above the top edge of the world area.
                entities.add(new Cloud(world, 100,-27,0,2));
                
                entities.add(new Block(world,
                        160, 64,
                        0,3 ));
                entities.add(new Block(world,
                        160, 96,
                        0,4 ));
                entities.add(new Block(world,
                        160,128 ,
                        0,5));
                entities.add(new Block(world, 288,
                        352,
                        4,
                        6));
                entities.add(new Block(world, 288,
                        160,
                        1,
                        7));
                entities.add(new Block(world, 352,
                        256,
                        2,
                        8));
                entities.add(new Block(world, 352,
                        448,
                        3,
                        9));
                entities.add(new Switch(world,
                                192,150 ,
                                0,
                                new int[]{2,3,4,5},10));
                 
                
                break;
                
                
            // Level 29: switch 2 lists only the bridge, id 1. During this level a middle-third tap
            // or a key from the first key group also sets pressed on every Switch.
            case 29:
                
                screensWide = 3;
                screensTall = 2;
                player = new Player(world, 651, 332);
                entities.add(new Bridge(world,
                        216, 368,
                        512, 368,
                        12,
                        1));
                entities.add(new Switch(world, 400,
                        150,
                        0, new int[]{1},
                        2));
                
                
                // row of nine floor spikes, ids 3 to 11
                for(int i=0;i<9;i++) 
                entities.add(new Spikes(world, 224+32*i, 512, 0, 3+i));
                
                
                
               // The cannon takes id 12, the first id after the spikes' 3 to 11.
               entities.add(new Cannon(world,42,352, 12000,12));  
                
                break;
                
                
                
                
            // Level 30: its restart handlers do not reload the level but move the player to (336,
            // 76) passed through scaleUp. Switch 5 lists bandits 1 and 2, and switch 11 lists
            // bandits 3 and 4.
            case 30:
                screensWide = 2;
                screensTall = 1;
                player = new Player(world, 39, 236);
                
               entities.add(new Bandit(world,
                        224, 32,
                        1));
                entities.add(new Bandit(world,
                        224, 64,
                        2));
                entities.add(new Bandit(world,
                        224, 192,
                        3));
                
                entities.add(new Bandit(world,
                        224, 224,
                        4));
                    entities.add(new Switch(world, 288,118,
                        0,
                        new int[]{1,2},
                        5));
                    
                    entities.add(new Spikes(world, 416, 160, 3,6));  
                    entities.add(new Spikes(world, 416, 192, 3,7));  
                    entities.add(new Spikes(world, 416, 224, 3,8));  
                    entities.add(new Spikes(world, 416, 256, 3,9));
                    
                    entities.add(new Cannon(world,112,256, 8000,10));  
                    
                     entities.add(new Switch(world, 384,118,
                        0,
                        new int[]{3,4},
                        11));
                
            break;

            
            // Level 31, the level on which completion ends the game because the next number would
            // be 32. Floor switches list -1 and ceiling switches at y 26 list -2, alternating
            // along the map.
            case 31: 
                screensWide = 4;
                screensTall = 2;
                player = new Player(world, 64, 556);
                entities.add(new Switch(world,192,598 ,
                        0,new int[]{-1},1));
                entities.add(new Switch(world,336,26,
                        1,new int[]{-2},2));
                
                entities.add(new Switch(world,528,598 ,
                        0,new int[]{-1},3));
                entities.add(new Switch(world,720,26,
                        1,new int[]{-2},4));
                entities.add(new Spikes(world, 800, 576, 0, 5));  
                entities.add(new Spikes(world, 832, 576, 0, 6));  
                entities.add(new Spikes(world, 864, 576, 0, 7));  
                entities.add(new StaticBandit(world, 128, 576, 8));
                entities.add(new StaticBandit(world, 256, 576, 9));
                entities.add(new StaticBandit(world, 448, 576, 10));
                entities.add(new StaticBandit(world, 672, 288, 11));
                break;
        }

        // Tile-layer setup runs after the switch so that setScreens receives this level's
        // screensWide and screensTall; the view size given to the layer is 480 by 320.
        if (LevelManager.getInstance().getCurrentLevel() > 1)
        {
            levelMap.getTileLayer().build();
            levelMap.getTileLayer().setUseBlocks(false);
            levelMap.getTileLayer().setViewWidth(480);
            levelMap.getTileLayer().setViewHeight(320);
            levelMap.setScreens(screensWide, screensTall);
        }

        // Cleared on every load, story levels included, so a restarted or newly entered level
        // never starts complete.
        levelComplete = false;
    }

    /**
     * Draws the menu, a story image or the level. World layers are drawn with the graphics
     * translated by the camera, then the translation is undone so that the icons and caption sit
     * at fixed screen positions. The hud is drawn last, over everything, once the level is
     * complete, except on level 31.
     */
    @Override
    public final void paint(Graphics g)
    {
        if (levelSelectMenu.isActive())
        {
            levelSelectMenu.paint(g);
            return;
        }

        if (LevelManager.getInstance().getCurrentLevel() < 2)
        {
            storyScreen.paint(g);
        }
        else
        {
            // The cameraX expression keeps the player at x 120 of the 240-pixel view, capped at 0
            // at the left and at −240 × (screensWide − 1) at the right. With three screens, a
            // player at x 400 gives −280, at x 700 gives −480, and at x 50 gives 0.
            g.setColor(0x000000);
            // camera follows the player, clamped to the level bounds
            cameraX = Math.max(Math.min(120 - player.getPositionCopy().x, 0),
                    -(240 * (screensWide - 1)));

            // Vertically the player is kept at y 160; the lower clamp is applied here and the
            // upper clamp of 0 by the test below. With two screens, y 555 gives max(−395, −320) =
            // −320, and y 100 gives 60, which is then cut to 0.
            cameraY = Math.max(160 - player.getPositionCopy().y,
                    -(320 * (screensTall - 1)));
            if(cameraY>0)
                cameraY=0;
            // From here until the opposite translate, drawing uses world coordinates.
            g.translate(cameraX, cameraY);
            g.fillRect(0, 0, 240, 320);
            levelMap.getBackground().paint(g);
            // The hint text is drawn in world coordinates, so it scrolls with the map; "Destroy
            // Yourself" at x 255 lies on the second screen.
            if(LevelManager.getInstance().getCurrentLevel()==2)
            {
                TextWriter.getInstance().draw(g," Move with",67,112);
                TextWriter.getInstance().draw(g,"Arrow Keys",67,130);
                TextWriter.getInstance().draw(g,"Destroy Yourself",255,112);
            }

            // The tile layer takes its view origin as a positive world offset, the negation of the
            // camera translation.
            levelMap.getTileLayer().setViewX(-cameraX);
            levelMap.getTileLayer().setViewY(-cameraY);

            levelMap.getTileLayer().paint(g);

            // The player is drawn before the entities, so entities cover it; entities are drawn
            // from last to first, so those added earlier end up on top.
            player.paint(g);

            for (int u = entities.size() - 1; u >= 0; u--)
            {
                entities.get(u).paint(g);
            }

            // Undoes the camera translation so the icons and caption below are placed in screen
            // coordinates.
            g.translate(-cameraX, -cameraY);

            //DRAW UI BUTTONS
            g.drawImage(restartIcon, 0 + restartIcon.getWidth() / 3, 320 - restartIcon.getHeight(), 0);
            // The pause icon sits one and a third of its own width from the right edge, but its
            // height above the bottom is derived from the restart icon's height.
            g.drawImage(pauseIcon, 240 - ((4 * pauseIcon.getWidth()) / 3), 320 - ((3 * restartIcon.getHeight()) / 4), 0);

            TextWriter.getInstance().draw(g, levelLabel, labelX, labelY);
            System.out.println("sadas " + (Config.getInstance().getWidth() - 480) / 2);
        }

        // The hud is not drawn on level 31, where update opens the game-over screen instead.
        if (levelComplete == true && LevelManager.getInstance().getCurrentLevel() + 1 != 32)
        {
            hud.paint(g);
        }
    }

    /**
     * Handles completion and music first, even while the menu or a story image is shown. It then
     * advances play in two passes per call; each pass updates the entities, the player and the
     * world, then polls the keys and checks for the finish.
     */
    @Override
    public final void update()
    {
        if (levelComplete == true)
        {
            // For levels other than 31 the hud moves up 10 pixels per call until its y is 0 or
            // less; for example, a hud at y 35 moves to 25, 15, 5 and −5, then stops.
            if ((LevelManager.getInstance().getCurrentLevel() + 1) != 32)
            {
                if (hud.getY() > 0)
                {
                    hud.setPosition(hud.getX(), hud.getY() - 10);
                }
            }
            else
            {

                // On level 31 completion clears and saves the session data and then starts the
                // transition to the game-over screen.
                SessionData.getInstance().clear();
                SessionData.getInstance().save();
          
                Transition trans = new Transition(this, "OPENMENU", "gameoverscreen");
                trans.execute();


            }
        }
        // Restarts the menu music whenever nothing is playing; this check runs on every call, the
        // menu and story screens included.
        if (!SoundManager.getInstance().isPlaying())
        {
            SoundManager.getInstance().playMusic("/res/framework/sounds/menu.mid");
        }


        if (levelSelectMenu.isActive())
        {
            return;
        }

        if (LevelManager.getInstance().getCurrentLevel() < 2)
        {
            return;
        }

        // Two passes per call, so entities, the player and the world each advance twice for every
        // frame drawn.
        for (int i = 0; i < 2; i++)
        {


            // Taking the size first lets the loop below stop as soon as an entity's update adds or
            // removes list members. Entities that are not reached wait for the next pass, and no
            // index beyond a shrunken list is read.
            int len = entities.size();

            if (!entities.isEmpty())
            {
                // stop as soon as an entity changes the list
                for (int u = entities.size() - 1; u >= 0 && len == entities.size(); u--)
                {
                    entities.get(u).update();
                }
            }
            // Within a pass the player updates after the entities and before the world step.
            player.update();
            try
            {
                // A failed world step is printed and the pass goes on to key handling.
                world.step();
            }
            catch (GameException ex)
            {
                ex.printStackTrace();
            }


            // Held keys are read as a bit set from the canvas on every pass, separately from the
            // keyPressed events.
            int keyStates = GameDisplay.getInstance().getCanvas().getKeyStates();

            if (Player.canMove)
            {

                // With no key held and the player not in state 1, the animation set changes to 2.
                if (keyStates == 0)
                {
                    if(Player.state != 1)
                        Player.animSet = 2;
                }

                // right
                if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0)
                {
                    // Only the horizontal velocity changes and the vertical part is kept; if both
                    // directions are held, the left test runs second and wins.
                    player.getVelocity().set(2500, player.getVelocity().y);
                }
                // left
                if ((keyStates & GameCanvas.LEFT_PRESSED) != 0)
                {
                    player.getVelocity().set(-2500, player.getVelocity().y);
                }
            }
            // The finish check runs only while movement is locked. A frame index of 41 or 32 sets
            // levelComplete and the level status to 2, and the return skips the rest of this call,
            // including the second pass.
            if (!Player.canMove)
            {
                if ((player.frameIndex == 41) || ((player.frameIndex == 32)))
                {
                    levelComplete = true;
                    LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentLevel()).setStatus(2);
                    return;
                }
            }
        }
    }

    /**
     * Splits the screen into three bands at 7/16 and 7/8 of its height; on a 320-pixel-high screen
     * they cover y below 140, y from 140 to 280 and y above 280. The upper two bands are split
     * into thirds and the bottom band into halves, and a tap exactly on a dividing x matches no
     * branch.
     */
    public final void pointerPressed(int x, int y)
    {
        if (levelSelectMenu.isActive())
        {
            levelSelectMenu.pointerPressed(x, y);
            return;
        }
     Transition trans;

        // A tap after completion saves all levels and moves to the next one. On level 31 it saves,
        // then falls through to the ordinary touch handling below.
        if (levelComplete)
        {
            LevelManager.getInstance().saveAll();

            if ((LevelManager.getInstance().getCurrentLevel() + 1) != 32)
            {
                trans = new Transition(this, "SETCURRENTLEVEL", "next");
                trans.execute();
                return;
            }
        }
        // Any tap on a story level marks it status 2 and moves to the next level.
        if (LevelManager.getInstance().getCurrentLevel() < 2)
        {
            LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentLevel()).setStatus(2);
            trans = new Transition(this, "SETCURRENTLEVEL", "next");
            trans.execute();
            return;
        }
        if (y < (7 * screenHeight) / 16)
        {
            // In the top band every third tries a jump, which happens only when the player is not
            // already in state 1 and movement is allowed. The outer thirds set the animation set
            // even when no jump follows.
            if (x < screenWidth / 3)
            {
                Player.animSet = 1;
                if ((Player.state != 1) && Player.canMove)
                {
                    player.activate();
                    // A jump replaces the vertical velocity with −4500, keeps the horizontal
                    // velocity, and sets state 1 so that a second press cannot jump again.
                    player.getVelocity().set(player.getVelocity().x, -4500);
                    Player.state = 1;
                    return;
                }
            }
            else if ((x < ((2 * screenWidth) / 3)) && (x > screenWidth / 3))
            {
                if ((Player.state != 1) && Player.canMove)
                {
                    player.activate();
                    player.getVelocity().set(player.getVelocity().x, -4500);
                    Player.state = 1;
                    return;
                }
            }
            else if (x > (2 * screenWidth) / 3)
            {
                Player.animSet = 0;
                if ((Player.state != 1) && Player.canMove)
                {
                    player.activate();
                    player.getVelocity().set(player.getVelocity().x, -4500);
                    Player.state = 1;
                    return;
                }
            }
        }
        else if (y >= (7 * screenHeight) / 16 && y <= (7 * screenHeight) / 8)
        {
            // The left third of the middle band sets state 0 and animation set 1 before the
            // movement check, then walks left at −2500 only if movement is allowed.
            if (x < screenWidth / 3)
            {
                Player.state = 0;
                Player.animSet = 1;
                if (Player.canMove)
                {
                    player.activate();
                    player.getVelocity().set(-2500, player.getVelocity().y);
                    return;
                }
            }
            else if ((x < ((2 * screenWidth) / 3)) && (x > screenWidth / 3))
            {
                // On level 29 the centre of the middle band sets pressed on every Switch in the
                // list; on any other level it does nothing.
                if(LevelManager.getInstance().getCurrentLevel()==29)
                {
                    for(int i=0;i<entities.size();i++)
                    if(entities.get(i) instanceof Switch)
                    ((Switch)entities.get(i)).pressed=true;
                    
                    return;
                }
                return;
            }
            else if (x > (2 * screenWidth) / 3)
            {
                Player.state = 0;
                Player.animSet = 0;
                if (Player.canMove)
                {
                    Player.animSet = 0;
                    player.activate();
                    player.getVelocity().set(2500, player.getVelocity().y);

                    return;
                }
            }
        }
        else if (y > (7 * screenHeight) / 8)
        {
            // Bottom-left restarts the level, deducting 10 points only while the level's score is
            // above zero. Level 30 instead moves the player back to (336, 76) through scaleUp,
            // with no transition.
            if (x < screenWidth / 2)
            {
                if (LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentLevel()).getScore() > 0)
                {
                    LevelManager.getInstance().deductPoints(10);
                }
                if (LevelManager.getInstance().getCurrentLevel() != 30)
                {
                    trans = new Transition(this, "RESTARTLEVEL", null);
                    trans.execute();
                    return;
                }
                else
                {
                    try
                    {
                        player.setPosition(new Vec2(336, 76).scaleUp());
                    }
                    catch (GameException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            else if (x > screenWidth / 2)
            {
                
                        // Bottom-right pauses the game through the parent midlet; a tap exactly at
                        // half the width does neither.
                        midlet.pauseGame(true);
            }
        }
    }

    public final void pointerReleased(int x, int y)
    {
        if (levelSelectMenu.isActive())
        {
            levelSelectMenu.pointerReleased(x, y);
            return;
        }
    }

    /**
     * Drags steer without jumping. The outer thirds of the top band set the velocity to ±2500 and
     * state 1, and those of the middle band set only the velocity and animation set. The band
     * tests here are strict, so a drag exactly on 7/16 or 7/8 of the height does nothing, and
     * canMove is not consulted.
     */
    public final void pointerDragged(int x, int y)
    {
        // The menu and the story screens have no player to move.
        if (levelSelectMenu.isActive() || LevelManager.getInstance().getCurrentLevel() < 2)
        {
            return;
        }
        if (y < (7 * screenHeight) / 16)
        {
            if (x < screenWidth / 3)
            {
                player.getVelocity().set(-2500, player.getVelocity().y);
                Player.state = 1;
                Player.animSet = 1;
                return;
            }
            else if (x > (2 * screenWidth) / 3)
            {
                player.getVelocity().set(2500, player.getVelocity().y);
                Player.state = 1;
                Player.animSet = 0;
                return;
            }
        }
        else if (y > (7 * screenHeight) / 16 && y < (7 * screenHeight) / 8)
        {
            if (x < screenWidth / 3)
            {
                player.getVelocity().set(-2500, player.getVelocity().y);
                Player.animSet = 1;
                return;
            }
            else if (x > (2 * screenWidth) / 3)
            {
                player.getVelocity().set(2500, player.getVelocity().y);
                Player.animSet = 0;
            }
        }
    }

    /**
     * Matches raw key codes in groups that are handled alike, for example −203, 205 and 225 share
     * one branch. In gameplay that first group advances after completion or acts as a
     * level-specific trigger; other groups restart, jump or set the facing animation.
     */
    @Override
    public final void keyPressed(int keyCode)
    {
       
        if (levelSelectMenu.isActive())
        {
            levelSelectMenu.keyPressed(keyCode);
            return;
        }

            // On a story level only the first key group does anything: it marks the level status 2
            // and moves to the next level.
            if (LevelManager.getInstance().getCurrentLevel() < 2)
        {
             Transition trans;
            switch (keyCode)
            {
                case -203:
                case 205:
                case 225:

                    LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentLevel()).setStatus(2);
                    trans = new Transition(this, "SETCURRENTLEVEL", "next");
                    trans.execute();
                    break;
            }
            return;
        }
            
            
            switch (keyCode)
        {
                
            case -203:
            case 205:
            case 225:
                
                // As with taps, a completed level is saved and the game moves on, except on level
                // 31, where the break leaves without a transition.
                if (levelComplete)
                {
                    Transition trans;
                    LevelManager.getInstance().saveAll();

                    if ((LevelManager.getInstance().getCurrentLevel() + 1) != 32)
                    {
                        trans = new Transition(this, "SETCURRENTLEVEL", "next");
                        trans.execute();
                        return;
                    }
                    break;
                }
                // On level 29 this key group sets pressed on every Switch. On level 2, the first
                // such press only clears tutorialPending and returns.
                if (LevelManager.getInstance().getCurrentLevel() == 29)
                {
                  for (int i = 0; i < entities.size(); i++)
                    {
                            if (entities.get(i) instanceof Switch)
                            {
                                ((Switch) entities.get(i)).pressed = true;
                            }
                     }
                    
                }
                if (LevelManager.getInstance().getCurrentLevel() == 2)
                {
                    if (tutorialPending)
                    {
                        tutorialPending = false;
                   
                        return;
                    }
                }
               

                break;
            case -201:
            case 212:
               
                // Restart follows the same rules as the bottom-left tap. On level 30 a successful
                // reposition returns, and a GameException is printed and falls through to the
                // break.
                if (LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentLevel()).getScore() > 0)
                {
                    LevelManager.getInstance().deductPoints(10);
                }
                if (LevelManager.getInstance().getCurrentLevel() != 30)
                {
                    Transition trans = new Transition(this, "RESTARTLEVEL", null);
                    trans.execute();
                    return;
                }
                else
                {
                    try
                    {
                        player.setPosition(new Vec2(336, 76).scaleUp());
                        return;
                    }
                    catch (GameException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                break;
            case 202:
            case 221:
                // Jumps follow the same rules as the touch jump: movement must be allowed and the
                // player must not already be in state 1.
                if ((Player.state != 1) && Player.canMove)
                {
                    player.activate();
                    player.getVelocity().set(player.getVelocity().x, -4500);
                    Player.state = 1;
                    return;
                }
                break;

            case 204:
            case 223:
                // These two groups activate the player and set only the animation set, 1 here and
                // 0 below; no velocity is assigned, and nothing happens once the level is
                // complete.
                if (!levelComplete && Player.canMove)
                {
                    player.activate();
                    Player.animSet = 1;
                    return;
                }
                
                break;
            case 206:
            case 224:
                if (!levelComplete && Player.canMove)
                {
                    player.activate();
                    Player.animSet = 0;
                    return;
                }

                break;

            case 222:
                // Code 222 ends the handler in every case without changing any state.
                if (!levelComplete && Player.canMove)
                {
                    return;
                }
                break;

            default:
                break;
        }
    }
}
