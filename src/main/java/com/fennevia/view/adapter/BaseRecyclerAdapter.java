/*
 * Adapts a list of items to a RecyclerView that lays rows out as header views, then an optional
 * empty view, then data items, then footer views. For example, with 2 headers, an empty view, 5
 * items and 1 footer there are 9 rows: positions 0-1 are headers, 2 is the empty view, 3-7 are
 * items 0-4 and 8 is the footer. Private helpers convert between adapter and data positions. A
 * data observer and a layout listener call updateEmptyView, which stretches the empty view over
 * the free height and collapses headers and footers by their tags. The nested holder caches child
 * views and tracks per-child click listeners and animations.
 */
package com.fennevia.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.basemvp.R;

import app.date.DimensionIds;
import app.device.NumberUtils;
import app.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <b>在RecyclerView.Adapter的基础上进行增强：</b> <li>实现了多种类型item的默认支持。
 * 子项类型为0,1,2,...，标题项类型为 -1000-i(i为标题索引)，尾项类型为-10000-i(i为尾项索引)，空布局类型为-100
 * <li>支持标题header和尾项footer，多个标题/尾项按添加顺序由上到下/由左到右排列。没有内容时可以设置空界面。
 * <p>@param <T> item类型
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder2> {

  /**
   * Set through setOnItemClickListener; onBindViewHolder only attaches the holder as click handler
   * when this is non-null at bind time.
   */
  private OnItemClickListener2 itemClickListener;

  private static final String TAG = "Z#RecyclerAdapter";

  /**
   * 点击整个子项时回调
   */
  public interface OnItemClickListener2 {
    /**
     * The last argument is filled with the data position from BaseViewHolder2.onClick, with
     * headers and the empty view already subtracted.
     */
    void onItemClick(RecyclerView recyclerView, View view, int adapterPosition);
  }

  /**
   * Override for several item layouts; the returned value indexes layoutIds in onCreateViewHolder,
   * so it must lie between 0 and layoutIds.length - 1.
   */
  public int getItemType(int dataPosition) {
    return 0;
  }

  public final int getDataCount() {
    return data.size();
  }

  private LayoutInflater inflater;

  private RecyclerView recyclerView;
  private Context context;
  private int[] layoutIds;
  /**
   * Backing list for the data rows, created once in the constructor and never replaced.
   */
  private ArrayList<T> data;

  /**
   * Header and footer views are added without any adapter notification; each list index also
   * encodes the view type in getItemViewType.
   */
  private ArrayList<View> headerViews;
  private ArrayList<View> footerViews;

  /**
   * Shallow copy, so adding or removing entries does not touch the adapter's list.
   */
  public ArrayList<T> getDataCopy(){
    return new ArrayList<T>(data);
  }

  public BaseRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
    this(recyclerView, new int[]{ layoutId });
  }

  public int getDimensionPixelSize(int id) {
    return this.context.getResources().getDimensionPixelSize(id);
  }

  public String getStringById(int id) {
    return context.getResources().getString(id);
  }

  /**
   * Looks up a dimension resource id at the given index of DimensionIds.ids and converts it to
   * pixels.
   */
  public int getDimensionFromArray(int index) {
    return getDimensionPixelSize(DimensionIds.ids[index]);
  }

  /**
   * Spaces rows apart and can paint the gaps: for grids it also pads the RecyclerView and may add
   * an invisible footer; for linear layouts only data rows get a trailing gap.
   */
  public class DividerDecoration extends RecyclerView.ItemDecoration {
    int dividerSize;
    Paint dividerPaint;
    /**
     * Zero-sized view, created lazily and reused, that serves as a footer in grid layouts when the
     * adapter has none of its own.
     */
    View placeholderView;

    public DividerDecoration(int dividerSize) {
      this.dividerSize = dividerSize;
    }

    public DividerDecoration(int dividerSize, int dividerColor) {
      this.dividerSize = dividerSize;
      dividerPaint = new Paint();
      dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
      RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      RecyclerView.Adapter adapter = parent.getAdapter();
      // Layout position rather than adapter position, since offsets belong to the current layout
      // pass.
      int position = lp.getViewLayoutPosition();
      boolean vertical = false;
      if (layoutManager instanceof GridLayoutManager
          || layoutManager instanceof StaggeredGridLayoutManager) {
        boolean isGridLayoutManager = layoutManager instanceof GridLayoutManager;
        if (isGridLayoutManager) {
          vertical =
              ((GridLayoutManager) layoutManager).getOrientation() == GridLayoutManager.VERTICAL;
        } else {
          vertical = ((StaggeredGridLayoutManager) layoutManager).getOrientation()
              == StaggeredGridLayoutManager.VERTICAL;
        }
        //尾项没有的时候，设置一个尾项做占位符
        if (footerViews.size() == 0) {
          if (placeholderView == null) {
            placeholderView = new View(getContext());
            placeholderView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
          }
          // Adding it gives grids a first footer, so the getFooterPosition(position) == 0 case
          // below can give the row after the last data row a top gap.
          addFooterView(placeholderView);
        } else if (footerViews.size() > 1 && footerViews.contains(placeholderView)) {
          // The removal notifies the adapter, which RecyclerView refuses during a layout, so it
          // runs once the layout is done.
          parent.post(new Runnable() {
            @Override
            public void run() {
              // Several offset passes can post this runnable before it runs, so the check prevents
              // a second removal from acting on an index of -1.
              if (footerViews.contains(placeholderView)) removeFooterView(placeholderView);
            }
          });
        }

        if (vertical) {
          // Each cell gets a left and top gap, and the right padding closes the last column,
          // giving equal gutters: with dividerSize 8 and 3 columns there are four 8px vertical
          // gaps.
          parent.setPadding(0, 0, dividerSize, 0);
          outRect.set(dividerSize, dividerSize, 0, 0);
          //不是数据项：只保留左边，第一个尾项保留上边
          if (!isDataPosition(position)) {
            outRect.set(dividerSize, 0, 0, 0);
            // The first footer keeps a top gap so the last data row is also separated from what
            // follows it.
            if (getFooterPosition(position) == 0) {
              outRect.set(dividerSize, dividerSize, 0, 0);
            }
          }
        } else {
          // Horizontal grids mirror the vertical case, using bottom padding to close the last row;
          // no header or footer exceptions are made here.
          parent.setPadding(0, 0, 0, dividerSize);
          outRect.set(dividerSize, dividerSize, 0, 0);
        }
      } else if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // Compares with the total row count, so only the very last adapter row loses its gap; a
        // data row followed by footers still gets one.
        boolean isBottom = position == adapter.getItemCount() - 1;
        int minus = isBottom ? 0 : dividerSize;
        if (!isDataPosition(position)) {
          outRect.set(0, 0, 0, 0);
        } else if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
          outRect.set(0, 0, 0, minus);
        } else {
          outRect.set(0, 0, minus, 0);
        }
      }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
      super.onDraw(canvas, parent, state);
      // Only the constructor that takes a color creates the paint; size-only dividers draw
      // nothing.
      if (dividerPaint == null) return;
      // 实现要点：找到标题项和尾项，中间部分进行全部绘制
      View header = null, firstFooter = null;
      // The loop keeps the last header child it sees and stops at the first footer child, so the
      // painted band spans from below the headers to above the footers.
      for (int i = 0; i < parent.getChildCount(); i++) {
        View child = parent.getChildAt(i);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int position = lp.getViewLayoutPosition();
        if (isHeaderPosition(position)) {
          header = child;
        }
        if (isFooterPosition(position)) {
          firstFooter = child;
          break;
        }
      }
      // Item decorations draw before the children, so the rows cover this rectangle and only the
      // gaps between them show its color.
      canvas.drawRect(0, header == null ? 0 : header.getBottom(), parent.getWidth(),
          firstFooter == null ? parent.getHeight() : firstFooter.getTop(), dividerPaint);
    }
  }

  private int getEmptyViewCount() {
    return emptyView == null ? 0 : 1;
  }

  /**
   * Subtracts headers and the empty view; the empty view is counted whenever one is set, even
   * while data is present.
   */
  private int getDataPosition(int position) {
    return position - (getHeaderViewsCount() + getEmptyViewCount());
  }

  private int toDataAdapterPosition(int dataPosition) {
    return dataPosition + (getHeaderViewsCount() + getEmptyViewCount());
  }

  /**
   * Footer index 0 maps to the first position after the data, e.g. 2 headers + empty view + 5
   * items gives position 8.
   */
  private int toFooterAdapterPosition(int footPosition) {
    return footPosition + (getHeaderViewsCount() + getEmptyViewCount() + getDataCount());
  }

  private int getFooterPosition(int position) {
    return position - (getHeaderViewsCount() + getEmptyViewCount() + getDataCount());
  }

  /**
   * The empty view always sits right after the headers, so it is at position headerViews.size()
   * when set.
   */
  private boolean isEmptyPosition(int position) {
    position = position - headerViews.size();
    return emptyView != null && position == 0;
  }

  private boolean isHeaderPosition(int position) {
    return position >= 0 && position < headerViews.size();
  }

  private boolean isFooterPosition(int position) {
    position = getFooterPosition(position);
    return position >= 0 && position < footerViews.size();
  }

  private boolean isDataPosition(int position) {
    position = getDataPosition(position);
    return position >= 0 && position < getDataCount();
  }

  /**
   * Replaces any decoration this adapter added earlier so dividers never stack.
   */
  public void setDividerWithColor(int dividerSize, int dividerColor) {
    if (itemDecoration != null) {
      recyclerView.removeItemDecoration(itemDecoration);
    }
    itemDecoration = new DividerDecoration(dividerSize, dividerColor);
    recyclerView.addItemDecoration(itemDecoration);
  }

  public void setDividerSize(int dividerSize) {
    if (itemDecoration != null) {
      recyclerView.removeItemDecoration(itemDecoration);
    }
    itemDecoration = new DividerDecoration(dividerSize);
    recyclerView.addItemDecoration(itemDecoration);
  }

  private DividerDecoration itemDecoration;

  public BaseRecyclerAdapter(RecyclerView recyclerView, int[] layoutIds) {
    this.recyclerView = recyclerView;
    this.context = recyclerView.getContext();
    this.inflater = LayoutInflater.from(context);
    this.layoutIds = layoutIds;

    //分配子项内存空间
    data = new ArrayList<T>();
    //children views store
    headerViews = new ArrayList<>();
    footerViews = new ArrayList<>();

    // Each count change (set, insert, remove) re-runs updateEmptyView through this observer.
    registerAdapterDataObserver(new DataChangeObserver());
    // Recomputes the empty view height when the RecyclerView height changes, since the empty view
    // fills the remaining height.
    recyclerView.addOnLayoutChangeListener(new LayoutChangeListener());
  }

  public LinearLayoutManager useLinearLayout(boolean vertical) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(
        getContext(), vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL,
        false);

    recyclerView.setLayoutManager(layoutManager);
    layoutManager.setSmoothScrollbarEnabled(true);
    layoutManager.setAutoMeasureEnabled(true);
    // Fixed size lets RecyclerView skip relayout of itself when only item contents change.
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setAdapter(this);
    return layoutManager;
  }

  public StaggeredGridLayoutManager useStaggeredGrid(boolean vertical, int spanCount) {
    StaggeredGridLayoutManager layoutManager =
        new StaggeredGridLayoutManager(spanCount, vertical ? StaggeredGridLayoutManager.VERTICAL
            : StaggeredGridLayoutManager.HORIZONTAL);
    // No span lookup is set here, so headers and footers are not given the full width in a
    // staggered grid.
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(this);
    return layoutManager;
  }

  public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    int spanCount;

    public HeaderSpanSizeLookup(int spanCount) {
      this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
      // Headers, footers and the empty view span all columns, data items one: with spanCount 3, a
      // header fills a row and items sit three per row.
      boolean normalHeaderOrFooter =
          isHeaderPosition(position) || isFooterPosition(position) || isEmptyPosition(position);
      return normalHeaderOrFooter ? spanCount : 1;
    }
  }

  public GridLayoutManager useGridLayout(boolean vertical, int spanCount) {
    GridLayoutManager.SpanSizeLookup spanSizeLookup =
        new HeaderSpanSizeLookup(spanCount);

    //布局管理—纵横两个方向，一列或者多列
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount,
        vertical ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL, false);

    layoutManager.setSmoothScrollbarEnabled(true);
    layoutManager.setAutoMeasureEnabled(true);
    layoutManager.setSpanSizeLookup(spanSizeLookup);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(this);
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
    return layoutManager;
  }

  public Context getContext() {
    return context;
  }

  public int getColor(int resId) {
    return ContextCompat.getColor(context, resId);
  }

  public int dpToPx(int dp) {
    // Adds 0.5 to round to nearest: 10dp at density 2.75 is 27.5 + 0.5, truncated to 28px.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public Drawable getDrawable(int resId) {
    Drawable drawable = ContextCompat.getDrawable(context, resId);
    // Bounds are set to the intrinsic size so the drawable can be drawn without further sizing,
    // e.g. with TextView.setCompoundDrawables.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    return drawable;
  }

  public Drawable toDrawable(Bitmap bitmap) {
    Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    return drawable;
  }

  public View inflate(int layoutId, ViewGroup parent) {
    return inflater.inflate(layoutId, parent, false);
  }

  public void setData(List<T> datas) {
    data.clear();
    // A null list simply empties the adapter.
    if (datas != null) data.addAll(datas);
    notifyDataSetChanged();
  }

  public void addAll(List<T> datas) {
    if (datas != null) {
      data.addAll(datas);
      notifyDataSetChanged();
    }
  }

  public void addItemAt(T item, int position) {
    data.add(position, item);
    // The data index is shifted by headers and the empty view before notifying, since RecyclerView
    // expects adapter positions.
    notifyItemInserted(toDataAdapterPosition(position));
  }

  public void addAllAt(int position, List<T> datas) {
    if (datas != null) {
      data.addAll(position, datas);
      notifyDataSetChanged();
    }
  }

  public void addData(T object) {
    data.add(object);
    // The new item is last in data, so its adapter position is computed from size - 1 after the
    // add.
    notifyItemInserted(toDataAdapterPosition(data.size() - 1));
  }

  public void notifyDataItemChanged(T object) {
    int position = data.indexOf(object);
    if (position != -1) notifyItemChanged(toDataAdapterPosition(position));
  }

  public void refreshItem(int dataPosition) {
    notifyItemChanged(toDataAdapterPosition(dataPosition));
  }

  public void removeItem(T object) {
    int position = data.indexOf(object);
    if (position != -1) removeDataAt(position);
  }

  public T getItem(int dataPosition) {
    return data.get(dataPosition);
  }

  public void removeDataAt(int dataPosition) {
    data.remove(dataPosition);
    notifyItemRemoved(toDataAdapterPosition(dataPosition));
  }

  public void removeRange(int start, int number) {
    for (int i = 0; i < number; i++) {
      // Removing at the same index repeatedly works because later entries shift down: start 2,
      // number 3 removes the original items 2, 3 and 4.
      data.remove(start);
    }
    notifyItemRangeRemoved(toDataAdapterPosition(start), number);
  }

  /**
   * 添加标题项，未设置LayoutParams时使用MATCH_PARENT宽、WRAP_CONTENT高。
   */
  public void addHeaderView(View view) {
    headerViews.add(view);
    // Existing layout params are kept, and RecyclerView needs its own LayoutParams type for the
    // row.
    if (view.getLayoutParams() == null) {
      view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
          RecyclerView.LayoutParams.WRAP_CONTENT));
    }
  }

  public void addFooterView(View view) {
    footerViews.add(view);
    if (view.getLayoutParams() == null) {
      view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
          RecyclerView.LayoutParams.WRAP_CONTENT));
    }
  }

  public void addHeaderView(View view, int width, int height) {
    headerViews.add(view);
    if (view.getLayoutParams() == null) {
      view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
    }
  }

  public void addFooterView(View view, int width, int height) {
    footerViews.add(view);
    if (view.getLayoutParams() == null) {
      view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
    }
  }

  public void removeHeaderView(View view) {
    // Headers come first, so a header's list index equals its adapter position; it must be read
    // before the removal.
    int dataPosition = headerViews.indexOf(view);
    headerViews.remove(view);
    notifyItemRemoved(dataPosition);
  }

  public void removeFooterView(View view) {
    // The index is looked up before the view is removed, otherwise indexOf would return -1.
    int dataPosition = toFooterAdapterPosition(footerViews.indexOf(view));
    footerViews.remove(view);
    notifyItemRemoved(dataPosition);
  }

  private View emptyView;

  /**
   * The argument must be non-null; setting it adds one row after the headers without a
   * notification.
   */
  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
    if (emptyView.getLayoutParams() == null) {
      emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
          RecyclerView.LayoutParams.WRAP_CONTENT));
    }

  }

  public int getHeaderViewsCount() {
    return headerViews.size();
  }

  public int getFooterViewsCount() {
    return footerViews.size();
  }

  /**
   * Returns the live list; changes made through it are not notified to the RecyclerView.
   */
  public ArrayList<T> getData() {
    return data;
  }

  /**
   * Called only for data rows, with the data position already corrected for headers and the empty
   * view.
   */
  public abstract void bindItem(BaseViewHolder2 holder, T item, int dataPosition);

  public int indexOf(T item) {
    return data.indexOf(item);
  }

  /**
   * Item changes and moves keep the row count, so only full, insert and remove notifications
   * refresh the empty view.
   */
  private class DataChangeObserver extends RecyclerView.AdapterDataObserver {

    @Override
    public void onChanged() {
      updateEmptyView();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {

    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      updateEmptyView();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {

    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      updateEmptyView();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {

    }
  }

  private class LayoutChangeListener implements View.OnLayoutChangeListener {

    /**
     * Starts at -1 so the first layout always counts as a height change.
     */
    int lastHeight = -1;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
        int oldTop, int oldRight, int oldBottom) {
      int height = recyclerView.getHeight();
      if (lastHeight != height) {
        lastHeight = height;
        // Forces updateEmptyView to recompute even if the empty view is already shown, since the
        // available height changed.
        emptyLayoutPending = true;
        updateEmptyView();
      }
    }
  }

  private boolean emptyShown = false;
  private boolean emptyLayoutPending = false;

  /**
   * 无数据时让空布局占满剩余高度，并按tag隐藏标题/尾项；有数据时恢复标题/尾项原高度并隐藏空布局。
   */
  private void updateEmptyView() {
    // The else branch also runs when there is no empty view, in which case emptyShown stays false
    // and nothing changes.
    if (emptyView != null && data.size() == 0) {
      // Skips repeated work while the empty view is already sized for the current height.
      if (emptyShown && !emptyLayoutPending) {
        return;
      }

      // The empty view should fill this height minus any headers and footers that stay visible.
      int height = recyclerView.getHeight();
      //需要保持显示的标题/尾项所占高度
      int toRemove = 0;

      ArrayList<View> views = new ArrayList<>();
      views.addAll(headerViews);
      views.addAll(footerViews);
      for (View view : views) {
        Object tag = view.getTag();
        boolean needRemember = true;
        if (tag != null) {
          // Views tagged empty_show stay at full height and their height is taken from the space
          // given to the empty view: a 1000px list with a 200px empty_show header leaves 800px.
          if (tag.toString().contains("empty_show")) {
            needRemember = false;
            toRemove += view.getHeight();
          } else if (tag.toString().contains("empty_not")) {
            needRemember = false;
          } else if (tag.toString().contains("empty_")) {
            // 已记录过原高度的视图
          } else {
            // Any other tag is rejected, because the tag itself is reused below to store the
            // original height.
            throw new IllegalStateException(
                "Header and footer tag must be start with 'empty_not' or 'empty_show'");
          }
        }
        // Only the first pass after data becomes empty collapses views, so a later pass does not
        // overwrite the saved height with 0.
        if (needRemember && !emptyShown) {
          //记录原高度，再把高度设为0使其不可见
          view.setTag("empty_" + view.getLayoutParams().height);
          ViewUtils.setLayoutHeight(view, 0);
        }
      }
      emptyShown = true;
      emptyLayoutPending = false;

      // The empty view is sized through ViewUtils.setLayoutHeight, like the collapsed views above.
      ViewUtils.setLayoutHeight(emptyView, height - toRemove);
    } else {

      if (emptyShown) {
        emptyShown = false;
        ArrayList<View> views = new ArrayList<>();
        views.addAll(headerViews);
        views.addAll(footerViews);
        for (View view : views) {
          Object tagObject = view.getTag();
          String tag = tagObject == null ? null : tagObject.toString();
          // Only tags written above, "empty_" followed by a height such as "empty_-2" for
          // WRAP_CONTENT, are restored; empty_show and empty_not tags do not match.
          if (tag != null && tag.toString().matches("empty_-?[0-9]*")) {
            // Offset 6 skips the "empty_" prefix; WRAP_CONTENT is passed as the fallback value.
            ViewUtils.setLayoutHeight(view, NumberUtils.parseIntOrDefault(
                tag.toString().substring(6, tag.toString().length()),
                RecyclerView.LayoutParams.WRAP_CONTENT));
          }
        }

        // The empty view row stays in the adapter and is hidden by giving it zero height.
        ViewUtils.setLayoutHeight(emptyView, 0);
      }
    }
  }

  public void setOnItemClickListener(OnItemClickListener2 listener) {
    itemClickListener = listener;
  }

  @Override
  public final void onBindViewHolder(BaseViewHolder2 holder, int position) {
    // Header, footer and empty views are supplied whole in onCreateViewHolder and need no binding.
    if (isEmptyPosition(position) || isHeaderPosition(position) || isFooterPosition(position)) {
      return;
    }
    if (itemClickListener != null) {
      // The holder itself handles the click and reports the data position.
      holder.getItemView().setOnClickListener(holder);
    }
    //考虑emptyView/标题情况，数据项的位置需要调整
    int dataPosition = getDataPosition(position);
    // bindItem receives the element and its data position, not the adapter position.
    bindItem(holder, getItem(dataPosition), dataPosition);
  }

  private final int emptyViewType = -100;

  private final int headerViewType = -1000;
  private final int footerViewType = -10000;

  @Override
  public final int getItemViewType(int position) {
    if (isEmptyPosition(position)) {
      return emptyViewType;
    } else if (isHeaderPosition(position)) {
      // Header at position i gets type -1000 - i, which onCreateViewHolder turns back into index
      // i.
      return headerViewType - position;
    } else if (isFooterPosition(position)) {
      // Footer index i gets type -10000 - i; header types stay above footer types as long as there
      // are fewer than 9000 headers.
      return footerViewType - getFooterPosition(position);
    }
    // Data rows use the subclass type, which must be 0 or more to keep clear of the negative
    // reserved types.
    return getItemType(getDataPosition(position));
  }

  @Override
  public final int getItemCount() {
    // The empty view is counted whenever set, even while data is present.
    return getEmptyViewCount() + getHeaderViewsCount() + getDataCount() + getFooterViewsCount();
  }

  @Override
  public final BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
    View emptyView = null;
    if (viewType == emptyViewType) {
      emptyView = this.emptyView;
    } else if (viewType <= footerViewType) {
      // Footer types are checked first because every footer type is also below -1000: type -10001
      // gives footer index 1.
      emptyView = this.footerViews.get(footerViewType - viewType);
    } else if (viewType <= headerViewType) {
      emptyView = this.headerViews.get(headerViewType - viewType);
    } else {
      // Non-negative types index layoutIds directly, so getItemType must return a valid index.
      emptyView = inflater.inflate(layoutIds[viewType], parent, false);
    }
    return new BaseViewHolder2(emptyView, this);
  }

  @Override
  public void onViewAttachedToWindow(BaseViewHolder2 holder) {
    super.onViewAttachedToWindow(holder);
    // Restarts child animations registered with setChildAnimation, which stop when the view leaves
    // the window.
    holder.startAnimations();
  }

  @Override
  public void onViewDetachedFromWindow(BaseViewHolder2 holder) {
    super.onViewDetachedFromWindow(holder);
    holder.stopAnimations();
  }

  public void clear() {
    // The count is read before clearing, since the range notification needs the number of removed
    // rows.
    int ohMyLucky = getDataCount();
    data.clear();
    notifyItemRangeRemoved(toDataAdapterPosition(0), ohMyLucky);
  }

  /**
   * Holds per-child click and animation state; click state is stored under the R.id.tag_first key
   * and animation state in the plain tag, so one child can carry two separate instances.
   */
  private static class ChildTag {
    OnChildClickListener listener;
    Animation animation;
    int animationId;
    boolean animationStopped;

  }

  public interface OnChildClickListener {
    void onChildClick(View childView, int dataPosition);
  }

  public interface ChildBinder<T> {
    void bind(BaseViewHolder2 holder, T childData, int position);
  }

  public static class BaseViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Caches findViewById results by id so repeated binds skip the view tree search.
     */
    private SparseArray<View> views = new SparseArray<>();
    private View rootView;
    private BaseRecyclerAdapter adapter;
    private Set<Integer> animatingIds;

    public BaseViewHolder2(View itemView, BaseRecyclerAdapter adapter) {
      super(itemView);
      rootView = itemView;
      this.adapter = adapter;
      animatingIds = new HashSet<>();
    }

    public View getItemView() {
      return itemView;
    }

    @SuppressWarnings("unchecked") public <U extends View> U getView(int viewId) {
      // A null lookup is cached but still searched again on the next call, because null is treated
      // as a cache miss.
      View view = views.get(viewId);
      if (view == null) {
        view = rootView.findViewById(viewId);
        views.put(viewId, view);
      }
      return (U) view;
    }

    public TextView getTextView(int viewId) {
      return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
      return getView(viewId);
    }

    public CompoundButton getCompoundButton(int viewId) {
      return getView(viewId);
    }

    public Button getButton(int viewId) {
      return getView(viewId);
    }

    /**
     * Serves both the whole row and children registered with setOnChildClickListener, telling them
     * apart by comparing with itemView.
     */
    @Override public void onClick(View v) {
      int adapterPosition = getAdapterPosition();
      //-1 即 RecyclerView.NO_POSITION，表示该项正在被添加/删除
      if (adapterPosition == -1)
        return;
      //回调的是去掉标题和空布局后的数据位置
      int dataPosition = adapter.getDataPosition(adapterPosition);
      if (v == itemView) {
        if (adapter.itemClickListener != null) {
          adapter.itemClickListener.onItemClick(adapter.recyclerView, v, dataPosition);
        }

      } else {
        // Any exception here, such as a child without a ChildTag under R.id.tag_first, is ignored
        // and the click does nothing.
        try {
          ((ChildTag) v.getTag(R.id.tag_first)).listener.onChildClick(v,
              dataPosition);
        } catch (Exception e) {

        }
      }
    }

    public <T> void bindChildren(int viewId, int childLayoutId, List<T> childData,
        ChildBinder<T> binder) {
      ViewGroup container = getView(viewId);
      //复用已有子项，不足时再添加
      int newCount = childData == null ? 0 : childData.size();
      for (int i = 0; i < newCount; i++) {
        // Children are reused by index and only inflated when the container has fewer than needed;
        // each new child keeps its own holder in its tag.
        if (container.getChildCount() <= i) {
          View child = adapter.inflate(childLayoutId, container);
          child.setTag(new BaseViewHolder2(child, adapter));
          container.addView(child);
        }
        binder.bind((BaseViewHolder2) container.getChildAt(i).getTag(), childData.get(i), i);
        container.getChildAt(i).setVisibility(View.VISIBLE);
      }
      //设置剩余子项不可见
      for (int i = container.getChildCount() - 1; i >= newCount; i--) {
        // Surplus children are hidden rather than removed so they can be reused on the next bind.
        container.getChildAt(i).setVisibility(View.GONE);
      }
    }

    void startAnimations() {
      for (Integer id : animatingIds) {
        View view = getView(id);
        if (view == null) continue;
        try {
          ChildTag tag = (ChildTag) view.getTag();
          // Animations marked stopped by cancelChildAnimation and children that are not visible
          // are skipped.
          if (!tag.animationStopped && view.getVisibility() == View.VISIBLE) {
            view.startAnimation(tag.animation);
          }
        } catch (Exception e) {

        }
      }
    }

    void stopAnimations() {
      for (Integer id : animatingIds) {
        View view = getView(id);
        if (view == null) continue;
        // The ids stay registered, so startAnimations can restart them on the next attach.
        view.clearAnimation();
      }
    }

    public void setOnChildClickListener(int viewId, OnChildClickListener listener) {
      View child = getView(viewId);
      // Reuses an existing ChildTag so other state stored in it is kept.
      Object tag = child.getTag(R.id.tag_first);
      if (tag == null || (!(tag instanceof ChildTag))) {
        tag = new ChildTag();
        child.setTag(R.id.tag_first, tag);
      }
      ((ChildTag) tag).listener = listener;
      child.setOnClickListener(this);
    }

    public void setChildAnimation(int viewId, int animationId) {
      View child = getView(viewId);
      // Animation state lives in the plain tag, separate from the keyed tag used for click
      // listeners.
      Object tag = child.getTag();
      if (tag == null || (!(tag instanceof ChildTag))) {
        tag = new ChildTag();
        child.setTag(tag);
      }
      ChildTag childTag = (ChildTag) tag;
      childTag.animationStopped = false;
      // The animation is reloaded only when none is cached or the resource id changed.
      if (childTag.animation == null || childTag.animationId != animationId) {
        childTag.animationId = animationId;
        childTag.animation =
            AnimationUtils.loadAnimation(child.getContext(), animationId);
      }
      animatingIds.add(viewId);
    }

    public void cancelChildAnimation(int viewId) {
      View child = getView(viewId);
      try {
        ((ChildTag) child.getTag()).animationStopped = true;
      } catch (Exception e) {

      }
      // Removing the id keeps later attaches from restarting this child's animation.
      animatingIds.remove(viewId);
    }
  }


}
