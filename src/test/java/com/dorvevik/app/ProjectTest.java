/*
 * Exercises the project, promotion, product and house-search screens under Robolectric against the
 * shared backend, checking lists, paging, filters, QR pop-ups and the intents each tap starts.
 * SessionData's static lookups outlive a test, so a @Before method empties them, and projectAll
 * waits until the price and style lists are filled again before any filter is tapped. next checks
 * the class of each queued intent before starting it, and row, count, names and footer read
 * adapters through fresh views. Tests then steer the backend's tables and routes to reach empty,
 * failing and multi-page replies, and screens opened from order lines are started directly with
 * the extras they need.
 */
package com.dorvevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvevik.app.activity.FanAnDetails;
import com.dorvevik.app.activity.HuoDong;
import com.dorvevik.app.activity.HuoDongdpDetails;
import com.dorvevik.app.activity.ProjectAll;
import com.dorvevik.app.activity.ProjectAllDetails;
import com.dorvevik.app.activity.ProjectDPDetails;
import com.dorvevik.app.activity.SearchHouse;
import com.dorvevik.app.activity.TaoCanShow;
import com.dorvevik.app.activity.WebViewShow;
import com.dorvevik.app.util.SessionData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAbsListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectTest extends AppTest {
    /**
     * The expected panorama URL must begin with exactly this base.
     */
    static final String PAGES = "http://pt.homedecor.example/mobile/";

    @Before
    public void freshLookups() {
        // Static fields keep their values across tests in one process, so each test starts with
        // empty lookups and layoutId "0".
        SessionData.styleList.clear();
        SessionData.spaceList.clear();
        SessionData.pxList.clear();
        SessionData.priceList.clear();
        SessionData.layoutId = "0";
    }

    /** Logs in as guide 1001 and taps the home screen's projects button. */
    private ProjectAll projectAll() {
        return projectAll(loginAs("13800000001", "123456"));
    }

    private ProjectAll projectAll(MainActivity home) {
        home.findViewById(R.id.iv_home_project).performClick();
        ProjectAll all = next(home, ProjectAll.class);
        // Four prices and five styles mean the lookups have loaded, so the filter tabs have their
        // options before a test taps them.
        waitFor(() -> SessionData.priceList.size() == 4 && SessionData.styleList.size() == 5);
        return all;
    }

    /** Opens the first project of the list and waits for its three spaces and footer. */
    private ProjectAllDetails firstProject() {
        ProjectAll all = projectAll();
        AdapterView<?> grid = all.findViewById(R.id.gv_project_project);
        waitFor(() -> count(grid) == 6);
        grid.performItemClick(null, 0, 0);
        ProjectAllDetails details = next(all, ProjectAllDetails.class);
        // The first project's three spaces plus its footer row.
        waitFor(() -> count((ListView) details.findViewById(R.id.lv_pro_details_content)) == 3 + 1);
        return details;
    }

    /** The activity the screen started, checked by class and started as the system does. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The class is asserted before starting, so a tap that opened the wrong screen fails here;
        // a tap that started nothing gives a null intent and throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static View row(AdapterView<?> list, int position) {
        // A fresh view for the position, not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static int count(AdapterView<?> list) {
        // -1 for no adapter tells a list that never loaded from an empty one; the other-layout
        // check relies on this.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Scrolls a list to its end and lets it come to rest, as a finger does. */
    private static void scrollToEnd(AbsListView list) {
        // Robolectric's shadow exposes the listener the screen set, so no reflection is needed.
        AbsListView.OnScrollListener listener = ((ShadowAbsListView) Shadow.extract(list)).getOnScrollListener();
        listener.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static String names(AdapterView<?> grid) {
        // The names of a grid's rows joined by spaces and trimmed: an empty grid gives "".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(text(row(grid, i), R.id.tv_project_item_content)).append(' ');
        }
        return names.toString().trim();
    }

    private static void filter(Activity all, int tab, int position, String expected) {
        all.findViewById(tab).performClick();
        AdapterView<?> options = all.findViewById(R.id.gv_sort);
        // The tab must show the option grid, and picking an option must hide it again before the
        // project grid is awaited.
        assertTrue(shown(options));
        options.performItemClick(null, position, position);
        assertFalse(shown(options));
        AdapterView<?> grid = all.findViewById(R.id.gv_project_project);
        waitFor(() -> names(grid).equals(expected));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the screen's QR picture, opens it full screen and closes it with a tap. */
    private static void qrOpensAndCloses(Activity screen, int qrId) {
        ImageView qr = screen.findViewById(qrId);
        // The QR picture loads asynchronously, so it is awaited as a bitmap before the tap that
        // opens it.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        qr.performClick();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        ImageView big = popup.getContentView().findViewById(R.id.iv_pop_image);
        waitFor(() -> big.getDrawable() instanceof BitmapDrawable);
        // A tap anywhere on the pop-up's content closes it.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }

    private static String footer(ListView list) {
        // With a footer, the last adapter position is the footer view, whose text is read; with
        // none the result is "".
        return list.getFooterViewsCount() == 0 ? "" : ((TextView) row(list, count(list) - 1)).getText().toString();
    }

    @Test
    public void projectListPagesAndEachFilterNarrowsOrSorts() {
        ProjectAll all = projectAll();
        AdapterView<?> grid = all.findViewById(R.id.gv_project_project);
        waitFor(() -> count(grid) == 6);
        assertEquals("北欧简约三居", text(row(grid, 0), R.id.tv_project_item_content));
        // The second page brings nine projects; a scroll after that asks for nothing more.
        scrollToEnd((AbsListView) grid);
        waitFor(() -> count(grid) == 9);
        scrollToEnd((AbsListView) grid);
        assertEquals(9, count(grid));

        // Option 1 of the style tab narrows to three projects, and the tab then shows the option's
        // name instead of its label.
        filter(all, R.id.tv_fangan_switch01, 1, "北欧简约三居 北欧原木一居 北欧清新小户");
        assertEquals("北欧", text(all.getWindow().getDecorView(), R.id.tv_fangan_switch01));
        // Option 1 of the sort tab reorders the same three.
        filter(all, R.id.tv_fangan_switch03, 1, "北欧清新小户 北欧原木一居 北欧简约三居");
        // Option 0 of the style tab clears the style: six projects return, the first page only,
        // still in the chosen sort.
        filter(all, R.id.tv_fangan_switch01, 0, "北欧清新小户 北欧原木一居 现代极简两居 现代轻奢两居 美式经典两居 北欧简约三居");
        assertEquals("风格", text(all.getWindow().getDecorView(), R.id.tv_fangan_switch01));
        // Filters combine: option 4 of the second tab and then option 3 of the fourth narrow the
        // list step by step.
        filter(all, R.id.tv_fangan_switch02, 4, "中式禅意三居 新中式雅居 美式乡村四居");
        filter(all, R.id.tv_fangan_switch04, 3, "美式乡村四居");
        // Adding the style filter back leaves nothing, and the no-project text shows.
        filter(all, R.id.tv_fangan_switch01, 1, "");
        assertTrue(shown(all.findViewById(R.id.tv_noproject)));
        filter(all, R.id.tv_fangan_switch01, 0, "美式乡村四居");
        assertFalse(shown(all.findViewById(R.id.tv_noproject)));

        // an empty reply to a filter leaves the list as it was
        backend.route("/C/ProjectList", request -> "");
        filter(all, R.id.tv_fangan_switch02, 0, "美式乡村四居");
        settle();
        assertEquals("美式乡村四居", names(grid));
    }

    @Test
    public void projectDetailsShowSpacesPricesPromotionsQrAndPanorama() {
        ProjectAllDetails details = firstProject();
        ListView spaces = details.findViewById(R.id.lv_pro_details_content);
        View first = row(spaces, 0);
        assertEquals("北欧简约三居·客厅", text(first, R.id.tv_prodect_pro_details_name));
        // Each space row shows both its original and package prices with their labels.
        assertEquals("原价格：￥12800", text(first, R.id.tv_prodect_pro_details_money));
        assertEquals("套餐价：￥10800", text(first, R.id.tv_prodect_pro_details_moneymj));
        // The second space's row shows its right-hand part.
        assertTrue(shown(row(spaces, 1).findViewById(R.id.rl_project_pro_details_right)));
        assertEquals("￥32800", text(details.getWindow().getDecorView(), R.id.tv_fangan_details_totalmoney));
        assertEquals("￥30300", text(details.getWindow().getDecorView(), R.id.tv_fangan_details_ydj));
        // The footer joins the three promotions' names with '+'.
        assertEquals("满减加赠送：满30000减2000+客厅套餐赠地毯+卧室套餐满10000减500", footer(spaces));

        // Tapping the footer opens the discount web page for all three promotion ids joined by
        // commas.
        row(spaces, 3).performClick();
        Intent page = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewShow.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").endsWith("/mobile/Discount.aspx?id=1,2,4"));

        qrOpensAndCloses(details, R.id.iv_fangan_details_qr);

        // The title bar's right text opens the panorama page, with sharing turned on and the
        // project's name.
        details.findViewById(R.id.tv_title_righttext).performClick();
        Intent panorama = shadowOf(details).getNextStartedActivity();
        assertEquals(PAGES + "Panorama.aspx?id=1", panorama.getStringExtra("URL"));
        assertTrue(panorama.getBooleanExtra("isShowShare", false));
        assertEquals("北欧简约三居", panorama.getStringExtra("ProjectName"));
    }

    @Test
    public void spaceDetailsListProductsWithCountsPricesAndTags() {
        ProjectAllDetails details = firstProject();
        ListView spaces = details.findViewById(R.id.lv_pro_details_content);
        // Position 1 is the bedroom space, whose screen title joins project and space names.
        spaces.performItemClick(null, 1, 1);
        ProjectDPDetails bedroom = next(details, ProjectDPDetails.class);
        assertEquals("北欧简约三居·卧室", text(bedroom.getWindow().getDecorView(), R.id.tv_main_title));
        ListView products = bedroom.findViewById(R.id.lv_huodong_details);
        // Three products plus the footer row.
        waitFor(() -> count(products) == 4);
        assertEquals("满减加赠送：卧室套餐满10000减500", footer(products));
        View bed = row(products, 0);
        assertEquals("双人床", text(bed, R.id.tv_huodong_details_titles));
        assertEquals("原价格：￥8000", text(bed, R.id.tv_huodong_details_yjg));
        assertEquals("参考价：￥7200", text(bed, R.id.tv_huodong_details_yhj));
        // six tags: the first five show
        assertTrue(shown(bed.findViewById(R.id.tv_dianeiketiao)));
        assertEquals("乳胶床垫可选", text(bed, R.id.tv_dnkt_01));
        assertEquals("包安装", text(bed, R.id.tv_dnkt_05));
        assertEquals("床头柜X2", text(row(products, 1), R.id.tv_huodong_details_titles));
        assertFalse(shown(row(products, 1).findViewById(R.id.tv_dianeiketiao)));
        // scrolled on, the bed's row shows the nightstands: no tags of the bed are left in it
        View recycled = products.getAdapter().getView(1, bed, products);
        assertFalse(shown(recycled.findViewById(R.id.tv_dnkt_01)));
        assertFalse(shown(recycled.findViewById(R.id.tv_dnkt_05)));
        qrOpensAndCloses(bedroom, R.id.iv_huodong_details_qr);

        // Position 2 opens HuoDongdpDetails with that product's id.
        products.performItemClick(null, 2, 2);
        Intent product = shadowOf(bedroom).getNextStartedActivity();
        assertEquals(HuoDongdpDetails.class.getName(), product.getComponent().getClassName());
        assertEquals("508", product.getStringExtra("ProductId"));
    }

    @Test
    public void productDetailsShowPicturesDotsAndEveryField() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoDongdpDetails.class);
        HuoDongdpDetails table = start(HuoDongdpDetails.class, intent.putExtra("ProductId", "501"));
        View screen = table.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.tv_dp_show_details_title).equals("橡木餐桌"));
        ViewPager pager = table.findViewById(R.id.vpg_dp_details_show);
        // Three pictures give three dots; after moving to the last page only its dot uses the
        // selected drawable.
        assertEquals(3, pager.getAdapter().getCount());
        LinearLayout dots = table.findViewById(R.id.ll_doct);
        assertEquals(3, dots.getChildCount());
        assertTrue(shown(dots));
        pager.setCurrentItem(2);
        assertEquals(R.drawable.vpg_point_selected, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.vpg_point_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // A header plus one row per detail picture.
        assertEquals(1 + 2, count((ListView) table.findViewById(R.id.lv_dp_details)));
        // Each pair is an expected text and its view id as a string, parsed back in the loop.
        String[][] fields = { { "参考价：￥2800", "" + R.id.tv_dp_show_details_yhj }, { "￥3200", "" + R.id.tv_dp_show_details_yuanjia },
                { "品牌：多维家居", "" + R.id.tv_dp_details_show_pp }, { "编号：DW501", "" + R.id.tv_dp_details_show_bh },
                { "分类：餐桌", "" + R.id.tv_dp_details_show_fl }, { "材质：橡木", "" + R.id.tv_dp_details_show_cz },
                { "风格：北欧", "" + R.id.tv_dp_details_show_fg }, { "颜色：原木色", "" + R.id.tv_dp_details_show_ys },
                { "功能：就餐", "" + R.id.tv_dp_details_show_gn }, { "尺寸：1600x900x750", "" + R.id.tv_dp_details_show_cc },
                { "型号：CZ-1600", "" + R.id.tv_dp_details_show_xh } };
        for (String[] field : fields) {
            assertEquals(field[0], text(screen, Integer.parseInt(field[1])));
        }

        // one picture: no dots; one detail picture: a list of one
        HuoDongdpDetails lamp = start(HuoDongdpDetails.class, intent.putExtra("ProductId", "509"));
        waitFor(() -> text(lamp.getWindow().getDecorView(), R.id.tv_dp_show_details_title).equals("落地灯"));
        assertFalse(shown(lamp.findViewById(R.id.ll_doct)));
        assertEquals(1 + 1, count((ListView) lamp.findViewById(R.id.lv_dp_details)));
    }

    @Test
    public void promotionsTabPagesShowsBadgesAndOpensAPromotion() {
        ProjectAll all = projectAll();
        all.findViewById(R.id.rb_project_huodong).performClick();
        // The search icon is hidden while the promotions tab shows.
        assertFalse(shown(all.findViewById(R.id.iv_project_search)));
        waitFor(() -> all.findViewById(R.id.lv_prohuodong_content) != null);
        ListView list = all.findViewById(R.id.lv_prohuodong_content);
        // Five promotions plus a loading row.
        waitFor(() -> count(list) == 5 + 1);
        list.performItemClick(null, 5, 5); // the loading row opens nothing
        assertNull(shadowOf(all).getNextStartedActivity());
        // After the first page the loading text is hidden.
        assertFalse(shown(all.findViewById(R.id.tv_huodong_loading)));
        assertEquals("冬季客厅特惠", text(row(list, 0), R.id.tv_huodong_name));
        // Only the first promotion shows its badge.
        assertTrue(shown(row(list, 0).findViewById(R.id.iv_chaodijia_show)));
        assertFalse(shown(row(list, 1).findViewById(R.id.iv_chaodijia_show)));
        scrollToEnd(list);
        scrollToEnd(list); // again before the reply: the next page is asked for once
        // Two promotions more make seven; settle then checks that the doubled scroll added no
        // duplicate page.
        waitFor(() -> count(list) == 7 + 1);
        settle();
        assertEquals(7 + 1, count(list));
        scrollToEnd(list);
        // Once no page is left, the footer is removed.
        waitFor(() -> list.getFooterViewsCount() == 0);

        list.performItemClick(null, 0, 0);
        HuoDong promotion = next(all, HuoDong.class);
        View screen = promotion.getWindow().getDecorView();
        assertEquals("冬季客厅特惠", text(screen, R.id.tv_huoudong_details_title));
        assertEquals("￥6900", text(screen, R.id.tv_huodong_details_totalmoney));
        assertEquals("￥6600", text(screen, R.id.tv_huodong_details_ydj));
        ListView products = promotion.findViewById(R.id.lv_huodong_details);
        waitFor(() -> count(products) == 1 + 2);
        assertEquals("参考价：￥5400", text(row(products, 1), R.id.tv_huodong_details_yhj));
        qrOpensAndCloses(promotion, R.id.iv_huodong_details_qr);
        products.performItemClick(null, 2, 2);
        assertEquals("509", shadowOf(promotion).getNextStartedActivity().getStringExtra("ProductId"));

        // the second promotion's bed has six tags: its row shows the first five
        list.performItemClick(null, 1, 1);
        // The second promotion's screen lists its products, the bed first after the header.
        ListView beds = next(all, HuoDong.class).findViewById(R.id.lv_huodong_details);
        waitFor(() -> count(beds) == 1 + 2);
        assertEquals("包安装", text(row(beds, 1), R.id.tv_dnkt_05));
        // Recycling the bed's row for the next product hides the fifth tag it showed.
        assertFalse(shown(beds.getAdapter().getView(2, row(beds, 1), beds).findViewById(R.id.tv_dnkt_05))); // recycled
    }

    @Test
    public void promotionsOverThreePagesShowOneLoadingRowAndStayWhereTheyAre() {
        for (int i = 0; i < 4; i++) { // 11 promotions: three pages
            // Copies of promotion 2 with new ActivityIds, making eleven promotions.
            backend.table("activities").add(((JSONObject) backend.find("activities", "ActivityId", "2").clone())
                    .fluentPut("ActivityId", "3" + i));
        }
        ProjectAll all = projectAll();
        all.findViewById(R.id.rb_project_huodong).performClick();
        waitFor(() -> all.findViewById(R.id.lv_prohuodong_content) != null);
        ListView list = all.findViewById(R.id.lv_prohuodong_content);
        waitFor(() -> count(list) == 5 + 1);
        // The list is scrolled down first so that adding a page can be seen to keep the position.
        list.setSelection(4);
        waitFor(() -> list.getFirstVisiblePosition() > 0);
        int top = list.getFirstVisiblePosition();
        scrollToEnd(list);
        waitFor(() -> count(list) >= 10 + 1);
        // A second page still shows just one footer row, not one per page.
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(top, list.getFirstVisiblePosition()); // the next page leaves the list where it was
        scrollToEnd(list);
        waitFor(() -> count(list) == 11 + 1);
        scrollToEnd(list);
        // After the third page the loading row goes, leaving eleven rows.
        waitFor(() -> count(list) == 11);
    }

    @Test
    public void houseSearchFindsCommunitiesLayoutsAndOpensTheirProjects() {
        MainActivity home = loginAs("13800000001", "123456");
        ProjectAll all = projectAll(home);
        all.findViewById(R.id.iv_project_search).performClick();
        SearchHouse search = next(all, SearchHouse.class);
        ListView communities = search.findViewById(R.id.lv_xiaoqu_all);
        AdapterView<?> layouts = search.findViewById(R.id.gv_layout_show);
        EditText name = search.findViewById(R.id.et_search_house_sxq);
        // A name that matches no community leaves the suggestion list hidden.
        name.setText("没有的小区");
        settle();
        assertFalse(shown(communities));
        name.setText("望京");
        waitFor(() -> count(communities) == 2 && shown(communities));
        // Picking a community fills the search field with its full name and loads its four
        // layouts.
        communities.performItemClick(null, 0, 0);
        waitFor(() -> count(layouts) == 4);
        settle(); // the pick's second reply lands before the next tab is asked for
        assertEquals("望京花园", name.getText().toString());
        assertTrue(shown(search.findViewById(R.id.lly_switch_search_horse)));
        // The third tab narrows to the one layout that fits it.
        search.findViewById(R.id.tv_search_house_three).performClick();
        waitFor(() -> count(layouts) == 1);
        assertEquals("三室两厅 128㎡", text(row(layouts, 0), R.id.iv_layout_item_titel));

        // another community: both requests of the pick ask for its layouts, none for the previous one's
        List<Integer> shownCounts = new ArrayList<Integer>();
        // The observer records the layout count at each change, so a reply for the previous
        // community would show up as a different count.
        layouts.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shownCounts.add(count(layouts));
            }
        });
        name.setText("国贸");
        waitFor(() -> shown(communities) && "国贸公寓".equals(communities.getItemAtPosition(0)));
        communities.performItemClick(null, 0, 0);
        waitFor(() -> shownCounts.size() == 2);
        // Two changes, each with the new community's single layout.
        assertEquals(Arrays.asList(1, 1), shownCounts);
        assertEquals("一室 45㎡", text(row(layouts, 0), R.id.iv_layout_item_titel));

        // Tapping a layout shows its plan in a pop-up; its button opens ProjectAll filtered to
        // that layout, with search hidden.
        layouts.performItemClick(null, 0, 0);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        ImageView plan = popup.getContentView().findViewById(R.id.iv_pop_image);
        waitFor(() -> plan.getDrawable() instanceof BitmapDrawable);
        popup.getContentView().findViewById(R.id.bt_pop_go_house).performClick();
        ProjectAll filtered = next(search, ProjectAll.class);
        assertFalse(shown(filtered.findViewById(R.id.iv_project_search)));
        AdapterView<?> grid = filtered.findViewById(R.id.gv_project_project);
        waitFor(() -> count(grid) == 1);
        assertEquals("北欧清新小户", names(grid));

        // leaving the search drops its layout: the list opened from home shows every project again
        filtered.finish();
        search.findViewById(R.id.back_main).performClick();
        all.finish();
        AdapterView<?> again = projectAll(home).findViewById(R.id.gv_project_project);
        waitFor(() -> count(again) == 6);
    }

    @Test
    public void packageFromAnOrderLineShowsItsProductsQrAndPromotion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaoCanShow.class).putExtra("Title", "北欧简约三居·客厅")
                .putExtra("ProjectId", "1").putExtra("LayoutId", "11").putExtra("LsId", "101");
        // There is no login here, so the guide id the screen needs is set directly.
        SessionData.guideId = "1001";
        TaoCanShow show = start(TaoCanShow.class, intent);
        assertEquals("北欧简约三居·客厅", text(show.getWindow().getDecorView(), R.id.tv_main_title));
        // Opened from an order line, the package screen hides its bottom price bar.
        assertFalse(shown(show.findViewById(R.id.lly_taocan_bottom_content)));
        ListView products = show.findViewById(R.id.lv_huodong_details);
        waitFor(() -> count(products) == 3 + 1);
        assertEquals("三人布艺沙发", text(row(products, 0), R.id.tv_huodong_details_titles));
        assertEquals("满减加赠送：客厅套餐赠地毯", footer(products));
        qrOpensAndCloses(show, R.id.iv_huodong_details_qr);
        // The footer row opens the discount page for this package's promotion id.
        row(products, 3).performClick();
        assertTrue(shadowOf(show).getNextStartedActivity().getStringExtra("URL").endsWith("/mobile/Discount.aspx?id=2"));
        products.performItemClick(null, 0, 0);
        assertEquals("502", shadowOf(show).getNextStartedActivity().getStringExtra("ProductId"));

        // A plain-text reply for the QR code leaves the picture without a bitmap.
        backend.route("/service/getqrcode.aspx", request -> "系统繁忙，请稍后再试"); // no QR code then
        TaoCanShow again = start(TaoCanShow.class, intent);
        settle();
        assertFalse(((ImageView) again.findViewById(R.id.iv_huodong_details_qr)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void projectFromAnOrderLineShowsItsSpacesAndQr() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FanAnDetails.class).putExtra("ProductId", "1")
                .putExtra("LayoutId", "11").putExtra("Title", "北欧简约三居");
        SessionData.guideId = "1001";
        FanAnDetails details = start(FanAnDetails.class, intent);
        // Opened from an order line, the project screen hides its bottom price bar.
        assertFalse(shown(details.findViewById(R.id.lly_fangan_details_bottom_price)));
        ListView spaces = details.findViewById(R.id.lv_pro_details_content);
        waitFor(() -> count(spaces) == 3 + 1);
        // The third space's name appears in its row's right-hand text.
        assertEquals("北欧简约三居·餐厅", text(row(spaces, 2), R.id.tv_prodect_pro_details_name_right));
        qrOpensAndCloses(details, R.id.iv_fangan_details_qr);
        spaces.performItemClick(null, 0, 0);
        ProjectDPDetails space = next(details, ProjectDPDetails.class);
        assertFalse(shown(space.findViewById(R.id.lly_taocan_bottom_content)));

        // a project of another layout, or an unknown one: no spaces, and no QR for an unknown project
        FanAnDetails unknown = start(FanAnDetails.class, intent.putExtra("ProductId", "99"));
        FanAnDetails otherLayout = start(FanAnDetails.class, intent.putExtra("ProductId", "2"));
        settle();
        assertEquals(-1, count((ListView) otherLayout.findViewById(R.id.lv_pro_details_content)));
        assertEquals(null, ((ImageView) unknown.findViewById(R.id.iv_fangan_details_qr)).getDrawable());
    }

    @Test
    public void promotionFromAnOrderLineHidesItsPrices() {
        // IsShowFooter false hides the price bar; the first product follows the header row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoDong.class).putExtra("ActivityId", "1")
                .putExtra("ActivityName", "冬季客厅特惠").putExtra("IsShowFooter", false);
        HuoDong promotion = start(HuoDong.class, intent);
        assertFalse(shown(promotion.findViewById(R.id.lly_taocan_bottom_content)));
        ListView products = promotion.findViewById(R.id.lv_huodong_details);
        waitFor(() -> count(products) == 1 + 2);
        assertEquals("三人布艺沙发", text(row(products, 1), R.id.tv_huodong_details_titles));
    }
}
