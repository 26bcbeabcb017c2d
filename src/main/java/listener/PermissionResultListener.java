package listener;

/**
 * Whether the asked permission was granted.
 */
public interface PermissionResultListener {
    void onResult(boolean isGrant);
}
