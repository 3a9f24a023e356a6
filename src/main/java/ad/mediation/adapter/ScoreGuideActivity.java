/*
 * Rating prompt whose title, texts and button labels all come from intent extras keyed by
 * GuideAdapter constants. The praise button opens this app's store page. The feedback button
 * starts an email to the address in the extras. Either tap then finishes the screen.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import b.a.ac.GuideAdapter;

import com.star.R;

/**
 * 评分引导页: 好评去商店, 反馈发邮件
 */
public class ScoreGuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_guide);
        ((TextView) findViewById(R.id.tv_guide_title)).setText(getIntent().getStringExtra(GuideAdapter.GUIDE_TITLE));
        ((TextView) findViewById(R.id.tv_praise_guide)).setText(getIntent().getStringExtra(GuideAdapter.PRAISE_GUIDE));
        ((TextView) findViewById(R.id.btn_praise)).setText(getIntent().getStringExtra(GuideAdapter.PRAISE_BUTTON));
        ((TextView) findViewById(R.id.tv_feedback_guide)).setText(getIntent().getStringExtra(GuideAdapter.FEEDBACK_GUIDE));
        ((TextView) findViewById(R.id.btn_feedback)).setText(getIntent().getStringExtra(GuideAdapter.FEEDBACK_BUTTON));
        findViewById(R.id.btn_praise).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than praise is treated as feedback; only the two buttons have this
        // listener.
        if (v.getId() == R.id.btn_praise) {
            AppUtil.PlayStore.openInPlayStore(this,
                    "https://play.google.com/store/apps/details?id=" + getPackageName(), true);
        } else {
            GuideAdapter.goSystemEmail(this, getIntent().getStringExtra(GuideAdapter.EMAIL_ADDRESS));
        }
        // Runs for both buttons, so the prompt closes whichever one is chosen.
        finish();
    }
}
