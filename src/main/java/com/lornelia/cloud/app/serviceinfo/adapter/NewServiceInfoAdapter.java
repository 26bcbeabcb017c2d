package com.lornelia.cloud.app.serviceinfo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.allcomments.AllCommentsActivity;
import com.lornelia.cloud.app.serviceinfo.durationrank.ServiceDurationRankActivity;
import com.lornelia.cloud.util.GsonUtil2;
import com.lornelia.cloud.bean.BannerBean;
import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.bean.HotLive;
import com.lornelia.cloud.bean.InformationBean;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.bean.ServiceInfoNew;
import com.lornelia.cloud.bean.ServiceItemBean;
import com.lornelia.cloud.bean.ServiceRecommendedBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.jzvd.JZVideoPlayer;

/**
 * The sections of a game's detail page, one row per ServiceItemBean type: 0 the game, 1 the play
 * time rank, 2 the comments, 9 the news, 10 the recommended games and live rooms.
 */
public class NewServiceInfoAdapter extends BaseQuickAdapter<ServiceItemBean, BaseViewHolder> {

    private ServiceInfoNew serviceInfo;
    private InformationBean information;
    private ListBean<ServiceRecommendedBean> recommendedServices;
    private ListBean<BannerBean> banners;
    private ListBean<HotLive> hotLives;
    private List<CommentsListBean> comments;
    private Bitmap blurBackground;
    private boolean liveVisible;
    private boolean livePlaying;

    public NewServiceInfoAdapter(List<ServiceItemBean> data) {
        super(R.layout.main_item_service_section, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceItemBean item) {
        String title = "";
        String text = "";
        View.OnClickListener open = null;
        switch (item.getItemType()) {
            case 0:
                if (serviceInfo != null) {
                    title = serviceInfo.getInfo().getGame_name();
                    text = serviceInfo.getInfo().getDesc();
                }
                break;
            case 1:
                title = mContext.getString(R.string.main_service_rank);
                // the play-time leaderboard gets the ranking as JSON in "rank_list"
                open = v -> mContext.startActivity(new Intent(mContext, ServiceDurationRankActivity.class)
                        .putExtra("rank_list", GsonUtil2.INSTANCE.getGson().toJson(item.getDurationRankBeanListBean())));
                break;
            case 2:
                title = mContext.getString(R.string.main_service_comments);
                text = comments == null ? "" : String.valueOf(comments.size());
                open = serviceInfo == null ? null : v -> openAllComments();
                break;
            case 9:
                title = information == null ? "" : mContext.getString(R.string.main_service_news);
                break;
            case 10:
                title = recommendedServices == null ? "" : mContext.getString(R.string.main_service_recommended);
                break;
            default:
                break;
        }
        helper.setText(R.id.main_service_section_title, title);
        helper.setText(R.id.main_service_section_text, text);
        helper.itemView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        helper.itemView.setOnClickListener(open);
    }

    /** The comments section opens every comment of the game over the page's blurred background. */
    private void openAllComments() {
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
        livePlaying = liveVisible && hotLives != null;
    }

    public void stopLive() {
        if (livePlaying) {
            JZVideoPlayer.releaseAllVideos();
        }
        livePlaying = false;
    }

    public void refreshLiveState() {
        if (!liveVisible) {
            stopLive();
        }
    }

    /** One of the three text tabs was tapped: it becomes the selected one. */
    public static void handleTextViewClick(NewServiceInfoAdapter adapter, TextView firstView, TextView secondView, TextView thirdView,
                                           RelativeLayout.LayoutParams layoutParams, View view) {
        firstView.setSelected(view == firstView);
        secondView.setSelected(view == secondView);
        thirdView.setSelected(view == thirdView);
    }
}
