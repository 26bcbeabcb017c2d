/*
 * Wraps a BaseBottomDialog that lets the user pick a number of minutes. The result is reported
 * only from the dialog's onDismiss, through OnSelectTimeListener, using the cancel flag and the
 * minutes that the click handlers leave in the fields.
 */
package com.lornelia.gamestream.core.ui.dialog;

import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.lornelia.base.dialog.BaseBottomDialog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.NumberScrollPickerView;

public class SelectCustomHungUpTimeDialog implements View.OnClickListener{

    private TextView mTvCancel, mTvFinish;
    private NumberScrollPickerView mNumberScrollPickerView;

    private BaseBottomDialog mDialog;
    /**
     * Reset by each showSelectCHUTDialog call. Only the finish button sets it to false, so any
     * other dismissal reports a cancel.
     */
    private boolean mIsCancel = true;
    /**
     * Holds the caller's starting value until finish replaces it with the picker's minute. On
     * cancel the listener gets the starting value back; for example, 30 passed in and then cancel
     * gives (true, 30).
     */
    private int mSelectMinutes;
    private OnSelectTimeListener mListener;

    public SelectCustomHungUpTimeDialog() {
        mDialog = BaseBottomDialog.create(R.layout.dl_dialog_select_hung_up_time_dialog);
        mDialog.setBottomDialogListener(new BaseBottomDialog.BottomDialogListener() {
            @Override
            public void bindView(View view) {
                // The views are looked up each time the bottom dialog binds its layout, so the
                // fields refer to the latest view.
                findViews(view);
                initViews();
            }

            @Override
            public void onDismiss() {
                if(mListener != null) {
                    mListener.onValue(mIsCancel, mSelectMinutes);
                }
            }
        });
    }

    private void findViews(View view) {
        mTvCancel = view.findViewById(R.id.tv_select_hung_up_time_cancel);
        mTvFinish = view.findViewById(R.id.tv_select_hung_up_time_finish);
        mNumberScrollPickerView = view.findViewById(R.id.nspv_select_hung_up_time_dialog);
    }

    private void initViews() {
        mTvCancel.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_select_hung_up_time_cancel){
            mDialog.dismiss();
        }else if(v.getId() == R.id.tv_select_hung_up_time_finish){
            mSelectMinutes = mNumberScrollPickerView.getMinute();
            mIsCancel = false;
            mDialog.dismiss();
        }
    }

    public void showSelectCHUTDialog(FragmentManager manager, int minutes, OnSelectTimeListener listener){
        mListener = listener;
        mDialog.show(manager,"dialog");
        mSelectMinutes = minutes;
        mIsCancel = true;
    }

    public interface OnSelectTimeListener{
        void onValue(boolean cancel, int minutes);
    }
}
