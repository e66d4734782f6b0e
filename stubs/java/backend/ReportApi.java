// Part of the backend replacement (see BackendServer): the figures computed from the orders.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ReportApi {
    /** The states from which an order counts as a deal: awaiting delivery, delivered, completed. */
    static final int FIRST_DEAL_STATE = 1000003;
    private final BackendServer backend;

    ReportApi(BackendServer backend) {
        this.backend = backend;
        backend.route("/B/Performance", this::performance);
    }

    /** A guide's customers, deals, conversion, ranks in shop, brand and trade (by sales), sales and unit price. */
    private Object performance(Request request) {
        JSONObject guide = backend.find("guides", "GuideId", request.param("GuideId"));
        List<JSONObject> orders = backend.rows("orders", "GuideId", guide.getString("GuideId"));
        int deals = 0;
        for (JSONObject order : orders) {
            deals += isDeal(order) ? 1 : 0;
        }
        long money = sales(guide);
        JSONObject reply = new JSONObject(true);
        reply.put("Customers", String.valueOf(orders.size()));
        reply.put("Volume", String.valueOf(deals));
        reply.put("zhl", (orders.isEmpty() ? 0 : deals * 100 / orders.size()) + "%");
        reply.put("StoreRanking", String.valueOf(rank(guide, "ShopId")));
        reply.put("CompanyRanking", String.valueOf(rank(guide, "BrandId")));
        reply.put("IndustryRanking", String.valueOf(rank(guide, null)));
        reply.put("Money", String.valueOf(money));
        reply.put("UnitPrice", String.valueOf(deals == 0 ? 0 : money / deals));
        return reply;
    }

    static boolean isDeal(JSONObject order) {
        return order.getIntValue("StateId") >= FIRST_DEAL_STATE;
    }

    /** The sum of a guide's deals. */
    private long sales(JSONObject guide) {
        long money = 0;
        for (JSONObject order : backend.rows("orders", "GuideId", guide.getString("GuideId"))) {
            money += isDeal(order) ? order.getLongValue("Money_Order") : 0;
        }
        return money;
    }

    /** 1 + the number of guides sharing the key (all guides when null) who sold more. */
    private int rank(JSONObject guide, String key) {
        long money = sales(guide);
        int rank = 1;
        List<JSONObject> others = key == null ? new ArrayList<JSONObject>(backend.table("guides").toJavaList(JSONObject.class))
                : backend.rows("guides", key, guide.getString(key));
        for (JSONObject other : others) {
            rank += sales(other) > money ? 1 : 0;
        }
        return rank;
    }
}
