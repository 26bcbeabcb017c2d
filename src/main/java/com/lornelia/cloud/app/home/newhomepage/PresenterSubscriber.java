/*
 * Subscriber for ApiResponse2<Object> replies whose onNext does nothing; it keeps the
 * HomePagePresenterNew it was created with.
 */
package com.lornelia.cloud.app.home.newhomepage;

import com.lornelia.cloud.components.CommonSubscriber;

import response.ApiResponse2;

class PresenterSubscriber extends CommonSubscriber<ApiResponse2<Object>> {
    final HomePagePresenterNew presenter;

    PresenterSubscriber(HomePagePresenterNew presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(ApiResponse2<Object> objectApiResponse2) {

    }
}
