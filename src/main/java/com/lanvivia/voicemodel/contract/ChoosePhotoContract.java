/*
 * The presenter uploads a photo by file path, and the view receives a chosen path.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

public interface ChoosePhotoContract {

    interface presenter{

        void uploadPhoto(String path);
    }

    interface View extends BaseView{

        void ChossePhoto(String path);
    }
}
