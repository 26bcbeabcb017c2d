package com.lornelia.gamestream.core.widget.menufloatwindow;

/** What the float menu's home page reports: an entry tapped (its key code, see MenuItemLayout) or its customize button. */
public interface HomePageActionListener {
    void onItemSelected(int keyCode);

    void onCustomize();
}
