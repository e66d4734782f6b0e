// Part of the backend replacement (see BackendServer): design projects, their spaces and products,
// promotions, the filter lists, the house search, the QR pictures and the pages the app shows.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

class ProjectApi {
    static final int PROJECT_PAGE = 6;
    static final int ACTIVITY_PAGE = 5;
    static final String PAGES = "http://pt.homedecor.example/mobile/";
    private final BackendServer backend;

    ProjectApi(BackendServer backend) {
        this.backend = backend;
        backend.route("/Plugin/StyleList", r -> backend.table("styles"));
        backend.route("/Plugin/SpaceList", r -> backend.table("spacekinds"));
        backend.route("/Plugin/PxList", r -> backend.table("sorts"));
        backend.route("/Plugin/PriceList", r -> backend.table("priceranges"));
        backend.route("/C/ProjectList", this::projectList);
        backend.route("/C/ActivityList", this::activityList);
        backend.route("/C/LayoutSpaceList", this::layoutSpaceList);
        backend.route("/C/LayoutSpaceInfo", this::layoutSpaceInfo);
        backend.route("/C/ActivityProductList", this::activityProductList);
        backend.route("/C/ProductInfo", this::productInfo);
        backend.route("/service/getqrcode.aspx", this::qrCode);
        backend.route("/C/FindMyHome", this::findMyHome);
        backend.route("/C/LayoutList", this::layoutList);
        backend.route("/mobile/Discount.aspx", this::discountPage);
        backend.route("/mobile/Panorama.aspx", this::panoramaPage);
    }

    /** A brand's projects filtered by style, space, layout and price range ("0": any), sorted by Px, one page. */
    private Object projectList(Request request) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject project : backend.rows("projects", "BrandId", request.param("BrandId"))) {
            JSONObject row = project(project);
            if (matches(request.param("StyleId"), project.getString("StyleId"))
                    && matches(request.param("LayoutId"), project.getString("LayoutId"))
                    && hasSpace(project, request.param("SpaceId"))
                    && inRange(row.getLongValue("Moeny_MJ"), request.param("Money"))) {
                found.add(row);
            }
        }
        Comparator<JSONObject> byPrice = Comparator.comparingLong(p -> p.getLongValue("Moeny_MJ"));
        Comparator<JSONObject> byId = Comparator.comparingLong(p -> p.getLongValue("ProjectId"));
        String px = request.param("Px");
        found.sort("1".equals(px) ? byPrice : "2".equals(px) ? byPrice.reversed() : "3".equals(px) ? byId.reversed() : byId);
        return page(found, request.param("Page"), PROJECT_PAGE);
    }

    private static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(value);
    }

    private boolean hasSpace(JSONObject project, String spaceId) {
        for (JSONObject space : backend.rows("layoutspaces", "ProjectId", project.getString("ProjectId"))) {
            if (matches(spaceId, space.getString("SpaceId"))) {
                return true;
            }
        }
        return false;
    }

    /** range is a price list's BeginEnd, "from-to" (from included), or "0" for any price. */
    private static boolean inRange(long money, String range) {
        if (!range.contains("-")) {
            return true;
        }
        String[] ends = range.split("-");
        return money >= Long.parseLong(ends[0]) && money < Long.parseLong(ends[1]);
    }

    /** One page (numbered from 0) of rows, each carrying the page count as PageSum. */
    private static JSONArray page(List<JSONObject> rows, String page, int size) {
        int from = (page.isEmpty() ? 0 : Integer.parseInt(page)) * size;
        String pageSum = String.valueOf((rows.size() + size - 1) / size);
        JSONArray reply = new JSONArray();
        for (JSONObject row : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            row.put("PageSum", pageSum);
            reply.add(row);
        }
        return reply;
    }

    /** A project as ProjectBean reads it; its prices are the sums of its spaces'. */
    private JSONObject project(JSONObject project) {
        String id = project.getString("ProjectId");
        JSONObject layout = backend.find("layouts", "LayoutId", project.getString("LayoutId"));
        long money = 0;
        long mj = 0;
        for (JSONObject space : backend.rows("layoutspaces", "ProjectId", id)) {
            money += space.getLongValue("Money");
            mj += space.getLongValue("Moeny_MJ");
        }
        JSONObject row = new JSONObject(true);
        for (String key : new String[] { "ProjectId", "ProjectName", "Img", "LayoutId" }) {
            row.put(key, project.getString(key));
        }
        row.put("PanoramaUrl", PAGES + "Panorama.aspx?id=" + id);
        row.put("Money", String.valueOf(money));
        row.put("Moeny_MJ", String.valueOf(mj));
        row.put("LayoutImg", layout == null ? "" : layout.getString("Img"));
        return row;
    }

    /** The amount a discount takes off a sum: its Minus once the sum reaches its Full. */
    private long minus(String yhId, long sum) {
        JSONObject discount = backend.find("discounts", "YhId", yhId);
        return discount != null && sum >= discount.getLongValue("Full") ? discount.getLongValue("Minus") : 0;
    }

    private String title(String yhId) {
        JSONObject discount = backend.find("discounts", "YhId", yhId);
        return discount == null ? "" : discount.getString("YhTitle");
    }

    /** A brand's promotions, paged; prices from their products, the pay price less their discount. */
    private Object activityList(Request request) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject activity : backend.rows("activities", "BrandId", request.param("BrandId"))) {
            long money = 0;
            long mj = 0;
            for (JSONObject item : backend.rows("activityproducts", "ActivityId", activity.getString("ActivityId"))) {
                money += backend.find("products", "ProductId", item.getString("ProductId")).getLongValue("Money");
                mj += item.getLongValue("Money_MJ");
            }
            JSONObject row = new JSONObject(true);
            for (String key : new String[] { "ActivityId", "ActivityName", "BrandId", "Img", "Xz" }) {
                row.put(key, activity.getString(key));
            }
            row.put("Money", String.valueOf(money));
            row.put("Money_MJ", String.valueOf(mj));
            row.put("Money_Pay", String.valueOf(mj - minus(activity.getString("YhId"), mj)));
            found.add(row);
        }
        return page(found, request.param("Page"), ACTIVITY_PAGE);
    }

    /** A project's spaces (its layout's), each with the project's total pay price and discount. */
    private Object layoutSpaceList(Request request) {
        JSONArray reply = new JSONArray();
        JSONObject project = backend.find("projects", "ProjectId", request.param("ProjectId"));
        if (project == null || !project.getString("LayoutId").equals(request.param("LayoutId"))) {
            return reply;
        }
        List<JSONObject> spaces = backend.rows("layoutspaces", "ProjectId", project.getString("ProjectId"));
        long mj = project(project).getLongValue("Moeny_MJ");
        long pay = mj - minus(project.getString("YhId"), mj);
        for (JSONObject space : spaces) {
            pay -= minus(space.getString("YhId"), space.getLongValue("Moeny_MJ"));
        }
        for (JSONObject space : spaces) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[] { "LsId", "LsName", "PtName", "Img", "Money", "Moeny_MJ", "YhId", "ProjectId",
                    "SpaceId" }) {
                row.put(key, space.getString(key));
            }
            row.put("YhTitle", title(space.getString("YhId")));
            row.put("Money_Pay", String.valueOf(pay));
            row.put("ProjectYhId", project.getString("YhId"));
            row.put("ProjectYhTitle", title(project.getString("YhId")));
            row.put("ProjectName", project.getString("ProjectName"));
            row.put("LayoutId", project.getString("LayoutId"));
            reply.add(row);
        }
        return reply;
    }

    /** The products of one space of a project, with counts. */
    private Object layoutSpaceInfo(Request request) {
        JSONArray reply = new JSONArray();
        JSONObject space = backend.find("layoutspaces", "LsId", request.param("LsId"));
        if (space == null || !space.getString("ProjectId").equals(request.param("ProjectId"))) {
            return reply;
        }
        for (JSONObject item : backend.rows("spaceproducts", "LsId", space.getString("LsId"))) {
            JSONObject row = product(item.getString("ProductId"), "Moeny_MJ");
            row.put("Count", item.getString("Count"));
            reply.add(row);
        }
        return reply;
    }

    private Object activityProductList(Request request) {
        JSONArray reply = new JSONArray();
        for (JSONObject item : backend.rows("activityproducts", "ActivityId", request.param("ActivityId"))) {
            JSONObject row = product(item.getString("ProductId"), "Money_MJ");
            row.put("Money_MJ", item.getString("Money_MJ"));
            reply.add(row);
        }
        return reply;
    }

    /** A product's list row; its deal price under the key the caller's list spells. */
    private JSONObject product(String productId, String priceKey) {
        JSONObject product = backend.find("products", "ProductId", productId);
        JSONObject row = new JSONObject(true);
        for (String key : new String[] { "ProductId", "ProductName", "Money", "Dnkt" }) {
            row.put(key, product.getString(key));
        }
        row.put(priceKey, product.getString("Moeny_MJ"));
        row.put("Img", product.getJSONArray("Imgs").getString(0));
        return row;
    }

    /** One product with its brand and its pictures "_"-joined, in a list; [] when there is none. */
    private Object productInfo(Request request) {
        JSONArray reply = new JSONArray();
        JSONObject product = backend.find("products", "ProductId", request.param("ProductId"));
        if (product != null) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[] { "ProductId", "ProductName", "Money", "Moeny_MJ", "bh", "XlName", "MaterialName",
                    "StyleName", "ColorName", "GnName", "Size", "Xh" }) {
                row.put(key, product.getString(key));
            }
            row.put("BrandName", backend.find("brands", "BrandId", product.getString("BrandId")).getString("BrandName"));
            row.put("Img", String.join("_", product.getJSONArray("Imgs").toJavaList(String.class)));
            row.put("DetailImg", String.join("_", product.getJSONArray("DetailImgs").toJavaList(String.class)));
            reply.add(row);
        }
        return reply;
    }

    /** flag 1 project, 2 promotion, 3 space: the address of a QR picture of its page for the guide. */
    private Object qrCode(Request request) throws Exception {
        String[] kinds = { "", "projects:ProjectId:Project", "activities:ActivityId:Activity", "layoutspaces:LsId:Space" };
        int flag = request.param("flag").matches("[123]") ? Integer.parseInt(request.param("flag")) : 0;
        String[] kind = kinds[flag].split(":");
        JSONObject reply = new JSONObject(true);
        if (flag == 0 || backend.find(kind[0], kind[1], request.param("pid")) == null
                || backend.find("guides", "GuideId", request.param("GuideId")) == null) {
            reply.put("Result", "0");
            reply.put("Tip", "没有该项目");
            return reply;
        }
        String page = PAGES + kind[2] + ".aspx?id=" + request.param("pid") + "&GuideId=" + request.param("GuideId");
        reply.put("Result", "1");
        reply.put("Tip", backend.keepFile("qr_" + flag + "_" + request.param("pid") + "_" + request.param("GuideId") + ".png",
                qrPicture(page)));
        return reply;
    }

    /** A QR code of the page address (zxing), as a PNG picture. */
    static byte[] qrPicture(String page) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(page, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Communities whose name holds q. */
    private Object findMyHome(Request request) {
        JSONArray reply = new JSONArray();
        for (Object row : backend.table("communities")) {
            JSONObject community = (JSONObject) row;
            if (!request.param("q").isEmpty() && community.getString("CommunityName").contains(request.param("q"))) {
                reply.add(community);
            }
        }
        return reply;
    }

    /** A community's layouts with RoomSum rooms (0: all). */
    private Object layoutList(Request request) {
        JSONArray reply = new JSONArray();
        for (JSONObject layout : backend.rows("layouts", "CommunityId", request.param("CommunityId"))) {
            if (matches(request.param("RoomSum"), layout.getString("RoomSum"))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[] { "LayoutId", "LayoutName", "Img" }) {
                    row.put(key, layout.getString(key));
                }
                reply.add(row);
            }
        }
        return reply;
    }

    /** The page of the discounts whose ids the comma list id names. */
    private Object discountPage(Request request) {
        StringBuilder html = new StringBuilder("<html><body><h3>优惠详情</h3>");
        for (String id : request.param("id").split(",")) {
            JSONObject discount = backend.find("discounts", "YhId", id);
            if (discount != null) {
                html.append("<p>").append(discount.getString("YhTitle")).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    private Object panoramaPage(Request request) {
        JSONObject project = backend.find("projects", "ProjectId", request.param("id"));
        return project == null ? null
                : "<html><body><h3>" + project.getString("ProjectName") + " 全景</h3></body></html>";
    }
}
