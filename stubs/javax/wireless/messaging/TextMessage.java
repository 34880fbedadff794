/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which MicroEmulator does not have:
 * only the members the game uses.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String text);

    String getPayloadText();
}
