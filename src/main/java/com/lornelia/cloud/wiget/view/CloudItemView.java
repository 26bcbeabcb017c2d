/*
 * Builds a settings-style row by inflating view_cloud_item into itself and then applying XML
 * attributes to its icon, content text, content tip, tip image, tip text, divider and arrow image.
 * initViews must run before applyAttributes, because the attributes are written into the views it
 * looks up. Public setters change the icon, tip text and arrow later. Hiding the arrow with GONE
 * also re-anchors a visible tip text to the right edge.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class CloudItemView extends RelativeLayout {

    private Context context;
    private TextView contentText,contentTipText;
    private ImageView iconImage,openImage,tipImage;
    private View dividerView;
    private TextView tipText;

    /**
     * This two-argument constructor is the only one, so the row is always created with an
     * AttributeSet.
     */
    public CloudItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        initViews();
        applyAttributes(attrs);
    }


    private void initViews() {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_cloud_item,this,true);
        iconImage= (ImageView) findViewById(R.id.view_item_icon_img);
        contentText= (TextView) findViewById(R.id.view_item_content_text);
        contentTipText= (TextView) findViewById(R.id.view_item_content_tip_text);
        tipImage= (ImageView) findViewById(R.id.view_item_tip_img);
        tipText= (TextView) findViewById(R.id.view_item_tip_text);
        openImage= (ImageView) findViewById(R.id.view_item_open_img);
        dividerView=findViewById(R.id.view_item_divider);
    }

    public String getContentText() {
        // Returns an empty string instead of null when the text view holds no text.
        return contentText.getText()==null?"":contentText.getText().toString();
    }

    /**
     *
     * @param res 设置icon
     */
    public void setIcon(int res){
        // Sets the background, not the image source, matching how the civIcon attribute is
        // applied.
        iconImage.setBackgroundResource(res);
    }

    /**
     *
     * @param isVisible img_open的显隐
     */
    public void setImgOpenVisibility(int isVisible){
        openImage.setVisibility(isVisible);
        // Only GONE triggers the re-anchor; INVISIBLE keeps the arrow's space, so the tip text
        // needs no move.
        if(isVisible==View.GONE){
            // With the arrow gone, a visible tip text is pinned to the parent's right edge,
            // centred vertically, with a px20 right margin.
            if(tipText!=null&&tipText.getVisibility()==View.VISIBLE){
                RelativeLayout.LayoutParams imgOpenLp= (LayoutParams) tipText.getLayoutParams();
                imgOpenLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imgOpenLp.addRule(RelativeLayout.CENTER_VERTICAL);
                imgOpenLp.setMargins(0,0,getResources().getDimensionPixelOffset(R.dimen.px20),0);
                tipText.setLayoutParams(imgOpenLp);
            }
        }
    }

    public void setTipText(String tipStr){
        // null clears the tip text rather than being passed on.
        if(tipStr!=null){
            tipText.setText(tipStr);
        }else{
            tipText.setText("");
        }
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.cloud_item_view);
        if(typedArray==null){
            return;
        }
        // -1 marks an absent attribute, because getResourceId returns the default when nothing is
        // set.
        int iconResId=typedArray.getResourceId(R.styleable.cloud_item_view_civIcon,-1);
        if(iconResId!=-1){
            iconImage.setBackgroundResource(iconResId);
        }
        String contentStr=typedArray.getString(R.styleable.cloud_item_view_civContent);
        // A missing or empty string leaves the text from the inflated layout unchanged.
        if(!TextUtils.isEmpty(contentStr)){
            contentText.setText(contentStr);
        }
        String contentTip=typedArray.getString(R.styleable.cloud_item_view_civContentTip);
        if(!TextUtils.isEmpty(contentTip)){
            contentTipText.setText(contentTip);
        }

        int tipImageResId=typedArray.getResourceId(R.styleable.cloud_item_view_civTipSrc,-1);
        if(tipImageResId!=-1){
            tipImage.setBackgroundResource(tipImageResId);
        }
        // The tip image is GONE unless civTipShown is true.
        boolean isTipVisible=typedArray.getBoolean(R.styleable.cloud_item_view_civTipShown,false);
        if(isTipVisible){
            tipImage.setVisibility(VISIBLE);
        }else{
            tipImage.setVisibility(GONE);
        }
        String tipContent =typedArray.getString(R.styleable.cloud_item_view_civTipText);
        if(!TextUtils.isEmpty(tipContent)){
            tipText.setText(tipContent);
        }
        // civDisplayNormal defaults to true, which shows the divider.
        boolean isNormal =typedArray.getBoolean(R.styleable.cloud_item_view_civDisplayNormal,true);
        if(isNormal){
            dividerView.setVisibility(VISIBLE);
        }else{
            dividerView.setVisibility(GONE);
        }
        boolean isOpen=typedArray.getBoolean(R.styleable.cloud_item_view_civOpen,true);
        if(isOpen){
            openImage.setVisibility(VISIBLE);
        }else{
            // civOpen false uses INVISIBLE, so the arrow keeps its space; setImgOpenVisibility is
            // the way to remove it entirely.
            openImage.setVisibility(INVISIBLE);
        }
        boolean isIconVisible=typedArray.getBoolean(R.styleable.cloud_item_view_civIconVisible,true);
        if(isIconVisible){
            iconImage.setVisibility(VISIBLE);
        }else{
            // civIconVisible false removes the icon's space as well, using GONE.
            iconImage.setVisibility(GONE);
        }

        // Recycled only after all values are read, since the TypedArray cannot be used afterwards.
        typedArray.recycle();
    }
}
