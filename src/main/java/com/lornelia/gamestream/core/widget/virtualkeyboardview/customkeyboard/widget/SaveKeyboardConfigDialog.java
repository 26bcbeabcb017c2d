/*
 * Dialog where the player names and categorizes a custom on-screen keyboard layout, then saves or
 * uploads it; earlier saved layouts are listed page by page, and each can be picked as an
 * overwrite target or deleted. The first show() runs onCreate, which builds the views and the
 * KeyboardListPresenter, and every show() then reloads page 1 and, when needed, the category list.
 * Save and upload clicks validate the form, may ask to confirm an overwrite, and end in
 * saveConfig, which builds the config from the keyboard set by setBaseGameboard. The presenter
 * reports back through the KeyboardManageView methods, and showResultMessage closes the dialog and
 * notifies SaveCallback.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.toast.ToastManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ClickThrottle;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.TextFilter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.ClassifyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.KeyboardConfigAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardManageView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.KeyboardListPresenter;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveKeyboardConfigDialog extends Dialog implements View.OnClickListener, ClassifyAdapter.ClassifyClickListener, KeyboardManageView {

    private ClassifyAdapter classifyAdapter;
    private TextView classifyText;
    private EditText configNameEdit;
    private View loadingView;
    private ListView classifyList;
    /**
     * Local copy of the last category list shown. If it is empty at a later show(), the earlier
     * load is treated as failed and a reload is started.
     */
    private List<ClassifyData> classifies = new ArrayList<>();
    private String filteredName;                                        //自己过滤后的名称
    private KeyboardListPresenter presenter;
    private View listBackground;
    private boolean firstShow = true;
    /**
     * Longer and shorter screen side from CoreConfig, e.g. 1920 and 1080 for a 1080×1920 screen in
     * either orientation. Both go into every new config and every save or delete request.
     */
    private int maxSide;
    private int minSide;
    /**
     * Next page to request from the presenter. loadConfigs(true) resets it to 1, and it advances
     * after each page arrives.
     */
    private int pageIndex = 1;
    private KeyboardConfigAdapter configAdapter;
    private KeyboardConfigNew selectedConfig;                           //列表里选中的配置
    private KeyboardConfigNew deleteConfig;                             //要删除的配置
    private KeyboardConfigNew editingConfig;                            //编辑中的配置
    /**
     * List position of the config whose delete icon was tapped; getKeyboardType returns it.
     */
    private int selectedIndex;
    private RecyclerView myConfigList;
    private ConfirmPromptDialog confirmDialog;                          //二次确认弹框
    private ConfirmPromptDialog itemDialog;
    /**
     * Whether the open delete prompt is the second one for a shared config. It is read when
     * confirm is pressed, because the single confirmDialog keeps the listener it was created with.
     */
    private boolean confirmAgain = false;
    private LoadingDialog loadingDialog;                                //加载菊花
    /**
     * Name, category and type captured by rememberSelection, used when an overwrite is confirmed
     * in showKeyIdMessage.
     */
    private String savedConfigName;
    private String savedClassifyName;
    private int savedKeyboardType = 0;                                  //0自己可见，1上传同时自己可见
    /**
     * Keyboard whose keys are saved; saveConfig throws if it was never set through
     * setBaseGameboard.
     */
    private CustomGameKeyboard gameboard;

    private SaveCallback saveCallback;
    private Activity activity;

    public SaveKeyboardConfigDialog(@NonNull Activity activity, SaveCallback saveCallback) {
        super(activity, R.style.dl_style_base_dialog);
        this.saveCallback = saveCallback;
        this.activity = activity;
    }


    /**
     * Also hides the category drop-down so it starts closed the next time the dialog is shown.
     * classifyList is created in onCreate, so this expects the dialog to have been shown once.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        classifyList.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingDialog() {                                   //隐藏菊花
        // Nothing is dismissed while the activity is finishing.
        if (activity instanceof Activity && !activity.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {                                       //点击事件
        // Ignores taps that ClickThrottle reports as coming too soon after the previous one.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dl_gkeyboard_save_cancel) {
            this.dismiss();
        } else if (id == R.id.dl_gkeyboard_save_classify_layout) {
            listBackground.setVisibility(View.VISIBLE);
            classifyList.setVisibility(View.VISIBLE);
        } else if (id == R.id.dl_gkeyboard_save_save) {
            // validateInput returns true when the name or the category is empty, so true stops the
            // click here.
            if (validateInput()) {
                return;
            }
            // Reports the save path to analytics with result value 2; the upload path below sends
            // 1.
            Map<String, Object> params = new HashMap<>(1);
            params.put("setting_diykeyboard_result", "2");
            DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "setting_diykeyboard_result", params);
            // A selected config owned by someone else cannot be overwritten while a config by yet
            // another author is being edited. In that case the selection and the name are cleared
            // and nothing is saved.
            if (selectedConfig != null && !CoreConfig.userName.equalsIgnoreCase(selectedConfig.getAuthorname())
                    && (editingConfig != null && !editingConfig.getAuthorname().equalsIgnoreCase(selectedConfig.getAuthorname()))) {
                ToastManager.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_cover_tips));
                configAdapter.setSelectedPosition(-1);
                selectedConfig = null;
                configNameEdit.setText("");
                return;
            }
            // Snapshots the fields with type 0, in case the overwrite prompt below is confirmed
            // later.
            rememberSelection(0);
            if (selectedConfig != null) {

                // After the check above, this empty branch is taken only when the selected config
                // belongs to another user and nothing is being edited. The save then falls through
                // to an add that carries the selected key id. When the user, or the edited
                // config's author, owns the selection, an overwrite prompt is shown instead, and
                // saving happens in its confirm handler.
                if (!CoreConfig.userName.equalsIgnoreCase(selectedConfig.getAuthorname()) && (editingConfig == null
                        || !editingConfig.getAuthorname().equalsIgnoreCase(selectedConfig.getAuthorname()))) {
                    //不能覆盖别人的配置
                } else {
                    showKeyIdMessage(getContext().getString(R.string.dl_gkeyboard_save_tip) + selectedConfig.getKey_name(), selectedConfig.getKey_id());
                    return;
                }
            }
            // With nothing selected the key id is -1; this call always uses action add and
            // keyboard type 0.
            saveConfig(selectedConfig == null ? -1 : selectedConfig.getKey_id(), configNameEdit.getText().toString().trim(),
                    classifyText.getText().toString().trim(), 0, "add");

        } else if (id == R.id.dl_gkeyboard_save_upload) {
            if (validateInput()) {
                return;
            }
            // Only the author of the config being edited may upload it; when nothing is being
            // edited, the upload is allowed.
            if (editingConfig != null && !editingConfig.getAuthorname().equalsIgnoreCase(CoreConfig.userName)) {
                ToastManager.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_not_allow_upload));
                return;
            }
            Map<String, Object> params1 = new HashMap<>(1);
            params1.put("setting_diykeyboard_result", "1");
            DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "setting_diykeyboard_result", params1);
            // An already shared selection (is_share 1) is replaced through the overwrite prompt
            // with type 1. Otherwise the layout is added as a new upload with type 1, and a
            // selected config still passes its key id.
            if (selectedConfig != null && selectedConfig.getIs_share() == 1) {
                rememberSelection(1);
                showKeyIdMessage(getContext().getString(R.string.dl_gkeyboard_save_tip) + selectedConfig.getKey_name(), selectedConfig.getKey_id());
            } else {
                rememberSelection(0);
                saveConfig(selectedConfig == null ? -1 : selectedConfig.getKey_id(),
                        configNameEdit.getText().toString().trim(), classifyText.getText().toString().trim(), 1, "add");
            }
        } else if (id == R.id.dl_gkeyboard_list_bg) {
            listBackground.setVisibility(View.GONE);
            classifyList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_save_gkeyboard_config);
        if (this.getWindow() != null) {
            this.getWindow().setWindowAnimations(R.style.dl_style_base_dialog);
        }
        // This runs during the first show(), so the views and the presenter exist before show()
        // goes on to load data.
        initViews();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When the dialog window goes away, the loading spinner, the presenter and any open
        // confirm prompts are all closed or released.
        hideLoadingDialog();
        presenter.onDestroy();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (itemDialog != null && itemDialog.isShowing()) {
            itemDialog.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();

        // Every show restarts the config list at page 1 and shows the loading view.
        loadConfigs(true);

        // On the first show, cached categories are used when present; later shows reload only if
        // the local list is still empty.
        if (firstShow) {
            firstShow = false;
            List<ClassifyData> classifyData = GSCache.getClassifyData();
            if (classifyData != null && classifyData.size() != 0) {
                showClassifyList(GSCache.getClassifyData());
            } else {
                presenter.loadClassifyList();
            }
        } else {
            if (classifies.size() == 0) {           //第一次加载失败了，再次打开需要重新加载
                presenter.loadClassifyList();
            }
        }

        if (this.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            // Sizes the window to 78% of the display in each direction, e.g. 1920×1080 gives
            // 1497×842 after truncation.
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.78);
            layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.78);
            this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            this.getWindow().setAttributes(layoutParams);

        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.getInstance().show(message);
    }

    private void initViews() {
        // The presenter is created before any load and reports back through this dialog's
        // KeyboardManageView methods.
        presenter = new KeyboardListPresenter(getContext(), this);
        presenter.onCreate();

        classifyText = (TextView) findViewById(R.id.dl_gkeyboard_save_classify_text);
        configNameEdit = (EditText) findViewById(R.id.dl_gkeyboard_save_configname);
        loadingView = findViewById(R.id.dl_virtual_keyboard_loading);
        classifyList = (ListView) findViewById(R.id.dl_gkeyboard_save_classify_list);
        listBackground = findViewById(R.id.dl_gkeyboard_list_bg);
        maxSide = Math.max(CoreConfig.screenWidth, CoreConfig.screenHeight);
        minSide = Math.min(CoreConfig.screenWidth, CoreConfig.screenHeight);

        // All four controls route to onClick.
        findViewById(R.id.dl_gkeyboard_save_cancel).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_classify_layout).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_save).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_upload).setOnClickListener(this);
        listBackground.setOnClickListener(this);

        configNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {           //限制特殊字符
                // setText below fires this watcher again; the loop ends once the text equals its
                // filtered form. A space typed at the start is removed at once; the others are
                // kept here and trimmed only when the name is saved.
                String nname = configNameEdit.getText().toString();
                filteredName = TextFilter.sanitizeText(nname.replaceFirst("^\\s+", ""));

                if (!nname.equals(filteredName)) {
                    configNameEdit.setText(filteredName);
                    configNameEdit.setSelection(filteredName.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        classifyAdapter = new ClassifyAdapter(getContext(), this);
        classifyList.setAdapter(classifyAdapter);
        initMyConfigList();
        // Fills the drop-down from the cache at once and also asks the presenter for a fresh list.
        showClassifyList(GSCache.getClassifyData());
        presenter.loadClassifyList();

    }

    private void initMyConfigList() {
        myConfigList = (RecyclerView) findViewById(R.id.dl_gkeyboard_save_myconfig_list);
        myConfigList.setLayoutManager(new LinearLayoutManager(getContext()));
        configAdapter = new KeyboardConfigAdapter();
        // Page size 8 matches the short-page test in showKeyboardList.
        configAdapter.setLoadMoreView(new KeyboardLoadMoreView(), 8);
        configAdapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();

            }
        }, myConfigList);
        configAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Tapping updates the adapter's selection. If the adapter then reports no
                // selection, the selected config and the name are reset; otherwise the tapped
                // config's name and category are copied into the form.
                configAdapter.setSelectedPosition(position);
                if (configAdapter.isSelectionCleared()) {               //取消选择
                    selectedConfig = null;
                    configNameEdit.setText("");

                } else {
                    selectedConfig = (KeyboardConfigNew) adapter.getItem(position);
                    configNameEdit.setText(selectedConfig.getKey_name());
                    classifyText.setText(selectedConfig.getCate_name());
                }
            }
        });
        configAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {                     //删除
                // The delete icon clears any selection and records the row for getKeyboardType. It
                // also fills a missing author from the user name, then asks for confirmation.
                deleteConfig = (KeyboardConfigNew) adapter.getItem(position);
                selectedConfig = null;
                configAdapter.setSelectedPosition(-1);
                selectedIndex = position;
                if (deleteConfig.getAuthorname() == null) {
                    deleteConfig.setAuthorname(deleteConfig.getUsername());
                }

                showDeleteConfirm(activity.getString(R.string.dl_gkeyboard_del_tip) + deleteConfig.getKey_name(), false);

            }
        });
        myConfigList.setAdapter(configAdapter);
    }

    /**
     * Returns true when input is missing, after showing a toast for the first empty field; the
     * name is checked before the category.
     */
    private boolean validateInput() {                           //检验输入
        if (TextUtils.isEmpty(configNameEdit.getText())) {
            ToastManager.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_configname_not_null));
            return true;
        } else if (TextUtils.isEmpty(classifyText.getText())) {
            ToastManager.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_classifyname_not_null));
            return true;
        }
        return false;
    }

    private void loadMore() {
        loadConfigs(false);
    }

    @Override
    public void showResultMessage(String message, String type) {
        // Type 1 shows the upload notice for 3500 ms; any other type shows the presenter's
        // message.
        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            ToastManager.getInstance().show(activity, activity.getString(R.string.dl_keyboard_upload_tips), 3500);
        } else {
            showToast(message);

        }
        // After the config being edited is deleted, the name and category fields are cleared.
        if (!TextUtils.isEmpty(type) && type.equals("del") && deleteConfig != null) {           //删除
            if (editingConfig != null && editingConfig.getKey_id() == deleteConfig.getKey_id()) {
                configNameEdit.setText("");
                classifyText.setText("");
            }
        }
        // Every result closes the dialog and then forwards the type to the caller.
        dismiss();

        if (saveCallback != null) {
            saveCallback.onFinished(type);
        }

    }

    @Override
    public int getKeyboardType() {
        return selectedIndex;
    }

    @Override
    public KeyboardConfigNew getCurrentKeyboard() {
        return deleteConfig;
    }

    @Override
    public void clearKeyboardList() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void refreshKeyboardList() {
        if (configAdapter != null) {
            configAdapter.loadMoreFail();
        }
    }

    @Override
    public void showEmptyView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showKeyboardList(List<KeyboardConfigNew> classifyList) {
        // Page 1 replaces the data and turns load-more off when the page does not fill the list.
        // Later pages are appended, and a page with fewer than 8 items, or a null page, ends
        // paging. E.g. 8 items and then 5: page 2 appends 5, load-more ends and pageIndex becomes
        // 3.
        if (pageIndex == 1) {
            configAdapter.setEnableLoadMore(false);
            configAdapter.setNewData(classifyList);
            configAdapter.disableLoadMoreIfNotFullPage();
        } else {
            configAdapter.addData(classifyList);
            if (classifyList == null || classifyList.size() < 8) {
                //数量不足,null为数据异常
                configAdapter.loadMoreEnd();
            } else {
                configAdapter.loadMoreComplete();
            }
        }

        // Advances after every page, even a short or null one.
        pageIndex++;

    }

    @Override
    public void onClassifyClick(View view) {
        // Any category pick closes the drop-down. The ClassifyData is read from the clicked view's
        // tag, and a null tag leaves the category text unchanged.
        listBackground.setVisibility(View.GONE);
        classifyList.setVisibility(View.GONE);
        ClassifyData classifyData = (ClassifyData) view.getTag();
        if (classifyData != null) {
            classifyText.setText(classifyData.getCate_name());
        }
    }

    public void setBaseGameboard(CustomGameKeyboard gameboard) {
        this.gameboard = gameboard;
    }

    @Override
    public void showClassifyList(List<ClassifyData> classifyList) {
        // The local copy is always cleared, but the adapter is updated only for a non-empty list.
        // An empty or null result therefore keeps the old drop-down items while marking the list
        // for reload on the next show.
        classifies.clear();
        if (classifyList != null && classifyList.size() > 0) {
            classifies.addAll(classifyList);
            classifyAdapter.setClassifyList(classifyList);
        }
    }

    /**
     * Sets the config being edited. A new one fills the form, and null clears it; a non-null
     * config is stored as a JSON round trip of the argument, with keyboard type 1 mapped to 0 and
     * 2 mapped to 3. Otherwise the typed name and category are set again unchanged. Either way the
     * list selection is dropped. Uses views from onCreate, so call it after the first show.
     */
    public void setEditingConfig(KeyboardConfigNew editingConfig, boolean isNewEditingConfig) {
        this.editingConfig = editingConfig;
        if (isNewEditingConfig) {
            configNameEdit.setText(editingConfig == null ? "" : editingConfig.getKey_name());
            classifyText.setText(editingConfig == null ? "" : editingConfig.getCate_name());
            if (editingConfig != null) {
                this.editingConfig = JsonUtils.fromJson(JsonUtils.toJson(editingConfig), KeyboardConfigNew.class);
                if (1 == editingConfig.getKeyboard_type()) {
                    this.editingConfig.setKeyboard_type(0);
                } else if (2 == editingConfig.getKeyboard_type()) {
                    this.editingConfig.setKeyboard_type(3);
                }
            }
        } else {
            configNameEdit.setText(configNameEdit.getText().toString());
            classifyText.setText(classifyText.getText().toString());
        }
        configAdapter.setSelectedPosition(-1);
        selectedConfig = null;
    }

    public void showDeleteConfirm(String message, boolean again) {

        // Stored on the field because the listener below is created only once, with the first
        // confirmDialog, and must see the current call's flag.
        this.confirmAgain = again;
        if (confirmDialog == null) {
            confirmDialog = new ConfirmPromptDialog(this.getContext(), new ConfirmPromptDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // A shared config (is_share 1) needs two confirmations. The first reopens the
                    // prompt with the second warning and again = true; the second sends the delete
                    // request with action del.
                    if (!confirmAgain && deleteConfig.getIs_share() == 1) {
                        showDeleteConfirm(SaveKeyboardConfigDialog.this.getContext().getString(R.string.dl_gkeyboard_del_again_tip), true);
                    } else {
                        presenter.uploadKeyboard(deleteConfig, "del", maxSide, minSide);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        confirmDialog.showContent(message);

    }

    @Override
    public void showLoadingDialog() {                       //显示菊花
        // The spinner is created once and reused; nothing is shown while the activity is
        // finishing.
        if (activity instanceof Activity && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
        }

    }

    /**
     * Receives the result type from showResultMessage after the dialog has been dismissed.
     */
    public interface SaveCallback {
        void onFinished(String type);
    }

    /**
     * 确认后以编辑方式保存到已有配置
     */
    @Override
    public void showKeyIdMessage(final String message, final int keyId) {

        // A new prompt is made on each call. Confirming saves into keyId with action edit, using
        // the name, category and type captured by rememberSelection rather than the current form
        // values.
        itemDialog = new ConfirmPromptDialog(activity, new ConfirmPromptDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                saveConfig(keyId, savedConfigName, savedClassifyName, savedKeyboardType, "edit");
            }

            @Override
            public void onCancel() {

            }
        });
        itemDialog.showContent(message);


    }


    /**
     * 加载个人配置列表
     */
    private void loadConfigs(boolean reset) {
        // A reset restarts at page 1 and shows the loading view; otherwise the current pageIndex
        // is requested as the next page.
        if (reset) {
            pageIndex = 1;
            showEmptyView();
        }
        presenter.loadKeyboardList(pageIndex);
    }

    /**
     * 记录选择和保存的配置
     */
    private void rememberSelection(int keyboardType) {
        savedConfigName = configNameEdit.getText().toString().trim();
        savedClassifyName = classifyText.getText().toString().trim();
        savedKeyboardType = keyboardType;
    }

    private void saveConfig(int keyId, String configName, String classify, int keyboardType, String action) {
        // setBaseGameboard must have been called before any save.
        if (gameboard == null) {
            throw new IllegalArgumentException("Illegal BaseCustomGameboard is null");
        }
        // A keyboard with no keys is not saved; only a toast is shown.
        if (gameboard.hasNoKeys()) {                //未添加按键
            ToastManager.getInstance().show(getContext(), getContext().getString(R.string.dl_gkeyboard_save_atleast_one));
            return;
        }
        KeyboardConfigNew config = null;
        // When editing, the author name, real name and keyboard type are taken from the edited
        // config. Otherwise the current user's names from CoreConfig fill those slots. The user
        // name argument is the current user in both cases.
        if (editingConfig == null) {
            config = new KeyboardConfigNew(
                    minSide, maxSide, configName, classify, CoreConfig.userName, CoreConfig.userName, CoreConfig.realName);
        } else if (editingConfig != null) {
            config = new KeyboardConfigNew(
                    minSide, maxSide, configName, classify, CoreConfig.userName, editingConfig.getAuthorname(), editingConfig.getRealname());
            config.setKeyboard_type(editingConfig.getKeyboard_type());
        }
        if (config == null) {
            return;
        }
        // The config is passed through gameboard.buildConfig, and the result goes to the presenter
        // with the key id, type, action and screen sides.
        presenter.saveKeyboard(gameboard.buildConfig(config), keyId, keyboardType, action, maxSide, minSide);
    }

}
