/*
 * Stand-in for the app's server (theme list, forgot-password mail, crash reports): a small HTTP
 * server on the JDK's com.sun.net.httpserver. Run it on its own with
 *   mvn -q compile && java -cp target/classes appserver.AppServer 8080
 * or start it in-process with start(0).
 *
 * GET  /themes            themes.json of this folder, "${base}" replaced by this server's address
 * GET  /images/NAME       a picture of images/
 * POST /forgot_password   fptoken, task, id, email_id: appends "email_id fptoken" to mailbox.txt
 * POST /crash_report      appends the posted fields to crashes.txt
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer {
    private final HttpServer server;
    private final File content;
    private final File output;

    /** content: the folder with themes.json and images/; output: where the mailbox and crash files go. */
    public AppServer(int port, File content, File output) throws IOException {
        this.content = content;
        this.output = output;
        output.mkdirs();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/themes", this::themes);
        server.createContext("/images/", this::image);
        server.createContext("/forgot_password", this::forgotPassword);
        server.createContext("/crash_report", this::crashReport);
    }

    public static AppServer start(int port) throws IOException {
        AppServer appServer = new AppServer(port,
                new File(System.getProperty("appserver.content", "stubs/appserver")),
                new File(System.getProperty("appserver.output", "target/appserver")));
        appServer.server.start();
        return appServer;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public File mailbox() {
        return new File(output, "mailbox.txt");
    }

    public File crashes() {
        return new File(output, "crashes.txt");
    }

    public void stop() {
        server.stop(0);
    }

    private void themes(HttpExchange exchange) throws IOException {
        String json = new String(Files.readAllBytes(new File(content, "themes.json").toPath()),
                StandardCharsets.UTF_8);
        send(exchange, 200, json.replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(new File(content, "images"), name);
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private void forgotPassword(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String email = form.get("email_id");
        String code = form.get("fptoken");
        if (!"POST".equals(exchange.getRequestMethod()) || email == null || email.isEmpty()
                || code == null || code.isEmpty()) {
            send(exchange, 400, new byte[0]);
            return;
        }
        append(mailbox(), email + " " + code);
        send(exchange, 200, "{\"status\":\"sent\"}".getBytes(StandardCharsets.UTF_8));
    }

    private void crashReport(HttpExchange exchange) throws IOException {
        append(crashes(), form(exchange).toString());
        send(exchange, 200, new byte[0]);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private synchronized void append(File file, String line) throws IOException {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer appServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("app server on " + appServer.baseUrl());
    }
}
