package com.lornelia.cloud.core.common;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

/**
 * Share intents: an image share through the system chooser, and the step every launch through
 * ActivityStarter takes, which lets the receiving app read a shared content Uri.
 */
public class ShareIntents {

    public static Intent createShareImageIntent(Uri imageUri, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, imageUri);
        return Intent.createChooser(send, title);
    }

    public static Intent prepare(Intent intent) {
        Intent shared = Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        Uri stream = shared != null ? shared.getParcelableExtra(Intent.EXTRA_STREAM) : null;
        if (stream != null) {
            intent.setClipData(ClipData.newRawUri(null, stream));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }
}
