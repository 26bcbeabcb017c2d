/*
 * Types the shared reply envelope's data as a list of items. Each item carries an icon address and
 * its text, exposed through getters only.
 */
package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

import java.util.List;

/**
 * Items of the rotating notice: icon and text.
 */
public class GetMerryGoRoundRes extends ResponseBean<List<GetMerryGoRoundRes.GMGRItem>> {

    public static class GMGRItem {
        private String icon_url;
        private String textInfo;

        public String getIcon_url() {
            return icon_url;
        }

        public String getTextInfo() {
            return textInfo;
        }
    }
}
