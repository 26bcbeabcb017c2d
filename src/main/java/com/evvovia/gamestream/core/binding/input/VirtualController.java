/*
 * Keeps one gamepad state, made of a button bit mask, two triggers and two stick axes, and sends
 * the whole state through the stream session after each change. Key labels are matched against
 * string resources to set a trigger or a button bit, and stick axes are computed from an angle and
 * a radius. While a trigger or a non-direction button is held, a loop on a single-thread executor
 * resends the state every 50 ms.
 */
package com.evvovia.gamestream.core.binding.input;

import android.content.Context;
import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.games.communication.dlstream.DLStreamSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.resources.ResourceIds;

/**
 * Virtual gamepad that sends its controller state through the stream session
 */
public class VirtualController {
    private Context mContext;
    /**
     * Created on the first repeating press and reused; with one thread, queued repeat loops run
     * one after another, never side by side.
     */
    private ExecutorService mExecutor;

    /**
     * Read by both the caller thread and the repeat loop; every send reads all its fields, so a
     * change must be made here before sendState is called.
     */
    private GamepadState mGamepadState = new GamepadState();
    private DLStreamSession mStreamSession = null;

    /**
     * Set when the show command is sent and cleared when the hide command is sent, so show and
     * hideOverlay skip commands that would change nothing.
     */
    private boolean mActive = false;
    private int mPressCount = 0;
    /**
     * Volatile because the executor thread reads it as its loop condition while key events change
     * it on the caller thread. It only rises from 0 to 1, so holding LT and A together still
     * leaves 1, and releasing either drops it to 0 and ends the loop.
     */
    private volatile int mRepeatCount = 0;
    private short mButtonMask = 0;
    /**
     * Set by the running loop and cleared when it exits; adjustCounts checks it so a press during
     * a running loop queues no second one.
     */
    private boolean mRepeating = false;

    /* State of the virtual gamepad */
    public static class GamepadState {
        /**
         * One bit per button; onKeyEvent adds a mask on press and subtracts it on release.
         */
        public short buttons;
        /**
         * Either 0 or (byte) 0xFF, which is -1 as a Java byte.
         */
        public byte leftTrigger;
        public byte rightTrigger;

        public short rightStickX;
        public short rightStickY;
        public short leftStickX;
        public short leftStickY;

        public GamepadState() {
            buttons = 0x0;

            leftTrigger = rightTrigger = 0;

            rightStickX = rightStickY = 0;
            leftStickX = leftStickY = 0;
        }
    }

    /**
     * A null session is accepted; then nothing is sent, though key events still change the state.
     */
    public VirtualController(Context context, DLStreamSession dlStreamSession) {
        mContext = context;
        mStreamSession = dlStreamSession;
    }

    /* Send a state update to the host */
    private void sendState() {

        if (mStreamSession == null) {
            return;
        }
        GSLog.info("VirtualController VirtualController inputMap = "+mGamepadState.buttons+" , lt = "+mGamepadState.leftTrigger+" , rt = "+mGamepadState.rightTrigger
                                          +" , lsX = "+mGamepadState.leftStickX+" , lsY = "+mGamepadState.leftStickY+" , rsX = "+mGamepadState.rightStickX+" , rsY = "+mGamepadState.rightStickY);


        mStreamSession.sendControllerInput(
                (short) 0,
                (short) 1,
                mGamepadState.buttons,
                mGamepadState.leftTrigger,
                mGamepadState.rightTrigger,
                mGamepadState.leftStickX,
                mGamepadState.leftStickY,
                mGamepadState.rightStickX,
                mGamepadState.rightStickY);
    }

    /**
     * Direction labels pass updateRepeat false, so they update the press count and send the state
     * but never touch the repeat count.
     */
    private void adjustCounts(boolean isDown, boolean updateRepeat) {
        if (isDown) {
            mPressCount++;

            if (updateRepeat && mRepeatCount == 0) {
                mRepeatCount++;
            }

            // Sent before the loop starts, so the press reaches the host at once instead of after
            // the loop's first 50 ms sleep.
            sendState();

            if (mRepeatCount > 0 && !mRepeating) {
                startRepeat();
            }
        }
        else {
            mPressCount--;

            if (mPressCount < 0) {
                mPressCount = 0;
            }

            if (updateRepeat) {
                mRepeatCount--;
                if (mRepeatCount < 0) {
                    mRepeatCount = 0;
                }
            }

            sendState();
        }
    }

    private void startRepeat() {
        // Lazy initialization
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }

        // The loop sleeps before each send, so after the last release it may send once more; that
        // send carries the released state, since onKeyEvent changes the state before the count
        // drops.
        mExecutor.execute(new Runnable() {
            public void run() {
                // Keep resending the state as long as repeating keys are held
                while (mRepeatCount > 0) {
                    // Flag that the repeat loop is running
                    mRepeating = true;

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    sendState();
                }

                mRepeating = false;
            }
        });
    }

    /**
     * Shows the overlay unless it is already active
     */
    public void show() {
        showOverlay(false);
    }

    /**
     * Shows the virtual controller overlay on the host
     * @param force If true, forces the command to be sent
     */
    public void showOverlay(boolean force) {
        // force resends the show command even when the overlay is already marked active.
        if (mStreamSession != null && (force || !mActive)) {
            mActive = true;
            mStreamSession.sendSpecialOperate((short) 12, 1, 0, 0, 0);
        }
    }

    public void hideOverlay() {
        if (mStreamSession != null && mActive) {
            mActive = false;
            mStreamSession.sendSpecialOperate((short) 12, 0, 0, 0, 0);
        }
    }

    /**
     * radian -1000 centers the stick; vkType 105 sets the left stick, 106 the right, and any other
     * type changes nothing but still sends.
     */
    public void setStick(double radian, float curRadious, int vkType)
    {
        if (vkType == 105) {
            if (radian == -1000) {
                mGamepadState.leftStickX = mGamepadState.leftStickY = 0;
            } else {
                // Magnitude is (level * 0.05 + 0.5) * 30006 * radius + 2503; level 10 and radius 1
                // give 32509, and radius 0 still gives 2503. X takes the cosine and Y the negated
                // sine, so pi/2 gives X 0 and Y -32509. A product beyond the short range keeps
                // only its low 16 bits.
                mGamepadState.leftStickX = (short)(int) (Math.cos(radian) * ((ConstantData.LEFTROCKER_SENSITIVITY_LEVEL * 0.05 + 0.5) * 30006 * curRadious + 2503));
                mGamepadState.leftStickY = (short)(int) (-Math.sin(radian) * ((ConstantData.LEFTROCKER_SENSITIVITY_LEVEL * 0.05 + 0.5) * 30006 * curRadious + 2503));
            }

        } else if (vkType == 106) {
            if (radian == -1000) {
                mGamepadState.rightStickX = mGamepadState.rightStickY = 0;
            } else {
                mGamepadState.rightStickX = (short)(int)(Math.cos(radian) * ((ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL*0.05 + 0.5) * 30006 * curRadious + 2503));
                mGamepadState.rightStickY = (short)(int)(-Math.sin(radian) * ((ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL*0.05 + 0.5) * 30006 * curRadious + 2503));
            }
        }

        sendState();
    }

    /**
     *
     * @param sendName label of the key
     * @param isDown 按下、抬起
     */
    public void onKeyEvent(String sendName, boolean isDown) {
        GSLog.info("VirtualController sendName = "+sendName+" ,isDown = "+isDown);

        // A null or empty label is ignored and nothing is sent.
        if (TextUtils.isEmpty(sendName)) {
            return;
        }

        if (mGamepadState == null){
            return;
        }

        // Labels are looked up from resources on every call and compared ignoring case; triggers
        // return here, so they never touch mButtonMask or buttons.
        if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_lt")))) {
            mGamepadState.leftTrigger = isDown ? (byte) 0xFF : 0;
            adjustCounts(isDown, true);
            return;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_rt")))) {
            mGamepadState.rightTrigger = isDown ? (byte) 0xFF : 0;
            adjustCounts(isDown, true);
            return;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_select")))) {
            mButtonMask = 32;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_start")))) {
            mButtonMask = 16;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_lb")))) {
            mButtonMask = 256;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_rb")))) {
            mButtonMask = 512;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_ls")))) {
            mButtonMask = 64;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_rs")))) {
            mButtonMask = 128;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_a")))) {
            mButtonMask = 4096;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_b")))) {
            mButtonMask = 8192;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_x")))) {
            mButtonMask = 16384;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keylabel_y")))) {
            // -32768 is 0x8000 as a short, the top bit of the mask.
            mButtonMask = -32768;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keyboard_lfr_up")))) {
            mButtonMask = 1;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keyboard_lfr_down")))) {
            mButtonMask = 2;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keyboard_lfr_left")))) {
            mButtonMask = 4;
        } else if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keyboard_lfr_right")))) {
            mButtonMask = 8;
        } else {
            // An unknown label adds 0 to buttons but still counts as a press for the repeat loop
            // and sends the state.
            mButtonMask = 0;
        }

        if (isDown) {
            // Addition acts as setting a bit only while that bit is clear: two presses of A
            // without a release add 4096 twice, giving 8192, the B bit.
            mGamepadState.buttons += mButtonMask;
        }
        else {
            mGamepadState.buttons -= mButtonMask;
        }

        // up/down/left/right do not start the repeat loop
        if (sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keyboard_lfr_up")))
                ||
                sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keyboard_lfr_down")))
                ||
                sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keyboard_lfr_left")))
                ||
                sendName.equalsIgnoreCase(mContext.getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_keyboard_lfr_right")))){
            adjustCounts(isDown, false);
        } else {
            adjustCounts(isDown, true);
        }



    }
}
