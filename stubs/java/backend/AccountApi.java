// Part of the backend replacement (see BackendServer): log-in and the guides' accounts: registration,
// text-message codes, passwords, head pictures, and the static pages of the about screen.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class AccountApi {
    static final String DEFAULT_HEAD = "http://files.homedecor.example/files/head.png";
    private final BackendServer backend;
    private final Random random = new Random();
    private int pictures;

    AccountApi(BackendServer backend) {
        this.backend = backend;
        backend.route("/B/Login", this::login);
        backend.route("/Plugin/BrandList", this::brandList);
        backend.route("/Plugin/ShopList", this::shopList);
        backend.route("/Plugin/SendCodeB", this::sendCode);
        backend.route("/service/RegB.aspx", this::register);
        backend.route("/B/FindPwd", this::findPassword);
        backend.route("/B/ModifyPwd", this::modifyPassword);
        backend.route("/service/ChangeGuideHeadImg.aspx", this::changeHeadImg);
        backend.route("/mobile/Reputation.html", this::page);
        backend.route("/mobile/Protocol.html", this::page);
    }

    /** POST {Tel, Pwd, OS, ChannelId}: Result 0 wrong phone or password, 1 in, 2 frozen, 3 under review. */
    private Object login(Request request) {
        JSONObject body = request.json();
        JSONObject guide = backend.find("guides", "Tel", body.getString("Tel"));
        JSONObject user = new JSONObject(true);
        if (guide == null || !guide.getString("Pwd").equals(body.getString("Pwd"))) {
            user.put("Result", "0");
        } else if ("2".equals(guide.getString("StateId")) || "3".equals(guide.getString("StateId"))) {
            user.put("Result", guide.getString("StateId"));
        } else {
            guide.put("ChannelId", body.getString("ChannelId"));
            user = profile(guide);
            user.put("Result", "1");
        }
        return new JSONArray().fluentAdd(user);
    }

    /** A guide as the app's LoginUser reads it, with the shop and brand named. */
    JSONObject profile(JSONObject guide) {
        JSONObject shop = backend.find("shops", "ShopId", guide.getString("ShopId"));
        JSONObject brand = backend.find("brands", "BrandId", guide.getString("BrandId"));
        JSONObject user = new JSONObject(true);
        for (String key : new String[] { "GuideId", "WorkId", "GuideName", "HeadImg", "StateId", "LevelId", "Tel",
                "BrandId" }) {
            user.put(key, guide.getString(key));
        }
        user.put("ShopName", shop == null ? "" : shop.getString("ShopName"));
        user.put("CityId", shop == null ? "" : shop.getString("CityId"));
        user.put("BrandName", brand.getString("BrandName"));
        user.put("BrandImg", brand.getString("BrandImg"));
        user.put("MsgSum", String.valueOf(backend.rows("messages", "GuideId", guide.getString("GuideId")).size()));
        return user;
    }

    /** All brands, [{BrandId, BrandName}]. */
    private Object brandList(Request request) {
        JSONArray brands = new JSONArray();
        for (Object brand : backend.table("brands")) {
            brands.add(pick((JSONObject) brand, "BrandId", "BrandName"));
        }
        return brands;
    }

    /** ?BrandId: the brand's shops, [{ShopId, ShopName}]. */
    private Object shopList(Request request) {
        JSONArray shops = new JSONArray();
        for (JSONObject shop : backend.rows("shops", "BrandId", request.param("BrandId"))) {
            shops.add(pick(shop, "ShopId", "ShopName"));
        }
        return shops;
    }

    /**
     * ?flag=1|2&Tel: no text message can be sent here, so a new code for the phone is kept in the table
     * codes and returned in Tip with Result "0". Flag 1 (register) refuses a phone that has an account,
     * flag 2 (find password) one that has none: Result "1" with the reason in Tip.
     */
    private Object sendCode(Request request) {
        String tel = request.param("Tel");
        boolean registered = backend.find("guides", "Tel", tel) != null;
        String flag = request.param("flag");
        if (!tel.matches("1[3-9]\\d{9}")) {
            return result("1", "手机号不正确");
        } else if ("1".equals(flag) && registered) {
            return result("1", "该手机号已注册");
        } else if ("2".equals(flag) && !registered) {
            return result("1", "该手机号未注册");
        }
        JSONObject row = backend.find("codes", "Tel", tel);
        if (row == null) {
            row = new JSONObject(true);
            row.put("Tel", tel);
            backend.table("codes").add(row);
        }
        row.put("Code", String.format("%06d", random.nextInt(1000000)));
        return result("0", row.getString("Code"));
    }

    /**
     * POST HeadImg (file, optional), BrandId, ShopId, WorkId, GuideName, Tel, Pwd: a new guide of the
     * brand's shop, waiting for review (StateId 3), with a review message for the brand's manager.
     * Result "1" done, "0" refused, with the reason in Tip.
     */
    private Object register(Request request) {
        JSONObject shop = backend.find("shops", "ShopId", request.param("ShopId"));
        String tel = request.param("Tel");
        if (shop == null || !shop.getString("BrandId").equals(request.param("BrandId"))
                || request.param("WorkId").isEmpty() || request.param("GuideName").isEmpty()
                || !request.param("Pwd").matches("\\d{6}")) {
            return result("0", "注册信息不完整");
        } else if (backend.find("guides", "Tel", tel) != null) {
            return result("0", "该手机号已注册");
        }
        JSONObject guide = new JSONObject(true);
        guide.put("GuideId", backend.nextId("guides", "GuideId"));
        for (String key : new String[] { "GuideName", "Tel", "Pwd", "WorkId", "ShopId", "BrandId" }) {
            guide.put(key, request.param(key));
        }
        guide.put("LevelId", "1");
        guide.put("StateId", "3");
        guide.put("HeadImg", request.files.containsKey("HeadImg") ? keepHead(guide, request) : DEFAULT_HEAD);
        backend.table("guides").add(guide);
        MessageApi.newGuide(backend, guide);
        return result("1", "注册成功，请等待审核");
    }

    /** POST {Tel, Pwd}: sets the password of that phone; [{Result "1"}], or "2" when no account has it. */
    private Object findPassword(Request request) {
        JSONObject body = request.json();
        JSONObject guide = backend.find("guides", "Tel", body.getString("Tel"));
        if (guide == null) {
            return result("2", null);
        }
        guide.put("Pwd", body.getString("Pwd"));
        return result("1", null);
    }

    /** POST {GuideId, OldPwd, Pwd}: [{Result "1"}] changed, "2" the old password is wrong. */
    private Object modifyPassword(Request request) {
        JSONObject body = request.json();
        JSONObject guide = backend.find("guides", "GuideId", body.getString("GuideId"));
        if (guide == null || !guide.getString("Pwd").equals(body.getString("OldPwd"))) {
            return result("2", null);
        }
        guide.put("Pwd", body.getString("Pwd"));
        return result("1", null);
    }

    /** POST HeadImg (file), GuideId, authcode: keeps the picture as the guide's; {Result "1", Tip its address}. */
    private Object changeHeadImg(Request request) {
        JSONObject guide = backend.find("guides", "GuideId", request.param("GuideId"));
        if (guide == null || !request.files.containsKey("HeadImg")) {
            return result("0", "头像上传失败").get(0);
        }
        guide.put("HeadImg", keepHead(guide, request));
        return result("1", guide.getString("HeadImg")).get(0);
    }

    /** A page of the table pages, by its path. */
    private Object page(Request request) {
        JSONObject page = backend.find("pages", "Path", request.path);
        return "<html><head><meta charset=\"utf-8\"><title>" + page.getString("Title") + "</title></head><body><h1>"
                + page.getString("Title") + "</h1><p>" + page.getString("Body") + "</p></body></html>";
    }

    private String keepHead(JSONObject guide, Request request) {
        return backend.keepFile("head" + guide.getString("GuideId") + "_" + (++pictures) + ".jpg",
                request.files.get("HeadImg"));
    }

    private static JSONArray result(String result, String tip) {
        JSONObject reply = new JSONObject(true);
        reply.put("Result", result);
        if (tip != null) {
            reply.put("Tip", tip);
        }
        return new JSONArray().fluentAdd(reply);
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject picked = new JSONObject(true);
        for (String key : keys) {
            picked.put(key, row.getString(key));
        }
        return picked;
    }
}
