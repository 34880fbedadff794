package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

final class ImageLoader implements Runnable {
	private final String url;
	private final AsyncLoader owner;
	
	ImageLoader(AsyncLoader owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	/**
	 * Reads exactly the length the server reports. An unknown length (-1) makes the allocation
	 * throw before any read.
	 */
	public final void run() {
		HttpConnection connection = null;
		byte[] data = null;
		DataInputStream input = null;
		
		try {
			connection = (HttpConnection)Connector.open(url);
			int length = (int)connection.getLength();
			data = new byte[length];
			input = new DataInputStream(connection.openInputStream());
			input.readFully(data);
		} catch(SecurityException e) {
			if (AsyncLoader.getListener(owner) != null)
				AsyncLoader.getListener(owner).onFailure();
		} catch(IOException exception) {
			exception.printStackTrace();
		} finally {
			try {
				if(connection != null)
					connection.close();
				if(input != null)
					input.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}

			// Runs in every case, as TextLoader's onText does; after a failure the image is null.
			owner.onImage(data == null ? null : Image.createImage(data, 0, data.length));
		}
	}
}
