package com.lornelia.cloud.components;

import com.lornelia.cloud.core.base.BasePresenter;

/**
 * Presenter of the debug test screen; the screen calls nothing on it beyond the base presenter.
 */
public class TestPresenter extends BasePresenter<TestContract.TestViewContract> {
}
