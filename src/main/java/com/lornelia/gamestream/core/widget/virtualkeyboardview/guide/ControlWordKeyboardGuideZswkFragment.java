/*
 * Shows the Zswk variant of the control text keyboard guide step, inflating its layout once and
 * reusing that view across view recreations. The width given to newInstance travels through the
 * arguments into initViews. When the width is positive, the keyboard image takes it and the tip
 * image is offset from that image's right edge. A click on the keyboard image goes to the
 * OnNextClickListener from setListener, and the root view consumes any remaining touches so they
 * stay inside the guide.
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
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

public class ControlWordKeyboardGuideZswkFragment extends Fragment {

    private View rootView;
    /**
     * Pixel width read from the arguments; only values above zero change the layout.
     */
    private int width;
    private ImageView wordKeyboardImage;
    private ImageView tipImage;
    private ControlWordKeyboardGuideZswkFragment.OnNextClickListener listener;

    public static ControlWordKeyboardGuideZswkFragment newInstance(int width) {

        ControlWordKeyboardGuideZswkFragment fragment = new ControlWordKeyboardGuideZswkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the view and wires it up. Later calls detach the cached view
        // from its previous parent so that the framework can attach it again without failing.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_control_text_keyboard_zswk, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void setListener(ControlWordKeyboardGuideZswkFragment.OnNextClickListener listener) {
        this.listener = listener;
    }

    private void initViews(View rootView) {
        // Needs the arguments Bundle that newInstance sets; any other construction leaves it
        // absent.
        width = getArguments().getInt("key_width");
        wordKeyboardImage = rootView.findViewById( R.id.iv_word_keyboard );
        tipImage = rootView.findViewById( R.id.iv_keyboard_tip );

        // Example: with width 600 and px150 resolving to 150 px, the keyboard image is 600 px wide
        // and the tip image starts 450 px from the left, px20 from the top. The casts assume a
        // RelativeLayout parent.
        if(width > 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wordKeyboardImage.getLayoutParams();
            layoutParams.width = width ;
            wordKeyboardImage.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
            layoutParams2.setMargins(width - getResources().getDimensionPixelOffset(R.dimen.px150), getResources().getDimensionPixelOffset(R.dimen.px20),0,0);
            tipImage.setLayoutParams(layoutParams2);
        }

        wordKeyboardImage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A click with no listener set is ignored.
                if(listener != null){
                    listener.onClick();
                }
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the touch keeps presses on empty areas of the guide from reaching the
                // views underneath.
                return true;
            }
        });
    }



    /**
     * Called when the keyboard image is clicked.
     */
    public interface OnNextClickListener {
        void onClick();
    }
}
