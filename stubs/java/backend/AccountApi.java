// Part of the backend replacement (see BackendServer): log-in and the guides' accounts.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AccountApi {
    private final BackendServer backend;

    AccountApi(BackendServer backend) {
        this.backend = backend;
        backend.route("/B/Login", this::login);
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
}
