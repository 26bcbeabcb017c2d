/*
 * Connects AccountInfoActivity to its layout in the ButterKnife style. The constructor looks up
 * each required view by id, assigns typed views to the activity's fields, and attaches debounced
 * click listeners that call the activity's handler methods. Each clicked view is also held here so
 * unbind can detach its listener. unbind may run once: it nulls the activity fields and listeners,
 * and a second call throws IllegalStateException.
 */
package com.lornelia.cloud.app.accountinfo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.SimpleItemView;

public final class AccountInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a repeated unbind is detected.
     */
    private AccountInfoActivity target;

    /**
     * These view fields exist only so unbind can remove their click listeners.
     */
    private View viewPortraitImg;

    private View viewNickName;
    private View viewAutonymAuthentication;
    private View viewSivCity;
    private View viewPortrait;
    private View viewSivSex;
    private View viewSivSign;

    @UiThread
    public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
        // Searches from the window's decor view, so every id is resolved against the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
        this.target = target;

        View view;
        // The lookup is required, so a layout without this id makes binding fail; the quoted text
        // names the field and method in that failure message.
        view = Utils.findRequiredView(source, R.id.accountInfoAct_item_img, "field 'mPortraitImg' and method 'portraitImgClicked'");
        target.mPortraitImg = Utils.castView(view, R.id.accountInfoAct_item_img, "field 'mPortraitImg'", ImageView.class);
        viewPortraitImg = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.portraitImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.accountInfoAct_nickname, "field 'mNickName' and method 'nicknameClicked'");
        target.mNickName = Utils.castView(view, R.id.accountInfoAct_nickname, "field 'mNickName'", SimpleItemView.class);
        viewNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nicknameClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.accountInfoAct_autonym_authentication, "field 'mAutonymAuthentication' and method 'autonymAuthentication'");
        target.mAutonymAuthentication = Utils.castView(view, R.id.accountInfoAct_autonym_authentication, "field 'mAutonymAuthentication'", SimpleItemView.class);
        viewAutonymAuthentication = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.autonymAuthentication();
            }
        });
        // The phone-number item gets a field but no click listener, so no view is stored for it.
        target.mSivPhoneNum = Utils.findRequiredViewAsType(source, R.id.siv_phone_num, "field 'mSivPhoneNum'", SimpleItemView.class);
        view = Utils.findRequiredView(source, R.id.siv_city, "field 'mSivCity' and method 'citySetting'");
        target.mSivCity = Utils.castView(view, R.id.siv_city, "field 'mSivCity'", SimpleItemView.class);
        viewSivCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.citySetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_sex, "field 'mSivSex' and method 'sexSetting'");
        target.mSivSex = Utils.castView(view, R.id.siv_sex, "field 'mSivSex'", SimpleItemView.class);
        viewSivSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sexSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_sign, "field 'mSivSign' and method 'signSetting'");
        target.mSivSign = Utils.castView(view, R.id.siv_sign, "field 'mSivSign'", SimpleItemView.class);
        viewSivSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signSetting();
            }
        });

        // wearShow is display-only as well: it has no listener and no stored view.
        target.wearShow = Utils.findRequiredViewAsType(source, R.id.wear_show, "field 'wearShow'", SimpleItemView.class);


        // The portrait container is bound only for its click and has no activity field; it is
        // separate from the portrait image bound above.
        view = Utils.findRequiredView(source, R.id.accountInfoAct_portrait, "method 'portraitClicked'");
        viewPortrait = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.portraitClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AccountInfoActivity target = this.target;
        // Clearing twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views once binding ends.
        target.mPortraitImg = null;
        target.mNickName = null;
        target.mAutonymAuthentication = null;
        target.mSivPhoneNum = null;
        target.mSivCity = null;
        target.mSivSex = null;
        target.mSivSign = null;
        target.wearShow = null;

        // Each stored view loses its listener, which releases the anonymous listener and its
        // reference to the activity.
        viewPortraitImg.setOnClickListener(null);
        viewPortraitImg = null;
        viewNickName.setOnClickListener(null);
        viewNickName = null;
        viewAutonymAuthentication.setOnClickListener(null);
        viewAutonymAuthentication = null;
        viewSivCity.setOnClickListener(null);
        viewSivCity = null;
        viewSivSex.setOnClickListener(null);
        viewSivSex = null;
        viewSivSign.setOnClickListener(null);
        viewSivSign = null;
        viewPortrait.setOnClickListener(null);
        viewPortrait = null;
    }
}
