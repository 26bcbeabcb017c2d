package com.lornelia.gamestream.core.binding.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lornelia.cloud.Finger;
import com.lornelia.games.communication.jni.ReceivedInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * A combo key on the stream. ComboManager keeps the first stream's key listener for the life of the process, so this
 * case opens the process's first stream, as the app does, in a class of its own (each test class runs in its own JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class StreamComboTest {

    /** A combo key of A then B, tapped, sends A and then B to the machine, and leaves no key held. */
    @Test(timeout = 60000)
    public void aTappedComboKeySendsAllItsKeys() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000182");
        Finger.tap(StreamInputTest.firstKeyShown(backend, me, 9182, 0, "Combo pad",
                "[{\"keyName\":\"Combo\",\"keyStyle\":5,\"keyMode\":1,\"keyLeft\":600,\"keyTop\":300,\"keyWidth\":60,\"keyHeight\":60,"
                        + "\"comboKey\":[{\"keyName\":\"A\",\"interval\":400,\"holdInterval\":3000},{\"keyName\":\"B\",\"interval\":400,\"holdInterval\":3000}]}]",
                "key-combo-1", 82));
        // Each key is held for 3 s of the test clock. The stream's other threads move that clock on as they sleep, so
        // in real time a step can pass much faster than the loop's 50 ms; a long hold still spans several of the
        // keyboard thread's 30 ms reports.
        List<Integer> pressed = new ArrayList<>();
        byte last = -1;
        for (int i = 0; i < 500 && !(pressed.contains(66) && last == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(40);
            pressed.clear();
            last = -1;
            for (byte[] packet : ReceivedInput.receivedInput()) {
                // the keyboard report: 0x08, modifiers, 0, then up to six keys held
                if (packet.length != 9 || packet[0] != 0x08) continue;
                last = packet[3];
                if (last != 0 && !pressed.contains((int) last)) pressed.add((int) last);
            }
        }
        backend.sessions.remove(me.uname);

        assertEquals(List.of(65, 66), pressed);
        assertEquals(0, last);
    }
}
