/*
 * Pairs a View that shows a keyboard list, a load failure or a background name with a Presenter
 * that loads keyboards by page and loads backgrounds.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;

import java.util.List;

public interface VKeyboardContract {
    interface View extends AttachableView<Presenter> {

        /**
         * 显示键盘列表
         */
        void showKeyboards(List<KeyboardConfigNew> keyboards);

        /**
         * Reports that loading failed, as the alternative to showKeyboards.
         */
        void showLoadFailed();

        /**
         * 显示键盘背景名字
         * @param name
         */
        void showBgName(String name);
    }

    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {

        void loadKeyboards(int pageIndex, boolean isShowLoading);

        //获取背景
        void loadBackgrounds();

        boolean isViewAttached();
    }
}
