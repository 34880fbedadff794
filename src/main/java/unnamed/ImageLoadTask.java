/*
 * Loads a batch of images into an ImageCache on a background thread. In a first locked pass it
 * raises the cache's count once for each path not yet cached. It then loads each missing image
 * under the same lock, one per step, and finally notifies the cache's listener.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class ImageLoadTask implements Runnable {
    private final String[] paths;
    private final ImageCache loader;

    ImageLoadTask(ImageCache manager, String[] filePaths) {
        loader = manager;
        paths = filePaths;
    }

    public final void run() {
        // first increment all the counters
        synchronized (ImageCache.getLock()) {
            // Counting happens in one locked pass before any load, so the count covers the whole
            // batch while images arrive.
            for (int i = paths.length - 1; i >= 0; i--) {
                if (!ImageCache.imagesOf(loader).containsKey(paths[i])) {
                        ImageCache.incrementCount(loader);
                }
            }
        }

        // then load
        for (int i = paths.length - 1; i >= 0; i--) {
             synchronized (ImageCache.getLock()) {
                try {
                    // Rechecked under the lock because another loader may have cached this path
                    // after the counting pass.
                    if (!ImageCache.imagesOf(loader).containsKey(paths[i])) {
                        ImageCache.imagesOf(loader).put(paths[i], Image.createImage(paths[i]));
                    }
                } catch (IOException ex) {
                    // A missing file is only logged; the loop moves on to the next path.
                    System.out.println("File not found: " + paths[i]);
                }
            }
            try {
                // The short sleep between images gives other threads a turn.
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        // notify
        if (ImageCache.listenerOf(loader) != null) {
            ImageCache.listenerOf(loader).onComplete();
        }
    }


}
