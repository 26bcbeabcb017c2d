/*
 * Draws a square grid of rounded blocks with one empty cell, and animates the gap around the outer
 * ring. On each step, the block linked as the gap cell's next hides and is redrawn as a moving
 * block. That block slides by the cell spacing while turning 90 degrees about one of its corners,
 * which lands it in the gap. Its old cell then becomes the new gap. linkBlocks builds the ring
 * links once, layoutBlocks places cell rects whenever the size changes, and startAnimation chains
 * steps by restarting from the end listener until stopAnimation clears looping. All state is
 * mutated from animator callbacks and read in onDraw.
 */
package com.lanvivia.voicemodel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.lanvivia.voicemodel.R;

public class Kawaii_LoadingView extends View {

    private Paint paint;

    /**
     * 圆角矩形移动半径
     */
    private float moveAngle;

    /**
     * 圆角矩形不动半径
     */
    private float fixAngle;


    /**
     * 每个小方格宽度的一半
     */
    private float blockHalfWidth;

    /**
     * 小方格的间隔
     */
    private float blockInterval;


    /**
     * Current turn of the moving block, 0 to 90 degrees; onDraw negates it for counter-clockwise
     * movement.
     */
    private float rotation;

    /**
     * 小方格数组
     */
    private Block[] blocks;

    /**
     * 正在移动的方格
     */
    private MovingBlock movingBlock;


    /**
     * 方格颜色
     */
    private int blockColor;

    /**
     * 整个宫格 每行 的个数
     */
    private int lineNumber;

    /**
     * 第x个方格是不显示
     */
    private int initPosition;

    /**
     * 是否顺时针移动
     */
    private boolean clockwise;

    /**
     * 移动一个方格的时间
     */
    private int moveSpeed = 250;

    /**
     * 当前空缺的方格
     */
    private int currentIndex;

    private AnimatorSet animatorSet;

    /**
     * 当前动画结束后是否继续下一轮
     */
    private boolean looping = false;

    /**
     * 方格是否正在移动
     */
    private boolean running = false;

    /**
     * Set on the whole AnimatorSet, so slide and turn share the same easing; defaults to linear.
     */
    private Interpolator interpolator;

    public Kawaii_LoadingView(Context context) {
        this(context, null);
    }

    public Kawaii_LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Kawaii_LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        initPaint();

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Kawaii_LoadingView);

        lineNumber = a.getInteger(R.styleable.Kawaii_LoadingView_lineNumber, 3);

        // Grids below 3x3 are raised to 3x3.
        lineNumber = lineNumber < 3 ? 3 : lineNumber;

        // Defaults are raw pixels: 30 half-width and 10 gap.
        blockHalfWidth = a.getDimension(R.styleable.Kawaii_LoadingView_half_BlockWidth, 30);

        blockInterval = a.getDimension(R.styleable.Kawaii_LoadingView_blockInterval, 10);

        moveAngle = a.getFloat(R.styleable.Kawaii_LoadingView_moveBlock_Angle, 10);

        fixAngle = a.getFloat(R.styleable.Kawaii_LoadingView_fixBlock_Angle, 30);

        int color = context.getResources().getColor(R.color.colorAccent);
        blockColor = a.getColor(R.styleable.Kawaii_LoadingView_blockColor, color);

        initPosition = a.getInteger(R.styleable.Kawaii_LoadingView_initPosition, 0);

        // True only for cells off the outer ring, which get no next link, so such a start cell is
        // replaced by 0.
        if (isValidInitPosition(initPosition, lineNumber)) initPosition = 0;

        clockwise = a.getBoolean(R.styleable.Kawaii_LoadingView_isClock_Wise, true);

        moveSpeed = a.getInteger(R.styleable.Kawaii_LoadingView_moveSpeed, 250);

        int interpolatorID = a.getResourceId(
                R.styleable.Kawaii_LoadingView_move_Interpolator, android.R.anim.linear_interpolator
        );

        // Resolves the interpolator resource, linear unless the attribute names another.
        interpolator = AnimationUtils.loadInterpolator(context, interpolatorID);

        currentIndex = initPosition;


        // TypedArray must be recycled once read.
        a.recycle();
    }

    /**
     * Returns false for any cell in the top row, bottom row, left column or right column. Example
     * n=3: only 4 gives true; n=4: 5, 6, 9 and 10.
     */
    private boolean isValidInitPosition(int initPosition, int lineNumber) {

        if (initPosition < lineNumber) {
            return false;
        }

        if (initPosition > (lineNumber * lineNumber - 1 - lineNumber)) {
            return false;
        }

        if ((initPosition + 1) % lineNumber == 0) {
            return false;
        }

        if (initPosition % lineNumber == 0) {
            return false;
        }

        return true;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(blockColor);

        initBlocks(initPosition);
    }

    private void initBlocks(int initPosition) {
        blocks = new Block[lineNumber * lineNumber];

        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new Block();
            blocks[i].index = i;
            blocks[i].visible = (initPosition != i);
            blocks[i].rect = new RectF();
        }

        movingBlock = new MovingBlock();
        movingBlock.rect = new RectF();
        movingBlock.visible = false;

        linkBlocks(blocks, clockwise);
    }

    /**
     * 设置blocks 的 next
     */
    private void linkBlocks(Block[] blocks, boolean clockwise) {

        // Links only the outer ring: an edge cell's next is the neighbour whose block moves into
        // it when it is the gap, and interior cells keep next null. For 3x3 clockwise the chain is
        // 0→3→6→7→8→5→2→1→0, so the gap travels opposite to the blocks.
        int lineCount = (int) Math.sqrt(blocks.length);

        for (int i = 0; i < lineCount; i++) {

            // Here i < lineCount, so this branch only ever matches i == 0, the top-left corner.
            if (i % lineCount == 0) { // 第一列

                blocks[i].next = clockwise ? blocks[i + lineCount] : blocks[i + 1];

            } else if ((i + 1) % lineCount == 0) { // 最后一列

                blocks[i].next = clockwise ? blocks[i - 1] : blocks[i + lineCount];
            } else {

                blocks[i].next = clockwise ? blocks[i - 1] : blocks[i + 1];
            }

        }

        int start = lineCount * (lineCount - 1);
        int end = lineCount * lineCount;
        // Bottom row.
        for (int i = start; i < end; i++) {

            if (i % lineCount == 0) {

                blocks[i].next = clockwise ? blocks[i + 1] : blocks[i - lineCount];

            } else if ((i + 1) % lineCount == 0) {

                blocks[i].next = clockwise ? blocks[i - lineCount] : blocks[i - 1];
            } else {
                blocks[i].next = clockwise ? blocks[i + 1] : blocks[i - 1];

            }
        }

        start = lineCount * 1;
        end = lineCount * (lineCount - 1);

        // Left column from the second row down; the bottom-left corner gets the same value the
        // bottom-row loop gave it.
        for (int i = start; i <= end; i += lineCount) {

            if (i == end) {
                blocks[i].next = clockwise ? blocks[i + 1] : blocks[i - lineCount];
            } else {
                blocks[i].next = clockwise ? blocks[i + lineCount] : blocks[i - lineCount];
            }
        }

        start = 2 * lineCount - 1;
        end = lineCount * lineCount - 1;
        // Right column from the second row down; the bottom-right corner again matches the
        // bottom-row loop.
        for (int i = start; i <= end; i += lineCount) {
            if (i == end) {
                blocks[i].next = clockwise ? blocks[i - lineCount] : blocks[i - 1];
            } else {
                blocks[i].next = clockwise ? blocks[i - lineCount] : blocks[i + lineCount];
            }
        }
    }

    /**
     * Positions every cell rect so the whole grid is centred on (centerX, centerY); delta is half
     * the grid span.
     */
    private void layoutBlocks(Block[] blocks, int centerX, int centerY, float interval, float halfWidth) {

        float x, y = 0;
        float blockWidth = halfWidth * 2;

        float left, top, right, bottom;


        int lineCount = (int) Math.sqrt(blocks.length);

        // Example n=4, halfWidth 30, interval 10: delta = 2*60 + 10 + 5 = 135, half of 4*60 + 3*10
        // = 270.
        if (lineCount % 2 == 0) {

            int halfCount = lineCount / 2;
            float delta = halfCount * blockWidth + (halfCount - 1) * interval + interval / 2;

            x = centerX - delta;
            y = centerY - delta;

        } else {

            // Integer division first: 3/2 gives 1. Example n=3: delta = 60 + 10 + 30 = 100, half
            // of 3*60 + 2*10 = 200.
            float halfCount = lineCount / 2;
            float delta = halfCount * blockWidth + halfCount * interval + halfWidth;

            x = centerX - delta;
            y = centerY - delta;
        }


        for (int row = 0; row < lineCount; row++) {
            for (int column = 0; column < lineCount; column++) {

                // The top row chains rightward from cell 0; every lower cell copies the one above
                // and shifts down one pitch (width plus gap).
                if (row == 0) { // 第一行

                    if (column == 0) {
                        left = x;
                        top = y;
                        right = left + blockWidth;
                        bottom = top + blockWidth;

                        blocks[0].rect.set(left, top, right, bottom);

                    } else {

                        int index = row * lineCount + column;

                        blocks[index].rect.set(blocks[index - 1].rect);
                        blocks[index].rect.offset(interval + blockWidth, 0);
                    }

                } else {

                    int index = row * lineCount + column;

                    blocks[index].rect.set(blocks[index - lineCount].rect);
                    blocks[index].rect.offset(0, interval + blockWidth);

                }
            }
        }
    }

    private void syncMovingBlock(Block[] blocks, MovingBlock movingBlock, int initPosition, boolean clockwise) {

        // Places the moving rect on the start cell's next; each startAnimation replaces it again
        // through resetMovingBlock.
        Block block = blocks[initPosition];

        if (clockwise) {
            movingBlock.rect.set(block.next.rect);

        } else {

            movingBlock.rect.set(block.next.rect);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Measured size, halved below to the grid centre.
        int specWidth = getMeasuredWidth();
        int specHeight = getMeasuredHeight();

        int centerX = specWidth / 2;
        int centerY = specHeight / 2;

        layoutBlocks(blocks, centerX, centerY, blockInterval, blockHalfWidth);

        syncMovingBlock(blocks, movingBlock, initPosition, clockwise);

    }

    private ValueAnimator createRotateAnimator() {

        // One quarter turn per step lasting moveSpeed ms; each frame stores the angle and redraws.
        ValueAnimator rotateAni = ValueAnimator.ofFloat(0f, 90f).setDuration(moveSpeed);

        rotateAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        return rotateAni;
    }

    /**
     * The slide covers the gap between cells, and the corner turn covers one block width. Example
     * 3x3 clockwise, halfWidth 30, interval 10, gap at 1: next is 0, its left edge slides from x
     * to x+10, and the turn about its bottom-right corner carries it 60 more, to cell 1 at x+70.
     */
    private ValueAnimator createMoveAnimator(Block current, Block next) {
        ValueAnimator moveAni;

        float from, to;

        /**
         * 不是同一列
         */
        if (isDifferentColumn(current, next)) {

            moveAni = new ValueAnimator().setDuration(moveSpeed);

            // 向右移动

            if ((clockwise && current.index > next.index) || (!clockwise && current.index > next.index)) {

                from = next.rect.left;
                to = from + blockInterval;

                // 向左移动
            } else if ((clockwise && current.index < next.index) || (!clockwise && current.index < next.index)) {

                from = next.rect.left;
                to = from - blockInterval;

            } else {
                // Equal indices leave the block in place.
                from = 0;
                to = 0;
            }

            moveAni.setValues(PropertyValuesHolder.ofFloat("left", from, to));

        } else {

            moveAni = new ValueAnimator().setDuration(moveSpeed);

            // 向上移动
            if ((clockwise && current.index < next.index) || (!clockwise && current.index < next.index)) {

                // In one column a higher next index lies below the gap, so the block moves up.
                from = next.rect.top;
                to = from - blockInterval;

                // 向下移动
            } else if ((clockwise && current.index > next.index) || (!clockwise && current.index > next.index)) {

                from = next.rect.top;
                to = from + blockInterval;

            } else {
                from = 0;
                to = 0;
            }

            moveAni.setValues(PropertyValuesHolder.ofFloat("top", from, to));

        }

        moveAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Each animator sets only one of the two names; the other comes back null and is
                // skipped.
                Float left = (Float) animation.getAnimatedValue("left");
                Float top = (Float) animation.getAnimatedValue("top");

                if (left != null) {
                    movingBlock.rect.offsetTo(left, movingBlock.rect.top);
                }

                if (top != null) {
                    movingBlock.rect.offsetTo(movingBlock.rect.left, top);
                }

                // The pivot follows the shifted rect so the turn stays about its current corner.
                updatePivot(movingBlock, clockwise);

                invalidate();
            }
        });

        return moveAni;
    }

    /**
     * 判断两个方格是否不在同一列
     */
    private boolean isDifferentColumn(Block current, Block next) {

        // Compares left edges only, so any two cells in one column return false.
        return (current.rect.left - next.rect.left) != 0;
    }

    /**
     * Puts the moving block on the gap's next cell and takes that index, so updatePivot picks that
     * cell's corner.
     */
    private void resetMovingBlock() {
        movingBlock.rect.set(blocks[currentIndex].next.rect);
        movingBlock.index = blocks[currentIndex].next.index;

        updatePivot(movingBlock, clockwise);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Skips the gap and the hidden cell the moving block came from.
        for (int i = 0; i < blocks.length; i++) {
            if (blocks[i].visible) {
                canvas.drawRoundRect(blocks[i].rect, fixAngle, fixAngle, paint);
            }
        }


        if (movingBlock.visible) {

            // Rotation comes after the fixed cells are drawn, so only the moving block turns;
            // positive degrees turn clockwise on screen.
            float degree = clockwise ? rotation : -rotation;

            canvas.rotate(degree, movingBlock.pivotX, movingBlock.pivotY);

            canvas.drawRoundRect(movingBlock.rect, moveAngle, moveAngle, paint);
        }
    }


    public void startAnimation() {

        // At most one step runs at a time, and calls while the view isn't visible do nothing.
        if (running) return;

        if (getVisibility() != VISIBLE) {
            return;
        }

        running = true;
        looping = true;

        // current is the gap and next is the cell whose block moves into it.
        Block current = blocks[currentIndex];
        Block next = current.next;

        // A fresh set each step, because the end listener restarts the animation rather than
        // repeating it.
        animatorSet = new AnimatorSet();

        ValueAnimator moveAni = createMoveAnimator(current, next);
        ValueAnimator rotateAni = createRotateAnimator();

        /**
         *  移动 和 旋转 同时执行
         */
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(moveAni, rotateAni);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Cleared first so the restart below passes the running guard.
                running = false;


                // Fills the gap before currentIndex moves, then the cell just vacated becomes the
                // new gap.
                blocks[currentIndex].visible = true;
                currentIndex = blocks[currentIndex].next.index;

                movingBlock.visible = false;

                /**
                 * 关键语句
                 *
                 * 方格要一直转，所以动画结束后再重开。（AnimatorSet没有repeatCount。。）
                 */

                if (looping) startAnimation();

            }

            @Override
            public void onAnimationStart(Animator animation) {

                // Runs before the first frame so the moving block starts exactly on the cell being
                // hidden.
                resetMovingBlock();

                blocks[currentIndex].next.visible = false;

                movingBlock.visible = true;

            }
        });

        animatorSet.start();

    }


    /**
     * Only clears looping: the current step still finishes, its end handler moves the gap, and no
     * new step starts.
     */
    public void stopAnimation() {

        looping = false;

    }


    /**
     * One grid cell; next is the ring cell whose block moves into this one while this one is the
     * gap.
     */
    private class Block {
        Block next;
        int index;
        boolean visible;
        RectF rect;
    }


    /**
     * The block drawn in transit: index of the cell it left, and the corner it turns about.
     */
    private class MovingBlock {
        int index;
        boolean visible;
        RectF rect;
        float pivotX;
        float pivotY;
    }

    /**
     * 设置移动方格的旋转支点
     */
    private void updatePivot(MovingBlock block, boolean clockwise) {
        // Picks the rect corner toward the gap, so a 90 degree turn lands the block on the
        // adjacent cell. Corner cells use a fixed corner; edge cells depend on direction, and
        // interior indices match no branch and keep the old pivot. Example: in 3x3 clockwise,
        // left-edge cell 3 moves up into 0, and turning clockwise about its top-right corner lands
        // it directly above.
        if (block.index == 0) {
            block.pivotX = block.rect.right;
            block.pivotY = block.rect.bottom;
        } else if (block.index == lineNumber * lineNumber - 1) {
            block.pivotX = block.rect.left;
            block.pivotY = block.rect.top;
        } else if (block.index == (lineNumber - 1) * lineNumber) {
            block.pivotX = block.rect.right;
            block.pivotY = block.rect.top;
        } else if (block.index == lineNumber - 1) {
            block.pivotX = block.rect.left;
            block.pivotY = block.rect.bottom;
        } else if (block.index % lineNumber == 0) {
            block.pivotX = block.rect.right;
            block.pivotY = clockwise ? block.rect.top : block.rect.bottom;
        } else if (block.index < lineNumber) {
            block.pivotX = clockwise ? block.rect.right : block.rect.left;
            block.pivotY = block.rect.bottom;
        } else if ((block.index + 1) % lineNumber == 0) {
            block.pivotX = block.rect.left;
            block.pivotY = clockwise ? block.rect.bottom : block.rect.top;
        } else if (block.index > (lineNumber - 1) * lineNumber) {
            block.pivotX = clockwise ? block.rect.left : block.rect.right;
            block.pivotY = block.rect.top;
        }
    }

}
