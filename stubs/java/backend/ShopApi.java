// Part of the backend replacement (see BackendServer): a brand's shops and staff, as a manager keeps them.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ShopApi {
    /** The state from which an order is finished; the states below it are unfinished. */
    static final int FINISHED_STATE = 1000005;
    private final BackendServer backend;

    ShopApi(BackendServer backend) {
        this.backend = backend;
        backend.route("/B/GuideList", this::guideList);
        backend.route("/B/GuideListCut", this::guideListCut);
        backend.route("/B/AddShop", this::addShop);
        backend.route("/B/ModifyShop", this::modifyShop);
        backend.route("/B/DelShop", this::delShop);
        backend.route("/B/AddGuide", this::addGuide);
        backend.route("/B/CheckOrdersGuide", this::checkOrders);
        backend.route("/B/FreezeGuide", request -> setState(request, "1", "2"));
        backend.route("/B/JdGuide", request -> setState(request, "2", "1"));
        backend.route("/B/DelGuide", this::delGuide);
        backend.route("/B/ChangeShop", this::changeShop);
        backend.route("/B/YjGuide", this::handOver);
    }

    /** CityId, BrandId: the brand's shops in the city with their figures, each with its guides (frozen ones too). */
    private Object guideList(Request request) {
        JSONArray reply = new JSONArray();
        List<JSONObject> shops = shops(request);
        for (JSONObject shop : shops) {
            JSONObject row = shopRow(shop, "1", "2");
            long money = sales(shop);
            int deals = deals(shop);
            int rank = 1;
            for (JSONObject other : shops) {
                rank += sales(other) > money ? 1 : 0;
            }
            row.put("Addr", shop.getString("Addr"));
            row.put("CompanyRanking", String.valueOf(rank));
            row.put("Money", String.valueOf(money));
            row.put("UnitPrice", String.valueOf(deals == 0 ? 0 : money / deals));
            reply.add(row);
        }
        return reply;
    }

    /** CityId, BrandId: the brand's shops in the city, each with the guides that can take work (active ones). */
    private Object guideListCut(Request request) {
        JSONArray reply = new JSONArray();
        for (JSONObject shop : shops(request)) {
            reply.add(shopRow(shop, "1"));
        }
        return reply;
    }

    /**
     * POST {BrandId, ShopName, Addr, authcode, CityId, Tel}: a new shop of the brand in the city; a name
     * the brand has already is refused (Result 0).
     */
    private Object addShop(Request request) {
        JSONObject body = request.json();
        for (JSONObject other : backend.rows("shops", "BrandId", body.getString("BrandId"))) {
            if (other.getString("ShopName").equals(body.getString("ShopName"))) {
                return result("0");
            }
        }
        JSONObject shop = new JSONObject(true);
        shop.put("ShopId", backend.nextId("shops", "ShopId"));
        for (String key : new String[] { "ShopName", "BrandId", "CityId", "Addr", "Tel" }) {
            shop.put(key, body.getString(key));
        }
        backend.table("shops").add(shop);
        return result("1");
    }

    /** POST {ShopId, ShopName, Addr}: renames and readdresses the shop. */
    private Object modifyShop(Request request) {
        JSONObject body = request.json();
        JSONObject shop = backend.find("shops", "ShopId", body.getString("ShopId"));
        if (shop == null) {
            return result("0");
        }
        shop.put("ShopName", body.getString("ShopName"));
        shop.put("Addr", body.getString("Addr"));
        return result("1");
    }

    /** ShopId: deletes the shop; a shop that still has staff is kept (Result 0). */
    private Object delShop(Request request) {
        JSONObject shop = backend.find("shops", "ShopId", request.param("ShopId"));
        if (shop == null || !backend.rows("guides", "ShopId", shop.getString("ShopId")).isEmpty()) {
            return result("0");
        }
        backend.table("shops").remove(shop);
        return result("1");
    }

    /** POST {BrandId, ShopId, GuideName, authcode, CityId, Tel, WorkId}: a guide account in the shop, active at once. */
    private Object addGuide(Request request) {
        JSONObject body = request.json();
        JSONObject shop = backend.find("shops", "ShopId", body.getString("ShopId"));
        if (backend.find("guides", "Tel", body.getString("Tel")) != null) {
            return result("0", "该手机号已注册");
        }
        if (shop == null || !shop.getString("BrandId").equals(body.getString("BrandId"))) {
            return result("0", "请选择门店");
        }
        String tel = body.getString("Tel");
        JSONObject guide = new JSONObject(true);
        guide.put("GuideId", backend.nextId("guides", "GuideId"));
        guide.put("GuideName", body.getString("GuideName"));
        guide.put("Tel", tel);
        guide.put("Pwd", tel.substring(tel.length() - 6)); // 初始密码：手机号后6位
        guide.put("WorkId", body.getString("WorkId"));
        guide.put("ShopId", shop.getString("ShopId"));
        guide.put("BrandId", shop.getString("BrandId"));
        guide.put("LevelId", "1");
        guide.put("StateId", "1");
        guide.put("HeadImg", "http://files.homedecor.example/files/head.png");
        backend.table("guides").add(guide);
        return result("1", "添加成功");
    }

    /** GuideId: Result 1 when the guide holds unfinished orders, else 0. */
    private Object checkOrders(Request request) {
        return result(unfinished(request.param("GuideId")).isEmpty() ? "0" : "1");
    }

    /** GuideId: the guide's state goes from one value to the other (Result 1), or stays (Result 0). */
    private Object setState(Request request, String from, String to) {
        JSONObject guide = backend.find("guides", "GuideId", request.param("GuideId"));
        if (guide == null || !from.equals(guide.getString("StateId"))) {
            return result("0");
        }
        guide.put("StateId", to);
        return result("1");
    }

    /** GuideId: deletes the guide's account; one who still holds unfinished orders is kept (Result 0). */
    private Object delGuide(Request request) {
        JSONObject guide = backend.find("guides", "GuideId", request.param("GuideId"));
        if (guide == null || !unfinished(guide.getString("GuideId")).isEmpty()) {
            return result("0");
        }
        backend.table("guides").remove(guide);
        return result("1");
    }

    /** GuideId, ShopId: moves the guide to another shop of the brand. */
    private Object changeShop(Request request) {
        JSONObject guide = backend.find("guides", "GuideId", request.param("GuideId"));
        JSONObject shop = backend.find("shops", "ShopId", request.param("ShopId"));
        if (guide == null || shop == null || !shop.getString("BrandId").equals(guide.getString("BrandId"))) {
            return result("0", "调配失败");
        }
        guide.put("ShopId", shop.getString("ShopId"));
        return result("1", "已调配到" + shop.getString("ShopName"));
    }

    /**
     * GuideId, ToGuideId, Sh: hands the guide's unfinished orders to another active guide of the brand, then
     * freezes (Sh 2) or deletes (Sh 3) the guide; Sh 1 (a move, which the app sends next) changes nothing more.
     * Result 2 when the other guide cannot take them.
     */
    private Object handOver(Request request) {
        JSONObject guide = backend.find("guides", "GuideId", request.param("GuideId"));
        JSONObject to = backend.find("guides", "GuideId", request.param("ToGuideId"));
        if (guide == null || to == null || to == guide || !"1".equals(to.getString("StateId"))
                || !"1".equals(to.getString("LevelId")) || !to.getString("BrandId").equals(guide.getString("BrandId"))) {
            return result("2");
        }
        for (JSONObject order : unfinished(guide.getString("GuideId"))) {
            order.put("GuideId", to.getString("GuideId"));
        }
        if ("2".equals(request.param("Sh"))) {
            guide.put("StateId", "2");
        } else if ("3".equals(request.param("Sh"))) {
            backend.table("guides").remove(guide);
        }
        return result("1");
    }

    /** The brand's shops, in the city when one is named. */
    private List<JSONObject> shops(Request request) {
        List<JSONObject> shops = new ArrayList<JSONObject>();
        for (JSONObject shop : backend.rows("shops", "BrandId", request.param("BrandId"))) {
            if (request.param("CityId").isEmpty() || request.param("CityId").equals(shop.getString("CityId"))) {
                shops.add(shop);
            }
        }
        return shops;
    }

    /** A shop with its guides (LevelId 1) whose state is one of states, as `G`. */
    private JSONObject shopRow(JSONObject shop, String... states) {
        JSONArray staff = new JSONArray();
        for (JSONObject guide : backend.rows("guides", "ShopId", shop.getString("ShopId"))) {
            if ("1".equals(guide.getString("LevelId")) && Arrays.asList(states).contains(guide.getString("StateId"))) {
                JSONObject user = new JSONObject(true);
                for (String key : new String[] { "GuideId", "GuideName", "StateId", "HeadImg", "WorkId", "Tel" }) {
                    user.put(key, guide.getString(key));
                }
                staff.add(user);
            }
        }
        return new JSONObject(true).fluentPut("ShopId", shop.getString("ShopId"))
                .fluentPut("ShopName", shop.getString("ShopName")).fluentPut("G", staff);
    }

    /** The sum of the shop's deals. */
    private long sales(JSONObject shop) {
        long money = 0;
        for (JSONObject order : backend.rows("orders", "ShopId", shop.getString("ShopId"))) {
            money += ReportApi.isDeal(order) ? order.getLongValue("Money_Order") : 0;
        }
        return money;
    }

    private int deals(JSONObject shop) {
        int deals = 0;
        for (JSONObject order : backend.rows("orders", "ShopId", shop.getString("ShopId"))) {
            deals += ReportApi.isDeal(order) ? 1 : 0;
        }
        return deals;
    }

    /** The guide's orders that are not finished yet. */
    private List<JSONObject> unfinished(String guideId) {
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (JSONObject order : backend.rows("orders", "GuideId", guideId)) {
            if (order.getIntValue("StateId") < FINISHED_STATE) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The reply of the calls that change something: [{"Result": r}]. */
    private static JSONArray result(String r) {
        return new JSONArray().fluentAdd(new JSONObject(true).fluentPut("Result", r));
    }

    /** [{"Result": r, "Tip": tip}] */
    private static JSONArray result(String r, String tip) {
        return new JSONArray().fluentAdd(new JSONObject(true).fluentPut("Result", r).fluentPut("Tip", tip));
    }
}
