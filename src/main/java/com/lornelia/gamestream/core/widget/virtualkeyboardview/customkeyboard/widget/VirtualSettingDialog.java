/*
 * Edits one on-screen control, taken as the first child of the CustomMoveLayout given through
 * setMoveLayout: its size step, kept from 1 to 10, and for a CustomKeyView its response mode, 1
 * for immediate or 2 for hold. setMoveLayout must come before the dialog is first created, because
 * initViews reads that child without a null check. Size buttons act on the layout at once through
 * enlarge and shrink, while a mode choice waits in respondMode until confirm. Confirm makes the
 * current mode and size the new baseline, cancel puts the counter and radios back to it, and
 * remove hands off to notifyDelete.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;

/**
 * 自定义键盘弹窗
 */
public class VirtualSettingDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView keyLabel;
    private RadioButton holdRadio;
    private RadioButton immediateRadio;
    private TextView removeView;
    private CustomMoveLayout moveLayout;
    private View keyView;
    /**
     * Anchor coordinates passed unchanged to every enlarge and shrink call.
     */
    private int posX;
    private int posY;

    /**
     * True until the first size change after each show; that change calls commitBounds once before
     * resizing, and cancel calls refreshLayout only when this is false.
     */
    private boolean sizeUnchanged;
    private int initialSize;// 初始大小
    private int respondMode;
    /**
     * Mode last read from or applied to a CustomKeyView; -1 means none yet, so cancel leaves the
     * radios and respondMode alone.
     */
    private int originalMode = -1;
    private int keySize;// 当前大小
    private TextView sizeText;
    private boolean removeSelected;
    /**
     * size is the starting size step; the response mode defaults to 1 until initViews reads the
     * key's own mode.
     */
    public VirtualSettingDialog(@NonNull Context context, int posX, int posY, int size) {
        super(context, R.style.dl_style_base_dialog);
        this.context = context;
        removeSelected = false;
        sizeUnchanged = true;
        respondMode = 1;
        this.posX = posX;
        this.posY = posY;
        keySize = size;
        initialSize = size;

    }

    /**
     * 设置初始大小 和 按键点击模式
     */
    private void restoreSettings() {
        //should restore originial size if need
        if(moveLayout!=null && !sizeUnchanged){
            moveLayout.refreshLayout();
        }

        if(originalMode!=-1){
            //restore mode
            respondMode = originalMode;
            if(originalMode == 2 ){
                holdRadio.setChecked(true);
            }else{
                immediateRadio.setChecked(true);
            }
        }
        keySize = initialSize;
        sizeText.setText(""+keySize);


    }

    /**
     * 设置按键点击模式
     * 短点和长按
     */
    private void applySettings() {
        // Only a CustomKeyView takes a response mode; for rockers the size baseline is still
        // updated below.
        if (keyView instanceof  CustomKeyView){
            ((CustomKeyView) keyView).setResponseMode(respondMode);
            originalMode = respondMode;
        }
        initialSize = keySize;
    }

    /**
     * 增大按键大小
     */
    private void increaseSize() {
        // Increment first, then clamp: at 10 a press makes 11, which is set back to 10 and returns
        // without touching the label or layout.
        keySize++;
        if(keySize>10){
            keySize = 10;
            return;
        }
        sizeText.setText(keySize+"");
        // The first resize since show calls commitBounds before enlarge, and clearing
        // sizeUnchanged stops later presses from calling it again.
        if(sizeUnchanged){
            sizeUnchanged = false;
            if(moveLayout!=null){
                moveLayout.commitBounds();
            }
        }
        if(moveLayout!=null){
            moveLayout.enlarge(posX,posY);
        }

    }

    private void initViews(){
        keyLabel = (TextView) findViewById(R.id.dl_virtual_setting_keylabel);
        immediateRadio = (RadioButton) findViewById(R.id.dl_virtual_setting_immediately);
        holdRadio = (RadioButton) findViewById(R.id.dl_virtual_setting_hold);
        removeView = (TextView) findViewById(R.id.dl_virtual_setting_remove);
        sizeText = (TextView) findViewById(R.id.dl_virtual_setting_size);
        // Only the upper bound is clamped here; a starting size below 1 is shown as given.
        if(keySize>10){
            keySize = 10;
        }
        sizeText.setText(keySize+"");
        holdRadio.setOnClickListener(this);
        immediateRadio.setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_cancel).setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_confirm).setOnClickListener(this);
        removeView.setOnClickListener(this);
        removeView.setSelected(removeSelected);
        removeView.setClickable(!removeSelected);
        //size actions
        findViewById(R.id.dl_virtual_setting_expend).setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_reduce).setOnClickListener(this);
        //find keyview and get original mode
        keyView = moveLayout.getChildAt(0);
        if (keyView != null) {
            if (keyView instanceof CustomKeyView) {
                // The key whose text equals the fire label gets no hold option, and its mode is
                // not read, so respondMode stays at its current value.
                if (getContext().getString(R.string.dl_keylabel_keyboard_fire).equals(((CustomKeyView) keyView).getText().toString())) {
                    keyLabel.setText(((CustomKeyView) keyView).getText());
                    holdRadio.setClickable(false);
                } else {
                    holdRadio.setClickable(true);
                    keyLabel.setText(((CustomKeyView) keyView).getText());
                    respondMode = ((CustomKeyView) keyView).getRespondMode();
                    originalMode = respondMode;
                    if (originalMode == 2) {
                        holdRadio.setChecked(true);
                    } else {
                        immediateRadio.setChecked(true);
                    }
                }
            }else if(keyView instanceof CustomRockerView){
                holdRadio.setClickable(false);
                // label depends on the rocker type
                int type =((CustomRockerView) keyView).getRockerType();
                // Rocker types map to label strings; a type not listed keeps whatever label the
                // layout gave.
                if(type == 100){
                    keyLabel.setText(context.getString(R.string.dl_keylabel_keyboard_mouse));
                }else if(type == 102 || type == 101){
                    keyLabel.setText(context.getString(R.string.dl_keylabel_keyboard_direction));
                }else if(type == 104 || type == 103){
                    keyLabel.setText(context.getString(R.string.dl_keylabel_keyboard_key));
                }else if(type == 106){
                    keyLabel.setText(context.getString(R.string.dl_keylabel_rs));
                }
            }else if(keyView instanceof CustomLeftRockerView){
                holdRadio.setClickable(false);
                keyLabel.setText(context.getString(R.string.dl_keylabel_ls));
            }
        }
    }

    /**
     * 减小按键大小
     */
    private void decreaseSize() {
        // Mirrors increaseSize: at 1 a press makes 0, which is set back to 1 and returns with no
        // shrink.
        keySize--;
        if (keySize < 1) {
            keySize = 1;
            return;
        }
        sizeText.setText(keySize+"");
        if(sizeUnchanged){
            sizeUnchanged = false;
            if(moveLayout!=null){
                moveLayout.commitBounds();
            }
        }
        if(moveLayout!=null){
            moveLayout.shrink(posX,posY);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.dl_virtual_setting_reduce){
            //size action
            decreaseSize();
        }else if(viewId == R.id.dl_virtual_setting_expend){
            //size action
            increaseSize();
        }else if(viewId == R.id.dl_virtual_setting_immediately){
            // Radio choices only set respondMode; the key itself changes on confirm.
            respondMode = 1;
        }else if(viewId == R.id.dl_virtual_setting_hold){
            respondMode = 2;
        }else if(viewId == R.id.dl_virtual_setting_confirm){
            applySettings();
            dismiss();
        }else if(viewId == R.id.dl_virtual_setting_cancel){
            restoreSettings();
            dismiss();
        }else if(viewId == R.id.dl_virtual_setting_remove){
            // Remove closes without applying or restoring, so an unconfirmed mode or size change
            // stays as it is.
            if(moveLayout!=null){
                moveLayout.notifyDelete();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_custom_virtual_setting_dialog);
        initViews();
    }

    @Override
    public void show() {
        // Reset on every show so each showing's first resize calls commitBounds again.
        sizeUnchanged = true;
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The window takes 60 percent of the screen width, for example 1152 of 1920 pixels,
            // and the full screen height.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
            lp.height = getContext().getResources().getDisplayMetrics().heightPixels;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(lp);
        }

    }

    public void setMoveLayout(CustomMoveLayout moveLayout) {
        this.moveLayout = moveLayout;
    }

    /**
     * May run before onCreate; the value is kept and initViews applies it to the remove view once
     * it exists.
     */
    public void setRemoveSelected(boolean removeSelected) {
        this.removeSelected = removeSelected;
        if(removeView == null){
            return;
        }
        removeView.setSelected(this.removeSelected);
        removeView.setClickable(!this.removeSelected);
    }
}
