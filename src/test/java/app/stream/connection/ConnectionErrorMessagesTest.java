package app.stream.connection;

import static org.junit.Assert.assertEquals;

import com.lornelia.base.components.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionErrorMessagesTest {

    @Test
    public void mapsCodesToTheirMessagesAndUnknownCodesToEmpty() {
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        assertEquals("Unable to create the connection client", ConnectionErrorMessages.getErrorMessage(801));
        assertEquals("Receiving video timed out", ConnectionErrorMessages.getErrorMessage(703));
        assertEquals("", ConnectionErrorMessages.getErrorMessage(999));
    }
}
