/*
 * Supplies a string header map for a given ToggleMode; the result may be null.
 */
package app.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public interface HeaderProvider {

    @Nullable
    HashMap<String, String> provideHeaders(@NonNull ToggleMode mode);
}
