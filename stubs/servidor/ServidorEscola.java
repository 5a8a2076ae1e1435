/* Stand-in of the school's server, on the JDK's HTTP server at 127.0.0.1 and a free port.
 * It serves the three lists of a phone from a data folder (LLISTA_TELEFON.xml, an empty list when
 * there is none) and answers an SMS request with a new code, printing the SMS it would send. */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.SecureRandom;

public class ServidorEscola {
    private final HttpServer http;

    public ServidorEscola(File dades) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String llista : new String[] {"comunicats", "agenda", "missatges"}) {
            http.createContext("/" + llista + ".php", exchange -> {
                File fitxer = new File(dades, llista + "_" + telefon(exchange) + ".xml");
                respon(exchange, fitxer.isFile() ? Files.readAllBytes(fitxer.toPath()) : "<llista/>".getBytes());
            });
        }
        http.createContext("/sms.php", exchange -> {
            String codi = String.format("%04d", new SecureRandom().nextInt(10000));
            System.out.println("SMS a " + telefon(exchange) + ": El teu codi de verificació és " + codi);
            respon(exchange, codi.getBytes());
        });
        http.start();
    }

    public String adreca() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void atura() {
        http.stop(0);
    }

    private static String telefon(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        return query == null ? "" : query.replaceFirst("^tel=", "");
    }

    private static void respon(HttpExchange exchange, byte[] cos) throws IOException {
        exchange.sendResponseHeaders(200, cos.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(cos);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Servidor de l'escola a " + new ServidorEscola(new File(args[0])).adreca());
    }
}
