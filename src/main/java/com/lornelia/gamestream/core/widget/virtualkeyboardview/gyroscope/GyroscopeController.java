/*
 * Turns gyroscope or gravity sensor readings into pointer move deltas for one OnGyroMoveListener,
 * through a single shared instance. Callers register an activity to obtain the SensorManager and
 * subscribe to both sensors. Each event then goes through onSensorChanged, where the mode picks
 * the sensor and how its values are scaled. Gyroscope modes scale angular speed by sensitivity and
 * the screen aspect ratio. Gravity mode corrects the tilt with a learned offset, reduces it to a
 * direction and applies a dead zone around the configured pitch.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.gamestream.core.config.CoreConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GyroscopeController implements SensorEventListener {
    private SensorManager sensorManager;
    private static GyroscopeController instance;

    // 1 关闭；2、3 陀螺仪相对模式（方向相反）；4 重力传感器绝对模式
    private int mode = 1;

    private List<Activity> activities = new ArrayList<>();

    private DecimalFormat formatter = new DecimalFormat("###.####");

    private float rawX;
    private float rawY;
    private float rawZ;

    private float moveX;
    private float moveY;
    /**
     * Long screen side over short side, so at least 1; it stretches gyroscope X motion.
     */
    private float ratio;
    private float magnitude;

    private OnGyroMoveListener moveListener;

    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * Set when the first nonzero decimal of |x| or |y| is in the tenths place; the gravity vector
     * is then divided by its magnitude.
     */
    private boolean biCorrect = false;
    public void setEnabled(boolean enabled) {

    }
    public enum Direction {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    // 方向模式枚举
    public enum DirectionMode {
        DIRECTION_2_HORIZONTAL,
        DIRECTION_2_VERTICAL,
        DIRECTION_4,
        DIRECTION_8
    }
    /**
     * Multiplier applied to every emitted delta.
     */
    private int sensitivity = 6;

    private GyroscopeController() {
        // 私有构造器
        float deviceWidth = CoreConfig.screenWidth;
        float deviceHeight = CoreConfig.screenHeight;
        // The ratio is built so it is at least 1: a 1080x2340 screen gives 2340/1080 ≈ 2.17,
        // whichever way round the sizes are stored.
        ratio = deviceWidth / deviceHeight;
        if (ratio < 1) {
            ratio = deviceHeight / CoreConfig.screenWidth;
        }
        AppLogger.log("BY000","mRatio = " + ratio);
    }

    /**
     * Creates the shared controller lazily on first call; later calls return the same object.
     */
    public static GyroscopeController getInstance() {
        if (instance == null) {
            synchronized (GyroscopeController.class) {
                if (instance == null) {
                    instance = new GyroscopeController();
                }
            }
        }
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
    private int deltaX;
    private int deltaY;
    private int ax = 0;
    private int ay = 0;
    private double pitchDegrees;
    /**
     * Only one branch can match per event, since each checks both the sensor type and the mode.
     * Events from the other registered sensor fall through with no effect.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mode == 1) return;
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY && mode == 4) {
            float xx = event.values[0];
            float yy = event.values[1];
            float zz = event.values[2];

            magnitude = (float) Math.sqrt(xx * xx + yy * yy + zz * zz);
            pitchDegrees = Math.toDegrees(Math.atan2(zz, Math.sqrt(xx * xx + yy * yy)));//俯仰
            AppLogger.log("BY000","absolutea = " + formatter.format(event.values[0]) + " , " + formatter.format(event.values[1]) + " , " + formatter.format(event.values[2]) + " , " + magnitude + " , " +pitchDegrees);
            rawX = event.values[0];
            rawY = event.values[1];
            rawZ = event.values[2];
            // z 分量接近模长时重新计算偏移量
            if (Math.abs(Math.abs(rawZ) - Math.abs(magnitude)) < 0.003) {
                ax = decimalPlaces(Math.abs(rawX));
                ay = decimalPlaces(Math.abs(rawY));
                if (ax == 1 || ay == 1) {
                    biCorrect = true;
                } else {
                    biCorrect = false;
                }
                // Equal, nonzero first-decimal positions make the current signed x and y the
                // offset, so this very reading becomes (0, 0) after subtraction.
                if (ax == ay && ax != 0) {
                    offsetX = Math.abs(rawX);
                    offsetY = Math.abs(rawY);
                    if (rawX < 0) {
                        offsetX *= -1;
                    }
                    if (rawY < 0) {
                        offsetY *= -1;
                    }
                } else {
                    offsetX = 0;
                    offsetY = 0;
                }
            }
            rawX -= offsetX;
            rawY -= offsetY;
            if (biCorrect) {
                rawX = rawX / magnitude;
                rawY = rawY / magnitude;
                rawZ = rawZ / magnitude;
            }

            AppLogger.log("BY000", "absolute0 : " + formatter.format(rawX) + " , " + formatter.format(rawY) + " , " + formatter.format(rawZ) + " , " + pitchDegrees + " , " + magnitude);


            // Dead zone: within 5 degrees either side of angleOffset, a small y tilt (|y| < 0.02)
            // produces no move.
            if (pitchDegrees > angleOffset - 5 && pitchDegrees < angleOffset + 5 ){
                if(Math.abs(rawY) < 0.02){
                    return;
                }
            }
                // These steps give the unit vector of (x, y) with the original signs. For example,
                // (0.3, 0.4) becomes (0.6, 0.8).
                moveY = rawY * rawY / (rawX * rawX + rawY * rawY);
                moveY = (float) Math.sqrt(moveY);
                moveX = moveY * rawX / rawY;
                moveX = Math.abs(moveX);
                moveY = Math.abs(moveY);
                moveX = rawX < 0 ? -moveX : moveX;
                moveY = rawY < 0 ? -moveY : moveY;

            // Each component becomes -2 to 2 after truncation, and only components of at least 0.5
            // in size count. For example, (0.6, 0.8) gives deltas (1, 1).
            deltaX = (int) (moveX * 2);
            deltaY = (int) (moveY * 2);
            if ((deltaX != 0 || deltaY != 0) && moveListener != null) {
                // The axes are swapped here: the listener's x gets deltaY. With sensitivity 6, a
                // delta of 1 becomes 1·6·1.5 = 9.
                this.moveListener.onMove(deltaY * sensitivity * 1.5f, deltaX * sensitivity * 1.5f);
            }

        }else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE &&  mode == 2) {
            rawX = event.values[0];
            rawY = event.values[1];
            if (moveListener != null) {
                // Angular speeds of 0.015 rad/s or less on both axes are ignored as noise.
                if (Math.abs(rawX) > 0.015 || Math.abs(rawY) > 0.015) {
                    // Example: x 0.1 rad/s, sensitivity 6, ratio 2 gives (int)(0.1·6·5·2) = 6.
                    deltaX = (int) (rawX * sensitivity * 5 * ratio);
                    deltaY = (int) (rawY * sensitivity * 5);
                    if (deltaX != 0 || deltaY != 0) {
                        this.moveListener.onMove(deltaX, -deltaY);
                    }
                }
            }
        }else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE && mode == 3) {
            rawX = event.values[0];
            rawY = event.values[1];
            if (moveListener != null) {

                if (Math.abs(rawX) > 0.015 || Math.abs(rawY) > 0.015) {
                    deltaX = (int) (rawX * sensitivity * 5 * ratio);
                    deltaY = (int) (rawY * sensitivity * 5);
                    if (deltaX != 0 || deltaY != 0) {
                        // Same scaling as mode 2, but with the signs of both axes flipped.
                        this.moveListener.onMove(-deltaX, deltaY);
                    }
                }
            }

        }
    }
    /**
     * Pitch, in degrees, at the centre of the gravity-mode dead zone.
     */
    private int angleOffset = 0;
    /**
     * Unregisters this listener from every sensor and drops the manager, whatever activities
     * remain. The next registerActivity then fetches a new manager.
     */
    public void unregisterActivity(Activity activity) {
        activities.remove(activity);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    /**
     * The SensorManager comes from the first activity registered while none is held. Each call
     * subscribes to both sensors again at game rate.
     */
    public void registerActivity(Activity activity) {
        activities.add(activity);
        if (sensorManager == null) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
            Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_GAME);
        }

    }


    public void setAngleOffset(int angleOffset) {
        this.angleOffset = angleOffset;
    }

    public void setDirectionMode(DirectionMode mode) {

    }

    public void setDirectionChangeListener(DirectionMode mode, OnDirectionChangeListener listener) {

    }

    public void setMoveListener(OnGyroMoveListener listener) {
        this.moveListener = listener;
    }

    public interface OnDirectionChangeListener {
        void onDirectionChanged(Direction lastDirection, Direction currentDirection);
    }

    // 自定义监听器接口
    public interface OnGyroMoveListener {
        void onMove(float moveX, float moveY);
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    // 小数部分第一个非零数字所在的位数，五位内没有则为 0
    private int decimalPlaces(float number) {
        if (number <= 0) {
            return 0;
        }
        // Only the fractional part is scanned. For example, 3.05 gives 0.05, which reaches a
        // nonzero digit at the second step, so the result is 2.
        float f = number - (int) number;
        int count = 0;
        for (int i = 0; i < 5; i++) {
            f *= 10;
            count++;
            if ((int) f != 0) {
                return count;
            }
        }
        return 0;
    }
}
