package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

/**
 * The notification guide as the home page opens it after a booking.
 */
public class OrderNotificationDialog extends NotificationGuideDialog {

    public OrderNotificationDialog(Context context) {
        super(context);
    }
}
