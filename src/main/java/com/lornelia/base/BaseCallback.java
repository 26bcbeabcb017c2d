package com.lornelia.base;

/**
 * What a presenter of the stream module asks of its screen besides its own contract.
 */
public interface BaseCallback {

    void showToast(String message);

    void showloading(String text);

    void hideloading();

    void showLoadingDialog(String message);

    void hideLoadingDialog();
}
