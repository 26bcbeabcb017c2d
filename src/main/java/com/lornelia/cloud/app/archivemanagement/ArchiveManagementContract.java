/*
 * A presenter and view pair for the archive screen. The presenter loads or deletes archives from a
 * request object, and the view receives either the loaded games or an empty-state signal.
 */
package com.lornelia.cloud.app.archivemanagement;

import com.lornelia.cloud.app.archivemanagement.bean.requestbean.ArchiveManagementRequest;
import com.lornelia.cloud.app.archivemanagement.bean.responsebean.Game;

import java.util.List;

import mvp.BaseView;

public interface ArchiveManagementContract {

    public interface ArchiveManagementPresenter {
        void deleteArchives(ArchiveManagementRequest archiveManagementRequest);

        void loadArchiveList(ArchiveManagementRequest archiveManagementRequest);
    }

    public interface ArchiveManagementView extends BaseView {
        void showEmptyState2(boolean isSuccess);

        void showGames(List<Game> list);
    }
}
