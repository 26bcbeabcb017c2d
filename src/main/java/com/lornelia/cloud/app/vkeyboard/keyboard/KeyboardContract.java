package com.lornelia.cloud.app.vkeyboard.keyboard;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

import java.util.List;

/**
 * MVP contract between the keyboard list screen and its presenter.
 */
public interface KeyboardContract {

    interface View2 extends BaseView, IBaseView<Presenter> {

        void showBgTip(String name);

        void showKeyboards(List<KeyboardInfo> list);

        void showLoadMoreFail();

        void openKeyboardEditor(KeyboardInfo keyboard,KeysInfo keysInfo);
    }

    interface Presenter extends BasePresenter {
        void start();

        void onDestroy();

        BaseView getView();


        void loadBackgrounds();

        /**
         * page is 1-based. showLoading selects the blocking loading dialog.
         */
        void requestKeyboards(int page,boolean showLoading);

        /**
         * KeyboardPresenter fetches the keyboard's key info here and ends in openKeyboardEditor().
         */
        void deleteKeyboard(KeyboardInfo info);
        /**
         * True while the weakly held view still exists.
         */
        boolean isViewAttached();
    }
}
