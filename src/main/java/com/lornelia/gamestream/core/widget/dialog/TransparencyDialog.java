/*
 * Lets the user choose a transparency level for the virtual keyboard with a slider and previews it
 * on two sample views. onCreate lets VirtualFuncDialog set up its frame, adds this layout into it,
 * and then wires the slider. Slider moves convert progress 0..100 into a level 0..128 stored in
 * transparency, and updateTransparency repaints both previews with it. When the dialog stops, the
 * level is written to ApiConstants.transNum, posted as a TransparencyEvent and saved under
 * key_trans_num in either the local or the regular preference store.
 */
package com.lornelia.gamestream.core.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import constants.ApiConstants;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.dialog.bean.TransparencyEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.SelectorDrawables;

import java.util.HashMap;
import java.util.Map;

public class TransparencyDialog extends VirtualFuncDialog {

    private final Context context;
    private SeekBar seekBar;
    /**
     * Current level in 0..128. It starts at 0 and is the value that onStop publishes and saves.
     */
    private int transparency = 0;
    private TextView effectView1;
    private TextView effectView2;

    public TransparencyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must run after inflateContent, because the title, the previews and the slider are looked up
     * in the inflated views. It also sends a usage event each time the dialog is created.
     */
    private void initViews() {
        setTitle(context.getString(R.string.dl_keyboard_trans_setting_trans));

        effectView1 = findViewById(R.id.dl_keyboard_transdlg_show_effect1);
        effectView2 = findViewById(R.id.dl_keyboard_transdlg_show_effect2);

        seekBar = findViewById(R.id.dl_keyboard_transdlg_seekbar);
        // The thumb is the bar image scaled to 90 by 90 dp.
        BitmapDrawable bitmapDrawable = createThumb(getContext(), R.mipmap.dl_keyboard_trans_bar_btn, CommonUtils.dip2px(getContext(), 90), CommonUtils.dip2px(getContext(), 90));
        seekBar.setThumb(bitmapDrawable);
        seekBar.setThumbOffset(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..100 maps to a transparency value of 0..128
                if (progress == 100) {
                    transparency = 128;
                } else {
                    // For example, progress 50 gives 64, and progress 99 gives 126.72, which is
                    // truncated to 126.
                    transparency = (int) (progress * 1.28);
                }

                updateTransparency(transparency, false);

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports once per finished drag, not on each progress step.
                TrackUtil.trackTrans("1");
            }
        });
        Map<String, Object> map = new HashMap<>(1);
        map.put("virturl_keyboard_function_action", "1");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_function", map);
    }

    /**
     * Decodes the resource at full size, scales it to width by height with filtering and wraps it
     * in a drawable. When the bitmap density is 0 (none set), the display's density is used as the
     * target density.
     */
    public BitmapDrawable createThumb(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        BitmapDrawable drawable = new BitmapDrawable(scaledBitmap);
        if (drawable.getBitmap().getDensity() == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            drawable.setTargetDensity(dm);
        }
        return drawable;
    }


    /**
     * When updateProgressBar is true, value becomes the new level and the slider moves to match,
     * for example 64 gives progress 50. setProgress fires onProgressChanged when the progress
     * changes, and that recomputes transparency from the progress, so 100 gives progress 78 and
     * then a level of 99. Needs onCreate to have run, because seekBar and the previews are set
     * there.
     */
    public void updateTransparency(int value, boolean updateProgressBar) {
        if (updateProgressBar) {
            transparency = value;
            seekBar.setProgress((int) (value / 1.28));
        }
        // Both previews are drawn from the transparency field, not from the value argument.
        effectView1.setBackground(SelectorDrawables.createDrawable(transparency, "#000000", "#22877b", "#8000ffd8", 2));
        effectView2.setBackground(SelectorDrawables.createDrawable(transparency, "#000000", "#22877b", "#66898989", 5));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate sets the base layout and finds the frame that inflateContent fills.
        // initViews then looks up views in that content.
        inflateContent(context, R.layout.dl_dialog_setting_trans);
        initViews();
    }


    @Override
    protected void onStop() {
        // Dialog.onStop runs on dismiss, so every close, including the close button, publishes and
        // saves the last level.
        super.onStop();
        ApiConstants.transNum = transparency;
        EventBus.getDefault().post(new TransparencyEvent(transparency));
        // Which store is used depends on the activity's static mode flag at the moment the dialog
        // closes.
        if (GameStreamActivity.isLocalMode) {
            SPControllerLocal.getInstance().setIntValue("key_trans_num", transparency);
        } else {
            SPController.getInstance().setIntValue("key_trans_num", transparency);
        }
    }
}
