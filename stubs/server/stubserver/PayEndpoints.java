package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's pay endpoints (see StandInServer), on the pay domain /pay/:
 * Google pay order creation and purchase verification (EfunGooglePayService) and the web pay page
 * (BaseGoogleWebActivity). The products it sells are those of the stand-in Play store's
 * catalogue (com/android/vending/billing/catalogue.json). It keeps the orders it issued and the
 * purchase tokens it has delivered: an unknown order, a purchase that does not match its order
 * and a token already used for another order are refused; the same purchase verified again is
 * answered "already delivered".
 */
class PayEndpoints {

    static final String PAY = "/pay/";

    static final String SUCCESS = "1000";
    static final String ALREADY_DELIVERED = "1001";
    static final String UNKNOWN_ORDER = "1002";
    static final String ORDER_MISMATCH = "1003";
    static final String TOKEN_USED = "1004";
    static final String UNKNOWN_PRODUCT = "1005";
    static final String MISSING_PARAMETER = "1006";

    private static class Order {
        String userId;
        String serverCode;
        String roleId;
        String productId;
        /** token of the purchase that delivered the order; null while only created */
        String deliveredToken;
    }

    private static final Map<String, Order> orders = new HashMap<>();
    /** delivered purchase tokens and their order */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Set<String> products = new HashSet<>();
    private static int orderCount;

    static void register() throws java.io.IOException {
        synchronized (orders) {
            orders.clear();
            tokens.clear();
            loadProducts();
        }
        StandInServer.route(PAY + "googlePay/createOrder.shtml", PayEndpoints::createOrder);
        StandInServer.route(PAY + "googlePay/verifyPurchase.shtml", PayEndpoints::verifyPurchase);
        StandInServer.route(PAY + "webPay/index.shtml", PayEndpoints::webPayPage);
    }

    private static void loadProducts() throws java.io.IOException {
        products.clear();
        try (InputStream in = PayEndpoints.class.getResourceAsStream("/com/android/vending/billing/catalogue.json")) {
            if (in == null) {
                throw new java.io.IOException("stand-in store catalogue not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            JSONArray items = new JSONArray(out.toString(StandardCharsets.UTF_8));
            for (int i = 0; i < items.length(); i++) {
                products.add(items.getJSONObject(i).getString("productId"));
            }
        } catch (org.json.JSONException e) {
            throw new java.io.IOException("bad catalogue", e);
        }
    }

    private static String createOrder(StandInServer.Request r) throws Exception {
        if (r.param("userId").isEmpty() || r.param("productId").isEmpty()) {
            return answer(MISSING_PARAMETER, "userId and productId are required", null);
        }
        synchronized (orders) {
            if (!products.contains(r.param("productId"))) {
                return answer(UNKNOWN_PRODUCT, "unknown product " + r.param("productId"), null);
            }
            Order order = new Order();
            order.userId = r.param("userId");
            order.serverCode = r.param("serverCode");
            order.roleId = r.param("roleId");
            order.productId = r.param("productId");
            String orderId = "EF" + System.currentTimeMillis() + "-" + (++orderCount);
            orders.put(orderId, order);
            return answer(SUCCESS, "order created", new JSONObject().put("orderId", orderId));
        }
    }

    private static String verifyPurchase(StandInServer.Request r) throws Exception {
        String orderId = r.param("efunOrderId");
        String token = r.param("purchaseToken");
        if (orderId.isEmpty() || token.isEmpty()) {
            return answer(MISSING_PARAMETER, "efunOrderId and purchaseToken are required", null);
        }
        JSONObject purchase;
        try {
            purchase = new JSONObject(r.param("purchaseData"));
        } catch (org.json.JSONException e) {
            return answer(ORDER_MISMATCH, "purchaseData is not a purchase", null);
        }
        synchronized (orders) {
            Order order = orders.get(orderId);
            if (order == null) {
                return answer(UNKNOWN_ORDER, "unknown order " + orderId, null);
            }
            // the purchase must be the one bought for this order, by the order's user
            if (!order.userId.equals(r.param("userId"))
                    || !order.productId.equals(r.param("productId"))
                    || !order.productId.equals(purchase.optString("productId"))
                    || !orderId.equals(purchase.optString("developerPayload"))
                    || !token.equals(purchase.optString("purchaseToken"))) {
                return answer(ORDER_MISMATCH, "purchase does not match order " + orderId, null);
            }
            String tokenOrder = tokens.get(token);
            if (tokenOrder != null && !tokenOrder.equals(orderId)) {
                return answer(TOKEN_USED, "purchase token already used for another order", null);
            }
            if (order.deliveredToken != null) {
                return token.equals(order.deliveredToken)
                        ? answer(ALREADY_DELIVERED, "order already delivered", delivered(orderId, order))
                        : answer(TOKEN_USED, "order already delivered with another purchase", null);
            }
            order.deliveredToken = token;
            tokens.put(token, orderId);
            return answer(SUCCESS, "delivered", delivered(orderId, order));
        }
    }

    private static JSONObject delivered(String orderId, Order order) throws org.json.JSONException {
        return new JSONObject().put("orderId", orderId).put("productId", order.productId)
                .put("serverCode", order.serverCode).put("roleId", order.roleId);
    }

    /** The web pay page: echoes the order it was opened for. */
    private static String webPayPage(StandInServer.Request r) {
        String title = "1".equals(r.param("levelType")) ? "Third-party pay" : "Google web pay";
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            html.append("<p>").append(escape(p.getKey())).append(": ").append(escape(p.getValue())).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String answer(String code, String message, JSONObject data) throws org.json.JSONException {
        JSONObject o = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            o.put("data", data);
        }
        return o.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
