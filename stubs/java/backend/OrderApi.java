// Part of the backend replacement (see BackendServer): the orders, their lines, their guides and the
// products a guide adds to them.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class OrderApi {
    static final String PENDING = "1000001", AWAITING_DEAL = "1000002", AWAITING_DELIVERY = "1000003",
            DELIVERED = "1000004";
    static final int PAGE_SIZE = 10;
    private final BackendServer backend;

    OrderApi(BackendServer backend) {
        this.backend = backend;
        backend.route("/B/Orders", r -> page(r, "GuideId"));
        backend.route("/B/OrderList", r -> page(r, "BrandId"));
        backend.route("/B/OrdersInfo", this::info);
        backend.route("/B/QrFH", this::confirmDelivery);
        backend.route("/B/OrderFinish", this::finish);
        backend.route("/B/SetGuide", r -> setGuide(r, PENDING, AWAITING_DEAL));
        backend.route("/B/ChanagGuide", r -> setGuide(r, AWAITING_DELIVERY));
        backend.route("/B/ProductSearch", this::search);
        backend.route("/B/OrdersAddProduct", this::addProduct);
        backend.route("/Plugin/XlList", r -> backend.table("series"));
        backend.route("/service/GuideAddProduct.aspx", this::createProduct);
        backend.route("/B/OrderProductDel", this::deleteProduct);
    }

    /** One page (10 rows, newest first) of the orders in StateId whose key holds the request's value; PageSum on each. */
    private Object page(Request request, String key) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : backend.rows("orders", key, request.param(key))) {
            if (order.getString("StateId").equals(request.param("StateId"))
                    && order.getString("OrderTime").startsWith(request.param("OrderTime"))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> b.getString("OrderTime").compareTo(a.getString("OrderTime")));
        int page = request.param("Page").isEmpty() ? 0 : Integer.parseInt(request.param("Page"));
        String pageSum = String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JSONArray reply = new JSONArray();
        for (int i = page * PAGE_SIZE; i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) {
            reply.add(full(backend, found.get(i)).fluentPut("PageSum", pageSum));
        }
        return reply;
    }

    /** An order as the app reads it: its row with the names of its state, brand and guide. */
    static JSONObject full(BackendServer backend, JSONObject order) {
        JSONObject reply = (JSONObject) order.clone();
        JSONObject guide = backend.find("guides", "GuideId", order.getString("GuideId"));
        reply.put("StateName", backend.find("states", "StateId", order.getString("StateId")).getString("StateName"));
        reply.put("BrandName", backend.find("brands", "BrandId", order.getString("BrandId")).getString("BrandName"));
        reply.put("GuideName", guide == null ? "" : guide.getString("GuideName"));
        return reply;
    }

    private Object info(Request request) {
        JSONObject order = backend.find("orders", "OrderId", request.param("OID"));
        MessageApi.read(backend, request.param("MsgId"));
        return order == null ? new JSONArray() : new JSONArray().fluentAdd(full(backend, order));
    }

    private static JSONObject result(boolean ok) {
        return new JSONObject(true).fluentPut("Result", ok ? "1" : "0");
    }

    /** The order if it is in the state and, when guideId is given, held by that guide; else null. */
    private JSONObject order(String orderId, String state, String guideId) {
        JSONObject order = backend.find("orders", "OrderId", orderId);
        boolean ok = order != null && order.getString("StateId").equals(state)
                && (guideId == null || order.getString("GuideId").equals(guideId));
        return ok ? order : null;
    }

    /** The guide delivers: awaiting delivery -> delivered. */
    private Object confirmDelivery(Request request) {
        JSONObject order = order(request.param("OrderId"), AWAITING_DELIVERY, request.param("GuideId"));
        if (order != null) {
            order.put("StateId", DELIVERED);
        }
        return result(order != null);
    }

    /** The deal is made: awaiting deal -> awaiting delivery. */
    private Object finish(Request request) {
        JSONObject order = order(request.param("OrderId"), AWAITING_DEAL, null);
        if (order != null) {
            order.put("StateId", AWAITING_DELIVERY);
        }
        return result(order != null);
    }

    /** Gives an order in one of the states to an active guide of its brand, who gets a message: Result 1, else 2. */
    private Object setGuide(Request request, String... states) {
        JSONObject order = backend.find("orders", "OrderId", request.param("OrderId"));
        JSONObject guide = backend.find("guides", "GuideId", request.param("GuideId"));
        boolean ok = order != null && guide != null && "1".equals(guide.getString("StateId"))
                && guide.getString("BrandId").equals(order.getString("BrandId"))
                && Arrays.asList(states).contains(order.getString("StateId"));
        if (ok) {
            order.put("GuideId", guide.getString("GuideId"));
            MessageApi.orderGiven(backend, order, MessageApi.ASSIGNED);
        }
        return new JSONObject(true).fluentPut("Result", ok ? "1" : "2");
    }

    /** The brand's products whose name or number holds q. */
    private Object search(Request request) {
        JSONArray reply = new JSONArray();
        String q = request.param("q");
        for (JSONObject product : backend.rows("products", "BrandId", request.param("BrandId"))) {
            if (!q.isEmpty() && (product.getString("ProductName").contains(q) || product.getString("bh").contains(q))) {
                JSONArray imgs = product.getJSONArray("Imgs");
                reply.add(new JSONObject(true).fluentPut("ProductId", product.getString("ProductId"))
                        .fluentPut("ProductName", product.getString("ProductName")).fluentPut("Bh", product.getString("bh"))
                        .fluentPut("Money", product.getString("Money")).fluentPut("Money_MJ", product.getString("Moeny_MJ"))
                        .fluentPut("Img", imgs == null || imgs.isEmpty() ? "" : imgs.getString(0)));
            }
        }
        return reply.toJSONString();
    }

    /** Adds a product of the order's brand to an order awaiting the deal, held by the guide, at the deal price. */
    private Object addProduct(Request request) {
        JSONObject order = order(request.param("OrderId"), AWAITING_DEAL, request.param("GuideId"));
        JSONObject product = backend.find("products", "ProductId", request.param("ProductId"));
        boolean ok = order != null && product != null && product.getString("BrandId").equals(order.getString("BrandId"));
        if (ok) {
            addLine(order, product, request.param("Money_MJ"));
        }
        return result(ok);
    }

    private void addLine(JSONObject order, JSONObject product, String dealPrice) {
        int lastDel = 9000;
        for (Object row : backend.table("orders")) {
            for (Object line : ((JSONObject) row).getJSONArray("Ot")) {
                lastDel = Math.max(lastDel, ((JSONObject) line).getIntValue("PID_Del"));
            }
        }
        JSONArray imgs = product.getJSONArray("Imgs");
        order.getJSONArray("Ot").add(new JSONObject(true).fluentPut("Flag", "5")
                .fluentPut("PName", product.getString("ProductName"))
                .fluentPut("Img", imgs == null || imgs.isEmpty() ? "" : imgs.getString(0))
                .fluentPut("PID", product.getString("ProductId")).fluentPut("LsProjectId", "0")
                .fluentPut("LayoutId", "0").fluentPut("Money", product.getString("Money"))
                .fluentPut("Moeny_MJ", dealPrice).fluentPut("Count", "1")
                .fluentPut("PID_Del", String.valueOf(lastDel + 1)));
        total(order);
    }

    /** The order's total: its lines at their deal prices; what is paid: the total less the voucher. */
    private static void total(JSONObject order) {
        double sum = 0;
        for (Object line : order.getJSONArray("Ot")) {
            sum += ((JSONObject) line).getDoubleValue("Moeny_MJ") * ((JSONObject) line).getIntValue("Count");
        }
        order.put("Money_Sum", money(sum));
        order.put("Money_Order", money(sum - order.getDoubleValue("QuanMoney")));
    }

    private static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    /** Creates a product of the series with its pictures, then adds it to the order as OrdersAddProduct does. */
    private Object createProduct(Request request) {
        JSONObject order = order(request.param("OrderId"), AWAITING_DEAL, request.param("GuideId"));
        JSONObject series = backend.find("series", "XlId", request.param("XlId"));
        if (order == null || series == null) {
            return new JSONObject(true).fluentPut("Result", "0").fluentPut("Tip", "");
        }
        JSONArray products = backend.table("products");
        String id = String.valueOf(products.getJSONObject(products.size() - 1).getIntValue("ProductId") + 1);
        JSONArray imgs = new JSONArray();
        for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
            imgs.add(backend.keepFile("product" + id + file.getKey() + ".jpg", file.getValue()));
        }
        JSONObject product = new JSONObject(true).fluentPut("ProductId", id).fluentPut("BrandId", order.getString("BrandId"))
                .fluentPut("ProductName", request.param("ProductName")).fluentPut("Money", request.param("Money"))
                .fluentPut("Moeny_MJ", request.param("Money_MJ")).fluentPut("Dnkt", "").fluentPut("bh", "DW" + id)
                .fluentPut("XlName", series.getString("XlName")).fluentPut("Xh", request.param("Xh"))
                .fluentPut("Imgs", imgs).fluentPut("DetailImgs", imgs);
        for (String key : new String[] { "MaterialName", "StyleName", "ColorName", "GnName", "Size" }) {
            product.put(key, "");
        }
        products.add(product);
        addLine(order, product, request.param("Money_MJ"));
        return new JSONObject(true).fluentPut("Result", "1").fluentPut("Tip", "添加成功");
    }

    /** Removes a single-product line (by PID_Del) from an order awaiting the deal, held by the guide. */
    private Object deleteProduct(Request request) {
        JSONObject order = order(request.param("OrderId"), AWAITING_DEAL, request.param("GuideId"));
        boolean ok = false;
        if (order != null) {
            for (Object line : order.getJSONArray("Ot")) {
                JSONObject l = (JSONObject) line;
                if ("5".equals(l.getString("Flag")) && l.getString("PID_Del").equals(request.param("ProductId"))) {
                    ok = order.getJSONArray("Ot").remove(l);
                    break;
                }
            }
            total(order);
        }
        return new JSONArray().fluentAdd(result(ok)).toJSONString();
    }
}
