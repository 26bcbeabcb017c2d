package com.lornelia.cloud.app.cancellationaccount;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

/**
 * Shows where to find a payment record, as an example for the appeal and cancellation forms.
 */
public class PayExampleActivity extends BaseAcitivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_example;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_pay_example).setOnClickListener(v -> finish());
    }
}
