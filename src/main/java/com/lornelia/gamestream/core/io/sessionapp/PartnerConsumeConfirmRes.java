package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * Reply of a partner payment confirmation: the data the partner app needs to pay.
 */
public class PartnerConsumeConfirmRes extends ResponseBean<PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse> {

    public static class PartnerConsumeConfirmResponse {
        private String partner_data;

        public String getPartner_data() {
            return partner_data;
        }
    }
}
