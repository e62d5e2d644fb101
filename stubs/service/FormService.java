// Stand-in for the HTTP service that post:message posts to: it answers with the fields it got.
package service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class FormService implements HttpHandler {

    private final HttpServer server;

    public FormService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;) {
            form.write(b);
        }
        // An encoded '&' is %26, so the separators are the plain ones.
        String fields = URLDecoder.decode(form.toString("UTF-8").replace('&', '\n'), "UTF-8");
        int status = fields.length() > 0 ? 200 : 400;
        byte[] reply = (status == 200 ? fields + "\n" : "no form fields").getBytes("UTF-8");
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }
}
