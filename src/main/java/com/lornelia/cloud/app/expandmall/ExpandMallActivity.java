/*
 * Runs a two-tab item mall screen. One tab is a filter list and the other is a "my" list, each a
 * fragment that a FragmentSwitcher places in fl_container, with a search box, a sort-order toggle
 * and two popups around them. The search text, filter type id, sort type and sort order are kept
 * in this activity's fields. They are pushed into both fragments through applyFilter on a search,
 * a reset, a sort change or a RefreshEvent from RxBus. Sort position, order and type are saved in
 * app preferences and restored in initViews. initViews must create the fragments before any text
 * change or click, because the watcher and the click handlers call them directly.
 */
package com.lornelia.cloud.app.expandmall;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.expandmall.fragment.FilterExpandFragment;
import com.lornelia.cloud.app.expandmall.fragment.MyExpandFragment;
import com.lornelia.cloud.app.expandmall.presenter.ExpandTypePresenter;
import com.lornelia.cloud.bean.ExpandMallTypeBean;
import com.lornelia.cloud.components.FragmentSwitcher;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.popupwindow.ExpandMallFilterPopup;
import com.lornelia.cloud.wiget.popupwindow.GuidePopup;
import com.lornelia.dlbaselib.util.DensityUtils;

import app.contract.ExpandMallTypeContract;
import event.RefreshEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Implements View2 so the presenter can hand back the mall types through onMallTypesLoaded, which
 * the filter popup needs before it can be built.
 */
public class ExpandMallActivity extends BaseAcitivity<ExpandTypePresenter> implements ExpandMallTypeContract.View2{
    @BindView(R.id.title_bar)
    DLTitleBar titleBar;
    @BindView(R.id.et_expand)
    EditText etExpand;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.v_sort)
    View vSort;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_my_expand)
    TextView tvMyExpand;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.fl_sort)
    FrameLayout flSort;
    @BindView(R.id.v_line)
    View vLine;
    /**
     * Stays null until onMallTypesLoaded runs, so a filter tap before then opens no popup.
     */
    private ExpandMallTypeBean typeBean;

    /**
     * Index of the chosen sort popup item, saved under EXPAND_SORT_POSITION; updateSortLabel also
     * branches on it.
     */
    private int sortPosition;
    private ExpandMallFilterPopup sortPopup;
    private ExpandMallFilterPopup filterPopup;
    private int filterPosition;
    /**
     * Last chosen sort type id as a string; starting at "-1" makes the first pick count as a
     * change unless that item's id is -1.
     */
    private String sortTypeId ="-1";
    private String sortOrder ="desc";           //升序"asc" 降序"desc";
    /**
     * Plays the same change-detection role for the filter popup in onFilterItemSelected as
     * sortTypeId does for sorting.
     */
    private String filterTypeId ="-1";          //筛选条件
    private String keyword;
    private final String defaultSortType="1";
    /**
     * Sort code given to myFragment, derived from the popup position (0 gives "2", 1 gives "1",
     * anything else "3") and saved under EXPAND_SORT_TYPE.
     */
    private String sortType = "2";
    private FilterExpandFragment filterFragment;
    private MyExpandFragment myFragment;
    private FragmentSwitcher fragmentSwitcher;
    /**
     * Assigned in initEvent and disposed in onDestroy.
     */
    private Disposable busSubscription;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand_mall;
    }

    @Override
    protected void initEvent() {
        // 监听输入
        etExpand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit copies the text into both fragments as the game name without
                // reloading; the search button is greyed out and unclickable while the text is
                // empty.
                boolean isEmpty = StringUtils.isEmpty(s.toString());
                filterFragment.setGameName(s.toString());
                myFragment.setGameName(s.toString());
                tvSearch.setTextColor(ContextCompat.getColor(mContext,isEmpty ? R.color.cl_c4c4c4:R.color.cl_33));
                tvSearch.setClickable(!isEmpty);
            }
        });
        // Re-applies the current text and sort order to both fragments; the filter fragment gets a
        // fixed "1" as its third argument, while myFragment gets sortType.
        busSubscription = RxBus.getInstance().subscribe(RefreshEvent.class, new Consumer<RefreshEvent>() {
            @Override
            public void accept(RefreshEvent event) throws Exception {
                filterFragment.applyFilter(filterTypeId,etExpand.getText().toString(),"1",sortOrder);
                myFragment.applyFilter(etExpand.getText().toString(),sortType,sortOrder);
            }
        });
    }
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        // Types arrive later through onMallTypesLoaded; the preference reads fall back to 0,
        // "desc" and "2" when nothing is saved yet.
        mPresenter.loadMallTypes();
        sortPosition = SpUtils.readAppPreference("EXPAND_SORT_POSITION", 0);
        sortOrder = SpUtils.readAppPreference("EXPAND_SORT_RULE","desc");
        sortType = SpUtils.readAppPreference("EXPAND_SORT_TYPE", "2");
        // Only "desc" shows the descending icon; any other saved value shows the ascending one.
        if (sortOrder.equals("desc")){
            vSort.setBackground(ContextCompat.getDrawable(mContext,R.mipmap.ic_sort));
        }else{
            vSort.setBackground(ContextCompat.getDrawable(mContext,R.mipmap.ic_sort_positive));
        }
        // The position is saved on every pick, but both tabs reload and the label changes only
        // when the type id differs from the last one. Picking position 1 with a new id, for
        // example, sets sortType to "1" and persists it.
        ExpandMallFilterPopup.OnFilterItemSelectedListener listener = (type, position) -> {
            sortPosition = position;
            SpUtils.putAppPreference("EXPAND_SORT_POSITION", sortPosition);
            if (!String.valueOf(type.getType_id()).equals(sortTypeId)) {
                sortTypeId = String.valueOf(type.getType_id());
                if (position == 0){
                    sortType = "2";
                }else if(position == 1){
                    sortType = "1";
                }else{
                    sortType = "3";
                }
                SpUtils.putAppPreference("EXPAND_SORT_TYPE", sortType);
                filterFragment.applyFilter(filterTypeId,etExpand.getText().toString(),"1",sortOrder);
                myFragment.applyFilter(etExpand.getText().toString(),sortType,sortOrder);
                tvSort.setText(type.getType_name());
            }
        };

        // The sort popup is built once here with mode 1; the filter popup, mode 0, waits for the
        // types.
        sortPopup = new ExpandMallFilterPopup(mContext, 1, listener);
        initFragments(savedInstanceState);
    }

    @Override
    public void onMallTypesLoaded(ExpandMallTypeBean typeBean) {
        this.typeBean = typeBean;
        // The result can arrive after the screen has started closing, so the guide is shown only
        // while the activity is still alive.
        if (!mContext.isFinishing() && !mContext.isDestroyed()){
            GuidePopup.showSortGuide(mContext, flSort);
        }
    }

    private void initFragments(Bundle savedInstanceState) {
        filterFragment = new FilterExpandFragment();
        myFragment = new MyExpandFragment();

        // The provider returns filterFragment for position 0, myFragment for 1 and null for any
        // other position; the saved state is passed in so the switcher can restore its fragments.
        fragmentSwitcher = new FragmentSwitcher(savedInstanceState, getSupportFragmentManager(), R.id.fl_container,
                new FragmentSwitcher.FragmentProvider() {
                    @Override
                    public Fragment getFragment(int position) {
                        Fragment fragment = null;
                        switch (position) {
                            case 0:
                                fragment = filterFragment;
                                break;
                            case 1:
                                fragment = myFragment;
                                break;
                        }
                        return fragment;
                    }
                }, 2, 0);
    }
    private void hideKeyboard() {
        // Using the decor view's token hides the keyboard whichever view holds focus; it does
        // nothing if the service or window is missing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindow() != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    private void setUnselectedStyle(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(mContext,R.color.cl_66));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
    private void setSelectedStyle(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(mContext,R.color.cl_3781FF));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
    /**
     * 根据当前选中的 TextView 更新按钮样式和箭头方向
     */
    private void updateTabSelection(TextView selectedTextView) {
        // 加载两个箭头图标
        Drawable drawableBlack = ContextCompat.getDrawable(mContext, R.mipmap.ic_down_blue);
        Drawable drawableGray = ContextCompat.getDrawable(mContext, R.mipmap.ic_down_gray);
        // 设置大小
        int size = DensityUtils.dp2px(mContext, 11.0F);
        drawableBlack.setBounds(0, 0, size, size);
        drawableGray.setBounds(0, 0, size, size);

        // Views are compared by reference, so any view other than tvFilter or tvSort takes the
        // last branch. Only the tvSort branch sets tvSort's arrow and style; the other branches
        // leave it as it was.
        if (selectedTextView.equals(tvFilter)) {
            tvFilter.setCompoundDrawables(null, null, drawableBlack, null);
            setSelectedStyle(tvFilter);
            setUnselectedStyle(tvMyExpand);
        } else if (selectedTextView.equals(tvSort)) {
            tvFilter.setCompoundDrawables(null, null, drawableGray, null);
            tvSort.setCompoundDrawables(null, null, drawableBlack, null);
            setSelectedStyle(tvSort);
            setUnselectedStyle(tvFilter);
            setUnselectedStyle(tvMyExpand);
        } else {
            tvFilter.setCompoundDrawables(null, null, drawableGray, null);
            setSelectedStyle(tvMyExpand);
            setUnselectedStyle(tvFilter);
        }
    }
    private void updateSortLabel(int position){
        // The branch comes from the field sortPosition, and the argument only chooses between the
        // fixed first label and that branch's second label. With sortPosition 1 and position 1,
        // for example, the second label of case 1 is shown; a sortPosition outside 0–2 leaves the
        // text unchanged.
        switch (sortPosition){
            case 0:
                tvSort.setText(position == 0 ? "热度" : "时间");
                break;
            case 1:
                tvSort.setText(position == 0 ? "热度" : "名称");
                break;
            case 2:
                tvSort.setText(position == 0 ? "热度" :"类型");
                break;
        }
    }
    /**
     * 筛选项选中回调
     */
    private void onFilterItemSelected(ExpandMallTypeBean.ListBean type, int position) {
        // The position is kept so the popup highlights it next time, and the filter tab is always
        // brought forward. Only filterFragment reloads, and only when the id changed; position 0
        // shows a fixed label instead of the type name.
        filterPosition = position;
        fragmentSwitcher.showFragment(0);
        if (!String.valueOf(type.getType_id()).equals(filterTypeId)){
            filterTypeId = String.valueOf(type.getType_id());
            tvFilter.setText(position == 0 ? "物品":type.getType_name());
            filterFragment.applyFilter(filterTypeId,etExpand.getText().toString(),"1",sortOrder);
        }
    }
    /**
     * 统一触发重新加载
     */
    private void reloadResults() {
        // Both fragments read the live text of etExpand, so this also works after a reset has
        // cleared it.
        filterFragment.applyFilter(filterTypeId,etExpand.getText().toString(),"1",sortOrder);
        myFragment.applyFilter(etExpand.getText().toString(),sortType,sortOrder);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus from delivering RefreshEvents to an activity that is being destroyed.
        if (!busSubscription.isDisposed()){
            busSubscription.dispose();
        }
    }

    @OnClick({R.id.fl_sort, R.id.tv_filter, R.id.tv_my_expand, R.id.tv_search,R.id.tv_sort,R.id.tv_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_sort:
                // Flips between "asc" and "desc", updates the icon, saves the new order and
                // reloads both tabs.
                if (sortOrder.equals("asc")){
                    sortOrder = "desc";
                    vSort.setBackground(ContextCompat.getDrawable(mContext,R.mipmap.ic_sort));
                }else{
                    sortOrder = "asc";
                    vSort.setBackground(ContextCompat.getDrawable(mContext,R.mipmap.ic_sort_positive));
                }
                SpUtils.putAppPreference("EXPAND_SORT_RULE", sortOrder);
                reloadResults();
                break;
            case R.id.tv_filter:
                // The popup is built once, on the first tap after the types have loaded; later
                // taps reuse it.
                if (filterPopup == null && typeBean != null){
                    filterPopup = new ExpandMallFilterPopup(mContext, 0,
                            this::onFilterItemSelected,
                            typeBean);
                }
                // The popup opens only when the filter tab is already showing and the types have
                // loaded. A tap from the other tab just switches tabs.
                if (filterPopup != null && fragmentSwitcher.getCurrentFragment() instanceof FilterExpandFragment){
                    filterPopup.showAtPosition(tvFilter, filterPosition);
                }
                updateTabSelection(tvFilter);
                // Argument 0 selects the first label of the current sortPosition branch.
                updateSortLabel(0);
                fragmentSwitcher.showFragment(0);
                break;
            case R.id.tv_my_expand:
                updateTabSelection(tvMyExpand);
                fragmentSwitcher.showFragment(1);
                updateSortLabel(1);
                break;
            case R.id.tv_sort :
                // The sort popup opens only while the "my" tab is showing, so the mode passed is
                // 1; on the filter tab the tap does nothing.
                if (fragmentSwitcher.getCurrentFragment() instanceof MyExpandFragment){
                    sortPopup.showByType(tvSort, sortPosition, fragmentSwitcher.getCurrentFragment() instanceof MyExpandFragment ? 1 :0);
                }
                break;
            case R.id.tv_reset :
                // Clearing the text fires the watcher, which blanks both fragments' game name and
                // disables search; the reload then runs with empty text, and the reset controls
                // are hidden.
                etExpand.setText("");
                reloadResults();
                tvReset.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
                break;
            case R.id.tv_search :
                // This local variable shadows the keyword field, which stays unchanged. Empty text
                // returns before any reload; otherwise the search runs, the keyboard closes and
                // the reset button and divider appear.
                String  keyword = etExpand.getText().toString();
                if ("".equals(keyword)){
                    return;
                }
                reloadResults();
                hideKeyboard();
                tvReset.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
