package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class TextLoader implements Runnable {
	private final String url;
	private final AsyncLoader owner;
	
	TextLoader(AsyncLoader owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	/**
	 * onText is always called from finally. After a failure, which the listener is told of first,
	 * it receives whatever was read so far, possibly an empty string. Each byte becomes one char,
	 * so multi-byte text is not decoded.
	 */
	public final void run() {
		HttpConnection connection = null;
		InputStream input = null;
		
		StringBuffer buffer = new StringBuffer();
		try {
			connection = (HttpConnection)Connector.open(url);
			input = connection.openInputStream();
			
			int b;
			while ((b = input.read()) != -1) {
				buffer.append((char)b);
			}
		} catch(IOException e) {
			e.printStackTrace();
			if (AsyncLoader.getListener(owner) != null)
				AsyncLoader.getListener(owner).onFailure();
		} catch(SecurityException e) {
			if (AsyncLoader.getListener(owner) != null)
				AsyncLoader.getListener(owner).onFailure();
		}finally {
			try {
				if(input != null)
					input.close();
				if(connection != null)
					connection.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			owner.onText(buffer.toString());
		}
	}
}
