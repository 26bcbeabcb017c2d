/*
 * Shows the text keyboard guide as a dialog that can only be closed by a click after the hint
 * animation has run once. onCreate loads two animations that restart each other endlessly: the end
 * of the translate starts the alpha, and the end of the alpha starts the translate. The first end
 * of the translate enables the click that closes the dialog. The hint image and the background
 * bitmap are laid out and decoded in posted runnables, so that measured sizes are available. The
 * not-prompt checkbox writes its state to SPController, and dismiss reports that state and frees
 * the animations and the bitmap.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.dialog.BaseDialog2;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class WordKeyboardGuideDialog extends BaseDialog2 {

    private ImageView showTextImage;
    private ImageView threeFingersImage;
    private Animation translateAnimation, alphaAnimation;
    /**
     * False until the translate animation first ends; it makes sure the close click listener is
     * installed only once.
     */
    private boolean animationFinished;
    /**
     * Bitmap decoded at the image's measured size; it is recycled in dismiss.
     */
    private BitmapDrawable backgroundDrawable;
    private CheckBox notPromptCheckBox;
    private OnConfirmListener listener;

    public WordKeyboardGuideDialog(@NonNull Context context,OnConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Analytics and cleanup follow super.dismiss. They read views that exist only after
        // onCreate has run.
        super.dismiss();
        // The choice is reported only when the checkbox is shown. control_guidance_action is "1"
        // when it is checked and "0" otherwise, with control_guidance_position fixed at "1".
        if(notPromptCheckBox.getVisibility() == View.VISIBLE){//Track
            Map<String, Object> map = new HashMap<>(  );
            map.put( "control_guidance_position","1" );
            map.put( "control_guidance_action",notPromptCheckBox.isChecked() ? "1" : "0" );
            DLAnalysisAgent.getInstance().ObtarenTrack( getContext(), "control_guidance", map );

        }
        threeFingersImage.clearAnimation();
        ViewUtil.recycle(threeFingersImage);
        // Cancelling both animations stops the translate/alpha loop, because each one restarts the
        // other in its end callback.
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
        if (backgroundDrawable != null) {
            // The image is cleared and the callback detached before the bitmap is recycled, so the
            // ImageView no longer draws the recycled bitmap.
            showTextImage.setImageResource(0);
            backgroundDrawable.setCallback(null);
            backgroundDrawable.getBitmap().recycle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_guide_control_panel_show_text_keyboard);
        // Back and outside touches cannot close the dialog; the click installed after the first
        // animation cycle is the exit path.
        setCancelable(false);
        translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_translate);
        alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_alpha);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the translate starts the alpha. Together with the alpha listener
                // below, this forms a loop that ends only when the animations are cancelled.
                if (alphaAnimation != null) {
                    threeFingersImage.clearAnimation();
                    threeFingersImage.startAnimation(alphaAnimation);
                }
                // The close click is attached to threeFingersImage's parent on the first end of
                // the translate only. The click calls the listener and then dismisses the dialog.
                if (!animationFinished) {
                    animationFinished = true;
                    ((View) threeFingersImage.getParent()).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (listener != null) {
                                listener.onClick();
                            }
                            dismiss();
                        }
                    });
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
                // Restarts the translate, which closes the loop.
                if (translateAnimation != null) {
                    threeFingersImage.clearAnimation();
                    threeFingersImage.startAnimation(translateAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        showTextImage = findViewById(R.id.iv_show_text_keyboard);
        threeFingersImage = findViewById(R.id.iv_three_fingers);
        // Kept invisible until it has been resized and its animation starts, so it does not show
        // at its XML position first.
        threeFingersImage.setVisibility(View.INVISIBLE);
        // Posting defers the resize until after the first layout pass.
        threeFingersImage.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) threeFingersImage.getLayoutParams();
                params.gravity = Gravity.END | Gravity.BOTTOM;
                // The width is the sum of px720 and px80, the height is px620, and the image is
                // anchored bottom-end.
                params.width = (int) (getContext().getResources().getDimension(R.dimen.px720)
                        + getContext().getResources().getDimension(R.dimen.px80));
                params.height = (int) getContext().getResources().getDimension(R.dimen.px620);
                // The negative margins of px40 push the image past the bottom and right edges of
                // its FrameLayout.
                params.rightMargin = (int) -threeFingersImage.getResources().getDimension(R.dimen.px40);
                params.bottomMargin = (int) -threeFingersImage.getResources().getDimension(R.dimen.px40);
                threeFingersImage.setLayoutParams(params);
                // After a further 500 ms the image becomes visible and the translate animation
                // starts, which begins the loop.
                threeFingersImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        threeFingersImage.setVisibility(View.VISIBLE);
                        threeFingersImage.startAnimation(translateAnimation);
                    }
                }, 500);
            }
        });
        showTextImage.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that getMeasuredWidth and getMeasuredHeight hold the laid-out size.
                // DLImageLoader is then asked for the resource bitmap at that size, with no
                // fallback for a zero measurement.
                backgroundDrawable = new BitmapDrawable(showTextImage.getResources(), DLImageLoader.getInstance().decodeBitmapImageFromResouce(showTextImage.getResources(), R.mipmap.dl_guide_show_text_keyboard, showTextImage.getMeasuredWidth(), showTextImage.getMeasuredHeight()));
                showTextImage.setImageDrawable(backgroundDrawable);
            }
        });

        notPromptCheckBox = findViewById( R.id.cb_not_prompt );
        // Each toggle stores the new state under key_is_wordkeyboard_not_notify at once, not only
        // on dismiss.
        notPromptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPController.getInstance().setBooleanValue( "key_is_wordkeyboard_not_notify",isChecked );
            }
        });
    }

    /**
     * Does nothing before onCreate has found the checkbox. Hiding uses GONE, and dismiss skips the
     * analytics event whenever the checkbox is not VISIBLE.
     */
    public void setNotPromptVisible(boolean visible) {
        if(notPromptCheckBox == null) return;
        int visibility = visible ? View.VISIBLE : View.GONE;
        notPromptCheckBox.setVisibility(visibility);
    }

    /**
     * Called on the closing click, just before dismiss.
     */
    public interface OnConfirmListener {
        void onClick();
    }

}
