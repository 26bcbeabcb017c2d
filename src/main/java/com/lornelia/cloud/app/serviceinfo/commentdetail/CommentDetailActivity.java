/*
 * Shows one comment with its replies, and lets the user like the comment or a reply, delete a
 * reply, and post a new reply. start passes the comment as JSON plus a product code. initViews
 * parses that comment, fills the header from this passed copy, sets up the reply list and asks the
 * presenter for fresh detail. The presenter answers through showCommentDetail, which replaces the
 * shared comment field and refreshes the list, counts, like icon, time and stars. Like, delete and
 * reply actions each lead back to another load of the same comment id, and they also set result
 * code 20001 for the calling screen.
 */
package com.lornelia.cloud.app.serviceinfo.commentdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.ItemClickListener;
import com.lornelia.cloud.app.serviceinfo.adapter.ServiceCommentDetailAdapter;
import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.DateUtils;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.util.DensityUtils;
import com.lornelia.dlbaselib.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentDetailActivity extends BaseAcitivity<CommentDetailPresenter> implements com.lornelia.cloud.app.serviceinfo.commentdetail.CommentDetailContract.View2{


    /**
     * Intent extra keys that start writes and initViews reads back, so both sides must use the
     * same key.
     */
    private static final String EXTRA_COMMENT_LIST_BEAN = "COMMENT_LIST_BEAN";
    private static final String EXTRA_COMMENT_PRODUCT_CODE = "COMMENT_PRODUCT_CODE";


    //评论是否被赞过的图标
    private final Drawable unlikedIcon = ContextCompat.getDrawable(DalongApplication.getInstance().getApplicationContext(), R.mipmap.ic_comment_detail_like);
    /**
     * Both icons are loaded from the application context when the activity object is built.
     * setCompoundDrawables draws with a drawable's own bounds rather than its intrinsic size, so
     * these need the bounds that initViews gives them.
     */
    private final Drawable likedIcon = ContextCompat.getDrawable(DalongApplication.getInstance().getApplicationContext(), R.mipmap.ic_comment_like_red);

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.tv_comment_reply)
    TextView tvCommentReply;
    @BindView(R.id.tv_comment_like)
    TextView tvCommentLike;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.ll_comments_submit)
    LinearLayout llCommentsSubmit;
    @BindView(R.id.iv_star_1)
    ImageView ivStar1;
    @BindView(R.id.iv_star_2)
    ImageView ivStar2;
    @BindView(R.id.iv_star_3)
    ImageView ivStar3;
    @BindView(R.id.iv_star_4)
    ImageView ivStar4;
    @BindView(R.id.iv_star_5)
    ImageView ivStar5;

    /**
     * Taken once from the passed comment and never changed afterwards. Every reload, reply and
     * top-level like therefore targets the same comment, even after showCommentDetail swaps the
     * comment object.
     */
    private int commentId;  //评论的id
    private String productCode; //产品的编码
    /**
     * Replaced on each successful load. Reply clicks index into its children list, which is the
     * same list handed to the adapter, so positions and ids stay aligned.
     */
    private CommentsListBean comment;   //评论的实体
    private ServiceCommentDetailAdapter adapter;

    /**
     * The adapter starts with no data. Rows only appear once showCommentDetail calls setNewData,
     * so a reply row can only be clicked after comment holds the loaded reply list.
     */
    private void initCommentList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvComment.setLayoutManager(layoutManager);
        adapter = new ServiceCommentDetailAdapter();
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int type) {
                // 101 为点赞，其余为删除
                if(type == 101){
                    // Type 101 toggles the like on the reply at that position, and any other type
                    // deletes it. Both use the reply's own id; the refresh that follows comes from
                    // the presenter callbacks.
                    mPresenter.giveOrCancelLike(comment.getChildren().get(position).getId());
                }else{
                    mPresenter.deleteComment(comment.getChildren().get(position).getId());
                }
            }
        });
        adapter.bindToRecyclerView(rvComment);
    }

    /**
     * Serializes the comment with Gson so it can travel as a string extra. Starting with request
     * code 1 lets the caller receive the 20001 result set by the actions below.
     */
    public static void start(Activity activity, CommentsListBean comment, String productCode){
        Intent intent = new Intent(activity,CommentDetailActivity.class);
        intent.putExtra(EXTRA_COMMENT_LIST_BEAN, GsonHelper.getGson().toJson(comment));
        intent.putExtra(EXTRA_COMMENT_PRODUCT_CODE, productCode);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 删除成功和点赞或取消赞，都要返回到上一个页面刷新一下
     */
    @Override
    public void onDeleteSuccess(boolean delete) {
        ToastUtils.show("删除成功");
        // Tells the caller the data changed, then reloads the parent comment by commentId (not the
        // deleted reply's id) so the list drops the removed row. The boolean argument is not read.
        setResult(20001);
        mPresenter.loadCommentDetail(commentId);
    }

    @Override
    public void onLikeChanged(boolean like) {
        // The presenter only passes true, and only after a successful request. The reload then
        // picks up the new like count and like state.
        if(like){
            mPresenter.loadCommentDetail(commentId);
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .navigationBarDarkIcon(true)
                .init();
        // Bounds must be set before showCommentDetail hands these icons to setCompoundDrawables,
        // or they draw with empty bounds.
        likedIcon.setBounds(0, 0, DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 12));
        unlikedIcon.setBounds(0, 0, DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 12));
        productCode = getIntent().getStringExtra(EXTRA_COMMENT_PRODUCT_CODE);
        // Reverses the JSON encoding done in start.
        comment = GsonHelper.getGson().fromJson(getIntent().getStringExtra(EXTRA_COMMENT_LIST_BEAN), CommentsListBean.class);
        // A missing extra makes fromJson return null. The screen then stays unfilled: no list
        // setup and no network load happen.
        if(comment == null){
            return;
        }

        //初始化基本数据，先设置列表的信息，然后请求网络回调回来后，再重新进行刷新
        commentId = comment.getId();
        // Name, content and avatar are set only here, from the passed copy. showCommentDetail does
        // not touch them.
        tvUserName.setText(comment.getRealname());
        tvContent.setText(comment.getContent());

        ImageLoader.loadImage(mContext, comment.getAvatar(), ivAvatar, R.mipmap.icon_default_02);
        // Usage length is shown in hours. showCommentDetail rewrites this text after loading.
        tvUseTime.setText("游戏时长：" + comment.getUsed_length() + "小时");
        // The reply count comes from the passed copy until the first reload replaces it.
        tvCommentReply.setText(String.valueOf(comment.getChildren().size()));
        tvCommentLike.setText(String.valueOf(comment.getLike_num()));

        initCommentList();
        // Fetches the latest detail; the result arrives in showCommentDetail.
        mPresenter.loadCommentDetail(commentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the BindView fields and the OnClick handler to views in this activity's layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_comment_like, R.id.tv_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comment_like:
                // The result is set before the request completes, so the caller refreshes even if
                // the like fails.
                setResult(20001);
                mPresenter.giveOrCancelLike(commentId);
                break;
            case R.id.tv_reply:
                // Empty input only shows a prompt. Nothing is sent and no result is set.
                if(StringUtils.isEmpty(etReply.getText().toString())){
                    ToastUtils.show("请输入您的评论");
                    return;
                }
                setResult(20001);
                // Posts the text as a reply, with star level "0" and the current comment as parent
                // id. The box is cleared and the keyboard hidden right away, without waiting for
                // the server; the presenter reloads the detail on success.
                mPresenter.submitComment(productCode, etReply.getText().toString(), "0", commentId);
                etReply.setText("");
                hideKeyBoard();
                break;
            default:
        }
    }

    @Override
    public void showCommentDetail(CommentsListBean commentsListBean, String msg) {
        // A null comment means the load failed. msg carries the reason to show, and the current
        // screen is left as it was.
        if(commentsListBean == null){
            ToastUtils.show(msg);
            return;
        }
        //评论成功后，要刷新列表
        this.comment = commentsListBean;
        // Swapping comment and the adapter data together keeps click positions pointing at the
        // right reply.
        adapter.setNewData(comment.getChildren());
        tvCommentReply.setText(String.valueOf(comment.getChildren().size()));
        tvUseTime.setText("游戏时长：" + comment.getUsed_length() + "小时");
        tvCommentLike.setText(String.valueOf(comment.getLike_num()));
        // Uses the red icon when is_like is true, otherwise the plain one. This relies on the
        // bounds set in initViews.
        tvCommentLike.setCompoundDrawables(comment.is_like() ? likedIcon : unlikedIcon, null, null, null);

        // The reply time row is only filled here, from created_at.
        tvReplyTime.setText(DateUtils.getRelativeTime(comment.getCreated_at()));
        // Star n is filled when star_level is at least n. For example, star_level 3 fills stars 1
        // to 3 and leaves 4 and 5 gray, while 0 leaves all five gray. The same resource is passed
        // as both image and placeholder.
        ImageLoader.loadImage(mContext, comment.getStar_level() >= 1 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray,
                ivStar1, comment.getStar_level() >= 1 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
        ImageLoader.loadImage(mContext, comment.getStar_level() >= 2 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray,
                ivStar2, comment.getStar_level() >= 2 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
        ImageLoader.loadImage(mContext, comment.getStar_level() >= 3 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray,
                ivStar3, comment.getStar_level() >= 3 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
        ImageLoader.loadImage(mContext, comment.getStar_level() >= 4 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray,
                ivStar4, comment.getStar_level() >= 4 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
        ImageLoader.loadImage(mContext, comment.getStar_level() >= 5 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray,
                ivStar5, comment.getStar_level() >= 5 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }
}
