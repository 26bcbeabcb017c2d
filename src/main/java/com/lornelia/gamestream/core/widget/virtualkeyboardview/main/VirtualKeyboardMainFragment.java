/*
 * Runs the virtual keyboard menu. It shows four tabbed list pages in a pager, a detail container
 * that swaps in classify and search lists, an info panel for the selected keyboard, and a chain of
 * first-run guide screens. updateKeyItem stores the shared selection (selectedKeyboard,
 * selectedIndex, selectedType), and the onClick handlers act on it through the KeyboardOperator
 * and the KeyboardMainPresenter. The presenter answers through the KeyboardEditView callbacks, and
 * each change to a keyboard is posted on the default EventBus so list pages can redraw that item.
 * initViews must run first, because it creates the presenter and binds every view that later
 * handlers use.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.dialog.FeedbackDialog;
import com.lornelia.gamestream.core.widget.dialog.TransparencyDialog;
import com.lornelia.gamestream.core.widget.holder.IndexedCountItem;
import com.lornelia.gamestream.core.widget.holder.IndexedItem;
import com.lornelia.gamestream.core.widget.holder.StringHolder;
import com.lornelia.gamestream.core.widget.toast.ToastManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.VirtualKeyboardMainVPAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardEditView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CommonViewPager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.ConfirmPromptDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardTextPopup;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.LoadingDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.ControlWordKeyboardGuideFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.ControlWordKeyboardGuideZswkFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.GuideTextKeyboardDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.OfficalKeyboardGuideFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.OfficalKeyboardGuideZswkFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.WordKeyboardGuideDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.WordKeyboardGuideFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the KeyboardEditView that KeyboardMainPresenter calls back into, and as the single
 * click and touch listener for its own views. Because of this, onClick and onTouch branch on the
 * view id.
 */
public class VirtualKeyboardMainFragment extends Fragment implements View.OnClickListener,
        KeyboardEditView, View.OnTouchListener {

    /**
     * Built once by onCreateView and kept, so the views and state set up in initViews survive when
     * the fragment's view is created again.
     */
    private View rootView;
    private TransparencyDialog settingDialog;
    private LoadingDialog loadingDialog;
    private CommonViewPager viewPager;
    private VirtualKeyboardMainVPAdapter pagerAdapter;
    private List<String> tabTitles;
    /**
     * The fragment currently attached in detailContainer. addFragment hides it before it adds or
     * shows another one.
     */
    private Fragment detailFragment;
    /**
     * Whatever list is on screen: the current pager page, set by the page listener, or the detail
     * fragment, set by addFragment. searchKeyboards clears this fragment's selection.
     */
    private Fragment visibleFragment;

    /**
     * Both are created lazily and then reused. classifyFragment comes from
     * ConfigListFragment.newInstance(1) in updateKeyItem, and searchFragment from newInstance(5)
     * in searchKeyboards.
     */
    private ConfigListFragment classifyFragment, searchFragment;

    private boolean inClassifyList;// 是否在配置分类列表页，点击某一分类后变为false

    private FrameLayout detailContainer, guideLayout;
    private ViewGroup keyboardInfoLayout;
    private TextView shopView, keyboardNameView, useCountView, authorView, classifyView, loveView, stepView, collectView;
    private ImageView loveIcon, stepIcon, collectIcon;
    private LinearLayout tabContainer;
    private VkMainTabBar tabSwitcher;

    private EditText searchEdit;
    private ImageView searchDelIcon;
    private View backButton;

    private int selectedType; // 选中的类型
    /**
     * Set together with selectedIndex and selectedType in updateKeyItem. Most button handlers read
     * all three and show a select-first toast when selectedIndex is -1.
     */
    private IVKeyboardListBean selectedKeyboard;
    private int selectedIndex = -1; // 选中的位置
    /**
     * Supplied by the host through setKeyboardOperator and may stay null, so every call on it is
     * guarded.
     */
    private KeyboardOperator operator;
    /**
     * Created in initViews before any listener is attached, because the handlers and the
     * KeyboardEditView callbacks call it without a null check.
     */
    private KeyboardMainPresenter requester;
    /**
     * Loaded from GSCache in initViews and may be null. addRecentKeyboard keeps the newest entry
     * at index 0 and at most 20 entries, and every change is written back through GSCache.
     */
    private List<KeyboardConfigNew> recentKeyboards;// 最近使用的配置
    private KeyboardTextPopup popup;
    /**
     * The last coordinates returned by KeyboardTextPopup.calculatePosition: x at index 0 and y at
     * index 1.
     */
    private int[] position;

    private OnGuideFinishedListener listener;
    private GuideTextKeyboardDialog dialogKeyboard;// 软键盘引导
    private FeedbackDialog nameDialog;

    private WordKeyboardGuideDialog dialogWord;// 悬浮键盘引导

    private ConfirmPromptDialog dialogPrompt;
    /**
     * Read from SP under key_virtual_keyboard_main_guide_show, defaulting to true. The stored
     * value becomes false once switchGuideFragment removes a guide fragment.
     */
    private boolean showGuide;
    /**
     * Computed once after the first layout and passed into every guide fragment's newInstance.
     */
    private int guideItemOffsetX;
    /**
     * Tab index in tabTitles order: 0 config list, 1 collect list, 2 mine, 3 recent. Tabs 2 and 3
     * allow delete, and tab 3 also triggers recent-list updates and detail requests.
     */
    private int currentTab = 0;
    private LinearLayout useTuge, delLayout, editLayout;
    private ImageView delIcon;
    private TextView delText;

    /**
     * Drops the recent entry whose key_id equals the selected keyboard's key_id, then saves the
     * list. The cast expects the selection to be a KeyboardConfigNew.
     */
    private void removeRecentKeyboard() {
        if (selectedKeyboard == null) {
            return;
        }
        if (recentKeyboards == null) {
            return;
        }
        for (KeyboardConfigNew cc : recentKeyboards) {
            if (cc.getKey_id() == ((KeyboardConfigNew) selectedKeyboard).getKey_id()) {
                // The break right after this remove is required, because continuing a for-each
                // over the list after a structural change would throw
                // ConcurrentModificationException.
                recentKeyboards.remove(cc);
                // On the recent tab, the page on screen lists these entries. An IndexedCountItem
                // carrying selectedIndex is posted so that page can drop the row.
                if (currentTab == 3) {
                    IndexedCountItem<IVKeyboardListBean> item;
                    item = new IndexedCountItem<>(selectedIndex, selectedKeyboard, 1);
                    EventBus.getDefault().post(item); // 发送列表项改变的通知
                }
                // 保存到sp中
                GSCache.putRecentKeyboardList(recentKeyboards);
                break;
            }
        }
    }

    /**
     * Closes every dialog that is still showing and clears each reference, so a later request
     * builds a fresh dialog. onDestroy calls this after releasing the presenter.
     */
    private void dismissDialogs() {
        if (dialogKeyboard != null) {
            if (dialogKeyboard.isShowing()) {
                dialogKeyboard.dismiss();
            }
            dialogKeyboard = null;
        }
        if (nameDialog != null) {
            if (nameDialog.isShowing()) {
                nameDialog.dismiss();
            }
            nameDialog = null;
        }
        if (dialogPrompt != null) {
            if (dialogPrompt.isShowing()) {
                dialogPrompt.dismiss();
            }
            dialogPrompt = null;
        }
        if (dialogWord != null) {
            if (dialogWord.isShowing()) {
                dialogWord.dismiss();
            }
            dialogWord = null;
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (settingDialog != null) {
            if (settingDialog.isShowing()) {
                settingDialog.dismiss();
            }
            settingDialog = null;
        }
    }


    /**
     * 删除列表项，仅我的配置和最近使用
     */
    private void showDeleteTip() {
        // Needs a selection. Tab 3 and tab 2 each pass their own prompt, with isReport false as
        // the first confirmation step. onClick routes tabs 0 and 1 to showNameDialog instead.
        if (selectedKeyboard != null && selectedIndex != -1) {
            if (currentTab == 3) {
                updateFavoriteState(getString(R.string.dl_gkeyboard_del_tip_rencent), false);
            } else if (currentTab == 2) {
                updateFavoriteState(getString(R.string.dl_gkeyboard_del_tip_mine), false);
            }
        } else {
            showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
        }
    }

    /**
     * 反馈选中的配置
     */
    private void showNameDialog() {
        // Feedback works only for a type-2 KeyboardConfigNew, which is the case where
        // updateKeyItem shows the feedback button on tab 0. The dialog is built once and then
        // reused.
        if (selectedKeyboard != null && selectedIndex != -1 &&
                (selectedKeyboard instanceof KeyboardConfigNew && selectedKeyboard.getType() == 2)) {

            if (nameDialog == null) {
                nameDialog = new FeedbackDialog(getActivity());
            }
            nameDialog.showFeedback(((KeyboardConfigNew) selectedKeyboard).getKey_name());

        } else {
            showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
        }
    }

    /**
     * 点击使用
     */
    private void applyKeyboard() {
        // Passes the selection to the operator with code 3 (editSelectedKeyboard uses 2),
        // refreshes the list, reports the choice, and moves the keyboard to the front of the
        // recent list. Without an operator or a selection, nothing happens.
        if (operator != null && selectedKeyboard != null) {
            operator.operateKeyboard(selectedKeyboard,
                    selectedIndex, 3);
            notifyOperatorRefresh();

            // 统计
            if (2 == selectedKeyboard.getType()) {
                // Type 2 reports "-1" with the key name and type 3 reports "0" with the category
                // name; other types report nothing. Both casts rely on these types being
                // KeyboardConfigNew.
                requester.trackTypeSelection(currentTab, "-1", ((KeyboardConfigNew) selectedKeyboard).getKey_name());
            } else if (3 == selectedKeyboard.getType()) {
                requester.trackTypeSelection(currentTab, "0", ((KeyboardConfigNew) selectedKeyboard).getCate_name());
            }

            // 加入最近使用
            if (selectedKeyboard instanceof KeyboardConfigNew) {
                addRecentKeyboard((KeyboardConfigNew) selectedKeyboard);
            }
        }
    }

    /**
     * 设置是否展示详情页
     *
     * @param isShow true: 展示分类、搜索列表; false: 返回Tab分页列表
     */
    private void setDetailMode(boolean isShow) {
        // Detail mode hides the pager and the delete/feedback button and shows Back. Leaving it
        // hides the info panel and leaves delete visibility for switchTab to set.
        if (isShow) {
            detailContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            delLayout.setVisibility(View.GONE);// 不能删除或者反馈
        } else {
            // Reset here so that the next Back from the detail area goes straight to the tab
            // pages, unless a category is opened again.
            inClassifyList = true;
            detailContainer.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            keyboardInfoLayout.setVisibility(View.INVISIBLE);// 切换标签页之后，不显示键盘信息页
        }
    }

    /**
     * 编辑选中配置
     */
    private void editSelectedKeyboard() {
        GSLog.info("vkvkvk selectedType = " + selectedType + " , " + selectedIndex);
        // selectedType 1 is a category entry, which cannot be edited. Any other type goes to the
        // operator with code 2, but only when an index is selected.
        if (selectedType == 1) {
            showToast(getString(R.string.dl_keyboard_configlist_not_edit));
            return;
        }
        if (operator != null) {
            if (selectedIndex != -1) {
                operator.operateKeyboard(selectedKeyboard,
                        selectedIndex, 2);
                notifyOperatorRefresh();
            } else {
                showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
            }
        }
    }

    /**
     * 是否正在展示详情
     */
    private boolean isDetailShown() {
        // setDetailMode is the only code that changes detailContainer's visibility, so this check
        // reflects the current mode.
        return detailContainer != null && detailContainer.getVisibility() == View.VISIBLE;

    }

    private void notifyOperatorRefresh() {
        if (operator != null) {
            operator.refreshList();
        }
    }

    /**
     * When notPromptVisible is true, this resets the SP counter key_wordkeyboard_guide_count to 0
     * and shows the guide layout. The guide's click either opens the plain official guide (when
     * showOfficalGuide is true) or, if a listener is set, reports the finish and removes the
     * fragment, which also stores the guide flag as false.
     */
    public void showWordGuide(final boolean notPromptVisible, final boolean showOfficalGuide) {
        if (notPromptVisible) {
            SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
            guideLayout.setVisibility(View.VISIBLE);
        }
        final WordKeyboardGuideFragment guideFragment = new WordKeyboardGuideFragment();
        guideFragment.setListener(new WordKeyboardGuideFragment.WordGuideListener() {
            @Override
            public void onClick() {
                if (showOfficalGuide) {
                    showOfficialGuideMode(false);
                } else {
                    if (listener != null) {
                        listener.onGuideFinished();
                        switchGuideFragment(guideFragment, true);
                    }
                }
            }
        });
        guideFragment.setNotPromptVisible(notPromptVisible);
        switchGuideFragment(guideFragment, false);
    }

    /**
     * 文字悬浮键盘引导
     */
    public void showTouchGuide(final boolean notPromptVisible) {
        if (notPromptVisible) {
            SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
            guideLayout.setVisibility(View.VISIBLE);
        }
        // A new dialog is built on each call. When notPromptVisible is false, as in the first-run
        // chain, confirming opens the plain official guide through showOfficialGuideMode(false).
        // Otherwise it only notifies the listener.
        dialogWord = new WordKeyboardGuideDialog(getActivity(), new WordKeyboardGuideDialog.OnConfirmListener() {
            @Override
            public void onClick() {
                if (!notPromptVisible) {
                    showOfficialGuideMode(notPromptVisible);
                } else {
                    if (listener != null) {
                        listener.onGuideFinished();
                    }
                }
            }
        });
        if (!dialogWord.isShowing()) {
            dialogWord.show();
            dialogWord.setNotPromptVisible(notPromptVisible);
        }
    }

    /**
     * The flag picks the variant: true opens the zswk official guide and false opens the plain
     * one.
     */
    private void showOfficialGuideMode(boolean notPromptVisible) {
        if (notPromptVisible) {
            showOfficialZswkGuide();
        } else {
            showOfficialGuide();
        }
    }

    /**
     * 悬浮键盘引导
     */
    private void showFloatingGuide(final boolean notPromptVisible) {
        // The zswk chain passes true and goes to the soft keyboard guide dialog. The plain chain
        // passes false and goes to the touch guide dialog.
        if (notPromptVisible) {
            showSoftKeyboardGuide();
        } else {
            showTouchGuide(false);
        }
    }

    /**
     * 软键盘引导
     */
    private void showSoftKeyboardGuide() {
        // Posts a "softKeyboard" StringHolder before showing the dialog. The dialog's onClick3
        // posts "gameKeyboard", moves on to the zswk official guide, and clears the reference so a
        // later call builds a new dialog.
        EventBus.getDefault().post(new StringHolder("softKeyboard"));
        notifyOperatorRefresh();
        if (dialogKeyboard == null) {
            dialogKeyboard = new GuideTextKeyboardDialog(getActivity(), new GuideTextKeyboardDialog.GuideClickListener() {
                @Override
                public void onClick3(View view) {
                    EventBus.getDefault().post(new StringHolder("gameKeyboard"));
                    showOfficialGuideMode(true);
                    dialogKeyboard = null;
                }
            });
        }
        if (!dialogKeyboard.isShowing()) {
            dialogKeyboard.show();
        }
    }

    /***初始化*/
    private void initViews(View v) {
        // The presenter is created before anything else, because later steps such as
        // loadKeyboardList call it.
        requester = new KeyboardMainPresenter(getContext(), this);
        requester.initCallbacks();

        viewPager = (CommonViewPager) v.findViewById(R.id.dl_dialog_virtual_main_viewpager);
        detailContainer = (FrameLayout) v.findViewById(R.id.dl_dialog_virtual_main_fragmentlayout);
        guideLayout = (FrameLayout) v.findViewById(R.id.dl_guide_layout);

        keyboardInfoLayout = (ViewGroup) v.findViewById(R.id.dl_virtual_main_keyboard_info);

        shopView = (TextView) v.findViewById(R.id.dl_dialog_virtual_main_shop);

        keyboardNameView = (TextView) v.findViewById(R.id.dl_virtual_main_keyboard_name);
        useCountView = (TextView) v.findViewById(R.id.dl_virtual_main_use_count);
        authorView = (TextView) v.findViewById(R.id.dl_virtual_main_author);
        classifyView = (TextView) v.findViewById(R.id.dl_virtual_main_classify);
        loveIcon = (ImageView) v.findViewById(R.id.dl_virtual_main_love_icon);
        loveView = (TextView) v.findViewById(R.id.dl_virtual_main_love);
        stepIcon = (ImageView) v.findViewById(R.id.dl_virtual_main_stepon_icon);
        stepView = (TextView) v.findViewById(R.id.dl_virtual_main_stepon);
        collectIcon = (ImageView) v.findViewById(R.id.dl_virtual_main_collect_icon);
        collectView = (TextView) v.findViewById(R.id.dl_virtual_collect);

        searchEdit = (EditText) v.findViewById(R.id.dl_keyboard_search_text);
        searchDelIcon = (ImageView) v.findViewById(R.id.dl_keyboard_search_del);

        backButton = v.findViewById(R.id.dl_virtual_main_back);
        useTuge = (LinearLayout) v.findViewById(R.id.dl_dialog_virtual_main_use);
        tabContainer = (LinearLayout) v.findViewById(R.id.dl_tab_container);

        delLayout = (LinearLayout) v.findViewById(R.id.dl_virtual_main_del);
        editLayout = (LinearLayout) v.findViewById(R.id.dl_dialog_virtual_main_edit);

        delIcon = (ImageView) v.findViewById(R.id.dl_img_del);
        delText = (TextView) v.findViewById(R.id.dl_tv_del);


        // These four info views get touch listeners to drive the press-and-hold text popup in
        // onTouch. The remaining controls use onClick.
        authorView.setOnTouchListener(this);
        keyboardNameView.setOnTouchListener(this);
        useCountView.setOnTouchListener(this);
        classifyView.setOnTouchListener(this);
        searchDelIcon.setOnClickListener(this);
        delLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        shopView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        useTuge.setOnClickListener(this);

        v.findViewById(R.id.dl_virtual_main_search).setOnClickListener(this);
        v.findViewById(R.id.dl_dialog_virtual_main_exit).setOnClickListener(this);
        v.findViewById(R.id.dl_dialog_virtual_main_setting).setOnClickListener(this);
        v.findViewById(R.id.dl_dialog_virtual_main_create).setOnClickListener(this);
        v.findViewById(R.id.dl_virtual_main_love_layout).setOnClickListener(this);
        v.findViewById(R.id.dl_virtual_main_stepon_layout).setOnClickListener(this);
        v.findViewById(R.id.dl_virtual_collect_layout).setOnClickListener(this);

        // 阻止向下穿透
        v.findViewById(R.id.dl_dialog_virtual_main_bgview).setOnTouchListener(new View.OnTouchListener() {

            // Returning true for every event consumes the whole gesture on the background view, so
            // touches there never reach views beneath it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 初始化pagerAdapter
        pagerAdapter = new VirtualKeyboardMainVPAdapter(getContext(),
                getFragmentManager());
        // The order added here fixes the tab indices 0 to 3 that currentTab, switchTab and the
        // page listener rely on.
        tabTitles = new ArrayList<>();
        tabTitles.add(getResources().getString(R.string.dl_virtual_keyboard_configlist));
        tabTitles.add(getResources().getString(R.string.dl_virtual_keyboard_collectlist));
        tabTitles.add(getResources().getString(R.string.dl_virtual_keyboard_mine));
        tabTitles.add(getString(R.string.dl_virtual_keyboard_recent));
        pagerAdapter.setData(tabTitles);
        viewPager.setCurrentItem(0);
        // With four pages and a limit of 4, every page stays within the offscreen limit, so none
        // is destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        // Starts at page 0 to match the initial currentTab of 0.
        visibleFragment = pagerAdapter.getFragments().get(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes getFragments in the same order as tabTitles, so
                // visibleFragment follows the page the user swiped to.
                if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
                    // position从0开始
                    visibleFragment = pagerAdapter.getFragments().get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // May be null when nothing is cached. addRecentKeyboard creates the list in that case, and
        // removeRecentKeyboard returns early.
        recentKeyboards = GSCache.getRecentKeyboardList();
        tabSwitcher = new VkMainTabBar(getContext(), tabContainer, tabTitles);
        tabSwitcher.setOnTabClickListener(new VkMainTabBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // switchTab returns early when the tab is already current, so the bar is selected
                // here as well. selectedType then becomes 2 for tab 0 and 3 for any other tab,
                // while selectedIndex keeps its value.
                tabSwitcher.selectTab(position);
                switchTab(position);
                if (position == 0) {
                    selectedType = 2;
                } else {
                    selectedType = 3;
                }
            }
        });


        /** 透明度*/
        CoreConfig.transNum = SPController.getInstance().getIntValue("key_trans_num", 128);
        //非SDK渠道则展示 否则不展示
        if (!SPController.getInstance().getBooleanValue("key_is_sdk", false) && !SPController.getInstance().getBooleanValue("key_is_netboom", false)) {
            // Both flags default to false, so the shop entry is shown unless either flag is stored
            // as true.
            shopView.setVisibility(View.VISIBLE);
        } else {
            shopView.setVisibility(View.GONE);
        }

        // With the guide pending, no list load is started here, and the guide waits for the first
        // layout. Without it, the presenter loads the list at once with loadKeyboardList(1).
        showGuide = SPController.getInstance().getBooleanValue("key_virtual_keyboard_main_guide_show", true);
        if (showGuide) {
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The measured width is 0 until layout, which is why this runs in the layout
                    // callback. Example: a pager measured at 1080 pixels gives 540 minus the px15
                    // dimension.
                    guideItemOffsetX = viewPager.getMeasuredWidth() / 2 -
                            getResources().getDimensionPixelOffset(R.dimen.px15);
                    // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN), so the removal
                    // is gated on that level. Once removed, the callback and showGuide run only
                    // once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    showGuide();
                }
            });
        } else {
            requester.loadKeyboardList(1);
        }

        searchEdit.setOnClickListener(this);
        //设置软键盘的回车按钮为搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The IME search action runs the same search as the search button. Returning false
                // lets the editor continue its default action handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyboards("", searchEdit.getText().toString().trim());
                    trackEvent("9");
                    //隐藏软键盘
                    CommonUtils.hideSoftInput(getContext(), searchEdit);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 有文字时，展现删除按钮
                searchDelIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The listener is notified at the end of the word guide or the touch guide, when those are
     * shown with notPromptVisible.
     */
    public void setGuideListener(OnGuideFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnGuideFinishedListener {
        void onGuideFinished();
    }

    /**
     * Plain chain: control guide, then touch dialog, then official guide, then removal. Zswk
     * chain: zswk control guide, then soft keyboard dialog, then zswk official guide, then
     * removal. Each removal stores the guide flag as false.
     */
    private void showGuide() {
        if (CoreConfig.zswkMode) {
            showControlWordZswkGuide();
        } else {
            showControlWordGuide();
        }
    }

    /**
     * 官方配置引导
     */
    private void showOfficialGuide() {
        // This is the end of the plain chain. Confirming removes the fragment, which hides
        // guideLayout and stores the guide flag as false.
        final OfficalKeyboardGuideFragment guideFragment = OfficalKeyboardGuideFragment.newInstance(guideItemOffsetX);
        guideFragment.setListener(new OfficalKeyboardGuideFragment.OnKnowClickListener() {
            @Override
            public void onClick() {
                switchGuideFragment(guideFragment, true);
            }

        });
        switchGuideFragment(guideFragment, false);
    }

    /**
     * 埋点
     *
     * @param type 按钮位置
     */
    private void trackEvent(String type) {
        // Every menu event is tracked under the same event name, with the position code as its
        // single map entry. The codes passed in this class range from "1" to "15".
        Map<String, Object> type2 = new HashMap<>(1);
        type2.put("virturl_keyboard_event_position", type);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_event", type2);
    }

    /**
     * 官方配置引导
     */
    private void showOfficialZswkGuide() {
        // This is the end of the zswk chain. Finishing removes the fragment in the same way as
        // showOfficialGuide does.
        final OfficalKeyboardGuideZswkFragment guideFragment = OfficalKeyboardGuideZswkFragment.newInstance(guideItemOffsetX);
        guideFragment.setListener(new OfficalKeyboardGuideZswkFragment.OnFinishClickListener() {
            @Override
            public void onClick() {
                switchGuideFragment(guideFragment, true);
            }
        });
        switchGuideFragment(guideFragment, false);
    }

    /**
     * 快捷键盘引导
     */
    private void showControlWordGuide() {
        // Next opens the touch guide dialog. This fragment stays in guideLayout until the next
        // switchGuideFragment call replaces it with the official guide.
        final ControlWordKeyboardGuideFragment guideFragment =
                ControlWordKeyboardGuideFragment.newInstance(guideItemOffsetX);
        guideFragment.setListener(new ControlWordKeyboardGuideFragment.OnNextClickListener() {
            @Override
            public void onClick() {
                showFloatingGuide(false);
            }
        });
        switchGuideFragment(guideFragment, false);
    }

    /**
     * 悬浮键盘引导
     */
    private void showControlWordZswkGuide() {
        // Next opens the soft keyboard dialog. This fragment stays in guideLayout until the zswk
        // official guide replaces it.
        final ControlWordKeyboardGuideZswkFragment guideFragment =
                ControlWordKeyboardGuideZswkFragment.newInstance(guideItemOffsetX);
        guideFragment.setListener(new ControlWordKeyboardGuideZswkFragment.OnNextClickListener() {
            @Override
            public void onClick() {
                showFloatingGuide(true);
            }
        });
        switchGuideFragment(guideFragment, false);
    }

    /**
     * Without an operator, the apply, edit and create buttons do nothing beyond tracking.
     */
    public void setKeyboardOperator(KeyboardOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onClick(View v) {
        // Each branch performs its action and then sends a tracking code. The delete/feedback
        // button and the clear-search icon send no code.
        int id = v.getId();
        if (id == R.id.dl_dialog_virtual_main_exit) {// 关闭菜单
            notifyOperatorRefresh();
            trackEvent("5");
        } else if (id == R.id.dl_dialog_virtual_main_setting) {// 打开透明度设置
            // The dialog is reused once built. transNum is reread from SP (default 128) before the
            // update, so the dialog always opens at the stored value.
            if (settingDialog == null) {
                settingDialog = new TransparencyDialog(getContext());
            }
            settingDialog.show();
            CoreConfig.transNum = SPController.getInstance().getIntValue("key_trans_num", 128);
            settingDialog.updateTransparency(CoreConfig.transNum, true);
            trackEvent("4");
        } else if (id == R.id.dl_dialog_virtual_main_create) {// 添加
            if (operator != null) {
                operator.onCreateKeyboard();
                notifyOperatorRefresh();
            }
            trackEvent("1");
        } else if (id == R.id.dl_dialog_virtual_main_edit) {// 编辑
            editSelectedKeyboard();
            trackEvent("2");
        } else if (id == R.id.dl_dialog_virtual_main_use) {// 使用
            useSelectedKeyboard();
            trackEvent("3");
        } else if (id == R.id.dl_virtual_main_del) {// 删除或者反馈
            // Tabs 2 and 3 delete the selection. Tabs 0 and 1 send feedback, and on tab 0 this
            // button only appears after a type-2 selection.
            if (currentTab == 2 || currentTab == 3) {
                showDeleteTip();
            } else {
                showNameDialog();
            }
        } else if (id == R.id.dl_dialog_virtual_main_shop) {// 商城
            requester.openBuyKeyboardPage();
            trackEvent("15");
        } else if (id == R.id.dl_virtual_main_back) {// 返回
            // Example: tapping a category sets inClassifyList to false and runs a search. The
            // first Back shows classifyFragment again with inClassifyList true. The second Back
            // calls setDetailMode(false), and switchTab then returns at once because currentTab is
            // unchanged.
            if (isDetailShown()) {
                if (inClassifyList) {
                    selectedType = 2;
                    setDetailMode(false);
                    switchTab(currentTab);
                } else {
                    inClassifyList = true;
                    selectedType = 1;
                    addFragment(classifyFragment, "fragment_tag_classify").commit();
                }
            }
        } else if (id == R.id.dl_virtual_main_search) {// 搜索
            // The search button searches by free text: an empty category key and the trimmed
            // input.
            searchKeyboards("", searchEdit.getText().toString().trim());
            trackEvent("9");
        } else if (id == R.id.dl_keyboard_search_del) {// 清空
            searchEdit.setText("");
        } else if (id == R.id.dl_virtual_main_love_layout) {//点赞
            // Voting and collecting need a KeyboardConfigNew selection, but the tracking code is
            // sent in every case.
            if (selectedKeyboard instanceof KeyboardConfigNew) {
                requester.voteLikeOrStep((KeyboardConfigNew) selectedKeyboard, 1);
            }
            trackEvent("10");
        } else if (id == R.id.dl_virtual_main_stepon_layout) {//踩
            if (selectedKeyboard instanceof KeyboardConfigNew) {
                requester.voteLikeOrStep((KeyboardConfigNew) selectedKeyboard, 2);
            }
            trackEvent("11");
        } else if (id == R.id.dl_virtual_collect_layout) {//收藏
            if (selectedKeyboard instanceof KeyboardConfigNew) {
                requester.toggleCollect((KeyboardConfigNew) selectedKeyboard);
            }
            trackEvent("12");
        } else if (id == R.id.dl_keyboard_search_text) {
            trackEvent("8");
        }
    }

    /**
     * 搜索
     *
     * @param key  搜索key
     * @param name 搜索的名称
     */
    private void searchKeyboards(String key, String name) {
        // The key is a category name that updateKeyItem passes for type-1 entries; the name is
        // typed text. Only a free-text search, with an empty key, clears the selection on the
        // visible list page.
        if (TextUtils.isEmpty(key)) { // 搜索时，不需要选中配置列表页面的数据
            if (visibleFragment != null && visibleFragment instanceof ConfigListFragment) {// 配置列表
                ((ConfigListFragment) visibleFragment).resetSelection();
            }
        }
        setDetailMode(true);
        if (searchFragment == null) {
            searchFragment = ConfigListFragment.newInstance(5);// 搜索配置
        }
        addFragment(searchFragment, "fragment_tag_net_upload").commit();
        // Forces the pending add to run now, so searchFragment is attached before loadKeyboards is
        // called on it.
        getFragmentManager().executePendingTransactions();

        // Search results are treated as type 3, and nothing counts as selected until the user
        // picks a result.
        selectedType = 3;
        selectedIndex = -1;
        searchFragment.loadKeyboards(key, name, true);

        DLAnalysisAgent.getInstance().ObtarenTrack(getContext(),"virturl_keyboard_search");
    }

    /**
     * Returns an uncommitted transaction that the caller commits; for a null fragment the
     * transaction is empty. The fragment is added to the detail container on first use and shown
     * on later uses, the previous detail fragment is hidden, and detailFragment and
     * visibleFragment both become the new fragment.
     */
    private FragmentTransaction addFragment(Fragment fg, String tag) {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        if (fg == null) {
            return trans;
        }
        if (!fg.isAdded()) {
            if (detailFragment != null) {
                trans.hide(detailFragment);
            }
            trans.add(R.id.dl_dialog_virtual_main_fragmentlayout, fg, tag);
        } else {
            trans.hide(detailFragment).show(fg);
        }
        detailFragment = fg;
        visibleFragment = fg;
        return trans;
    }


    /**
     * Showing replaces whatever is in guideLayout, so each guide step takes the place of the last.
     * Removing also hides guideLayout and stores the guide flag as false, so the next initViews
     * skips the guide.
     */
    private void switchGuideFragment(Fragment fragment, boolean remove) {
        if (fragment == null) {
            return;
        }
        if (remove) {
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // as can happen when a guide click arrives late.
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            guideLayout.setVisibility(View.GONE);
            SPController.getInstance().setBooleanValue("key_virtual_keyboard_main_guide_show", false);
        } else {
            getFragmentManager().beginTransaction().
                    replace(R.id.dl_guide_layout, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 切换标签页
     */
    private void switchTab(int tabIndex) {
        // Returns at once for the current tab, so nothing below runs, including the tracking and
        // the return from detail mode.
        if (tabIndex == currentTab) {
            return;
        }

        setDetailMode(false);
        if (tabIndex == 2 || tabIndex == 3) { //我的配置,最近使用页显示删除
            // The icon and text are reset to delete here, because updateKeyItem may have switched
            // this button to feedback while tab 0 was shown.
            delIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_del_icon));
            delText.setText(getResources().getString(R.string.dl_virtual_keyboard_del));
            delLayout.setVisibility(View.VISIBLE);
        } else {
            delLayout.setVisibility(View.GONE);// 配置列表不能删除
        }

        this.currentTab = tabIndex;
        viewPager.setCurrentItem(tabIndex);

        pagerAdapter.notifyDataSetChanged();
        if (tabSwitcher != null) {
            tabSwitcher.selectTab(tabIndex);
        }
        // Codes by tab: 0 sends "14", 1 sends "6", 2 sends "7", 3 sends "13".
        if (1 == tabIndex) {
            trackEvent("6");
        } else if (tabIndex == 0) {
            trackEvent("14");
        } else if (2 == tabIndex) {
            trackEvent("7");
        } else if (3 == tabIndex) {
            trackEvent("13");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before the dialogs are closed. After this, any handler that
        // calls requester would act on the released presenter.
        requester.release();
        dismissDialogs();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the view and runs initViews. Later calls reuse the cached view,
        // so initViews runs only once for each fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_dialog_virtual_keyboard_main,
                    container, false);
            initViews(rootView);
        } else {
            // A view can have only one parent. Detaching the cached view from its old parent lets
            // the new container add it without an IllegalStateException.
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();

        // Without a context no popup can be built, so the event is left unconsumed.
        if (getContext() == null) {
            return false;
        }
        // ACTION_DOWN shows the touched view's full text in a single shared popup, created lazily.
        // ACTION_UP and ACTION_CANCEL dismiss it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (id == R.id.dl_virtual_main_author) {
                    if (popup == null) {
                        popup = new KeyboardTextPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    popup.setText(authorView.getText().toString());
                    // calculatePosition returns [x, y] for the popup, which is placed with
                    // START|TOP gravity so the values act as the popup's top-left corner.
                    position = popup.calculatePosition(authorView);
                    popup.showAtLocation(authorView, Gravity.START | Gravity.TOP, position[0], position[1]);
                } else if (id == R.id.dl_virtual_main_keyboard_name) {
                    if (popup == null) {
                        popup = new KeyboardTextPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    popup.setText(keyboardNameView.getText().toString());
                    position = popup.calculatePosition(keyboardNameView);
                    popup.showAtLocation(authorView, Gravity.START | Gravity.TOP, position[0], position[1]);
                } else if (id == R.id.dl_virtual_main_use_count) {
                    if (popup == null) {
                        popup = new KeyboardTextPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    popup.setText(useCountView.getText().toString());
                    position = popup.calculatePosition(useCountView);
                    popup.showAtLocation(useCountView, Gravity.START | Gravity.TOP, position[0], position[1]);
                } else if (id == R.id.dl_virtual_main_classify) {
                    if (popup == null) {
                        popup = new KeyboardTextPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    popup.setText(classifyView.getText().toString());
                    position = popup.calculatePosition(classifyView);
                    popup.showAtLocation(classifyView, Gravity.START | Gravity.TOP, position[0], position[1]);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (id == R.id.dl_virtual_main_author) {
                    if (popup != null) {
                        popup.getPopupWindow().dismiss();
                    }
                } else if (id == R.id.dl_virtual_main_keyboard_name) {
                    if (popup != null) {
                        popup.getPopupWindow().dismiss();
                    }
                } else if (id == R.id.dl_virtual_main_use_count) {
                    if (popup != null) {
                        popup.getPopupWindow().dismiss();
                    }
                } else if (id == R.id.dl_virtual_main_classify) {
                    if (popup != null) {
                        popup.getPopupWindow().dismiss();
                    }
                }
                break;
        }
        // Returning true claims the whole gesture for these views, so they still receive ACTION_UP
        // or ACTION_CANCEL and the popup gets dismissed.
        return true;
    }

    /**
     * Implemented by the host. In this class, operateKeyboard receives the selection, its list
     * index and code 3 when applying or 2 when editing.
     */
    public interface KeyboardOperator {
        void operateKeyboard(IVKeyboardListBean config, int index, int type);
        // 刷新显示
        void refreshList();
        // 创建新配置
        void onCreateKeyboard();
    }

    @Override
    public void showToast(String text) {
        // Toasts are shown only while the fragment has a live, non-finishing activity.
        if(getActivity() != null) {
            if (!getActivity().isFinishing()) {
                ToastManager.getInstance().show(getActivity(), text);
            }
        }
    }

    @Override
    public void updateKeyItem(int index, IVKeyboardListBean config) {
        // All three selection fields are replaced together. A null config gives type -1, which
        // matches none of the branches below.
        this.selectedIndex = index;
        this.selectedKeyboard = config;
        this.selectedType = config == null ? -1 : config.getType();

        GSLog.info("vkvkvk seleted task = " + this.selectedIndex + " , " + this.selectedType);

        // Index -1 clears the selection, so only the info panel is hidden and the rest of the
        // screen is left as it is.
        if (selectedIndex == -1) {// 取消选中项
            keyboardInfoLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // Type 1 is a category entry. Opening it marks the screen as inside a category, so Back
        // first returns to the classify list, and then lists that category through
        // searchKeyboards.
        if(selectedType == 1){
            inClassifyList = false;
            keyboardInfoLayout.setVisibility(View.INVISIBLE);
            String type = ((ClassifyData) selectedKeyboard).getCate_name();
            // 配置分类列表，需要重新拉取一次列表
            searchKeyboards(type, "");
        }else if(selectedType == 2) {
            // Type 2 entries show no info panel. On tab 0 the shared delete button is turned into
            // a feedback button.
            keyboardInfoLayout.setVisibility(View.INVISIBLE);

            if (currentTab == 0) {// 配置列表显示反馈
                delIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_feedback));
                delText.setText(getResources().getString(R.string.dl_virtual_keyboard_feedback));
                delLayout.setVisibility(View.VISIBLE);
            }
        }else if(selectedType == 3){// 显示键盘信息控件
            // Type 3 fills the info panel. The three state flags show as set only when they equal
            // 1; any other value shows the unset icon and text.
            keyboardInfoLayout.setVisibility(View.VISIBLE);
            KeyboardConfigNew bean = ((KeyboardConfigNew) selectedKeyboard);
            keyboardNameView.setText(bean.getKey_name());
            useCountView.setText(String.format(getString(R.string.dl_keyboard_use_num), bean.getUse_num() + "" ));
            authorView.setText(String.format(getString(R.string.dl_keyboard_author), bean.getRealname()));
            classifyView.setText(String.format(getString(R.string.dl_keyboard_classify), bean.getCate_name()));

            //点赞
            if (bean.getIs_like() == 1) {
                loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
                loveView.setText(getString(R.string.dl_keyboard_loved));
            }else{
                loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
                loveView.setText(getString(R.string.dl_keyboard_unlove));
            }
            //踩
            if(bean.getIs_cai() == 1){
                stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
                stepView.setText(getString(R.string.dl_keyboard_steped));
            }else{
                stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
                stepView.setText(getString(R.string.dl_keyboard_unsteped));
            }
            //收藏
            if(bean.getIs_collect() == 1){
                collectIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_collect));
                collectView.setText(getString(R.string.dl_keyboard_collected));
            }else{
                collectIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_uncollect));
                collectView.setText(getString(R.string.dl_keyboard_uncollect));
            }
        } else if (selectedType == 4) {
            keyboardInfoLayout.setVisibility(View.INVISIBLE);
            // Type 4 entries are special actions rather than keyboards. Special type 1 applies at
            // once with code 3, and special type 2 opens the classify list with inClassifyList
            // true, so a later Back returns to the tab pages.
            VKSpecialData bean = ((VKSpecialData) config);
            int type = bean.getSpecialType();
            if (1 == type) {
                if (operator != null) {
                    operator.operateKeyboard(selectedKeyboard,
                            selectedIndex, 3);
                }
                notifyOperatorRefresh();
            } else if (2 == type) {
                setClassifyState(true, true);
                // Reset to 1 so that the use and edit buttons refuse to act until a real keyboard
                // is picked from the classify list.
                selectedType = 1;
                if (classifyFragment == null) {
                    classifyFragment = ConfigListFragment.newInstance(1);
                }
                addFragment(classifyFragment, "fragment_tag_classify").commit();
            }
        }
    }

    @Override
    public void setLoadingVisible(boolean isFromRecent) {
        // A true flag moves the menu to tab 2, the "mine" page; false does nothing.
        if (isFromRecent) {
            switchTab(2);
        }
    }

    @Override
    public void hideKeyboardPanel() {
        // Shows the shared loading dialog while the activity is alive. onEditEnd dismisses it, and
        // dismissDialogs clears it.
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                loadingDialog.show();
            }
        }
    }

    /**
     * 将键盘添加到最近使用
     */
    private void addRecentKeyboard(KeyboardConfigNew config) {
        // Example: with a full list of 20 and a new key_id, the config is inserted at index 0,
        // giving 21 entries, and the oldest at index 20 is dropped. A key_id already in the list
        // is moved to the front instead, with no change in size.
        if (recentKeyboards == null || recentKeyboards.size() == 0) {
            recentKeyboards = new ArrayList<>();
            recentKeyboards.add(config);

            // 保存键盘列表到sp中
            GSCache.putRecentKeyboardList(recentKeyboards);

            return;
        } else {
            for (KeyboardConfigNew c : recentKeyboards) {
                // 已经存在,删除之前的数据并移到最前
                if (c.getKey_id() == config.getKey_id()) {
                    // Returning right after this remove avoids continuing the for-each over a
                    // modified list, which would throw ConcurrentModificationException.
                    recentKeyboards.remove(c);
                    recentKeyboards.add(0, config);
                    GSCache.putRecentKeyboardList(recentKeyboards);
                    return;
                }
            }
            recentKeyboards.add(0, config);
            if (recentKeyboards.size() > 20) {
                recentKeyboards.remove(20);
            }
            // 保存键盘列表到sp中
            GSCache.putRecentKeyboardList(recentKeyboards);
        }
    }

    /**
     * 点击使用
     */
    private void useSelectedKeyboard() {
        // Category entries (type 1), a missing selection and index -1 all stop here with the
        // select-first toast.
        if (selectedIndex == -1 || selectedType == 1 || selectedKeyboard == null) {
            showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
            return;
        }

        applyKeyboard();

        // 统计使用
        DLAnalysisAgent.getInstance().ObtarenTrack(getContext(),"virturl_keyboard_use");

        // After applying, any KeyboardConfigNew selection is also handed to
        // requester.deleteKeyboard.
        if (selectedKeyboard instanceof KeyboardConfigNew) {
            requester.deleteKeyboard((KeyboardConfigNew) selectedKeyboard);
        }
    }

    /**
     * Sets the Back target before changing the mode. setDetailMode(false) would overwrite
     * inClassifyList with true anyway.
     */
    private void setClassifyState(boolean isClassifyFragment, boolean inClassifyList) {
        VirtualKeyboardMainFragment.this.inClassifyList = inClassifyList;
        VirtualKeyboardMainFragment.this.setDetailMode(isClassifyFragment);
    }

    /**
     * 1点赞0取消赞
     * 1踩0取消踩
     *
     * @param type     点赞/踩
     * @param value    0/1
     * @param isDoubly 双向操作，要更改两个值
     */
    @Override
    public void updateKeyPosition(int type, int value, boolean isDoubly) {
        // Expects the selection to be a KeyboardConfigNew, otherwise the cast throws. Example of a
        // like with isDoubly true: zan 5 and cai 3 become zan 6 and cai 2, and is_cai is set to 0.
        KeyboardConfigNew config = (KeyboardConfigNew) selectedKeyboard;
        if (type == 1) {
            config.setIs_like(value);
            if (value == 0) {
                // Counts never go below 0. A decrement from 0 stays at 0.
                if (config.getZan_num() > 0) {
                    config.setZan_num(config.getZan_num() - 1);
                } else {
                    config.setZan_num(0);
                }
                loveView.setText(getString(R.string.dl_keyboard_unlove));
                loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
            } else if (value == 1) {
                config.setZan_num(config.getZan_num() + 1);

                loveView.setText(getString(R.string.dl_keyboard_loved));
                loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
                if (isDoubly) {// 双向操作，减少反对数量
                    if (config.getCai_num() > 0) {
                        config.setCai_num(config.getCai_num() - 1);
                    } else {
                        config.setCai_num(0);
                    }
                }
                // A like always clears the step flag, but the step count drops only when isDoubly
                // is true.
                config.setIs_cai(0);
                stepView.setText(getString(R.string.dl_keyboard_unsteped));
                stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
            }
        } else if (type == 2) {// 踩
            config.setIs_cai(value);
            if (value == 0) {
                if (config.getCai_num() > 0) {
                    config.setCai_num(config.getCai_num() - 1);
                } else {
                    config.setCai_num(0);
                }
                stepView.setText(getString(R.string.dl_keyboard_unsteped));
                stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
            } else if (value == 1) {
                config.setCai_num(config.getCai_num() + 1);

                stepView.setText(getString(R.string.dl_keyboard_steped));
                stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
                if (isDoubly) {// 双向操作，减少赞的数量
                    if (config.getZan_num() > 0) {
                        config.setZan_num(config.getZan_num() - 1);
                    } else {
                        config.setZan_num(0);
                    }
                }
                // A step always clears the like flag, mirroring the like branch above.
                config.setIs_like(0);

                loveView.setText(getString(R.string.dl_keyboard_unlove));
                loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
            }
        }
        // The changed object itself is posted, so list pages can find the item and redraw it.
        EventBus.getDefault().post(config); // 发送列表项改变的通知

        // On the recent tab, the presenter is also asked for the keyboard's details.
        if (currentTab == 3) {// 最近使用列表
            requester.requestDetail((KeyboardConfigNew) selectedKeyboard);
        }
    }

    /**
     * 显示点赞与反对信息
     */
    @Override
    public void showKeyboardConfig(KeyboardConfigNew bean) {
        // Copies only the like and step counts from the returned bean onto the selected keyboard,
        // then posts that keyboard so lists can update.
        if (bean == null) {
            return;
        }
        KeyboardConfigNew config = (KeyboardConfigNew) selectedKeyboard;
        config.setCai_num(bean.getCai_num());
        config.setZan_num(bean.getZan_num());
        EventBus.getDefault().post(config); // 发送列表项改变的通知
    }

    /**
     * 1点赞0取消赞
     * 1踩0取消踩
     *
     * @param bean 状态
     */
    @Override
    public void updateLikeStatus(LikeOrStepStatus bean) {
        // Copies the like and step flags onto the selected keyboard and redraws both buttons. Only
        // the value 1 shows as set.
        if (bean == null) {
            return;
        }
        KeyboardConfigNew config = (KeyboardConfigNew) selectedKeyboard;
        config.setIs_like(bean.getZan_status());// 1赞0非赞
        config.setIs_cai(bean.getCai_status());

        if (bean.getZan_status() == 1) {
            loveView.setText(getString(R.string.dl_keyboard_loved));
            loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
        } else {
            loveView.setText(getString(R.string.dl_keyboard_unlove));
            loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
        }
        if (bean.getCai_status() == 1) {
            stepView.setText(getString(R.string.dl_keyboard_steped));
            stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
        } else {
            stepView.setText(getString(R.string.dl_keyboard_unsteped));
            stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
        }
        EventBus.getDefault().post(config); // 发送列表项改变的通知

        if (currentTab == 3) {// 最近使用列表
            requester.requestDetail((KeyboardConfigNew) selectedKeyboard);
        }
    }

    /**
     * 是否删除提示
     *
     * @param prompt 删除提示内容
     */
    @Override
    public void updateFavoriteState(String prompt, final boolean isReport) {
        // A new dialog is built on every call and replaces dialogPrompt. On tab 3, confirming
        // removes the recent entry. On tab 2, a shared keyboard (is_share 1) first reopens this
        // dialog with isReport true, and only that second confirm calls uploadKeyboard with "del";
        // an unshared keyboard is sent on the first confirm.
        if (selectedKeyboard == null) {
            return;
        }

        dialogPrompt = new ConfirmPromptDialog(getContext(), new ConfirmPromptDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (currentTab == 3) {// 最近使用删除
                    removeRecentKeyboard();
                    requester.trackDeletePosition("2");
                } else if (currentTab == 2) {// 我的配置删除
                    // Deleting on the "mine" tab needs a KeyboardConfigNew, because uploadKeyboard
                    // takes one.
                    if (!(selectedKeyboard instanceof KeyboardConfigNew)) {
                        return;
                    }

                    if (isReport) {// 已再次确认
                        requester.uploadKeyboard((KeyboardConfigNew) selectedKeyboard, "del");
                    } else {// 已分享的配置需要再次确认
                        if (((KeyboardConfigNew) selectedKeyboard).getIs_share() == 1) {
                            updateFavoriteState(getString(R.string.dl_gkeyboard_del_again_tip), true);
                        } else {
                            requester.uploadKeyboard((KeyboardConfigNew) selectedKeyboard, "del");
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialogPrompt.setConfirmText(getString(R.string.dl_yes));
        dialogPrompt.setCancelText(getString(R.string.dl_no));
        dialogPrompt.showContent(prompt);
    }

    /**
     * 仅删除后执行
     */
    @Override
    public void dismissProgress() {
        // Also drops the keyboard from the recent list, then posts an IndexedItem carrying
        // selectedIndex so the list on screen can remove the row. The delete is tracked with "1"
        // only on tab 2.
        removeRecentKeyboard();
        IndexedItem<IVKeyboardListBean> item;
        item = new IndexedItem<>(selectedIndex, selectedKeyboard, 1);
        EventBus.getDefault().post(item); // 发送列表项改变的通知
        // 统计删除
        if (currentTab == 2) {
            requester.trackDeletePosition("1");
        }

    }

    @Override
    public void onEditStart() {
        // 切换收藏状态
        KeyboardConfigNew b = (KeyboardConfigNew) selectedKeyboard;
        // Toggles the collect flag between 0 and 1. Any other value is left unchanged, but the
        // keyboard is still posted.
        if (b.getIs_collect() == 0) {
            b.setIs_collect(1);
            collectView.setText(getString(R.string.dl_keyboard_collected));
            collectIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_collect));
        } else if (b.getIs_collect() == 1) {
            b.setIs_collect(0);
            collectView.setText(getString(R.string.dl_keyboard_uncollect));
            collectIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_uncollect));
        }
        EventBus.getDefault().post(b); // 发送列表项改变的通知

        if (currentTab == 3) {// 最近使用列表
            requester.requestDetail((KeyboardConfigNew) selectedKeyboard);
        }
    }

    @Override
    public void onEditEnd() {
        // Closes the loading dialog opened by hideKeyboardPanel, if it is still showing, and keeps
        // the instance for reuse.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
