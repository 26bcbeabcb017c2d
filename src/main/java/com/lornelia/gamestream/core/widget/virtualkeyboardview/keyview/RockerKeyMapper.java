/*
 * Turns joystick callbacks into calls on a KeyEventListener. Angle and reset events become
 * onRockerMove, touch coordinates become onRockerTouch, and direction changes become key press and
 * release events. In arrow mode and key mode the keys are integer key codes read from resources,
 * while cross-key mode uses string names from resources. A direction change releases the keys that
 * belong only to the previous direction and then presses every key of the new one. Scratch lists
 * are reused across calls, and every callback does nothing until setListener has supplied a
 * listener.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lornelia.gamestream.core.R;

import java.util.ArrayList;

public class RockerKeyMapper implements CRockerView.KeyEventListener, CRockerView.RockerTouchListener, CRockerView.RockerDirectionListener{

    private KeyEventListener listener;

    private final Context context;
    /**
     * currentKeys, previousKeys and duplicateIndices are cleared and refilled on each direction
     * change, so they carry no data from one call to the next.
     */
    private final ArrayList<Object> currentKeys = new ArrayList<>();
    private final ArrayList<Object> previousKeys = new ArrayList<>();
    private final ArrayList<Object> duplicateIndices = new ArrayList<>();
    /**
     * A single buffer is returned by every getKeysForDirection call, so its contents are replaced
     * on the next call. Callers copy it with addAll before asking again.
     */
    private ArrayList<Object> keyCodes = new ArrayList<>();
    private TranslateAnimation animation;

    public RockerKeyMapper(Context ctx) {
        context = ctx;
    }

    private int getIntegerRes(int key) {
        return context.getResources().getInteger(key);
    }

    private String getStringRes(int key) {
        return context.getResources().getString(key);
    }

    /**
     * Returns the keys held for a direction: Integer key codes in arrow and key modes, and String
     * names in cross-key mode. Diagonals give two keys in arrow and key modes and none in
     * cross-key mode. Centre, or any mode not listed, gives an empty list.
     */
    private ArrayList<Object> getKeysForDirection(CRockerView.RockerDirection direction, CRockerView.RockerShakeMode mode) {
        keyCodes.clear();
        if (mode == CRockerView.RockerShakeMode.SHAKER_DIRECTION_ARROW_MODE) {
            switch (direction) {
                case DIRECTION_UP:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_up));
                    break;
                case DIRECTION_DOWN:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_down));
                    break;
                case DIRECTION_LEFT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_left));
                    break;
                case DIRECTION_RIGHT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_right));
                    break;
                case DIRECTION_UP_LEFT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_up));
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_left));
                    break;
                case DIRECTION_UP_RIGHT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_up));
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_right));
                    break;
                case DIRECTION_DOWN_LEFT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_left));
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_down));
                    break;
                case DIRECTION_DOWN_RIGHT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_down));
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_arrow_right));
                    break;
                default:
                    break;
            }
        } else if (mode == CRockerView.RockerShakeMode.SHAKER_DIRECTION_KEY_MODE) {
            switch (direction) {
                case DIRECTION_UP:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_w));
                    break;
                case DIRECTION_DOWN:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_s));
                    break;
                case DIRECTION_LEFT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_a));
                    break;
                case DIRECTION_RIGHT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_d));
                    break;
                case DIRECTION_UP_LEFT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_w));
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_a));
                    break;
                case DIRECTION_UP_RIGHT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_w));
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_d));
                    break;
                case DIRECTION_DOWN_LEFT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_a));
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_s));
                    break;
                case DIRECTION_DOWN_RIGHT:
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_s));
                    keyCodes.add(getIntegerRes(R.integer.dl_keycode_d));
                    break;
                default:
                    break;
            }
        } else if(mode == CRockerView.RockerShakeMode.SHAKER_DIRECTION_CROSS_KEY_MODE) {
            switch (direction) {
                case DIRECTION_UP:
                    keyCodes.add(getStringRes(R.string.dl_keyboard_lfr_up));
                    break;
                case DIRECTION_DOWN:
                    keyCodes.add(getStringRes(R.string.dl_keyboard_lfr_down));
                    break;
                case DIRECTION_LEFT:
                    keyCodes.add(getStringRes(R.string.dl_keyboard_lfr_left));
                    break;
                case DIRECTION_RIGHT:
                    keyCodes.add(getStringRes(R.string.dl_keyboard_lfr_right));
                    break;
                default:
                    break;
            }
        }
        return keyCodes;
    }

    @Override
    public void onAngleChanged(double radian, double distance, float angle, int radius) {
        if (listener != null) {
            listener.onRockerMove(distance, angle, radius);
        }
    }

    @Override
    public void onReset(int shakerId) {
        if (listener != null) {
            // A reset is sent through the same move callback with distance -1000.0 and angle 1.0,
            // and the shaker id goes in the slot that onAngleChanged fills with the radius.
            listener.onRockerMove(-1000.0, 1.0f, shakerId);
        }
    }

    @Override
    public void onCoordinateChanged(float x, float y) {
        if (listener != null) {
            listener.onRockerTouch(true, x, y);
        }
    }

    @Override
    public void onCoordinateReset() {
        if (listener != null) {
            // The end of a touch is reported as false, with -1 for both coordinates.
            listener.onRockerTouch(false, -1f, -1f);
        }
    }

    @Override
    public void onDirectionChanged(CRockerView.RockerDirection direction, CRockerView.RockerDirection previousDirection, CRockerView.RockerShakeMode shakerDirectionMode) {
        if (listener == null) {
            return;
        }
        previousKeys.clear();
        // Releases are collected only when the direction actually changed and the previous
        // direction was not centre. A repeated direction therefore releases nothing and only
        // presses its keys again.
        if (previousDirection != direction && previousDirection != CRockerView.RockerDirection.DIRECTION_CENTER) {
            // The keys are copied out here because the next getKeysForDirection call below clears
            // and refills the shared buffer.
            previousKeys.addAll(getKeysForDirection(previousDirection, shakerDirectionMode));
        }
        currentKeys.clear();
        currentKeys.addAll(getKeysForDirection(direction, shakerDirectionMode));
        // 找出重复的按键
        if (previousKeys.size() > 0) {
            // Records the position in previousKeys of each previous key that is also in the new
            // direction. Cross-key names are compared as strings, and the other modes unbox and
            // compare the integer codes.
            duplicateIndices.clear();
            for (int i = 0; i < previousKeys.size(); i++) {
                for (int j = 0; j < currentKeys.size(); j++) {
                    if (shakerDirectionMode == CRockerView.RockerShakeMode.SHAKER_DIRECTION_CROSS_KEY_MODE) {
                        if (previousKeys.get(i).toString().equals(currentKeys.get(j).toString())) {
                            duplicateIndices.add(i);
                        }
                    } else {
                        if ((int) previousKeys.get(i) == (int) currentKeys.get(j)) {
                            duplicateIndices.add(i);
                        }
                    }
                }
            }
            // 从上一次的按键中去掉仍然按下的键
            if (duplicateIndices.size() > 0) {
                for (int k = 0; k < duplicateIndices.size(); k++) {
                    if (duplicateIndices.get(k) instanceof Integer) {
                        // Each entry is a boxed position (i), so this branch calls remove(int) and
                        // removes by index. For example, in arrow mode UP_LEFT to UP_RIGHT gives
                        // previous [up, left] and current [up, right]; index 0 is removed, leaving
                        // [left].
                        previousKeys.remove((int) duplicateIndices.get(k));
                    } else if (duplicateIndices.get(k) instanceof String) {
                        previousKeys.remove(duplicateIndices.get(k).toString());
                    }
                }
            }
            // 只留下释放的键值集合
            for (Object key : previousKeys) {
                if (key instanceof Integer) {
                    listener.onKeyEvent(Integer.parseInt(key.toString()), false);
                } else if (key instanceof String) {
                    listener.onCrossKeyEvent(key.toString(), false);
                }
            }
        }
        // Every key of the new direction is pressed, including one that stayed down. For example,
        // after UP_LEFT to UP_RIGHT, up receives another press event.
        for (Object key : currentKeys) {
            if (key instanceof Integer) {
                listener.onKeyEvent(Integer.parseInt(key.toString()), true);
            } else if (key instanceof String) {
                listener.onCrossKeyEvent(key.toString(), true);
            }
        }
        new StringBuilder().append("direction==").append(direction.name()).append("---previousDirection==")
                .append(previousDirection.name()).append("----shakerDirectionMode==").append(shakerDirectionMode.name());
    }

    @Override
    public void onDirectionReset(CRockerView.RockerDirection direction, CRockerView.RockerShakeMode shakerDirectionMode) {
        if (listener == null) {
            return;
        }
        // On reset, every key of the given direction is released. In cross-key mode a diagonal
        // maps to no keys, so nothing is released.
        for (Object key : getKeysForDirection(direction, shakerDirectionMode)) {
            if (key instanceof Integer) {
                listener.onKeyEvent(Integer.parseInt(key.toString()), false);
            } else if (key instanceof String) {
                listener.onCrossKeyEvent(key.toString(), false);
            }
        }
        new StringBuilder().append("direction==").append(direction.name()).append("----shakerDirectionMode==")
                .append(shakerDirectionMode.name());
    }

    protected void cancelAnimation() {
        // Calling this before startAnimation, or again after a cancel, is harmless because a null
        // animation returns early.
        if (animation == null) return;
        animation.cancel();
    }

    protected void startAnimation(final View shaker) {
        if (shaker == null) return;
        // Each start builds a new animation that shifts the view 10 px down and back over 500 ms,
        // repeating without end. Only the latest animation is kept for cancelAnimation.
        animation = new TranslateAnimation(0, 0, 0, 10);
        animation.setDuration(500);// 设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
        shaker.setAnimation(animation);
        animation.start();
    }

    public void setListener(KeyEventListener listener) {
        // Until this is called, every callback above returns without emitting anything.
        this.listener = listener;
    }
}
