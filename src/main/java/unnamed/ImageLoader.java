/*
 * Downloads one URL over HTTP and passes the result to the owning AsyncLoader's onImage: the bytes
 * decoded into an Image when the read succeeded, null otherwise. Security and I/O failures are
 * reported to the owner's listener, if one is set, before onImage runs from the finally block. If
 * the bytes do not decode, Image.createImage throws from inside that finally block.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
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
	 * Reads exactly the length the server reports, or up to the end when it reports none (-1).
	 */
	public final void run() {
		HttpConnection connection = null;
		byte[] data = null;
		DataInputStream input = null;
		
		try {
			connection = (HttpConnection)Connector.open(url);
			// getLength returns a long, narrowed here to int.
			int length = (int)connection.getLength();
			input = new DataInputStream(connection.openInputStream());
			if (length < 0) {
				ByteArrayOutputStream all = new ByteArrayOutputStream();
				for (int b = input.read(); b != -1; b = input.read()) {
					all.write(b);
				}
				data = all.toByteArray();
			} else {
				data = new byte[length];
				input.readFully(data);
			}
		} catch(SecurityException e) {
			if (AsyncLoader.getListener(owner) != null)
				AsyncLoader.getListener(owner).onFailure();
		} catch(IOException exception) {
			exception.printStackTrace();
			// data was already allocated before readFully failed, so clearing it keeps a partly
			// filled buffer from being decoded.
			data = null;
			if (AsyncLoader.getListener(owner) != null)
				AsyncLoader.getListener(owner).onFailure();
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
