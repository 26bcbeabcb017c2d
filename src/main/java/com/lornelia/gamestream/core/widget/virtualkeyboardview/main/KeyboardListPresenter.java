/*
 * Fetches keyboard lists, classifications and a key count through KeyboardRequestManager for the
 * current GSConfig.userId and hands each result to a KeyboardListView. onCreate must run before
 * any load method, because it registers with EventBus and creates the callbacks that are passed to
 * every request. Each success or error callback first hides the loading view and then shows the
 * result, marks load-more as failed, shows a toast, or does nothing more. Three EventBus
 * subscriptions forward IndexedItem, IndexedCountItem and KeyboardConfigNew events to the view on
 * the main thread. onDestroy unregisters and cancels pending requests using their callbacks.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.config.GSConfig;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.holder.IndexedCountItem;
import com.lornelia.gamestream.core.widget.holder.IndexedItem;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardLifecycle;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardListView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyListCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ConfigListCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ConfigListNotifier;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardConfigBatchCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardNumCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.util.List;

public class KeyboardListPresenter implements KeyboardLifecycle {

    private KeyboardListView view;
    /**
     * Each callback is created once and reused for every request of its kind. Its string form is
     * what onDestroy passes to cancel.
     */
    private OnMyKeyboardListListener listCallback;
    private ConfigListCallback keyboardListCallback;
    private KeyboardConfigBatchCallback pageCallback;
    private ClassifyListCallback classifyCallback;
    private KeyboardNumCallback keyboardNumCallback;
    private ConfigListNotifier favoriteCallback;


    public KeyboardListPresenter(KeyboardListView view) {
        this.view = view;
    }

    /**
     * The loading view is shown only for a first load. The page number is sent as a string.
     */
    public void loadKeyboardsByType(int page, boolean isFirstLoad) {
        if (isFirstLoad) {
            view.showLoading();
        }
        KeyboardRequestManager.getInstance().getMyKeyboardList(GSConfig.userId, "" + page, listCallback);
    }

    /**
     * Any IndexedItem posted on EventBus reaches the view's onKeyboardChanged on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMyKeyboardChanged(IndexedItem event) {
        view.onKeyboardChanged(event);
    }

    @Override
    public void onCreate() {
        // Registering comes first so that events posted during or after creation can reach this
        // presenter.
        EventBus.getDefault().register(this);
        createCallbacks();
    }

    @Override
    public void onDestroy() {
        // Each pending request is cancelled by the string form of the callback it was given. The
        // field is then nulled so it is not cancelled twice.
        EventBus.getDefault().unregister(this);
        if (listCallback != null) {
            KeyboardRequestManager.getInstance().cancel(listCallback.toString());
            listCallback = null;
        }
        if (keyboardListCallback != null) {
            KeyboardRequestManager.getInstance().cancel(keyboardListCallback.toString());
            keyboardListCallback = null;
        }
        if (pageCallback != null) {
            KeyboardRequestManager.getInstance().cancel(pageCallback.toString());
            pageCallback = null;
        }
        if (classifyCallback != null) {
            KeyboardRequestManager.getInstance().cancel(classifyCallback.toString());
            classifyCallback = null;
        }
        if (keyboardNumCallback != null) {
            KeyboardRequestManager.getInstance().cancel(keyboardNumCallback.toString());
            keyboardNumCallback = null;
        }
        if (favoriteCallback != null) {
            KeyboardRequestManager.getInstance().cancel(favoriteCallback.toString());
            favoriteCallback = null;
        }
    }

    /**
     * IndexedCountItem events go to onRecentChanged, which only the recent-list type acts on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecent(IndexedCountItem event) {
        view.onRecentChanged(event);
    }

    /**
     * Any KeyboardConfigNew posted on EventBus is merged into the view's list by
     * showKeyboardConfig.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelected(KeyboardConfigNew data) {
        view.showKeyboardConfig(data);
    }

    /**
     * No loading view is shown, and a failure is silently ignored by keyboardNumCallback.
     */
    public void loadKeyboardCount() {
        KeyboardRequestManager.getInstance().getKeyboardNum(GSConfig.userId, keyboardNumCallback);
    }

    private void createCallbacks() {
        listCallback = new OnMyKeyboardListListener() {

            // Errors hide the loading view and tell the adapter that load-more failed, so the
            // load-more row can show its failure state.
            @Override
            public void onError(String message) {
                view.hideLoading();
                view.loadMoreFailed();
            }

            @Override
            public void onSuccess(List<KeyboardConfigNew> keyboards) {

                view.hideLoading();

                view.showKeyboardList(keyboards);
            }
        };

        keyboardListCallback = new ConfigListCallback() {
            @Override
            public void onError(String message) {
                view.hideLoading();
                view.loadMoreFailed();
            }

            @Override
            public void onSuccess(List<KeyboardConfigNew> keyboards) {

                view.hideLoading();
                view.showKeyboardList(keyboards);
            }
        };

        pageCallback = new KeyboardConfigBatchCallback() {
            @Override
            public void onError(String message) {
                view.hideLoading();
                view.loadMoreFailed();
            }

            @Override
            public void onSuccess(List<KeyboardConfigNew> configs) {
                view.hideLoading();
                view.showKeyboardList(configs);
            }
        };

        // Classification errors show the message as a toast instead of touching load-more, since
        // type 1 has no paging.
        classifyCallback = new ClassifyListCallback() {
            @Override
            public void onError(String message) {
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void onSuccess(List<ClassifyData> classifyData) {
                view.hideLoading();
                // The classifications are written to the cache before the list is shown.
                GSCache.putClassifyData(classifyData);
                view.showKeyboardList(classifyData);
            }
        };

        keyboardNumCallback = new KeyboardNumCallback() {
            @Override
            public void onSuccess(ApiResponse<KeyboardNum> keyboardNum) {
                // The count is forwarded only when both the response and its data are present.
                // Otherwise the special entry keeps its current tips.
                if (keyboardNum != null && keyboardNum.getData() != null) {
                    view.showKeyboardKey(keyboardNum.getData().getKey_num());
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        };

        favoriteCallback = new ConfigListNotifier() {
            @Override
            public void onError(String message) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(List<KeyboardConfigNew> configs) {
                view.hideLoading();
                view.showKeyboardList(configs);
            }
        };
    }

    /**
     * Loads one page of the user's collected keyboards. Unlike the other paged calls, the page is
     * passed as an int.
     */
    public void loadKeyboardPage(int page, boolean isFirstLoad) {
        if (isFirstLoad) {
            view.showLoading();
        }
        KeyboardRequestManager.getInstance().getCollectKeyboards(GSConfig.userId, page, keyboardListCallback);
    }

    /**
     * Both the keyword and the category are forwarded as given, with the page as a string.
     */
    public void searchKeyboards(String keyword, String category, int page, boolean isFirstLoad) {
        if (isFirstLoad) {
            view.showLoading();
        }
        KeyboardRequestManager.getInstance().getSearchKeyboards(GSConfig.userId, keyword, category, "" + page, pageCallback);
    }



    /**
     * Classifications are fetched in one request with no page.
     */
    public void loadClassifies(boolean isFirstLoad) {
        if (isFirstLoad) {
            view.showLoading();
        }
        KeyboardRequestManager.getInstance().getClassifyList(GSConfig.userId, classifyCallback);
    }

    /**
     * Fetches the official keyboard list in one request with no page. The fragment always calls
     * this with isFirstLoad true, so the loading view is shown each time.
     */
    public void loadFavorites(boolean isFirstLoad) {
        if (isFirstLoad) {
            view.showLoading();
        }
        KeyboardRequestManager.getInstance().getOfficalKeyboards(GSConfig.userId, favoriteCallback);
    }
}
