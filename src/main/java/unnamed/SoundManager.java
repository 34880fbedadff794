/*
 * Sound singleton keeping one media Player per path. preload adds the number of paths to
 * pendingLoads and starts a VolumeLoadTask thread. The static package methods give same-package
 * code the shared lock, the players and volume tables, the extension and MIME lookup, and the
 * counter. playMusic and isPlaying read the players table under the lock, and releaseAll closes
 * everything.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Singleton holding one player and one volume control per sound path, loaded on a background
 * thread.
 */
public final class SoundManager implements PlayerListener {

    private static final SoundManager instance = new SoundManager();

    /**
     * Guards the players and volume tables; playMusic, isPlaying and releaseAll all take it.
     */
    private static final Object lock = new Object();

    private Hashtable players;

    private Hashtable volumeControls;

    /**
     * Maps a file extension to a MIME type; only mid and wav are known, so getMimeTypeFor returns
     * null for any other extension.
     */
    private Hashtable mimeTypes;

    private int pendingLoads;

    private Callback listener;

    private SoundManager() {
        players = new Hashtable();
        volumeControls = new Hashtable();
        mimeTypes = new Hashtable();
        mimeTypes.put("mid", "audio/midi");
        mimeTypes.put("wav", "audio/x-wav");
    }

    public static SoundManager getInstance() {
        return instance;
    }

    /**
     * Pending loads rise before the thread starts so the loader's decrements never run ahead.
     */
    public final void preload(String[] paths) {
        pendingLoads += paths.length;
        new Thread(new VolumeLoadTask(this, paths)).start();
    }

    /**
     * Starts the sound at path looping from the start; a sound not loaded yet is not played.
     */
    public final void playMusic(String path) {
        Player player;
        synchronized (lock) {
            player = (Player) players.get(path);
        }
        if (player == null) {
            return;
        }
        try {
            // A player that has already started is left alone, so calling this on every frame does
            // not restart the music; a loop count of -1 loops it indefinitely.
            if (player.getState() != Player.STARTED) {
                player.setLoopCount(-1);
                player.start();
            }
        } catch (MediaException ex) {
            ex.printStackTrace();
            // a player that cannot start is dropped, so it is not tried on every frame
            synchronized (lock) {
                players.remove(path);
            }
        }
    }

    public final boolean isPlaying() {
        synchronized (lock) {
            for (Enumeration e = players.elements(); e.hasMoreElements();) {
                if (((Player) e.nextElement()).getState() == Player.STARTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Closes every player and clears all state.
     */
    public final void releaseAll() {
        synchronized (lock) {
            for (Enumeration e = players.elements(); e.hasMoreElements();) {
                ((Player) e.nextElement()).close();
            }
            players.clear();
            volumeControls.clear();
            pendingLoads = 0;
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        try {
            // Stops playback when the audio device is taken away and restarts it when the device
            // returns.
            if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
                player.stop();
            } else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
                player.start();
            }
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    static Object getLock() {
        return lock;
    }

    static String getExtensionFor(SoundManager manager, String path) {
        // Returns the text after the last dot, so "/music.mid" gives "mid"; a path with no dot
        // gives the whole path back.
        return path.substring(path.lastIndexOf('.') + 1);
    }

    static String getMimeTypeFor(SoundManager manager, String extension) {
        return (String) manager.mimeTypes.get(extension);
    }

    static SoundManager getSharedInstance() {
        return instance;
    }

    static Hashtable getPlayers(SoundManager manager) {
        return manager.players;
    }

    static Hashtable getVolumeControls(SoundManager manager) {
        return manager.volumeControls;
    }

    static int decrementPendingLoads(SoundManager manager) {
        // Post-decrement with no lock: with 3 loads pending it returns 3 and leaves 2.
        return manager.pendingLoads--;
    }

    static Callback getListener(SoundManager manager) {
        return manager.listener;
    }
}
