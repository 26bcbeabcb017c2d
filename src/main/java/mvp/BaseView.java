package mvp;

import android.content.Context;
import android.view.View;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * What a presenter asks of its screen: loading, content, empty and error states, toasts and the
 * prompt/loading dialogs. BaseAcitivity, BaseFragment and MBaseFragment implement it.
 */
public interface BaseView {

    Context getContext();

    void showToast(String message);

    void showloading(String title);

    void hideloading();

    void showContent();

    void showEmptyState();

    boolean isEmptyState();

    void showError(String message, View.OnClickListener listener);

    void showNetError(String msg, View.OnClickListener listener);

    void finishLoading();

    int getPage();

    int getShowState();

    void initRequest();

    void showLoadingDialog(String message);

    void hideLoadingDialog();

    PromptDialog getLoadingDialog();

    void showPromptDialog(String msg);

    void hidePromptDialog();
}
