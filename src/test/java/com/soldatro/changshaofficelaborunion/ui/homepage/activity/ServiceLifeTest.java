/*
 * Checks three life-service screens under Robolectric, with ServerSupport.start() run before each
 * test: the tile grid's navigation intents, a column screen's title, banner and articles, and the
 * rights query list with its phone dialog. Each test builds its activity fresh and polls
 * ServerSupport until list rows are attached. It then fires clicks and reads the started intent or
 * the shown dialog through Robolectric shadows.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.ui.homepage.webview.LifeServiceIllegalWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: the life-service tiles, a column's articles and the rights query list with its dial dialog. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLifeTest {

    @Before
    public void setUp() {
        // Runs before every test. The lists below load asynchronously from what this setup
        // provides, so the tests wait on rows instead of assuming they are present.
        ServerSupport.start();
    }

    @Test
    public void tilesOpenTheirScreens() {
        ServiceLifeActivity activity = Robolectric.buildActivity(ServiceLifeActivity.class).setup().get();
        // The seven column tiles are listed so that index i pairs with titles[i] and with column
        // id 20 + i. For example, beauty is 20, law 21 and housekeeping 26.
        int[] tiles = {R.id.life_service_beauty, R.id.life_service_lay, R.id.life_service_fitness,
                R.id.life_service_medical, R.id.life_service_heart, R.id.life_service_difficult,
                R.id.life_service_housekeeping};
        String[] titles = {"美容养生", "法律知识", "健康促进", "医疗互助", "心里关爱", "困难扶贫", "家政服务"};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = click(activity, tiles[i]);
            assertEquals(ServiceLifeChildActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("title"));
            // The column id is computed, not listed, so inserting a tile in the middle shifts
            // every later expectation. The default 0 makes a missing extra fail.
            assertEquals(20 + i, intent.getIntExtra("columnId", 0));
        }
        // The illegal and query tiles open other screens than the column screen, so they are
        // checked after the loop.
        Intent illegal = click(activity, R.id.life_service_illegal);
        assertEquals(LifeServiceIllegalWebView.class.getName(), illegal.getComponent().getClassName());
        assertEquals(PowerQueryActivity.class.getName(),
                click(activity, R.id.life_service_query).getComponent().getClassName());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click's intent is read once,
     * in click order.
     */
    private static Intent click(ServiceLifeActivity activity, int id) {
        activity.findViewById(id).performClick();
        // the binder's debouncing listener takes the next click once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void columnShowsBannerAndArticles() {
        // Column 21 matches the law tile from the test above; the expected banner and articles
        // belong to that id.
        Intent intent = new Intent().putExtra("title", "法律知识").putExtra("columnId", 21);
        ServiceLifeChildActivity activity = Robolectric.buildActivity(ServiceLifeChildActivity.class, intent).setup().get();
        assertEquals("法律知识", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ImageView banner = (ImageView) activity.findViewById(R.id.iv_service_life);
        // getCreatedFromResId proves the banner was set from this mipmap resource for the given
        // column.
        assertEquals(R.mipmap.life_legal_banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
        final ListView list = (ListView) activity.findViewById(R.id.lv_service_life);
        ServerSupport.waitFor(() -> list.getChildCount() == 2);
        String texts = ServerSupport.texts(list);
        assertTrue(texts, texts.contains("劳动合同法常见问题解答") && texts.contains("带薪年休假怎么休"));

        // The test does not fix the order of the two articles. The leave article's row is derived
        // from where its title sits in the joined text: row 0 if it comes first, else row 1. The
        // id 131 is then expected for that article.
        int row = texts.indexOf("带薪年休假") < texts.indexOf("劳动合同法") ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, row);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("131", news.getStringExtra("id"));
    }

    @Test
    public void powerQueryRowZeroOffersTheHelpPhone() {
        PowerQueryActivity activity = Robolectric.buildActivity(PowerQueryActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_power_query);
        ServerSupport.waitFor(() -> list.getChildCount() == 3);
        String texts = ServerSupport.texts(list);
        assertTrue(texts, texts.contains("职工维权服务热线") && texts.contains("维权热线：12351")
                && texts.contains("工会法律援助申请指南"));

        // only row 0 opens the dialog
        list.performItemClick(list.getChildAt(1), 1, 1);
        // This holds only because no dialog has been shown earlier in this test; getLatestDialog
        // would otherwise return that one.
        assertNull(ShadowDialog.getLatestDialog());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the hotline number, and its call button must start a dial intent for
        // the same number.
        assertEquals("12351", ((TextView) dialog.findViewById(R.id.tv_phone_num)).getText().toString());
        dialog.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:12351"), dial.getData());
        // Tapping call also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
