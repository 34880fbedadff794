/*
 * A singleton that loads video players on a background thread and shows one at a time on a canvas
 * through each player's VideoControl. Players and controls live in two tables keyed by the same
 * id. The static accessors give the loading task access to these tables, the extension-to-MIME
 * table, the shared lock and the pending counter. setCanvas must be called before show; release
 * closes every player and clears the canvas, so show throws until a canvas is set again.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class VideoPlayer implements PlayerListener {

    private static final VideoPlayer instance = new VideoPlayer();
    /**
     * Shared monitor handed out by getLock; nothing in this class synchronizes on it itself.
     */
    private static final Object lock = new Object();
    private Hashtable players;
    private Hashtable controls;
    /**
     * Maps file extensions to MIME types; only 3gp and mp4 are known, and other extensions look up
     * null.
     */
    private Hashtable mimeTypes;
    private Canvas canvas;
    /**
     * Counts locators queued but not yet finished; loadVideos raises it and decrementPendingCount
     * lowers it.
     */
    private int pendingCount;
    private int displayX;
    private int displayY;
    private int playCount;
    private int stopCount;
    private boolean fullScreen;
    private EndListener listener;

    private VideoPlayer() {
        players = new Hashtable();
        controls = new Hashtable();
        pendingCount = 0;
        displayX = 0;
        displayY = 0;
        playCount = 0;
        stopCount = 0;
        fullScreen = false;
        mimeTypes = new Hashtable();
        mimeTypes.put("3gp", "video/3gpp");
        mimeTypes.put("mp4", "video/mpeg4");
    }

    public static VideoPlayer getInstance() {
        return instance;
    }

    public final void setListener(EndListener l) {
        listener = l;
    }

    /**
     * The whole batch is added to the pending count before the thread starts, and the call returns
     * without waiting for loading.
     */
    public final void loadVideos(String[] locators) {
        pendingCount += locators.length;
        Thread thread = new Thread(new VideoLoadTask(this, locators));
        thread.start();
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Closes every player before clearing both tables, then zeroes the pending count and drops the
     * canvas.
     */
    public final void release() {
        for (Enumeration enu = players.elements(); enu.hasMoreElements();) {
            Player player = (Player) enu.nextElement();

            player.close();
        }
        players.clear();
        controls.clear();

        pendingCount = 0;
        canvas = null;
    }

    /**
     * Applies at once only to players already started; the others pick up the stored flag the next
     * time show runs.
     */
    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;

        for (Enumeration e = players.keys(); e.hasMoreElements();) {
            String id = (String) e.nextElement();
            Player player = (Player) players.get(id);

            if (player.getState() == Player.STARTED) {
                try {
                    VideoControl videoControl = (VideoControl) controls.get(id);

                    videoControl.setDisplayFullScreen(fullScreen);
                } catch (MediaException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public final void setDisplayOffset(int x, int y) {
        displayX = x;
        displayY = y;
    }

    public final int getVideoWidth(String id) {
        if (!controls.containsKey(id)) {
            return 0;
        }
        return ((VideoControl) controls.get(id)).getSourceWidth();
    }

    public final int getVideoHeight(String id) {
        if (!controls.containsKey(id)) {
            return 0;
        }
        return ((VideoControl) controls.get(id)).getSourceHeight();
    }

    /**
     * First stops, rewinds and hides every started player so only one video plays; this happens
     * even when the canvas check below then throws.
     */
    public final void show(String id) {
        Player player;
        VideoControl videoControl;

        for (Enumeration e = players.keys(); e.hasMoreElements();) {
            String playerId = (String) e.nextElement();
            player = (Player) players.get(playerId);
            videoControl = (VideoControl) controls.get(playerId);
            if (player.getState() == Player.STARTED) {
                try {
                    player.stop();
                    player.setMediaTime(0);
                } catch (MediaException ex) {
                    ex.printStackTrace();
                }
                videoControl.setVisible(false);
            }
        }
        if (canvas == null) {
            throw new IllegalStateException("Videos are not initialized yet.");
        }
        // Unknown ids return silently, after the other videos have already been stopped.
        if (!players.containsKey(id)) {
            return;
        }
        videoControl = (VideoControl) controls.get(id);
        try {
            // initDisplayMode may be called only once per control, so the exception a repeated
            // show raises is ignored, along with any other.
            videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
        } catch (Exception e) {
        }
        try {
            videoControl.setDisplayFullScreen(fullScreen);
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        videoControl.setDisplayLocation(displayX, displayY);
        try {
            // Displays the video at its source resolution, placed at the offset from
            // setDisplayOffset.
            videoControl.setDisplaySize(videoControl.getSourceWidth(),
                    videoControl.getSourceHeight());
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        videoControl.setVisible(true);
        player = (Player) players.get(id);
        try {
            player.start();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    public final void hide(String id) {
        if (!players.containsKey(id)) {
            return;
        }
        Player player = (Player) players.get(id);
        try {
            player.stop();
            player.setMediaTime(0);
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        VideoControl videoControl = (VideoControl) controls.get(id);
        videoControl.setVisible(false);
    }

    /**
     * Event names match the PlayerListener constants: end of media notifies the listener if one is
     * set, and losing or regaining the device stops or restarts the player.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        try {
            if (event.equals("endOfMedia")) {
                if (listener == null) {
                    return;
                }
                listener.onEnd();
            } else if (event.equals("deviceUnavailable")) {
                player.stop();
            } else {
                if (event.equals("deviceAvailable")) {
                    player.start();
                }
            }
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    static Object getLock() {
        return lock;
    }

    /**
     * Takes the text after the last dot, so "intro.3gp" gives "3gp"; with no dot, the whole
     * locator is returned.
     */
    static String extractExtension(VideoPlayer videoPlayer, String locator) {
        return locator.substring(locator.lastIndexOf('.') + 1, locator.length());
    }

    static String lookupMimeType(VideoPlayer videoPlayer, String extension) {
        return (String) videoPlayer.mimeTypes.get(extension);
    }

    static VideoPlayer getShared() {
        return instance;
    }

    static Hashtable getPlayers(VideoPlayer videoPlayer) {
        return videoPlayer.players;
    }

    static Hashtable getControls(VideoPlayer videoPlayer) {
        return videoPlayer.controls;
    }

    /**
     * Post-decrement returns the count before lowering it: with 2 pending it returns 2 and leaves
     * 1.
     */
    static int decrementPendingCount(VideoPlayer videoPlayer) {
        return videoPlayer.pendingCount--;
    }
}
