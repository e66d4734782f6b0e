/*
 * Checks the reports tab for a guide login and for a manager login, and the brand ranking screen
 * that a rank opens. Each test logs in through reportsTab, which opens the tab and blocks until a
 * chosen figure has text, so no assertion reads a view before its figure arrives. assertTexts then
 * compares view ids with expected strings pair by pair. The ranking tests take the intent
 * MainActivity started, check its extras, and start ReportDetailsBD from that same intent to
 * inspect its list rows.
 */
package com.dorvevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevik.app.activity.ReportDetailsBD;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTest {

    /** Logs in and opens the reports tab, waiting until its first figure is shown. */
    private static MainActivity reportsTab(String phone, String password, int firstFigure) {
        MainActivity main = loginAs(phone, password);
        main.findViewById(R.id.rb_main_tab04).performClick();
        // The null check must come first because the view may not exist yet right after the tap;
        // also waiting for non-empty text means the figure has been filled in, not just the layout
        // inflated.
        waitFor(() -> main.findViewById(firstFigure) != null && text(main, firstFigure).length() > 0);
        return main;
    }

    /**
     * ids drives the loop and ids[i] is paired with texts[i], so callers must pass at least as
     * many texts as ids; any texts beyond ids.length are never checked.
     */
    private static void assertTexts(Activity activity, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(activity, ids[i]));
        }
    }

    @Test
    public void guideSeesTheirFigures() {
        MainActivity main = reportsTab("13800000001", "123456", R.id.tv_dgyj_customers);
        assertTexts(main, new int[] { R.id.tv_dgyj_customers, R.id.tv_dgyj_volume, R.id.tv_dgyj_zhl,
                R.id.tv_dgyj_storeRanking, R.id.tv_dgyj_companyranking, R.id.tv_dgyj_industryranking,
                R.id.tv_dgyj_money, R.id.tv_dgyj_UnitPrice }, "10", "6", "60%", "1", "1", "1", "102600", "17100");
        assertNull(main.findViewById(R.id.tv_myj1_1_1kehu));
    }

    @Test
    public void managerSeesTheBrandsFiguresAndRanks() {
        MainActivity main = reportsTab("13900000001", "654321", R.id.tv_myj1_1_1kehu);
        // this month (2026-12, the newest order's month) and in all
        assertTexts(main, new int[] { R.id.tv_myj1_1_1kehu, R.id.tv_myj1_1_2mingci, R.id.tv_myj1_2_1cjkh,
                R.id.tv_myj1_2_2cjkh, R.id.tv_myj1_3zhl, R.id.tv_myj2_1_1kehu, R.id.tv_myj2_1_2mingci,
                R.id.tv_myj2_2_1cjkh, R.id.tv_myj2_2_2mc, R.id.tv_myj2_3zhl }, "18", "第1名", "4", "第1名", "22%", "23",
                "第1名", "9", "第1名", "39%");
        assertTexts(main, new int[] { R.id.tv_myj3_1_1xq, R.id.tv_myj3_1_2mc, R.id.tv_myj3_2zhansl,
                R.id.tv_myj3_3_1pjkdj, R.id.tv_myj3_3_2mc, R.id.tv_myj3_4_1ljxsje, R.id.tv_myj3_4_2mc,
                R.id.tv_myj4_1gjmd, R.id.tv_myj4_2gjdg }, "1", "第1名", "1", "16055", "第2名", "144500", "第1名", "2", "4");
        assertNull(main.findViewById(R.id.tv_dgyj_customers));
    }

    @Test
    public void rankOpensTheBrandRankingWithTheOwnBrandInGreen() {
        MainActivity main = reportsTab("13900000001", "654321", R.id.tv_myj3_3_2mc);
        // One tap on the rank does two things: it shows a toast naming the figure and it starts
        // the ranking screen, and both are checked.
        main.findViewById(R.id.tv_myj3_3_2mc).performClick();
        assertEquals("平均客单价", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportDetailsBD.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is started as it is, so the details screen gets exactly the extras
        // the tab put in it.
        ReportDetailsBD details = start(ReportDetailsBD.class, intent);
        assertTexts(details, new int[] { R.id.tv_bdpaihang_title, R.id.tv_bdpaihang_xdkhs, R.id.tv_bdpaihang_pm,
                R.id.tv_report_middle_title, R.id.tv_user_GuideName }, "平均客单价:", "16055", "第2名", "平均客单价",
                "多维家居-刘洋");
        ListView list = details.findViewById(R.id.lv_bdtongji_content);
        // The ranking list fills after the screen starts, so the wait has to come before any row
        // is read; three rows mean one per brand.
        waitFor(() -> list.getAdapter().getCount() == 3);
        String[][] rows = { { "北欧之家", "19650", "第1名" }, { "多维家居", "16055", "第2名" }, { "木语家具", "2600", "第3名" } };
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Only index 1, the logged-in manager's own brand ranked second, is expected in green;
            // every cell of the other rows must be black.
            int colour = details.getResources().getColor(i == 1 ? R.color.green : R.color.black);
            for (int j = 0; j < 3; j++) {
                // The columns are the brand name, the figure value and the rank, in that order,
                // matching rows[i][0..2].
                TextView cell = row.findViewById(new int[] { R.id.tv_bdtj_bd, R.id.tv_bdtj_xdsl, R.id.tv_bdtj_pm }[j]);
                assertEquals(rows[i][j], cell.getText().toString());
                assertEquals(colour, cell.getCurrentTextColor());
            }
        }
        details.findViewById(R.id.ll_report_goback).performClick();
        assertTrue(details.isFinishing());
    }

    /** Brand 3 ranks third by this month's orders but second by its deals: each rank keeps to its own figure. */
    @Test
    public void everyRankAndItsArrowOpenTheRankingOfTheFigureBesideThem() {
        // This manager's brand ranks differently by month orders and by month deals, so each rank
        // must carry its own figure and not a shared one.
        MainActivity main = reportsTab("13600000002", "654321", R.id.tv_myj1_1_1kehu);
        assertEquals("第3名", text(main, R.id.tv_myj1_1_2mingci));
        assertEquals("第2名", text(main, R.id.tv_myj1_2_2cjkh));
        // Each entry holds the rank text id, its arrow image id, the id of the figure beside them,
        // and the type extra the tap must send, running 1 to 7.
        int[][] ranks = { { R.id.tv_myj1_1_2mingci, R.id.iv_myj1_1_2mingci, R.id.tv_myj1_1_1kehu, 1 },
                { R.id.tv_myj1_2_2cjkh, R.id.iv_myj1_2_2cjkh, R.id.tv_myj1_2_1cjkh, 2 },
                { R.id.tv_myj2_1_2mingci, R.id.iv_myj2_1_2mingci, R.id.tv_myj2_1_1kehu, 3 },
                { R.id.tv_myj2_2_2mc, R.id.iv_myj2_2_2mc, R.id.tv_myj2_2_1cjkh, 4 },
                { R.id.tv_myj3_3_2mc, R.id.iv_myj3_3_2mc, R.id.tv_myj3_3_1pjkdj, 5 },
                { R.id.tv_myj3_1_2mc, R.id.iv_myj3_1_2mc, R.id.tv_myj3_1_1xq, 6 },
                { R.id.tv_myj3_4_2mc, R.id.iv_myj3_4_2mc, R.id.tv_myj3_4_1ljxsje, 7 } };
        for (int[] rank : ranks) {
            // view 0 is the rank text and view 1 its arrow; both must start the ranking with
            // identical extras.
            for (int view = 0; view < 2; view++) {
                main.findViewById(rank[view]).performClick();
                // getNextStartedActivity removes the intent it returns, so every tap in the loop
                // is checked against its own intent only.
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(rank[3], intent.getIntExtra("type", 0));
                // paiming carries only the number, and the tab shows it wrapped in the same prefix
                // and suffix that this assertion adds.
                assertEquals(text(main, rank[0]), "第" + intent.getStringExtra("paiming") + "名");
                assertEquals(text(main, rank[2]), intent.getStringExtra("value"));
            }
        }
        // the month's deals rank the brands by their deals of this month, ties in the brands' order
        main.findViewById(R.id.iv_myj1_2_2cjkh).performClick();
        // All earlier intents were taken in the loop, so the next one is the one from the deals
        // arrow just tapped.
        ReportDetailsBD details = start(ReportDetailsBD.class, shadowOf(main).getNextStartedActivity());
        ListView list = details.findViewById(R.id.lv_bdtongji_content);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The own brand is at index 2, the last row, even though its deals rank reads second, so a
        // row's position and its rank number can differ.
        TextView own = list.getAdapter().getView(2, null, list).findViewById(R.id.tv_bdtj_bd);
        assertEquals("木语家具", own.getText().toString());
        assertEquals(details.getResources().getColor(R.color.green), own.getCurrentTextColor());
        // The first row's deal count is 4, the highest this month.
        assertEquals("4", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_bdtj_xdsl))
                .getText().toString());
    }
}
