/*
 * Plain stand-in for the phone's video playback, which MicroEmulator does not have: it shows
 * nothing, wherever and however large it is asked to; once started it "plays" for PLAY_MILLIS and then reports the end of media to its
 * listeners. Its source size is the 176x144 of a phone video.
 */
package javax.microedition.media;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VideoControl;

public final class VideoStandIn implements Player, VideoControl {

    static final long PLAY_MILLIS = 300;

    private final String type;

    private final Vector listeners = new Vector();

    private int state = UNREALIZED;

    private long startedAt;

    private long mediaTime;

    private Thread playing;

    VideoStandIn(InputStream stream, String type) {
        this.type = type;
    }

    public void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public synchronized void start() {
        prefetch();
        if (state == STARTED) {
            return;
        }
        state = STARTED;
        startedAt = System.currentTimeMillis() - mediaTime / 1000;
        final Thread run = new Thread() {
            public void run() {
                try {
                    Thread.sleep(PLAY_MILLIS - (System.currentTimeMillis() - startedAt));
                } catch (InterruptedException e) {
                    return;
                }
                ended(this);
            }
        };
        playing = run;
        run.start();
        tell(PlayerListener.STARTED, null);
    }

    private synchronized void ended(Thread run) {
        if (playing != run) {
            return;
        }
        playing = null;
        state = PREFETCHED;
        mediaTime = 0;
        tell(PlayerListener.END_OF_MEDIA, null);
    }

    public synchronized void stop() {
        if (state == STARTED) {
            mediaTime = (System.currentTimeMillis() - startedAt) * 1000;
            playing.interrupt();
            playing = null;
            state = PREFETCHED;
            tell(PlayerListener.STOPPED, null);
        }
    }

    /**
     * Does nothing here, so the state stays PREFETCHED, unlike MMAPI, where deallocate returns a
     * prefetched player to REALIZED.
     */
    public void deallocate() {
    }

    public synchronized void close() {
        stop();
        // No CLOSED event reaches the listeners in this stub, unlike MMAPI, which delivers one on
        // close.
        state = CLOSED;
    }

    public synchronized long setMediaTime(long now) {
        mediaTime = now;
        startedAt = System.currentTimeMillis() - now / 1000;
        return now;
    }

    public synchronized long getMediaTime() {
        return state == STARTED ? (System.currentTimeMillis() - startedAt) * 1000 : mediaTime;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return PLAY_MILLIS * 1000;
    }

    public String getContentType() {
        return type;
    }

    /**
     * The count is ignored, so playback always ends after one pass.
     */
    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    private void tell(String event, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
        }
    }

    public Control[] getControls() {
        return new Control[]{this};
    }

    public Control getControl(String name) {
        // Only the short name matches; the fully qualified control name gives null, unlike MMAPI.
        return name.equals("VideoControl") ? this : null;
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setDisplaySize(int width, int height) {
    }

    public void setDisplayFullScreen(boolean fullScreen) {
    }

    public void setVisible(boolean visible) {
    }

    public int getSourceWidth() {
        return 176;
    }

    public int getSourceHeight() {
        return 144;
    }
}
