/*
 * Loads sound players for a batch of resource paths, taking the paths from last to first. Under
 * the SoundManager lock it gets the MIME type, creates and realizes each player and registers the
 * shared listener. It stores the player and its VolumeControl in the owner's maps, keyed by path.
 * A failure lowers the pending-load count and is logged. The listener's onComplete runs once after
 * the whole batch, whether or not any load failed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class VolumeLoadTask implements Runnable {
    private final String[] paths;
    private final SoundManager owner;

    VolumeLoadTask(SoundManager manager, String[] filePaths) {
        this.owner = manager;
        paths = filePaths;
    }

    public final void run() {
        for (int i = paths.length - 1; i >= 0; i--) {
            // Each path takes the lock on its own, so the sound maps can be used between loads.
            synchronized (SoundManager.getLock()) {
                InputStream tmpStream = null;

                try {
                    String mimeExtension = SoundManager.getExtensionFor(owner, paths[i]);
                    String mimeType = SoundManager.getMimeTypeFor(owner, mimeExtension);
                    tmpStream = this.getClass().getResourceAsStream(paths[i]);

                    Player tmpPlayer = Manager.createPlayer(tmpStream, mimeType);
                    // realize only prepares the player; unlike the video loader, it does not
                    // prefetch.
                    tmpPlayer.realize();
                    tmpPlayer.addPlayerListener(SoundManager.getSharedInstance());
                    SoundManager.getPlayers(owner).put(paths[i], tmpPlayer);

                    // The volume control is keyed by the same path as its player.
                    VolumeControl tmpVolCtrl = (VolumeControl) tmpPlayer.getControl("VolumeControl");
                    SoundManager.getVolumeControls(owner).put(paths[i], tmpVolCtrl);

                } catch (IOException ex) {
                    // Only failed loads lower the pending count here.
                    SoundManager.decrementPendingLoads(owner);
                    ex.printStackTrace();
                } catch (MediaException ex) {
                    SoundManager.decrementPendingLoads(owner);
                    ex.printStackTrace();
                } catch (IllegalArgumentException ex) {
                    // a missing file gives no stream
                    SoundManager.decrementPendingLoads(owner);
                    ex.printStackTrace();
                }
            }

            try {
                // The short sleep between files gives other threads a turn.
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }
        // all done: notify
        if (SoundManager.getListener(owner) != null) {
            SoundManager.getListener(owner).onComplete();
        }
    }
}
