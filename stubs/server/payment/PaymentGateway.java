/*
 * Stand-in for the payment gateway (a billing service, which is not rebuilt). It serves the page
 * that the consultation screen opens, on a free loopback port, and always answers unpaid: the
 * page redirects to the app's return link (the deep link that PaymentResultActivity declares)
 * reporting a failed payment for the consultation request. Only a test's own call to
 * paidReturnLink builds a return link that reports a paid one.
 */
package payment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class PaymentGateway {

    static final String PATH = "/android_purchase";

    private final HttpServer http;

    private PaymentGateway() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(PATH, this::handle);
    }

    /** Starts the gateway on a free loopback port. */
    public static PaymentGateway start() throws IOException {
        PaymentGateway gateway = new PaymentGateway();
        gateway.http.start();
        return gateway;
    }

    public void stop() {
        http.stop(0);
    }

    /** The payment page's address, to give the app as the system property payment.url. */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String orderId = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("consultation_request_id")) {
                    orderId = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        if (orderId == null) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            exchange.getResponseHeaders().add("Location", failedReturnLink(orderId));
            exchange.sendResponseHeaders(302, -1);
        }
        exchange.close();
    }

    /** Where the gateway sends the user back: always an unpaid result. */
    public static String failedReturnLink(String orderId) {
        return link("failed", "پرداخت انجام نشد.", "", orderId);
    }

    /** A paid return link; only a test builds one, by its own call. */
    public static String paidReturnLink(String orderId, String referenceId) {
        return link("success", "پرداخت انجام شد.", referenceId, orderId);
    }

    private static String link(String result, String message, String referenceId, String orderId) {
        return "dorteza://payment?message=" + encode(message) + "&result=" + result
                + "&reference_id=" + encode(referenceId) + "&order_id=" + encode(orderId);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
