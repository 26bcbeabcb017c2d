/*
 * Defines the product-listing MVP contract: the presenter queries products by type, and the view
 * then shows the returned list or a no-network state.
 */
package com.lornelia.cloud.contract;

import com.lornelia.cloud.bean.Products;
import com.fennevia.basemvp.BasePresenter2;
import com.fennevia.basemvp.MvpView;

import java.util.List;

public class ProductContract {

    public interface ProductPresenter extends BasePresenter2<ProductView> {
        void queryProducts(String type);
    }

    public interface ProductView extends MvpView {

        void showProducts(List<Products> products);

        void showNoNetView();

    }
}
