/*
 * Shows and drives a gift panel that is inflated once into a host ViewGroup and kept by a
 * process-wide singleton through weak references, so the host layout is not held alive by it.
 * Gifts are split into pages of eight, each a four-column grid inside a ViewPager, with a tab
 * strip that follows the pages; a second list holds the seat users who can receive a gift. Sending
 * posts a reward request through the presenter, and only a response whose sign matches an MD5 of
 * timestamp plus request key counts as success. On success it sends chat messages, refreshes the
 * balance and queues a webp effect in GiftQueue. A five-minute CountDownTimer gates the
 * zero-crystal gift, and a soft-referenced LruCache of preloaded drawables is handed to each page
 * adapter. bingViewGroup or showGift must run before user updates and sends take effect; onDestroy
 * unbinds and detaches everything.
 */
package com.lanvivia.voicemodel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.presenter.VoicePresenterImpl;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.GiftTabModel;
import com.lanvivia.voicemodel.model.RewardResult;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.GiftAdapter;
import com.lanvivia.voicemodel.ui.adapter.GiftTabAdapter;
import com.lanvivia.voicemodel.ui.adapter.GiftUserAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class GiftManger implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Countdown length in milliseconds: 5 * 60 * 1000 = 300000. While the timer runs, the
     * zero-crystal gift is not free-enabled and sendGift refuses it.
     */
    private static final int FREE_GIFT_TIME = 5 * 60 * 1000;
    @BindView(R.id.vp_gift)
    ViewPager mVpGift;
    @BindView(R.id.rv_gift_user)
    RecyclerView mRvGiftUser;
    @BindView(R.id.rv_tab)
    RecyclerView mRvTab;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_all_mic)
    TextView mTvAllMic;
    @BindView(R.id.tv_send)
    TextView mTvSend;

    /**
     * Every read checks get() for null, because the host may already have been collected.
     */
    private WeakReference<View> container;
    /**
     * Refreshed by onGlobalLayout on each layout pass of the panel.
     */
    private int giftViewTop = 0;
    private WeakReference<View> giftView;
    private WeakReference<View> giftEffectView;

    /**
     * Set by showGift and cleared by onDestroy. giftUserChange does nothing until it is true.
     */
    private boolean initFinish = false;
    private Unbinder bind;
    private GiftTabAdapter mGiftTabAdapter;
    private GiftUserAdapter mGiftUserAdapter;
    private VoicePresenterImpl presenter;
    /**
     * Checked once per loop pass in prepareGiftImageCache. Clearing it stops later gifts from
     * being requested, but loads already started still finish.
     */
    private boolean mPreLoadGift = false;//礼物预加载

    /**
     * Soft reference, so the cache can vanish under memory pressure. prepareGiftImageCache
     * rebuilds it, and pages built while it is gone get a null cache.
     */
    private SoftReference<LruCache<String, Drawable>> mGiftImageCache;

    public static GiftManger getInstance() {
        return GiftHolder.instance;
    }

    /**
     * The same list instance is handed to GiftUserAdapter in initRvGiftUser, so it is changed in
     * place and the adapter is notified afterwards.
     */
    private List<ChatroomSeatInfo> mGiftUsers;
    /**
     * Page that holds the current gift selection. It is compared with the visible page so a tap on
     * another page can clear the old highlight.
     */
    private int mSelectGiftPage = 0;
    /**
     * Gift the send button acts on. It is replaced by taps in the grid and reset to the first gift
     * of page 0 by resetGiftOnShow.
     */
    private GiftDomain.GiftInfo mGiftInfo;
    /**
     * Page i holds gifts i*8 up to i*8+7 of the list given to initRvGift.
     */
    private List<RecyclerView> mPagerViews;
    private FreeTimer mFreeTimer;
    /**
     * Copied into the first gift's free-enable flag whenever that gift is reselected.
     */
    private boolean mFreeTimerFinish = false;//免费礼物倒计时是否结束

    /**
     * Makes sure a full-size, centered ImageView for effect playback sits in the container. It
     * reuses the weakly held view when it still exists and creates one otherwise.
     */
    private void addGiftEffect() {
        if (container == null || container.get() == null) return;
        ViewGroup effectParent = (ViewGroup) container.get();

        ImageView effectView;
        if (giftEffectView != null && giftEffectView.get() != null) {
            effectView = (ImageView) giftEffectView.get();
        } else {
            effectView = new ImageView(effectParent.getContext());
            effectView.setScaleType(ImageView.ScaleType.CENTER);
            giftEffectView = new WeakReference<>(effectView);
            if (effectView.getParent() instanceof ViewGroup)
                ((ViewGroup) effectView.getParent()).removeView(effectView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // -1 is RelativeLayout.TRUE, which turns the centering rule on.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            effectParent.addView(effectView, params);
        }
        // A reused view may have lost its parent. It is added back only while the container is
        // attached to a window (API 19+) or has a parent (older APIs).
        if (effectView.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            effectView.setScaleType(ImageView.ScaleType.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (effectParent.isAttachedToWindow())
                    effectParent.addView(effectView, params);
            } else {
                if (effectParent.getParent() != null)
                    effectParent.addView(effectView, params);
            }
        }
    }

    /**
     * Prepares the panel ahead of the first showGift. It resets the effect queue, records the
     * container only if none is held, and inflates the panel hidden with no gifts.
     */
    public void bingViewGroup(ViewGroup viewGroup, VoicePresenterImpl presenter) {
        GiftQueue.getInstance().resetState();
        if (container == null || container.get() == null) {
            container = new WeakReference<>(viewGroup);
        }
        if (giftView == null || giftView.get() == null) {
            // An empty gift list makes initRvGift skip building pages, so the pager is filled by
            // the first showGift that has gifts.
            initGiftView(viewGroup, Collections.emptyList(), false);
        }
        this.presenter = presenter;
    }

    /**
     * Returns null when the effect view was never created or has been collected.
     */
    ImageView getGiftEffectView() {
        if (giftEffectView != null && giftEffectView.get() != null)
            return (ImageView) giftEffectView.get();
        return null;
    }

    public int getGiftViewTop() {
        return giftViewTop;
    }

    /**
     * True only while the panel exists and is VISIBLE. refreshMoney and updateFreeGiftInfo rely on
     * this check.
     */
    public boolean giftIsShow() {
        return giftView != null && giftView.get() != null && giftView.get().getVisibility() == View.VISIBLE;
    }

    /**
     * Rebuilds the recipient list. The current user comes first at seatIndex 0 and is preselected
     * when valid. Each on-mic seat with a user id follows, numbered by its position in onMic from
     * 1; empty seats still use up a number. Example: me invalid, onMic [A, B] gives A seatIndex 1
     * preselected and B seatIndex 2. With onMic [null, B], B gets seatIndex 2 and nobody is
     * preselected. meWrapper must not be null.
     */
    public void giftUserChange(ArrayList<ChatroomSeatInfo> onMic, ChatroomSeatInfo meWrapper) {
        // Re-posts itself to the main thread, because it touches the adapter and views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> giftUserChange(onMic, meWrapper));
            return;
        }
        // Updates are dropped while the panel is hidden or not yet set up; showGift resets the
        // selection when the panel appears.
        if (!initFinish || mGiftUserAdapter == null || giftView == null || giftView.get() == null || giftView.get().getVisibility() != View.VISIBLE)
            return;
        mGiftUsers.clear();
        int index = 0;
        boolean hasSelected = false;
        if (ZegoDataCenter.userIsValid(meWrapper.mUser)) {
            meWrapper.seatIndex = index;
            meWrapper.selectGift = true;
            mGiftUsers.add(meWrapper);
            hasSelected = true;
        }

        for (ChatroomSeatInfo info : onMic) {
            index++;
            if (info == null || info.mUser == null || TextUtils.isEmpty(info.mUser.userID))
                continue;
            if (!hasSelected) {
                if (index == 1) {
                    info.selectGift = true;
                    hasSelected = true;
                }
            }
            mGiftUsers.add(info);
            info.seatIndex = index;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            mGiftUserAdapter.notifyDataSetChanged();
            updateTvAllMic();
        } else {
            App.execute(() -> {
                mGiftUserAdapter.notifyDataSetChanged();
                updateTvAllMic();
            });
        }
    }

    /**
     * Besides hiding, resets the pager to page 0 with its first gift selected, so the next show
     * starts fresh.
     */
    public void hideGift() {
        if (giftView != null && giftView.get() != null && giftView.get().getVisibility() != View.GONE) {
            giftView.get().setVisibility(View.GONE);
            resetGiftOnShow();
        }
    }

    public void interruptPreload() {
        if (mPreLoadGift) {
            mPreLoadGift = false;
        }
    }

    @OnClick({R.id.tv_all_mic, R.id.tv_send, R.id.tv_recharge})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_all_mic) {
            // Flips every recipient and the button together: if all were selected, all are
            // cleared, otherwise all are selected.
            if (mTvAllMic.isSelected()) {
                for (ChatroomSeatInfo mGiftUser : mGiftUsers) {
                    mGiftUser.selectGift = false;
                }
                mGiftUserAdapter.notifyDataSetChanged();
                mTvAllMic.setSelected(false);
            } else {
                for (ChatroomSeatInfo mGiftUser : mGiftUsers) {
                    mGiftUser.selectGift = true;
                }
                mGiftUserAdapter.notifyDataSetChanged();
                mTvAllMic.setSelected(true);
            }

        } else if (id == R.id.tv_send) {
            sendGift(v);

        } else if (id == R.id.tv_recharge) {
            if (presenter != null && presenter.getView() != null) {
                presenter.getView().showRecharge(2);
            }
        }
    }

    /**
     * Reads mVpGift before bind.unbind(), because ButterKnife's unbind nulls the bound view
     * fields. The try blocks absorb a missing child or a failed cast.
     */
    public void onDestroy() {
        mTvAllMic = null;
        initFinish = false;
        mGiftInfo = null;
        mPagerViews = null;
        try {
            RecyclerView childAt = (RecyclerView) mVpGift.getChildAt(0);
            GiftAdapter adapter = (GiftAdapter) childAt.getAdapter();
            if (adapter != null) adapter.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bind != null) try {
            bind.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGiftTabAdapter = null;
        presenter = null;
        GiftQueue.getInstance().release();
        if (mGiftUserAdapter != null) {
            mGiftUserAdapter = null;
        }

        if (container != null) {
            container.clear();
        }
        if (mTvMoney != null) {
            mTvMoney = null;
        }

        // Removes the layout listener before the reference is cleared, so onGlobalLayout never
        // runs with an empty giftView. The panel is also detached from its parent and emptied.
        if (giftView != null && giftView.get() != null) {
            View giftV = giftView.get();
            giftV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (giftV.getParent() != null) {
                ((ViewGroup) giftV.getParent()).removeView(giftV);
            }
            if (giftV instanceof ViewGroup) {
                ((ViewGroup) giftV).removeAllViews();
            }
            mRvGiftUser = null;
            giftView.clear();
            if (giftEffectView != null) giftEffectView.clear();
        }
    }

    @Override
    public void onGlobalLayout() {
        giftViewTop = giftView.get().getTop();
    }

    /**
     * Keeps the cache while ImKit reports being in a room; otherwise it drops every cached
     * drawable.
     */
    public void onLowMemory() {
        if (ImKit.getInstance().isInRoom()) {
            return;
        }
        if (mGiftImageCache != null && mGiftImageCache.get() != null)
            mGiftImageCache.get().evictAll();
    }

    /**
     * userId is checked only for emptiness. Removal is decided by ZegoDataCenter.userIsValid, so
     * every recipient whose user is no longer valid is dropped, whatever its id.
     */
    public void onUserLeave(String userId) {
        if (TextUtils.isEmpty(userId))
            return;
        if (mGiftUsers == null || mGiftUsers.isEmpty() || mGiftUserAdapter == null)
            return;

        Iterator<ChatroomSeatInfo> iterator = mGiftUsers.iterator();
        while (iterator.hasNext()) {
            ChatroomSeatInfo mGiftUser = iterator.next();
            if (!ZegoDataCenter.userIsValid(mGiftUser.mUser)) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
                mGiftUserAdapter.removeSelected(mGiftUser);
            }
        }
        if (mGiftUserAdapter != null)
            mGiftUserAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    public void prepareGiftImageCache(List<GiftDomain.GiftInfo> gift, Context context) {
        startFreeGiftTimer(false);
        if (mGiftImageCache == null || mGiftImageCache.get() == null) {
            LogUtil.d1("devtag", "--init gift cache");
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            LruCache<String, Drawable> recCache = new LruCache<>(cacheSize);
            mGiftImageCache = new SoftReference<>(recCache);
        }
        mPreLoadGift = true;
        for (GiftDomain.GiftInfo datum : gift) {
            if (!mPreLoadGift) {
                LogUtil.d1("devtag", "--gift preload interrupt");
                break;
            }
            // Activity.isDestroyed exists from API 17 on, so older devices skip this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed()))
                    continue;
            }
            GlideUtil.prepareGift(datum.getImg_url(), context, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (mGiftImageCache != null && mGiftImageCache.get() != null)
                        mGiftImageCache.get().put(datum.getImg_url(), resource);
                    return false;
                }
            }, false, 40, 40);

        }
    }

    /**
     * Only URLs ending in .webp are queued, and the effect view is ensured first so the queue has
     * somewhere to play.
     */
    public void prepareGiftQueue(String url) {
        if (TextUtils.isEmpty(url) || !url.endsWith(".webp"))
            return;
        addGiftEffect();
        GiftQueue.getInstance().addGift(url);
    }

    public void refreshMoney(int crystal) {
        // Text is written only while the panel is visible, using the default locale for the
        // number.
        if (giftIsShow()) {
            mTvMoney.setText(String.format(Locale.getDefault(), "水晶：%d", crystal));
        }
    }

    /**
     * On first use it inflates the panel visible. Later calls build the pages if they are still
     * missing (otherwise reset to the first gift), re-add a detached panel at the bottom, and, if
     * it was hidden, preselect only the first recipient. Example: 3 recipients leave index at 3,
     * so the all button is unselected; 1 recipient leaves it at 1, so it is selected.
     */
    public void showGift(ViewGroup container, List<GiftDomain.GiftInfo> gifts, VoicePresenterImpl presenter) {
        GiftQueue.getInstance().resetState();
        if (container == null || container.getContext() == null) return;
        this.presenter = presenter;
        if (this.container == null || this.container.get() == null)
            this.container = new WeakReference<>(container);
        if (giftView == null || giftView.get() == null) {
            initGiftView(container, gifts, true);
        } else if (giftView.get() != null) {
            LogUtil.d1("devtag", "--gift not init finish");
            initRvGift(gifts);
            if (giftView.get().getParent() == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                container.addView(giftView.get(), params);
            }
            if (giftView.get().getVisibility() != View.VISIBLE) {
                int index = 0;
                if (!ListUtil.isEmpty(mGiftUsers)) {
                    for (ChatroomSeatInfo mGiftUser : mGiftUsers) {
                        mGiftUser.selectGift = index == 0;
                        index++;
                    }
                }
                // 只有一个赠送对象时即为全选
                if (mTvAllMic != null) {
                    mTvAllMic.setSelected(index == 1);
                }
                mGiftUserAdapter.notifyDataSetChanged();
                giftView.get().setVisibility(View.VISIBLE);
            }
        }
        initFinish = true;
    }

    /**
     * Only GiftHolder creates the instance.
     */
    private GiftManger() {

    }

    /**
     * One tab per page with the first one selected. An existing adapter makes it return early, so
     * the tabs are built only once.
     */
    private void initGiftTab(int count) {
        if (count == 0 || mRvTab == null || mRvTab.getAdapter() != null)
            return;
        List<GiftTabModel> listTab = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            GiftTabModel model = new GiftTabModel();
            model.setSelect(i == 0);
            listTab.add(model);
        }
        mGiftTabAdapter = new GiftTabAdapter(listTab);
        mRvTab.setLayoutManager(new LinearLayoutManager(mRvTab.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvTab.setAdapter(mGiftTabAdapter);
    }

    /**
     * Inflates with a null root, so the parent's layout params are not applied until addView
     * below. The empty click listener makes the panel consume taps instead of letting them reach
     * the views beneath.
     */
    private void initGiftView(ViewGroup parent, List<GiftDomain.GiftInfo> gifts, boolean show) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift, null);
        if (!show)
            view.setVisibility(View.GONE);
        initGiftView(view);
        view.setOnClickListener(v -> {
        });
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        giftView = new WeakReference<>(view);
        initRvGift(gifts);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        parent.addView(view, params);
    }

    /**
     * Binding must come first, because initRvGiftUser uses the bound mRvGiftUser and mTvAllMic.
     */
    private void initGiftView(View root) {
        bind = ButterKnife.bind(this, root);
        initRvGiftUser();
    }

    /**
     * Builds the pager only once; later calls, or calls with no gifts, only reset the selection.
     * The page count is the ceiling of size/8: 17 gifts give 2 + 1 = 3 pages holding 8, 8 and 1
     * gifts.
     */
    private void initRvGift(List<GiftDomain.GiftInfo> gifts) {
        if (mVpGift.getAdapter() != null || ListUtil.isEmpty(gifts)) {
            resetGiftOnShow();
            return;
        }

        int count = gifts.size() / 8;
        if (gifts.size() % 8 != 0) {
            count = count + 1;
        }
        initGiftTab(count);
        List<RecyclerView> pagerViews = new ArrayList<>();
        mPagerViews = pagerViews;
        for (int i = 0; i < count; i++) {
            RecyclerView rv = new RecyclerView(mVpGift.getContext());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mVpGift.getContext(), 4);
            rv.setLayoutManager(gridLayoutManager);
            GiftAdapter adapter = new GiftAdapter((mGiftImageCache != null && mGiftImageCache.get() != null) ? mGiftImageCache.get() : null);
            int startIndex = i * 8;
            // subList is a view of the caller's list, so setSelect on page items changes the
            // shared GiftInfo objects.
            List<GiftDomain.GiftInfo> pageGifts = gifts.subList(startIndex, Math.min(gifts.size(), startIndex + 8));
            if (i == 0) {
                // The first gift overall starts selected and becomes the current gift, with its
                // free flag taken from the timer state.
                pageGifts.get(0).setSelect(true);
                mGiftInfo = pageGifts.get(0);
                mGiftInfo.setFreeEnable(mFreeTimerFinish);
                adapter.setSelectedPosition(0);
            }
            adapter.setNewData(pageGifts);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // Ignores positions outside the page data.
                if (position <= -1 || position >= adapter.getData().size())
                    return;
                LogUtil.d1("devtag", "礼物选中页数 = %d,当前页数 = %d", mSelectGiftPage, mVpGift.getCurrentItem());
                // A tap on a page other than the one holding the selection first clears that
                // page's highlight, so only one gift across all pages looks selected.
                if (mSelectGiftPage != mVpGift.getCurrentItem()) {
                    View childAt = pagerViews.get(mSelectGiftPage);
                    if (childAt instanceof RecyclerView && ((RecyclerView) childAt).getAdapter() instanceof GiftAdapter)
                        ((GiftAdapter) ((RecyclerView) childAt).getAdapter()).clearSelection();
                    mSelectGiftPage = mVpGift.getCurrentItem();
                }
                // Tapping the already selected item changes nothing.
                if (adapter.getSelectedPosition() == position)
                    return;
                if (adapter.getSelectedPosition() > -1) {
                    adapter.getData().get(adapter.getSelectedPosition()).setSelect(false);
                    adapter.setItemSelected(adapter.getSelectedPosition(), false);
                }
                mGiftInfo = adapter.getData().get(position);
                mGiftInfo.setSelect(true);
                adapter.setItemSelected(position, true);
            });
            rv.setAdapter(adapter);
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            pagerViews.add(rv);
        }


        // A one-element array lets the anonymous adapter flip the flag, so only the first page
        // that is instantiated is measured.
        final boolean[] setVpHeight = {false};

        mVpGift.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                View view = pagerViews.get(position);
                if (view.getParent() instanceof ViewGroup)
                    container.removeView(view);
            }

            @Override
            public int getCount() {
                return pagerViews.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = pagerViews.get(position);
                if (view.getParent() instanceof ViewGroup)
                    ((ViewGroup) view.getParent()).removeView(view);

                if (!setVpHeight[0]) {
                    setVpHeight[0] = true;
                    // MeasureSpec 0 means UNSPECIFIED, so this gets the page's natural height. The
                    // pager only grows to fit it and never shrinks.
                    view.measure(0, 0);
                    int specHeight = view.getMeasuredHeight();
                    if (container.getMeasuredHeight() < specHeight) {
                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        layoutParams.height = specHeight;
                        container.setLayoutParams(layoutParams);
                    }
                }
                // Each page is as wide as the screen and as tall as its last measurement.
                container.addView(view, ScreenUtil.getScreenW(), view.getMeasuredHeight());
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        mVpGift.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes.
                if (mGiftTabAdapter != null)
                    mGiftTabAdapter.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The adapter shares mGiftUsers. Its selection listener and every toggle keep the all button
     * in step through updateTvAllMic.
     */
    private void initRvGiftUser() {
        mGiftUsers = new ArrayList<>();
        mGiftUserAdapter = new GiftUserAdapter(mGiftUsers);
        mGiftUserAdapter.setListener(selected -> updateTvAllMic());
        mGiftUserAdapter.setOnItemClickListener((adapter, view, position) -> {
            mGiftUserAdapter.toggleGift(position);
        });
        mRvGiftUser.setAdapter(mGiftUserAdapter);
        updateTvAllMic();
    }

    /**
     * Does nothing until pages exist, and then needs mPagerViews to be set. If another page is
     * showing, it clears that page's selection and jumps to page 0 without animation. It then
     * makes the first gift of page 0 current with a fresh free flag, sets the countdown to 0 once
     * the timer has finished, reselects the first item and selects the first tab.
     */
    private void resetGiftOnShow() {
        if (mVpGift != null && mVpGift.getAdapter() != null) {
            if (mVpGift.getCurrentItem() != 0) {
                View childAt = mPagerViews.get(mVpGift.getCurrentItem());
                if (childAt instanceof RecyclerView && ((RecyclerView) childAt).getAdapter() instanceof GiftAdapter) {
                    GiftAdapter mGiftAdapter = (GiftAdapter) ((RecyclerView) childAt).getAdapter();
                    if (mGiftAdapter != null) mGiftAdapter.clearSelection();
                }
                mVpGift.setCurrentItem(0, false);
            }
            View childAt = mPagerViews.get(0);
            if (childAt instanceof RecyclerView && ((RecyclerView) childAt).getAdapter() instanceof GiftAdapter) {
                GiftAdapter adapter = (GiftAdapter) ((RecyclerView) childAt).getAdapter();
                if (adapter != null) {
                    mGiftInfo = adapter.getData().get(0);
                    mGiftInfo.setFreeEnable(mFreeTimerFinish);
                    if (mFreeTimerFinish)
                        adapter.updateCountdown(0);
                    // A selected position above 0 is cleared first, so that the old item does not
                    // stay highlighted next to the first one.
                    if (adapter.getSelectedPosition() > 0 && adapter.getSelectedPosition() < adapter.getData().size()) {
                        adapter.getData().get(adapter.getSelectedPosition()).setSelect(false);
                        adapter.setItemSelected(adapter.getSelectedPosition(), false);
                        adapter.setSelectedPosition(-1);
                        adapter.selectFirstItem();
                    } else {
                        adapter.selectFirstItem();
                    }
                }
            }

            RecyclerView.Adapter adapter = mRvTab.getAdapter();
            if (adapter instanceof GiftTabAdapter) {
                int i = 0;
                List<GiftTabModel> data = ((GiftTabAdapter) adapter).getData();
                for (GiftTabModel datum : data) {
                    datum.setSelect(i == 0);
                    i++;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs only after a verified sign. It refreshes the balance and sends one gift message per
     * valid selected user not listed in failUserIds. If the gift has no effect or nobody is
     * selected, it only shows a toast.
     */
    private void rewardSuccess(GiftDomain.GiftInfo info, String[] failUserIds) {
        if (presenter != null) {
            presenter.getCrystal();
        }
        HashSet<ChatroomSeatInfo> selectedUsers = mGiftUserAdapter.getSelectedUsers();
        if (TextUtils.isEmpty(info.getEffect()) || selectedUsers.isEmpty()) {
            LogUtil.d1("devtag", "--gift success but effect or user miss ");
            ToastUtil.show("礼物赠送成功");
            return;
        }
        int effectPlayedCount = selectedUsers.size();

        int count = 0;
        for (ChatroomSeatInfo selectedUser : selectedUsers) {
            if (!ZegoDataCenter.userIsValid(selectedUser.mUser))
                continue;
            boolean isFailUser = false;
            if (failUserIds != null) {
                for (String failUserId : failUserIds) {
                    if (TextUtils.equals(failUserId, selectedUser.mUser.userID)) {
                        isFailUser = true;
                        break;
                    }
                }
            }
            if (isFailUser) continue;
            count++;
            // The text joins the receiver's name, a count of one and the gift name. The last
            // argument is true only for the first successful recipient.
            ImKit.getInstance().sendGiftMsg(Utils.getSafeCurrentUserName(), selectedUser.mUser.userName + "1个" + info.getName(), info.getEffect(), count == 1);
        }
        // If no recipient succeeded, it stops here with a toast, with no timer restart and no
        // effect.
        if (count == 0) {
            ToastUtil.show("水晶余额不足");
            return;
        }
        ToastUtil.show("礼物赠送成功");
        // A zero-crystal gift restarts the countdown with force, so it cannot be skipped, and
        // disables the free item on the pager's first child.
        if (info.getCrystal() == 0)
            try {
                RecyclerView mRvGift = (RecyclerView) mVpGift.getChildAt(0);
                GiftAdapter mGiftAdapter = (GiftAdapter) mRvGift.getAdapter();
                if (mGiftAdapter != null) {
                    startFreeGiftTimer(true);
                    mGiftAdapter.disableFirstFree();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        prepareGiftQueue(info.getEffect());
        // This pass checks only user validity, not failUserIds.
        if (presenter != null) {
            for (ChatroomSeatInfo selectedUser : selectedUsers) {
                if (!ZegoDataCenter.userIsValid(selectedUser.mUser))
                    continue;
                presenter.getView().sendGift(info, selectedUser);
            }
        }
    }

    /**
     * Validates the state, then branches on the number of recipients. With one, it sends a single
     * reward request right away. With several, it collects the valid user ids, refuses a
     * zero-crystal gift and sends one batch request in shuffled order.
     */
    private void sendGift(View v) {

        if (mGiftInfo == null || presenter == null) {
            LogUtil.d1("devtag", "--gift info = null or presenter = null");
            return;
        }
        // The zero-crystal gift can be sent only after the countdown has finished.
        if (mGiftInfo.getCrystal() == 0 && !mGiftInfo.isFreeEnable()) {
            ToastUtil.show("五分钟免费领取");
            return;
        }
        HashSet<ChatroomSeatInfo> selectedUsers = mGiftUserAdapter.getSelectedUsers();
        if (selectedUsers.isEmpty()) {
            ToastUtil.show("请选择赠送人");
            return;
        }

        count = 0;
        int size = selectedUsers.size();
        List<String> mSendUserIds = new LinkedList<>();
        for (ChatroomSeatInfo selectedUser : selectedUsers) {
            if (size == 1) {
                sendGift(selectedUser, v);
            } else if (ZegoDataCenter.userIsValid(selectedUser.mUser)) {
                mSendUserIds.add(selectedUser.mUser.userID);
            }
        }

        // Also returns after a single-recipient send, because the id list stays empty in that
        // case.
        if (mSendUserIds.isEmpty()) return;

        if (mGiftInfo.getCrystal() == 0) {
            ToastUtil.show("免费礼物不足");
            return;
        }
        Collections.shuffle(mSendUserIds);
        sendGiftWithMoreUser(mSendUserIds, v);
    }

    private int count = 0;

    /**
     * Guards against a seat without a user before building the request.
     */
    private void sendGift(ChatroomSeatInfo user, View v) {
        if (user == null || user.mUser == null) {
            LogUtil.d1("devtag", "--gift no target user");
            ToastUtil.show("请选择赠送人");
            return;
        }
        sendGiftInner(v, user.mUser.userID);
    }

    /**
     * The button stays disabled until onNext or onError. The request key is userId followed by the
     * gift id, e.g. "42" + 7 = "427". Success needs code 100, a JSON object body and a sign equal
     * to MD5(timestamp + key). A code 100 reply whose sign does not match re-enables the button
     * and shows nothing.
     */
    private void sendGiftInner(View v, String userId) {
        v.setEnabled(false);
        final long timestamp = System.currentTimeMillis();
        String unique = userId + mGiftInfo.getId();
        int giftID = mGiftInfo.getId();
        // Captures the gift at send time, so a selection change before the reply does not alter
        // what rewardSuccess reports.
        final GiftDomain.GiftInfo sentInfo = mGiftInfo;
        presenter.reward(userId, String.valueOf(giftID), String.valueOf(timestamp), unique, new CommonObserver<DLApiResponse<JsonElement>>() {
            @Override
            public void onNext(DLApiResponse<JsonElement> dlApiResponse) {
                super.onNext(dlApiResponse);
                if (dlApiResponse != null && dlApiResponse.getCode() == 100) {
                    if (dlApiResponse.getTemp() instanceof JsonObject) {
                        RewardResult rewardResult = JsonUtil.fromJson(dlApiResponse.getTemp().getAsJsonObject(), RewardResult.class);
                        if (rewardResult != null) {
                            String sign = rewardResult.getSign();
                            // timestamp + unique is string concatenation: timestamp 1000 and key
                            // "427" hash "1000427".
                            String md5Decode32 = MD5Utils.md5Decode32(timestamp + unique);
                            if (TextUtils.equals(md5Decode32, sign)) {
                                GiftDomain.GiftInfo mTempInfo = sentInfo;
                                rewardSuccess(mTempInfo, rewardResult.getFailUserId());
                            }
                        }
                    }
                } else if (dlApiResponse != null && dlApiResponse.getCode() == 101) {
                    if (!TextUtils.isEmpty(dlApiResponse.getMessage())) {
                        ToastUtil.show(dlApiResponse.getMessage());
                    }
                } else if (dlApiResponse != null && dlApiResponse.getCode() == 429) {
                    ToastUtil.show("你点击太快了");
                }
                v.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                v.setEnabled(true);
            }
        });
    }

    /**
     * Builds the batch key from the low 32 bits of Integer.MAX_VALUE minus the timestamp, OR-ed
     * with each id that parses as an int; ids that do not parse are skipped. Example: if the base
     * were 8 and the ids "1" and "4", the key is 8|1|4 = 13. The reply is checked like a single
     * send.
     */
    private void sendGiftWithMoreUser(List<String> targetUserIds, View v) {
        v.setEnabled(false);
        final long timestamp = System.currentTimeMillis();
        String[] ids = new String[0];
        int giftID = mGiftInfo.getId();
        final GiftDomain.GiftInfo sentInfo = mGiftInfo;
        String[] array = targetUserIds.toArray(ids);
        int rand = (int) (0x7FFFFFFF - timestamp);
        for (String target : array) {
            try {
                int userId = Integer.parseInt(target);
                rand = rand | userId;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        final String unique = String.valueOf(rand);
        presenter.sendRewards(array, String.valueOf(giftID), String.valueOf(timestamp), unique, new CommonObserver<DLApiResponse<JsonElement>>() {
            @Override
            public void onNext(DLApiResponse<JsonElement> jsonElementDLApiResponse) {
                super.onNext(jsonElementDLApiResponse);
                if (jsonElementDLApiResponse.getCode() == 100) {
                    if (jsonElementDLApiResponse.getTemp() instanceof JsonObject) {
                        RewardResult rewardResult = JsonUtil.fromJson((JsonObject) jsonElementDLApiResponse.getTemp(), RewardResult.class);
                        if (rewardResult != null) {
                            String sign = rewardResult.getSign();
                            String md5Decode32 = MD5Utils.md5Decode32(timestamp + unique);
                            if (TextUtils.equals(md5Decode32, sign)) {
                                GiftDomain.GiftInfo mTempInfo = sentInfo;
                                // isFlow adds an extra toast before the success handling.
                                if (rewardResult.isFlow())
                                    ToastUtil.show("关注成功");
                                rewardSuccess(mTempInfo, rewardResult.getFailUserId());
                            }
                        }
                    }
                } else if (jsonElementDLApiResponse.getCode() == 101) {
                    if (!TextUtils.isEmpty(jsonElementDLApiResponse.getMessage())) {
                        ToastUtil.show(jsonElementDLApiResponse.getMessage());
                    }
                } else if (jsonElementDLApiResponse.getCode() == 429) {
                    ToastUtil.show("你点击太快了");
                }
                v.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                v.setEnabled(true);
            }
        });
    }

    /**
     * Without force, it leaves a running countdown alone while ImKit reports the same room.
     * Otherwise it cancels any old timer, clears the finish flag and starts a new five-minute
     * count.
     */
    private void startFreeGiftTimer(boolean force) {
        if (ImKit.getInstance().ismEnterSameRoom() && !force) {
            LogUtil.d1("devtag", "--startFreeGiftTimer but same room");
            return;
        }
        if (mFreeTimer != null)
            mFreeTimer.cancel();
        mFreeTimerFinish = false;
        mFreeTimer = new FreeTimer();
        mFreeTimer.start();
    }

    /**
     * Pushes the remaining time to the adapter of the pager's first child view, only while the
     * panel is visible. The try block absorbs a missing child.
     */
    private void updateFreeGiftInfo(long millis) {
        if (mVpGift != null && giftIsShow()) {
            try {
                RecyclerView.Adapter adapter = ((RecyclerView) mVpGift.getChildAt(0)).getAdapter();
                if (adapter instanceof GiftAdapter)
                    ((GiftAdapter) adapter).updateCountdown(millis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when every recipient is selected, and also when the list is empty, since the loop then
     * finds no unselected user.
     */
    private void updateTvAllMic() {
        boolean selected = true;
        for (ChatroomSeatInfo mGiftUser : mGiftUserAdapter.getData()) {
            if (!mGiftUser.selectGift) {
                selected = false;
                break;
            }
        }
        mTvAllMic.setSelected(selected);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen only once.
     */
    private static class GiftHolder {
        @SuppressLint("StaticFieldLeak")
        private static GiftManger instance = new GiftManger();
    }

    /**
     * Ticks once per second for 300000 ms and writes the outer manager's state.
     */
    public class FreeTimer extends CountDownTimer {
        FreeTimer() {
            super(FREE_GIFT_TIME, 1000);
        }

        @Override
        public void onFinish() {
            // Sets the countdown to 0 before raising the finish flag that the next reset copies
            // into the free gift.
            updateFreeGiftInfo(0);
            mFreeTimerFinish = true;
            LogUtil.d1("devtag", "--timer finish");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateFreeGiftInfo(millisUntilFinished);
        }
    }
}
