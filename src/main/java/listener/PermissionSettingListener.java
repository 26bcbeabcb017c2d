package listener;

/**
 * The choice on the permission-setting dialog: open the system settings or not.
 */
public interface PermissionSettingListener {
    void onResult(boolean isOpenSetting);
}
