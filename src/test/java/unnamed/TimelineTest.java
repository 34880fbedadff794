/*
 * Checks timeline effects by adding tracks to the shared Timeline singleton, seeking to chosen
 * times and reading back the targets' positions, colour, clip, enabled flag, sprite frames and
 * cached images. Each test clears the timeline first, because tracks left by the other test would
 * still drive their targets. The duration of 1000, set once before the tests, covers every seek
 * used.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The timeline plays effects on widgets, sprites, their images and graphics over time.
 */
public class TimelineTest {

    private static Timeline timeline = Timeline.getInstance();

    @BeforeClass
    public static void startHost() {
        // The headless emulator must be running before MIDP images and graphics can be created.
        org.microemu.app.Headless.main(new String[0]);
        timeline.setDuration(1000);
    }

    /**
     * Sets the start and end time before the track is added, and returns the effect so the caller
     * can still set repeat options on it.
     */
    private static Effect track(Effect effect, int start, int end) {
        effect.setTimes(start, end);
        timeline.addTrack(effect);
        return effect;
    }

    private static int argb(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    @Test
    public void effectsMoveRecolourClipAndShowWidgetsAndGraphics() {
        timeline.clear();
        TextWidget widget = new TextWidget("moving");
        TextWidget blinking = new TextWidget("blinking");
        TextWidget orbiting = new TextWidget("orbiting");
        Graphics g = Image.createImage(100, 100).getGraphics();
        // At time 5 of 0 to 10 the move is halfway from (0,0) to (100,50), giving (50,25).
        track(new Effect("move", widget, 1, new int[]{0, 0, 100, 50}), 0, 10);
        track(new Effect("colour", g, 5, new int[]{0xFF0000, 0x0000FF}), 0, 10);
        // Halfway between the rectangles (0,0,10,10) and (20,20,30,30) gives clip x 10 and width
        // 20 at time 5.
        track(new Effect("clip", g, 8, new int[]{0, 0, 10, 10, 20, 20, 30, 30}), 0, 10);
        Effect blink = track(new Effect("blink", blinking, 9, new int[]{1}), 0, 10);
        blink.setRepeat(1);
        blink.setRepeatGap(5);
        // a quarter turn of a circle of radius 10 around (50, 50)
        track(new Effect("orbit", orbiting, 2, new int[]{0, 360, 50, 50, 0, 10 << 16, 10 << 16}), 0, 4);
        // an arc from 90 to 180 degrees is a quarter of the way along, at 112.5 degrees
        TextWidget arcing = new TextWidget("arcing");
        track(new Effect("arc", arcing, 2, new int[]{90, 180, 50, 50, 0, 10 << 16, 10 << 16}), 0, 4);

        // At time 1 of 0 to 4 the orbit is a quarter of the way through 0 to 360, at 90 degrees: x
        // 50 + 10·cos 90 = 50 and y 50 − 10 = 40. For the arc at 112.5 degrees: x 50 − 3.8 ≈ 46
        // and y 50 − 9.2 ≈ 41.
        timeline.seek(1);
        assertEquals(50, orbiting.getX(), 1);
        assertEquals(40, orbiting.getY(), 1);
        assertEquals(46, arcing.getX(), 1);
        assertEquals(41, arcing.getY(), 1);
        timeline.seek(5);
        assertEquals(50, widget.getX());
        assertEquals(25, widget.getY());
        assertEquals(0x660099, g.getColor());
        assertEquals(10, g.getClipX());
        assertEquals(20, g.getClipWidth());
        assertTrue(blinking.enabled);
        // the blinking track repeats every 15: shown for 10, hidden for 5
        timeline.seek(12);
        // Time 13 falls in the 5-unit gap after the first 10-unit showing, and time 17 falls in
        // the second showing, which runs from 15 to 25.
        timeline.seek(13);
        assertFalse(blinking.enabled);
        timeline.seek(17);
        assertTrue(blinking.enabled);
    }

    @Test
    public void effectsAnimateFadeRotateAndScaleSprites() {
        timeline.clear();
        TiledSprite frames = VideoTest.twoFrames("frames");
        track(new Effect("frames", frames, 0, new int[]{0, 1}), 0, 10);
        TiledSprite faded = VideoTest.twoFrames("faded");
        track(new Effect("fade", faded, 3, new int[]{255, 0}), 0, 10);
        TiledSprite turned = VideoTest.twoFrames("turned");
        track(new Effect("turn", turned, 4, new int[]{0, 200}), 0, 10);
        TiledSprite scaled = VideoTest.twoFrames("scaled");
        track(new Effect("scale", scaled, 7, new int[]{16, 8, 32, 16}), 0, 10);

        // Frame 0, the red half, is still shown at time 2, and frame 1, the blue half, is shown by
        // time 6.
        timeline.seek(2);
        assertEquals(0xFF0000, VideoTest.colour(frames));
        timeline.seek(6);
        assertEquals(0x0000FF, VideoTest.colour(frames));
        // At time 6 of 10 the fade has gone 60% of the way from 255 to 0: 255 − 153 = 102 = 0x66.
        assertEquals(0x66FF0000, argb(ImageCache.getInstance().getImage("faded"), 0, 0));
        // At 60% the scale reaches 16 + 9.6 = 25.6 for the width and 8 + 4.8 = 12.8 for the
        // height, and both are cut down to 25 and 12.
        assertEquals(25, ImageCache.getInstance().getImage("scaled").getWidth());
        assertEquals(12, scaled.getHeight());
        // at its end the turn stands at 180 degrees: the red half is now on the right
        timeline.seek(11);
        // The blue pixel now sits at the left and the red one at the right, the reverse of the
        // source, where red is on the left.
        assertEquals(0xFF0000FF, argb(ImageCache.getInstance().getImage("turned"), 1, 4));
        assertEquals(0xFFFF0000, argb(ImageCache.getInstance().getImage("turned"), 14, 4));
    }
}
