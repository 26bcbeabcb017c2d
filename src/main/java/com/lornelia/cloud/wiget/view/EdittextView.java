/*
 * Composite input row that inflates view_edit_input into this LinearLayout, holding an EditText
 * and a TextView. Hint text and a left drawable are read from XML attributes at construction.
 * Setters adjust the input type, length limit, colours and the TextView's text. Clicks on the
 * TextView are forwarded through OnTextClickListener, and both getters return trimmed strings.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 *  输入框带有左侧图标
 */
public class EdittextView extends LinearLayout implements View.OnClickListener{
    private EditText inputEdit;
    private TextView textView;
    private OnTextClickListener textClickListener;

    public EdittextView(Context context,@Nullable  AttributeSet attrs) {
        // Passes R.attr.EdittextViewStyle as the default style attribute; no one-argument
        // constructor exists.
        this(context, attrs,R.attr.EdittextViewStyle);
    }

    public EdittextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With a non-null root and no attach flag, the inflated views are added to this layout.
        LayoutInflater.from(context).inflate(R.layout.view_edit_input,this);
        inputEdit= (EditText) findViewById(R.id.view_edit_input_id_input);
        textView= (TextView) findViewById(R.id.view_edit_input_id_text);
        textView.setOnClickListener(this);
        // Without attributes the hint and drawable from the layout file stay as they are.
        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EdittextView);
            String hintText = typedArray.getString(R.styleable.EdittextView_etvHint);
            Drawable drawable = typedArray.getDrawable(R.styleable.EdittextView_etvDrawable);
            // Both values are read before recycling, so applying them afterwards is valid.
            typedArray.recycle();

            setEditLeftDrawable(drawable);
            // A null hint clears any hint set in the layout file.
            setEditHint(hintText);
        }

    }

    /**
     *
     * @param hintText 设置hintText
     */
    private void setEditHint(String hintText) {
        inputEdit.setHint(hintText);
    }

    /**
     *
     * @param drawable 设置左侧drawable
     */
    private void setEditLeftDrawable(Drawable drawable) {
        // A null drawable leaves the existing compound drawables untouched.
        if(drawable==null){
            return;
        }
        // The top, right and bottom slots are set to null, replacing any drawables there.
        inputEdit.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }

    /**
     *
     * @return inputEdit 输入框内容
     */
    public String getEditText(){
        // Trimmed: "  abc " gives "abc", and input made only of spaces gives "".
        return inputEdit.getText().toString().trim();
    }

    /**
     *
     * @return textView 文本内容
     */
    public String getTextText(){
        return textView.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        // Clicks without a registered listener are ignored.
        if(textClickListener!=null){
            textClickListener.onTextClick();
        }
    }

    /**
     *
     * @param inputType 设置edittext的input type
     */
    public void setEditInputType(int inputType){
        inputEdit.setInputType(inputType);
    }

    /**
     *
     * @param max 限定长度
     */
    public void setEditMaxLength(int max){
        // Replaces every existing input filter with this single length filter.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setOnTextClickListener(OnTextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }
    public interface OnTextClickListener{
        void onTextClick();
    }

    /**
     *
     * @param res 设置text
     */

    public void setTextText(String res){
        textView.setText(res);
    }

    public void setTextHintColor(int color){
        // Takes a colour value directly.
        inputEdit.setHintTextColor(color);
    }

    public void setTextTextColor(int color){
        // Takes a colour resource id, not a colour value, and resolves it here.
        textView.setTextColor(getResources().getColor(color));
    }

    public void setTextVisible(int isVisible){
        textView.setVisibility(isVisible);
    }

    public void setTextClickable(boolean isClickable){
        // The click listener set in initView made the view clickable; false stops clicks reaching
        // onClick.
        textView.setClickable(isClickable);
    }
}
