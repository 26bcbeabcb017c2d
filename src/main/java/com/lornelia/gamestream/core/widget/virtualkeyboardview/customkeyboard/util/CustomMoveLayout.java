/*
 * Wraps a key of an on-screen virtual keyboard, looking only at its first child, and lets it be
 * dragged, snapped to guide lines, tapped for its settings and resized around its centre in size
 * levels. Position and size live in RelativeLayout.LayoutParams margins. The touch and resize
 * paths compute working bounds (layoutLeft/Top/Right/Bottom); commitBounds copies them into the
 * committed bounds, which refreshLayout reapplies. In onTouchEvent, ACTION_DOWN records the bounds
 * and pointer position, ACTION_MOVE drags within the screen, and ACTION_UP or CANCEL snaps to
 * guide lines; a tap in edit mode posts a settings bean over EventBus. The layout is registered on
 * EventBus only while attached, and receives the guide line list as a sticky event then.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.config.CoreConfig;
import constants.ApiConstants;
import com.lornelia.gamestream.core.widget.holder.FlagIndexHolder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.bean.NKeySettingBean;
import com.lornelia.gamestream.core.bean.SKeySettingBean;
import com.lornelia.gamestream.core.bean.SwitchKeySettingBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardLineView;

import java.util.ArrayList;
import java.util.List;

public class CustomMoveLayout extends RelativeLayout {

	/**
	 * One shared instance for all layouts, posted on every touch while ApiConstants.isEditMode
	 * is set.
	 */
	private static FlagIndexHolder touchEvent = new FlagIndexHolder(false, FlagIndexHolder.MODE_ONE);
	/**
	 * Reported to onDeleteListener by notifyDelete.
	 */
	private int identity = 0;//每个移动view的唯一id
	/**
	 * The screen size bounds every clamp; init reads it from CoreConfig, and setScreenSize
	 * overrides it.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Set by snapToLines and reset by clampOffset on each drag step; ACTION_UP applies new params
	 * only while it is true.
	 */
	private boolean lineSnapped = false;//吸附子线
	private CustomMoveLayoutListener moveListener = null;
	/**
	 * Turns widths into heights: the cap is maxWidth * ratio, the floor is minWidth * ratio, and
	 * the settings beans use perWidthLength * ratio.
	 */
	private float heightWidthRatio = 1.0f;//高度和宽度的比例( 保持默认值就好  高:宽 )

	/**
	 * Snapshot of the working bounds taken by commitBounds; refreshLayout lays the view out with
	 * these. They are 0 until commitBounds first runs.
	 */
	private int committedBottom;
	private int committedLeft;
	private int committedRight;
	private int committedTop;
	/**
	 * Set on ACTION_DOWN and cleared once the pointer moves clickSensitivity raw pixels on either
	 * axis; a true value at ACTION_UP counts as a tap.
	 */
	private boolean clickCandidate = false;//点击事件
	private int clickSensitivity = 10;
	private int perWidthLength;//size大小
	private int keySizeLevel;//大小
	private int minWidth;//最小宽度
	private int maxWidth;//最大宽度
	/**
	 * Working bounds in parent coordinates, written by the drag, snap and resize steps and then
	 * turned into LayoutParams.
	 */
	private int layoutBottom;
	private int layoutLeft;
	private int layoutRight;
	private int layoutTop;
	/**
	 * Last raw pointer position; each drag step moves the view by the change from it.
	 */
	private float lastRawX;
	private float lastRawY;
	private List<KeyboardLineView> lineViewList = new ArrayList<>();
	private boolean isRockerKey = false;//设置是不是摇杆控件
	private OnDeleteListener onDeleteListener = null;
	private ShowDialogListener showDialogListener = null;//显示dialog

	public CustomMoveLayout(Context context) {
		this(context, null);
	}

	public CustomMoveLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomMoveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

	/**
	 * Takes the screen size at construction, so every clamp has bounds before setScreenSize is
	 * called.
	 */
	private void init() {
		screenWidth = CoreConfig.screenWidth;
		screenHeight = CoreConfig.screenHeight;
	}

	/**
	 * Moves each side inward by moveX horizontally and moveY vertically.
	 */
	public void shrink(int moveX, int moveY) {
		resizeBy(moveX, moveY, 1);
	}

	public void enlarge(int moveX, int moveY) {
		resizeBy(moveX, moveY, 0);
	}

	public interface OnDeleteListener {
		void onDelete(int identity);
	}

	public interface ShowDialogListener {
		void onShowDialog();
	}

	/**
	 * The keyboard editor: told when a skill circle's sub keys or a combination key of this layout
	 * are to be edited.
	 */
	public interface CustomMoveLayoutListener {
		void onSubKeysMoved(List<SubKeyConfig> subkeys, int skillSpeed, boolean isSkillMode, CustomMoveLayout skillMoveLayout);

		void onCombinationKeyEdit(String key, int comboIndex, int mode);
	}

	/**
	 * Resizes the layout around its center; opType 0 enlarges, 1 shrinks.
	 */
	private void resizeBy(int delatH, int delatV, int opType) {
		// Enlarging only proceeds while the current width is below maxWidth, and shrinking stops
		// once the width is at or below minWidth.
		if (getWidth() < maxWidth || opType != 0) {
			if (getWidth() <= minWidth && opType == 1) {
				return;
			}
			requestLayout();
			if (opType == 0) {
				layoutLeft = getLeft() - delatH;
				layoutTop = getTop() - delatV;
				layoutRight = delatH + getRight();
				layoutBottom = getBottom() + delatV;
			} else if (opType == 1) {
				layoutLeft = getLeft() + delatH;
				layoutTop = getTop() + delatV;
				layoutRight = getRight() - delatH;
				layoutBottom = getBottom() - delatV;
			} else {
				layoutLeft = 0;
				layoutTop = 0;
				layoutRight = 0;
				layoutBottom = 0;
			}

			// Out-of-screen bounds are shifted back rather than cut, so the size is kept: left -10
			// and right 90 become 0 and 100.
			if (layoutLeft < 0) {
				layoutRight += -layoutLeft;
				layoutLeft = 0;
			}

			if (layoutRight > screenWidth) {
				layoutLeft -= layoutRight - screenWidth;
				layoutRight = screenWidth;
			}

			if (layoutTop < 0) {
				layoutBottom += -layoutTop;
				layoutTop = 0;
			}

			if (layoutBottom > screenHeight) {
				layoutTop -= layoutBottom - screenHeight;
				layoutBottom = screenHeight;
			}

			// The height is capped at maxWidth * ratio by trimming top and bottom equally: with
			// maxWidth 200, ratio 1 and height 220, 10 comes off each side.
			float hight = layoutBottom - layoutTop;
			float maxHight = maxWidth * heightWidthRatio;
			if (hight > maxHight) {
				int delatWidth = (int) ((hight - maxHight) / 2);
				layoutTop += delatWidth;
				layoutBottom -= delatWidth;
			}

			float widthLen = layoutRight - layoutLeft;
			float maxWidthLen = maxWidth;
			if (widthLen > maxWidthLen) {
				int delatWidth = ((int) (widthLen - maxWidthLen)) / 2;
				layoutRight -= delatWidth;
				layoutLeft += delatWidth;
			}
			float hitghtSize = layoutBottom - layoutTop;

			// The height floor is minHeight once setMinHeightLimit enabled it, otherwise minWidth
			// * ratio. The shortfall is halved with (int), so a shortfall of 5 adds 2 per side.
			float minHightSize = minHeightLimited ? minHeight : minWidth * heightWidthRatio;

			if (hitghtSize < minHightSize) {
				int delatWidth = (int) ((minHightSize - hitghtSize) / 2);
				layoutTop -= delatWidth;
				layoutBottom += delatWidth;
			}
			float widthPx = layoutRight - layoutLeft;
			float minWidthPx = minWidth;

			if (widthPx < minWidthPx) {
				int delatWidth = (int) ((minWidthPx - widthPx) / 2);
				layoutRight += delatWidth;
				layoutLeft -= delatWidth;

			}
			// The margins place the view from the parent's top-left corner; right and bottom
			// margins are not used.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutRight - layoutLeft,//宽度
					layoutBottom - layoutTop);//高度
			params.setMargins(layoutLeft, layoutTop, 0, 0);//setMargins 会和父控件边界对齐
			this.setLayoutParams(params);
			// The child is resized as well, so a rocker keeps its centre inside the new box.
			if (getChildAt(0) != null && (getChildAt(0) instanceof CLeftRockerView)) {
				//摇杆剧中
				((CLeftRockerView) getChildAt(0)).updateSize((layoutRight - layoutLeft), layoutBottom - layoutTop);
			}
			if (isRockerKey && getChildAt(0) != null && (getChildAt(0) instanceof CustomKeyViewNew)) {
				//摇杆剧中
				((CustomKeyViewNew) getChildAt(0)).refreshLayout(keySizeLevel);
			}
		}
	}

	/**
	 * Lays the view out again from the committed bounds rather than the working ones, undoing any
	 * uncommitted change.
	 */
	public void refreshLayout() {
		requestLayout();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(committedRight - committedLeft,//宽度
				committedBottom - committedTop);//高度
		params.setMargins(committedLeft, committedTop, 0, 0);//setMargins 会和父控件边界对齐
		this.setLayoutParams(params);
		if (getChildAt(0) != null && (getChildAt(0) instanceof CLeftRockerView)) {
			//摇杆剧中
			((CLeftRockerView) getChildAt(0)).updateSize((committedRight - committedLeft), committedBottom - committedTop);
		}
		if (isRockerKey && getChildAt(0) != null && (getChildAt(0) instanceof CustomKeyViewNew)) {
			//摇杆剧中
			((CustomKeyViewNew) getChildAt(0)).refreshLayout(keySizeLevel);
		}
	}

	public void notifyDelete() {
		if (onDeleteListener != null) {
			onDeleteListener.onDelete(identity);
		}
	}

	/**
	 * Called by increaseSize and decreaseSize after a resize, so a later refreshLayout keeps the
	 * new size.
	 */
	public void commitBounds() {
		committedTop = layoutTop;
		committedBottom = layoutBottom;
		committedLeft = layoutLeft;
		committedRight = layoutRight;
	}

	public int getIdentity() {
		return identity;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration delivers setLineViewList; being sticky, the last posted line list arrives
		// at once.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Offsets the current bounds by the move, then pins them inside the screen at the current
	 * size. With screenWidth 1080 and width 100, a right edge of 1090 gives left 980 and right
	 * 1080.
	 */
	private void clampOffset(int moveX , int moveY) {
        int left = getLeft() + moveX;
        int top = getTop() + moveY;
        int right = getRight() + moveX;
        int bottom = getBottom() + moveY;

        if(left<0){
            left = 0;
			right = getWidth() + 0;
        }

		if(right>screenWidth){
			left = screenWidth - getWidth();
			right = screenWidth;
		}

		if(top<0){
            top = 0;
			bottom = getHeight() + 0;
        }

		if(bottom>screenHeight){
			top = screenHeight - getHeight();
			bottom = screenHeight;
		}

        this.layoutBottom = bottom;
		this.layoutLeft = left;
		this.layoutRight = right;
		this.layoutTop = top;
		this.lineSnapped=false;
	}
	/**
	 * Checks each guide line the key overlaps along the line's length. A horizontal line
	 * (direction 0) pulls the top edge to just below the line (lineTop + thickness) when the edge
	 * lies within padding of the line; otherwise it pulls the bottom edge to lineTop. Vertical
	 * lines (direction 1) do the same with left and right. A later line can override an earlier
	 * one. With lineTop 300, thickness 4 and padding 20, a top between 280 and 324 becomes 304.
	 */
	private void snapToLines(int moveX, int moveY) {
        if (lineViewList != null && lineViewList.size() > 0) {
            int left = getLeft() + moveX;
            int top = getTop() + moveY;
            int right = getRight() + moveX;
            int bottom = getBottom() + moveY;
            for (KeyboardLineView lineView : lineViewList) {
                LineConfig line = lineView.getLineConfig();
				if (line != null) {
					if (line.getLineDirection() == 0) {//水平
						if (getWidth() +left >= line.getLineLeft() && left <= line.getLineLeft() + line.getLineLength()) {
							if (top >= line.getLineTop() - lineView.getLinePadding() && top <= line.getLineTop() + lineView.getLineThick() + lineView.getLinePadding()) {
								top = line.getLineTop() + lineView.getLineThick();
								bottom = getHeight() + top;
								lineSnapped = true;
							}else if(bottom>= line.getLineTop() - lineView.getLinePadding() && bottom <= line.getLineTop() + lineView.getLineThick() + lineView.getLinePadding()){
								bottom = line.getLineTop();
								top = bottom - getHeight();
								lineSnapped = true;
							}

						}
					} else if (line.getLineDirection() == 1) {//垂直
						if (getHeight() + top >= line.getLineTop() && top <= line.getLineTop() + line.getLineLength()) {
							if (left >= line.getLineLeft() - lineView.getLinePadding() && left <= line.getLineLeft() + lineView.getLineThick() + lineView.getLinePadding()) {
								left = line.getLineLeft() + lineView.getLineThick();
								right = getWidth() + left;
								lineSnapped = true;
							}else if(right >= line.getLineLeft() - lineView.getLinePadding() && right <= line.getLineLeft() + lineView.getLineThick() + lineView.getLinePadding()){
								right = line.getLineLeft();
								left = right - getWidth();
								lineSnapped = true;
							}
						}
					}
				}
            }
          // With no snap, the bounds stay where the drag left them and the clamp below is skipped.
          if(!lineSnapped){
	          return;
          }
            if(left<0){
                left = 0;
                right = getWidth() + 0;
            }
            if(right>screenWidth){
                left = screenWidth - getWidth();
                right = screenWidth;
            }

            if(top<0){
                top = 0;
                bottom = getHeight() + 0;
            }
            if(bottom>screenHeight){
                top = screenHeight - getHeight();
                bottom = screenHeight;
            }
            this.layoutBottom = bottom;
            this.layoutLeft = left;
            this.layoutTop = top;
            this.layoutRight = right;
        } else {
            lineSnapped = false;
        }
	}



	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The shared touchEvent is posted for every event, including DOWN and UP, not only moves.
		if (ApiConstants.isEditMode) {
			EventBus.getDefault().post(touchEvent);
		}
		int action = ev.getAction();
		float x = ev.getRawX();
		float y = ev.getRawY();
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				// lastRawX/Y still hold the DOWN point here, so small jitter around it is not
				// treated as a drag. Once a move reaches clickSensitivity, clickCandidate stays
				// false, and later moves of any size drag. With a sensitivity of 10, a 12 px move
				// drags by 12.
				if (Math.abs(x - lastRawX) < clickSensitivity && Math.abs(y - lastRawY) < clickSensitivity && clickCandidate) {
					clickCandidate = true;
					return super.onTouchEvent(ev);
				}
				clickCandidate = false;
				float newRawY = ev.getRawY();
				float newRawX = ev.getRawX();
				float movedX = newRawX - lastRawX;
				float movedY = newRawY - lastRawY;
				lastRawY = newRawY;
				lastRawX = newRawX;
				// The fractions are dropped while lastRaw keeps the exact float, so sub-pixel
				// movement is not carried into later steps.
				int moveX=(int)movedX;
				int moveY=(int)movedY;
                clampOffset(moveX,moveY);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutRight - layoutLeft,//宽度
						layoutBottom - layoutTop);//高度
				params.setMargins(layoutLeft, layoutTop, 0, 0);//setMargins 会和父控件边界对齐
				this.setLayoutParams(params);
				this.requestLayout();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Only ACTION_UP can be a tap; a cancelled gesture still goes on to snapping.
				if (clickCandidate && action == MotionEvent.ACTION_UP) {
					if (ApiConstants.isEditMode) {
						// While a skill circle is made, a tapped key joins or leaves it instead
						// of opening its settings.
						if (!ApiConstants.isSkillCircleEditing) {
							postKeySetting();
						} else if (getChildAt(0) instanceof CustomKeyViewNew) {
							((CustomKeyViewNew) getChildAt(0)).toggleSelection();
						}
						if (showDialogListener != null) {
							showDialogListener.onShowDialog();
						}
					}

				}
				// A zero offset makes snapToLines test the position the drag ended at.
				moveX=(int)0f;
				moveY=(int)0f;
				snapToLines(moveX,moveY);
				if(this.lineSnapped){
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(layoutRight - layoutLeft,//宽度
							layoutBottom - layoutTop);//高度
					p.setMargins(layoutLeft, layoutTop, 0, 0);//setMargins 会和父控件边界对齐
					this.setLayoutParams(p);
					this.requestLayout();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// Seeds the working bounds from the current position, so the first drag step and
				// the snap start from where the view is.
				clickCandidate = true;
				layoutLeft = getLeft();
				layoutRight = getRight();
				layoutTop = getTop();
				layoutBottom = getBottom();
				lastRawX = x;
				lastRawY = y;
				break;
		}
		// MOVE and UP events keep arriving only if this returns true for DOWN, which View does
		// when the view is clickable.
		return super.onTouchEvent(ev);
	}


	/**
	 * Asks the keyboard editor for the setting panel of the key held here: switch keys, rockers
	 * and the other keys (skill circles as style 3) each have their own bean.
	 */
	private void postKeySetting() {
		View child = getChildAt(0);
		// For example, perWidthLength 40 with ratio 1.5 gives perHeight 60.
		int perHeight = (int) (perWidthLength * heightWidthRatio);
		if (child instanceof CustomKeyViewNew) {
			CustomKeyViewNew key = (CustomKeyViewNew) child;
			// Key style 6 gets the switch-key bean; every other CustomKeyViewNew style gets
			// NKeySettingBean with its own style.
			if (key.getKeyStyle() == 6) {
				EventBus.getDefault().post(new SwitchKeySettingBean(keySizeLevel, this, perWidthLength, perHeight, 1, false));
			} else {
				EventBus.getDefault().post(new NKeySettingBean(keySizeLevel, this, perWidthLength, perHeight, key.getShowAliasType(), key.getKeyStyle()));
			}
		} else if (child instanceof SkillCircleView) {
			EventBus.getDefault().post(new NKeySettingBean(keySizeLevel, this, perWidthLength, perHeight, ((SkillCircleView) child).getShowAliasType(), 3));
		} else if (child instanceof CRockerView || child instanceof CLeftRockerView) {
			KeyConfig config = child instanceof CRockerView ? ((CRockerView) child).getMKeyConfig() : ((CLeftRockerView) child).getMKeyConfig();
			// A rocker without a KeyConfig is reported with rockerType -1.
			int rockerType = config != null ? config.getRockerType() : -1;
			EventBus.getDefault().post(new SKeySettingBean(1, 0, keySizeLevel, this, perWidthLength, perHeight,
					null, null, null, null, -1, rockerType, config));
		}
	}

	/**
	 * Holds a copy made with the RelativeLayout.LayoutParams copy constructor, so later
	 * setLayoutParams calls leave it unchanged.
	 */
	private RelativeLayout.LayoutParams originalParams;//setOriginalSize 记下的尺寸
	private int originalLevel;
	private boolean minHeightLimited = false;
	private int minHeight;
	/**
	 * Upper bound for the level passed to increaseSize; 0 turns the limit off.
	 */
	private int maxLimitLevel = 0;//0: 不限
	private int keyShape;
	private int keyMode;
	private int keyStyle;

	/**
	 * Remembers the current size and level, which restoreOriginalSize goes back to.
	 */
	public void setOriginalSize(int level) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp instanceof RelativeLayout.LayoutParams) {
			originalParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
		} else if (lp != null) {
			// Params of another type keep only width and height, so their margins are not
			// restored.
			originalParams = new RelativeLayout.LayoutParams(lp.width, lp.height);
		}
		originalLevel = level;
	}

	/**
	 * One size level up: every side moves out by the step (the centre stays), within the maximum.
	 */
	public void increaseSize(int stepWidth, int stepHeight, int level) {
		// A request above the limit is ignored without change: with limit 5, level 6 leaves the
		// size and level as they are.
		if (maxLimitLevel > 0 && level > maxLimitLevel) {
			return;
		}
		enlarge(stepWidth, stepHeight);
		keySizeLevel = level;
		commitBounds();
	}

	/**
	 * One size level down. Returns 3 once the key is at its minimum width (it can't get smaller),
	 * else 0.
	 */
	public int decreaseSize(int stepWidth, int stepHeight, int level) {
		// The check uses the laid-out width. The return after shrinking uses the new working
		// width: with minWidth 80, width 90 and step 5, the width becomes 80 and 3 is returned.
		if (getWidth() <= minWidth) {
			return 3;
		}
		shrink(stepWidth, stepHeight);
		keySizeLevel = level;
		commitBounds();
		return (layoutRight - layoutLeft) <= minWidth ? 3 : 0;
	}

	/**
	 * Back to the size and level of the last setOriginalSize.
	 */
	public void restoreOriginalSize() {
		if (originalParams == null) {
			return;
		}
		keySizeLevel = originalLevel;
		// A fresh copy is applied, so originalParams stays the same for later restores. The
		// working and committed bounds are not updated.
		setLayoutParams(new RelativeLayout.LayoutParams(originalParams));
		View child = getChildAt(0);
		if (child instanceof CLeftRockerView) {
			((CLeftRockerView) child).updateSize(originalParams.width, originalParams.height);
		} else if (child instanceof CustomKeyViewNew) {
			((CustomKeyViewNew) child).refreshLayout(keySizeLevel);
		}
	}

	/** Takes this key off the keyboard. */
	public void removeKey() {
		// Only tells onDeleteListener; this view is not detached here.
		notifyDelete();
	}

	/** A floor for the height (square keys); otherwise the height follows the minimum width. */
	public void setMinHeightLimit(boolean limited, int minHeight) {
		this.minHeightLimited = limited;
		this.minHeight = minHeight;
	}

	public int getMaxLimitLevel() {
		return maxLimitLevel;
	}

	public void setMaxLimitLevel(int maxLimitLevel) {
		this.maxLimitLevel = maxLimitLevel;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public float getHeightWidthRadio() {
		return heightWidthRatio;
	}

	public int getKeyShape() {
		return keyShape;
	}

	public void setKeyShape(int keyShape) {
		this.keyShape = keyShape;
	}

	public int getKeyMode() {
		return keyMode;
	}

	public void setKeyMode(int keyMode) {
		this.keyMode = keyMode;
	}

	public int getKeyStyle() {
		return keyStyle;
	}

	public void setKeyStyle(int keyStyle) {
		this.keyStyle = keyStyle;
	}

	public void setMoveListener(CustomMoveLayoutListener moveListener) {
		this.moveListener = moveListener;
	}

	public CustomMoveLayoutListener getMoveListener() {
		return moveListener;
	}

	public int getKeySizeLevel() {
		return keySizeLevel;
	}

	public void setClickSensitive(int clickSensitive) {
		// Raw pixels a move must reach on either axis before a touch stops counting as a tap.
		this.clickSensitivity = clickSensitive;
	}

	public void setHeightWidthRadio(float heightWidthRadio) {
		this.heightWidthRatio = heightWidthRadio;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public void setIsRockerKey(boolean isRockerKey) {
		this.isRockerKey = isRockerKey;
	}

	public void setKeySizeLevel(int keySizeLevel) {
		this.keySizeLevel = keySizeLevel;
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void setLineViewList(List<KeyboardLineView> lineViewList) {
		// The contents are replaced with the posted list's elements.
		this.lineViewList.clear();
		this.lineViewList.addAll(lineViewList);
	}

	public void setMaxWidthLength(int maxWidthLength) {
		// resizeBy stops enlarging once the width reaches this value, and caps the width at it and
		// the height at it times the ratio.
		this.maxWidth = maxWidthLength;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public void setOnDeleteMoveLayout(OnDeleteListener onDeleteMoveLayout) {
		this.onDeleteListener = onDeleteMoveLayout;
	}

	public void setPerWidthLength(int perWidthLength) {
		this.perWidthLength = perWidthLength;
	}

	public void setScreenSize(int tempWidth, int tempHight) {
		// Replaces the CoreConfig values used by every clamp.
		screenWidth = tempWidth;
		screenHeight = tempHight;
	}

	public void setShowDialogListener(ShowDialogListener showDialogListener) {
		this.showDialogListener = showDialogListener;
	}

}
