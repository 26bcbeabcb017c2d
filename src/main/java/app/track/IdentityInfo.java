/*
 * Exposes a device id and a user id, either of which may be null.
 */
package app.track;

import androidx.annotation.Nullable;

public interface IdentityInfo {

    @Nullable
    String getDeviceIdValue();

    @Nullable
    String getUserIdValue();
}
