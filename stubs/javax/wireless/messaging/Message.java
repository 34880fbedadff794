/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which MicroEmulator does not have:
 * only the members the game uses. The sms protocol in org.microemu.cldc.sms carries it out.
 */
package javax.wireless.messaging;

public interface Message {

    void setAddress(String address);

    String getAddress();
}
