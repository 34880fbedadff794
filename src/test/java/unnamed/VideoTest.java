package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * VideoPlayer loads a clip, shows it on a canvas, hides it, and tells its end listener
 * when the clip has played to its end.
 */
public class VideoTest {

    private static final String CLIP = "/res/video/clip.3gp";

    /** A two-frame sprite, red then blue, as the screen the end of a video sets back. */
    static TiledSprite twoFrames(String title) {
        // The image is 16 by 8, with columns 0 to 7 red and 8 to 15 blue, so cutting it into 8 by
        // 8 frames gives a red frame 0 and a blue frame 1.
        int[] rgb = new int[16 * 8];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = i % 16 < 8 ? 0xFFFF0000 : 0xFF0000FF;
        }
        ImageCache.getInstance().putImage(title, Image.createRGBImage(rgb, 16, 8, true));
        return new TiledSprite(title, 8, 8, 16, 8, false);
    }

    /** The colour the sprite draws at its top-left corner. */
    static int colour(TiledSprite sprite) {
        Image image = Image.createImage(8, 8);
        sprite.render(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        // The alpha is masked off, so callers compare plain RGB values.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void aVideoLoadsShowsHidesAndItsEndIsReported() throws Exception {
        org.microemu.app.Headless.main(new String[0]);
        TiledSprite screen = twoFrames("screen");
        // The sprite starts on the blue frame; reaching the end of a video puts it back on the red
        // one through the ActionHandler.
        screen.setSequenceIndex(1);
        VideoPlayer videos = VideoPlayer.getInstance();
        videos.setListener(new ActionHandler(screen));
        // the loader takes the list from its end, so the missing clip comes first and must not
        // stop the others
        videos.loadVideos(new String[]{CLIP, "/res/video/missing.3gp"});
        // Videos load in the background; this polls for up to 100 * 20 ms = 2 s until the clip's
        // size is known.
        for (int i = 0; i < 100 && videos.getVideoWidth(CLIP) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(176, videos.getVideoWidth(CLIP));
        assertEquals(144, videos.getVideoHeight(CLIP));
        Player player = (Player) VideoPlayer.getPlayers(videos).get(CLIP);

        try {
            videos.show(CLIP);
            fail("no canvas yet");
        } catch (IllegalStateException e) {
            // shown only once the canvas is set
        }
        videos.setCanvas(new Canvas() {
            protected void paint(Graphics g) {
            }
        });
        videos.setFullScreen(true);
        videos.show(CLIP);
        assertEquals(Player.STARTED, player.getState());
        videos.hide(CLIP);
        // Hiding a video leaves its player prefetched rather than closed, so it can be shown
        // again.
        assertEquals(Player.PREFETCHED, player.getState());
        Thread.sleep(500);
        // Half a second after hiding, the frame is still blue, so no end was reported for the
        // hidden clip.
        assertEquals("a hidden video does not end", 0x0000FF, colour(screen));

        videos.show(CLIP);
        // The clip plays out within about 2 s; the frame turning red means the listener heard the
        // end.
        for (int i = 0; i < 100 && colour(screen) == 0x0000FF; i++) {
            Thread.sleep(20);
        }
        assertEquals("the end of the video reached the listener", 0xFF0000, colour(screen));
        // A video that has ended goes back to PREFETCHED as well.
        assertEquals(Player.PREFETCHED, player.getState());
    }
}
