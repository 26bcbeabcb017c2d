package com.lornelia.gamestream.core.binding.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.lornelia.gamestream.core.constant.ConstantData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

/** Job C9 (stream part): tilting the phone moves the remote mouse. */
@RunWith(RobolectricTestRunner.class)
public class StreamInputTest {

    @Test
    public void gyroscopeTurnsIntoMouseMovesOnlyInGyroscopeMode() {
        ConstantData.DL_CONTENT_WIDTH = 1920;
        ConstantData.DL_CONTENT_HEIGHT = 1080;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));

        List<float[]> moves = new ArrayList<>();
        SensorMouseController controller = SensorMouseController.getInstance();
        controller.setMoveListener((y, x) -> moves.add(new float[]{y, x}));
        controller.register(activity);

        Sensor gyroscope = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        controller.setMode(1); // sensor mouse off
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[]{0.5f, 0.25f, 0f}).build());
        assertEquals(0, moves.size());

        controller.setMode(2); // gyroscope
        controller.setSensitivity(6);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[]{0.5f, 0.25f, 0f}).build());
        controller.unregister(activity);

        assertEquals(1, moves.size());
        // x scaled by sensitivity 6 × 2 × the 16:9 content ratio, y by 6 × 2 and flipped
        assertEquals(10f, moves.get(0)[0], 0f);
        assertEquals(-3f, moves.get(0)[1], 0f);
    }
}
