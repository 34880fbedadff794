/*
 * Loads video players for a batch of resource paths, taking the paths from last to first. Under
 * the VideoPlayer lock it gets the MIME type from the file extension and creates and prefetches a
 * player. It registers the shared player listener and stores the player and its VideoControl in
 * the owner's maps, keyed by path. A failure lowers the owner's pending count and is logged, and
 * each path is followed by a short sleep. No completion callback is made.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

final class VideoLoadTask implements Runnable {
    private final String[] paths;
    private final VideoPlayer owner;

    VideoLoadTask(VideoPlayer videoPlayer, String[] filePaths) {
        owner = videoPlayer;
        paths = filePaths;
    }


    public final void run() {
        for (int i = paths.length - 1; i >= 0; i--) {
            // Each path is handled under the lock on its own, so other threads can use the player
            // maps between loads.
            synchronized (VideoPlayer.getLock()) {
                InputStream stream = null;
                try {
                    String ext = VideoPlayer.extractExtension(owner, paths[i]);
                    String mime = VideoPlayer.lookupMimeType(owner, ext);
                    // If the resource is missing the stream is null, and Manager.createPlayer
                    // throws IllegalArgumentException.
                    stream = this.getClass().getResourceAsStream(paths[i]);
                    Player player = Manager.createPlayer(stream, mime);
                    // prefetch acquires the player's resources and fills its buffers, so playback
                    // can start with less delay.
                    player.prefetch();
                    player.addPlayerListener(VideoPlayer.getShared());
                    VideoPlayer.getPlayers(owner).put(paths[i], player);
                    // The control is stored under the same path as its player so the two can be
                    // looked up together.
                    VideoControl control = (VideoControl)player.getControl("VideoControl");
                    VideoPlayer.getControls(owner).put(paths[i], control);
                } catch (IOException ex) {
                    // The pending count is lowered only on failure; a successful load leaves it
                    // unchanged here.
                    VideoPlayer.decrementPendingCount(owner);
                    ex.printStackTrace();
                } catch (MediaException ex) {
                    VideoPlayer.decrementPendingCount(owner);
                    ex.printStackTrace();
                } catch (IllegalArgumentException ex) {
                    // This branch also covers a missing resource, whose null stream makes
                    // createPlayer throw.
                    VideoPlayer.decrementPendingCount(owner);
                    ex.printStackTrace();
                }
            }

            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }
    }
}
