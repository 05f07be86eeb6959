/*
 * Stand-in for the abbreviations web site that MobiAbbree's internet search asks; the real site
 * is not reachable here. It is not part of the MIDlet. Run it with the JDK as it is:
 *
 *     java stubs/AbbreviationsSite.java PORT [DATA_FILE]
 *
 * and point the emulator's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * It answers GET /bs.aspx by looking the st term up (case-insensitive) in DATA_FILE (default
 * stubs/abbreviations.txt, one "ABBREVIATION_Full word" a line) and writes a results page of the
 * shape the MIDlet reads. Each request line it gets is printed on standard output.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class AbbreviationsSite {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        List<String> data = Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/abbreviations.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/bs.aspx", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            String term = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("st=")) {
                    term = URLDecoder.decode(pair.substring(3), "UTF-8");
                }
            }
            byte[] body = page(term, data).getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("listening on " + port);
    }

    /** The page head is padded past character 10000, where the MIDlet starts to look for the term. */
    static String page(String term, List<String> data) {
        StringBuilder rows = new StringBuilder();
        int found = 0;
        for (String line : data) {
            int cut = line.indexOf('_');
            if (cut > 0 && line.substring(0, cut).equalsIgnoreCase(term)) {
                rows.append("<tr><td class=tal><a href=\"/abbreviation/").append(found)
                    .append("\">").append(line.substring(0, cut)).append("</a></td>")
                    .append("<td class=desc align=left>").append(line.substring(cut + 1)).append("</td></tr>\n");
                found++;
            }
        }
        StringBuilder html = new StringBuilder("<html><head><title>Abbreviations: ").append(term)
            .append("</title></head>\n<body>\n<!--");
        while (html.length() < 10000) {
            html.append(' ');
        }
        html.append("-->\n<p>Your search for ").append(term).append(" found <strong>").append(found)
            .append("</strong> results</p>\n<table>\n").append(rows).append("</table>\n</body></html>\n");
        return html.toString();
    }
}
