/*
 * Keeps one gamepad state and sends a full copy of it through a StreamConnection after each
 * change. setStickAngle turns an angle into stick coordinates. setKey sets a button bit or a
 * trigger from a label matched against string resources. The guide methods send a separate special
 * operation rather than the state. Nothing is sent when the connection given to the constructor is
 * null.
 */
package com.lornelia.gamestream.core.input;

import android.content.Context;
import android.text.TextUtils;

import app.stream.connection.StreamConnection;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSLog;

public class VirtualController {
    private StreamConnection listener = null;

    /**
     * True between a guide press and its release. pressGuide(false) and releaseGuide use it so
     * that each sends only once.
     */
    private boolean guideHeld = false;
    private Context context;

    public VirtualController(Context context, StreamConnection paramListener)
    {
        this.context = context;
        this.listener = paramListener;

    }

    /**
     * The snapshot sendState sends as a whole: a button bit mask, two trigger bytes and four stick
     * axes.
     */
    public class GamepadState {
        public short buttons = 0;
        public byte leftTrigger = 0;
        public byte rightTrigger = 0;
        public short rightStickX = 0;
        public short rightStickY = 0;
        public short leftStickX = 0;
        public short leftStickY = 0;
    }

    private GamepadState state = new GamepadState();

    /**
     * Logs the whole state and sends it with the first two arguments fixed at 0 and 1.
     */
    private void sendState()
    {
        if (this.listener == null) {
            return;
        }

        GSLog.info("VirtualController VirtualController inputMap = " + this.state.buttons + " , lt = " + this.state.leftTrigger + " , rt = " + this.state.rightTrigger + " , lsX = " + this.state.leftStickX + " , lsY = " + this.state.leftStickY + " , rsX = " + this.state.rightStickX + " , rsY = " + this.state.rightStickY);


        this.listener.sendMultiControllerInput((short)0, (short)1, this.state.buttons,
                this.state.leftTrigger, this.state.rightTrigger,
                this.state.leftStickX, this.state.leftStickY,
                this.state.rightStickX, this.state.rightStickY);
    }

    /**
     * Sends operation 12 with value 1. With false it sends only if the guide is not already held,
     * so repeated taps send one press until releaseGuide. With true it sends every time.
     */
    public void pressGuide(boolean paramBoolean)
    {
        if (this.listener == null) {
            return;
        }
        if ((paramBoolean) || (!this.guideHeld)) {
            this.guideHeld = true;

            this.listener.sendSpecialOperate((short)12, 1, 0, 0, 0);
        }
    }

    /**
     * Sends the matching value 0 only while the guide is held, then clears the flag.
     */
    public void releaseGuide() {
        if ((this.listener != null) && (this.guideHeld)) {
            this.guideHeld = false;

            this.listener.sendSpecialOperate((short)12, 0, 0, 0, 0);
        }
    }

    // keyCode 105 drives the left stick, 106 the right stick; -1000 centres it
    public void setStickAngle(double angle, int keyCode) {
        if (keyCode == 105) {
            if (angle == -1000.0D) {
                this.state.leftStickX = 0;
                this.state.leftStickY = 0;
            } else {
                // The angle is in radians and is scaled to ±32766. An angle of 0 gives (32766, 0),
                // and π/2 gives (0, 32766), because cos yields about 6e-17 there and the int cast
                // drops it.
                this.state.leftStickX = ((short)((int)(Math.cos(angle) * 32766.0D)));
                this.state.leftStickY = ((short)((int)(Math.sin(angle) * 32766.0D)));
            }
        } else if (keyCode == 106) {
            if (angle == -1000.0D) {
                this.state.rightStickX = 0;
                this.state.rightStickY = 0;
            } else {
                this.state.rightStickX = ((short)((int)(Math.cos(angle) * 32766.0D)));
                this.state.rightStickY = ((short)((int)(Math.sin(angle) * 32766.0D)));
            }
        }

        // Any other keyCode leaves both sticks unchanged, yet the state is still sent.
        sendState();
    }

    /**
     * Applies a press (true) or release (false) of the key whose label matches keyEvent, ignoring
     * case. A null or empty label does nothing.
     */
    public void setKey(String keyEvent, boolean paramBoolean) {
        if(TextUtils.isEmpty(keyEvent)){
            return;
        }
        if(state == null){
            return;
        }

        // On release, a trigger label zeroes only that trigger, while every other label clears the
        // whole button mask.
        if(!paramBoolean){
            if (keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_lt))) {
                state.leftTrigger = 0;
            } else if (keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rt))) {
                state.rightTrigger = 0;
            } else {
                state.buttons = 0;
            }
            sendState();
            return;
        }

        // Button bit flags of the gamepad state
        if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_select))){
            // Each press replaces the whole mask with a single bit, so a second button pressed
            // while the first is held takes its place.
            state.buttons = 32;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_start))){
            state.buttons = 16;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_lb))){
            state.buttons = 256;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rb))){
            state.buttons = 512;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_lt))){
            // (byte)-1 has all eight bits set (0xFF), the largest value for an unsigned byte.
            // Pressing a trigger leaves the button mask untouched.
            state.leftTrigger = (byte)-1;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rt))){
            state.rightTrigger = (byte)-1;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_ls))){
            state.buttons = 64;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rs))){
            state.buttons = 128;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_a))){
            state.buttons = 4096;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_b))){
            state.buttons = 8192;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_x))){
            state.buttons = 16384;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keylabel_y))){
            // -32768 as a short is 0x8000, which is bit 15, the next bit above 16384 (bit 14).
            state.buttons = -32768;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_up))){
            state.buttons = 1;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_down))){
            state.buttons = 2;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_left))){
            state.buttons = 4;
        }else if(keyEvent.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_right))){
            state.buttons = 8;
        }
        // A label that matches nothing still sends the unchanged state.
        sendState();
    }

    /**
     * Presses the guide with false, so it sends only if the guide is not already held. It does not
     * release it.
     */
    public void tapGuide() {
        pressGuide(false);
    }
}
