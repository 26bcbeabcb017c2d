/*
 * Checks the rating and then the text, hands them to the presenter and, once the presenter reports
 * success, sets the result and closes.
 */
package com.lornelia.cloud.app.serviceinfo.submitcomments;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.scorsystem.CustomRatingBar;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.dlbaselib.util.ToastUtils;

/**
 * 发表评论: a star rating and a text, sent for the game of the "product_code" extra. A comment
 * sent returns result 20001, on which the comment list reloads.
 */
public class SubmitCommentsActivity extends BaseAcitivity<SubmitCommentsPresenter> implements SubmitCommentsContract.View2 {

    private CustomRatingBar mRbStars;
    private EditText mEtContent;
    /**
     * Stays 0 until the rating bar first reports a change, which submit treats as no rating given.
     */
    private int starLevel;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_submit_comments;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mRbStars = findViewById(R.id.main_submit_comment_stars);
        mEtContent = findViewById(R.id.main_submit_comment_content);
        // Rounds partial stars up to a whole level: a rating of 3.5 becomes 4, 0.2 becomes 1, and
        // a rating of exactly 0 stays 0.
        mRbStars.setStarChangeListener((rating, pos) -> starLevel = (int) Math.ceil(rating));
        findViewById(R.id.main_submit_comment_send).setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = mEtContent.getText().toString().trim();
        // The star check comes before the text check, so with neither given only the missing-star
        // message shows.
        if (starLevel <= 0) {
            ToastUtils.show(getString(R.string.main_submit_comment_no_star));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getString(R.string.main_submit_comment_no_text));
            return;
        }
        // The product code is read from the intent at send time; a missing extra passes null on to
        // the presenter.
        mPresenter.submitComment(getIntent().getStringExtra("product_code"), content, starLevel);
    }

    @Override
    public void onCommentSubmitted() {
        setResult(20001);
        finish();
    }
}
