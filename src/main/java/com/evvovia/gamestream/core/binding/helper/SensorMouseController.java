/*
 * Turns device motion sensors into relative mouse moves or tilt callbacks through one shared
 * instance. Activities call startListening and stopListening; the first one supplies the
 * SensorManager, and the listener stays registered for orientation, accelerometer, gyroscope and
 * gravity until the last activity is removed. Each event is routed by the integer mode: 1 ignores
 * everything, 2 and 3 scale gyroscope rates with mirrored signs, 4 derives a direction from the
 * gravity vector after an offset calibration, and 5 or 6 pass orientation readings to the rotation
 * listener. Sensitivity, the aspect ratio and a speed table scale the output.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SensorMouseController implements SensorEventListener {
    private static SensorMouseController instance;
    private SensorManager sensorManager;
    /**
     * Picks the branch in onSensorChanged; the default 1 discards every event until setMode
     * chooses 2 to 6.
     */
    private int mode = 1;
    private MouseMoveListener moveListener;
    private RotationListener angleListener;
    /**
     * Multiplier for modes 2 to 4 and a 1-based index into sensitivityTable for modes 5 and 6.
     */
    private int sensitivity = 6;

    /**
     * Each startListening call appends, so the same activity can appear more than once.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Centre, in degrees, of the pitch band within 5 degrees of it in which mode 4 ignores small y
     * readings.
     */
    private int rotation = 0;

    private SensorMouseController() {
        DirectionMode directionMode = DirectionMode.DIRECTION_4;
        Direction lastDirection = Direction.DIRECTION_CENTER;
        // Always keep the ratio of the longer side to the shorter one
        aspectRatio = (float) ConstantData.DL_CONTENT_WIDTH / ConstantData.DL_CONTENT_HEIGHT;
        // The cast comes before the division, so e.g. 1080 and 1920 give 0.5625 and are flipped to
        // about 1.78; the ratio is fixed when the singleton is created.
        if(aspectRatio<1){
            aspectRatio = (float) ConstantData.DL_CONTENT_HEIGHT / ConstantData.DL_CONTENT_WIDTH;
        }
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two racing
     * callers from both constructing one.
     */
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

    public void configure(SensorMouseController.DirectionMode directionMode, SensorMouseController.ModeListener modeListener) {
    }

    public void startListening(Activity activity) {
        this.activities.add(activity);
        // Only the first activity's service is kept; later calls reuse it until stopListening
        // clears it.
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        if (this.sensorManager != null) {

            // The listener is registered for all four sensor types on each call, and
            // onSensorChanged decides per event which ones count for the current mode.
            Sensor orientationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            this.sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);

            Sensor accelerometerSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);

            Sensor gyroscopeSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            this.sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);


            Sensor gravitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            this.sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
        }

    }

    public void setRotation(int r) {
        rotation = r;
    }

    public interface ModeListener {

    }

    public void setAngleListener(RotationListener angleListener) {
        this.angleListener = angleListener;
    }

    public interface RotationListener {
        void onTilt(double pitchAngle, boolean rotationDirection, int horizontalSpeed, int mode);
    }

    public void setMoveListener(MouseMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface MouseMoveListener {
        void onMove(float x, float y);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
        new StringBuilder().append(sensitivity).append("");
    }

    public enum DirectionMode {
        DIRECTION_2_HORIZONTAL,
        DIRECTION_2_VERTICAL,
        DIRECTION_4,
        DIRECTION_8
    }

    /**
     * Unregisters from every sensor and drops the manager once no activity remains in the list.
     */
    public void stopListening(Activity activity) {
        // remove drops a single occurrence, so an activity started twice must be stopped twice
        // before the listener is unregistered.
        this.activities.remove(activity);
        if (this.sensorManager != null && this.activities.isEmpty()) {
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
        }
    }

    private float aspectRatio;
    private  float magnitude;
    private  double pitchAngle;
    private  float axisX;
    private  float axisY;
    private  float axisZ;
    private  float scaledX;
    private  float scaledY;
    private  int deltaX;
    private  int deltaY;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mode == 1) {
            return;
        }

        // Mode 4: pitch is the angle of the gravity vector above the x-y plane, e.g. (0, 0, 9.81)
        // gives 90 degrees and (0, 9.81, 0) gives 0.
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY && mode == 4) {
            float sum = event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2];
            magnitude = (float) Math.sqrt(sum);
            double angle = Math.atan2((double) event.values[2], Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]));
            pitchAngle = Math.toDegrees(angle);
            GSLog.info("BY000 absolutea = " + formatter.format(event.values[0]) + " , " + formatter.format(event.values[1]) + " , " + formatter.format(event.values[2]) + " , " + magnitude + " , " + pitchAngle);

            this.axisX = event.values[0];
            this.axisY = event.values[1];
            this.axisZ = event.values[2];

            // Recalibration happens only when z holds almost the whole magnitude (within 0.003),
            // that is when x and y are near zero; the offsets and flag then persist for later
            // events.
            float difference = Math.abs(Math.abs(this.axisZ) - Math.abs(this.magnitude));
            if (difference < 0.003) {
                this.xPrecision = this.countDecimals(Math.abs(this.axisX));
                this.yPrecision = this.countDecimals(Math.abs(this.axisY));
                // calibrated becomes true when either |x| or |y| has a non-zero first decimal,
                // e.g. x = 0.3 gives precision 1.
                if ((this.xPrecision != 1) && (this.yPrecision != 1)) {
                    this.calibrated = false;
                } else {
                    this.calibrated = true;
                }

                // Offsets are taken only when both readings share the same non-zero decimal
                // position, and each equals its raw reading, e.g. x = -0.05 and y = 0.07 (both
                // precision 2) give offsets -0.05 and 0.07.
                if ((this.xPrecision != this.yPrecision) || (this.xPrecision == 0)) {
                    this.offsetX = 0;
                    this.offsetY = 0;
                } else {
                    this.offsetX = Math.abs(this.axisX);
                    this.offsetY = Math.abs(this.axisY);
                    if (this.axisX < 0) {
                        this.offsetX = -this.offsetX;
                    }
                    if (this.axisY < 0) {
                        this.offsetY = -this.offsetY;
                    }
                }
            }
            this.axisX = this.axisX - this.offsetX;
            this.axisY = this.axisY - this.offsetY;

            if (this.calibrated) {
                // Dividing by the magnitude expresses the readings as fractions of it, but only
                // while calibrated is set.
                this.axisX = this.axisX / this.magnitude;
                this.axisY = this.axisY / this.magnitude;
                this.axisZ = this.axisZ / this.magnitude;
            }

            GSLog.info("BY000absolute0 : " + formatter.format(this.axisX) + " , " + formatter.format(this.axisY) + " , " + formatter.format(this.axisZ) + " , " + this.pitchAngle + " , " + this.magnitude);

            if (this.pitchAngle > rotation - 5) {
                if (this.pitchAngle < rotation + 5) {
                    if(Math.abs(this.axisY)<0.02){
                        return;
                    }
                }
            }

            // scaledX and scaledY form the unit vector along (x, y) with the original signs, e.g.
            // 0.6 and 0.8 stay 0.6 and 0.8; if y is exactly 0 the ratio is 0/0, and the NaN
            // truncates to 0 below, so nothing moves.
            this.scaledY = (float) Math.sqrt((this.axisY * this.axisY) / (this.axisX * this.axisX + this.axisY * this.axisY));
            this.scaledX = this.scaledY * this.axisX / this.axisY;
            this.scaledX = Math.abs(this.scaledX);
            if (this.axisX < 0) {
                this.scaledX = -this.scaledX;
            }
            if (this.axisY < 0) {
                this.scaledY = -this.scaledY;
            }
            // Doubling and truncating toward zero gives steps of -2 to 2 per axis, e.g. 0.6 and
            // 0.8 give 1 and 1.
            this.deltaX = (int) (this.scaledX * 2);
            this.deltaY = (int) (this.scaledY * 2);

            if((this.deltaX != 0|| this.deltaY != 0) && moveListener != null){
                // The axes are swapped on output and each step is scaled by sensitivity / 2, e.g.
                // steps 1 and 1 at sensitivity 6 give onMove(3, 3).
                moveListener.onMove(this.deltaY * this.sensitivity*0.5f, this.deltaX * this.sensitivity*0.5f);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE && mode == 2) {
            this.axisX = event.values[0];
            this.axisY = event.values[1];
            this.axisZ = event.values[2];
            if (moveListener != null) {
                // Mode 2 ignores rates under 0.015 on both axes and stretches x by aspectRatio,
                // e.g. x = 0.1 at sensitivity 6 and ratio 1.78 gives (int) 2.136 = 2, while y =
                // 0.05 gives (int) 0.6 = 0.
                if((Math.abs(this.axisX) > 0.015|| Math.abs(this.axisY) > 0.015)){
                    this.deltaX = (int) (event.values[0] * this.sensitivity*2 * aspectRatio);
                    this.deltaY = (int) (event.values[1] * this.sensitivity*2);
                    new StringBuilder().append(deltaX).append("");
                    if(this.deltaX != 0|| this.deltaY != 0){
                        moveListener.onMove(this.deltaX, -this.deltaY);
                    }
                }
            }
        }else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE && mode == 3) {
            this.axisX = event.values[0];
            this.axisY = event.values[1];
            if (moveListener != null) {
                if((Math.abs(this.axisX) > 0.015|| Math.abs(this.axisY) > 0.015)){
                    this.deltaX = (int) (event.values[0] * this.sensitivity*2 * aspectRatio);
                    this.deltaY = (int) (event.values[1] * this.sensitivity*2);

                    if(this.deltaX != 0|| this.deltaY != 0){
                        // Same scaling as mode 2, but x is negated on output instead of y.
                        moveListener.onMove(-this.deltaX, this.deltaY);
                    }
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && (mode == 5 || mode == 6)) {
            // The first reading is rounded and only 10 to 170 passes; the second reading is handed
            // over as the angle, its sign as the direction and a table value as speed.
            int direction = Math.round(event.values[0]);
            double horizontalSpeed = event.values[1];
            if (angleListener != null) {
                if (direction < 10 || direction > 170) {
                    return;
                }
                // Out-of-range sensitivity falls back to index 5, the entry (8) that the default
                // sensitivity 6 also selects.
                if (sensitivity >= 1 && sensitivity <= 11) {
                    angleListener.onTilt(horizontalSpeed, horizontalSpeed > 0, sensitivityTable[sensitivity - 1], mode);
                } else {
                    angleListener.onTilt(horizontalSpeed, horizontalSpeed > 0, sensitivityTable[5], mode);
                }
            }
        }
    }

    private int xPrecision;
    private int yPrecision;

    /**
     * Eleven speeds indexed by sensitivity minus one, falling as sensitivity rises: 1 maps to 11
     * and 11 maps to 6.
     */
    private int[] sensitivityTable = {11, 10, 10, 9, 9, 8, 8, 7, 7, 6, 6};

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private DecimalFormat formatter = new DecimalFormat("###.####");

    // Position (1-5) of the first non-zero decimal digit, 0 if none
    private int countDecimals(float n) {
        // Only the fractional part is scanned, e.g. 3.2 gives 1 and 0.05 gives 2 (0.5 truncates to
        // 0, then 5.0 to 5); zero or negative input returns 0.
        if (n <= 0) {
            return 0;
        } else {
            float decimals = n - (int) n;
            for (int i = 0; i < 5; i++) {
                decimals *= 10;
                if ((int) decimals != 0) {
                    return i + 1;
                }
            }
            return 0;
        }
    }

    /**
     * Calibration state from the last near-flat gravity event, subtracted from every later mode-4
     * reading until the next recalibration.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    private boolean calibrated = false;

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
}
