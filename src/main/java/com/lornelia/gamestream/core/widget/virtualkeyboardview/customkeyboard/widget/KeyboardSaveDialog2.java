/*
 * Dialog for saving the custom keyboard being edited. It holds a name field, a category dropdown
 * and a paged list of the user's saved keyboards, and a list row can be picked as the target to
 * overwrite or deleted. The dialog acts as the view for KeyboardListPresenter: onCreate builds the
 * views and attaches the presenter, showDialog reloads page 1, and the presenter answers through
 * showKeyboards, showClassify and onKeyboardSaved. The save and upload buttons lead either to a
 * new save or to an overwrite, which must first be confirmed in overwriteDialog; both paths end in
 * saveKeyboard. Deleting goes through deleteDialog, and the row index kept in deletePosition is
 * read back when the presenter reports the deletion.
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
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView2;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.ClassifyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SelectableKeyboardAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.keyboardlist.KeyboardListPresenter;
import app.keyboard.view.KeyboardClassifyView;
import constants.ApiConstants;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：保存自定义键盘配置的对话框
 *
 */
public class KeyboardSaveDialog2 extends Dialog implements View.OnClickListener, ClassifyAdapter.OnClassifyClickListener, KeyboardClassifyView {
    
    /**
     * Used for strings, the overwrite prompt and the loading dialog; the loading dialog is skipped
     * while it is finishing.
     */
    private final Activity activity;
    /**
     * Must be set through setGameboard before any save, or saveKeyboard throws.
     */
    private CustomGameKeyboardView2 gameboard;
    private EditText configNameInput;
    private TextView classifyText;
    private View loadingView, classifyListBg;
    private ListView classifyListView;

    private RecyclerView myConfigRecycler;
    private ClassifyAdapter classifyAdapter;
    private SelectableKeyboardAdapter configAdapter;
    private KeyboardListPresenter presenter;
    /**
     * Holds the last non-empty category list; it is cleared whenever showClassify gets null or
     * empty data, and showDialog asks for categories again while it is empty.
     */
    private final List<ClassifyData> classifyData = new ArrayList<>();
    /**
     * selectedKeyboard is the list row picked as the overwrite target, editingKeyboard is the
     * keyboard loaded for editing (a copy with its type remapped), and deleteKeyboard is the row
     * waiting for deletion, which is also handed to the presenter by getKeyboardInfo.
     */
    private KeyboardInfo selectedKeyboard, editingKeyboard,
            deleteKeyboard;
    /**
     * Key layout of the edited keyboard, stored as a JSON list of KeyConfig; it is parsed when
     * checking switch-keyboard keys.
     */
    private KeysInfo editKeysInfo;
    /**
     * configName and classifyName are trimmed snapshots taken by captureInputs, which the
     * overwrite confirm callback reads later.
     */
    private String classifyName, configName, filteredName;
    /**
     * Category id sent with each save. It is set from a list row, from a category tap or from the
     * edited keyboard, and reset to 0 when the inputs are cleared.
     */
    private int cateId;
    private int maxContentSize, minContentSize;
    private boolean firstLoad = true;
    private SaveListener saveListener;
    /**
     * Next page to request; reset to 1 by a fresh load and increased after every showKeyboards.
     */
    private int pageIndex = 1;
    private KeyboardConfirmDialog deleteDialog;
    private KeyboardConfirmDialog overwriteDialog;
    /**
     * Adapter position of the row being deleted; getSelectedIndex returns it and onKeyboardSaved
     * removes that row.
     */
    private int deletePosition;
    /**
     * True while the delete prompt on screen is the second prompt for a shared keyboard.
     */
    private boolean deleteConfirmed = false;
    /**
     * Save mode taken by captureInputs; only the overwrite path passes it to saveKeyboard.
     */
    private int saveMode = 0;
    /**
     * Receives the action type after each save or delete that the presenter reports.
     */
    public interface SaveListener{
        void onAction(String type);
    }

    /**
     * @param ctx          上下文对象
     * @param saveListener 保存回调
     */
    public KeyboardSaveDialog2(@NonNull Activity ctx, SaveListener saveListener) {
        super(ctx, R.style.dl_style_base_dialog);
        this.saveListener = saveListener;
        activity = ctx;

    }
    /**
     * 判断切换键盘的按键是否只绑定了原始键盘
     */
    private boolean hasOnlyOriginalKeyboards(){
        // Missing or empty key data counts as passing the check.
        if(editKeysInfo==null||TextUtils.isEmpty(editKeysInfo.getKey_info())){
            return true;
        }
        List<KeyConfig> keyConfigs = GsonHelper.getGson().fromJson(editKeysInfo.getKey_info(), new TypeToken<List<KeyConfig>>() {
        }.getType());
        if(keyConfigs==null||keyConfigs.size()==0){
            return true;
        }
        for (KeyConfig config : keyConfigs) {
            // Only keys whose style is 6 are checked. If any of their switch keyboards has an
            // author that Tool.isOriginalKeyBoard rejects, the result is false.
            if(config.getKeyStyle()==6){
                for (SwitchKeyboard extra : config.getSwitchKeyboards()) {
                    if(!Tool.isOriginalKeyBoard(extra.getAuthorname())){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Requests the current pageIndex, which showKeyboards has already moved past the last page
     * loaded, and shows no loading view.
     */
    private void loadMore(){
        requestKeyboards(false);
    }
    /**
     * Runs once from onCreate after setContentView. The presenter is created and attached before
     * any request is made through it.
     */
    private void initViews() {
        presenter = new KeyboardListPresenter(getContext(), this);
        presenter.attach();
        classifyText = findViewById(R.id.dl_gkeyboard_save_classify_text);
        configNameInput = findViewById(R.id.dl_gkeyboard_save_configname);
        loadingView = findViewById(R.id.dl_virtual_keyboard_loading);
        classifyListView = findViewById(R.id.dl_gkeyboard_save_classify_list);
        classifyListBg = findViewById(R.id.dl_gkeyboard_list_bg);

        // Taking the max and min makes the values the same in either orientation: 1920x1080 and
        // 1080x1920 both give 1920 and 1080.
        maxContentSize = Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        minContentSize = Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);

        findViewById(R.id.dl_gkeyboard_save_cancel).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_classify_layout).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_save).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_upload).setOnClickListener(this);
        classifyListBg.setOnClickListener(this);

        configNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText here re-enters this watcher. The nested call ends once filtering
                // the new text gives the same text back. Leading spaces are removed while typing;
                // the others are kept and trimmed when the name is saved.
                String text = configNameInput.getText().toString();
                // For example, "  ab" becomes "ab" before TextFilter.sanitizeText runs.
                filteredName = TextFilter.sanitizeText(text.replaceFirst("^\\s+", ""));
                //输入框的文字与过滤后的文字不一样，就设置过滤后的文字
                if (!text.equals(filteredName)) {
                    configNameInput.setText(filteredName);
                    // Puts the caret at the end of the replaced text.
                    configNameInput.setSelection(filteredName.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        classifyAdapter = new ClassifyAdapter(getContext(), this);
        classifyListView.setAdapter(classifyAdapter);
        initConfigList();
        // Fills the dropdown from the cache first, so it has entries before the fresh request
        // returns.
        showClassify(GSCache.getClassifyData());
        presenter.requestClassify();

    }


    /**
     * Takes a snapshot of the trimmed inputs for the overwrite callback, which runs only after the
     * user confirms.
     */
    private void captureInputs(int mode) {
        configName = configNameInput.getText().toString().trim();
        classifyName = classifyText.getText().toString().trim();
        saveMode = mode;
    }

    /**
     * Returns true when input is missing and shows the matching toast, checking the name before
     * the category; callers stop when it returns true.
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

    public void setGameboard(CustomGameKeyboardView2 gameboard) {
        this.gameboard = gameboard;
    }

    /**
     * Uses configNameInput and configAdapter, so it must be called after onCreate. The list
     * selection is cleared in every case, so an earlier overwrite target is not carried over.
     */
    public void editKeyboard(KeyboardInfo keyboard,boolean isEditKeyboard,KeysInfo editKeysInfo) {
        editingKeyboard = keyboard;
        this.editKeysInfo = editKeysInfo;
        if (editingKeyboard != null) {
            GSLog.info("vkvkvk editKeyboard keyboard type : " + editingKeyboard.getKeyboard_type());
        }
        if (isEditKeyboard){
            configNameInput.setText(keyboard == null ? "" : keyboard.getKey_name());
            classifyText.setText(keyboard == null ? "" : keyboard.getCate_name());
            cateId = keyboard == null ? 0 : keyboard.getCate_id();
            if (keyboard != null) {
                // The Gson round trip gives a new object, so the type change below affects only
                // this copy and not the caller's keyboard.
                editingKeyboard = GsonUtils.fromJson(GsonUtils.toJson(keyboard), KeyboardInfo.class);
                GSLog.info("vkvkvk editkeyboard type : " + editingKeyboard.getKeyboard_type());
                // Type 1 is saved as 0 and type 2 as 3; any other type is kept as it is.
                if (1 == keyboard.getKeyboard_type()) {
                    editingKeyboard.setKeyboard_type(0);
                } else if (2 == keyboard.getKeyboard_type()) {
                    editingKeyboard.setKeyboard_type(3);
                }
            }
        } else {
            // Not editing: each field is set again to its own current text.
            configNameInput.setText(configNameInput.getText().toString());
            classifyText.setText(classifyText.getText().toString());
        }
        configAdapter.setSelectedPosition(-1);
        selectedKeyboard = null;
    }

    /**
     * Shows the dialog and reloads page 1. The first time, categories come from the cache or, if
     * the cache is empty, from a request; later calls request them only when none have been kept.
     * The window is then sized to 78% of the screen, so 2400x1080 gives 1872x842 (842.4 cut down
     * to 842).
     */
    public void showDialog(boolean isRestoreGkeyboard) {
        super.show();
        requestKeyboards(true);
        if (firstLoad) {
            firstLoad = false;
            List<ClassifyData> data = GSCache.getClassifyData();
            if (data == null || data.size() == 0) {
                presenter.requestClassify();
            } else {
                showClassify(GSCache.getClassifyData());
            }
        } else {
            if (classifyData.size() == 0) {
                presenter.requestClassify();
            }
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.78);
            lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.78);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(lp);
        }
        if (isRestoreGkeyboard) {
            ToastHelper.getInstance().show(getContext(), "请先保存本键盘，\n否则会导致修改后的键盘不生效");
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickThrottle reports as too fast are ignored.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int i = view.getId();
        if(i == R.id.dl_gkeyboard_save_cancel){
            dismiss();
        }else if(i == R.id.dl_gkeyboard_save_classify_layout){
            classifyListBg.setVisibility(View.VISIBLE);
            classifyListView.setVisibility(View.VISIBLE);
        }else if(i == R.id.dl_gkeyboard_save_save){
            if(validateInputs()){
                return;
            }
            //保存
            Map<String, Object> map = new HashMap<>(1);
            map.put("setting_diykeyboard_result", "2");
            DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "setting_diykeyboard_result", map);

            if (selectedKeyboard != null) {
                GSLog.info("vkvkvk select author = " + selectedKeyboard.getAuthorname() + " , " + ApiConstants.userName);
            }
            if (editingKeyboard != null) {
                GSLog.info("vkvkvk editor = " + editingKeyboard.getAuthorname());
            }
            // 第一层判断，当前选择的键盘 与当前正在编辑的键盘 的作者
            if (selectedKeyboard != null && ApiConstants.userName != null
                    && !ApiConstants.userName.equalsIgnoreCase(selectedKeyboard.getAuthorname())
                    && (editingKeyboard != null && editingKeyboard.getAuthorname() != null
                    && !editingKeyboard.getAuthorname().equalsIgnoreCase(selectedKeyboard.getAuthorname()))
            ) {
                ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_cover_tips));
                configAdapter.setSelectedPosition(-1);
                selectedKeyboard = null;
                configNameInput.setText("");
                return;
            }
            // 第二层判断，当前正在编辑的键盘权限判断
            captureInputs(0);
            if (selectedKeyboard != null
                    && (
                    ApiConstants.userName != null
                            && ApiConstants.userName.equalsIgnoreCase(selectedKeyboard.getAuthorname())
                            || (editingKeyboard != null && editingKeyboard.getAuthorname() != null
                            && editingKeyboard.getAuthorname().equalsIgnoreCase(selectedKeyboard.getAuthorname())))) {
                updateItem(getContext().getString(R.string.dl_gkeyboard_save_tip) + selectedKeyboard.getKey_name(),
                        selectedKeyboard.getKey_id());
            } else {
                saveKeyboard(selectedKeyboard == null ? -1 : selectedKeyboard.getKey_id(),
                        configNameInput.getText().toString().trim(),
                        classifyText.getText().toString().trim(),
                        0, "add", false);
            }

        }else if(i == R.id.dl_gkeyboard_save_upload){
            if(validateInputs()){
                return;
            }
            // Uploading is refused when the edited keyboard has an author other than the current
            // user; a null userName also refuses it, because the names then never match.
            if (editingKeyboard != null && editingKeyboard.getAuthorname() != null && !editingKeyboard.getAuthorname().equalsIgnoreCase(ApiConstants.userName)) {
                ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_not_allow_upload));
                return;
            }
            if (editingKeyboard != null) {
                if(!hasOnlyOriginalKeyboards()){
                    ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_bind_original));
                    return;
                }
            }
            //上传
            Map<String, Object> map = new HashMap<>(1);
            map.put("setting_diykeyboard_result", "1");
            DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "setting_diykeyboard_result", map);
            //三种情况，1更新已经分享的键盘，2更新未分享的键盘，3新建
            if (selectedKeyboard != null && selectedKeyboard.getIs_share() == 1) { //更新已分享
                // Overwriting a shared keyboard uses save mode 1, taken from the snapshot.
                captureInputs(1);
                updateItem(getContext().getString(R.string.dl_gkeyboard_save_tip) + selectedKeyboard.getKey_name(),
                        selectedKeyboard.getKey_id());
            } else { //更新未分享或新建
                captureInputs(0);
                // The "add" upload passes mode 1 directly; the 0 in the snapshot is not used on
                // this path.
                saveKeyboard(selectedKeyboard == null ? -1 : selectedKeyboard.getKey_id(),
                        configNameInput.getText().toString().trim(),
                        classifyText.getText().toString().trim(),
                        1, "add", false);
            }
        }else if(i == R.id.dl_gkeyboard_list_bg){
            classifyListBg.setVisibility(View.GONE);
            classifyListView.setVisibility(View.GONE);
        }
    }

    /**
     * A new keyboard credits the current user as author. An edited keyboard keeps its own author,
     * real name and remapped type, and that type decides which keys the gameboard returns. A
     * gameboard with no keys shows a toast and submits nothing.
     */
    private void saveKeyboard(int keyId, String configName, String classifyName, int saveMode, String type, boolean containSwitchKeyboard) {
        if (gameboard == null) {
            throw new IllegalArgumentException("Illegal BaseCustomGameboardLocal is null");
        }
        if (gameboard.isKeysEmpty()) {
            ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.dl_gkeyboard_save_atleast_one));
            return;
        }
        KeyboardInfo keyboardInfo;
        if (editingKeyboard == null) {
            keyboardInfo = new KeyboardInfo(configName, cateId, classifyName,
                    ApiConstants.userName, ApiConstants.userName, ApiConstants.realName);
        } else {
            keyboardInfo = new KeyboardInfo(configName, cateId, classifyName,
                    ApiConstants.userName, editingKeyboard.getAuthorname(), editingKeyboard.getRealname());
            keyboardInfo.setKeyboard_type(editingKeyboard.getKeyboard_type());
        }
        KeysInfo keysInfo = gameboard.getKeysInfo(keyboardInfo.getKeyboard_type());
        GSLog.info("vkvkvk keyboardType : " + keyboardInfo.getKeyboard_type());
        presenter.submitKeyboard(keyboardInfo, keysInfo, keyId,
                saveMode, type, maxContentSize, minContentSize, containSwitchKeyboard);
    }

    /**
     * true starts again from page 1 and shows the loading view; false asks for the next page.
     */
    private void requestKeyboards(boolean isLoad) {
        if (isLoad) {
            pageIndex = 1;
            showLoading();
        }
        presenter.loadKeyboards(pageIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_save_gkeyboard_config);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dl_style_base_dialog);
        }
        // Must come after setContentView, because initViews looks up views in the layout.
        initViews();
    }

    /**
     * 当前键盘是否 包含切换功能。扩展功能
     */
    private boolean containsSwitchKeyboard(List<KeyConfig> keyConfigList) {
        // Null or empty lists return false without calling Tool.
        if (keyConfigList == null || keyConfigList.size() == 0) {
            return false;
        }
        return Tool.isContainSwitchKeyboard(keyConfigList);
    }

    //初始化我的配置列表
    private void initConfigList() {
        myConfigRecycler = findViewById(R.id.dl_gkeyboard_save_myconfig_list);
        myConfigRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        configAdapter = new SelectableKeyboardAdapter();
        // The 8 here matches the full-page threshold used in showKeyboards and onKeyboardSaved.
        configAdapter.setLoadMoreView(new KeyboardLoadMoreView(), 8);
        configAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, myConfigRecycler);
        configAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                configAdapter.setSelectedPosition(position);
                // setSelectedPosition runs first. If isItemSelected() is then false, the tap is
                // treated as picking the row and the inputs are filled from it; otherwise the pick
                // and the name are cleared.
                if (!configAdapter.isItemSelected()) {
                    selectedKeyboard = (KeyboardInfo) adapter.getItem(position);
                    configNameInput.setText(selectedKeyboard.getKey_name());
                    classifyText.setText(selectedKeyboard.getCate_name());
                    // Taking the row's category id means a save keeps that row's category.
                    cateId = selectedKeyboard.getCate_id();
                } else {
                    selectedKeyboard = null;
                    configNameInput.setText("");
                }
            }
        });
        configAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                deleteKeyboard = (KeyboardInfo) adapter.getItem(position);
                //清空当前选中的键盘
                selectedKeyboard = null;
                configAdapter.setSelectedPosition(-1);

                //删除键盘需要用到当前此位置
                deletePosition = position;
                //没有authorname时使用username
                if (deleteKeyboard.getAuthorname() == null) {
                    // Authorname is filled in on the row object itself, before it reaches the
                    // presenter.
                    deleteKeyboard.setAuthorname(deleteKeyboard.getUsername());
                }
                confirmDelete(activity.getString(R.string.dl_gkeyboard_del_tip) + deleteKeyboard.getKey_name(), false);
            }
        });
        myConfigRecycler.setAdapter(configAdapter);
    }

    /**
     * One prompt is created and reused. Its listener reads deleteConfirmed and deleteKeyboard when
     * confirm is pressed, so it always sees the latest values. For a shared keyboard the first
     * confirm opens a second prompt with clickAgain true, and only the second confirm deletes; an
     * unshared keyboard is deleted on the first confirm.
     */
    public void confirmDelete(String tip, boolean clickAgain) {
        deleteConfirmed = clickAgain;
        if (deleteDialog == null) {
            deleteDialog = new KeyboardConfirmDialog(getContext(), new KeyboardConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    //如果没有点击过一次，并且点击了确认，还是显示已分享，那么就弹出二次提示
                    if (!deleteConfirmed && deleteKeyboard.getIs_share() == 1) {
                        confirmDelete(getContext().getString(R.string.dl_gkeyboard_del_again_tip), true);
                        return;
                    }
                    presenter.deleteKeyboard(deleteKeyboard, "del",
                            maxContentSize, minContentSize);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        deleteDialog.showConfirmText(tip);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loading dialog is also hidden when the window goes away.
        hideLoadingDialog();
        presenter.detach();
        // The presenter is detached here and an open delete or overwrite prompt is closed along
        // with this dialog.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (overwriteDialog != null && overwriteDialog.isShowing()) {
            overwriteDialog.dismiss();
        }
    }

    /**
     * Inline loading view for list loads; the modal loadingDialog is separate.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.getInstance().show(msg);
    }

    //数据处理
    private LoadingDialog2 loadingDialog;

    @Override
    public void loadMoreFailed() {
        if (configAdapter != null) {
            configAdapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (activity instanceof Activity && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(activity);
            }
            loadingDialog.show();
        }
    }

    @Override
    public KeyboardInfo getKeyboardInfo() {
        return deleteKeyboard;
    }

    @Override
    public void updateItem(final String tip, final int keyId) {
        overwriteDialog = new KeyboardConfirmDialog(activity, new KeyboardConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                boolean containSwitchKeyboard = false;
                if (editKeysInfo != null && !TextUtils.isEmpty(editKeysInfo.getKey_info())) {
                    List<KeyConfig> keyConfigs = GsonHelper.getGson().fromJson(editKeysInfo.getKey_info(), new TypeToken<List<KeyConfig>>() {
                    }.getType());
                    containSwitchKeyboard = containsSwitchKeyboard(keyConfigs);
                    //更新不能包含切换键盘的按键
                    if (containSwitchKeyboard && Tool.isContainKeyId(keyId, Tool.getSwitchkeyboardList(keyConfigs))) {
                        showToast("该键盘无法覆盖");
                        return;
                    }
                }
                saveKeyboard(keyId, configName, classifyName,
                        saveMode, "edit", containSwitchKeyboard);
            }

            @Override
            public void onCancel() {

            }
        });
        overwriteDialog.showConfirmText(tip);
    }

    @Override
    public void hideLoadingDialog() {
        if (activity instanceof Activity && !activity.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public int getSelectedIndex() {
        return deletePosition;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the dropdown list as well when the dialog closes.
        classifyListView.setVisibility(View.GONE);
    }

    @Override
    public void onClassifyClick(View view) {
        // Every category tap closes the dropdown. A tapped view without ClassifyData in its tag
        // changes nothing else.
        classifyListBg.setVisibility(View.GONE);
        classifyListView.setVisibility(View.GONE);
        ClassifyData data = (ClassifyData) view.getTag();
        if (data != null) {
            cateId = data.getCate_id();
            classifyText.setText(data.getCate_name());
        }
    }

    @Override
    public void showClassify(List<ClassifyData> classifys) {
        // When the data is null or empty, the adapter keeps its old items but classifyData becomes
        // empty, so the next showDialog asks for categories again.
        classifyData.clear();
        if (classifys != null && classifys.size() > 0) {
            classifyData.addAll(classifys);
            classifyAdapter.replaceItems(classifys);
        }
    }

    @Override
    public void onKeyboardSaved(String result, String delAndUpload, String actionType) {
        GSLog.info("vkvkvk type = " + actionType + " ,upload = 1");
        if (!TextUtils.isEmpty(delAndUpload) && delAndUpload.equals("1")) {
            ToastHelper.getInstance().showWithDuration(activity, activity.getString(R.string.dl_keyboard_upload_tips), 3500);
        } else {
            showToast(result);
        }
        //删除了选中的键盘用于修改
        if (!TextUtils.isEmpty(actionType) && actionType.equals("del") && deleteKeyboard != null) {
            // The edited keyboard was deleted, matched by key id, so its name, category and id are
            // cleared.
            if (editingKeyboard != null && editingKeyboard.getKey_id() == deleteKeyboard.getKey_id()) {
                configNameInput.setText("");
                classifyText.setText("");
                cateId = 0;
            }
        }
        if ("del".equals(actionType)) {
            // This check reads the row before it is removed, so deletePosition still points at the
            // deleted keyboard.
            if (configAdapter.getData().get(deletePosition).getKey_name().equals(configNameInput.getText().toString())) {
                configNameInput.setText("");
                classifyText.setText("");
                cateId = 0;
                selectedKeyboard = null;
            }
            configAdapter.notifyItemRemoved(deletePosition);
            configAdapter.getData().remove(deletePosition);

            // After a delete, fewer than 8 rows past the first page makes the adapter re-check
            // whether load-more still applies.
            if (configAdapter.getData().size() < 8 && pageIndex > 1) {
                configAdapter.disableLoadMoreIfNotFullPage();
            }
            if (configAdapter.getData().size() == 0) {
                configAdapter.setNewData(null);
            }
        } else {
            dismiss();
        }
        if (saveListener != null) {
            saveListener.onAction(actionType);
        }
    }

    @Override
    public void showKeyboards(List<KeyboardInfo> configs) {
        if (pageIndex == 1) {
            configAdapter.setItemSelected(false);
            configAdapter.setNewData(configs);
            configAdapter.disableLoadMoreIfNotFullPage();
        } else {
            configAdapter.addData(configs);
            if (configs != null && configs.size() >= 8) {
                configAdapter.loadMoreComplete();
            } else {
                configAdapter.loadMoreEnd();
            }
        }
        pageIndex++;
    }
}
