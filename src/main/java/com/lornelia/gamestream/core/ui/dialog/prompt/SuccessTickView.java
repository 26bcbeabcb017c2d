/*
 * Draws an animated check mark as two rounded bars on a canvas rotated 45 degrees about the view's
 * center: a horizontal short leg and a vertical long leg that meet at a shared corner. Every size
 * is a dp value converted to pixels once in the constructor. playAnimation zeroes both leg lengths
 * and starts a 700 ms Animation. On each frame the animation rewrites leftTickLength,
 * rightTickLength and leftPhase, then invalidates, so draw repaints from those fields. draw also
 * recomputes leftTickWidth, which the animation reads as the full short-leg length.
 */
package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lornelia.gamestream.core.R;

public class SuccessTickView extends View {

    private final float cornerRadius;
    private final float strokeWidth;

    private Paint paint;

    private float rightTickLength;	//勾的腿2
    private final float midX;   //中点长度
    private final float baseY;
    private float leftTickWidth;
    private final float minLength;	//最短长度

    private boolean leftPhase;
    private float leftTickLength;   //勾的脚1
    /**
     * -1 marks the density as not yet read; dpToPx fills it on its first call, which happens in
     * the constructor.
     */
    private float density=-1;
    private final float rightFullLength;

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuccessTickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = dpToPx(1.2f);
        strokeWidth = dpToPx(3f);
        midX=dpToPx(15f);
        baseY=dpToPx(25f);
        minLength=dpToPx(3.3f);
        // Longest the long leg gets at the peak of the animation, 6.7 dp past its resting length
        // baseY.
        rightFullLength=baseY+dpToPx(6.7f);
        init(context);
    }

    private void init(Context context) {
        //初始化画笔
        paint=new Paint();
        paint.setColor(context.getResources().getColor(R.color.dl_success_stroke_color));
        //初始化左勾的起点
        leftTickLength=midX;
        // The initial lengths match the final frame of the animation (midX and baseY), so a view
        // that never animates shows a finished tick.
        rightTickLength=baseY;

        leftPhase=false;
    }

    private float dpToPx(float dp) {
        if (density == -1)
            density=getResources().getDisplayMetrics().density;
        // The 0.5 rounding offset stays in the float result, so every size is half a pixel larger
        // than exact, e.g. 3 dp at density 2 gives 6.5.
        return (dp * density + 0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int centerX=getWidth()/2;
        int centerY=getHeight()/2;

        // With the canvas turned 45 degrees, the horizontal bar becomes the short stroke and the
        // vertical bar the long stroke of the tick.
        canvas.rotate(45f, centerX, centerY);
        int cy=(int)(getHeight()/1.4);
        int cx=(int)(getWidth()/1.2);
        //左勾的完整长度，随视图宽度变化
        leftTickWidth=(midX+cx)/2+strokeWidth-1;

        RectF leftRect=new RectF();
        // While leftPhase is set, the short leg is anchored at x = 0 and grows toward the corner;
        // otherwise it is anchored at the corner and extends back toward the left.
        if(leftPhase){
            leftRect.left=0;
            leftRect.right=leftRect.left+leftTickLength;
            leftRect.top=(cy+this.baseY)/2;
            leftRect.bottom=leftRect.top+strokeWidth;
        }else{
            leftRect.right=(midX+cx)/2+strokeWidth-1;
            leftRect.left=leftRect.right-leftTickLength;
            leftRect.top=(cy+this.baseY)/2;
            leftRect.bottom=leftRect.top+strokeWidth;
        }
        canvas.drawRoundRect(leftRect,cornerRadius,cornerRadius, paint);

        RectF rightRect=new RectF();
        // The long leg's bottom matches the short leg's bottom (top + strokeWidth - 1), and its
        // left edge sits strokeWidth - 1 inside the short leg's right end, so the bars overlap at
        // the corner.
        rightRect.bottom=(cy+this.baseY)/2+strokeWidth-1;
        rightRect.left=(cx+midX)/2;
        rightRect.right=rightRect.left+strokeWidth;
        rightRect.top=rightRect.bottom-rightTickLength;
        canvas.drawRoundRect(rightRect,cornerRadius,cornerRadius,paint);

    }

    public void playAnimation() {
        // Both legs start at zero. Nothing changes until interpolatedTime passes 0.54, about 378
        // ms into the 700 ms run, so the tick stays hidden until then.
        leftTickLength =0;
        rightTickLength=0f;

        invalidate();
        Animation animation=new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // From 0.54 to 0.7 the short leg grows from the left; at 0.6 it is 0.06 / 0.16 =
                // 37.5% of leftTickWidth. The long leg starts only after 0.65.
                if(0.54<interpolatedTime&&interpolatedTime<=0.7){
                    leftPhase=true;
                    leftTickLength =leftTickWidth*((interpolatedTime-0.54f)/0.16f);
                    if(interpolatedTime>0.65){
                        // This ratio reaches 1 only at 0.84, and the next branch uses the same
                        // formula, so the long leg grows without a jump across the boundary at
                        // 0.7.
                        rightTickLength=rightFullLength*((interpolatedTime-0.65f)/0.19f);
                    }
                    invalidate();
                }else if(0.7<interpolatedTime&&interpolatedTime<=0.84){
                    leftPhase=false;
                    leftTickLength =leftTickWidth*(1-(interpolatedTime-0.7f)/0.14f);
                    // The shrinking short leg never drops below minLength, so it stays visible at
                    // the corner.
                    leftTickLength =leftTickLength <minLength?minLength: leftTickLength;
                    rightTickLength=rightFullLength*((interpolatedTime-0.65f)/0.19f);
                    invalidate();
                }else if(0.84<interpolatedTime&&interpolatedTime<=1f){
                    leftPhase=false;
                    leftTickLength =minLength+((midX-minLength)*((interpolatedTime-0.84f)/0.16f));
                    // In the last phase the long leg eases back from rightFullLength at 0.84 to
                    // baseY at 1, while the short leg grows from minLength to midX.
                    rightTickLength=baseY+(rightFullLength-baseY)*(1-(interpolatedTime-0.84f)/0.16f);
                    invalidate();
                }
            }
        };
        animation.setDuration(700);
        // Delays the start by 100 ms, on top of the 700 ms run.
        animation.setStartOffset(100);
        startAnimation(animation);
    }
}
