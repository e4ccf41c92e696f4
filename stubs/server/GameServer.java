// Plain stand-in for the game's server and the news server (neither can be had here): an HTTP
// server on localhost at the port the app's URL strings name. It keeps the registered players in
// memory and answers the news URL with the item in the file given at its start.
// Run on its own: java stubs/server/GameServer.java [news-file]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    public static final int PORT = 18080;
    /** Gender abbreviations in the app's Gender order: Male, Female. */
    private static final String[] GENDERS = {"m", "w"};

    private static class Player {
        final String gender;
        int level = 1;
        int points;

        Player(String gender) {
            this.gender = gender;
        }
    }

    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Path newsFile;
    private final HttpServer http;

    /** newsFile: the news item (six lines), or null to answer the news URL with an error. */
    public GameServer(Path newsFile) throws IOException {
        this.newsFile = newsFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), PORT), 0);
        http.createContext("/register", ex -> answer(ex, register(query(ex))));
        http.createContext("/update", ex -> answer(ex, update(query(ex))));
        http.createContext("/leaderboard", ex -> answer(ex, leaderboard(query(ex))));
        http.createContext("/news", ex -> answer(ex, news()));
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private String register(Map<String, String> q) {
        String gender = q.get("gender");
        String name = q.get("name");
        if (name == null || !(GENDERS[0].equals(gender) || GENDERS[1].equals(gender))) return null;
        players.put(name, new Player(gender));
        return "OK";
    }

    private String update(Map<String, String> q) {
        Player player = players.get(q.get("name"));
        if (player == null) return null;
        try {
            player.level = Integer.parseInt(q.get("level"));
            player.points = Integer.parseInt(q.get("points"));
        } catch (NumberFormatException e) {
            return null;
        }
        return "OK";
    }

    /** index;label;average;count for each gender, the average of the players' best points. */
    private String leaderboard(Map<String, String> q) {
        if (!players.containsKey(q.get("name"))) return null;
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < GENDERS.length; i++) {
            long count = 0;
            long sum = 0;
            for (Player player : players.values()) {
                if (player.gender.equals(GENDERS[i])) {
                    count++;
                    sum += player.points;
                }
            }
            float average = count == 0 ? 0 : (float) sum / count;
            board.append(i == 0 ? "" : ";").append(String.format(Locale.ROOT, "%d;%s;%s;%d", i, GENDERS[i], average, count));
        }
        return board.toString();
    }

    private String news() throws IOException {
        return newsFile == null || !Files.exists(newsFile) ? null : Files.readString(newsFile);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> values = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query == null) return values;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    /** 200 with the body, or 404 where body is null. */
    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new GameServer(args.length > 0 ? Paths.get(args[0]) : null).start();
        System.out.println("Game server on http://localhost:" + PORT);
    }
}
