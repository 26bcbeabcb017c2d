/*
 * Draws and drives a circular skill key for an on-screen game keyboard: a centre disc showing a
 * number, a word alias or an icon, surrounded by a ring with one sector per sub key. Callers
 * supply a radius (setRadius, or onMeasure) and a non-empty key list (setSubKeyConfigs,
 * setSkillKeys or setKeyInit). onDraw paints nothing until both are set, because layoutSectors
 * turns them into the outline, fill and label geometry that drawing and hit tests share. In state
 * 1 a press on the centre opens the ring, a move outward selects the sector under the finger, and
 * lifting sends that sub key's press and release through AnalogSendKeyHelper. Other skillState
 * values change the touch path: 2 lets a key be dragged onto another sector to swap them, 3 draws
 * a dashed creation outline, and 4 ignores touches. EventBus messages set these states, and the
 * view posts its own ScaleConfig, KeyConfigType and SwitchFlag events in return.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.KeySelectBean;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper;
import com.lornelia.gamestream.core.widget.dialog.bean.DualFlag;
import com.lornelia.gamestream.core.widget.dialog.bean.EnabledFlag;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfigType;
import com.lornelia.gamestream.core.widget.dialog.bean.ScaleConfig;
import com.lornelia.gamestream.core.widget.dialog.bean.SwitchFlag;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.AliasCacheHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SkillKeyInit;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener;

import constants.ApiConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkillCircleView extends View {
    /**
     * The Paint fields declared static are shared by every instance of this view; each constructor
     * call replaces them in initView, and each draw method sets the colour, style and size it
     * needs before drawing.
     */
    private static Paint centerPaint;
    /**
     * Set once a move back into the centre square has cleared the selection, so later moves inside
     * the square do not clear and redraw again; choosing a new sector resets it.
     */
    boolean selectionCleared;
    private float bitmapSize;
    /**
     * normalBitmap and focusBitmap are the centre backgrounds chosen by loadBitmaps; scaledBitmap
     * holds the last resized normal background onDraw drew, kept so onDetachedFromWindow can
     * recycle it.
     */
    private Bitmap normalBitmap, scaledBitmap, focusBitmap;
    private float centerTextSize;

    /**
     * Normal and alternate icons for an icon alias, decoded only when showAliasType is 2 and the
     * alias is found in the icon store.
     */
    private Bitmap iconBitmap, altIconBitmap;
    /**
     * 0 shows skillIndex with ringLabel, 1 shows wordAlias, 2 shows the icon for iconAlias;
     * refreshState picks it from whichever alias is non-empty, icon first.
     */
    private int showAliasType = 0;
    private String wordAlias, iconAlias;
    /**
     * Ring level seen at the last bitmap load; setRadius reloads bitmaps only when ringLevel moves
     * away from it.
     */
    private int lastRingLevel = -1;

    private KeyEventListener keyView;
    private int skillIndex = 1;
    /**
     * 1 is normal play, 2 lets sectors be dragged to reorder, 3 draws the creation outline, 4
     * ignores touches; setSkillState opens the ring for 2 and 4.
     */
    private int skillState = 1;
    /**
     * Changed only through toggleSkillCreated, which posts a ScaleConfig with the new value each
     * time.
     */
    private boolean skillCreated;
    private boolean skillOpen = false;
    /**
     * True from a centre press until the lift in handleTouch; in state 1 it switches the centre to
     * the focus images.
     */
    private boolean skillDown = false;
    /**
     * Starts at 5, above the threshold of 3, until setRadius computes it from the real radius.
     */
    private int ringLevel = 5;
    private String keyName = "";
    /**
     * Sub keys in ring order, key 0 at the top going clockwise; handleDrag swaps entries in place
     * and setSubKeyConfigs rewrites their key names.
     */
    private List<SubKeyConfig> subKeys;
    /**
     * Snapshot built by setSkillKeys or passed to setKeyInit, returned unchanged by getOriginKey.
     */
    private SkillKeyInit originKey;
    /**
     * Both in pixels, set once in initView; setRadius divides by ringStepPx, so they must be set
     * before any radius arrives.
     */
    private int minRadiusPx;
    private int ringStepPx;
    /**
     * Reused by every splitGroupKeys call; sendKeys reads this field directly after that call
     * fills it.
     */
    private ArrayList<String> groupKeys;
    private float centerX;
    private float centerY;
    /**
     * innerRadius bounds the centre disc and the down hit test; outerRadius is the stroked ring
     * edge and the drag limit.
     */
    private float innerRadius;
    private float outerRadius;
    /**
     * touchInnerRadius equals innerRadius and is where move selection starts; touchOuterRadius is
     * the outer edge of the highlight wedge and its gradient.
     */
    private float touchInnerRadius;
    private float touchOuterRadius;
    private float keyTextSize;
    private float labelTextSize;
    private float smallTextSize;
    private float iconSize;
    private float smallIconSize;
    private float largeIconSize;
    private float itemTextSize;
    private float selectedTextSize;
    private float baseRadius;
    private float numberTextSize;
    private float shadowRadius;
    private float shadowWidth;
    private float glowWidth;
    private float dashRadius;
    private static Paint paint;
    private static Paint shadowPaint;
    private static Paint glowPaint;
    private static Paint gradientPaint;
    private final int dashColor = Color.parseColor("#717171");
    private final int shadowColor = Color.parseColor("#3C6ABEB1");
    private final int glowColor = Color.parseColor("#44FFF2");
    private final int ringColor = Color.argb(153, 1, 149, 126);
    private final int gradientEdgeColor = Color.parseColor("#001D5171");
    private final int gradientCenterColor = Color.parseColor("#5BEBEC");
    private final int accentColor = Color.parseColor("#47D0D4");
    private final int labelColor = Color.parseColor("#E4E4E4");
    private final int normalTextColor = Color.parseColor("#4cE4E4E4");
    private final int dimTextColor = Color.parseColor("#59E4E4E4");
    private final int darkTextColor = Color.parseColor("#5E5E5E");
    /**
     * Text drawn under or beside the centre number or alias, loaded from a string resource in
     * initView.
     */
    private String ringLabel;
    private float prevCenterX;
    private ScaleAnimation showAnim;
    private float prevCenterY;
    private ScaleAnimation hideAnim;
    /**
     * Set on each down from the inner circle; handleTouch and the return value of onTouchEvent
     * read it for the rest of the gesture.
     */
    private boolean touchInside = false;
    private boolean ringVisible = false;
    /**
     * True only while selectedIndex names a sector: updateHighlight mode 2 sets it and every reset
     * of selectedIndex to -1 clears it, which drawRing relies on when indexing ringPaths.
     */
    private boolean highlighted = false;
    /**
     * True while a drag in state 2 holds a key, making onDraw draw that key at dragX, dragY.
     */
    private boolean touchingKey = false;
    private boolean inSector = false;
    private boolean draggingKey = false;
    /**
     * Sector picked up on down in handleDrag; drawCenterKey and the drop swap read it.
     */
    private int touchedIndex;
    /**
     * Sector currently highlighted and the one highlighted before it, -1 when none;
     * updateHighlight restores previousIndex to its resting shape.
     */
    private int selectedIndex = -1;
    private int previousIndex = -1;
    /**
     * Only read in state 4, where it chooses the focus images over the normal ones.
     */
    private boolean keySelected = false;
    private OnPressedListener pressedListener;
    /**
     * Radius of the floating disc drawn under a dragged key: 35 at radius 275.
     */
    private float centerRadius;
    /**
     * Coordinates of the latest touch event, written by onTouchEvent before any handler runs.
     */
    private float touchX;
    private float touchY;
    /**
     * Position of the dragged key, held inside the ring edge by handleDrag and used as the drop
     * point on lift.
     */
    private float dragX;
    private float dragY;
    /**
     * Number of sub keys; 0 until setSubKeyConfigs, which keeps onDraw from drawing.
     */
    private int keyCount;
    /**
     * Filled wedges out to touchOuterRadius, one per key, used only for the highlight fill.
     */
    private List<RingSector> ringPaths;
    /**
     * Hit-test geometry in radians set by setSubKeyConfigs: a step of 2π/keyCount, with key 0
     * centred straight up at 3π/2.
     */
    private double angleStep;
    private double startAngle;
    /**
     * Open stroked outlines out to outerRadius, one per key, rebuilt by layoutSectors and
     * updateHighlight.
     */
    private List<PieSlice> sectorPaths;
    /**
     * Label box per key in view pixels, square with side iconSize, centred on the sector's
     * bisector.
     */
    private Rect[] keyRects;
    private final int pressedFillColor = Color.parseColor("#645E5E5E");
    private final int blackColor = Color.parseColor("#000000");
    /**
     * Drawing angles in degrees; sliceAngle is 360 / keyCount in integer division, and
     * layoutSectors replaces both with fixed angles for seven keys.
     */
    private float sliceAngle;
    private float sliceStartOffset;

    /**
     * Only a Context constructor exists, so the view is created in code, not inflated from layout
     * XML; initView also registers it with EventBus.
     */
    public SkillCircleView(Context context) {
        super(context);
        initView();
    }

    /**
     * Draws the open ring: a blurred shadow circle, then, when a sector is highlighted, its wider
     * fill wedge and enlarged label, then the outline and label of every other sector. Needs
     * layoutSectors to have filled sectorPaths, ringPaths and keyRects for keyCount keys.
     */
    private void drawRing(Canvas canvas) {
        this.shadowPaint.setStrokeWidth(this.shadowWidth);
        // The blur radius is half the stroke width: 15 when shadowWidth is 30 at radius 275.
        this.shadowPaint.setMaskFilter(new BlurMaskFilter(this.shadowWidth / 2.0f, BlurMaskFilter.Blur.NORMAL));
        // The shadow is centred at shadowRadius + 0.3 × shadowWidth: 180 + 9 = 189 at radius 275.
        canvas.drawCircle(this.centerX, this.centerY, this.shadowRadius + ((this.shadowWidth * 3.0f) / 10.0f), this.shadowPaint);
        RectF rectF = new RectF();
        rectF.set(this.centerX - this.touchOuterRadius, this.centerY - this.touchOuterRadius, this.centerX + this.touchOuterRadius, this.centerY + this.touchOuterRadius);
        if (this.highlighted) {
            this.glowPaint.setStrokeWidth(this.glowWidth / 8.0f);
            this.glowPaint.setMaskFilter(new BlurMaskFilter((this.glowWidth * 7.0f) / 8.0f, BlurMaskFilter.Blur.OUTER));
            this.gradientPaint.setShader(new RadialGradient(this.centerX, this.centerY, this.touchOuterRadius, this.gradientEdgeColor, this.gradientCenterColor, Shader.TileMode.CLAMP));
            // Alpha 204 of 255 draws the wedge at 80 percent opacity; the first gradient colour
            // sits at the centre and the second at touchOuterRadius.
            this.gradientPaint.setAlpha(204);
            canvas.drawPath(this.ringPaths.get(this.selectedIndex), this.gradientPaint);
            this.paint.setColor(this.accentColor);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setTextSize(this.selectedTextSize);
            this.drawKeyLabel(this.selectedIndex, canvas);
        }
        for (int i = 0; i < this.keyCount; i++) {
            // The selected sector is skipped here, so it shows only its fill wedge and enlarged
            // label, without a stroked outline.
            if (i != this.selectedIndex) {
                this.paint.setColor(this.ringColor);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(5.0f);
                canvas.drawPath(this.sectorPaths.get(i), this.paint);
                this.paint.setColor(this.accentColor);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setTextSize(this.itemTextSize);
                this.drawKeyLabel(i, canvas);
            }
        }
    }

    /**
     * True on or beyond the stroked ring edge; handleDrag uses it to decide when to pin the
     * dragged key to the ring.
     */
    private boolean isOutside(float x, float y) {
        float dx = x - this.centerX;
        float dy = y - this.centerY;
        return (dx * dx) + (dy * dy) >= this.outerRadius * this.outerRadius;
    }

    // 第一个 @ 之前的部分作为第一行，其余部分作为第二行
    private String[] splitKeyLabel(String label) {
        // Keeps at most three characters of each '@'-separated part: "Ctrl@Shift@A" gives "Ctr+"
        // on the first line and "Shi+A" on the second. Both lines are built in a ten-character
        // buffer, so the second line must fit in ten characters.
        String[] lines = new String[2];
        char[] buffer = new char[10];
        char[] charArray = label.toCharArray();
        int length = 0;
        int partLength = 0;
        int line = 1;
        for (int index = 0; index < charArray.length; index++) {
            // Characters past the third of a part are dropped, and '@' itself is never copied.
            if (partLength < 3 && charArray[index] != '@') {
                buffer[length] = charArray[index];
                length++;
                partLength++;
            }
            if (charArray[index] == '@') {
                // On the first '@' the buffer so far plus '+' becomes line one and the buffer
                // restarts for line two.
                if (line == 1) {
                    buffer[length] = '+';
                    lines[1 - line] = String.valueOf(buffer).substring(0, length + 1);
                    partLength = 0;
                    line = 2;
                    length = 0;
                } else {
                    // Every later '@' stays on line two as a '+' separator.
                    buffer[length] = '+';
                    partLength = 0;
                    length++;
                }
            }
        }
        // Whatever remains in the buffer becomes line two; with no '@' that is the first three
        // characters and line one stays null, so callers pass names containing '@'.
        lines[1] = String.valueOf(buffer).substring(0, length);
        return lines;
    }

    /**
     * Plays a 200 ms shrink to nothing around the centre. The animation and its end listener are
     * built once and reused, and rebuilt only when centerY has changed to a non-zero value. Hiding
     * the ring, clearing the selection and reporting onPressed(false) all wait for the animation
     * to end.
     */
    private void animateHide() {
        if (this.hideAnim == null || (this.prevCenterY != this.centerY && this.centerY != 0.0f)) {
            this.prevCenterY = this.centerY;
            this.hideAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, this.centerX, this.centerY);
            this.hideAnim.setInterpolator(new AccelerateInterpolator());
            this.hideAnim.setDuration(200L);
            this.hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    SkillCircleView.this.setRingVisible(1);
                    SkillCircleView.this.selectedIndex = -1;
                    SkillCircleView.this.previousIndex = -1;
                    SkillCircleView.this.touchInside = false;
                    SkillCircleView.this.inSector = false;
                    SkillCircleView.this.highlighted = false;
                    SkillCircleView.this.invalidate();
                    if (SkillCircleView.this.pressedListener != null) {
                        SkillCircleView.this.pressedListener.onPressed(false);
                    }
                }
            });
            startAnimation(this.hideAnim);
            return;
        }
        startAnimation(this.hideAnim);
    }

    /**
     * Grows the view from nothing to full size over 200 ms around the centre, cached like
     * animateHide but keyed on centerX; setRadius always sets both coordinates to the radius, so
     * either check follows a size change.
     */
    private void animateShow() {
        if (this.showAnim == null || (this.prevCenterX != this.centerX && this.centerX != 0.0f)) {
            this.prevCenterX = this.centerX;
            this.showAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, this.centerX, this.centerY);
            this.showAnim.setInterpolator(new DecelerateInterpolator());
            this.showAnim.setDuration(200L);
            startAnimation(this.showAnim);
            return;
        }
        startAnimation(this.showAnim);
    }

    /**
     * Picks the centre images for the current alias type and ring level; each call decodes fresh
     * bitmaps from resources and replaces the references.
     */
    private void loadBitmaps() {
        if (showAliasType == 2) {
            AliasCacheHelper.AliasIconStore aliasIcon = AliasCacheHelper.iconStore;

            if (aliasIcon.getDao().indexOf(iconAlias) == -1) { // 若没找到别名，则用数字键替之
                showAliasType = 0;
                iconAlias = "";
            } else {
                iconBitmap = altIconBitmap = null;
                iconBitmap = BitmapFactory.decodeResource(getResources(), aliasIcon.getDao().getNormalResId(iconAlias), null);
                altIconBitmap = BitmapFactory.decodeResource(getResources(), aliasIcon.getDao().getFocusResId(iconAlias), null);
            }

            // wordAlias is cleared whether or not the icon was found, so type 2 never also draws a
            // word alias.
            wordAlias = "";
        }
        // Type 0 keeps the one-line background at every ring level; with an alias, levels 4 and up
        // use the larger variant.
        if (ringLevel > 3 && showAliasType != 0) { // 圆环加大尺寸后换图片
            normalBitmap = null;
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_normal_two, null);
            focusBitmap = null;
            focusBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_normal_two_focus, null);
        } else {
            normalBitmap = null;
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_normal_one, null);
            focusBitmap = null;
            focusBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_normal_one_focus, null);
        }
    }

    /**
     * Sector label sizes scale with baseRadius, smaller for seven or more keys. At radius 275 that
     * is 23.3 unselected and 25 selected, otherwise 31.1 and 35.
     */
    private void updateTextSizes() {
        if (this.keyCount >= 7) {
            this.itemTextSize = (42.0f * this.baseRadius) / 495.0f;
            this.selectedTextSize = (this.baseRadius * 5.0f) / 55.0f;
            return;
        }
        this.itemTextSize = (56.0f * this.baseRadius) / 495.0f;
        this.selectedTextSize = (this.baseRadius * 7.0f) / 55.0f;
    }


    /**
     * Needs keyCount, the radii and sliceAngle to be current; setRadius and setSubKeyConfigs both
     * call it, so either may run first.
     */
    private void layoutSectors() {
        // For each key this builds a stroked outline (PieSlice, to outerRadius), a fill wedge
        // (RingSector, to touchOuterRadius) and a label box of iconSize at the ring midpoint.
        // Example: radius 275 with 4 keys puts key 0's label at (275, 135), straight above centre.
        double stepRadians = 6.283185307179586 / this.keyCount;
        // Radians run clockwise on screen from the positive x axis; 3π/2 points up, so subtracting
        // half a step centres key 0 at the top.
        double startRadians = 4.71238898038469 - (stepRadians / 2.0);
        if (this.sectorPaths == null) {
            this.sectorPaths = new ArrayList<>();
        } else {
            this.sectorPaths.clear();
        }
        if (this.ringPaths == null) {
            this.ringPaths = new ArrayList<>();
        } else {
            this.ringPaths.clear();
        }
        // keyRects is reallocated, so a label box enlarged by updateHighlight returns to its
        // resting size here.
        this.keyRects = new Rect[this.keyCount];
        for (int i = 0; i < this.keyCount; i++) {
            float sweep = this.sliceAngle;

            // 按键 拆分块 处理 为7个的时候处理，角度不一样
            if (this.keyCount == 7) {
                // Seven keys use 51 degrees for key 0 (244.5 to 295.5, centred on 270) and 51.5
                // for the other six, which sums to 360; the integer 360 / 7 = 51 would leave 3
                // degrees uncovered. Labels still use the exact 2π/7 step.
                if (i == 0) { // 第一个
                    this.sectorPaths.add(new PieSlice(this.centerX, this.centerY, this.innerRadius, this.outerRadius, 244.5f, 51f));
                    this.ringPaths.add(new RingSector(this.centerX, this.centerY, this.innerRadius, this.touchOuterRadius, 244.5f, 51f));

                } else {
                    this.sectorPaths.add(new PieSlice(this.centerX, this.centerY, this.innerRadius, this.outerRadius, 295.5f + ((i - 1) * 51.5f), 51.5f));
                    this.ringPaths.add(new RingSector(this.centerX, this.centerY, this.innerRadius, this.touchOuterRadius, 295.5f + ((i - 1) * 51.5f), 51.5f));
                }

            } else {
                // Key i starts at sliceStartOffset + i × sliceAngle; with 4 keys that is 225, 315,
                // 405 and 495, which PieSlice and RingSector bring below 360 by subtracting 360
                // once.
                this.sectorPaths.add(new PieSlice(this.centerX, this.centerY, this.innerRadius, this.outerRadius, (i * sweep) + this.sliceStartOffset, sweep));
                this.ringPaths.add(new RingSector(this.centerX, this.centerY, this.innerRadius, this.touchOuterRadius, (i * sweep) + this.sliceStartOffset, sweep));

            }

            // The label centre sits midway between innerRadius and outerRadius along the sector's
            // bisector.
            double midRadians = (i * stepRadians) + (stepRadians * 0.5d) + startRadians;
            float cos = this.centerX + ((float) (((this.innerRadius + this.outerRadius) * Math.cos(midRadians)) / 2.0d));
            float sin = this.centerY + ((float) (((this.innerRadius + this.outerRadius) * Math.sin(midRadians)) / 2.0d));
            this.keyRects[i] = new Rect((int) (cos - (this.iconSize / 2.0f)), (int) (sin - (this.iconSize / 2.0f)), (int) (cos + (this.iconSize / 2.0f)), (int) (sin + (this.iconSize / 2.0f)));
        }
    }

    /**
     * Returns the clockwise screen angle of a point around the centre, in degrees within [0, 360).
     * asin only yields ±90, so each quadrant is folded: below-right stays, the left half becomes
     * 180 − a, above-right adds 360. Example: a point straight above is quadrant 1, asin(−1) =
     * −90, giving 270.
     */
    private float angleOf(float pointX, float pointY) {
        float x = pointX - this.centerX;
        float y = pointY - this.centerY;
        int quadrantOf = quadrantOf(x, y);
        if (quadrantOf == 4) {
            return (float) (Math.asin(y / Math.hypot(x, y)) * 180.0d / Math.PI);
        } else if (quadrantOf == 2 || quadrantOf == 3) {
            return (float) (180.0d - Math.asin(y / Math.hypot(x, y)) * 180.0d / Math.PI);
        } else {
            return (float) (Math.asin(y / Math.hypot(x, y)) * 180.0d / Math.PI + 360.0d);
        }
    }

    /**
     * Returns a copy resized to newWidth × newHeight with bilinear filtering; the source must be
     * non-null and both sizes positive.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Flips skillCreated and posts a ScaleConfig carrying innerRadius and the new value; callers
     * check the current value first to reach the state they want.
     */
    private void toggleSkillCreated() {
        this.skillCreated = !this.skillCreated;
        EventBus.getDefault().post(new ScaleConfig(this.innerRadius, this.skillCreated));
    }

    /**
     * Mode 2 shows the ring and rebuilds its geometry; mode 1 hides it; other values change
     * nothing. Hiding leaves the selection fields alone, so callers clear them.
     */
    private void setRingVisible(int mode) {
        if (mode == 2) {
            this.ringVisible = true;
            layoutSectors();
        } else if (mode == 1) {
            this.ringVisible = false;
        }
    }

    /**
     * Mode 2 marks the ring highlighted and moves the selected label to the midpoint of
     * innerRadius and touchOuterRadius: 157.5 at radius 275 instead of 140, matching the wider wedge
     * drawRing fills. Mode 1 rebuilds the previous sector's outline and label box at rest, and
     * needs previousIndex in [0, keyCount). Other modes do nothing.
     */
    private void updateHighlight(int mode, int index) {
        float cos;
        float sin;
        double stepRadians = 6.283185307179586 / this.keyCount;
        double startRadians = 4.71238898038469 - (stepRadians / 2.0);
        if (mode == 2) {
            this.highlighted = true;
            double midRadians = (index * stepRadians) + (stepRadians * 0.5d) + startRadians;
            cos = this.centerX + ((float) (((this.innerRadius + this.touchOuterRadius) * Math.cos(midRadians)) / 2.0d));
            sin = this.centerY + ((float) (((this.innerRadius + this.touchOuterRadius) * Math.sin(midRadians)) / 2.0d));
            this.keyRects[index] = new Rect((int) (cos - (this.iconSize / 2.0f)), (int) (sin - (this.iconSize / 2.0f)), (int) (cos + (this.iconSize / 2.0f)), (int) (sin + (this.iconSize / 2.0f)));
        } else if (mode == 1 && this.previousIndex != -1 && this.previousIndex < this.keyCount) {
            // The seven-key angles repeat those in layoutSectors, so the restored outline matches
            // the one first built.
            if (this.keyCount == 7) {
                if (previousIndex == 0) {
                    this.sectorPaths.set(this.previousIndex, new PieSlice(this.centerX, this.centerY, this.innerRadius, this.outerRadius, 244.5f, 51f));
                } else {
                    this.sectorPaths.set(this.previousIndex, new PieSlice(this.centerX, this.centerY, this.innerRadius, this.outerRadius, 295.5f + ((previousIndex - 1) * 51.5f), 51.5f));
                }
            } else {
                this.sectorPaths.set(this.previousIndex, new PieSlice(this.centerX, this.centerY, this.innerRadius, this.outerRadius, (this.sliceAngle * this.previousIndex) + this.sliceStartOffset, this.sliceAngle));
            }

            double previousMidRadians = (this.previousIndex * stepRadians) + (stepRadians * 0.5d) + startRadians;
            cos = this.centerX + ((float) (((this.outerRadius + this.innerRadius) * Math.cos(previousMidRadians)) / 2.0d));
            sin = this.centerY + ((float) (((this.outerRadius + this.innerRadius) * Math.sin(previousMidRadians)) / 2.0d));
            this.keyRects[this.previousIndex] = new Rect((int) (cos - (this.iconSize / 2.0f)), (int) (sin - (this.iconSize / 2.0f)), (int) (cos + (this.iconSize / 2.0f)), (int) (sin + (this.iconSize / 2.0f)));
        }
    }

    /**
     * Draws a sector's label centred in keyRects[index] with the colour and size the caller set on
     * paint. Style 0 shows keyName on one line, styles 2 and 4 show the group name as two lines
     * from splitKeyLabel, and any other style draws nothing.
     */
    private void drawKeyLabel(int index, Canvas canvas) {
        Rect keyRect = this.keyRects[index];
        if (this.subKeys.get(index).getKeyStyle() != 0) {
            if (this.subKeys.get(index).getKeyStyle() == 2 || this.subKeys.get(index).getKeyStyle() == 4) {
                String[] splitKeyLabel = splitKeyLabel(this.subKeys.get(index).getKeyGroupName());
                Rect lineBounds = new Rect();
                float totalHeight = 0.0f;
                // The first pass sums both line heights plus a 3 px gap each so the block can be
                // centred; the second pass advances y and places each line's glyph bottom on it,
                // left edge at the box centre minus half the width.
                for (int line = 0; line < 2; line++) {
                    paint.getTextBounds(splitKeyLabel[line], 0, splitKeyLabel[line].length(), lineBounds);
                    totalHeight += lineBounds.height() + 3;
                }
                float centerY = keyRect.centerY() - (totalHeight / 2.0f);
                for (int line = 0; line < 2; line++) {
                    paint.getTextBounds(splitKeyLabel[line], 0, splitKeyLabel[line].length(), lineBounds);
                    float centerX = keyRect.centerX() - (lineBounds.width() / 2);
                    centerY += lineBounds.height() + 3;
                    canvas.drawText(splitKeyLabel[line], centerX - lineBounds.left, centerY - lineBounds.bottom, paint);
                }
                return;
            }
            return;
        }
        String keyName = this.subKeys.get(index).getKeyName();
        Rect nameBounds = new Rect();
        paint.getTextBounds(keyName, 0, keyName.length(), nameBounds);
        // Baseline at the box centre plus half the text height centres the glyphs vertically;
        // width / 2 is integer division.
        float baseline = keyRect.centerY() + (nameBounds.height() / 2);
        paint.getTextBounds(keyName, 0, keyName.length(), nameBounds);
        canvas.drawText(keyName, keyRect.centerX() - (nameBounds.width() / 2), baseline, this.paint);
    }

    /**
     * pressed true draws in the pressed colours, as create mode does. Type 0 shows the number and
     * ringLabel. Rings at level 3 or below show only the alias. Larger rings show the alias above
     * centre and ringLabel below it.
     */
    private void drawCenterLabel(boolean pressed, Canvas canvas) {
        if (this.showAliasType == 0) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(pressed ? this.pressedFillColor : this.normalTextColor);
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setTextSize(this.numberTextSize);
            Rect numberBounds = new Rect();
            paint.getTextBounds(String.valueOf(this.skillIndex), 0, String.valueOf(this.skillIndex).length(), numberBounds);
            // For skillIndex 1 the number ends at centerX; other numbers start 7/12 of their width
            // left of it. ringLabel is then centred on the same baseline row.
            canvas.drawText(String.valueOf(this.skillIndex), this.centerX - (this.skillIndex == 1 ? (float) numberBounds.width() : (numberBounds.width() * 7.0f) / 12.0f), (this.centerY + ((numberBounds.height() * 1.0f) / 2.0f)) - 3.0f, this.paint);
            this.paint.setColor(pressed ? this.darkTextColor : this.labelColor);
            this.paint.setTypeface(Typeface.DEFAULT);
            this.paint.setTextSize(this.smallTextSize);
            Rect labelBounds = new Rect();
            this.paint.getTextBounds(this.ringLabel, 0, this.ringLabel.length(), labelBounds);
            float height = (this.centerY + ((labelBounds.height() * 1.0f) / 2.0f)) - 3.0f;
            float width = this.centerX - ((labelBounds.width() * 1.0f) / 2.0f);
            canvas.drawText(this.ringLabel, width, height, this.paint);
        } else if (this.ringLevel <= 3) {
            // 圆环较小
            if (this.showAliasType == 1) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(pressed ? darkTextColor : labelColor);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(smallTextSize);
                Rect aliasBounds = new Rect();
                this.paint.getTextBounds(this.wordAlias, 0, this.wordAlias.length(), aliasBounds);
                float height = (this.centerY + ((aliasBounds.height() * 1.0f) / 2.0f)) - 3.0f;
                float width = this.centerX - ((aliasBounds.width() * 1.0f) / 2.0f);
                canvas.drawText(this.wordAlias, width, height, this.paint);
            } else if (this.showAliasType == 2) {
                // Without a decoded icon the small centre shows nothing.
                if (this.iconBitmap == null) {
                    return;
                }
                // The normal icon is used in state 4 with no key selected or in state 1 with no
                // press; every other case uses the alternate icon. A scaled copy is made on every
                // draw and recycled right after.
                if (this.skillState == 4 && !this.keySelected || this.skillState == 1 && !this.skillDown) {
                    Bitmap scaledIcon = scaleBitmap(this.iconBitmap, (int) this.smallIconSize, (int) this.smallIconSize);
                    // smallIconSize is 0.8 × innerRadius and its corner sits 0.4 × innerRadius up
                    // and left of centre, so the icon is centred.
                    canvas.drawBitmap(scaledIcon, this.centerX - ((this.innerRadius * 2.0f) / 5.0f), this.centerY - ((this.innerRadius * 2.0f) / 5.0f), this.paint);
                    if (scaledIcon != null && !scaledIcon.isRecycled()) {
                        scaledIcon.recycle();
                    }
                } else {
                    Bitmap scaledIcon = scaleBitmap(this.altIconBitmap, (int) this.smallIconSize, (int) this.smallIconSize);
                    canvas.drawBitmap(scaledIcon, this.centerX - ((this.innerRadius * 2.0f) / 5.0f), this.centerY - ((this.innerRadius * 2.0f) / 5.0f), this.paint);
                    if (scaledIcon != null && !scaledIcon.isRecycled()) {
                        scaledIcon.recycle();
                    }
                }
            }


        } else {
            // 圆环放大
            if (this.showAliasType == 1) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(pressed ? this.darkTextColor : this.labelColor);
                this.paint.setTypeface(Typeface.DEFAULT);
                this.paint.setTextSize(this.keyTextSize);
                Rect aliasBounds = new Rect();
                this.paint.getTextBounds(this.wordAlias, 0, this.wordAlias.length(), aliasBounds);
                // The alias is centred 0.4 × innerRadius above the centre and ringLabel 0.4 ×
                // innerRadius below it.
                float aliasCenterY = this.centerY - (this.innerRadius * 0.4f);
                canvas.drawText(this.wordAlias, this.centerX - ((aliasBounds.width() * 1.0f) / 2.0f), aliasCenterY + ((aliasBounds.height() * 1.0f) / 2.0f) + 6.0f, this.paint);
                this.paint.setColor(pressed ? this.darkTextColor : this.dimTextColor);
                this.paint.setTypeface(Typeface.DEFAULT);
                this.paint.setTextSize(this.labelTextSize);
                Rect labelBounds = new Rect();
                this.paint.getTextBounds(this.ringLabel, 0, this.ringLabel.length(), labelBounds);
                canvas.drawText(this.ringLabel, this.centerX - ((labelBounds.width() * 1.0f) / 2.0f), ((this.centerY + (this.innerRadius * 0.4f)) + ((labelBounds.height() * 1.0f) / 2.0f)) - 3.0f, this.paint);
            } else if (this.showAliasType == 2) {
                if (this.iconBitmap != null) {
                    if (this.skillState == 4 && !this.keySelected || this.skillState == 1 && !this.skillDown) {
                        Bitmap scaledIcon = scaleBitmap(this.iconBitmap, (int) this.largeIconSize, (int) this.largeIconSize);
                        // largeIconSize is 0.64 × innerRadius; a left edge 0.32 × innerRadius from
                        // centre centres it across, and a top 0.56 × innerRadius above centre ends
                        // it 0.08 × innerRadius below, above the ringLabel row.
                        canvas.drawBitmap(scaledIcon, this.centerX - ((this.innerRadius * 8.0f) / 25.0f), this.centerY - ((this.innerRadius * 14.0f) / 25.0f), this.paint);
                        if (scaledIcon != null && !scaledIcon.isRecycled()) {
                            scaledIcon.recycle();
                        }
                    } else {
                        Bitmap scaledIcon = scaleBitmap(this.altIconBitmap, (int) this.largeIconSize, (int) this.largeIconSize);
                        canvas.drawBitmap(scaledIcon, this.centerX - ((this.innerRadius * 8.0f) / 25.0f), this.centerY - ((this.innerRadius * 14.0f) / 25.0f), this.paint);
                        if (scaledIcon != null && !scaledIcon.isRecycled()) {
                            scaledIcon.recycle();
                        }
                    }
                }
                // ringLabel is drawn here even when no icon was decoded.
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(pressed ? this.darkTextColor : this.dimTextColor);
                this.paint.setTypeface(Typeface.DEFAULT);
                this.paint.setTextSize(this.labelTextSize);
                Rect labelBounds = new Rect();
                this.paint.getTextBounds(this.ringLabel, 0, this.ringLabel.length(), labelBounds);
                canvas.drawText(this.ringLabel, this.centerX - ((labelBounds.width() * 1.0f) / 2.0f), ((this.centerY + (this.innerRadius * 0.4f)) + ((labelBounds.height() * 1.0f) / 2.0f)) - 3.0f, this.paint);
            }
        }
    }

    /**
     * Inclusive: a point exactly radius from the centre counts as inside.
     */
    private boolean isInsideCircle(double x, double y, double centerX, double centerY, double radius) {
        double dx = centerX - x;
        double dy = centerY - y;
        return (dx * dx) + (dy * dy) <= radius * radius;
    }

    // 触点在扇区角度内且不在内圆中
    private boolean isOutsideSector(double x, double y, float centerX, float centerY, float innerRadius, float outerRadius, double startAngle, double sweepAngle) {
        // Any distance beyond innerRadius counts, including past the drawn ring, so a finger far
        // out still selects the sector in that direction. atan2 yields (−π, π], and adding 2π
        // moves negatives into [0, 2π).
        double dx = x - centerX;
        double dy = y - centerY;
        double touchRadian = Math.atan2(dy, dx);
        if (touchRadian < 0.0d) {
            touchRadian += 6.283185307179586d;
        }
        // Starts reach at most 3π/2 + 2π − 1.5 × step, below 4π, so one subtraction brings them
        // under 2π.
        if (startAngle >= 6.283185307179586d) {
            startAngle -= 6.283185307179586d;
        }
        // The second test catches sectors that run past 2π: with start 5.5 and sweep 1.57, a touch
        // at 0.3 becomes 6.58 and matches. Both ends are inclusive, so a touch exactly on a shared
        // edge matches two sectors.
        if ((touchRadian >= startAngle && touchRadian <= startAngle + sweepAngle) || (touchRadian + 6.283185307179586d >= startAngle && touchRadian + 6.283185307179586d <= startAngle + sweepAngle)) {
            return (dx * dx) + (dy * dy) >= innerRadius * innerRadius;
        }
        return false;
    }

    // 触点在扇区角度内且位于内外圆之间
    private boolean isInKeySector(double x, double y, float centerX, float centerY, float innerRadius, float outerRadius, double startAngle, double sweepAngle) {
        // Same angle test as isOutsideSector, plus an inclusive check against both radii.
        double dx = x - centerX;
        double dy = y - centerY;
        double touchRadian = Math.atan2(dy, dx);
        if (touchRadian < 0.0d) {
            touchRadian += 6.283185307179586d;
        }
        if (startAngle >= 6.283185307179586d) {
            startAngle -= 6.283185307179586d;
        }
        if ((touchRadian >= startAngle && touchRadian <= startAngle + sweepAngle) || (touchRadian + 6.283185307179586d >= startAngle && touchRadian + 6.283185307179586d <= startAngle + sweepAngle)) {
            double distance = (dx * dx) + (dy * dy);
            return distance <= outerRadius * outerRadius && distance >= innerRadius * innerRadius;
        }
        return false;
    }

    /**
     * Quadrants in screen coordinates, y growing downward: 1 above-right, 2 above-left, 3
     * below-left, 4 below-right; points on an axis go to the side of the non-negative coordinate.
     */
    private int quadrantOf(float dx, float dy) {
        if (dx >= 0.0f) {
            return dy >= 0.0f ? 4 : 1;
        }
        return dy >= 0.0f ? 3 : 2;
    }

    /**
     * Returns the first character of the group name plus the character after each '@':
     * "Ctrl@Shift@A" gives C, S, A. The array holds three, so the name must be non-empty, contain
     * at most two '@' and not end with '@'.
     */
    private char[] splitChars(String groupName) {
        char[] initials = new char[3];
        char[] charArray = groupName.toCharArray();
        int next = 1;
        int count = 1;
        initials[0] = charArray[0];
        for (int index = 1; index < charArray.length; index++) {
            if (charArray[index] == '@') {
                initials[next] = charArray[index + 1];
                next++;
                count++;
            }
        }
        return String.valueOf(initials).substring(0, count).toCharArray();
    }

    /**
     * Fills and returns the shared groupKeys list with the parts between '@'; String.split drops
     * trailing empty parts, so "A@B@" gives A and B. The next call replaces the contents.
     */
    private List<String> splitGroupKeys(String groupName) {
        String[] split = groupName.split("@");
        if (this.groupKeys == null) {
            this.groupKeys = new ArrayList<>();
        } else {
            this.groupKeys.clear();
        }
        if (split != null && split.length > 0) {
            this.groupKeys.addAll(Arrays.asList(split));
        }
        return this.groupKeys;
    }

    /**
     * States 2 and 4 also open the ring and lay it out; no state closes it here, so leaving them
     * keeps ringVisible until setSkillOpen(false) or the hide animation ends.
     */
    private void setSkillState(int state) {
        this.skillState = state;
        if (this.skillState == 2 || this.skillState == 4) {
            setRingVisible(2);
        }
    }

    /**
     * Registers with EventBus once per instance, undone in onDetachedFromWindow. ringStepPx is
     * integer division, so eighteen steps can fall a few pixels short of the maximum radius.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        minRadiusPx = CommonUtils.dip2px(getContext(), ConstantData.VK_SKILL_CIRCLE_MIN_SIZE / 2.0f);
        ringStepPx = (CommonUtils.dip2px(getContext(), ConstantData.VK_SKILL_CIRCLE_MAX_SIZE / 2.0f) - minRadiusPx) / 18;
        // The BlurMaskFilter used for shadow and glow is not drawn under hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ringLabel = getResources().getString(R.string.dl_keylabel_skill_ring);
        paint = new Paint();
        paint.setAntiAlias(true);
        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setColor(glowColor);
        glowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint = new Paint();
        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        centerPaint = new Paint();
    }

    /**
     * Creation look: the normal background scaled to bitmapSize at the centre, the centre label in
     * pressed colours, and a dashed circle of dashRadius crossed by a diagonal from upper-left to
     * lower-right.
     */
    private void drawCreateMode(Canvas canvas) {
        // Reset first drops what other draws left on the shared static paint; the dash effect set
        // below stays on it until the next reset at the start of a draw.
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.scaledBitmap = null;
        Bitmap bitmap = normalBitmap;
        int size = (int) bitmapSize;
        this.scaledBitmap = scaleBitmap(bitmap, size, size);
        canvas.drawBitmap(this.scaledBitmap, this.centerX - this.innerRadius, this.centerY - this.innerRadius, this.paint);
        drawCenterLabel(true, canvas);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(4.0f);
        this.paint.setColor(dashColor);
        // Dashes of 10 px with gaps of 8 px, starting 1 px into the pattern.
        this.paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 8.0f}, 1.0f));
        canvas.drawCircle(this.centerX, this.centerY, this.dashRadius, this.paint);
        // 虚线圆内 45 度斜线
        canvas.drawLine(this.centerX - this.dashRadius * (float) Math.cos(0.7853981633974483d),
                this.centerY - this.dashRadius * (float) Math.sin(0.7853981633974483d),
                this.centerX + this.dashRadius * (float) Math.cos(0.7853981633974483d),
                this.centerY + this.dashRadius * (float) Math.sin(0.7853981633974483d), this.paint);
    }

    /**
     * State 2 reordering: picks up a key on down, follows the finger on move, and on lift swaps it
     * with the sector under the drop point.
     */
    private void handleDrag(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // A drag starts only when the down point lies in a key's ring sector, and touchedIndex
        // remembers which one.
        if (action == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < this.keyCount; i++) {
                // draggingKey is overwritten for each sector, so it ends false when no sector
                // contains the down point.
                this.draggingKey = isInKeySector(this.touchX, this.touchY, this.centerX, this.centerY, this.innerRadius, this.outerRadius, (i * this.angleStep) + this.startAngle, this.angleStep);
                if (this.draggingKey) {
                    this.touchedIndex = i;
                    this.dragX = this.touchX;
                    this.dragY = this.touchY;
                    this.touchingKey = true;
                    return;
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // 抬起
            EventBus.getDefault().post(new KeyConfigType(ApiConstants.touchPassThrough ? 102 : 100));
            for (int dropIndex = 0; dropIndex < this.keyCount; dropIndex++) {
                // The drop sector comes from dragX, dragY, not the raw lift point. A drop on the
                // centre disc matches no sector and swaps nothing; dropping back on the picked
                // sector swaps it with itself and still posts SwitchFlag(true).
                boolean isInKeySector = isInKeySector(this.dragX, this.dragY, this.centerX, this.centerY, this.innerRadius, this.outerRadius, (dropIndex * this.angleStep) + startAngle, angleStep);
                if (this.draggingKey && isInKeySector) {
                    SubKeyConfig subKeyConfig = this.subKeys.get(this.touchedIndex);
                    SubKeyConfig subKeyCfg = subKeys.get(dropIndex);
                    this.subKeys.set(this.touchedIndex, subKeyCfg);
                    this.subKeys.set(dropIndex, subKeyConfig);
                    EventBus.getDefault().post(new SwitchFlag(true));
                    break;
                }
            }
            this.draggingKey = false;
            this.touchingKey = false;
        } else if (action == MotionEvent.ACTION_MOVE && this.draggingKey) {
            // Past the ring edge the key is pinned 1 dp inside outerRadius along the finger's
            // direction, so a drop made outside still lands in the sector in that direction.
            if (isOutside(motionEvent.getX(), motionEvent.getY())) {
                double angleOf = (angleOf(motionEvent.getX(), motionEvent.getY()) * Math.PI) / 180.0d;
                this.dragX = (float) (this.centerX + ((this.outerRadius - CommonUtils.dip2px(getContext(), 1.0f)) * Math.cos(angleOf)));
                this.dragY = (float) (this.centerY + ((this.outerRadius - CommonUtils.dip2px(getContext(), 1.0f)) * Math.sin(angleOf)));
                return;
            }
            this.dragX = motionEvent.getX();
            this.dragY = motionEvent.getY();
        }
    }

    /**
     * Draws the dragged key as a disc of centerRadius at dragX, dragY: an outline, a translucent
     * black fill and the key name for style 0, or one pie slice per character from splitChars for
     * styles 2 and 4. Other styles draw nothing.
     */
    private void drawCenterKey(Canvas canvas) {
        if (this.subKeys.get(this.touchedIndex).getKeyStyle() == 0) {
            this.centerPaint.setAntiAlias(true);
            this.centerPaint.setStrokeWidth(4.0f);
            this.centerPaint.setColor(this.ringColor);
            this.centerPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(this.dragX, this.dragY, this.centerRadius, this.centerPaint);
            this.centerPaint.setColor(this.blackColor);
            this.centerPaint.setAlpha(120);
            this.centerPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(this.dragX, this.dragY, this.centerRadius, this.centerPaint);
            this.centerPaint.setColor(this.accentColor);
            this.centerPaint.setStyle(Paint.Style.FILL);
            this.centerPaint.setTextSize(this.centerTextSize);
            String keyName = this.subKeys.get(this.touchedIndex).getKeyName();
            Rect rect = new Rect();
            this.centerPaint.getTextBounds(keyName, 0, keyName.length(), rect);
            float height = this.dragY + (rect.height() / 2);
            this.centerPaint.getTextBounds(keyName, 0, keyName.length(), rect);
            canvas.drawText(keyName, this.dragX - (rect.width() / 2), height, this.centerPaint);
        } else if (this.subKeys.get(this.touchedIndex).getKeyStyle() == 2 || this.subKeys.get(this.touchedIndex).getKeyStyle() == 4) {
            // 组合键按字符拆成扇形显示
            char[] splitChars = splitChars(this.subKeys.get(this.touchedIndex).getKeyGroupName());
            int length = splitChars.length;
            // 360 / length is integer division, exact for the one to three characters splitChars
            // yields; slice 0 is centred at the top.
            float sweep = 360 / length;
            float arcOffset = 270.0f - (sweep / 2.0f);
            RectF rectF = new RectF(this.dragX - this.centerRadius, this.dragY - this.centerRadius, this.dragX + this.centerRadius, this.dragY + this.centerRadius);
            Rect[] rectArr = new Rect[length];
            double stepRadians = 6.283185307179586 / length;
            double startRadians = 4.71238898038469 - (stepRadians / 2.0d);
            for (int i = 0; i < length; i++) {
                // Characters go counter-clockwise from the top: for "A@B@C" the top slice shows A,
                // the next clockwise C, then B.
                int charIndex = (length - i) % length;
                this.centerPaint.setAntiAlias(true);
                this.centerPaint.setStrokeWidth(3.0f);
                this.centerPaint.setColor(this.ringColor);
                this.centerPaint.setStyle(Paint.Style.STROKE);
                float arcStart = arcOffset + (i * sweep);
                canvas.drawArc(rectF, arcStart, sweep, true, this.centerPaint);
                this.centerPaint.setColor(this.blackColor);
                this.centerPaint.setAlpha(120);
                this.centerPaint.setStyle(Paint.Style.FILL);
                canvas.drawArc(rectF, arcStart, sweep, true, this.centerPaint);
                this.centerPaint.setColor(this.accentColor);
                this.centerPaint.setStyle(Paint.Style.FILL);
                this.centerPaint.setTextSize(this.centerTextSize);
                double midRadians = (i * stepRadians) + (0.5d * stepRadians) + startRadians;
                // Each letter sits half of centerRadius from the drag point along its slice's
                // bisector.
                float cos = this.dragX + ((float) ((Math.cos(midRadians) * this.centerRadius) / 2.0d));
                float sin = this.dragY + ((float) ((Math.sin(midRadians) * this.centerRadius) / 2.0d));
                rectArr[i] = new Rect((int) (cos - (this.iconSize / 2.0f)), (int) (sin - (this.iconSize / 2.0f)), (int) (cos + (this.iconSize / 2.0f)), (int) (sin + (this.iconSize / 2.0f)));
                String letter = String.valueOf(splitChars).substring(charIndex, charIndex + 1);
                Rect rect = new Rect();
                this.centerPaint.getTextBounds(letter, 0, letter.length(), rect);
                float height = rectArr[i].centerY() + (rect.height() / 2);
                canvas.drawText(letter, rectArr[i].centerX() - (rect.width() / 2), height, this.centerPaint);
            }
        }
    }

    /**
     * Handles touches in states other than 2, 3 and 4: a down on the centre opens the ring, moves
     * select or clear a sector, and up or cancel sends the selected key and starts the hide
     * animation.
     */
    private void handleTouch(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // With touchPassThrough set, a centre press skips the preference write and does not
            // open the ring, but still animates and reports the press below.
            if (this.touchInside && !ApiConstants.touchPassThrough) {
                // 打开
                if (GameStreamActivity.isLocalMode) {
                    SPControllerLocal.getInstance().setBooleanValue("key_is_skill_upload", true);
                } else {
                    SPController.getInstance().setBooleanValue("key_is_skill_upload", true);
                }
                setRingVisible(2);
                // Opening clears skillCreated; a press outside the centre sets it instead, which
                // makes onTouchEvent return false on that down, so the view gets no further events
                // of that gesture.
                if (this.skillCreated) {
                    toggleSkillCreated();
                }
            } else if (!this.skillCreated) {
                toggleSkillCreated();
            }
            if (this.touchInside) {
                animateShow();
                this.skillDown = true;
                if (this.pressedListener != null) {
                    this.pressedListener.onPressed(true);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            EventBus.getDefault().post(new KeyConfigType(ApiConstants.touchPassThrough ? 102 : 100));
            // The centre test here is a square of side 2 × innerRadius, not the circle used on
            // down. Keys are sent only when the lift point is outside it and a sector is selected,
            // so lifting over the centre cancels. ACTION_CANCEL is treated like up, including
            // sending.
            boolean nearCenterX = Math.abs(this.touchX - this.centerX) < this.innerRadius;
            boolean nearCenterY = Math.abs(this.touchY - this.centerY) < this.innerRadius;
            // skillCreated is cleared on every lift, posting ScaleConfig when it was set.
            if (this.skillCreated) {
                toggleSkillCreated();
            }
            if (!nearCenterX || !nearCenterY) {
                if (this.selectedIndex != -1 && !CommonUtils.isListEmpty(this.subKeys)) { // 抬起
                    // sendKeys sends press and release at once, so the game sees a tap on lift,
                    // not a hold while the finger rests on a sector.
                    sendKeys(this.subKeys.get(this.selectedIndex));
                    GSLog.info("SkillCircleView skill skill sendKey -- ");
                }
            }
            GSLog.info("SkillCircleView skill skill up -- ");
            animateHide();
            this.skillDown = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Selection uses the same square test: while the finger is outside it, each sector is
            // tested with isOutsideSector against touchInnerRadius.
            boolean nearCenterX = Math.abs(this.touchX - this.centerX) < this.innerRadius;
            boolean nearCenterY = Math.abs(this.touchY - this.centerY) < this.innerRadius;
            if (!nearCenterX || !nearCenterY) {
                for (int i = 0; i < this.keyCount; i++) {
                    this.inSector = isOutsideSector(this.touchX, this.touchY, this.centerX, this.centerY, this.touchInnerRadius, this.touchOuterRadius, this.startAngle + (i * this.angleStep), this.angleStep);
                    if (this.inSector) {
                        if (i != this.selectedIndex) {
                            // The outgoing sector's outline and label box are restored with mode 1
                            // before the new one is enlarged with mode 2; on the first selection
                            // previousIndex is -1 and mode 1 does nothing.
                            this.previousIndex = this.selectedIndex;
                            this.selectedIndex = i;
                            updateHighlight(1, this.previousIndex);
                            updateHighlight(2, this.selectedIndex);
                            this.selectionCleared = false;
                        }
                    }
                }
            }
            if (!nearCenterX || !nearCenterY) {
                return;
            }
            // Returning inside the square clears the selection once while the ring stays visible;
            // selectionCleared stops further moves there from redrawing until a sector is chosen
            // again.
            if (this.selectedIndex != -1 && !this.selectionCleared) {
                this.selectionCleared = true;
                this.selectedIndex = -1;
                this.previousIndex = -1;
                this.touchInside = false;
                this.inSector = false;
                this.highlighted = false;
                invalidate();
            }
        }
    }

    /**
     * Does nothing without a keyView or a config. The helper is initialised with keyView on first
     * use. Style 0 sends one key down and up; styles 2 and 4 press every '@'-separated part in
     * order, then release them in the same order: "Ctrl@A" sends Ctrl down, A down, Ctrl up, A up.
     * Other styles send nothing.
     */
    private void sendKeys(SubKeyConfig subKeyConfig) {
        if (keyView == null || subKeyConfig == null) {
            return;
        }
        if (!AnalogSendKeyHelper.getInstance().isInit()) {
            AnalogSendKeyHelper.getInstance().init(keyView);
        }
        if (subKeyConfig.getKeyStyle() == 0) {
            // keyName here is the form setSubKeyConfigs wrote back, so a lone "q" with no real
            // name is sent as "Q".
            AnalogSendKeyHelper.getInstance().sendKey(TextUtils.isEmpty(subKeyConfig.getKeyRealName()) ? subKeyConfig.getKeyName() : subKeyConfig.getKeyRealName(), 1, true);
            AnalogSendKeyHelper.getInstance().sendKey(TextUtils.isEmpty(subKeyConfig.getKeyRealName()) ? subKeyConfig.getKeyName() : subKeyConfig.getKeyRealName(), 1, false);
        } else if ((subKeyConfig.getKeyStyle() == 2 || subKeyConfig.getKeyStyle() == 4) && !CommonUtils.isListEmpty(splitGroupKeys(subKeyConfig.getKeyGroupName()))) {
            for (int i = 0; i < groupKeys.size(); i++) {
                AnalogSendKeyHelper.getInstance().sendKey(groupKeys.get(i), 1, true);
            }
            for (int j = 0; j < groupKeys.size(); j++) {
                AnalogSendKeyHelper.getInstance().sendKey(groupKeys.get(j), 1, false);
            }

        }
    }

    /**
     * An enabled flag selects state 4, which opens the ring; a disabled one selects state 1, then
     * closes the ring and clears the selection through setSkillOpen(false).
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void keyboardEditState(EnabledFlag enabledFlag) {
        GSLog.info("vkvkvk state = " + enabledFlag.isEnabled());
        setSkillState(enabledFlag.isEnabled() ? 4 : 1);
        if (!enabledFlag.isEnabled()) {
            setSkillOpen(false);
        }
        invalidate();
    }

    /**
     * isFirst selects creation state 3 and makes sure skillCreated is set, posting ScaleConfig if
     * it was not; otherwise state 4 opens the ring.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void skillCircleCreate(DualFlag dualFlag) {
        if (dualFlag.isFirst()) {
            setSkillState(3);
            if (!skillCreated) {
                toggleSkillCreated();
            }
        } else {
            setSkillState(4);

        }
        invalidate();
    }

    /**
     * The selection only changes which images state 4 draws.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void keySelected(KeySelectBean keySelect) {
        setKeySelected(keySelect.getSelected());
    }

    /**
     * Stops EventBus delivery started in initView and recycles every bitmap the view holds,
     * nulling each field.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (this.normalBitmap != null && !this.normalBitmap.isRecycled()) {
            this.normalBitmap.recycle();
            this.normalBitmap = null;
        }
        if (this.scaledBitmap != null && !this.scaledBitmap.isRecycled()) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }
        if (this.focusBitmap != null && !this.focusBitmap.isRecycled()) {
            this.focusBitmap.recycle();
            this.focusBitmap = null;
        }
        if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
            this.iconBitmap.recycle();
            this.iconBitmap = null;
        }
        if (this.altIconBitmap != null && !this.altIconBitmap.isRecycled()) {
            this.altIconBitmap.recycle();
            this.altIconBitmap = null;
        }
    }

    /**
     * The listener reaches AnalogSendKeyHelper only on a send while the helper is uninitialised;
     * returns this for chaining.
     */
    public SkillCircleView setKeyView(KeyEventListener keyEvent) {
        this.keyView = keyEvent;
        return this;
    }

    public String getKeyName() {
        return this.keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeySelected(boolean selected) {
        this.keySelected = selected;
        invalidate();
    }

    public SkillKeyInit getOriginKey() {
        return this.originKey;
    }

    public String getWordAlias() {
        return this.wordAlias;
    }

    public String getIconAlias() {
        return this.iconAlias;
    }

    public int getShowAliasType() {
        return this.showAliasType;
    }

    public int getSkillIndex() {
        return this.skillIndex;
    }

    /**
     * Returns the live list, in the order drags have left it, with key names as setSubKeyConfigs
     * rewrote them.
     */
    public List<SubKeyConfig> getSubKeyConfigs() {
        return this.subKeys;
    }

    /**
     * Opens the ring, laying out its sectors, or closes it at once without animation; closing also
     * clears selection and highlight. The flag is kept so setRadius can reopen the ring after a
     * resize.
     */
    public void setSkillOpen(boolean open) {
        this.skillOpen = open;
        setRingVisible(open ? 2 : 1);
        if (!open) {
            this.selectedIndex = -1;
            this.previousIndex = -1;
            this.touchInside = false;
            this.inSector = false;
            this.highlighted = false;
        }
        invalidate();
    }

    /**
     * Stores the configuration and a SkillKeyInit built from the values as passed, then derives
     * display state in refreshState; subKeys must be non-empty, since setSubKeyConfigs throws
     * otherwise.
     */
    public SkillCircleView setSkillKeys(String wordAlias, String iconAlias, List<SubKeyConfig> subKeys, int skillIndex, int skillState) {
        this.wordAlias = wordAlias;
        this.iconAlias = iconAlias;
        this.subKeys = subKeys;
        this.skillIndex = skillIndex;
        this.skillState = skillState;
        this.originKey = new SkillKeyInit(wordAlias, iconAlias, subKeys, skillIndex, skillState);
        refreshState();
        return this;
    }

    /**
     * Type 2 keeps alias as the icon alias, 1 as the word alias, and 0 clears both. Any other type
     * leaves both as they were.
     */
    public void setShowAlias(int type, String alias) {
        this.showAliasType = type;
        if (type == 2) {
            this.iconAlias = alias;
            this.wordAlias = "";
        } else if (type == 1) {
            this.iconAlias = "";
            this.wordAlias = alias;
        } else if (type == 0) {
            this.iconAlias = "";
            this.wordAlias = "";
        }

        // loadBitmaps may still turn type 2 back to 0 when the icon alias is not in the store.
        loadBitmaps();
        invalidate();
    }

    /**
     * A null argument is ignored. The init's key name becomes wordAlias and its open state becomes
     * skillState.
     */
    public SkillCircleView setKeyInit(SkillKeyInit skillKeyInit) {
        if (skillKeyInit == null) {
            return this;
        }
        this.originKey = skillKeyInit;
        this.wordAlias = skillKeyInit.getKeyName();
        this.iconAlias = skillKeyInit.getAliasIcon();
        this.subKeys = skillKeyInit.getSkillKeys();
        this.skillIndex = skillKeyInit.getSkillIndex();
        this.skillState = skillKeyInit.getOpenState();
        refreshState();
        return this;
    }

    /**
     * Recomputes all state derived from the stored fields: skill state (opening the ring for 2 or
     * 4), alias type with the icon alias winning over the word alias, centre bitmaps and sector
     * layout.
     */
    private void refreshState() {
        setSkillState(this.skillState);
        if (!TextUtils.isEmpty(this.iconAlias)) {
            this.showAliasType = 2;
        } else if (!TextUtils.isEmpty(this.wordAlias)) {
            this.showAliasType = 1;
        } else {
            this.showAliasType = 0;
        }

        loadBitmaps();
        setSubKeyConfigs(this.subKeys);
    }

    /**
     * Derives every size from radius and rebuilds the layout; setSubKeyConfigs also calls
     * layoutSectors, so either may be called first.
     */
    public SkillCircleView setRadius(float radius, boolean isFirst) {
        GSLog.info("SkillCircleView setRadius " + radius + " ,isFirst " + isFirst);
        // ringLevel counts size steps, where ringStepPx is 1/18 of the px span between min and max
        // radius. Example: minRadiusPx 100, ringStepPx 10, radius 150 gives (300 − 100) / 20 = 10, plus
        // 1 is level 11. Above level 3 an alias switches to the larger background bitmaps.
        this.ringLevel = ((int) (((2.0f * radius) - minRadiusPx) / (ringStepPx * 2))) + 1; // 计算处于第几个台阶上
        // The centre is (radius, radius), so the view is laid out as a square of side 2 × radius;
        // onMeasure passes half the smaller side.
        this.centerY = radius;
        this.centerX = radius;
        this.baseRadius = radius;
        // All sizes scale from a 275-unit design radius. At radius 275: inner 70, drawn ring 210,
        // touch ring and highlight 245, bitmap 140. bitmapSize is exactly twice innerRadius, so
        // drawing it at centre − innerRadius centres it.
        this.innerRadius = (70.0f * radius) / 275.0f;
        this.touchInnerRadius = (70.0f * radius) / 275.0f;
        this.touchOuterRadius = (radius * 245.0f) / 275.0f;
        this.outerRadius = (radius * 210.0f) / 275.0f;
        this.iconSize = this.innerRadius;
        this.centerRadius = (35.0f * radius) / 275.0f;
        this.numberTextSize = (radius * 64.0f) / 275.0f;
        this.bitmapSize = (radius * 140.0f) / 275.0f;
        this.shadowRadius = (radius * 180.0f) / 275.0f;
        this.shadowWidth = (radius * 30.0f) / 275.0f;
        this.centerTextSize = (14.0f * radius) / 165.0f;
        this.smallTextSize = (21.0f * radius) / 220.0f;
        this.keyTextSize = (18.0f * radius) / 220.0f;
        this.labelTextSize = (15.0f * radius) / 220.0f;
        this.glowWidth = (12.0f * radius) / 110.0f;
        // smallIconSize is 0.8 × innerRadius and largeIconSize 0.64 × innerRadius: 56 and 44.8 at
        // radius 275.
        this.smallIconSize = (2.0f * (this.innerRadius * 2.0f)) / 5.0f;
        this.largeIconSize = ((this.innerRadius * 2.0f) * 8.0f) / 25.0f;
        updateTextSizes();
        layoutSectors();
        // At radius 275 this is 70 plus 4 dp, so the dashed circle sits just outside the 70-unit
        // centre disc.
        this.dashRadius = ((14.0f * radius) / 55.0f) + CommonUtils.dip2px(getContext(), 4.0f);
        if (lastRingLevel != ringLevel) {
            lastRingLevel = ringLevel;
            loadBitmaps();
        }
        // Reopening an open ring runs layoutSectors again and redraws with the new geometry.
        if (skillOpen) {
            setSkillOpen(true);
        }
        // With isFirst true, redrawing is left to the caller.
        if (!isFirst) {
            invalidate();
        }
        return this;
    }

    /**
     * Adopts list as the key set and derives the count, drawing angles and hit-test angles from
     * its size, then rewrites each key's display name. A list for which CommonUtils.isListEmpty
     * holds throws IllegalArgumentException before any field changes.
     */
    public SkillCircleView setSubKeyConfigs(List<SubKeyConfig> list) {
        if (CommonUtils.isListEmpty(list)) {
            throw new IllegalArgumentException("skill circle keys can not null!");
        }
        this.subKeys = list;
        this.keyCount = list.size();
        updateTextSizes();
        // Integer division: 5 keys give 72 and an offset of 234; for 7 keys the 51 here is not
        // used by layoutSectors.
        this.sliceAngle = 360 / this.keyCount;
        this.sliceStartOffset = 270.0f - (this.sliceAngle / 2.0f);
        layoutSectors();
        // Set after layoutSectors, which computes its own copy; only touch handling reads these
        // fields.
        this.angleStep = 6.283185307179586 / this.keyCount;
        this.startAngle = 4.71238898038469 - (this.angleStep / 2.0d);

        for (int i = 0; i < this.subKeys.size(); i++) {
            // Display name is keyRealName when non-empty, else keyName; a single character is
            // upper-cased, anything longer goes through CommonUtils.capitalize, and the result
            // replaces keyName on the config object itself.
            String showText = TextUtils.isEmpty(this.subKeys.get(i).getKeyRealName()) ? this.subKeys.get(i).getKeyName() : this.subKeys.get(i).getKeyRealName();
            if (showText != null && showText.length() == 1) {
                this.subKeys.get(i).setKeyName(showText.toUpperCase());
            } else {
                this.subKeys.get(i).setKeyName(CommonUtils.capitalize(showText));
            }
        }
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setRadius has given a positive touchInnerRadius and a key list
        // has set keyCount.
        if (this.touchInnerRadius <= 0.0f || this.keyCount <= 0) {
            return;
        }
        // In state 3 the ring is marked hidden, so after leaving that state it stays closed until
        // something reopens it.
        if (this.skillState == 3) { // 创建键
            this.ringVisible = false;
        }
        if (this.skillState == 3) { // 创建键
            drawCreateMode(canvas);
        } else {
            this.paint.reset();
            this.paint.setAntiAlias(true);
            if (this.ringVisible) {
                drawRing(canvas);
            }
            // Normal background in state 4 with no key selected or in state 1 with no press; the
            // focus background otherwise, including state 2 and during a press. The normal copy is
            // kept in scaledBitmap, while the focus copy is recycled right after drawing.
            if (this.skillState == 4 && !this.keySelected || this.skillState == 1 && !this.skillDown) {
                this.scaledBitmap = null;
                Bitmap bitmap = normalBitmap;
                int size = (int) this.bitmapSize;
                this.scaledBitmap = scaleBitmap(bitmap, size, size);
                canvas.drawBitmap(this.scaledBitmap, this.centerX - this.innerRadius, this.centerY - this.innerRadius, this.paint);
            } else {
                Bitmap bitmap = focusBitmap;
                int size = (int) this.bitmapSize;
                Bitmap scaledCopy = scaleBitmap(bitmap, size, size);
                canvas.drawBitmap(scaledCopy, this.centerX - this.innerRadius, this.centerY - this.innerRadius, this.paint);
                if (scaledCopy != null && !scaledCopy.isRecycled()) {
                    scaledCopy.recycle();
                }
            }
            drawCenterLabel(false, canvas);

            // The dragged key is drawn last so it floats above the ring and the centre.
            if (this.touchingKey) {
                drawCenterKey(canvas);
            }

        }
    }

    /**
     * Uses half the smaller measured side as the radius and reruns setRadius only when it differs
     * from baseRadius, so repeated measures at one size do no layout work.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.baseRadius != Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2.0f) {
            this.baseRadius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2.0f;
            setRadius(this.baseRadius, false);
        }
    }

    /**
     * Posts KeyConfigType 102 on every event, then routes by skillState: 3 handles only the down,
     * with a toast on the centre or else setting skillCreated; 2 goes to handleDrag and always
     * consumes; 4 ignores the touch; any other state goes to handleTouch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        EventBus.getDefault().post(new KeyConfigType(102));
        touchX = motionEvent.getX();
        touchY = motionEvent.getY();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // touchInside is decided on down only and kept through the gesture unless handleTouch
            // clears it.
            touchInside = isInsideCircle(touchX, touchY, centerX, centerY, innerRadius);
        }
        if (skillState == 3) { // 创建键模式
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (touchInside) {
                    ToastHelper.getInstance().show(getContext(), getResources().getString(R.string.dl_grey_cannot_create_skill_circle));
                } else if (!skillCreated) {
                    toggleSkillCreated();
                }
            }
        } else if (this.skillState == 2) {
            handleDrag(motionEvent);
            invalidate();
            return true;
        } else if (this.skillState != 4) {
            handleTouch(motionEvent);
        }

        invalidate();
        // A gesture that starts outside the centre while skillCreated is set is not consumed;
        // otherwise the event is consumed unless touchPassThrough is on.
        if (skillCreated && !touchInside) {
            return false;
        }
        return !ApiConstants.touchPassThrough;
    }

    public void setOnPressedListener(OnPressedListener pressedListener) {
        this.pressedListener = pressedListener;
    }

    /**
     * Receives true when a centre press starts in handleTouch and false when the hide animation
     * ends.
     */
    public interface OnPressedListener {
        void onPressed(boolean pressed); // 按下
    }

    /**
     * Open outline of one sector: a radial line at the start angle from innerRadius to
     * outerRadius, then the outer arc through sweep degrees. Stroking every slice draws each
     * divider once and the whole outer circle, with no inner arc. The starts layoutSectors passes
     * are all below 630, so one subtraction of 360 is enough.
     */
    private static class PieSlice extends Path {
        private PieSlice(float centerX, float centerY, float innerRadius, float outerRadius, float startAngle, float sweep) {
            if (startAngle >= 360.0F) {
                startAngle -= 360.0F;
            }

            double rad = startAngle / 180.0F * Math.PI;
            RectF rect = new RectF();
            rect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
            this.moveTo((float) Math.cos(rad) * innerRadius + centerX, (float) Math.sin(rad) * innerRadius + centerY);
            this.lineTo(centerX + (float) Math.cos(rad) * outerRadius, centerY + (float) ((double) outerRadius * Math.sin(rad)));
            this.arcTo(rect, startAngle, sweep, false);
        }
    }

    /**
     * Closed annular wedge: the outer arc forward through sweep, a line in to the inner circle,
     * the inner arc back to the start angle, then closed. drawRing fills the selected one; its
     * constructor is private, so only this class creates them.
     */
    public static class RingSector extends Path {
        private RingSector(float centerX, float centerY, float innerRadius, float outerRadius, float startAngle, float sweep) {
            if (startAngle >= 360.0F) {
                startAngle -= 360.0F;
            }

            RectF innerRect = new RectF();
            RectF outerRect = new RectF();

            innerRect.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
            outerRect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);

            this.arcTo(outerRect, startAngle, sweep);
            this.arcTo(innerRect, startAngle + sweep, -sweep);
            this.close();
        }
    }

}
