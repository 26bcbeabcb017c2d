/*
 * Gift contract: the presenter asks for the gift list, and the view shows it as an ArrayList of
 * GiftInfo2.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GiftInfo2;

import java.util.ArrayList;

public interface GiftContract {

    interface Presenter {
        void   getGiftList();
    }

    interface View extends BaseView {
       void    showGift(ArrayList<GiftInfo2> giftInfo2s);
    }
}
