/*
 * Turns the ServiceItemBean list into the sections of a game's page. An item's type only picks the
 * section; what the section shows comes from the data the page hands in through the setters, and
 * all of them except setBlurBackground and setLiveVisible redraw every row. convert works out a
 * title, a text and a tap action, and for list sections bindRows builds a nested list. A section
 * whose title stays empty is hidden and collapsed to zero height. The live methods track whether
 * video may play and release every player when playback stops.
 */
package com.lornelia.cloud.app.serviceinfo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.allcomments.AllCommentsActivity;
import com.lornelia.cloud.app.serviceinfo.commentdetail.CommentDetailActivity;
import com.lornelia.cloud.app.serviceinfo.durationrank.ServiceDurationRankActivity;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.util.BannerClickHandler;
import com.lornelia.cloud.util.GsonUtil2;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.wiget.view.banner.BGABanner;
import com.lornelia.cloud.bean.BannerBean;
import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.bean.DurationRankBean;
import com.lornelia.cloud.bean.HotLive;
import com.lornelia.cloud.bean.Info;
import com.lornelia.cloud.bean.InformationBean;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.bean.ServiceInfoNew;
import com.lornelia.cloud.bean.ServiceItemBean;
import com.lornelia.cloud.bean.ServiceRecommendedBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.jzvd.JZVideoPlayer;

/**
 * The sections of a game's detail page, one row per ServiceItemBean type: 0 the game, 1 the play
 * time rank, 2 the comments, 9 the news, 10 the recommended games and live rooms.
 */
public class NewServiceInfoAdapter extends BaseMultiItemQuickAdapter<ServiceItemBean, BaseViewHolder> {

    /**
     * Both the game section and the comments section need this; until it is set, both stay hidden.
     */
    private ServiceInfoNew serviceInfo;
    private InformationBean information;
    private ListBean<ServiceRecommendedBean> recommendedServices;
    private ListBean<BannerBean> banners;
    private ListBean<HotLive> hotLives;
    private List<CommentsListBean> comments;
    /**
     * This is read only when the comments section is tapped, so setting it needs no redraw.
     */
    private Bitmap blurBackground;
    /**
     * setLiveVisible sets this field; startLive records playback only while it is true and live
     * rooms are set.
     */
    private boolean liveVisible;
    private boolean livePlaying;

    /**
     * Types 1 and 9 share the section layout, and types 2 and 10 share the list layout. Only types
     * 2 and 10 call bindRows, so only the list layout needs the nested list's id.
     */
    public NewServiceInfoAdapter(List<ServiceItemBean> data) {
        super(data);
        addItemType(0, R.layout.main_item_service_game);
        addItemType(1, R.layout.main_item_service_section);
        addItemType(2, R.layout.main_item_service_list);
        addItemType(9, R.layout.main_item_service_section);
        addItemType(10, R.layout.main_item_service_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceItemBean item) {
        // An empty title hides the row below. Each case sets a title only when it has data to
        // show.
        String title = "";
        String text = "";
        View.OnClickListener open = null;
        switch (item.getItemType()) {
            case 0:
                if (serviceInfo != null) {
                    title = serviceInfo.getInfo().getGame_name();
                    text = serviceInfo.getInfo().getDesc();
                    bindGame(helper);
                }
                break;
            case 1:
                // The tap opens the leaderboard even when the list is empty. In that case the
                // title stays empty and the row is hidden, so nothing can be tapped.
                ListBean<DurationRankBean> rank = item.getDurationRankBeanListBean();
                if (rank != null && !ListUtils.isEmpty(rank.getList())) {
                    title = mContext.getString(R.string.main_service_rank);
                    // the first three players, as the rank page's podium shows them
                    for (int i = 0; i < rank.getList().size() && i < 3; i++) {
                        DurationRankBean player = rank.getList().get(i);
                        // Example: with five players the loop stops after i = 2 and gives three
                        // lines, "1. name  length小时" and so on, joined by newlines; with two
                        // players it gives two lines.
                        text += (i == 0 ? "" : "\n") + (i + 1) + ". " + player.getRealname() + "  " + player.getConnect_length() + "小时";
                    }
                }
                // the play-time leaderboard gets the ranking as JSON in "rank_list"
                open = v -> mContext.startActivity(new Intent(mContext, ServiceDurationRankActivity.class)
                        .putExtra("rank_list", GsonUtil2.INSTANCE.getGson().toJson(item.getDurationRankBeanListBean())));
                break;
            case 2:
                // The comments also need serviceInfo, because a tapped comment and the
                // all-comments page both use its product code. The text is the number of comments
                // loaded, for example "12".
                if (!ListUtils.isEmpty(comments) && serviceInfo != null) {
                    title = mContext.getString(R.string.main_service_comments);
                    text = String.valueOf(comments.size());
                    open = v -> openAllComments();
                    // a comment opens its own page, as on the page of all comments
                    bindRows(helper, comments, c -> c.getRealname() + "：" + c.getContent(),
                            c -> CommentDetailActivity.start((Activity) mContext, c, serviceInfo.getInfo().getProduct_code()));
                }
                break;
            case 10:
                // Each recommended game's row opens that game's own detail page.
                if (recommendedServices != null && !ListUtils.isEmpty(recommendedServices.getList())) {
                    title = mContext.getString(R.string.main_service_recommended);
                    bindRows(helper, recommendedServices.getList(), ServiceRecommendedBean::getGame_name,
                            g -> NewServiceInfoActivity.start(mContext, g.getProduct_code()));
                }
                break;
            // Any type that no case names also lands here and keeps an empty title, so its row is
            // hidden.
            default: // 9: the news carry nothing to show
                break;
        }
        // These ids are set for every type, including the game row, so each registered layout must
        // contain them, as well as the head view below.
        helper.setText(R.id.main_service_section_title, title);
        helper.setText(R.id.main_service_section_text, text);
        helper.itemView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        // Setting WRAP_CONTENT again restores a recycled holder that an earlier empty section
        // collapsed.
        helper.itemView.getLayoutParams().height = title.isEmpty() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT; // a list lays out a gone row too
        // Passing null when there is no action clears a listener that a recycled holder may still
        // carry from another section.
        helper.getView(R.id.main_service_section_head).setOnClickListener(open);
    }

    /** The game's picture, its tags and function tags, and its banners (a tap opens what the banner links). */
    private void bindGame(BaseViewHolder helper) {
        Info info = serviceInfo.getInfo();
        // Called only from type 0 after serviceInfo is checked. The picture URL is oss_url, a
        // slash, then game_image: "x" and "y.png" give "x/y.png".
        ImageLoader.loadWithDefaultPlaceholder(mContext, info.getOss_url() + "/" + info.getGame_image(), helper.getView(R.id.main_service_picture));
        // New tag adapters are made on each bind, so a recycled holder never shows an earlier
        // game's tags; setGone hides each tag list when it is empty.
        ServiceTagNewAdapter tags = new ServiceTagNewAdapter();
        tags.setNewData(info.getTags());
        ((RecyclerView) helper.getView(R.id.main_service_tags)).setAdapter(tags);
        helper.setGone(R.id.main_service_tags, !ListUtils.isEmpty(info.getTags()));
        ServiceFunctionTagNewAdapter funcTags = new ServiceFunctionTagNewAdapter();
        funcTags.setNewData(info.getFunc_tags());
        ((RecyclerView) helper.getView(R.id.main_service_func_tags)).setAdapter(funcTags);
        helper.setGone(R.id.main_service_func_tags, !ListUtils.isEmpty(info.getFunc_tags()));
        BGABanner banner = helper.getView(R.id.main_service_banner);
        // The banner is shown only with a non-empty list, but its adapter and delegate are set
        // whenever banners is not null.
        helper.setGone(R.id.main_service_banner, banners != null && !ListUtils.isEmpty(banners.getList()));
        if (banners != null) {
            banner.setAdapter((BGABanner.Adapter<View, BannerBean>) (b, page, model, position) ->
                    ImageLoader.loadWithDefaultPlaceholder(mContext, model.getBanner_image(), page.findViewById(R.id.iv_banner)));
            banner.setDelegate((BGABanner.Delegate<View, BannerBean>) (b, page, model, position) ->
                    BannerClickHandler.handleBannerClick(mContext, model, "8", "service_details_banner"));
            banner.setData(banners.getList(), null);
        }
    }

    /** One line a row under the section's heading; a tap on a row opens what it shows. */
    private <T> void bindRows(BaseViewHolder helper, List<T> rows, RowLine<T> line, OnRowClickListener<T> open) {
        // A new inner adapter is made on each bind over the given list itself. line supplies each
        // row's text and open handles taps.
        BaseQuickAdapter<T, BaseViewHolder> adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.main_item_service_row, rows) {
            @Override
            protected void convert(BaseViewHolder row, T item) {
                row.setText(R.id.main_service_row_text, line.lineOf(item));
            }
        };
        // The inner list has no header views, so the tapped position indexes rows directly.
        adapter.setOnItemClickListener((a, view, position) -> open.onRowClick(rows.get(position)));
        ((RecyclerView) helper.getView(R.id.main_service_section_list)).setAdapter(adapter);
    }

    /** The text of a row in a section's list. */
    private interface RowLine<T> {
        String lineOf(T row);
    }

    /** A tap on a row in a section's list. */
    private interface OnRowClickListener<T> {
        void onRowClick(T row);
    }

    /** The comments section opens every comment of the game over the page's blurred background. */
    private void openAllComments() {
        // Passes the game's code, name and initial score, plus the blurred bitmap, which is null
        // until setBlurBackground is called.
        Intent intent = new Intent(mContext, AllCommentsActivity.class);
        intent.putExtra("product_code", serviceInfo.getInfo().getProduct_code());
        intent.putExtra("product_name", serviceInfo.getInfo().getGame_name());
        intent.putExtra("initial_score", serviceInfo.getInfo().getInitial_score());
        intent.putExtra("blur_bitmap", blurBackground);
        mContext.startActivity(intent);
    }

    public void setServiceInfo(ServiceInfoNew serviceInfo) {
        this.serviceInfo = serviceInfo;
        notifyDataSetChanged();
    }

    public void setInformation(InformationBean information) {
        this.information = information;
        notifyDataSetChanged();
    }

    public void setRecommendedServices(ListBean<ServiceRecommendedBean> recommendedServices) {
        this.recommendedServices = recommendedServices;
        notifyDataSetChanged();
    }

    public void setBanners(ListBean<BannerBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public void setHotLives(ListBean<HotLive> hotLives) {
        this.hotLives = hotLives;
        notifyDataSetChanged();
    }

    public void setComments(List<CommentsListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setBlurBackground(Bitmap blurBackground) {
        this.blurBackground = blurBackground;
    }

    public void setLiveVisible(boolean liveVisible) {
        this.liveVisible = liveVisible;
    }

    /** The adapter position of the row that shows the live rooms, or -1 when there is none. */
    public int getLivePosition() {
        // Example: with one header view and the first type-10 item at data index 4, the result is
        // 5. Without live rooms it is -1, even if such a row exists.
        if (hotLives == null) {
            return -1;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getItemType() == 10) {
                return i + getHeaderLayoutCount();
            }
        }
        return -1;
    }

    public void startLive() {
        // Playback is recorded only when the rooms may be shown and have been set; otherwise the
        // flag is false.
        livePlaying = liveVisible && hotLives != null;
    }

    public void stopLive() {
        // Players are released only if playback was recorded. The flag is then cleared, so a
        // second stop does nothing.
        if (livePlaying) {
            JZVideoPlayer.releaseAllVideos();
        }
        livePlaying = false;
    }

    public void refreshLiveState() {
        // This only stops playback. When the rooms become visible again, startLive must be called
        // to resume.
        if (!liveVisible) {
            stopLive();
        }
    }

    /** One of the three text tabs was tapped: it becomes the selected one. */
    public static void handleTextViewClick(NewServiceInfoAdapter adapter, TextView firstView, TextView secondView, TextView thirdView,
                                           RelativeLayout.LayoutParams layoutParams, View view) {
        // Exactly the tapped view ends up selected. If view is none of the three, all three end up
        // unselected.
        firstView.setSelected(view == firstView);
        secondView.setSelected(view == secondView);
        thirdView.setSelected(view == thirdView);
    }
}
