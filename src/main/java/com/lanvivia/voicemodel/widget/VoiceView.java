/*
 * Draws a pulse of concentric rings that grow out from the centre of the view and fade as they
 * near its edge. start() resets the elapsed time and fires the first tick on animHandler. Each
 * tick may add a ring through addWave, grows every ring by waveStep, and reschedules itself every
 * frameInterval ms until elapsed reaches duration; the ring list is then cleared. onDraw reads the
 * shared waves list and, on its first call, sizes maxWaveCount from the view width, so the ring
 * cap stays zero until the view has been drawn once.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class VoiceView extends View {
    /**
     * Run length in ms; with frameInterval at 100, a run lasts 10 ticks.
     */
    private int duration;
    /**
     * Ms counted by ticks since the last start() or restart(), and compared against duration.
     */
    private int elapsed;
    private boolean running;
    private float startRadius;
    private int frameInterval = 100;
    /**
     * Ring radii in px, newest and smallest first. addWave inserts at index 0 and every ring grows
     * by the same step, so the last entry is the oldest and largest.
     */
    private ArrayList<Float> waves;
    private float waveStep = ScreenUtil.dp2px(2.0f);
    private Paint paint;
    /**
     * Ring cap, computed once in onDraw and not recomputed if the width later changes; it is 0
     * until the first draw.
     */
    private int maxWaveCount;
    private int halfWidth;
    /**
     * Space between rings in raw px, not converted from dp like the other sizes.
     */
    private float gap;
    private float strokeWidth = ScreenUtil.dp2px(3.0f);

    public VoiceView(Context context) {
        super(context);
        this.startRadius = ScreenUtil.dp2px(20.0f);
        this.gap = 5.0f;
        this.running = false;
        this.duration = 1000;
        this.elapsed = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.waves == null) {
            this.waves = new ArrayList<>();
        }
        // halfWidth serves as both the x and the y of the centre, so rings are centred at
        // (halfWidth, halfWidth).
        this.halfWidth = getWidth() / 2;
        if (this.paint == null) {
            // Example: a width of 600 px gives halfWidth 300; with strokeWidth 9 px and gap 5 the
            // cap is (int)(300 / 14) = 21 rings.
            this.maxWaveCount = (int) (this.halfWidth / (this.strokeWidth + this.gap));
            this.paint = new Paint();
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setAntiAlias(true);
            this.paint.setARGB(255, 50, 129, 255);
            this.paint.setStrokeWidth(this.strokeWidth);
        }
        Iterator<Float> it = this.waves.iterator();
        while (it.hasNext()) {
            Float next = it.next();
            // Distance between the ring and the edge of the view decides its transparency
            int distance = (int) ((this.halfWidth - next.floatValue()) - this.gap);
            int half = this.halfWidth;
            // The bands use integer division: halfWidth 300 gives thresholds 210, 240 and 270. A
            // ring of radius 60 (distance 235) is drawn at alpha 100, while one of radius 250
            // (distance 45) gets 50, so rings fade as they grow.
            if (distance < half / 10 * 7) {
                this.paint.setAlpha(50);
            } else if (distance < half / 10 * 8) {
                this.paint.setAlpha(100);
            } else if (distance < half / 10 * 9) {
                this.paint.setAlpha(150);
            } else {
                this.paint.setAlpha(255);
            }
            float center = this.halfWidth;
            float stroke = this.strokeWidth;
            // The bounds add the stroke width on each side of the radius, and a 0 to 360 sweep
            // without the centre draws a full ring outline.
            canvas.drawArc(new RectF((int) (center - next.floatValue() - stroke), (int) (this.halfWidth - next.floatValue() - stroke), (int) (this.halfWidth + next.floatValue() + stroke), (int) (this.halfWidth + next.floatValue() + stroke)), 0.0f, 360.0f, false, this.paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Inserts a new ring of startRadius at the front and does nothing while stopped. It may first
     * drop the outermost ring so the list stays within the cap; while maxWaveCount is still 0 that
     * size check is skipped.
     */
    private void addWave() {
        if (this.running) {
            int maxCount = this.maxWaveCount;
            if (maxCount != 0 && this.waves.size() >= this.maxWaveCount) {
                this.waves.remove(this.waves.size() - 1);
            }
            // Also drops the outermost ring when one more step, plus 5 px slack, would leave it
            // less than strokeWidth + gap from the edge.
            if (this.waves.size() != 0 && ((this.halfWidth - this.waves.get(this.waves.size() - 1).floatValue()) - this.gap) - this.waveStep - 5.0f < this.strokeWidth + this.gap) {
                this.waves.remove(this.waves.size() - 1);
            }
            this.waves.add(0, Float.valueOf(this.startRadius));
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * removeMessages before sending means repeated start() calls restart a single tick chain
     * instead of stacking several that would each advance the rings.
     */
    public void start() {
        if (this.waves == null) {
            this.waves = new ArrayList<>();
        }
        this.running = true;
        this.elapsed = 0;
        this.animHandler.removeMessages(0);
        this.animHandler.sendEmptyMessage(0);
    }

    /**
     * Only clears the flag. The tick already scheduled still runs, sees running is false, clears
     * the rings and does not reschedule, so the view empties one frameInterval later.
     */
    public void stop() {
        this.running = false;
        invalidate();
    }

    /**
     * A stopped view is started. A running one keeps its rings and just gets a fresh full
     * duration, because elapsed goes back to 0.
     */
    public void restart() {
        if (!this.running) {
            start();
        }
        this.elapsed = 0;
    }

    // Each tick spawns a ring when there is room, grows all rings and stops once the duration has passed
    private Handler animHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // An empty list always gets a first ring. The second branch waits until the newest
            // ring has moved more than 2 * strokeWidth + gap past startRadius: with stroke 9 and
            // gap 5 that is 23 px, so at 6 px per step a new ring follows every 4 ticks. The third
            // branch fires once the list is full and its last ring is within strokeWidth of the
            // edge, and addWave then drops that ring. With maxWaveCount still 0 neither later
            // branch can match, so only one ring appears before the first draw.
            if (VoiceView.this.waves.size() == 0) {
                VoiceView.this.addWave();
            } else if (VoiceView.this.waves.size() < VoiceView.this.maxWaveCount && VoiceView.this.waves.get(0).floatValue() - VoiceView.this.startRadius > (VoiceView.this.strokeWidth * 2.0f) + VoiceView.this.gap) {
                VoiceView.this.addWave();
            } else if (VoiceView.this.waves.size() == VoiceView.this.maxWaveCount && VoiceView.this.halfWidth - VoiceView.this.waves.get(VoiceView.this.maxWaveCount - 1).floatValue() < VoiceView.this.strokeWidth) {
                VoiceView.this.addWave();
            }
            int index = 0;
            while (index < VoiceView.this.waves.size()) {
                ArrayList arrayList = VoiceView.this.waves;
                int nextIndex = index + 1;
                // Every ring grows by waveStep on each tick, including one added in this same
                // tick.
                arrayList.set(index, Float.valueOf(((Float) arrayList.get(index)).floatValue() + VoiceView.this.waveStep));
                index = nextIndex;
            }
            VoiceView.this.elapsed += VoiceView.this.frameInterval;
            // The check runs after growth, so the final tick still moves the rings before stop()
            // leads to them being cleared below.
            if (VoiceView.this.elapsed >= VoiceView.this.duration) {
                VoiceView.this.stop();
            }
            if (VoiceView.this.running) {
                VoiceView.this.animHandler.sendEmptyMessageDelayed(0, VoiceView.this.frameInterval);
            } else {
                // Once stopped, no further tick is scheduled, so clearing here plus the invalidate
                // below leaves the view blank.
                VoiceView.this.waves.clear();
            }
            VoiceView.this.invalidate();
            // Returning false lets the Handler fall through to its own handleMessage, which is
            // empty by default.
            return false;
        }
    });

    /**
     * Each constructor repeats the same defaults, so a new default has to be set in all four.
     */
    public VoiceView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.startRadius = ScreenUtil.dp2px(20.0f);
        this.gap = 5.0f;
        this.running = false;
        this.duration = 1000;
        this.elapsed = 0;
    }

    public VoiceView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.startRadius = ScreenUtil.dp2px(20.0f);
        this.gap = 5.0f;
        this.running = false;
        this.duration = 1000;
        this.elapsed = 0;
    }

    public VoiceView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.startRadius = ScreenUtil.dp2px(20.0f);
        this.gap = 5.0f;
        this.running = false;
        this.duration = 1000;
        this.elapsed = 0;
    }
}
