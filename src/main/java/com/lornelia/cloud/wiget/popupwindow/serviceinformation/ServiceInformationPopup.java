/*
 * Builds a full-width, content-height popup that slides up from the bottom, with the picture at
 * imageUrl loaded into it by Glide. The close icon dismisses it.
 */
package com.lornelia.cloud.wiget.popupwindow.serviceinformation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.lornelia.cloud.R;

/**
 * Bottom popup of the detail page with the game's information picture (what it needs, how to
 * play), loaded from imageUrl.
 */
public class ServiceInformationPopup extends PopupWindow {

    public ServiceInformationPopup(Context context, String productCode, String imageUrl) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_service_information, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.downToUpAnim);
        View root = getContentView();
        root.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        ImageView image = root.findViewById(R.id.iv_information);
        // Glide is tied to the application context here, so the load is not cancelled with an
        // activity's lifecycle and may finish after the popup has closed.
        Glide.with(context.getApplicationContext()).load(imageUrl).into(image);
    }
}
