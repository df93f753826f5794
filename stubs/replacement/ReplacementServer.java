// Stands in for the app's outside hosts (named in src/test/resources/hosts) on 127.0.0.1: HTTP on 80, HTTPS on 443.
package replacement;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One small HTTP/1.1 server for every outside host of the app: each request goes to the service
 * of the host it names, and each connection carries one request. The HTTPS certificate is read
 * from the key store given by -Dreplacement.keystore (default src/test/resources/replacement.p12,
 * password "replacement"). The request line is taken as sent, so queries such as
 * "events=div|split|earn" reach the services unchanged.
 */
public class ReplacementServer {

    /** A request as the services see it. */
    static class Request {
        String method;
        String path;
        String rawQuery;
        final Map<String, String> headers = new HashMap<>();
        byte[] body;

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The query values, or the form values of a url-encoded body. */
        Map<String, String> values() {
            Map<String, String> values = decodeValues(rawQuery);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                values.putAll(decodeValues(new String(body, StandardCharsets.UTF_8)));
            }
            return values;
        }
    }

    static class Response {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response json(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    interface Service {
        Response handle(Request request) throws IOException;
    }

    private final Map<String, Service> hosts = new HashMap<>();
    private final List<ServerSocket> sockets = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ReplacementServer() {
        hosts.put("query1.finance.yahoo.com", new ChartService());
        QiniuService qiniu = new QiniuService();
        for (String host : QiniuService.HOSTS) {
            hosts.put(host, qiniu);
        }
        AppService app = new AppService();
        hosts.put("api.example", app);
        hosts.put("api.calc.example", app);
    }

    /** Starts a server on ports 80 (HTTP) and 443 (HTTPS) of 127.0.0.1. */
    public static ReplacementServer start() throws Exception {
        ReplacementServer server = new ReplacementServer();
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        try {
            server.listen(new ServerSocket(80, 50, local));
            server.listen(sslContext().getServerSocketFactory().createServerSocket(443, 50, local));
        } catch (Exception e) {
            server.stop();
            throw e;
        }
        return server;
    }

    public void stop() {
        for (ServerSocket socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        executor.shutdownNow();
    }

    private void listen(final ServerSocket serverSocket) {
        sockets.add(serverSocket);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        });
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("replacement.keystore.password", "replacement").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(
                System.getProperty("replacement.keystore", "src/test/resources/replacement.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // The certificate comes from the local key store rather than a public certificate
        // authority, so a client reaches these HTTPS hosts only if it trusts that store's
        // certificate.
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void serve(Socket socket) {
        try (Socket connection = socket) {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            Response response;
            Request request = read(in);
            if (request == null) {
                return;
            }
            String host = request.header("Host");
            // A request without a Host header ends up as an unknown host with 404 here, where an
            // HTTP/1.1 server answers 400.
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            Service service = hosts.get(host);
            try {
                response = service == null
                        ? new Response(404, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8))
                        : service.handle(request);
            } catch (RuntimeException e) {
                response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + response.status + " "
                    + (response.status < 300 ? "OK" : "Error") + "\r\n");
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            head.append("Content-Type: ").append(response.type).append("\r\n")
                    .append("Content-Length: ").append(response.body.length).append("\r\n")
                    .append("Connection: close\r\n\r\n");
            OutputStream out = connection.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(response.body);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String[] parts = line.split(" ");
        Request request = new Request();
        request.method = parts[0];
        String target = parts[1];
        int question = target.indexOf('?');
        request.path = question < 0 ? target : target.substring(0, question);
        request.rawQuery = question < 0 ? null : target.substring(question + 1);
        // An Expect: 100-continue header is never answered with an interim 100 response as real
        // HTTP/1.1 servers do; the body is simply read after the headers.
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(request.header("Transfer-Encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, body, size);
                readLine(in);
            }
            readLine(in);
        } else if (request.header("Content-Length") != null) {
            copy(in, body, Integer.parseInt(request.header("Content-Length")));
        }
        request.body = body.toByteArray();
        return request;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void copy(InputStream in, OutputStream out, int length) throws IOException {
        byte[] buffer = new byte[8192];
        while (length > 0) {
            int read = in.read(buffer, 0, Math.min(buffer.length, length));
            if (read == -1) {
                throw new IOException("body ended early");
            }
            out.write(buffer, 0, read);
            length -= read;
        }
    }

    static Map<String, String> decodeValues(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** Runs the server until the process ends (the start command in README). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("replacement server on 127.0.0.1:80 and 127.0.0.1:443");
    }
}
