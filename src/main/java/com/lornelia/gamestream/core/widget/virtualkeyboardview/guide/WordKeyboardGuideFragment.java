/*
 * Shows the text keyboard guide as a fragment, with the same looping hint animation as the dialog
 * version. initViews wires the views and posts the hint layout and the bitmap decoding, then
 * initAnimations creates the translate and alpha animations, which restart each other. The first
 * end of the translate sets animationFinished, and only after that does a click on the hint's
 * parent reach the WordGuideListener and free resources. releaseResources also runs from
 * onDestroy. The not-prompt checkbox saves its state to SPController on every toggle.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ViewUtil;

public class WordKeyboardGuideFragment extends Fragment {

    private View rootView;
    private ImageView showTextImage;
    private ImageView threeFingersImage;
    private Animation translateAnimation, alphaAnimation;
    /**
     * Set when the translate animation first ends; until then, clicks on the hint's parent are
     * ignored.
     */
    private boolean animationFinished;
    private BitmapDrawable backgroundDrawable;
    private WordGuideListener listener;
    private CheckBox notPromptCheckBox;

    /**
     * This runs at the end of initViews, after the runnables are posted but before any of them
     * runs, so translateAnimation exists by the time the delayed start uses it.
     */
    private void initAnimations() {
        translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_translate);
        alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_alpha);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (alphaAnimation != null) {
                    threeFingersImage.clearAnimation();
                    threeFingersImage.startAnimation(alphaAnimation);
                }
                // The flag is only ever set to true. Later loop cycles leave it as it is.
                if (!animationFinished) {
                    animationFinished = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting the translate keeps the two animations alternating until
                // releaseResources cancels them.
                if (translateAnimation != null) {
                    threeFingersImage.clearAnimation();
                    threeFingersImage.startAnimation(translateAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Stops the loop and frees the hint image and the background bitmap. It is called both after a
     * click is accepted and from onDestroy.
     */
    private void releaseResources() {
        threeFingersImage.clearAnimation();
        ViewUtil.recycle(threeFingersImage);
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
        if (backgroundDrawable != null) {
            // Clearing the image and the drawable callback before recycling keeps the ImageView
            // from drawing the freed bitmap.
            showTextImage.setImageResource(0);
            backgroundDrawable.setCallback(null);
            backgroundDrawable.getBitmap().recycle();
        }
    }

    /**
     * A no-op until initViews has found the checkbox, that is, before the first onCreateView.
     * Hiding uses GONE.
     */
    public void setNotPromptVisible(boolean visible) {
        if(notPromptCheckBox == null) return;
         int visibility = visible ? View.VISIBLE : View.GONE;
        notPromptCheckBox.setVisibility(visibility);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached in rootView. When it is reused, it is detached from
        // its old parent so that the new container can take it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_word_keyboard, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Frees the animations and the bitmap before the fragment itself is destroyed.
        releaseResources();
        super.onDestroy();
    }

    public void setListener(WordGuideListener listener) {
        this.listener = listener;
    }

    private void initViews(View rootView) {
        showTextImage = rootView.findViewById(R.id.iv_show_text_keyboard);
        threeFingersImage = rootView.findViewById(R.id.iv_three_fingers);
        // Hidden until the delayed start, so the image is not seen at its XML position before it
        // is resized.
        threeFingersImage.setVisibility(View.INVISIBLE);

        notPromptCheckBox = rootView.findViewById( R.id.cb_not_prompt );
        // Writes key_is_wordkeyboard_not_notify as soon as the box is toggled.
        notPromptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPController.getInstance().setBooleanValue( "key_is_wordkeyboard_not_notify",isChecked );
            }
        });

        // Runs after layout. It anchors the image bottom-end, sizes it to px720 plus px80 by
        // px620, and gives it negative px40 margins so that it extends past the bottom-right
        // edges.
        threeFingersImage.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) threeFingersImage.getLayoutParams();
                params.gravity = Gravity.END | Gravity.BOTTOM;
                params.width = (int) (getContext().getResources().getDimension(R.dimen.px720)
                        + getContext().getResources().getDimension(R.dimen.px80));
                params.height = (int) getContext().getResources().getDimension(R.dimen.px620);
                params.rightMargin = (int) -threeFingersImage.getResources().getDimension(R.dimen.px40);
                params.bottomMargin = (int) -threeFingersImage.getResources().getDimension(R.dimen.px40);
                threeFingersImage.setLayoutParams(params);
                threeFingersImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        threeFingersImage.setVisibility(View.VISIBLE);
                        // This starts 500 ms after the resize and begins the translate/alpha loop.
                        threeFingersImage.startAnimation(translateAnimation);
                    }
                }, 500);
            }
        });

        showTextImage.post(new Runnable() {
            @Override
            public void run() {
                // If the view has not been measured yet (a size of 0), CoreConfig.defaultWidth and
                // CoreConfig.defaultHeight are used as the decode size instead.
                backgroundDrawable = new BitmapDrawable(showTextImage.getResources(), DLImageLoader.getInstance().decodeBitmapImageFromResouce(showTextImage.getResources(), R.mipmap.dl_guide_show_text_keyboard, showTextImage.getMeasuredWidth() == 0 ? CoreConfig.defaultWidth : showTextImage.getMeasuredWidth(), showTextImage.getMeasuredHeight() == 0 ? CoreConfig.defaultHeight : showTextImage.getMeasuredHeight()));
                showTextImage.setImageDrawable(backgroundDrawable);
            }
        });

        ((View) threeFingersImage.getParent()).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    // A click counts only when a listener is set and the first translate has
                    // finished. Earlier clicks are dropped silently.
                    if (animationFinished) {
                        listener.onClick();
                        // Resources are freed right after the listener returns. The fragment still
                        // runs releaseResources again in onDestroy.
                        releaseResources();
                    }
                }
            }
        });

        // Animations are created last. The posted runnables that use them run only after initViews
        // returns.
        initAnimations();
    }

    /**
     * Notified when the hint is clicked after its first animation cycle.
     */
    public interface WordGuideListener {
        void onClick();
    }
}
