// Stand-in for FlycoDialog (com.flyco.dialog, not served by Maven Central): a button click.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
