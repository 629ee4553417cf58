// Replacement for LoveBook's match service and for the ad network's on/off switch (STATS), on the JDK's
// com.sun.net.httpserver. The phone reaches it through its HTTP proxy settings, so the app's URLs stay as
// written. Usage: MatchServer <port> <Yes|No>
package matchservice;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MatchServer {

    private static final String[] FIELDS = {"Name", "discription", "currentActivity", "country", "zodiacMatch",
        "matchPercentage", "gender", "locationEnabled", "latitude", "longitude"};
    private static final String[] ELEMENTS = {"fire", "earth", "air", "water"};
    private static final String[] SIGNS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
        "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};

    /** Uploaded profiles by profileHash: the form fields, and the picture under "profileImage". */
    private final Map<String, Map<String, String>> profiles = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private final String adsAnswer;
    private final HttpServer server;

    public MatchServer(int port, String adsAnswer) throws IOException {
        this.adsAnswer = adsAnswer;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MatchServer s = new MatchServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "Yes");
        System.out.println("MatchServer listening on 127.0.0.1:" + s.getPort());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String who = ex.getRemoteAddress() + " " + ex.getRequestMethod() + " " + ex.getRequestURI();
        if (!"/LoveBook".equals(ex.getRequestURI().getPath())) {
            System.out.println(who + " -> ads " + adsAnswer);
            reply(ex, adsAnswer.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Headers in = ex.getRequestHeaders();
        String type = in.getFirst("Content-Type");
        String hash;
        String gender;
        if (type != null && type.startsWith("multipart/form-data")) {
            Map<String, String> fields = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            hash = fields.get("profileHash");
            gender = fields.get("gender");
            byte[] image = fields.remove("profileImage").getBytes(StandardCharsets.ISO_8859_1);
            profiles.put(hash, fields);
            images.put(hash, image);
            who += " upload " + fields + " image " + image.length + " bytes"
                + (image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8 ? " (JPEG)" : "");
        } else {
            hash = in.getFirst("profileHash");
            gender = in.getFirst("gender");
        }
        Map<String, String> asker = profiles.get(hash);
        if (asker == null) {
            System.out.println(who + " -> sendData");
            ex.getResponseHeaders().set("responseState", "sendData");
            reply(ex, new byte[0]);
            return;
        }
        List<String> candidates = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : profiles.entrySet()) {
            if (!e.getKey().equals(hash) && !String.valueOf(e.getValue().get("gender")).equalsIgnoreCase(gender)) {
                candidates.add(e.getKey());
            }
        }
        if (candidates.isEmpty()) {
            System.out.println(who + " -> WaitingForMatch");
            ex.getResponseHeaders().set("responseState", "WaitingForMatch");
            reply(ex, new byte[0]);
            return;
        }
        String matchHash = candidates.get(random.nextInt(candidates.size()));
        Map<String, String> match = profiles.get(matchHash);
        String mine = asker.get("zodiac");
        String theirs = match.get("zodiac");
        Headers out = ex.getResponseHeaders();
        out.set("responseState", "final");
        Map<String, String> values = new HashMap<>(match);
        values.put("Name", match.get("name"));
        values.put("zodiacMatch", zodiacMatch(mine, theirs));
        values.put("matchPercentage", String.valueOf(matchPercentage(mine, theirs)));
        for (String field : FIELDS) {
            String value = values.get(field);
            out.set(field, value == null ? "" : value.replace('\r', ' ').replace('\n', ' '));
        }
        System.out.println(who + " -> final " + matchHash + " " + values.get("Name") + " "
            + values.get("matchPercentage") + "%");
        reply(ex, images.get(matchHash));
    }

    /** The element of a sign: 0 fire, 1 earth, 2 air, 3 water; -1 for an unknown sign. */
    static int element(String sign) {
        for (int i = 0; i < SIGNS.length; i++) {
            if (SIGNS[i].equalsIgnoreCase(sign)) {
                return i % 4;
            }
        }
        return -1;
    }

    /** Same element highest, fire with air and earth with water next, the rest lower. */
    static int matchPercentage(String a, String b) {
        int ea = element(a);
        int eb = element(b);
        if (ea < 0 || eb < 0) {
            return 50;
        }
        if (ea == eb) {
            return 90;
        }
        return ea % 2 == eb % 2 ? 75 : 40;
    }

    static String zodiacMatch(String a, String b) {
        int ea = element(a);
        int eb = element(b);
        if (ea < 0 || eb < 0) {
            return a + " and " + b + ": the stars say little about this pair.";
        }
        int percent = matchPercentage(a, b);
        String how = percent == 90 ? "share one element and understand each other easily"
            : percent == 75 ? "complement each other well" : "are different and must work to get along";
        return a + " (" + ELEMENTS[ea] + ") and " + b + " (" + ELEMENTS[eb] + ") " + how + ".";
    }

    /** The form's parts by name; a file part's bytes are kept as ISO-8859-1 text. */
    static Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> fields = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name, value);
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
