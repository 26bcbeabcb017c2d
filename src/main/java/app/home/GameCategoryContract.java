package app.home;

import com.lornelia.cloud.bean.GameCategoryBean;

import java.util.List;

/**
 * Contract between the older category page (GameCategoryFragment) and its presenter (GameCategoryPresenter).
 */
public interface GameCategoryContract {

    interface GameCategoryView extends mvp.BaseView {

        void onCategoriesLoaded(List<GameCategoryBean> categories);
    }

    interface GameCategoryPresenterContract {

        void loadCachedCategories();

        void initRequest();
    }
}
