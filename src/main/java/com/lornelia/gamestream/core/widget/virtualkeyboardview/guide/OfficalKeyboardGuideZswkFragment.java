/*
 * Shows the Zswk variant of the Offical keyboard guide step, inflated once and reused across view
 * recreations. newInstance places a width in the arguments, and initViews applies it to the
 * selected-keyboard layout when it is positive. A click on the finish image goes through
 * OnNoDoubleClickListener to the OnFinishClickListener from setListener. The root view consumes
 * other touches.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

public class OfficalKeyboardGuideZswkFragment extends Fragment {

    private View rootView;
    private int width;
    private LinearLayout selectedKeyboardLayout;
    private ImageView finishImage;
    private OnFinishClickListener listener;

    public static OfficalKeyboardGuideZswkFragment newInstance(int width) {
        OfficalKeyboardGuideZswkFragment fragment = new OfficalKeyboardGuideZswkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is detached from any old parent before it is returned, so that the
        // framework can attach it to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_offical_keyboard_zswk, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void setListener(OnFinishClickListener listener) {
        this.listener = listener;
    }

    private void initViews(View rootView) {
        // Requires the arguments from newInstance.
        width = getArguments().getInt("key_width");
        finishImage = rootView.findViewById(R.id.iv_offical_keyboard_finish);
        selectedKeyboardLayout = rootView.findViewById( R.id.ll_selected_keyboard );

        // Clicks before setListener is called reach no one.
        finishImage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(listener != null){
                    listener.onClick();
                }
            }
        });

        // Zero or negative widths keep the XML width. Here the layout's parent must be a
        // RelativeLayout, whereas the non-Zswk step uses LinearLayout parameters.
        if(width > 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedKeyboardLayout.getLayoutParams();
            layoutParams.width = width ;
            selectedKeyboardLayout.setLayoutParams(layoutParams);
        }

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true keeps touches inside the guide instead of letting them pass to
                // the views below.
                return true;
            }
        });
    }

    /**
     * Fired when the finish image is clicked.
     */
    public interface OnFinishClickListener {
        void onClick();
    }
}
