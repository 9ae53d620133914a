/*
 * Drives the quiz, its result screen and the stage map through Robolectric against ServerSupport's
 * server, checking what the screens show and what the server reports afterwards. Each test logs a
 * user in, opens a screen and polls until its adapter fills. option() finds a question's page by
 * its numbered title, because the ViewPager keeps only nearby pages as children. A right answer
 * advances the pager, and a submit with a wrong or unanswered question opens the result screen. An
 * all-right submit first asks for confirmation in a dialog, and then the server decides on the
 * pass.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ServerSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.soldatro.changshaofficelaborunion.ServerSupport.click;
import static com.soldatro.changshaofficelaborunion.ui.groupaction.activity.ActivityDetailTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quiz (AnswerActivity, AnswerResultActivity) and the stage map (CityNodeActivity) against
 * the stand-in server: activity 1's stages 1-10; stage 2's test day is today (answers A, A, C),
 * stage 3's in two days (A, B); users 1 and 2 passed stage 1.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Before
    public void setUp() {
        ServerSupport.start();
    }

    /** Opens the quiz of a stage and waits for its pages. */
    private static AnswerActivity openQuiz(String stepPointId, final int pages) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
        // setup() runs the lifecycle, but the questions arrive asynchronously, so the wait below
        // polls.
        final AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class,
                intent.putExtra("stepPointId", stepPointId)).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_question);
        // Waiting for the page count, and not just a non-null adapter, makes sure the questions
        // themselves arrived.
        ServerSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
        return activity;
    }

    /** The option CheckBoxes of question number n (1-based) on the pager's pages. */
    private static CheckBox option(ViewPager pager, int n, int option) {
        // Settles first so a page change from the previous click is laid out before the children
        // are scanned.
        ServerSupport.settle(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.question_title)).getText().toString().startsWith(n + "、")) {
                // option is a 0-based index into the options group, so A is 0 and C is 2.
                return (CheckBox) ((ViewGroup) page.findViewById(R.id.options)).getChildAt(option);
            }
        }
        throw new AssertionError("question " + n + " not on the pager");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent next(Activity activity) {
        // Pops one started activity, or null if there is none; each call consumes what it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The stage map's rows, laid out. */
    private static RecyclerView openMap(Intent intent) {
        CityNodeActivity map = Robolectric.buildActivity(CityNodeActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) map.findViewById(R.id.node_recycler);
        // Waits until at least one row is laid out, so row() has a bound list to scroll.
        ServerSupport.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return rows;
    }

    private static View row(RecyclerView rows, int position) {
        // Scrolling and then settling binds the holder; without this, an off-screen position gives
        // null.
        rows.scrollToPosition(position);
        ServerSupport.settle(50);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void allRightPassesTheStageAndTheMapShowsItPassed() {
        ServerSupport.login("13800000001", "123456");
        // Stage 2 has three questions, hence three pages.
        AnswerActivity quiz = openQuiz("2", 3);
        ViewPager pager = (ViewPager) quiz.findViewById(R.id.vp_question);
        assertEquals("1、《中华人民共和国工会法》规定，工会是什么性质的组织？",
                ((TextView) pager.getChildAt(0).findViewById(R.id.question_title)).getText().toString());

        String[] right = {"A", "A", "C"};
        for (int n = 1; n <= 3; n++) {
            // Turns the letter into an index: 'C' - 'A' is 2.
            CheckBox box = option(pager, n, right[n - 1].charAt(0) - 'A');
            // The first two characters of an option's text are its letter and 、.
            assertEquals(right[n - 1] + "、", box.getText().toString().substring(0, 2));
            click(box);
            assertEquals("回答正确", toast());
            // A right answer swaps in the right-answer drawable and disables the box.
            assertEquals(R.drawable.selecter_answer_right, shadowOf(box.getButtonDrawable()).getCreatedFromResId());
            assertFalse(box.isEnabled());
            // The pager advances after each right answer but stops at the last page. After
            // question 1 it is at 1, and after questions 2 and 3 it is at 2, which is what min(n,
            // 2) gives.
            assertEquals(Math.min(n, 2), pager.getCurrentItem());
        }

        // All answers are right, so submitting opens a confirmation dialog instead of sending at
        // once.
        click(quiz.findViewById(R.id.send_answer));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.succeed));
        // The pass is sent on confirming. The screen finishes and starts the stage map only after
        // the server accepts the pass.
        ServerSupport.waitFor(() -> quiz.isFinishing());
        assertEquals("恭喜你闯关成功！", toast());
        Intent map = next(quiz);
        assertEquals(CityNodeActivity.class.getName(), map.getComponent().getClassName());

        // the server now reports stage 2 passed
        View stage2 = row(openMap(map), 1);
        // Row 1 is stage 2. The end-time line changes with the date, so it is cut out before
        // comparing.
        assertEquals("湘潭 - 株洲\n恭喜您闯关成功\n完成节点\n", ServerSupport.texts(stage2).replaceAll("结束时间：.*\n", ""));
    }

    @Test
    public void wrongAndUnansweredGoToTheResultWhoseRestartOpensTheQuizAgain() {
        ServerSupport.login("13800000002", "123456");
        AnswerActivity quiz = openQuiz("2", 3);
        ViewPager pager = (ViewPager) quiz.findViewById(R.id.vp_question);
        // Index 1 is B, a wrong answer for question 1.
        CheckBox wrong = option(pager, 1, 1);
        click(wrong);
        // a wrong answer is marked, locks the question and stays on the page
        assertEquals(R.drawable.selecter_answer_error,
                shadowOf(wrong.getButtonDrawable()).getCreatedFromResId());
        // A wrong answer also disables the question's other options, including the right one.
        assertFalse(option(pager, 1, 0).isEnabled());
        assertEquals(0, pager.getCurrentItem());
        // Moves to question 2 by hand. Answering it right advances to page 2 and leaves question 3
        // unanswered.
        pager.setCurrentItem(1);
        click(option(pager, 2, 0));
        assertEquals(2, pager.getCurrentItem());

        // With a wrong answer and an unanswered question there is no dialog: the result screen
        // opens directly and the quiz finishes.
        click(quiz.findViewById(R.id.send_answer));
        Intent result = next(quiz);
        assertEquals(AnswerResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(quiz.isFinishing());

        AnswerResultActivity screen = Robolectric.buildActivity(AnswerResultActivity.class, result).setup().get();
        // The counts are one right, one wrong and one unanswered.
        assertEquals("1", ((TextView) screen.findViewById(R.id.do_right)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.do_error)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.undo)).getText().toString());
        // Restart opens the same stage's quiz, so stepPointId must survive the trip through the
        // result screen.
        click(screen.findViewById(R.id.restart));
        Intent again = next(screen);
        assertEquals(AnswerActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2", again.getStringExtra("stepPointId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theServerRefusesAPassBeforeTheStagesTestDay() {
        ServerSupport.login("13800000001", "123456");
        // Stage 3 has two questions, answered right here (A, then B).
        AnswerActivity quiz = openQuiz("3", 2);
        ViewPager pager = (ViewPager) quiz.findViewById(R.id.vp_question);
        click(option(pager, 1, 0));
        click(option(pager, 2, 1));
        click(quiz.findViewById(R.id.send_answer));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.succeed));
        // The refusal arrives only as a toast; the quiz stays open and starts nothing.
        ServerSupport.waitFor(() -> "还未到答题时间".equals(toast()));
        assertFalse(quiz.isFinishing());
        assertNull(next(quiz));
    }

    @Test
    public void quizAndStageMapSurviveServerErrors() {
        ServerSupport.login("13800000002", "123456");
        // The question list fails, so no pages load; openQuiz, which waits for pages, cannot be
        // used.
        ServerSupport.failing("appFrontQuestionController.do?appQuestionList");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
        AnswerActivity empty = Robolectric.buildActivity(AnswerActivity.class,
                intent.putExtra("stepPointId", "2")).setup().get();
        loaded();
        // the questions failed to load: a submit has nothing to send
        click(empty.findViewById(R.id.send_answer));
        assertFalse(empty.isFinishing());
        assertNull(next(empty));

        // openQuiz right after this still needs the question list to load; only submitting and the
        // stage list are expected to fail now.
        ServerSupport.failing("appFrontQuestionController.do?addQuestionAnswer", "stepController.do?frontStepPointList");
        AnswerActivity quiz = openQuiz("2", 3);
        ViewPager pager = (ViewPager) quiz.findViewById(R.id.vp_question);
        click(option(pager, 1, 0));
        click(option(pager, 2, 0));
        click(option(pager, 3, 2));
        click(quiz.findViewById(R.id.send_answer));
        // All three answers are right, so the dialog appears, and confirming hits the failing
        // submit.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.succeed));
        ServerSupport.waitFor(() -> "网络错误！".equals(toast()));
        assertFalse(quiz.isFinishing());
        assertNull(next(quiz));

        // Opened with no extras; with the stage list failing, the adapter is never set.
        CityNodeActivity map = Robolectric.buildActivity(CityNodeActivity.class).setup().get();
        loaded();
        assertNull(((RecyclerView) map.findViewById(R.id.node_recycler)).getAdapter());
    }

    @Test
    public void stageMapShowsTheUsersProgressAndOpensRankingOrQuiz() {
        ServerSupport.login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityNodeActivity.class);
        CityNodeActivity map = Robolectric.buildActivity(CityNodeActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) map.findViewById(R.id.node_recycler);
        ServerSupport.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // user 1 has walked past stage 3's steps; stage 4 starts in three days
        assertEquals("第三关进行中", ((TextView) map.findViewById(R.id.node_schedule)).getText().toString());
        // Progress 3 matches the stage in progress, and the header image is chosen for that same
        // stage.
        assertEquals(3, ((ProgressBar) map.findViewById(R.id.node_total_progress)).getProgress());
        assertEquals(R.mipmap.node_background_three,
                shadowOf(((ImageView) map.findViewById(R.id.node_head)).getDrawable()).getCreatedFromResId());
        assertEquals("张伟", ((TextView) map.findViewById(R.id.node_name)).getText().toString());
        // All ten stages are listed as rows.
        assertEquals(10, rows.getAdapter().getItemCount());

        View stage1 = row(rows, 0);
        assertTrue(ServerSupport.texts(stage1).startsWith("长沙 - 湘潭\n结束时间："));
        // A passed stage's badge opens the pass ranking for that stage's id.
        click(stage1.findViewById(R.id.item_succeed));
        Intent ranking = next(map);
        assertEquals(WarriorRankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("1", ranking.getStringExtra("stepPointId"));

        // stage 3: reached, its quiz not open before its test day
        View stage3 = row(rows, 2);
        assertEquals("剩余2天", ((TextView) stage3.findViewById(R.id.item_status)).getText().toString());
        assertEquals(View.INVISIBLE, stage3.findViewById(R.id.item_succeed).getVisibility());
        // not yet started stages, also in rows reused from started ones, show no progress
        for (int i = 3; i < 10; i++) {
            View stage = row(rows, i);
            assertTrue(ServerSupport.texts(stage).contains("开始时间："));
            assertEquals(View.INVISIBLE, stage.findViewById(R.id.item_succeed).getVisibility());
            assertEquals("stage " + (i + 1), 0, ((ProgressBar) stage.findViewById(R.id.item_progress)).getProgress());
        }

        // user 3 has not passed stage 1, whose test day is over: its badge opens the quiz
        ServerSupport.login("13800000003", "654321");
        RecyclerView rows3 = openMap(intent);
        View open = row(rows3, 0).findViewById(R.id.item_succeed);
        assertEquals(View.VISIBLE, open.getVisibility());
        click(open);
        Intent quiz = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("1", quiz.getStringExtra("stepPointId"));
    }
}
