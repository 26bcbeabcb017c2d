package contract;

import com.lornelia.cloud.bean.GameRankBeanNew;

import java.util.List;

/**
 * Contract between a ranking list page (GameRankListFragment) and its presenter (GameRankPresenter).
 */
public interface GameRankContract {

    interface GameRankView extends mvp.BaseView {

        void showGameRankList(List<GameRankBeanNew.GameInfo> gameInfos);
    }

    interface GameRankPresenterContract {

        void loadRankGames(String rankId);

        void loadCachedRank();
    }
}
