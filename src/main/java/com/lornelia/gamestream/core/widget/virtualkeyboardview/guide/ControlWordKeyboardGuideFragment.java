/*
 * Shows one guide step for the control text keyboard, inflated once and reused whenever the
 * fragment's view is recreated. newInstance stores a pixel width in the arguments, and initViews
 * reads it back: when it is positive, the guide image takes that width and the next-step layout is
 * placed relative to its right edge. A click on the guide image is passed to the
 * OnNextClickListener set through setListener. The root view consumes any touch that reaches it,
 * so the step blocks input beneath it.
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

public class ControlWordKeyboardGuideFragment extends Fragment {

    private View rootView;
    /**
     * Width in pixels from the arguments; zero or a negative value keeps the sizes from the XML
     * layout.
     */
    private int width;
    private ImageView guideImage;
    private LinearLayout nextStepLayout;
    private OnNextClickListener listener;

    public static ControlWordKeyboardGuideFragment newInstance(int width) {

        ControlWordKeyboardGuideFragment fragment = new ControlWordKeyboardGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached in rootView. On later calls it is first removed from its old parent,
        // because a view that still has a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_control_text_keyboard, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void setListener(OnNextClickListener listener) {
        this.listener = listener;
    }

    private void initViews(View rootView) {
        // Relies on arguments set by newInstance; a fragment built any other way has no Bundle to
        // read.
        width = getArguments().getInt("key_width");
        guideImage = rootView.findViewById( R.id.img_guide_text_keyboard );
        nextStepLayout = rootView.findViewById( R.id.ll_next_step );

        guideImage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Clicks that arrive before setListener is called do nothing.
                if(listener != null){
                    listener.onClick();
                }
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch that no child handled, so it never reaches
                // the views behind the guide.
                return true;
            }
        });

        // Example: with width 800 and px100 resolving to 100 px, the image becomes 800 px wide and
        // the next-step layout sits 700 px from the left, px220 down. Both casts require these
        // views to be children of a RelativeLayout.
        if(width > 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideImage.getLayoutParams();
            layoutParams.width = width ;
            guideImage.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) nextStepLayout.getLayoutParams();
            layoutParams2.setMargins(width - getResources().getDimensionPixelOffset(R.dimen.px100) , getResources().getDimensionPixelOffset(R.dimen.px220),0,0);
            nextStepLayout.setLayoutParams(layoutParams2);
        }

    }

    /**
     * Fired when the guide image is clicked.
     */
    public interface OnNextClickListener {
        void onClick();
    }
}
