package contract;

import com.lornelia.cloud.bean.CategoryGameBean;
import com.lornelia.cloud.bean.GameCategoryBeanNew;

import java.util.List;

/**
 * Contract between the game tab's category page (GameCategoryFragmentNew) and its presenter
 * (CategoryGamePresenter).
 */
public interface CategoryGameContract {

    interface CategoryGameView extends mvp.BaseView {

        void onCategoriesLoaded(List<GameCategoryBeanNew> result);

        void showGameList(CategoryGameBean result);
    }

    interface CategoryGamePresenterContract {

        void loadGameCategories();

        void loadCategoryGames(int category_id, int page);
    }
}
