/*
 * Compound row view that inflates a vertical layout with an icon, content text, tip text, arrow
 * and divider, then configures those children from the cloud_simple_item_view XML attributes.
 * Inflation must come before the attributes are read, because applyAttributes writes into the
 * child views that initViews looks up. After construction, callers can change the tip text and the
 * arrow's visibility, or reach the tip view directly.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class SimpleItemView extends LinearLayout {

    private Context context;
    private TextView contentText;
    private ImageView openImg;
    private ImageView iconImg;
    private View divider;

    private TextView tipText;

    public TextView getTipText() {
        return tipText;
    }

    /**
     * 箭头设置是否显示
     */
    public void setOpenImgVisibility(int visibility) {
        if (this.openImg != null)
            this.openImg.setVisibility(visibility);
    }

    public void setTip(String tip) {
        // A null or empty tip is ignored and the old text stays, so this method cannot clear the
        // tip.
        if (!TextUtils.isEmpty(tip)&&this.tipText != null)
            this.tipText.setText(tip);
    }

    /**
     * This is the only constructor, so the view needs an AttributeSet. If attrs is null, each
     * attribute falls back to the default given below.
     */
    public SimpleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        // The inflated content is added as children of this view, and the orientation is then
        // forced to vertical, overriding any XML value.
        LayoutInflater.from(context).inflate(R.layout.view_simple_item, this, true);
        setOrientation(VERTICAL);
        contentText = findViewById(R.id.simple_item_content_text);
        tipText = findViewById(R.id.simple_item_tip_text);
        openImg = findViewById(R.id.simple_item_open_img);
        divider = findViewById(R.id.simple_item_divider);
        iconImg = findViewById(R.id.iv_icon);
    }


    // 按下标读取 cloud_simple_item_view 的属性
    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cloud_simple_item_view);
        if (typedArray == null) {
            return;
        }
        // Resource id 0 means no icon was given, and the icon keeps the visibility set in the
        // layout.
        int icon = typedArray.getResourceId(R.styleable.cloud_simple_item_view_sivIcon, 0);
        if (icon != 0) {
            iconImg.setVisibility(VISIBLE);
            iconImg.setImageResource(icon);
        }

        String content = typedArray.getString(R.styleable.cloud_simple_item_view_sivContent);
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        // Unless sivContentNotDept is true, the content switches to the default normal typeface,
        // so any bold style from the layout survives only when the flag is set.
        boolean isNotDept = typedArray.getBoolean(R.styleable.cloud_simple_item_view_sivContentNotDept, false);
        if (!isNotDept) {
            contentText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        String tip = typedArray.getString(R.styleable.cloud_simple_item_view_sivTip);
        if (!TextUtils.isEmpty(tip)) {
            tipText.setText(tip);
        }

        // The divider is GONE unless the attribute supplies another View visibility constant,
        // which is applied as is.
        int dividerVisibility = typedArray.getInt(R.styleable.cloud_simple_item_view_sivDividerVisibility, GONE);
        divider.setVisibility(dividerVisibility);

        int tipVisibility = typedArray.getInt(R.styleable.cloud_simple_item_view_sivTipVisibility, GONE);
        // GONE is both the default and a skipped value, so this attribute can make the tip visible
        // or invisible but never hide it beyond what the layout does.
        if (tipVisibility != GONE) {
            tipText.setVisibility(tipVisibility);
        }
        int openImgVisibility = typedArray.getInt(R.styleable.cloud_simple_item_view_sivOpenVisibility, VISIBLE);
        // The arrow changes only for values other than VISIBLE, so this attribute can hide the
        // arrow but cannot show one the layout hides.
        if (openImgVisibility != VISIBLE) {
            openImg.setVisibility(openImgVisibility);
        }

        // The array must not be read after recycle, which is why this call comes last.
        typedArray.recycle();
    }
}
