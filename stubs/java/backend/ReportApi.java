// Part of the backend replacement (see BackendServer): the figures computed from the orders.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ReportApi {
    /** The states from which an order counts as a deal: awaiting delivery, delivered, completed. */
    static final int FIRST_DEAL_STATE = 1000003;
    /** The states of an order being delivered and fitted: awaiting delivery, delivered. */
    static final String[] FITTING_STATES = { "1000003", "1000004" };
    /** A brand's figures, each key beside the key of its rank among the brands. */
    static final String[][] FIGURES = { { "byxds", "byxdpm" }, { "bycjds", "bycjpm" }, { "ljxds", "ljxdpm" },
            { "ljcjds", "ljcjpm" }, { "ljcyxq", "ljcyxqpm" }, { "pjkdj", "pjkdjpm" }, { "ljxsje", "ljxsjepm" } };
    private final BackendServer backend;

    ReportApi(BackendServer backend) {
        this.backend = backend;
        backend.route("/B/Performance", this::performance);
        backend.route("/B/BrandPerformance", this::brandPerformance);
        backend.route("/B/BrandMonthRank", this::brandRank);
        backend.route("/B/BrandRank", this::brandRank);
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
        reply.put("zhl", rate(deals, orders.size()));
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

    /** Deals in hundredths of the orders, as "N%". */
    static String rate(long deals, long orders) {
        return (orders == 0 ? 0 : deals * 100 / orders) + "%";
    }

    /**
     * A brand's figures this month (by...) and in all (lj...), each with its rank among the brands (...pm);
     * the conversions, the communities being fitted (zzxqsl), and the shops (gjmd) and guides (gjdg) of the
     * brand in the city.
     */
    private Object brandPerformance(Request request) {
        String brandId = request.param("BrandId");
        JSONObject reply = new JSONObject(true);
        for (String[] keys : FIGURES) {
            reply.put(keys[0], String.valueOf(figure(brandId, keys[0])));
            reply.put(keys[1], String.valueOf(rank(brandId, keys[0])));
        }
        reply.put("byzhl", rate(figure(brandId, "bycjds"), figure(brandId, "byxds")));
        reply.put("ljzhl", rate(figure(brandId, "ljcjds"), figure(brandId, "ljxds")));
        Set<String> fitting = new LinkedHashSet<String>();
        for (String state : FITTING_STATES) {
            fitting.addAll(communities(orders(brandId, state, "")));
        }
        reply.put("zzxqsl", String.valueOf(fitting.size()));
        int shops = 0;
        int guides = 0;
        for (JSONObject shop : backend.rows("shops", "BrandId", brandId)) {
            if (request.param("CityId").isEmpty() || request.param("CityId").equals(shop.getString("CityId"))) {
                shops++;
                for (JSONObject guide : backend.rows("guides", "ShopId", shop.getString("ShopId"))) {
                    // guides (level 1) that are staff: active or frozen, not those still under review
                    guides += "1".equals(guide.getString("LevelId")) && !"3".equals(guide.getString("StateId")) ? 1 : 0;
                }
            }
        }
        reply.put("gjmd", String.valueOf(shops));
        reply.put("gjdg", String.valueOf(guides));
        return reply;
    }

    /** The brands in rank order (highest figure first) by the figure that Flag names, its key or its rank's key. */
    private Object brandRank(Request request) {
        String key = null;
        for (String[] keys : FIGURES) {
            if (keys[0].equals(request.param("Flag")) || keys[1].equals(request.param("Flag"))) {
                key = keys[0];
            }
        }
        if (key == null) {
            return null;
        }
        List<JSONObject> brands = new ArrayList<JSONObject>(backend.table("brands").toJavaList(JSONObject.class));
        final String figure = key;
        brands.sort((a, b) -> Long.compare(figure(b.getString("BrandId"), figure), figure(a.getString("BrandId"), figure)));
        JSONArray reply = new JSONArray();
        for (JSONObject brand : brands) {
            JSONObject row = new JSONObject(true);
            row.put("BrandID", brand.getString("BrandId"));
            row.put("BrandName", brand.getString("BrandName"));
            row.put("OrderSum", String.valueOf(figure(brand.getString("BrandId"), key)));
            reply.add(row);
        }
        return reply;
    }

    /** 1 + the number of brands whose figure is higher. */
    private int rank(String brandId, String key) {
        long figure = figure(brandId, key);
        int rank = 1;
        for (Object brand : backend.table("brands")) {
            rank += figure(((JSONObject) brand).getString("BrandId"), key) > figure ? 1 : 0;
        }
        return rank;
    }

    /** A brand's figure: orders, deals, communities, sales and the average deal, this month (by...) or in all. */
    private long figure(String brandId, String key) {
        List<JSONObject> orders = orders(brandId, null, key.startsWith("by") ? thisMonth() : "");
        long deals = 0;
        long money = 0;
        for (JSONObject order : orders) {
            deals += isDeal(order) ? 1 : 0;
            money += isDeal(order) ? order.getLongValue("Money_Order") : 0;
        }
        switch (key) {
        case "byxds":
        case "ljxds":
            return orders.size();
        case "bycjds":
        case "ljcjds":
            return deals;
        case "ljcyxq":
            return communities(orders).size();
        case "pjkdj":
            return deals == 0 ? 0 : money / deals;
        default:
            return money;
        }
    }

    /** The brand's orders (in the state, unless null) whose OrderTime starts with the month ("" for all). */
    private List<JSONObject> orders(String brandId, String state, String month) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : backend.rows("orders", "BrandId", brandId)) {
            if ((state == null || state.equals(order.getString("StateId"))) && order.getString("OrderTime").startsWith(month)) {
                found.add(order);
            }
        }
        return found;
    }

    /** "This month": the month (yyyy-MM) of the newest order in the data, so that the figures keep to the data. */
    private String thisMonth() {
        String newest = "";
        for (Object order : backend.table("orders")) {
            String time = ((JSONObject) order).getString("OrderTime");
            newest = time.compareTo(newest) > 0 ? time : newest;
        }
        return newest.length() < 7 ? "" : newest.substring(0, 7);
    }

    /** The communities of the orders' addresses: an address less its building ("...望京花园1号楼" is in "...望京花园"). */
    static Set<String> communities(List<JSONObject> orders) {
        Set<String> found = new LinkedHashSet<String>();
        for (JSONObject order : orders) {
            found.add(order.getString("Addr").replaceFirst("\\d+号楼.*$", ""));
        }
        return found;
    }
}
