/*
 * Shows every comment for one product. The intent supplies the product code, name, initial score
 * and a blurred background bitmap, and initViews asks the presenter for the comment list and the
 * star breakdown. Data returns through the View2 callbacks: showComments stores the list and
 * requests the user's own comment, and addComment puts that comment first and hands the list to
 * the adapter. The RecyclerView is therefore filled only after that second reply succeeds.
 * Deleting, a successful like and a submitted comment each set result 20001 and reload through the
 * same chain.
 */
package com.lornelia.cloud.app.serviceinfo.allcomments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.adapter.ServiceAllCommentsAdapter;
import com.lornelia.cloud.app.serviceinfo.commentdetail.CommentDetailActivity;
import com.lornelia.cloud.app.serviceinfo.submitcomments.SubmitCommentsActivity;
import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.bean.StarInfoBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.view.AllCommentsProgressLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评价页面
 */
public class AllCommentsActivity extends BaseAcitivity<AllCommentsPresenter> implements AllCommentsContract.View2 {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_human_number)
    TextView tvHumanNumber;
    @BindView(R.id.cp_five)
    AllCommentsProgressLayout cpFive;
    @BindView(R.id.cp_four)
    AllCommentsProgressLayout cpFour;
    @BindView(R.id.cp_three)
    AllCommentsProgressLayout cpThree;
    @BindView(R.id.cp_two)
    AllCommentsProgressLayout cpTwo;
    @BindView(R.id.cp_one)
    AllCommentsProgressLayout cpOne;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.ll_comments_all)
    LinearLayout llCommentsAll;

    /**
     * Key sent with every presenter request and passed to the comment screens opened from here.
     */
    private String productCode;
    private ServiceAllCommentsAdapter adapter;
    /**
     * Backing list for the adapter; item clicks index into it, so it has to match what was last
     * passed to setNewData.
     */
    private List<CommentsListBean> comments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .init();
        Bitmap blurBitmap = (Bitmap) getIntent().getParcelableExtra("blur_bitmap");
        productCode = getIntent().getStringExtra("product_code");
        String score = getIntent().getStringExtra("initial_score");
        // Star counts and the list load independently; the list reply continues into
        // loadMineComment through showComments.
        mPresenter.loadComments(productCode);
        mPresenter.loadStarInfo(productCode);
        //设置标题和评分
        tvTitle.setText(getIntent().getStringExtra("product_name"));
        tvScore.setText(score);
        //设置铺底模糊图
        llCommentsAll.setBackground(new BitmapDrawable(getResources(), blurBitmap));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvComment.setLayoutManager(linearLayoutManager);
        adapter = new ServiceAllCommentsAdapter();
        adapter.setSelectedTag(productCode);
        adapter.bindToRecyclerView(rvComment);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes comments, the list also given to the adapter in addComment, so
                // the tapped row's bean is opened along with the product code.
                CommentDetailActivity.start(mContext, comments.get(position), productCode);
            }
        });

    }

    /**
     * 删除一条评论
     *
     * @param commentsId 评论id
     */
    public void deleteComment(int commentsId) {
        // The result arrives in onDeleteResult, which reloads the list.
        mPresenter.deleteComment(commentsId);
    }

    /**
     * 点赞或取消赞
     *
     * @param commentsId 评论id
     */
    public void likeComment(int commentsId) {
        mPresenter.likeComment(commentsId);
    }

    @Override
    public void showStarInfo(StarInfoBean info) {
        // A zero total is skipped to avoid dividing by zero, which leaves the bars and the count
        // untouched. Each bar gets its star count times 100 over the total; for example, 3 of 8
        // ratings gives 300 / 8.
        if (info != null && info.getAll() != 0) {
            tvHumanNumber.setText(info.getAll() + "人评分");
            cpOne.setPercent(info.getOne() * 100 / info.getAll());
            cpTwo.setPercent(info.getTwo() * 100 / info.getAll());
            cpThree.setPercent(info.getThree() * 100 / info.getAll());
            cpFour.setPercent(info.getFour() * 100 / info.getAll());
            cpFive.setPercent(info.getFive() * 100 / info.getAll());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_comment})
    public void onViewClicked(View view) {
        // Only the comment button and the back arrow are bound to this handler; the button opens
        // the submit screen with request code 1.
        switch (view.getId()) {
            case R.id.tv_comment:
                Intent intent = new Intent(this, SubmitCommentsActivity.class);
                intent.putExtra("product_code", productCode);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_back:
                finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked: any returning screen that reports 20001 makes this
        // screen pass 20001 on to its own caller and reload the list.
        if (resultCode == 20001) {
            setResult(20001);
            mPresenter.loadComments(productCode);
        }

    }

    /**
     * 拉取评论列表回调
     *
     * @param info 拉取到的评论列表
     */
    @Override
    public void showComments(List<CommentsListBean> info) {
        //同时拉取我的评论
        mPresenter.loadMineComment(productCode);
        // A failed load arrives as null and becomes an empty list, so addComment can still prepend
        // the user's comment.
        if (info == null) {
            comments = new ArrayList<>();
        } else {
            comments = info;
        }
    }

    @Override
    public void onDeleteResult(boolean success) {
        // The toast and reload run on every call; the presenter only calls this after a 200 reply.
        ToastUtils.show("删除成功");
        setResult(20001);
        mPresenter.loadComments(productCode);
    }

    @Override
    public void onLikeResult(boolean success) {
        if (success) {
            setResult(20001);
            mPresenter.loadComments(productCode);
        }
    }

    @Override
    public void addComment(CommentsListBean info) {
        // The user's own comment goes to index 0 only when it has a non-zero id and a non-empty
        // username; otherwise the list is shown unchanged. The adapter is refreshed either way.
        if (info != null && info.getId() != 0 && !StringUtils.isEmpty(info.getUsername()))
            comments.add(0, info);
        adapter.setNewData(comments);
    }
}
