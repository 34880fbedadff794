package com.rennolix.efw.manager;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;
import unnamed.ScreenListener;

/**
 * The ads, fetched once from the ad server named by the "Ad-Server" setting (the application
 * property, else the system property ad.server, else this machine). The server lists one ad a
 * line, "text|url|the text" or "image|url|path of the image on the server".
 */
public final class ContentManager extends AsyncLoader implements ScreenListener {

    public static final int IDLE = 0;

    public static final int LOADING = 1;

    public static final int READY = 2;

    private static final ContentManager instance = new ContentManager();

    private Vector items = new Vector();

    private Vector pendingImages = new Vector();

    private int state = IDLE;

    private boolean requested;

    /**
     * Starts at -1 so that the first step in nextItem lands on index 0.
     */
    private int next = -1;

    private String server;

    private ContentManager() {
        setListener(this);
    }

    public static ContentManager getInstance() {
        return instance;
    }

    public final synchronized int getState() {
        return state;
    }

    public final synchronized boolean isBusy() {
        return state == LOADING;
    }

    public final synchronized boolean isValid(ContentItem item) {
        return items.contains(item);
    }

    /**
     * The ads in turn; the first call starts fetching them and returns null until they are in.
     */
    public final synchronized ContentItem nextItem() {
        // requested is never cleared, so the list is fetched once per run and later calls only
        // cycle through it.
        if (!requested) {
            requested = true;
            state = LOADING;
            server = EMidlet.getInstance().getAppProperty("Ad-Server");
            if (server == null) {
                server = System.getProperty("ad.server", "http://localhost:8080");
            }
            loadTextAsync(server + "/ads");
        }
        if (items.isEmpty()) {
            return null;
        }
        // Wraps round: with 3 items, next runs 0, 1, 2, 0. Items keep arriving as images load, so
        // the size can change between calls; the modulo keeps the index in range.
        next = (next + 1) % items.size();
        return (ContentItem) items.elementAt(next);
    }

    /**
     * Text ads are ready at once; each image ad waits for its image.
     */
    public final synchronized void onText(String data) {
        String[] lines = StringUtil.split(data, "\n");
        for (int i = 0; i < lines.length; i++) {
            // trim also drops a trailing \r. Since split drops empty pieces, "text||x" gives two
            // fields and is skipped, as is a text that contains "|".
            String[] fields = StringUtil.split(lines[i].trim(), "|");
            if (fields.length != 3) {
                continue;
            }
            if (fields[0].equals("text")) {
                items.addElement(new ContentItem(0, fields[2], fields[1]));
            } else if (fields[0].equals("image")) {
                // Kept as {url, path} until its image arrives.
                pendingImages.addElement(new String[]{fields[1], fields[2]});
            }
        }
        loadNextImage();
    }

    public final synchronized void onImage(Image image) {
        // A null image still takes its ad off the queue, so the next image is matched to the right
        // ad.
        String[] ad = (String[]) pendingImages.elementAt(0);
        pendingImages.removeElementAt(0);
        if (image != null) {
            items.addElement(new ContentItem(1, image, ad[0]));
        }
        loadNextImage();
    }

    // images are fetched one after the other, so each arrives for the ad at the head of the queue
    private void loadNextImage() {
        if (!pendingImages.isEmpty()) {
            loadImageAsync(server + ((String[]) pendingImages.elementAt(0))[1]);
        }
        settle();
    }

    /**
     * onText or onImage follows each failure and takes the failed load off.
     */
    public final synchronized void onFailure() {
        settle();
    }

    /**
     * While any image is pending, state stays LOADING. After that it is READY with at least one
     * ad, else IDLE.
     */
    private void settle() {
        if (pendingImages.isEmpty()) {
            state = items.isEmpty() ? IDLE : READY;
        }
    }
}
