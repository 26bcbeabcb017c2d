/*
 * Holds one id: setId takes a non-null value, and getId may return null.
 */
package app.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IdProvider {

    void setId(@NonNull String id);
    @Nullable
    String getId();
}
