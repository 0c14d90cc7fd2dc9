// Stand-in for the game's pay server, which can't be had here. It listens on loopback; the app keeps
// its URL and reaches this server through the JVM's http.proxyHost=127.0.0.1 and http.proxyPort.
// POST /alipay.do and /wpay.do take fw, amount and subject and answer an Alipay order string or
// "prepayId,nonceStr,timeStamp,sign"; without an amount above 0 they answer 400 and no body.
// Start: java -cp target/classes payserver.PayServer PORT
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class PayServer {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PayServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(form.get("amount"));
        } catch (NullPointerException | NumberFormatException e) {
            amount = 0;
        }
        String path = exchange.getRequestURI().getPath();
        String tradeNo = form.get("fw") + System.currentTimeMillis() + RANDOM.nextInt(1000);
        String answer = null;
        boolean payable = "POST".equals(exchange.getRequestMethod()) && amount > 0;
        if (payable && path.equals("/alipay.do")) {
            answer = "out_trade_no=" + tradeNo + "&total_amount=" + amount + "&subject="
                    + URLEncoder.encode(String.valueOf(form.get("subject")), StandardCharsets.UTF_8);
        } else if (payable && path.equals("/wpay.do")) {
            String prepayId = "wx" + tradeNo;
            String nonceStr = new BigInteger(64, RANDOM).toString(16);
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            answer = prepayId + "," + nonceStr + "," + timeStamp + ","
                    + md5(prepayId + nonceStr + timeStamp + amount + form.get("subject"));
        }
        if (answer == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
