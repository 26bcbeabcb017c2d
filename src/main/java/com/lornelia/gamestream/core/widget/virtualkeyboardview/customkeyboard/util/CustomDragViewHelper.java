/*
 * Hosts a draggable key editor: each key view, whether inflated from a layout resource or passed
 * in, is wrapped in a CustomMoveLayout, sized, placed by margins and added as a child of this
 * RelativeLayout. Keys are added in builder order: inflateKey, addKey, addKeyLayout or bindKeyView
 * stores the pending key and its geometry in fields, the set* calls configure that pending view,
 * and build or createMoveLayout consumes them. Every added layout is kept in moveLayouts and
 * tagged with a unique identity, and is removed either by clearKeys or when it reports its own
 * deletion through onDelete. The container size reaches the layouts from onLayout and onDraw.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义拖拽框的辅助类
 */

public class CustomDragViewHelper extends RelativeLayout implements CustomMoveLayout.OnDeleteListener {
    /**
     * Used by addKeyLayout to inflate key layouts and by createMoveLayout to construct each
     * CustomMoveLayout.
     */
    private Context context;
    /**
     * Kept in insertion order; onDelete and clearKeys keep it in step with the children that
     * createMoveLayout adds.
     */
    private List<CustomMoveLayout> moveLayouts;//新增的拖拽布局集合
    /**
     * Set by createMoveLayout and read by updateRotation, which must therefore run before the next
     * build replaces it.
     */
    private CustomMoveLayout currentMoveLayout;//当前正在使用的拖拽布局
    /**
     * Set by the inflate and add calls, configured by the set* calls, then wrapped by
     * createMoveLayout; it is not cleared after a build, so set* calls made afterwards still reach
     * the last built key.
     */
    private View keyView;//新增的按键View
    /**
     * Used as left and top margins, so they are pixel offsets from this container's top-left
     * corner.
     */
    private int offsetX, offsetY;//控制拖拽布局摆放位置

    /**
     * Requested size; createMoveLayout may clamp the width and then recomputes the height from
     * heightWidthRatio.
     */
    private int keyWidth, keyHeight;//按键的宽高
    private int viewWidth, viewHeight;//控件宽高
    private boolean limitWidth;//是否需要限制按键尺寸
    private boolean isRockerKey;//是否是遥感
    /**
     * Only ever incremented, never reset, so identities stay unique even after clearKeys or
     * onDelete.
     */
    private int identityCounter;//辨识计数器（用以判定是哪个子拖拽布局需要删除）
    /**
     * Fixed in bindKeyView before any clamping, so a clamped width keeps the key's shape.
     */
    private float heightWidthRatio;//按键宽高比例

    //按键宽度限制条件
    private int keyMinWidth;
    private int keyMaxWidth;
    /**
     * Width of one step of the size range; the integer division drops any remainder.
     */
    private int keyPerWidth;

    //遥感尺寸限制条件
    private int rockerMinWidth;
    private int rockerMaxWidth;
    private int rockerPerWidth;

    private CustomMoveLayout.ShowDialogListener showDialogListener;
    private CustomMoveLayout.CustomMoveLayoutListener editorListener;//收到每个拖拽布局的编辑回调
    /**
     * Used for the next built layout only and then cleared, after which builds fall back to
     * editorListener.
     */
    private CustomMoveLayout.CustomMoveLayoutListener moveListener;//下一个拖拽布局的编辑回调

    public CustomDragViewHelper(Context context) {
        this(context, null);
    }

    public CustomDragViewHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDragViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewWidth = this.viewHeight = 0;
        this.identityCounter = 0;
        // A ratio of 1 keeps keys square until bindKeyView sets the real ratio.
        this.heightWidthRatio = 1.0f;
        this.showDialogListener = null;
        // initDimens also creates moveLayouts, so it must run before any key is built.
        initDimens(context);
    }

    private void initDimens(Context context) {
        this.context = context;
        moveLayouts = new ArrayList<>();
        keyMinWidth = getResources().getDimensionPixelOffset(R.dimen.px60);
        keyMaxWidth = getResources().getDimensionPixelOffset(R.dimen.px200);
        // Splits the key width range into 18 equal steps; createMoveLayout counts two steps per
        // size level.
        keyPerWidth = (keyMaxWidth - keyMinWidth) / 18;
        rockerMinWidth = getResources().getDimensionPixelOffset(R.dimen.px200);
        rockerMaxWidth = getResources().getDimensionPixelOffset(R.dimen.px400);
        // The same 18-step split for rockers.
        rockerPerWidth = (rockerMaxWidth - rockerMinWidth) / 18;
    }

    private void setMinWidth(int minWidth) {
        keyMinWidth = minWidth;
    }

    public void setShowDialogListener(CustomMoveLayout.ShowDialogListener showDialogListener) {
        this.showDialogListener = showDialogListener;
    }

    /**
     * The keyboard editor that every key layout built from now on reports its edits to.
     */
    public void setShowDialogListener(CustomMoveLayout.CustomMoveLayoutListener editorListener) {
        this.editorListener = editorListener;
    }

    /**
     * Inflates keyRes as the next key; the calls that follow set it up and build() adds it.
     */
    public CustomDragViewHelper inflateKey(int keyRes, int offsetX, int offsetY, int width, int height) {
        // Size limits are applied, since limitWidth is passed as true.
        return addKeyLayout(keyRes, offsetX, offsetY, width, height, true);
    }

    /**
     * Takes an already created key view as the next key.
     */
    public CustomDragViewHelper addKey(View keyView, int offsetX, int offsetY, int width, int height, boolean limitWidth) {
        return bindKeyView(keyView, offsetX, offsetY, width, height, limitWidth);
    }

    public CustomDragViewHelper setKeyboardCall(KeyEventListener keyboardCall) {
        // Only the two view types below accept a key listener; for any other pending view the call
        // does nothing.
        if (keyView instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) keyView).setVirtualKeyboardCall(keyboardCall);
        } else if (keyView instanceof SkillCircleView) {
            ((SkillCircleView) keyView).setKeyView(keyboardCall);
        }
        return this;
    }

    public CustomDragViewHelper setKeyConfig(KeyConfig keyConfig) {
        if (keyView instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) keyView).setKeyConfig(keyConfig);
        }
        return this;
    }

    public CustomDragViewHelper setRockerConfig(KeyConfig keyConfig, boolean isRockerImageKey, byte[] outerByte, byte[] innerByte, byte[] focusByte) {
        // A CLeftRockerView takes only keyConfig; the image flag and the three byte arrays reach
        // only a CRockerView.
        if (keyView instanceof CRockerView) {
            ((CRockerView) keyView).bindConfig(keyConfig, isRockerImageKey, outerByte, innerByte, focusByte);
        } else if (keyView instanceof CLeftRockerView) {
            ((CLeftRockerView) keyView).setRockerType(keyConfig);
        }
        return this;
    }

    public CustomDragViewHelper setRockerMode(CRockerView.RockerDirection2 direction, CRockerView.RockerShakeMode shakeMode, CRockerView.KeyEventListener listener) {
        // Skipped unless both direction and shakeMode are set; the listener itself is not checked
        // here.
        if (keyView instanceof CRockerView && direction != null && shakeMode != null) {
            ((CRockerView) keyView).setRockerMode(direction, shakeMode, listener);
        }
        return this;
    }

    public CustomDragViewHelper setMoveListener(CustomMoveLayout.CustomMoveLayoutListener moveListener) {
        this.moveListener = moveListener;
        return this;
    }

    /**
     * Adds the key set up since the last inflateKey or addKey.
     */
    public CustomMoveLayout build() {
        return createMoveLayout();
    }

    public List<CustomMoveLayout> getMoveLayouts() {
        // Returns the live list, not a copy, so a caller's changes affect which layouts onDelete
        // and clearKeys see.
        return moveLayouts;
    }

    /**
     * Gives the skill circle held by skillMoveLayout its new sub keys.
     */
    public void updateSkillCircle(List<SubKeyConfig> subKeys, int skillSpeed, CustomMoveLayout skillMoveLayout) {
        // The skill view is looked for as the layout's first child, where createMoveLayout adds
        // it; the sub-key list is copied, and a null subKeys list makes the ArrayList constructor
        // throw.
        if (skillMoveLayout != null && skillMoveLayout.getChildAt(0) instanceof SkillCircleView) {
            ((SkillCircleView) skillMoveLayout.getChildAt(0)).setSubKeyConfigs(new ArrayList<>(subKeys));
        }
    }

    /**
     * Gives the combination key of the layout with this identity its new keys ("A@B") and mode.
     */
    public void updateCombinationKey(String combinationKeys, int identity, int keyMode) {
        // Stops at the first layout whose identity matches; if none matches, or its child is not a
        // CustomKeyViewNew, nothing changes.
        for (CustomMoveLayout layout : moveLayouts) {
            if (layout.getIdentity() == identity && layout.getChildAt(0) instanceof CustomKeyViewNew) {
                CustomKeyViewNew key = (CustomKeyViewNew) layout.getChildAt(0);
                // Edits the key's current config object in place and hands it back through
                // setKeyConfig so the view applies the new values.
                KeyConfig config = key.getmKeyConfig();
                config.setKeyGroupName(combinationKeys);
                config.setKeyMode(keyMode);
                key.setKeyConfig(config);
                return;
            }
        }
    }

    /**
     * Removes every key layout.
     */
    public void clearKeys() {
        // Each layout is detached from this container before the list is emptied; identityCounter
        // is left as it is.
        for (CustomMoveLayout layout : moveLayouts) {
            removeView(layout);
        }
        moveLayouts.clear();
    }

    /**
     * Layouts learn the container size here and in onLayout; viewWidth and viewHeight stay 0
     * until the first draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read here and not in the constructor because the size is only known once the view has
        // been laid out.
        viewWidth = getWidth();
        viewHeight = getHeight();
        int count;
        if (moveLayouts != null && (count = moveLayouts.size()) > 0) {
            for (int index = 0; index < count; index++) {
                moveLayouts.get(index).setScreenSize(viewWidth, viewHeight);
            }
        }
    }

    /**
     * Hands the container size to the layouts at each layout: a container with nothing to draw is
     * not drawn, and its keys must still stay inside it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (moveLayouts != null) {
            for (CustomMoveLayout layout : moveLayouts) {
                layout.setScreenSize(getWidth(), getHeight());
            }
        }
    }

    /**
     * 新增按键布局
     */
    public CustomDragViewHelper addKeyView(int keyRes, int offsetX, int offsetY, int width, int height) {
        return addKeyLayout(keyRes, offsetX, offsetY, width, height, true);
    }

    /**
     * 新增按键布局
     */
    public CustomDragViewHelper addKeyLayout(int keyRes, int offsetX, int offsetY, int width, int height, boolean isLimitWidth) {
        // Inflating with a null root drops the XML root's layout parameters; createMoveLayout
        // gives the view MATCH_PARENT parameters instead.
        keyView = LayoutInflater.from(context).inflate(keyRes, null);
        return bindKeyView(keyView, offsetX, offsetY, width, height, isLimitWidth);
    }

    /**
     * 绑定按键View和布局属性
     */
    public CustomDragViewHelper bindKeyView(View keyView, int offsetX, int offsetY, int width, int height, boolean limitWidth) {
        // Only records the pending key; nothing is added to the container until createMoveLayout
        // runs.
        this.keyView = keyView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.keyWidth = width;
        this.keyHeight = height;
        this.limitWidth = limitWidth;
        // width must be non-zero for the ratio to be finite; for example 120 by 60 gives 0.5.
        heightWidthRatio = (keyHeight * 1.0f) / (keyWidth * 1.0f);//乘1f避免整数除法
        return this;
    }

    /**
     * 拖拽布局初始化并添加
     */
    public CustomMoveLayout createMoveLayout() {
        // Each call wraps the current keyView, so a second call without a new inflate or add call
        // throws, because that view already has a parent.
        currentMoveLayout = new CustomMoveLayout(context);
        currentMoveLayout.setClickable(true);
        currentMoveLayout.setMinWidth(keyMinWidth);//也需要设置虚拟按键的最小宽度
        // When limitWidth is false the requested width is kept, but the height is still recomputed
        // below.
        if (limitWidth) {
            // Rockers are clamped to the rocker range, so a width below rockerMinWidth is raised
            // to it and one above rockerMaxWidth is lowered to it.
            if (keyView instanceof CRockerView) {//遥感
                if (keyWidth < rockerMinWidth) {
                    keyWidth = rockerMinWidth;
                }
                if (keyWidth > rockerMaxWidth)
                    keyWidth = rockerMaxWidth;
            } else {//按键
                // Side rockers keep the key minimum but may grow up to the side rocker maximum.
                int maxWidth = keyView instanceof CLeftRockerView
                        ? getResources().getDimensionPixelOffset(R.dimen.px600) : keyMaxWidth;
                // A side rocker is raised to the key minimum here, not the rocker minimum, so its
                // level below can come out negative and is then lifted to 1.
                if (keyWidth < keyMinWidth) {
                    keyWidth = keyMinWidth;
                }
                if (keyWidth > maxWidth)
                    keyWidth = maxWidth;
            }
        }
        // Keeps the original shape: a 120 by 60 key clamped to a width of 200 becomes 200 by 100,
        // and the cast truncates any fraction.
        keyHeight = (int) (keyWidth * heightWidthRatio);

        // Each size level spans two width steps above the minimum; with a 100 px minimum and a 10
        // px step, a width of 165 gives (165 - 100) / 20 = 3.
        int level;
        if (keyView instanceof CRockerView) {
            currentMoveLayout.setMinWidth(rockerMinWidth);//定义摇杆的尺寸范围
            currentMoveLayout.setMaxWidthLength(rockerMaxWidth);
            currentMoveLayout.setPerWidthLength(rockerPerWidth);
            currentMoveLayout.setHeightWidthRadio(1.0f);//摇杆拖拽布局的宽高比例始终是1
            level = (keyWidth - rockerMinWidth) / (rockerPerWidth * 2);
        } else if (keyView instanceof CLeftRockerView) {
            // Side rockers share the rocker minimum but get their own maximum and their own
            // 18-step width derived from it.
            int maxSideRocker = getResources().getDimensionPixelOffset(R.dimen.px600);
            int perSideRocker = (maxSideRocker - rockerMinWidth) / 18;
            currentMoveLayout.setMinWidth(rockerMinWidth);
            currentMoveLayout.setMaxWidthLength(maxSideRocker);
            currentMoveLayout.setPerWidthLength(perSideRocker);
            currentMoveLayout.setHeightWidthRadio(1.0f);
            level = (keyWidth - rockerMinWidth) / (perSideRocker * 2);
        } else {
            currentMoveLayout.setHeightWidthRadio(heightWidthRatio);
            currentMoveLayout.setMinWidth(keyMinWidth);//定义按键的尺寸范围
            currentMoveLayout.setMaxWidthLength(keyMaxWidth);
            currentMoveLayout.setPerWidthLength(keyPerWidth);
            level = (keyWidth - keyMinWidth) / (keyPerWidth * 2);
        }

        //尺寸等级限制在1到10之间
        if (level < 1) {
            level = 1;
        } else if (level > 9) {
            level = 10;
        } else {
            level += 1;
        }
        // The raw level is mapped so that 0 or below becomes 1, 1 to 9 become 2 to 10, and
        // anything above 9 becomes 10; the raw 3 of the example above is stored as 4.
        currentMoveLayout.setKeySizeLevel(level);

        currentMoveLayout.setShowDialogListener(showDialogListener);
        // A listener from setMoveListener wins for this layout only; it is cleared right after, so
        // later builds use editorListener.
        currentMoveLayout.setMoveListener(moveListener != null ? moveListener : editorListener);
        moveListener = null;
        // Margins place the layout at offsetX and offsetY, and the key view fills the layout
        // through MATCH_PARENT.
        LayoutParams lp = new LayoutParams(keyWidth, keyHeight);
        lp.setMargins(offsetX, offsetY, 0, 0);
        currentMoveLayout.setLayoutParams(lp);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        currentMoveLayout.addView(keyView, lp2);
        // Lets the layout report its own deletion back through onDelete.
        currentMoveLayout.setOnDeleteMoveLayout(this);
        // The key view and its layout receive the same identity, which updateCombinationKey and
        // onDelete match against; the counter advances once per build.
        if (keyView instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) keyView).setIdentity(identityCounter);
        }
        currentMoveLayout.setIdentity(identityCounter++);
        // The layout is both added as a child and put in the list; onDelete and clearKeys need
        // both to remove it fully.
        addView(currentMoveLayout);
        moveLayouts.add(currentMoveLayout);
        // A CRockerView whose rocker type is 106, or any CLeftRockerView, is treated as a rocker
        // key and is never tilted.
        if ((keyView instanceof CRockerView && ((CRockerView) keyView).getRockerType() == 106) || keyView instanceof CLeftRockerView) {
            isRockerKey = true;
        }
        currentMoveLayout.setIsRockerKey(isRockerKey);
        if (!isRockerKey) {
            updateRotation();
        }
        // Reset so the flag does not carry over to the next build.
        isRockerKey = false;
        return currentMoveLayout;
    }

    /**
     * 根据identity删除已有拖动块
     */
    @Override
    public void onDelete(int identity) {
        // Only the first matching layout is removed; the break is needed because removal shifts
        // later items, and the stale count would otherwise run past the end of the list.
        int count = moveLayouts.size();
        for (int i = 0; i < count; i++) {
            if (moveLayouts.get(i).getIdentity() == identity) {
                removeView(moveLayouts.get(i));
                moveLayouts.remove(i);
                break;
            }
        }
    }

    /**
     * 肩键（LT、LB、RT、RB）的拖拽布局倾斜显示
     */
    private void updateRotation() {
        // Reads the pending keyView and currentMoveLayout, so it tilts only the layout built just
        // now.
        if (keyView instanceof CustomKeyViewNew) {
            // LT and LB tilt 20 degrees clockwise, RT and RB 340 degrees, which is 20
            // counterclockwise; key names are compared with the string resources ignoring case.
            if (((CustomKeyViewNew) keyView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lt))) {
                currentMoveLayout.setRotation(20.0f);
            } else if (((CustomKeyViewNew) keyView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lb))) {
                currentMoveLayout.setRotation(20.0f);
            } else if (((CustomKeyViewNew) keyView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rt))) {
                currentMoveLayout.setRotation(340.0f);
            } else if (((CustomKeyViewNew) keyView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rb))) {
                currentMoveLayout.setRotation(340.0f);
            }
        }
    }


}
