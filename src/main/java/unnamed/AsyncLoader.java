/*
 * Base for screens that load text or images off the calling thread: each load call starts a new
 * Thread running a TextLoader or ImageLoader built around this instance, and subclasses supply the
 * onText and onImage callbacks.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class AsyncLoader {
	private ScreenListener listener;

	public final void setListener(ScreenListener listener) {
		this.listener = listener;
	}

	public abstract void onText(String data);

	public abstract void onImage(Image image);

	public final void loadTextAsync(String path) {
		Thread thread = new Thread(new TextLoader(this, path));
		thread.start();
	}

	public final void loadImageAsync(String path) {
		Thread thread = new Thread(new ImageLoader(this, path));
		thread.start();
	}

	/**
	 * Package-level static accessor that lets other classes in the package read the private
	 * listener; it is null until setListener is called.
	 */
	static ScreenListener getListener(AsyncLoader loader) {
		return loader.listener;
	}
}
