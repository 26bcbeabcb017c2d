package callback;

/**
 * Told whether the permissions a presenter asked for were granted.
 */
public interface PermissionCallback {
    void onResult(boolean isGranted);
}
