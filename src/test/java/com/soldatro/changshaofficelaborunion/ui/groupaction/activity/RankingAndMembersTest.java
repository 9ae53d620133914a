/*
 * Checks the team and unit member lists and the two ranking screens against ServerSupport's
 * server. Rows and footers are read through ActivityDetailTest's rows and footer helpers, and the
 * tests wait with until or loaded. Each screen is built from a bare intent whose extras choose its
 * mode, so the tests also pin down the extra keys each screen reads. The paging test adds 23
 * walkers through ActivityDetailTest and removes them in a finally block, so later tests see the
 * seeded data even if an assertion fails. The last tests show what the screens do when the server
 * refuses the token or fails.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.soldatro.changshaofficelaborunion.ServerSupport.click;
import static com.soldatro.changshaofficelaborunion.ui.groupaction.activity.ActivityDetailTest.footer;
import static com.soldatro.changshaofficelaborunion.ui.groupaction.activity.ActivityDetailTest.loaded;
import static com.soldatro.changshaofficelaborunion.ui.groupaction.activity.ActivityDetailTest.rows;
import static com.soldatro.changshaofficelaborunion.ServerSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J27 team and unit members, J28 yesterday's rankings, J32 a stage's pass ranking. */
@RunWith(RobolectricTestRunner.class)
public class RankingAndMembersTest {

    @Before
    public void setUp() {
        ServerSupport.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void teamMembersAreListedByTodaysSteps() {
        ServerSupport.login("13800000001", "123456");
        // The keys are spelled teamID and activityID, with capitals exactly as given here.
        Intent intent = new Intent().putExtra("teamID", "1").putExtra("activityID", "1");
        GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Waits for exactly two rows, the team's two members.
        until(() -> rows(list).size() == 2);
        List<String> rows = rows(list);
        // Step and point counts change from day to day, so only their shape is matched. The order
        // of the two rows is still asserted.
        assertTrue(rows.get(0), rows.get(0).matches("张伟 \\d+ 步 \\d+ 分"));
        assertTrue(rows.get(1), rows.get(1).matches("王强 \\d+ 步 \\d+ 分"));
    }

    @Test
    public void unitMembersPageUntilTheLastShortPage() throws Exception {
        ServerSupport.login("13800000001", "123456");
        UnitMemberActivity alone = Robolectric.buildActivity(UnitMemberActivity.class).setup().get();
        final RecyclerView few = (RecyclerView) alone.findViewById(R.id.recyclerView);
        until(() -> rows(few).size() == 2);
        assertEquals("单位成员昨日排名", text(alone, R.id.title));
        // Yesterday's figures are fixed, so these rows match exactly. With only two members the
        // footer is hidden.
        assertEquals(Arrays.asList("张伟 10350 步 10 分", "王强 6020 步 6 分"), rows(few));
        assertEquals(View.GONE, footer(few).getVisibility());

        // 23 more in the unit (市直机关工委): a full page, then the last 5 end the list
        List<String> extra = ActivityDetailTest.addWalkersYesterday(23, "1");
        try {
            UnitMemberActivity activity = Robolectric.buildActivity(UnitMemberActivity.class).setup().get();
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            // The unit now has 2 + 23 = 25 members, so the first page shows 20 rows plus the
            // footer, 21 items.
            until(() -> list.getAdapter().getItemCount() == 21);
            TextView more = footer(list);
            assertEquals(View.VISIBLE, more.getVisibility());
            assertEquals("点击查看更多成员", more.getText().toString());
            click(more);
            // The second page brings the remaining 5: 25 rows plus the footer make 26. A page
            // shorter than 20 ends the list.
            until(() -> list.getAdapter().getItemCount() == 26);
            more = footer(list);
            assertEquals("以上为全部单位成员", more.getText().toString());
            // The final footer is disabled, so no further page can be requested.
            assertFalse(more.isEnabled());
        } finally {
            ActivityDetailTest.removeWalkers(extra);
        }
    }

    @Test
    public void yesterdaysTeamAndPersonalRankings() {
        ServerSupport.login("13800000001", "123456");
        // team mode, as MyGroupActionFragment opens it
        Intent team = new Intent().putExtra("id", "1").putExtra("isPersonal", false);
        final YesterdayRankingActivity teams = Robolectric.buildActivity(YesterdayRankingActivity.class, team).setup().get();
        final RecyclerView teamList = (RecyclerView) teams.findViewById(R.id.rv_yesterday_ranking);
        until(() -> rows(teamList).size() == 2);
        assertEquals("昨日团队排名", text(teams, R.id.title));
        // The header shows the user's own team: its name, unit, points and rank.
        assertEquals("工委先锋队", text(teams, R.id.tv_my_name));
        assertEquals("市直机关工委", text(teams, R.id.tv_my_compony));
        assertEquals("16", text(teams, R.id.tv_my_ranking));
        assertEquals("1", text(teams, R.id.tv_yesterday_ranking));
        // Each row reads rank, name, unit and points.
        assertEquals(Arrays.asList("1 工委先锋队 市直机关工委 16 分", "2 工会健步队 市总工会机关 12 分"), rows(teamList));

        // personal mode: the user's own row from the answer's attributes
        Intent personal = new Intent().putExtra("isPersonal", true);
        final YesterdayRankingActivity people = Robolectric.buildActivity(YesterdayRankingActivity.class, personal).setup().get();
        final RecyclerView list = (RecyclerView) people.findViewById(R.id.rv_yesterday_ranking);
        // Three users are ranked. The user's own rank is 2, and row 1 belongs to someone else.
        until(() -> rows(list).size() == 3);
        assertEquals("昨日个人排名", text(people, R.id.title));
        assertEquals("张伟", text(people, R.id.tv_my_name));
        assertEquals("10", text(people, R.id.tv_my_ranking));
        assertEquals("2", text(people, R.id.tv_yesterday_ranking));
        assertEquals("1 李娜 市总工会机关 12 分", rows(list).get(0));
    }

    /** A token the server refuses (J16's forced logout) gets its message, not the rankings. */
    @Test
    public void yesterdaysRankingsWithARefusedToken() {
        // Stores a token and user id directly instead of logging in, so requests carry a token the
        // server refuses.
        SharedPrefrencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", "stale");
        SharedPrefrencesUtils.setParam(RuntimeEnvironment.getApplication(), "userId", "1");
        Intent[] modes = {new Intent().putExtra("id", "1").putExtra("isPersonal", false),
                new Intent().putExtra("isPersonal", true)};
        for (Intent mode : modes) {
            // Reset for each mode so the second check cannot pass on the first mode's toast.
            ShadowToast.reset();
            Robolectric.buildActivity(YesterdayRankingActivity.class, mode).setup();
            loaded();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void passRankingOfAStage() {
        ServerSupport.login("13800000002", "123456");
        Intent intent = new Intent().putExtra("stepPointId", "1");
        final WarriorRankingActivity activity = Robolectric.buildActivity(WarriorRankingActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_yesterday_ranking);
        // Two users passed stage 1.
        until(() -> rows(list).size() == 2);
        assertEquals("闯关成绩", text(activity, R.id.title));
        assertEquals("次", text(activity, R.id.tv_unit));
        assertEquals("李娜", text(activity, R.id.tv_my_name));
        assertEquals("1", text(activity, R.id.tv_my_ranking));
        assertEquals("2", text(activity, R.id.tv_yesterday_ranking));
        // The first row's count is matched only by pattern.
        assertTrue(rows(list).get(0), rows(list).get(0).matches("1 张伟 市直机关工委 \\d+ 次"));
        assertEquals("2 李娜 市总工会机关 1 次", rows(list).get(1));
    }

    @Test
    public void membersAndRankingsSurviveAServerError() {
        ServerSupport.login("13800000001", "123456");
        // Every list endpoint these screens use fails at once.
        ServerSupport.failing("activityTeamUserController.do?frontTeamUserInfo", "stepController.do?frontUserUnitYesterdayRank",
                "activityTeamUserController.do?frontTeamYesterdayRank", "stepController.do?frontUserYesterdayRank",
                "stepController.do?frontActivityPassList");
        Intent team = new Intent().putExtra("teamID", "1").putExtra("activityID", "1");
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, team).setup().get();
        loaded();
        // The team list never gets an adapter.
        assertNull(((RecyclerView) members.findViewById(R.id.recyclerView)).getAdapter());

        UnitMemberActivity unit = Robolectric.buildActivity(UnitMemberActivity.class).setup().get();
        loaded();
        // The unit list, unlike the team list, keeps an adapter holding one item.
        assertEquals(1, ((RecyclerView) unit.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        Intent[] modes = {new Intent().putExtra("id", "1").putExtra("isPersonal", false),
                new Intent().putExtra("isPersonal", true)};
        for (Intent mode : modes) {
            YesterdayRankingActivity yesterday = Robolectric.buildActivity(YesterdayRankingActivity.class, mode).setup().get();
            loaded();
            // Both ranking modes also keep an adapter holding one item after the failure.
            assertEquals(1, ((RecyclerView) yesterday.findViewById(R.id.rv_yesterday_ranking)).getAdapter().getItemCount());
        }

        Intent pass = new Intent().putExtra("stepPointId", "1");
        WarriorRankingActivity warriors = Robolectric.buildActivity(WarriorRankingActivity.class, pass).setup().get();
        loaded();
        // The pass ranking behaves like the yesterday rankings: one item after the failure.
        assertEquals(1, ((RecyclerView) warriors.findViewById(R.id.rv_yesterday_ranking)).getAdapter().getItemCount());
    }
}
