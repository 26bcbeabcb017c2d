package com.lornelia.gamestream.core.widget.menufloatwindow;

/**
 * The clicks of the float menu's button column (ButtonMenuView), handled by the menu that opens
 * the page each button stands for.
 */
public interface ButtonMenuListener {
    void onHomePageClick();

    void onShortcutKeyClick();

    void onOperationClick();

    void onFrameClick();

    void onFunctionClick();

    void onRechargeClick();

    void onPackTimeClick();

    void onBroadcastClick();

    void onLogoutClick();

    void onLeaveClick();

    void onLeftHandClick();

    void onRightHandClick();

    // the relay owner's and the deputy's pages
    void onRecharge();

    void onPackTime();

    void onLogout();

    void onLeave();

    void onRelayLeaveClick();
}
