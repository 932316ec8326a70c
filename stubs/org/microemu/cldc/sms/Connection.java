/*
 * Stand-in for the phone's SMS device. MicroEmulator opens "sms://" through this class; ahead of
 * the package's own on the class path, it sends nothing: it prints each message's address and
 * text and keeps them for a test to read.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    /** The addresses and texts sent, index for index. */
    public static final Vector addresses = new Vector();
    public static final Vector texts = new Vector();

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        this.address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, this.address);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException(type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        String text = ((TextMessage) message).getPayloadText();
        System.out.println("SMS to " + message.getAddress() + ": " + text);
        addresses.addElement(message.getAddress());
        texts.addElement(text);
    }

    public int numberOfSegments(Message message) {
        // Always 1 here, whatever the text's length; MessageConnection.numberOfSegments gives the
        // number of segments the message needs.
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("receiving is not supported");
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        throw new IOException("receiving is not supported");
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return this.address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return this.text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
