/*
 * Stand-in for the app's server, which can't be had here: holds the orders with their bills, the
 * violations of each car, the QR images and the uploaded screenshots in memory, from
 * stubs/seed.json, and answers the app's requests from that data.
 * Start: see README.md; the port is the one of the app's setting server_url.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    /** The data, as loaded from the seed and changed by the requests since. */
    public static JsonObject db;
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** Listens on the port, once a process, and loads the seed afresh. */
    public static synchronized void start(int port) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        files.clear();
        for (String name : new String[]{"qr_ali.png", "qr_wx.png"}) {
            files.put(name, Files.readAllBytes(Paths.get("stubs", name)));
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.startsWith("files/")) {
            byte[] file = files.get(path.substring(6));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        JsonObject answer;
        synchronized (StubServer.class) {
            if (path.equals("upload")) {
                answer = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body, base);
            } else {
                JsonObject param = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                answer = path.equals("violations") ? violations(exchange.getRequestURI().getQuery(), param)
                        : request(Integer.parseInt(path), param, base);
            }
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject request(int code, JsonObject param, String base) {
        if (code == 1101) {
            return ok(page(db.getAsJsonArray("orders"), param.get("page").getAsInt(), param.get("size").getAsInt()));
        }
        if (code == 1102) {
            for (JsonElement order : db.getAsJsonArray("orders")) {
                if (order.getAsJsonObject().get("orderNum").equals(param.get("orderNum"))) {
                    JsonElement bills = order.getAsJsonObject().get("bills");
                    return ok(bills == null ? new JsonArray() : bills);
                }
            }
            return error("订单不存在");
        }
        JsonObject bill = findBill(param.get("myBillNum").getAsString());
        if (bill == null) {
            return error("账单不存在");
        }
        if (code == 1115) {
            JsonObject qr = new JsonObject();
            qr.addProperty("aliDirectQr", address(base, bill.get("aliQr")));
            qr.addProperty("wxDirectQr", address(base, bill.get("wxQr")));
            return ok(qr);
        }
        if (code == 1116) {
            BigDecimal unpaid = bill.get("unpaidRent").getAsBigDecimal();
            BigDecimal amount = param.get("payAmount").getAsBigDecimal();
            int qrType = param.get("qrType").getAsInt();
            if (amount.signum() <= 0 || amount.compareTo(unpaid) > 0 || (qrType != 1 && qrType != 2)
                    || param.get("url").getAsString().isEmpty()) {
                return error("支付信息有误");
            }
            bill.addProperty("unpaidRent", unpaid.subtract(amount).setScale(2).toPlainString());
            if (!bill.has("payments")) {
                bill.add("payments", new JsonArray());
            }
            bill.getAsJsonArray("payments").add(param);
            return ok(null);
        }
        return error("未知请求 " + code);
    }

    private static JsonObject findBill(String myBillNum) {
        for (JsonElement order : db.getAsJsonArray("orders")) {
            JsonArray bills = order.getAsJsonObject().getAsJsonArray("bills");
            for (JsonElement bill : bills == null ? new JsonArray() : bills) {
                if (bill.getAsJsonObject().get("myBillNum").getAsString().equals(myBillNum)) {
                    return bill.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The seed holds a QR image's path on this server, or "" where the bill has none. */
    private static String address(String base, JsonElement path) {
        return path == null || path.getAsString().isEmpty() ? "" : base + path.getAsString();
    }

    /** Violations of the car in the body, page and size from the query "pageNum=1&pageSize=10". */
    private static JsonObject violations(String query, JsonObject param) {
        JsonArray records = db.getAsJsonObject("violations").getAsJsonArray(param.get("carId").getAsString());
        if (records == null) {
            return error("未找到该车辆");
        }
        String[] values = query.replaceAll("[^0-9&]", "").split("&");
        return ok(page(records, Integer.parseInt(values[0]), Integer.parseInt(values[1])));
    }

    private static JsonObject page(JsonArray all, int page, int size) {
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            records.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", all.size());
        return data;
    }

    /** Stores the file of a multipart upload; its address is the answer's msg. */
    private static JsonObject upload(String contentType, byte[] body, String base) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        String name = "upload_" + files.size() + ".jpg";
        files.put(name, Arrays.copyOfRange(body, start, text.indexOf("\r\n" + boundary, start)));
        JsonObject answer = ok(null);
        answer.addProperty("msg", base + "files/" + name);
        return answer;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
