/*
 * attachView receives a KeyToggleState and onDataLoaded delivers a TransparencyEvent to the
 * implementer.
 */
package app.keyboard.view;

import com.lornelia.gamestream.core.widget.dialog.bean.KeyToggleState;
import com.lornelia.gamestream.core.widget.dialog.bean.TransparencyEvent;

public interface KeyboardPresenterCallback {

    void attachView(KeyToggleState view);

    void onDataLoaded(TransparencyEvent event);
}
