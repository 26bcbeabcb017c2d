/*
 * Turns phone motion sensors into pointer movement or tilt events for a game stream, depending on
 * an integer mode. One shared instance listens to the orientation, accelerometer, gyroscope and
 * gravity sensors while at least one activity is registered. onSensorChanged routes each event by
 * sensor type and mode to a MoveListener for relative moves or a DirectionListener for a tilt
 * angle with a level. Mode 1 ignores every event; gravity drives mode 4, the gyroscope drives
 * modes 2 and 3, and the orientation sensor drives modes 5 and 6.
 */
package com.lornelia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.GSLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 传感器鼠标控制器
 */
public class SensorMouseController implements SensorEventListener {

    private static SensorMouseController instance;

    /**
     * Last computed integer move on each axis, kept between events.
     */
    private int deltaX;
    private int deltaY;
    // 1 表示非传感器模式
    private int mode = 1;
    private float aspectRatio;
    /**
     * Default 6; scales gyroscope and gravity moves and, from 1 to 11, picks the tilt level from
     * myLevel.
     */
    private int sensitivity = 6;
    private float correctedX;
    private float correctedY;

    /**
     * Registered activities; sensors stay registered until this list becomes empty.
     */
    private List<Activity> activities = new ArrayList<>();
    private SensorManager sensorManager;
    private MoveListener moveListener;
    private DirectionListener directionListener;
    /**
     * 手机与水平面的基准角度
     */
    private int baseAngle = 0;

    public interface MotionCallback {
    }


    private SensorMouseController() {
        // Tilt levels indexed by sensitivity - 1: sensitivity 1 gives 11, 6 gives 8, 11 gives 6.
        myLevel = new int[]{11, 10, 10, 9, 9, 8, 8, 7, 7, 6, 6};
        myFormat = new DecimalFormat("###.####");
        offsetX = 0.0f;
        offsetY = 0.0f;
        percentage = false;
        float f;
        // Content width over height, flipped when below 1 so the ratio is at least 1; e.g. 1080 x
        // 1920 gives 1920/1080 ≈ 1.78. Only gyroscope x moves use it.
        aspectRatio = ((f = (float) ConstantData.DL_CONTENT_WIDTH) / (float) ConstantData.DL_CONTENT_HEIGHT);
        if (aspectRatio < 1.0) {
            aspectRatio = ((float) ConstantData.DL_CONTENT_HEIGHT / (float) ConstantData.DL_CONTENT_WIDTH);
        }
    }

    private int horizontalDirection;
    private int verticalDirection;
    /**
     * When true, mode 4 divides the gravity components by their length.
     */
    private boolean percentage;
    /**
     * Calibration offsets subtracted from gravity x and y in mode 4.
     */
    private float offsetX, offsetY;
    private float tiltX, tiltY, tiltZ;
    private int[] myLevel;
    private DecimalFormat myFormat;
    private double pitchDegrees;

    public static SensorMouseController getInstance() {
        if (instance == null) {
            synchronized (SensorMouseController.class) {
                if (instance == null) {
                    instance = new SensorMouseController();
                }
            }
        }
        return instance;
    }

    /**
     * The SensorManager is fetched from the first activity and reused; the listener is registered
     * for four sensor types at game rate on every call.
     */
    public void register(Activity activity) {
        this.activities.add(activity);
        if (sensorManager == null) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
            Sensor acceleration = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, acceleration, SensorManager.SENSOR_DELAY_GAME);
            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
            Sensor grav = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(this, grav, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setGestureConfig(SensorMouseController.DirectionMode mode, SensorMouseController.MotionCallback callback) {
    }

    public void setBaseAngle(int baseAngle) {
        this.baseAngle = baseAngle;
    }


    public void setDirectionListener(SensorMouseController.DirectionListener directionListener) {
        this.directionListener = directionListener;

    }

    public void setMoveListener(SensorMouseController.MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
        new StringBuilder().append(sensitivity).append("");

    }

    public void unregister(Activity activity) {
        this.activities.remove(activity);
        // Only the last unregister stops the sensors, and nulling the manager makes the next
        // register fetch it again.
        if (sensorManager != null && this.activities.isEmpty()) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Mode 1, the default, drops every event.
        if (this.mode == 1) {
            return;
        }
        // Type 9 is the gravity sensor. absolutep is the vector length and pitchDegrees the angle
        // between the vector and the x-y plane, e.g. values (0, 0, 9.8) give 90 degrees.
        if (event.sensor.getType() == 9 && this.mode == 4) {
            float absolutea = event.values[0] * event.values[0];
            float absoluteb = event.values[1] * event.values[1] + absolutea;
            float absolutec = event.values[2] * event.values[2] + absoluteb;
            absolutep = (float) Math.sqrt((double) absolutec);

            float aa = event.values[0] * event.values[0];
            float bb = event.values[1] * event.values[1] + aa;
            pitchDegrees = Math.toDegrees(Math.atan2(event.values[2], Math.sqrt((double) bb)));


            GSLog.info("BY000 absolutea = " + myFormat.format(event.values[0]) + " , " + myFormat.format(event.values[1]) + " , " + myFormat.format(event.values[2])
                    + " , " + absolutep + " , " + pitchDegrees);

            tiltX = event.values[0];
            tiltY = event.values[1];
            tiltZ = event.values[2];

            // Recalibrates only when nearly all of gravity lies on z, that is |z| is within 0.003
            // of the length and the phone lies almost flat.
            if (Math.abs(Math.abs(tiltZ) - Math.abs(absolutep)) < 0.003) {
                // For example |x| 0.04 and |y| 0.07 both give 2, so they become signed offsets.
                // |x| 0.04 and |y| 0.3 give 2 and 1, which clears the offsets and sets percentage.
                this.horizontalDirection = countDecimalPlaces(Math.abs(this.tiltX));
                this.verticalDirection = countDecimalPlaces(Math.abs(this.tiltY));
                if (this.horizontalDirection == 1 || this.verticalDirection == 1) {
                    this.percentage = true;
                } else {
                    this.percentage = false;
                }
                if (this.horizontalDirection == this.verticalDirection && this.horizontalDirection != 0) {
                    this.offsetX = Math.abs(this.tiltX);
                    this.offsetY = Math.abs(this.tiltY);
                    if (tiltX < 0) {
                        offsetX = -offsetX;
                    }
                    if (tiltY < 0) {
                        offsetY = -offsetY;
                    }
                } else {
                    this.offsetX = 0;
                    this.offsetY = 0;
                }

            }


            tiltX = tiltX - offsetX;
            tiltY = tiltY - offsetY;

            if (percentage) {
                tiltX = tiltX / absolutep;
                tiltY = tiltY / absolutep;
                tiltZ = tiltZ / absolutep;
            }

            GSLog.info("BY000absolute0 : " + myFormat.format(tiltX) + " , " + myFormat.format(tiltY) + " , "
                    + myFormat.format(tiltZ) + " , " + pitchDegrees + " , " + absolutep);


            // Dead zone: a pitch within 5 degrees of baseAngle together with |tiltY| below 0.02
            // produces no move.
            if (pitchDegrees > (this.baseAngle - 5) && pitchDegrees < (this.baseAngle + 5) && Math.abs(this.tiltY) < 0.02) {
                return;
            }

            // Normalizes (x, y) to a unit direction: correctedY = |y| / sqrt(x² + y²) and
            // correctedX = correctedY * |x / y|, then the signs are restored.
            float denominatorSquare = this.tiltY * this.tiltY;
            float numeratorSquare = this.tiltX * this.tiltX;
            float hypotenuse = (float) Math.sqrt((double) (denominatorSquare / (numeratorSquare + denominatorSquare)));
            this.correctedY = hypotenuse;
            float corrected0 = Math.abs(hypotenuse * this.tiltX / this.tiltY);
            this.correctedX = corrected0;
            if (this.tiltX < 0.0f) {
                this.correctedX = -corrected0;
            }
            if (this.tiltY < 0.0f) {
                this.correctedY = -this.correctedY;
            }

            // Each component truncates to -2..2; e.g. x 0.3 and y 0.4 give 0.6 and 0.8, deltas 1
            // and 1, and with sensitivity 6 onMove receives (3, 3) with y first.
            this.deltaX = (int) (correctedX * 2);
            this.deltaY = (int) (correctedY * 2);

            if ((deltaX != 0 || deltaY != 0) && moveListener != null) moveListener.onMove(deltaY * sensitivity * 0.5f, deltaX * sensitivity * 0.5f);


        } else if (event.sensor.getType() == 4 && this.mode == 2) {
            // Type 4 is the gyroscope; rates above 0.015 on x or y are scaled by sensitivity * 2,
            // x also by aspectRatio. E.g. x 0.1, sensitivity 6 and ratio 1.78 give (int) 2.13 = 2.
            this.tiltX = event.values[0];
            this.tiltY = event.values[1];
            this.tiltZ = event.values[2];
            if (moveListener == null) {
                return;
            }
            if (Math.abs(tiltX) > 0.015 || Math.abs(tiltY) > 0.015) {
                this.deltaX = ((int) (event.values[0] * sensitivity * 2 * aspectRatio));
                this.deltaY = ((int) (event.values[1] * sensitivity * 2));
                new StringBuilder().append(deltaX).append("");
                // Mode 2 negates the y delta, whereas mode 3 below negates the x delta; both pass
                // the x delta as the first onMove argument.
                if( deltaX != 0 || deltaY != 0 )moveListener.onMove(deltaX, -deltaY);
            }

        } else if (event.sensor.getType() == 4 && this.mode == 3) {
            this.tiltX = event.values[0];
            this.tiltY = event.values[1];
            if (moveListener == null) {
                return;
            }
            if (Math.abs(tiltX) > 0.015 || Math.abs(tiltY) > 0.015) {
                this.deltaX = ((int) (event.values[0] * sensitivity * 2 * aspectRatio));
                this.deltaY = ((int) (event.values[1] * sensitivity * 2));
                if( deltaX != 0 || deltaY != 0 )moveListener.onMove(-deltaX, deltaY);
            }
        } else if (event.sensor.getType() == 3 && (this.mode == 5 || 6 == this.mode)) {
            // Type 3 is the orientation sensor: values[0] is the azimuth and values[1] the pitch,
            // passed on as the tilt angle.
            int azimuthInRegAngle = Math.round(event.values[0]);
            double tiltAngle = (double) event.values[1];

            DirectionListener listener = this.directionListener;

            if (listener != null && (azimuthInRegAngle >= 10 || azimuthInRegAngle <= 170)) {

                // Sensitivity outside 1..11 falls back to myLevel[5], which is 8.
                if (sensitivity < 1 || sensitivity > 11) {
                    listener.onTilt(tiltAngle, tiltAngle > 0, myLevel[5], mode);
                } else {
                    listener.onTilt(tiltAngle, tiltAngle > 0, myLevel[sensitivity - 1], mode);
                }
            }

        }
    }

    /**
     * Gravity vector length from the latest mode 4 event, used to scale tilt when percentage is
     * set.
     */
    private float absolutep;


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface MoveListener {
        /**
         * Argument order is (y, x): mode 4 passes its y delta first, while modes 2 and 3 pass the
         * x delta first.
         */
        void onMove(float y, float x);
    }

    public interface DirectionListener {
        /**
         * level comes from myLevel by sensitivity, and mode is the current mode, 5 or 6.
         */
        void onTilt(double tiltAngle, boolean positive, int level, int mode);
    }

    /**
     * Returns the 1-based position of the first non-zero digit after the point, checking 5 digits.
     * Non-positive values, whole numbers and smaller fractions give 0; e.g. 1.25 gives 1 and 0.004
     * gives 3.
     */
    private int countDecimalPlaces(float value) {
        if (value <= 0) {
            return 0;
        }
        value -= (int) value;
        for (int i = 0; i < 5; i++) {
            value = value * 10;
            if ((int) value != 0) {
                return i + 1;
            }
        }
        return 0;
    }


    public enum DirectionMode {
        DIRECTION_2_HORIZONTAL,
        DIRECTION_2_VERTICAL,
        DIRECTION_4,
        DIRECTION_8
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
        DIRECTION_CENTER,
    }

}
