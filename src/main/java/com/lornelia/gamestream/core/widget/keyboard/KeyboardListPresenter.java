/*
 * Fetches keyboard lists through the KeyboardApiClient singleton and hands the results to a
 * KeyboardView. It also forwards EventBus events about keyboard changes to that view on the main
 * thread. register must come before any fetch, since it is where the listener fields are filled;
 * release unsubscribes, cancels each request by its listener's toString, and nulls the fields. A
 * fetch with show true calls hideLoading first. List successes call clearList and then
 * showKeyboardList, while failures call clearList and then showLoading or showToast, depending on
 * the listener.
 */
package com.lornelia.gamestream.core.widget.keyboard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.keyboard.api.KeyboardApiClient;
import com.lornelia.gamestream.core.widget.dialog.bean.IndexedItem;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyboardSlot;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnCollectKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetOfficalKeyboardsListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.util.List;

import app.keyboard.view.KeyboardView;

import constants.ApiConstants;

import callback.ClassifyCallback;
import callback.OnKeyboardNumListener;
import callback.OnSearchKeyboardsListener;

public class KeyboardListPresenter {


    /**
     * The single receiver of every result and forwarded event.
     */
    private final KeyboardView view;
    private OnMyKeyboardListListener myKeyboardListener;
    private OnCollectKeyboardListListener collectKeyboardListener;
    private OnSearchKeyboardsListener searchKeyboardListener;
    private ClassifyCallback classifyListener;
    private OnKeyboardNumListener keyboardNumListener;
    private OnGetOfficalKeyboardsListener officialKeyboardListener;

    public KeyboardListPresenter(KeyboardView view) {
        this.view = view;
    }

    /**
     * Each listener is kept in a field so that release can cancel its request using that same
     * listener's toString.
     */
    private void initListeners() {
        myKeyboardListener = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListFaile(String msg) {
                view.clearList();
                view.showLoading();
            }

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> infos) {
                view.clearList();
                view.showKeyboardList(infos);
            }

        };
        collectKeyboardListener = new OnCollectKeyboardListListener() {

            @Override
            public void onKeyboardListFaile(String msg) {
                view.clearList();
                view.showLoading();
            }

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> infos) {
                view.clearList();
                view.showKeyboardList(infos);
            }
        };
        searchKeyboardListener = new OnSearchKeyboardsListener() {
            @Override
            public void onSearchFailed(String msg) {
                view.clearList();
                view.showLoading();

            }

            @Override
            public void onSearchSuccess(List<KeyboardInfo> infos) {
                view.clearList();
                view.showKeyboardList(infos);
            }
        };
        classifyListener = new ClassifyCallback() {
            @Override
            public void onClassifyFailed(String msg) {
                view.clearList();
                view.showToast(msg);
            }

            @Override
            public void onClassifySuccess(List<ClassifyData> list) {
                view.clearList();
                // The categories are cached before they are shown.
                GSCache.putClassifyData(list);
                view.showKeyboardList(list);
            }
        };
        keyboardNumListener = new OnKeyboardNumListener() {
            @Override
            public void onKeyboardNumSuccess(KeyboardNum keyboardNum) {
                // A null count leaves the title unchanged.
                if (keyboardNum==null){
                    return;
                }

                view.showTitle(keyboardNum.getKey_num());
            }

            @Override
            public void onKeyboardNumFailed(String msg) {
                // a failed count request is ignored
            }
        };
        officialKeyboardListener = new OnGetOfficalKeyboardsListener() {
            @Override
            public void onKeyboardListFaile(String msg) {
                view.clearList();
            }

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> infos) {
                view.clearList();
                view.showKeyboardList(infos);
            }
        };
    }

    public void fetchKeyboardNum() {
        KeyboardApiClient.getInstance().requestKeyboardNum(ApiConstants.requestKey, keyboardNumListener);
    }

    /**
     * Categories take no page argument, so every call fetches the whole set.
     */
    public void fetchClassifyData(boolean show) {
        if (show) {
            view.hideLoading();
        }
        KeyboardApiClient.getInstance().requestClassifyData(ApiConstants.requestKey, classifyListener);
    }

    public void fetchCollectKeyboards(int page, boolean show) {
        if (show) {
            view.hideLoading();
        }
        KeyboardApiClient.getInstance().requestCollectKeyboards(ApiConstants.requestKey, page, collectKeyboardListener);
    }

    /**
     * The page goes to this request and to the search request as a string, but to the collect and
     * official requests as an int.
     */
    public void fetchMyKeyboards(int page, boolean show) {
        if (show) {
            view.hideLoading();
        }
        KeyboardApiClient.getInstance().requestMyKeyboards(ApiConstants.requestKey, page + "", myKeyboardListener);
    }

    public void fetchOfficialKeyboards(int page, boolean show) {
        if (show) {
            view.hideLoading();
        }
        KeyboardApiClient.getInstance().requestOfficialKeyboards(ApiConstants.requestKey, page, officialKeyboardListener);
    }

    /**
     * KeyboardSlot events are handled by the view's showDetail, which acts only for type 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMyKeyboardChanged(KeyboardSlot keyboardSlot) {
        view.showDetail(keyboardSlot);
    }

    public void fetchSearchKeyboards(String keyword, String classify_id, int page, boolean show) {
        if (show) {
            view.hideLoading();
        }
        KeyboardApiClient.getInstance().requestSearchKeyboards(ApiConstants.requestKey, keyword,
                classify_id, page + "", searchKeyboardListener);
    }

    /**
     * EventBus rejects a second registration of the same object, so call this once per presenter.
     */
    public void register() {
        EventBus.getDefault().register(this);
        initListeners();
    }


    /**
     * After this runs the listener fields are null, so any later fetch would pass a null listener.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (myKeyboardListener != null) {
            KeyboardApiClient.getInstance().cancelRequest(myKeyboardListener.toString());
            myKeyboardListener = null;
        }
        if (collectKeyboardListener != null) {
            KeyboardApiClient.getInstance().cancelRequest(collectKeyboardListener.toString());
            collectKeyboardListener = null;
        }
        if (searchKeyboardListener != null) {
            KeyboardApiClient.getInstance().cancelRequest(searchKeyboardListener.toString());
            searchKeyboardListener = null;
        }
        if (classifyListener != null) {
            KeyboardApiClient.getInstance().cancelRequest(classifyListener.toString());
            classifyListener = null;
        }
        if (keyboardNumListener != null) {
            KeyboardApiClient.getInstance().cancelRequest(keyboardNumListener.toString());
            keyboardNumListener = null;
        }
        if (officialKeyboardListener != null) {
            KeyboardApiClient.getInstance().cancelRequest(officialKeyboardListener.toString());
            officialKeyboardListener = null;
        }
    }

    /**
     * IndexedItem events go to showResult, which acts only for type 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecent(IndexedItem indexedItem) {
        view.showResult(indexedItem);
    }

    /**
     * KeyboardInfo events go to showKeyboard, which updates or removes the matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelected(KeyboardInfo keyboardInfo) {
        view.showKeyboard(keyboardInfo);
    }

}
