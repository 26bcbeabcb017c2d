package com.lornelia.cloud.base;

import com.lornelia.cloud.core.base.BaseAppCompatActivity;

/**
 * The app's screen type that permission requests run on (PermissionKit); the presenter screens
 * ({@link com.lornelia.cloud.core.base.BaseAcitivity}) are of this type.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {
}
