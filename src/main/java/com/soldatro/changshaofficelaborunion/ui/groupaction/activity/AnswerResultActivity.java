/*
 * Shows the tally of a finished quiz and offers a way back or a restart. The right, wrong and
 * unanswered counts are read from the launching intent, and each defaults to 0 when its extra is
 * missing. onCreate must set the layout and bind views before init writes to them. init also keeps
 * the step point id so that restart can reopen AnswerActivity for the same step.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;

public class AnswerResultActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.do_right)
    TextView mDoRight;
    @Bind(R.id.do_error)
    TextView mDoError;
    @Bind(R.id.undo)
    TextView mUndo;
    @Bind(R.id.restart)
    TextView mRestart;
    /**
     * Kept from the intent only to pass on to AnswerActivity on restart. It is null if the extra
     * was absent.
     */
    private String mStepPointId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_result);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        int answerRight = getIntent().getIntExtra("answerRight", 0);
        int answerError = getIntent().getIntExtra("answerError", 0);
        int noAnswer = getIntent().getIntExtra("noAnswer", 0);
        mStepPointId = getIntent().getStringExtra("stepPointId");
        // Appending an empty string turns the count into text. Passing the int directly would
        // select setText(int), which treats the value as a string resource id.
        mDoRight.setText(answerRight + "");
        mDoError.setText(answerError + "");
        mUndo.setText(noAnswer + "");
    }

    @OnClick({R.id.ll_back, R.id.restart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.restart:
                Intent intent = new Intent(this, AnswerActivity.class);
                intent.putExtra("stepPointId",mStepPointId);
                startActivity(intent);
                // Finishing after starting the new quiz removes this result screen from the back
                // stack, so leaving the quiz does not return to old counts.
                finish();
                break;
        }
    }
}
