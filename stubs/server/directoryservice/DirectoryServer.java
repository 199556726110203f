/*
 * Stand-in for the directory web service (its host can't be reached from here): serves a directory
 * export file, in the XML format that XmlParserUtil reads, on this machine's loopback.
 *
 *   GET /api/appexport/active-version  ->  {"id": <the file's dataBaseVersion>, "result": "<download address>"}
 *   GET /api/appexport/download        ->  the file, gzipped
 *
 * The file is read on each request, so raising its dataBaseVersion offers the app an update.
 * Start: java stubs/server/directoryservice/DirectoryServer.java [export file] [port]
 */
package directoryservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class DirectoryServer {

    public static final String ACTIVE_VERSION_PATH = "/api/appexport/active-version";
    public static final String DOWNLOAD_PATH = "/api/appexport/download";

    private final Path exportFile;
    private final HttpServer server;

    public DirectoryServer(Path exportFile, int port) throws IOException {
        this.exportFile = exportFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ACTIVE_VERSION_PATH, this::activeVersion);
        server.createContext(DOWNLOAD_PATH, this::download);
    }

    public DirectoryServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address that the app's service setting points at. */
    public String getActiveVersionAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ACTIVE_VERSION_PATH;
    }

    private void activeVersion(HttpExchange exchange) throws IOException {
        String version;
        try {
            version = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exportFile.toFile())
                    .getElementsByTagName("dataBaseVersion").item(0).getTextContent().trim();
        } catch (Exception e) {
            respond(exchange, 500, "text/plain", ("Unreadable export: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String json = "{\"id\": " + Integer.parseInt(version) + ", \"result\": \"http://" + host + DOWNLOAD_PATH + "\"}";
        respond(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(Files.readAllBytes(exportFile));
        }
        respond(exchange, 200, "application/gzip", zipped.toByteArray());
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/server/directory.xml");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        DirectoryServer directoryServer = new DirectoryServer(file, port).start();
        System.out.println("Directory service stand-in on " + directoryServer.getActiveVersionAddress() + ", serving " + file);
    }
}
