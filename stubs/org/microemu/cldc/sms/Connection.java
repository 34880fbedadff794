/*
 * Stand-in for the phone's SMS sending: MicroEmulator's Connector opens "sms://<number>" through
 * this class. Each message sent is appended, as "<number><TAB><text>", to the file the system
 * property sms.file names; with no such file (or one that cannot be written) sending fails.
 */
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    private static final String PREFIX = "sms://";

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return this;
    }

    public Message newMessage(String type) {
        // The type is ignored, so a text message always results; WMA throws for unknown types.
        return new Text();
    }

    public void send(Message message) throws IOException {
        String file = System.getProperty("sms.file");
        if (file == null) {
            throw new IOException("no sms.file to send to");
        }
        String address = message.getAddress();
        if (address.startsWith(PREFIX)) {
            address = address.substring(PREFIX.length());
        }
        FileWriter out = new FileWriter(file, true);
        try {
            out.write(address + "\t" + ((TextMessage) message).getPayloadText() + "\n");
        } finally {
            out.close();
        }
    }

    public void close() {
    }

    private static final class Text implements TextMessage {

        private String address;

        private String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }
    }
}
