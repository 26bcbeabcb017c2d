/*
 * Shows a dialog for saving the on-screen custom keyboard, either privately or shared, as a new
 * entry or over one picked from a paged list of the user's saved keyboards, and for deleting
 * entries from that list. onCreate inflates the layout, and initViews builds a
 * KeyboardListPresenter that is asked for categories, keyboard pages, uploads and deletes; results
 * come back through the KeyboardClassifyView callbacks such as showKeyboards, showClassify and
 * saveKeyboard(String, String, String). Callers set the board with setGameboard, call editKeyboard
 * once the dialog has been created, and open it with showDialog, which reloads page one. Click
 * handlers and callbacks share selectedKeyboard, editingKeyboard, deletingKeyboard with
 * deletePosition, page, classifyId and the configName, classifyName and saveMode snapshot taken
 * before an overwrite confirmation.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import constants.ApiConstants;

import app.keyboard.view.KeyboardClassifyView;

import com.lornelia.base.util.GsonHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ClickThrottle;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.TextFilter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.ClassifyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SelectableKeyboardAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.keyboardlist.KeyboardListPresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyboardSaveDialog extends Dialog implements View.OnClickListener, ClassifyAdapter.OnClassifyClickListener, KeyboardClassifyView {

    /**
     * Told the type string of each finished save or delete, after the toast and list updates in
     * saveKeyboard(String, String, String).
     */
    private OnOperateListener listener;
    /**
     * Supplies strings and the overwrite dialog's context; its isFinishing check guards showing
     * and hiding loadingDialog.
     */
    private final Activity activity;

    /**
     * Source of the keys to upload; saveKeyboard throws IllegalArgumentException while this is
     * null.
     */
    private CustomGameKeyboardView gameboard;

    /**
     * Backdrop shown with the category drop list; a click on it hides both.
     */
    private View listBgView;

    private TextView classifyText;

    private EditText configNameInput;

    private RecyclerView myConfigList;

    private View loadingView;

    private ListView classifyListView;

    /**
     * True until the first showDialog, which then takes categories from GSCache before asking the
     * presenter.
     */
    private boolean firstLoad = true;

    /**
     * Cleared and refilled by each showClassify; showDialog asks for categories again while it is
     * empty.
     */
    private final List<ClassifyData> classifyList = new ArrayList<>();

    private ClassifyAdapter classifyAdapter;

    /**
     * Next page to request: reset to 1 by loadKeyboards(true) and raised by one after each
     * showKeyboards result.
     */
    private int page = 1;

    /**
     * Category id sent with a save; set from a picked list item, a picked category or
     * editKeyboard, and reset to 0 when the form is cleared.
     */
    private int classifyId;

    private KeyboardListPresenter presenter;

    /**
     * List item chosen as the overwrite target, or null when none is chosen.
     */
    private KeyboardInfo selectedKeyboard;

    private SelectableKeyboardAdapter configAdapter;

    private LoadingDialog loadingDialog;

    private KeyboardConfirmDialog confirmDialog;

    private KeyboardConfirmDialog overwriteDialog;

    /**
     * True while the confirm dialog shows the second warning for a shared keyboard, so its next
     * confirm sends the delete.
     */
    private boolean deleteAgain = false;

    /**
     * Adapter index of the row being deleted; getSelectedIndex returns it and the delete result
     * removes that row.
     */
    private int deletePosition;

    private KeyboardInfo deletingKeyboard;

    /**
     * Keyboard being edited, with its type remapped in editKeyboard; null when a new keyboard is
     * being built.
     */
    private KeyboardInfo editingKeyboard;

    /**
     * Keys JSON passed to editKeyboard, scanned for switch keyboards before sharing or
     * overwriting.
     */
    private KeysInfo keysInfo;

    private int saveMode = 0;  // 0 保存  1 保存并分享
    /**
     * configName and classifyName hold the trimmed form text captured by captureForm, because the
     * overwrite confirm fires later and saves these values.
     */
    private String configName;
    private String classifyName;
    /**
     * maxSize and minSize are the larger and smaller content sides, so the pair is the same
     * whichever side is wider; 1920 by 1080 gives 1920 and 1080 in either orientation.
     */
    private int maxSize;
    private int minSize;

    private String filteredName;

    /**
     * Only stores its arguments; the views and presenter exist only after onCreate runs.
     */
    public KeyboardSaveDialog(@NonNull Activity activity, OnOperateListener listener) {
        super(activity, R.style.dl_style_base_dialog);
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Returns true when there is no key info or it parses to an empty list. Otherwise every config
     * of key style 6 has each of its switch keyboards checked with Tool.isOriginalKeyBoard, and
     * one failure makes the result false; the break ends only the inner loop, so later configs are
     * still scanned but cannot restore true. The share button refuses to upload an edited keyboard
     * when this is false.
     */
    private boolean checkOriginalKeyboards() {
        if (keysInfo == null || TextUtils.isEmpty(keysInfo.getKey_info())) {
            return true;
        }
        String keysInfoMsg = keysInfo.getKey_info();
        List<KeyConfig> keyConfigs = GsonHelper.getGson().fromJson(keysInfoMsg, new TypeToken<List<KeyConfig>>() {
        }.getType());
        if (keyConfigs == null || keyConfigs.size() == 0) {
            return true;
        }
        boolean allOriginalKeyBoards = true;

        for (KeyConfig keyConfig : keyConfigs) {

            int keyStyle = keyConfig.getKeyStyle();
            if (keyStyle == 6) {
                List<SwitchKeyboard> switchKeyboards = keyConfig.getSwitchKeyboards();
                for (SwitchKeyboard switchKeyboard : switchKeyboards) {
                    if (!Tool.isOriginalKeyBoard(switchKeyboard.getAuthorname())) {
                        allOriginalKeyBoards = false;
                        break;
                    }
                }
            }
        }
        return allOriginalKeyBoards;
    }

    /**
     * Requests the current page without the loading view; page already points past the last page
     * received.
     */
    private void loadMore() {
        loadKeyboards(false);
    }


    /**
     * Builds the presenter first, then the views; classifyAdapter and the config list must exist
     * before showClassify, which fills the adapter from GSCache so cached categories appear before
     * presenter.loadClassify returns fresh ones.
     */
    private void initViews() {
        presenter = new KeyboardListPresenter(getContext(), this);
        presenter.initCallbacks();
        classifyText = findViewById(R.id.dl_gkeyboard_save_classify_text);
        configNameInput = findViewById(R.id.dl_gkeyboard_save_configname);
        loadingView = findViewById(R.id.dl_virtual_keyboard_loading);
        classifyListView = findViewById(R.id.dl_gkeyboard_save_classify_list);
        listBgView = findViewById(R.id.dl_gkeyboard_list_bg);
        // Computed once here and reused for every upload and delete request.
        maxSize = Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        minSize = Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        findViewById(R.id.dl_gkeyboard_save_cancel).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_classify_layout).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_save).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_upload).setOnClickListener(this);
        listBgView.setOnClickListener(this);
        configNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field and compares it with its filtered form without leading
                // whitespace. Leading whitespace therefore causes a rewrite. setText fires this
                // watcher again, so rewriting stops only once the text equals its own filtered
                // form. The cursor is moved to the end after each rewrite.
                String configName = configNameInput.getText().toString();
                String trim = configName.replaceFirst("^\\s+", "");
                filteredName = TextFilter.sanitizeText(trim);
                if (!configName.equals(filteredName)) {
                    configNameInput.setText(filteredName);
                    configNameInput.setSelection(filteredName.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        classifyAdapter = new ClassifyAdapter(getContext(), this);
        classifyListView.setAdapter(classifyAdapter);
        initMyConfigList();
        showClassify(GSCache.getClassifyData());
        presenter.loadClassify();
    }

    /**
     * Snapshots the trimmed form and the share mode, which the overwrite confirm later passes to
     * saveKeyboard as name, category and is_share.
     */
    private void captureForm(int kv) {
        configName = configNameInput.getText().toString().trim();
        classifyName = classifyText.getText().toString().trim();
        saveMode = kv;
    }

    /**
     * Builds the KeyboardInfo to upload and lets the presenter send it. key_id is -1 for a new
     * entry or the id being overwritten, is_share is 0 or 1, and type is "add" or "edit". A board
     * with no keys shows a toast and sends nothing.
     */
    private void saveKeyboard(int key_id, String keyname, String cateName, int is_share, String type, boolean includeSwitch) {

        if (gameboard == null) {
            throw new IllegalArgumentException("Illegal BaseCustomGameboard is null");
        }

        if (gameboard.isKeyboardEmpty()) {
            ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_gkeyboard_save_atleast_one));
            return;
        }

        KeyboardInfo keyboardnew;
        if (editingKeyboard == null) {
            //新键盘，作者为当前用户
            keyboardnew = new KeyboardInfo(keyname, classifyId, cateName, ApiConstants.userName, ApiConstants.userName, ApiConstants.realName);
        } else {
            //编辑已有键盘，保留原作者和键盘类型
            keyboardnew = new KeyboardInfo(keyname, classifyId, cateName, ApiConstants.userName, editingKeyboard.getAuthorname(), editingKeyboard.getRealname());
            keyboardnew.setKeyboard_type(editingKeyboard.getKeyboard_type());
        }
        // The keys are serialized for the keyboard type just chosen: the edited keyboard's
        // remapped type, or the default the constructor gives a new keyboard.
        KeysInfo infoNew = gameboard.getKeysInfo(keyboardnew.getKeyboard_type());
        GSLog.info("vkvkvk keyboardType : " + keyboardnew.getKeyboard_type());
        presenter.uploadKeyboard(keyboardnew, infoNew, key_id, is_share, type, maxSize, minSize, includeSwitch);
    }

    /**
     * A first load resets paging to 1 and shows the inline loading view, which refreshList later
     * hides; loadMore skips both.
     */
    private void loadKeyboards(boolean isFirst) {
        if (isFirst) {
            page = 1;
            showLoading();
        }
        presenter.loadKeyboardList(page);
    }

    /**
     * Null or empty configs short-circuit to false before Tool.isContainSwitchKeyboard is asked.
     */
    private boolean containsSwitchKeyboard(List<KeyConfig> keyConfigs) {
        if (keyConfigs == null || keyConfigs.size() == 0) {
            return false;
        }
        return Tool.isContainSwitchKeyboard(keyConfigs);
    }

    /**
     * Sets up the saved-keyboard list, its load-more hook, row taps for choosing an overwrite
     * target and child taps for deleting.
     */
    private void initMyConfigList() {
        myConfigList = findViewById(R.id.dl_gkeyboard_save_myconfig_list);
        myConfigList.setLayoutManager(new LinearLayoutManager(getContext()));
        configAdapter = new SelectableKeyboardAdapter();
        configAdapter.setLoadMoreView(new KeyboardLoadMoreView(), 8);
        configAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, myConfigList);
        configAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The branch below reads the adapter's selection state after this click is
                // recorded, so this call must come first.
                configAdapter.setClickedPosition(position);

                if (!configAdapter.isItemSelected()) {
                    // Picking a row copies its name, category and category id into the form, so a
                    // save targets that keyboard; unpicking clears the target and the name but
                    // leaves the category.
                    selectedKeyboard = (KeyboardInfo) adapter.getItem(position);
                    configNameInput.setText(selectedKeyboard.getKey_name());
                    classifyText.setText(selectedKeyboard.getCate_name());
                    classifyId = selectedKeyboard.getCate_id();
                } else {
                    selectedKeyboard = null;
                    configNameInput.setText("");
                }
            }
        });
        configAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A delete tap clears any overwrite target before asking for confirmation, so a
                // later save cannot point at the row being removed.
                deletingKeyboard = (KeyboardInfo) adapter.getItem(position);
                selectedKeyboard = null;
                configAdapter.setClickedPosition(-1);
                deletePosition = position;
                // Falls back to the username when the author is null, so the delete request
                // carries an author.
                if (deletingKeyboard.getAuthorname() == null) {
                    deletingKeyboard.setAuthorname(deletingKeyboard.getUsername());
                }
                showDeleteConfirm(activity.getString(R.string.dl_gkeyboard_del_tip) + deletingKeyboard.getKey_name(), false);
            }
        });
        myConfigList.setAdapter(configAdapter);
    }

    /**
     * Returns true when the form is invalid, so callers return on true. The name is checked before
     * the category and only the first failure is toasted.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(configNameInput.getText())) {
            ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_configname_not_null));
            return true;
        }

        if (TextUtils.isEmpty(classifyText.getText())) {
            ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_classifyname_not_null));

            return true;
        }
        return false;
    }

    /**
     * Must be called before any save; saveKeyboard throws while the board is null.
     */
    public void setGameboard(CustomGameKeyboardView gameboard) {
        this.gameboard = gameboard;
    }

    /**
     * Needs the views from onCreate. On first entry it fills the form from the keyboard, or clears
     * it when the keyboard is null, and keeps a JSON round-trip copy, so remapping the type leaves
     * the caller's object unchanged. Later entries keep the form text and hold the passed keyboard
     * itself. Either way any overwrite target is cleared.
     */
    public void editKeyboard(KeyboardInfo keyboard, boolean isFirstIn, KeysInfo keysInfo) {
        this.editingKeyboard = keyboard;
        this.keysInfo = keysInfo;
        if (editingKeyboard != null) {
            GSLog.info("vkvkvk editKeyboard keyboard type : " + editingKeyboard.getKeyboard_type());
        }
        if (isFirstIn) {
            configNameInput.setText(keyboard == null ? "" : keyboard.getKey_name());
            classifyText.setText(keyboard == null ? "" : keyboard.getCate_name());
            classifyId = keyboard == null ? 0 : keyboard.getCate_id();
            if (keyboard != null) {
                editingKeyboard = GsonUtils.fromJson(GsonUtils.toJson(keyboard), KeyboardInfo.class);
                GSLog.info("vkvkvk editkeyboard type : " + editingKeyboard.getKeyboard_type());
                // Type 1 becomes 0 and type 2 becomes 3; every other type is kept as is.
                if (1 == keyboard.getKeyboard_type()) {
                    editingKeyboard.setKeyboard_type(0);
                } else if (2 == keyboard.getKeyboard_type()) {
                    editingKeyboard.setKeyboard_type(3);
                }
            }
        } else {
            configNameInput.setText(configNameInput.getText().toString());
            classifyText.setText(classifyText.getText().toString());
        }

        configAdapter.setClickedPosition(-1);
        selectedKeyboard = null;
    }

    /**
     * show() comes first because the first show runs onCreate, which creates the presenter and
     * views that loadKeyboards needs. Categories come from the cache on first open, otherwise they
     * are fetched again only while none are held.
     */
    public void showDialog(boolean inSwitchKeyboard) {
        super.show();
        loadKeyboards(true);
        if (firstLoad) {
            firstLoad = false;
            List<ClassifyData> classifyList = GSCache.getClassifyData();
            if (classifyList == null || classifyList.size() == 0) {
                presenter.loadClassify();
            } else {
                showClassify(GSCache.getClassifyData());
            }
        } else if (this.classifyList.size() == 0) {
            presenter.loadClassify();
        }
        if (getWindow() != null) {
            // Sizes the window to 78 percent of the screen on each side; a 2400 by 1080 display
            // gives 1872 by 842, the casts dropping the fractions.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.78);
            params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.78);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
        }
        // Reminds the user to save this keyboard first when the dialog is opened from a switch
        // keyboard.
        if (inSwitchKeyboard) {
            ToastHelper.getInstance().show(getContext(), "请先保存本键盘，\n否则会导致修改后的键盘不生效");
        }
    }

    /**
     * Reuses a single confirm dialog whose listener reads deleteAgain at click time. A shared
     * keyboard (is_share 1) needs two confirmations: the first confirm reopens the dialog with the
     * second warning and again set to true, and the second sends the delete; an unshared keyboard
     * is deleted after one.
     */
    public void showDeleteConfirm(String content, boolean again) {
        deleteAgain = again;
        if (confirmDialog == null) {
            confirmDialog = new KeyboardConfirmDialog(getContext(), new KeyboardConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (!deleteAgain && deletingKeyboard.getIs_share() == 1) {
                        showDeleteConfirm(getContext().getString(R.string.dl_gkeyboard_del_again_tip), true);
                    } else {

                        presenter.deleteKeyboard(deletingKeyboard, "del", maxSize, minSize);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        confirmDialog.showConfirmText(content);
    }


    /**
     * Shows the inline loading view; refreshList hides it again.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the modal LoadingDialog, created once and reused, and only while the activity is not
     * finishing.
     */
    @Override
    public void showEmpty() {
        if (activity instanceof Activity) {
            if (!activity.isFinishing()) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
            }
        }
    }

    /**
     * Builds a new overwrite confirm for each call. On confirm, the keys are parsed, and if they
     * hold switch keyboards whose list contains the target id, the overwrite is refused with a
     * toast. Otherwise the snapshot is saved as an "edit" of that id, with saveMode passed as
     * is_share.
     */
    @Override
    public void updateItem(String content, int id) {

        overwriteDialog = new KeyboardConfirmDialog(activity, new KeyboardConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                boolean includeSwitch =false;
                if (keysInfo != null && !TextUtils.isEmpty(keysInfo.getKey_info())) {
                    String keysInfoMsg = keysInfo.getKey_info();
                    List<KeyConfig> keyConfigs = GsonHelper.getGson().fromJson(keysInfoMsg, new TypeToken<List<KeyConfig>>() {
                    }.getType());
                    includeSwitch = containsSwitchKeyboard(keyConfigs);
                    if (includeSwitch && Tool.isContainKeyId(id, Tool.getSwitchkeyboardList(keyConfigs))) {
                        showToast("该键盘无法覆盖");
                        return;
                    }
                }
                saveKeyboard(id, configName, classifyName, saveMode, "edit", includeSwitch);
            }

            @Override
            public void onCancel() {

            }
        });
        overwriteDialog.showConfirmText(content);
    }

    /**
     * Gives back the row index recorded by the last delete tap.
     */
    @Override
    public int getSelectedIndex() {
        return deletePosition;
    }

    /**
     * A null or empty result leaves classifyList empty but keeps the adapter's previous items, and
     * showDialog will then ask for categories again.
     */
    @Override
    public void showClassify(List<ClassifyData> classify) {
        classifyList.clear();
        if (classify != null && classify.size() > 0) {
            classifyList.addAll(classify);
            classifyAdapter.replaceItems(classify);
        }
    }

    /**
     * Also hides the category drop list, so the dialog reopens with it closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        classifyListView.setVisibility(View.GONE);
    }

    /**
     * Handles the presenter's save or delete result: a long toast when upload is "1", otherwise
     * the server message. A delete removes the row and clears the form when it held the deleted
     * keyboard; every other type closes the dialog. The listener is notified in both cases.
     */
    @Override
    public void saveKeyboard(String result, String upload, String type) {
        GSLog.info("vkvkvk type = " + type + " ,upload = 1");
        if (!TextUtils.isEmpty(upload) && upload.equals("1")) {
            ToastHelper.getInstance().show(activity, activity.getString(R.string.dl_keyboard_upload_tips), 3500);
        } else {
            showToast(result);
        }
        // Clears the form when the deleted keyboard is the one being edited, matched by key id.
        if (!TextUtils.isEmpty(type) && type.equals("del") && deletingKeyboard != null
                && (editingKeyboard != null && editingKeyboard.getKey_id() == deletingKeyboard.getKey_id())) {
            configNameInput.setText("");
            classifyText.setText("");
            classifyId = 0;
        }
        if ("del".equals(type)) {
            // Also clears the form and the target when the deleted row's name equals the name now
            // typed.
            if (configAdapter.getData().get(deletePosition).getKey_name().equals(configNameInput.getText().toString())){
                configNameInput.setText("");
                classifyText.setText("");
                classifyId = 0;
                selectedKeyboard = null;
            }
            configAdapter.notifyItemRemoved(deletePosition);
            configAdapter.getData().remove(deletePosition);
            // Fewer than 8 rows after a delete on a later page turns load-more off, because 8 is
            // the page size that showKeyboards also uses.
            if (configAdapter.getData().size() < 8 && page > 1) {
                configAdapter.disableLoadMoreIfNotFullPage();
            }
            // Once the last row is gone, the adapter is given null data so its empty state can
            // show.
            if (configAdapter.getData().size()==0) {
                configAdapter.setNewData(null);
            }
        } else {
            dismiss();
        }

        if (listener != null) {
            listener.onOperated(type);
        }
    }

    /**
     * Each category row carries its ClassifyData as the view tag; a null tag just closes the list
     * and keeps the current category.
     */
    @Override
    public void onClassifyClick(View v) {
        listBgView.setVisibility(View.GONE);
        classifyListView.setVisibility(View.GONE);
        ClassifyData classifyData = (ClassifyData) v.getTag();
        if (classifyData != null) {
            this.classifyId = classifyData.getCate_id();
            classifyText.setText(classifyData.getCate_name());
        }
    }

    /**
     * Marks the pending load-more as failed on the adapter.
     */
    @Override
    public void showLoadingDialog() {
        if (configAdapter != null)
            configAdapter.loadMoreFail();
    }

    /**
     * Gives the presenter the keyboard chosen for deletion.
     */
    @Override
    public KeyboardInfo getKeyboardInfo() {
        return deletingKeyboard;
    }

    /**
     * Closes the modal LoadingDialog only when it is showing and the activity is not finishing.
     */
    @Override
    public void hideLoadingDialog() {
        if (activity instanceof Activity) {
            if (!activity.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Page 1 replaces the data and resets selection; later pages are appended, and a page of 8 or
     * more keeps load-more open while a shorter page ends it. page rises after every result, so
     * the first answer moves it to 2 and loadMore then asks for page 2.
     */
    @Override
    public void showKeyboards(List<KeyboardInfo> list) {
        if (page == 1) {
            configAdapter.setSelectable(false);
            configAdapter.setNewData(list);
            //不满一页时禁用加载更多
            configAdapter.disableLoadMoreIfNotFullPage();
        } else {
            configAdapter.addData(list);
            if (list != null && list.size() >= 8) {
                configAdapter.loadMoreComplete();
            } else {
                configAdapter.loadMoreEnd();
            }
        }
        page++;
    }

    /**
     * Clicks that come too fast after the previous one are dropped by ClickThrottle.
     */
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dl_gkeyboard_save_cancel) {
            dismiss();

        } else if (id == R.id.dl_gkeyboard_save_classify_layout) {
            listBgView.setVisibility(View.VISIBLE);
            classifyListView.setVisibility(View.VISIBLE);

        } else if (id == R.id.dl_gkeyboard_save_save) {//保存
            if (validateInputs()) {
                return;
            }
            Map<String, Object> android_diykeyboard_result = new HashMap<>(1);
            android_diykeyboard_result.put("setting_diykeyboard_result", "2");
            // Logs the save button as result 2 in analytics; the share button logs 1.
            DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "setting_diykeyboard_result", android_diykeyboard_result);

            if (selectedKeyboard != null) {
                GSLog.info("vkvkvk select author = " + selectedKeyboard.getAuthorname() + " , " + ApiConstants.userName);
            }
            if (editingKeyboard != null) {
                GSLog.info("vkvkvk editor = " + editingKeyboard.getAuthorname());
            }
            // Refuses the overwrite only when the target's author is not the user and the edited
            // keyboard has an author who differs from the target's. With user "a", target author
            // "b" and edited author "b", the save is allowed and goes to the overwrite confirm
            // below.
            if (selectedKeyboard != null && ApiConstants.userName != null
                    && !ApiConstants.userName.equalsIgnoreCase(selectedKeyboard.getAuthorname())
                    && (editingKeyboard != null && editingKeyboard.getAuthorname() != null && !editingKeyboard.getAuthorname().equalsIgnoreCase(selectedKeyboard.getAuthorname()))) {
                ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_cover_tips));
                //保存失败解绑选中按钮
                configAdapter.setClickedPosition(-1);
                selectedKeyboard = null;
                configNameInput.setText("");
                return;
            }
            captureForm(0);
            // A target by the user, or by the edited keyboard's author, is overwritten after
            // confirmation; anything else is sent as "add", with key id -1 when nothing is picked.
            if (selectedKeyboard != null
                    && (ApiConstants.userName != null
                    && ApiConstants.userName.equalsIgnoreCase(selectedKeyboard.getAuthorname())
                    || (editingKeyboard != null
                    && editingKeyboard.getAuthorname() != null
                    && editingKeyboard.getAuthorname().equalsIgnoreCase(selectedKeyboard.getAuthorname())))
            ) {
                //覆盖选中的键盘前先确认
                updateItem(getContext().getString(R.string.dl_gkeyboard_save_tip) + selectedKeyboard.getKey_name(), selectedKeyboard.getKey_id());
            } else {
                saveKeyboard(selectedKeyboard == null ? -1 : selectedKeyboard.getKey_id(),
                        configNameInput.getText().toString().trim(),
                        classifyText.getText().toString().trim(), 0, "add", false);
            }

        } else if (id == R.id.dl_gkeyboard_save_upload) {//保存并分享
            if (validateInputs()) {
                return;
            }
            // Only the author may share an edited keyboard, and an edited keyboard whose switch
            // keyboards are not all original cannot be shared.
            if (editingKeyboard != null && editingKeyboard.getAuthorname() != null
                    && !(editingKeyboard.getAuthorname().equalsIgnoreCase(ApiConstants.userName))) {
                ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_not_allow_upload));
                return;
            }
            if (editingKeyboard != null && !checkOriginalKeyboards()) {
                ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_bind_original));
                return;
            }

            Map<String, Object> android_diykeyboard_result = new HashMap<>(1);
            android_diykeyboard_result.put("setting_diykeyboard_result", "1");
            DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "setting_diykeyboard_result", android_diykeyboard_result);
            // With no target or an unshared target, the save uploads at once with is_share 1;
            // overwriting an already shared target first captures share mode 1 and asks for
            // confirmation.
            if (selectedKeyboard == null || selectedKeyboard.getIs_share() != 1) {
                captureForm(0);
                saveKeyboard(selectedKeyboard == null ? -1 : selectedKeyboard.getKey_id(),
                        configNameInput.getText().toString().trim(),
                        classifyText.getText().toString().trim(), 1, "add", false);
            } else {
                captureForm(1);
                updateItem(getContext().getString(R.string.dl_gkeyboard_save_tip) + selectedKeyboard.getKey_name(), selectedKeyboard.getKey_id());
            }

        } else if (id == R.id.dl_gkeyboard_list_bg) {
            listBgView.setVisibility(View.GONE);
            classifyListView.setVisibility(View.GONE);

        }
    }

    /**
     * Sets the content view before initViews so its findViewById calls find the layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_save_gkeyboard_config);
        if (getWindow() != null){
            getWindow().setWindowAnimations(R.style.dl_style_base_dialog);
        }
        initViews();
    }

    /**
     * Releases the presenter and closes any child dialogs still showing when the dialog leaves the
     * window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideLoadingDialog();
        presenter.release();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (overwriteDialog != null && overwriteDialog.isShowing()) {
            overwriteDialog.dismiss();
        }
    }

    /**
     * Hides the inline loading view shown by loadKeyboards(true).
     */
    @Override
    public void refreshList() {

        loadingView.setVisibility(View.GONE);

    }

    @Override
    public void showToast(String text) {
        ToastUtil.getInstance().show(text);
    }

    /**
     * Receives the type string the presenter reports with each result; this class sends "add",
     * "edit" or "del".
     */
    public interface OnOperateListener {
        void onOperated(String type);
    }

}
