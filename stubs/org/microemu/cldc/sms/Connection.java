// Stand-in for the phone's SMS radio (the host's sms:// connection): a sent text message is appended,
// with its address, to the file named by the system property sms.outbox, or printed when that is unset.
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Only text messages: " + type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    /**
     * Always 1 here, whatever the payload length; the MessageConnection method counts the segments
     * the message would need.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    /**
     * A JSR-120 MessageConnection's receive blocks until a message arrives; this one always throws
     * IOException.
     */
    public Message receive() throws IOException {
        throw new IOException("This radio only sends");
    }

    public void send(Message message) throws IOException {
        String line = message.getAddress() + " " + ((TextMessage) message).getPayloadText() + "\n";
        String outbox = System.getProperty("sms.outbox");
        if (outbox == null) {
            System.out.print("SMS to " + line);
            return;
        }
        Writer out = new FileWriter(outbox, true);
        try {
            out.write(line);
        } finally {
            out.close();
        }
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    private static final class Text implements TextMessage {

        private String address;
        private String payload;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String payload) {
            this.payload = payload;
        }
    }
}
