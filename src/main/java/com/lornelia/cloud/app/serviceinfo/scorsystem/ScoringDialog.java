/*
 * A full-screen dialog for rating an order. Building it inflates the layout, wires the rating bar,
 * reason list and buttons, and immediately starts two ScoreApi requests; their callbacks fill the
 * server labels and the reason adapter. A rating of 2 or less reveals the reason list, and checked
 * reason tags are collected as category/content pairs. Commit requires a score, plus at least one
 * reason for low scores, then closes the dialog and uploads. A successful upload clears the
 * session's quality delay entry.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.StringPair;
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;
import com.lornelia.cloud.callback.ScoreReasonCallback;
import com.lornelia.cloud.callback.UsedServerCallback;
import com.lornelia.cloud.callback.VoidOutcomeCallback;
import com.lornelia.cloud.api.service.ScoreApi;
import com.lornelia.cloud.util.DateUtils;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.listener.OnItemClickListener;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.config.SupportForApp;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ScoringDialog extends AlertDialog implements View.OnClickListener {
    private CustomRatingBar ratingBar;
    private TextView commentText, commentTipText, areaText, yundouText, timeText, serviceText;
    private TextView commitButton;
    private ImageView closeButton;
    private RecyclerView reasonRecycler;
    private String[] starComments;
    private List<ScoreReason> reasons;
    private ScoreReasonAdapter adapter;
    /**
     * Captured at first layout; it stays 0 until then, and while it is 0 animateReasonList does
     * nothing.
     */
    private int reasonRecyclerHeight;
    private ScoreApi requester;
    private ScoreReasonCallback reasonsCallback;
    private UsedServerCallback serverCallback;
    private VoidOutcomeCallback delayCallback;
    /**
     * The whole-star score taken from the rating bar; it is 0 until a rating arrives.
     */
    private int score;
    private View contentView;
    private String orderId;
    private UsedServerInfo usedServerInfo;
    private String sessionId;
    private Animation scaleAnimation;
    /**
     * Category id and reason text pairs picked by the user, sent as JSON on submit.
     */
    private List<StringPair> selectedReasons = new ArrayList<>();

    public ScoringDialog(Context context, String orderId, String sessionId) {
        //调用父类的构造器，设置dialog的style
        super(context, R.style.star_scroing_dialog);
        this.orderId = orderId;
        this.sessionId = sessionId;
        // Views are built and both network requests start here, at construction, before show is
        // ever called.
        initViews(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onClick(View v) {
        if (v.equals(commitButton)) {//提交评分
            submitScore();
        } else if (v.equals(closeButton)) {
            dismiss();
        }
    }

    @Override
    public void show() {
        try {
            // Showing a dialog for a finishing activity is skipped.
            // getContext() is the dialog's theme wrapper; its base is the context passed in.
            Context host = ((ContextWrapper) getContext()).getBaseContext();
            if (host instanceof Activity && ((Activity) host).isFinishing()) {
                return;
            }
            super.show();
            // Runs after super.show() so the inflated layout replaces whatever content the dialog
            // set up while being created, and the window is stretched to match its parent in both
            // directions. Any exception here is swallowed, and the dialog simply doesn't appear.
            fillWindow();
        } catch (Exception e) {

        }

    }

    private void showReasonList() {
        // The list appears with a 500ms scale-up from its centre; the animation is built once and
        // reused, and nothing happens if the list is already visible.
        if (reasonRecycler.getVisibility() == View.VISIBLE) {
            return;
        }
        reasonRecycler.setVisibility(View.VISIBLE);
        if (scaleAnimation == null) {

            scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        reasonRecycler.startAnimation(scaleAnimation);

    }

    private void initCallbacks() {
        // Upload failures leave the session's quality delay entry in place.
        delayCallback = new VoidOutcomeCallback() {
            @Override
            public void onSuccess() {
                SupportForApp.getInstance().removeQualityDelayTime(sessionId);
            }

            @Override
            public void onFail() {

            }
        };

        reasonsCallback = new ScoreReasonCallback() {
            @Override
            public void onSuccess(List<ScoreReason> problems) {
                // A null result is stored but not given to the adapter, so the previously shown
                // entries stay on screen.
                reasons = problems;
                if (reasons != null) {
                    adapter.setNewData(reasons);
                }
            }

            @Override
            public void onResult(boolean success, String error) {

            }
        };

        serverCallback = new UsedServerCallback() {
            @Override
            public void onUsedServer(UsedServerInfo info) {
                bindServerInfo(info);
            }

            @Override
            public void onResult(boolean success, String errMessage) {

            }
        };
    }

    private void fillWindow() {
        getWindow().setContentView(contentView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_scoring_system, null);

        ratingBar = contentView.findViewById(R.id.rb_stars);
        commentText = contentView.findViewById(R.id.tv_comment);
        commentTipText = contentView.findViewById(R.id.tv_comment_tip);
        areaText = contentView.findViewById(R.id.tv_used_service_area);
        yundouText = contentView.findViewById(R.id.tv_used_yundou);
        timeText = contentView.findViewById(R.id.tv_used_time);
        serviceText = contentView.findViewById(R.id.tv_used_service);

        commitButton = contentView.findViewById(R.id.tv_commit);
        reasonRecycler = contentView.findViewById(R.id.rv_reason);
        closeButton = contentView.findViewById(R.id.img_close);

        starComments = getContext().getResources().getStringArray(R.array.star_scoring);

        adapter = new ScoreReasonAdapter(getContext());
        reasonRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        reasonRecycler.setFocusableInTouchMode(false);
        reasonRecycler.setAdapter(adapter);
        reasonRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final BaseRecyclerAdapter adapter, View view, final int position) {
                // Each tap on a category row replaces the adapter's listener with one bound to
                // that row's position; the index it receives is the tag's position inside that
                // row's grid. The pair is added when the tag is checked and removed otherwise, so
                // this relies on the tag's flag already being toggled when it runs.
                ScoringDialog.this.adapter.setClickListener(new ScoreReasonAdapter.ReasonClickListener() {
                    @Override
                    public void onClicked(int index) {
                        ScoreReason reason = (ScoreReason) adapter.getItem(position);
                        StringPair pair = new StringPair(reason.getCate_id(), reason.getCate_content().get(index).getContent());
                        if (reason.getCate_content().get(index).isChecked()) {
                            selectedReasons.add(pair);
                        } else {
                            removeSelectedReason(pair);
                        }
                    }
                });


            }
        });

        // Records the first non-zero height, then unregisters itself.
        reasonRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (reasonRecycler.getHeight() > 0) {
                    reasonRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    reasonRecyclerHeight = reasonRecycler.getHeight();
                }
            }
        });
        commitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        ratingBar.setStarChangeListener(new CustomRatingBar.OnStarChangeListener() {
            @Override
            public void onRatingChanged(float rating, int pos) {
                // Truncation drops half stars: 3.5 becomes 3, and 0.5 becomes 0, which submitScore
                // treats as no score. pos indexes starComments, so the array needs an entry for
                // every star.
                score = (int) rating;
                if (commentText.getVisibility() != View.VISIBLE) {
                    commentText.setVisibility(View.VISIBLE);
                }

                commentText.setText(starComments[pos]);

                // Ratings of 2 or less, such as 1.5, show the tip and the reason list; higher
                // ratings hide both.
                if (rating <= 2) {
                    commentTipText.setVisibility(View.VISIBLE);
                    showReasonList();

                } else {
                    commentTipText.setVisibility(View.GONE);
                    animateReasonList(View.GONE);
                }

            }
        });
        requester = new ScoreApi();
        // The callbacks must exist before the two requests below, which receive these fields.
        initCallbacks();
        requester.fetchUsedServerInfo(orderId, serverCallback);
        requester.fetchScoreReasons(reasonsCallback);

    }

    private void removeSelectedReason(StringPair pair) {

        // Matches on both strings and removes only the first equal entry; breaking right after the
        // removal stops the for-each iterator from advancing over a list that was just changed,
        // which would throw ConcurrentModificationException.
        if (selectedReasons.size() == 0 || pair == null) {
            return;
        }

        for (StringPair selectedReason : selectedReasons) {
            if (selectedReason.getFirst().equals(pair.getFirst()) && selectedReason.getSecond().equals(pair.getSecond())) {
                selectedReasons.remove(selectedReason);
                break;
            }
        }
    }

    private void bindServerInfo(UsedServerInfo info) {
        // The info is stored even when null, and this stored value is what submitScore uploads;
        // the labels are filled only for non-null info.
        this.usedServerInfo = info;
        if (info == null) {
            return;
        }
        areaText.setText(info.getIdc_title());
        yundouText.setText(info.getMoney() + getContext().getString(R.string.yundou));
        timeText.setText(DateUtils.formatDuration(info.getTotal_time()));
        serviceText.setText(info.getSubject());
    }

    private void submitScore() {
        // Scores of 1 or 2 need at least one selected reason. The dialog closes before the upload
        // starts, so only delayCallback sees the upload's outcome.
        if (score <= 0) {
            ToastUtil.getInstance().show(getContext().getString(R.string.scoring_please_score));
        } else {
            if (score <= 2) {
                if (selectedReasons.size() == 0) {
                    ToastUtil.getInstance().show(getContext().getString(R.string.scoring_select_reason));
                    return;
                }
            }
            dismiss();
            //上传评分结果
            requester.uploadScore(getContext(), orderId, sessionId, score + "", JsonUtils.toJson(selectedReasons), usedServerInfo, delayCallback);
        }
    }

    private void animateReasonList(final int visibility) {
        // Animation needs the captured height; without it the call returns and the list keeps its
        // current visibility.
        if (visibility == reasonRecycler.getVisibility()) {
            return;
        }
        if (reasonRecyclerHeight > 0) {
            ValueAnimator animator;
            if (visibility == View.VISIBLE) {
                reasonRecycler.setVisibility(visibility);
                // Showing starts at 1 rather than 0 because the update listener treats 0 as the
                // end of a hide.
                animator = ValueAnimator.ofInt(1, reasonRecyclerHeight);
            } else {
                animator = ValueAnimator.ofInt(reasonRecyclerHeight, 0);
            }

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int) animation.getAnimatedValue();
                    if (height != 0) {

                        reasonRecycler.getLayoutParams().height = height;
                        reasonRecycler.requestLayout();

                    } else {
                        // At the end of a hide, the list is set to GONE and its full height is
                        // restored, so the next time it is shown it has its real size.
                        reasonRecycler.setVisibility(View.GONE);
                        reasonRecycler.getLayoutParams().height = reasonRecyclerHeight;
                        reasonRecycler.requestLayout();
                    }
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }
}
