/*
 * Receives a non-null log message together with an optional throwable.
 */
package app.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Logger {

    void log(@NonNull String message, @Nullable Throwable throwable);
}
