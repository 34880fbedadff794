/*
 * Player body, a dynamic 28x40 rectangle kept upright, whose animation frame depends on the
 * class-wide fields state, animSet, canMove and climbing. Other objects such as Spikes set those
 * fields directly when the player touches them. onCollide sets them from what the body hits,
 * update steps frameIndex from them once per tick, and paint draws that frame. canCollideWith
 * leaves swing segments and bridge anchors out of collision so the player passes through them.
 */
package unnamed;

import com.rennolix.karoshi.main.LevelScreen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player extends DynamicBody {

    private Image[] frames;

    private boolean allowed;

    private int tick;

    public static int state;

    public static int animSet;

    public static boolean canMove;

    public static boolean climbing;

    public int frameIndex;

    private boolean reverse;

    private int cycleCount;



    public Player(World world, int pixelX, int pixelY) {
        try {
            init(
                    world,
                    new Polygon(
                            FixedPointMath.rectCorners(28, 40),
                            true
                    ),
                    1024,
                    0,
                    3,
                    false
            );

            // The body centre is 16 right of and 32 below the given pixel point; paint subtracts
            // the same offsets, so for pixelX 100 and pixelY 50 the centre is (116, 82) and the
            // image is drawn at (100, 50).
            place(new Vec2(pixelX + 16, pixelY + 32).scaleUp(), 0);
            setCollidable(true);
            setRotatable(false);

            tick = 0;
            allowed = true;
            reverse = false;
            cycleCount = 0;
            // These fields are static, so they are shared by the class rather than held per
            // player; each new Player resets them, so a new level's player starts with state 0,
            // animSet 2, canMove true and climbing false.
            state = 0;
            animSet = 2;
            canMove = true;
            climbing = false;
            frameIndex = 0;

            // Holds anim0.png to anim67.png, indexed by frameIndex; the frame ranges used in
            // update reach index 42 at most.
            frames = new Image[68];

            for (int i = 0; i < frames.length; i++) {
                frames[i] = ImageCache.getInstance().getImage(
                        "/res/game/images/character/anim" + i + ".png"
                );
            }

        } catch (GameException e) {
            e.printStackTrace();
        }
    }



    /**
     * Drops the frame images before release frees the body.
     */
    public final void dispose() {
        try {
            if (frames != null) {
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = null;
                }
                frames = null;
            }
            release();
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    protected final void onCollide(GameObject other, int[][] contacts) {
        if (contacts == null) {
            return;
        }

        // Scans the level's entities from the end. Touching the tip of a BalloonTrap with tip type
        // 0, or a Cloud's bob, sets canMove to false and state to 1 and returns before the contact
        // checks.
        for (int i = LevelScreen.getInstance().entities.size() - 1; i >= 0; i--) {
            if (LevelScreen.getInstance().entities.get(i) instanceof BalloonTrap) {
                if (((BalloonTrap) LevelScreen.getInstance().entities
                        .get(i)).getTipType() == 0
                        && other.equals(((BalloonTrap) LevelScreen
                        .getInstance().entities.get(i)).tip)) {
                    canMove = false;
                    state = 1;
                    return;
                }
            } else if (LevelScreen.getInstance().entities
                    .get(i) instanceof Cloud) {
                if (other.equals(((Cloud) LevelScreen
                        .getInstance().entities.get(i)).getBob())) {
                    canMove = false;
                    state = 1;
                    return;
                }
            }
        }

        for (int i = 0; i < contacts.length; i++) {
            if (contacts[i] != null) {
                // Each contact must lie 19 to 21 whole units below the centre, which is the bottom
                // edge of the 40-tall box, since y grows downwards. A contact anywhere else
                // returns at once and leaves state as it was.
                if (FixedPointMath.toWholeUnits(
                        contacts[i][1] - getPosition().y) != 20
                        && FixedPointMath.toWholeUnits(
                        contacts[i][1] - getPosition().y) != 19
                        && FixedPointMath.toWholeUnits(
                        contacts[i][1] - getPosition().y) != 21) {
                    return;
                }
                // A contact 12, 13 or 15 units to either side lies at a bottom corner of the
                // 28-wide box; when state is already 1, it returns and keeps state at 1.
                if (FixedPointMath.toWholeUnits(
                        contacts[i][0] - getPosition().x) == -15
                        || FixedPointMath.toWholeUnits(
                        contacts[i][0] - getPosition().x) == -13
                        || FixedPointMath.toWholeUnits(
                        contacts[i][0] - getPosition().x) == -12
                        || FixedPointMath.toWholeUnits(
                        contacts[i][0] - getPosition().x) == 15
                        || FixedPointMath.toWholeUnits(
                        contacts[i][0] - getPosition().x) == 13
                        || FixedPointMath.toWholeUnits(
                        contacts[i][0] - getPosition().x) == 12) {
                    if (state == 1) {
                        return;
                    }
                }
            }
        }

        // This is reached only when every non-null contact lies in the bottom band; for example, a
        // single contact at offset (5, 20) sets state to 0. canMove is not touched here.
        state = 0;
    }

    public final void update() {
        // Forces the angle back to 0 on every tick, alongside the setRotatable(false) call made in
        // the constructor.
        setAngle(0);

        if (canMove) {
            if (state == 0) {
                // Idle animation steps once every 10 ticks. With animSet 2 it loops frames 0 to 2,
                // and every wrap back to 0 counts a cycle; after 6 cycles it switches to the loop
                // over frames 33 to 37 for 4 cycles, then switches back.
                if (tick % 10 == 0) {
                    if (animSet == 2) {
                        if (!reverse) {
                            if (frameIndex < 2) {
                                frameIndex++;
                            } else {
                                frameIndex = 0;
                                cycleCount++;
                                if (cycleCount % 6 == 0 && cycleCount != 0) {
                                    reverse = true;
                                    cycleCount = 0;
                                }
                            }
                        } else if (reverse) {
                            if (frameIndex < 37 && frameIndex > 32) {
                                frameIndex++;
                            } else {
                                // The first step after switching also counts as a cycle: on entry
                                // frameIndex goes from 0 to 33 and cycleCount becomes 1, so the 33
                                // to 37 loop runs three full rounds after that entry.
                                frameIndex = 33;
                                cycleCount++;
                                if (cycleCount % 4 == 0 && cycleCount != 0) {
                                    reverse = false;
                                    cycleCount = 0;
                                }
                            }
                        }
                    }

                    if (animSet == 0) {
                        reverse = false;
                        // The test is always true here, because tick is already a multiple of 10,
                        // so frames 3 to 5 also advance once every 10 ticks.
                        if (tick % 2 == 0) {
                            if (frameIndex < 5 && frameIndex > 2) {
                                frameIndex++;
                            } else {
                                frameIndex = 3;
                            }
                        }
                    }

                    if (animSet == 1) {
                        reverse = false;
                        if (tick % 2 == 0) {
                            // Same pattern as animSet 0 but over frames 6 to 8.
                            if (frameIndex < 8 && frameIndex > 5) {
                                frameIndex++;
                            } else {
                                frameIndex = 6;
                            }
                        }
                    }
                }
            } else if (state == 1) {
                reverse = false;

                // With state 1 each animSet plays its own range once and then holds the last
                // frame. For animSet 2 that is 9 to 14, stepping every 3 ticks; any frame outside
                // the range first jumps to 9.
                if (animSet == 2 && tick % 3 == 0) {
                    if (frameIndex < 14 && frameIndex > 8) {
                        frameIndex++;
                    } else if (frameIndex == 14) {
                        frameIndex = 14;
                    } else {
                        frameIndex = 9;
                    }
                }

                // animSet 0 plays frames 15 to 21, stepping every 2 ticks, and holds at 21.
                if (animSet == 0 && tick % 2 == 0) {
                    if (frameIndex < 21 && frameIndex > 14) {
                        frameIndex++;
                    } else if (frameIndex == 21) {
                        frameIndex = 21;
                    } else {
                        frameIndex = 15;
                    }
                }

                // animSet 1 plays frames 22 to 28, stepping every 3 ticks, and holds at 28.
                if (animSet == 1 && tick % 3 == 0) {
                    if (frameIndex < 28 && frameIndex > 21) {
                        frameIndex++;
                    } else if (frameIndex == 28) {
                        frameIndex = 28;
                    } else {
                        frameIndex = 22;
                    }
                }
            }
        } else if (!climbing) {
            // When canMove is false the state field is ignored: frames 29 to 32 play every 4 ticks
            // and hold at 32, which is what follows when Spikes set canMove to false.
            if (tick % 4 == 0) {
                if (frameIndex < 32 && frameIndex > 28) {
                    frameIndex++;
                } else if (frameIndex > 28 && frameIndex <= 32) {
                } else {
                    frameIndex = 29;
                }
            }
        } else if (climbing) {
            if (tick % 4 == 0) {
                // Climbing plays frames 38 to 42 every 4 ticks; any frame above 37 stays put, so
                // the animation holds at 42.
                if (frameIndex < 42 && frameIndex > 37) {
                    frameIndex++;
                } else if (frameIndex > 37) {
                } else {
                    frameIndex = 38;
                }
            }
        }

        tick++;
    }



    public final void paint(Graphics g) {
        // Anchor 0 is treated by MIDP as TOP | LEFT, so the offsets place the frame's top-left
        // corner.
        g.drawImage(frames[frameIndex],
                getPositionCopy().x - 16, getPositionCopy().y - 32,
                0);
    }

    public final boolean canCollideWith(GameObject other) {
        // Reset on every call so that only the object now being checked can turn it false; every
        // match is found, since the loops do not stop early.
        allowed = true;

        for (int i = LevelScreen.getInstance().entities.size() - 1; i >= 0; i--) {
            if (LevelScreen.getInstance().entities.get(i) instanceof Swing) {
                for (int j = ((Swing) LevelScreen.getInstance().entities
                        .get(i)).segments.length - 1; j >= 0; j--) {
                    if (other.equals(((Swing) LevelScreen.getInstance()
                            .entities.get(i)).segments[j])) {
                        allowed = false;
                    }
                }
            } else if (LevelScreen.getInstance().entities.get(i) instanceof Bridge) {
                for (int j = ((Bridge) LevelScreen.getInstance().entities
                        .get(i)).anchors.length - 1; j >= 0; j--) {
                    if (other.equals(((Bridge) LevelScreen.getInstance()
                            .entities.get(i)).anchors[j])) {
                        allowed = false;
                    }
                }
            }
        }

        return allowed;
    }
}
