// Part of the backend replacement (see BackendServer): the messages of guides and managers, grabbing
// free orders, reviewing new guides' accounts, and taking an order by its number or its QR code.
// Other parts make messages through send, orderGiven and newGuide.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class MessageApi {
    /** Message types: an order assigned to the guide, an order to grab, a new guide to review, an order received. */
    static final String ASSIGNED = "1000000", GRAB = "1000001", REVIEW = "1000002", RECEIVED = "1000003";
    static final int PAGE_SIZE = 10;
    private final BackendServer backend;

    MessageApi(BackendServer backend) {
        this.backend = backend;
        backend.route("/B/MsgList", this::list);
        backend.route("/B/DelMsg", this::delete);
        backend.route("/B/QdSetGuide", this::grab);
        backend.route("/B/GuideInfo", this::applicant);
        backend.route("/B/ReviewGuide", request -> review(request, "1"));
        backend.route("/B/RejectGuide", request -> review(request, "3"));
        backend.route("/B/BhOrderInfo", request -> take(request, "Bh", request.param("Bh")));
        backend.route("/B/QRcodeOrderInfo", request -> take(request, "QrCode", request.param("qrcode")));
    }

    /** Adds a message for a guide or manager, dated now. */
    static JSONObject send(BackendServer backend, String guideId, String type, String oid, String title, String info) {
        JSONObject message = new JSONObject(true);
        message.put("MsgId", backend.nextId("messages", "MsgId"));
        message.put("GuideId", guideId);
        message.put("MsgTypeId", type);
        message.put("OID", oid);
        message.put("Title", title);
        message.put("Info", info);
        message.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        message.put("Read", "0");
        backend.table("messages").add(message);
        return message;
    }

    /** Tells a guide of an order given to them (SetGuide, ChanagGuide; a grab is RECEIVED). */
    static void orderGiven(BackendServer backend, JSONObject order, String type) {
        send(backend, order.getString("GuideId"), type, order.getString("OrderId"),
                ASSIGNED.equals(type) ? "新订单分配" : "接单成功",
                "订单" + order.getString("Bh") + "：" + order.getString("UserName") + "，" + order.getString("Addr"));
    }

    /** Asks the managers of a newly registered guide's brand to review the account. */
    static void newGuide(BackendServer backend, JSONObject guide) {
        for (JSONObject manager : backend.rows("guides", "BrandId", guide.getString("BrandId"))) {
            if ("2".equals(manager.getString("LevelId"))) {
                send(backend, manager.getString("GuideId"), REVIEW, guide.getString("GuideId"), "新导购审核",
                        guide.getString("GuideName") + "申请注册导购账号，请审核");
            }
        }
    }

    /** Marks a message read (OrdersInfo with a MsgId). */
    static void read(BackendServer backend, String msgId) {
        JSONObject message = backend.find("messages", "MsgId", msgId);
        if (message != null) {
            message.put("Read", "1");
        }
    }

    /** GuideId, Page (from 0): the person's open messages, newest first, PageSum on every row; [] when none. */
    private Object list(Request request) {
        List<JSONObject> messages = new ArrayList<JSONObject>();
        for (JSONObject message : backend.rows("messages", "GuideId", request.param("GuideId"))) {
            if (!"1".equals(message.getString("Done"))) {
                messages.add(message);
            }
        }
        messages.sort((a, b) -> b.getString("AddTime").compareTo(a.getString("AddTime")));
        String pages = String.valueOf((messages.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Integer.parseInt(request.param("Page")) * PAGE_SIZE;
        JSONArray page = new JSONArray();
        for (JSONObject message : messages.subList(Math.min(from, messages.size()),
                Math.min(from + PAGE_SIZE, messages.size()))) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[] { "MsgId", "MsgTypeId", "OID", "Title", "Info", "AddTime" }) {
                row.put(key, message.getString(key));
            }
            row.put("PageSum", pages);
            page.add(row);
        }
        return page;
    }

    /** GuideId, MsgId: deletes the person's message; [{Result}]. */
    private Object delete(Request request) {
        JSONObject message = own(request);
        boolean deleted = message != null && backend.table("messages").remove(message);
        return "[" + result(deleted) + "]";
    }

    /** OID, GuideId, MsgId: the first guide of the brand to grab a free order gets it; the grab message is done. */
    private Object grab(Request request) {
        JSONObject message = own(request);
        JSONObject order = backend.find("orders", "OrderId", request.param("OID"));
        JSONObject guide = backend.find("guides", "GuideId", request.param("GuideId"));
        boolean got = message != null && order != null && "0".equals(order.getString("GuideId"))
                && order.getString("BrandId").equals(guide.getString("BrandId"));
        if (message != null) {
            message.put("Done", "1");
        }
        if (got) {
            order.put("GuideId", guide.getString("GuideId"));
            order.put("ShopId", guide.getString("ShopId"));
            orderGiven(backend, order, RECEIVED);
        }
        return result(got);
    }

    /** OID: the applicant of a review message, with the keys the app's LoginUser reads. */
    private Object applicant(Request request) {
        JSONObject guide = backend.find("guides", "GuideId", request.param("OID"));
        if (guide == null) {
            return "[]";
        }
        JSONObject user = new JSONObject(true);
        for (String key : new String[] { "GuideId", "GuideName", "WorkId", "Tel", "HeadImg" }) {
            user.put(key, guide.getString(key));
        }
        user.put("ShopName", backend.find("shops", "ShopId", guide.getString("ShopId")).getString("ShopName"));
        user.put("BrandImg", backend.find("brands", "BrandId", guide.getString("BrandId")).getString("BrandImg"));
        return user;
    }

    /**
     * GuideId (a manager), OID (the applicant), MsgId: the applicant under review gets the state (1 approved, 3
     * rejected: still refused at log-in) and the message is done; Result 0 when the reviewer may not.
     */
    private Object review(Request request, String state) {
        JSONObject message = own(request);
        JSONObject manager = backend.find("guides", "GuideId", request.param("GuideId"));
        JSONObject applicant = backend.find("guides", "GuideId", request.param("OID"));
        boolean done = message != null && applicant != null && "2".equals(manager.getString("LevelId"))
                && "3".equals(applicant.getString("StateId"))
                && manager.getString("BrandId").equals(applicant.getString("BrandId"));
        if (done) {
            applicant.put("StateId", state);
            message.put("Done", "1");
        }
        return result(done);
    }

    /** GuideId and the order's key: a free order of the guide's brand (or one already theirs) is given to them. */
    private Object take(Request request, String key, String value) {
        JSONObject order = backend.find("orders", key, value);
        JSONObject guide = backend.find("guides", "GuideId", request.param("GuideId"));
        if (order == null || !order.getString("BrandId").equals(guide.getString("BrandId"))
                || !("0".equals(order.getString("GuideId")) || order.getString("GuideId").equals(guide.getString("GuideId")))) {
            return new JSONObject().fluentPut("OrderTime", "0");
        }
        order.put("GuideId", guide.getString("GuideId"));
        order.put("ShopId", guide.getString("ShopId"));
        return OrderApi.full(backend, order);
    }

    /** The message MsgId of the person GuideId, or null. */
    private JSONObject own(Request request) {
        JSONObject message = backend.find("messages", "MsgId", request.param("MsgId"));
        return message != null && message.getString("GuideId").equals(request.param("GuideId")) ? message : null;
    }

    private static JSONObject result(boolean ok) {
        return new JSONObject().fluentPut("Result", ok ? "1" : "0");
    }
}
