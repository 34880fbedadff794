/*
 * Sends one text message through the wireless messaging API and reports to the owning
 * BackgroundTask's listener. Any exception closes the connection. If this was the last allowed
 * attempt, onFailure is reported; otherwise the owner starts a new task with one fewer attempt.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSendTask implements Runnable {
    private final BackgroundTask owner;
    private final String address;
    private final String body;
    private final int retries;

    SmsSendTask(BackgroundTask task, String dest, String message, int attempts) {
        this.owner = task;
        this.address = dest;
        this.body = message;
        this.retries = attempts;
    }

    public final void run() {
        String uri = "sms://" + this.address;

        MessageConnection conn = null;
        try {
            conn = (javax.wireless.messaging.MessageConnection)Connector.open(uri);
            TextMessage out = (javax.wireless.messaging.TextMessage)conn.newMessage(javax.wireless.messaging.MessageConnection.TEXT_MESSAGE);
            out.setAddress(uri);
            out.setPayloadText(this.body);
            conn.send(out);
            conn.close();

            if (owner.listener != null) {
                owner.listener.onSuccess();
            }
        } catch (Exception ex) {
            // a connection that failed to send is closed before any retry opens another
            if (conn != null) {
                try {
                    conn.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            // retries counts this attempt as well; starting at 3, the third failure is the one
            // that calls onFailure.
            if (this.retries == 1) {
                if (owner.listener != null) {
                    owner.listener.onFailure();
                }
            } else {
                // The retry runs as a fresh task through the owner, not as a loop here.
                owner.startTask(this.body, this.address, this.retries - 1);
            }
        }
    }
}
