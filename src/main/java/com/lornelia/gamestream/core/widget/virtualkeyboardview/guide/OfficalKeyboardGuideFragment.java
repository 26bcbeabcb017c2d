package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

public class OfficalKeyboardGuideFragment extends Fragment {

    private View rootView;
    private int width;
    private LinearLayout selectedKeyboardLayout;
    private TextView knowButton;
    private OnKnowClickListener listener;

    public static OfficalKeyboardGuideFragment newInstance(int width) {
        OfficalKeyboardGuideFragment fragment = new OfficalKeyboardGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the cached view, detaching it from any earlier parent, since adding a view that
        // still has a parent fails.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_offical_keyboard, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void setListener(OnKnowClickListener listener) {
        this.listener = listener;
    }

    private void initViews(View rootView) {
        // Reads the width saved by newInstance; this fails without those arguments.
        width = getArguments().getInt("key_width");
        selectedKeyboardLayout = rootView.findViewById(R.id.ll_selected_keyboard);
        knowButton = rootView.findViewById( R.id.tv_i_know );

        // Only positive widths apply. The cast needs ll_selected_keyboard to sit inside a
        // LinearLayout, unlike the RelativeLayout used by the other steps.
        if(width > 0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectedKeyboardLayout.getLayoutParams();
            layoutParams.width = width ;
            selectedKeyboardLayout.setLayoutParams(layoutParams);
        }

        // Uses a plain View.OnClickListener, so each click is forwarded as it comes, without going
        // through OnNoDoubleClickListener.
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick();
                }
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes the touch so that it does not fall through to the views behind the
                // guide.
                return true;
            }
        });
    }

    public interface OnKnowClickListener {
        void onClick();
    }
}
