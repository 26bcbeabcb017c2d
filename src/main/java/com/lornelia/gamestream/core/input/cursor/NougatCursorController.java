/*
 * Hides the system mouse pointer by giving a transparent bitmap pointer icon to the window's decor
 * view and each of its direct children, and restores the pointer by clearing that icon. It also
 * reads the relative X and Y axes of motion events, which lets callers use relative movement from
 * the pointer device. isSupported is the check for the platform level this class targets.
 */
package com.lornelia.gamestream.core.input.cursor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.R;

@TargetApi(Build.VERSION_CODES.N)
public class NougatCursorController extends CursorControllerBase {
    private Context context;
    private ViewGroup decorView;

    public NougatCursorController(Activity activityContext) {
        context = activityContext;
        decorView = (ViewGroup) activityContext.getWindow().getDecorView();
    }

    private void setPointerIcon(PointerIconCompat pointerIcon) {
        // Only the decor view's direct children are covered; deeper descendants keep their own
        // icons.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            ViewCompat.setPointerIcon(decorView.getChildAt(i), pointerIcon);
        }

        ViewCompat.setPointerIcon(decorView, pointerIcon);
    }

    @Override
    public void showCursor() {
        // A null icon removes the custom pointer icon from the views, so the transparent one stops
        // applying.
        setPointerIcon(null);
    }

    @Override
    public void hideCursor() {
        // The bitmap is decoded again on each hide call.
        Bitmap emptyCursorBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.dl_ic_transparentcursor);
        // Hotspot 0,0 is the bitmap's top-left corner.
        setPointerIcon(PointerIconCompat.create(emptyCursorBitmap, 0, 0));
    }

    public static boolean isSupported() {
        // Callers should check this before constructing the class, which relies on pointer icons
        // and relative axes from that level on.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }

    @Override
    public float getRelativeX(MotionEvent event) {
        // Reads the relative axis value instead of an absolute position.
        return event.getAxisValue(MotionEvent.AXIS_RELATIVE_X);
    }

    @Override
    public float getRelativeY(MotionEvent event) {
        return event.getAxisValue(MotionEvent.AXIS_RELATIVE_Y);
    }

    /**
     * True when either relative axis is nonzero. Both zero gives false.
     */
    @Override
    public boolean isRelativeMotion(MotionEvent event) {
        return event.getAxisValue(MotionEvent.AXIS_RELATIVE_X) != 0 ||
                event.getAxisValue(MotionEvent.AXIS_RELATIVE_Y) != 0;
    }
}
