/*
 * Fetches the ads switch reply. instanse hands out one HTTPPost, created on first use. HttpByPost
 * opens ConfigValue.OnOffPath and sends a POST with no body. It then reads the whole response byte
 * by byte and decodes it with the platform's default encoding.
 */
package elnetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Asks the ads on/off URL (the descriptor's STATS) and gives back the reply's body.
 */
public class HTTPPost {

    private static HTTPPost instance;

    public static HTTPPost instanse() {
        if (instance == null) {
            instance = new HTTPPost();
        }
        return instance;
    }

    public String HttpByPost() throws IOException {
        HttpConnection conn = (HttpConnection) Connector.open(ConfigValue.OnOffPath);
        try {
            conn.setRequestMethod(HttpConnection.POST);
            InputStream in = conn.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) != -1) {
                body.write(ch);
            }
            in.close();
            return new String(body.toByteArray());
        } finally {
            conn.close();
        }
    }
}
