// Stand-in for the game's server, which can't be had here: it answers the pages the app asks for
// (N000 to N010, A500) on 127.0.0.1 from its own state (players by e-mail with their ident and stock,
// the highest grid reached per volume, purchases, ad clicks) and from the grid files in
// stubs/server/grilles, one file a grid named VOLUME-GRID.txt and written as N004 answers it.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GameServer {
    public static final int START_STOCK = 10;

    public static class Player {
        public final String email;
        public final int ident;
        public int stock = START_STOCK;
        public final Map<Integer, Integer> reached = new TreeMap<>();
        public final List<Integer> purchases = new ArrayList<>();

        Player(String email, int ident) {
            this.email = email;
            this.ident = ident;
        }
    }

    private final HttpServer http;
    private final File grids;
    private final Map<String, Player> byMail = new HashMap<>();
    private final Map<Integer, Player> byIdent = new HashMap<>();
    /** the pages asked, in order, such as "N000" */
    public final List<String> asked = new ArrayList<>();
    /** the ad clicks, as "email;table" */
    public final List<String> clicks = new ArrayList<>();
    /** the pages that answer 500, as a server in trouble does */
    public final Set<String> failing = new HashSet<>();

    public GameServer(File grids) throws IOException {
        this.grids = grids;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Player player(String email) {
        return byMail.get(email);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String page = ex.getRequestURI().getPath().replaceAll("^/|\\.php$", "");
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        asked.add(page);
        if (failing.contains(page)) {
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        Player p = byIdent.get(number(q.get("ident")));
        String answer = "";
        switch (page) {
            case "N000": {
                String email = q.getOrDefault("email", "");
                p = byMail.get(email);
                if (p == null && !email.isEmpty()) {
                    p = new Player(email, byMail.size() + 1);
                    byMail.put(email, p);
                    byIdent.put(p.ident, p);
                }
                if (p != null) answer = "x" + p.ident + ";" + p.stock;
                break;
            }
            case "N001": {
                StringBuilder b = new StringBuilder();
                Map<Integer, Integer> counts = counts();
                for (int t = 1; t <= counts.size(); t++) b.append(t > 1 ? ";" : "").append(counts.getOrDefault(t, 0));
                answer = b.toString();
                break;
            }
            case "N004": {
                File f = new File(grids, q.get("tome") + "-" + q.get("grille") + ".txt");
                if (f.isFile()) answer = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                break;
            }
            case "N005": {
                // a grid file changed on a day is a grid updated that day
                StringBuilder b = new StringBuilder();
                SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
                for (File f : files()) {
                    String[] tg = f.getName().replace(".txt", "").split("-");
                    b.append(b.length() > 0 ? ";" : "").append(tg[0]).append(':').append(tg[1]).append(':')
                            .append(day.format(new Date(f.lastModified())));
                }
                answer = b.toString();
                break;
            }
            case "N006":
                if (p != null) {
                    StringBuilder b = new StringBuilder("x" + p.stock);
                    int volumes = counts().size();
                    for (int t = 1; t <= volumes; t++) b.append(':').append(p.reached.getOrDefault(t, 1));
                    answer = b.toString();
                }
                break;
            case "N007":
                if (p != null) p.reached.merge(number(q.get("tome")), number(q.get("grid")), Math::max);
                answer = "ok";
                break;
            case "N009":
                if (p != null) p.stock = number(q.get("STOCK"));
                answer = "ok";
                break;
            case "N010":
                if (p != null) p.purchases.add(number(q.get("jetons")));
                answer = "ok";
                break;
            case "A500":
                clicks.add(q.get("email") + ";" + q.get("table"));
                answer = "ok";
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private File[] files() {
        File[] f = grids.listFiles((dir, name) -> name.matches("\\d+-\\d+\\.txt"));
        return f == null ? new File[0] : f;
    }

    /** grids a volume: the highest grid number of its files */
    private Map<Integer, Integer> counts() {
        Map<Integer, Integer> counts = new TreeMap<>();
        for (File f : files()) {
            String[] tg = f.getName().replace(".txt", "").split("-");
            counts.merge(Integer.parseInt(tg[0]), Integer.parseInt(tg[1]), Math::max);
        }
        return counts;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
