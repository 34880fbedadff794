/*
 * A single shared cache that maps resource paths to loaded Images and counts the entries added
 * through it. loadImage creates and stores an image under the shared LOCK and skips paths already
 * present. loadAllAsync hands a list of names to an ImageLoadTask on a new thread, and the
 * package-level static accessors expose the lock, table, counter and listener.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	private static final ImageCache INSTANCE = new ImageCache();
	private static final Object LOCK = new Object();
	private Hashtable images = new Hashtable();
	private int count = 0;
	private Callback listener;
	
	public static ImageCache getInstance() {
		return INSTANCE;
	}
	
	private ImageCache() { }
	
	public final Callback getListener() {
		return listener;
	}
	
	public final void setListener(Callback listener) {
		this.listener = listener;
	}
	
	public final void loadAllAsync(String[] imageNames) {
		Thread thread = new Thread(new ImageLoadTask(this,imageNames));
		thread.start();
	}
	
	/**
	 * An IOException only prints the path; nothing is stored and no exception reaches the caller.
	 */
	public final void loadImage(String resourcePath) {
		try {
			synchronized (LOCK) {
				if(!images.containsKey(resourcePath)){
					++count;
					images.put(resourcePath, Image.createImage(resourcePath));
				}
			}
		} catch(IOException e) {
			System.out.println("File not found: " + resourcePath);
		}		
	}
	
	public final void clear() {
		images.clear();
		count = 0;
	}
	
	/**
	 * Replacing an image under an existing path does not raise count.
	 */
	final void putImage(String resourcePath, Image image) {
		if(!images.containsKey(resourcePath))
			++count;
		images.put(resourcePath, image);
	}
	
	public final Image getImage(String resourcePath) {
		return (Image)images.get(resourcePath);
	}
	
	public final int size() {
		synchronized (LOCK) {
			return images.size();
		}
	}
	
	public final int getCount(){
		return count;
	}
	
	
	
	static Object getLock() {
		return LOCK;
	}
	
	static Hashtable imagesOf(ImageCache __this) {
		return __this.images;
	}
	
	static int incrementCount(ImageCache __this) {
		// Post-increment: returns the count as it was before being raised.
		return __this.count++;
	}
	
	static Callback listenerOf(ImageCache __this) {
		return __this.listener;
	}
}
