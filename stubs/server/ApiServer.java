// A stand-in for the app's server (HttpUrls HOST/HOST1), for tests and the start: plans, users, unpaid orders, ad switch, pages and text recognition with tesseract.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    // device_token -> user
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    // uid -> user
    private final Map<String, JsonObject> usersByUid = new HashMap<>();
    // no executor is set, so the server's one dispatcher thread runs every handler: no locks
    private int nextUid = 100001;
    // trade numbers; orders are never paid here
    private int nextOrder = 1;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/pay/product", route(this::products));
        server.createContext("/api/v2/user/create", route(this::createUser));
        server.createContext("/api/v2/aliPay/createOrder", route(ex -> createOrder(ex, "ALIPAY")));
        server.createContext("/api/v2/wechat/createOrder", route(ex -> createOrder(ex, "WECHAT")));
        server.createContext("/api/v1/advertInfo", route(this::advertInfo));
        server.createContext("/api/v2/ocr", route(this::ocr));
        server.createContext("/saomiaoyi/", route(this::page));
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private interface Route {
        void handle(HttpExchange ex) throws Exception;
    }

    private static HttpHandler route(Route r) {
        return ex -> {
            try {
                r.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        };
    }

    // ---- routes ----

    private void products(HttpExchange ex) throws IOException {
        JsonArray plans = JsonParser.parseString(resource("products.json")).getAsJsonArray();
        ok(ex, plans);
    }

    private void createUser(HttpExchange ex) throws IOException {
        String token = query(ex).get("device_token");
        if (token == null || token.isEmpty()) {
            fail(ex, 400, "缺少device_token");
            return;
        }
        JsonObject user = usersByToken.get(token);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", String.valueOf(nextUid++));
            user.addProperty("vip_type", "0");
            user.addProperty("vip_expire_date", "");
            usersByToken.put(token, user);
            usersByUid.put(user.get("uid").getAsString(), user);
        }
        ok(ex, user);
    }

    private void createOrder(HttpExchange ex, String payType) throws IOException {
        Map<String, String> form = form(ex);
        JsonObject product = findProduct(form.get("pay_product_id"));
        JsonObject user = usersByUid.get(form.get("uid"));
        if (product == null) {
            fail(ex, 400, "产品不存在");
            return;
        }
        if (user == null) {
            fail(ex, 400, "用户不存在");
            return;
        }
        String tradeNo = String.format("SMY%08d", nextOrder++);
        if ("ALIPAY".equals(payType)) {
            // app支付订单串；这里没有商户私钥，不签名，订单不会被支付
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", tradeNo);
            biz.addProperty("total_amount", product.get("price").getAsString());
            biz.addProperty("subject", product.get("name").getAsString());
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String orderString = "app_id=" + enc("YOUR_ALIPAY_APP_ID")
                    + "&biz_content=" + enc(biz.toString())
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2"
                    + "&timestamp=" + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    + "&version=1.0";
            ok(ex, GSON.toJsonTree(orderString));
        } else {
            // 调起微信支付的参数；没有商户密钥，sign为空，订单不会被支付
            JsonObject req = new JsonObject();
            req.addProperty("appid", "YOUR_WECHAT_APP_ID");
            req.addProperty("partnerid", "YOUR_WECHAT_MCH_ID");
            // The prepay id is made here from the trade number rather than obtained from WeChat
            // Pay, which issues prepay ids through its own order API.
            req.addProperty("prepayid", "wx" + tradeNo);
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.addProperty("sign", "");
            ok(ex, req);
        }
    }

    private void advertInfo(HttpExchange ex) throws IOException {
        String name = query(ex).get("name");
        JsonObject switches = JsonParser.parseString(resource("advert.json")).getAsJsonObject();
        // 未配置的渠道不开广告
        String value = name != null && switches.has(name) ? switches.get(name).getAsString() : "0";
        ok(ex, GSON.toJsonTree(value));
    }

    private void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/saomiaoyi/".length());
        InputStream in = name.matches("[a-z]+\\.html") ? ApiServer.class.getResourceAsStream(name) : null;
        if (in == null) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(ex, 200, "text/html; charset=utf-8", readAll(in));
    }

    /** 表单字段image为JPEG的base64，用tesseract识别，每个非空行为words_result的一项 */
    private void ocr(HttpExchange ex) throws Exception {
        String image = form(ex).get("image");
        if (image == null || image.isEmpty()) {
            fail(ex, 400, "缺少image");
            return;
        }
        File file = File.createTempFile("ocr", ".jpg");
        try {
            Files.write(file.toPath(), Base64.getMimeDecoder().decode(image));
            Process p = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                fail(ex, 500, "识别失败");
                return;
            }
            JsonArray words = new JsonArray();
            for (String line : text.split("\n")) {
                // tesseract在汉字之间留空格，去掉
                line = line.trim().replaceAll("(?<=[\\u4e00-\\u9fa5])\\s+(?=[\\u4e00-\\u9fa5])", "");
                if (line.isEmpty()) continue;
                JsonObject item = new JsonObject();
                item.addProperty("words", line);
                words.add(item);
            }
            JsonObject body = new JsonObject();
            body.addProperty("return_code", 200);
            body.addProperty("return_message", "success");
            body.add("words_result", words);
            json(ex, body);
        } finally {
            file.delete();
        }
    }

    // ---- helpers ----

    private JsonObject findProduct(String id) throws IOException {
        for (JsonElement e : JsonParser.parseString(resource("products.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void ok(HttpExchange ex, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("return_code", 200);
        body.addProperty("return_message", "success");
        body.add("return_data", data);
        json(ex, body);
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("return_code", code);
        body.addProperty("return_message", message);
        json(ex, body);
    }

    private static void json(HttpExchange ex, JsonObject body) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> query(HttpExchange ex) {
        return parse(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String resource(String name) throws IOException {
        return new String(readAll(ApiServer.class.getResourceAsStream(name)), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }
}
