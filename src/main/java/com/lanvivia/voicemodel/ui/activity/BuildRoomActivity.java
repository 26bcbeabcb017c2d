/*
 * Lets the user set up a voice room by picking a cover image, a room name and a game, then asks
 * the presenter to create it. On start it requests the user profile and fills the form either from
 * the launching intent or from values that earlier visits saved in SPUtils. Cover images come from
 * the TakePhoto library (gallery or camera, cropped 1:1 and compressed) and go to
 * ChoosePhotoActivity, whose result returns through onActivityResult to showCover. When the build
 * succeeds it opens VoiceActivity with the owner, room and game details and closes itself.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.BuildRoomContact;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.presenter.BuildRoomPresenter;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.lanvivia.voicemodel.utils.DataUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.widget.RoomNameEditText;
import com.lanvivia.voicemodel.widget.dialog.AllGameDialog;
import com.lanvivia.voicemodel.widget.dialog.PicDialog;

import java.io.File;
import java.util.Random;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Acts as the presenter's view, as the TakePhoto result and permission listener, and as the
 * listener of the picture-source dialog; each role is served by its own group of overrides below.
 */
public class BuildRoomActivity extends BaseActivity<BuildRoomPresenter> implements  BuildRoomContact.View, TakePhoto.TakeResultListener, InvokeListener, PicDialog.PicChooseListener {
    /**
     * Intent extra keys that are read only when build_type is 2, where the caller supplies the
     * fixed game under them.
     */
    public static final String GAME_NAME_KEY = "GAME_NAME";
    public static final String GAME_ICON_KEY = "GAME_ICON";
    public static String gameServiceNameKey = "GAME_SERVICE_NAME";
    public static final String GAME_ID_KEY = "GAME_ID";
    public static final String GAME_PRODUCT_CODE_KEY = "GAME_PRODUCT_CODE";
    /**
     * SPUtils key that holds the last uploaded cover path so it can be restored on the next visit.
     */
    private static String defaultCoverKey = "DEFAULT_COVER";
    @BindView(R.id.rl_default)
    RelativeLayout rl_default;
    @BindView(R.id.iv_default_type)
    ImageView iv_default_type;
    @BindView(R.id.iv_default_check)
    ImageView iv_default_check;
    @BindView(R.id.iv_default)
    ImageView iv_default;
    @BindView(R.id.tv_game_name)
    TextView tv_game_name;
    @BindView(R.id.rl_all_game)
    RelativeLayout rl_all_game;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.et_room_name)
    RoomNameEditText et_room_name;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R.id.tv_title)
    TextView tv_title;


    /**
     * Holds the build_type extra, or -1 when it is absent; the value 2 locks the game to the one
     * passed in the intent, and the value is passed to OnLayUtils after a build.
     */
    private int buildType;
    private String gameIcon;
    private String gameServiceName;
    private int gameId;
    private String gameName;
    private String productCode;
    /**
     * Created once by initWindow; while it is null, picFolder has not been prepared either.
     */
    private CropOptions.Builder cropOptionsBuilder;

    private String compressPath;
    private TakePhoto takePhoto;

    /**
     * Held only while a permission request is pending, so that onRequestPermissionsResult can hand
     * it back to PermissionManager.
     */
    private InvokeParam invokeParam;
    private PicDialog picDialog;
    private File tempPhotoFile;
    private String picFolder;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_room;
    }

    // Suggested room names, one is picked at random
    private String[] roomNameSuggestions = {
            "一起开黑求队友","边聊边开黑","玩和平精英的进"
            ,"DNF求组队","组团PK云顶之奕","点歌聊天随便嗨",
            "大神带飞一直躺","玩游戏的一起来吧"
    };

    // Prepares the crop options and the folder for picked photos once
    private void initWindow() {
        // With this guard, repeat calls from selectPhoto do nothing. onChooseFromAlbum and
        // onTakePhoto depend on both cropOptionsBuilder and picFolder, so this must run before the
        // dialog can call them.
        if (cropOptionsBuilder != null) return;
        // Asks for a square 1:1 crop done by the library's own cropper.
        cropOptionsBuilder = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true);
        picFolder = Environment.getExternalStorageDirectory() + File.separator + "云电脑";
        File picFile = new File(picFolder);
        if (!picFile.exists()) {
            try {
                picFile.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the profile request first; repUserInfo later fills the owner fields that
        // buildSuccess puts into the room intent.
        loadUserInfo();
        Intent intent = getIntent();
        // A missing extra gives -1, which takes the saved-game branch in loadIntentData.
        buildType = intent.getIntExtra("build_type",-1);
        iv_back.setOnClickListener(v -> finish());
        tv_right_click.setVisibility(View.GONE);
        tv_title.setText("创建房间");
        et_room_name.setOnRightPicClickListener(text -> {
            // nextInt(100) gives 0 to 99 and %8 maps that onto the eight suggestions, e.g. 45 % 8
            // = 5 selects the sixth entry.
            et_room_name.setText(roomNameSuggestions[(new Random()).nextInt(100)%8]);
        });
        loadIntentData(intent);
        // Hands the saved state to TakePhoto, pairing with the onSaveInstanceState override below.
        getTakePhoto().onCreate(savedInstanceState);
    }

    private void loadIntentData(Intent intent) {
        // Build type 2: the game is given by the caller and cannot be changed
        if(buildType==2) {
            gameName = intent.getStringExtra(GAME_NAME_KEY);
            gameIcon = intent.getStringExtra(GAME_ICON_KEY);
            gameServiceName = intent.getStringExtra(gameServiceNameKey);
            gameId = intent.getIntExtra(GAME_ID_KEY, 0);
            productCode = intent.getStringExtra(GAME_PRODUCT_CODE_KEY);
            // Copies the extras into a GameBean so that showDefaultGame can display it and also
            // save it as the default for later visits.
            GameBean gameBean = new GameBean();
            gameBean.setName(gameName);
            gameBean.setPic_service_main(gameIcon);
            gameBean.setService_name(gameServiceName);
            gameBean.setProductid(gameId);
            gameBean.setProductcode(productCode);
            LogUtil.e("---->loadDefaultGame()"+JsonUtil.toJson(gameBean));
            showDefaultGame(gameBean);
            // Hides the game picker so the fixed game cannot be replaced.
            rl_all_game.setVisibility(View.GONE);
        }else {
            // Any other build type restores the game that showDefaultGame last saved; empty
            // strings and 0 are the defaults when nothing has been saved.
            gameName = (String) SPUtils.get("build_default_game_name","");
            gameIcon = (String) SPUtils.get("build_default_game_icon","");
            gameServiceName = (String) SPUtils.get("build_default_game_service_name","");
            gameId = (int) SPUtils.get("build_default_game_id",0);
            productCode = (String) SPUtils.get("build_default_product_code","");
            LogUtil.e("---->loadDefaultGame()-->build_default_game_id()"+gameId);
            // With no saved name there is no game to show, so gameBean stays null and build()
            // refuses until a game is picked.
            if(TextUtils.isEmpty(gameName)){
                rl_default.setVisibility(View.GONE);
            }else {
                rl_default.setVisibility(View.VISIBLE);
                GameBean gameBean = new GameBean();
                gameBean.setName(gameName);
                gameBean.setPic_service_main(gameIcon);
                gameBean.setService_name(gameServiceName);
                gameBean.setProductid(gameId);
                gameBean.setProductcode(productCode);
                showDefaultGame(gameBean);
            }

        }
        // Restores the last cover so the user need not pick it again; an empty value leaves the
        // placeholder, and build() will then ask for a cover.
        coverPath = (String) SPUtils.get(defaultCoverKey, "");
        if(!TextUtils.isEmpty(coverPath)){
            GlideUtil.loadImage(this, coverPath, iv_cover,new RoundedCorners(ScreenUtil.dp2px(20.0F)));
        }

        // Sets a fresh random suggestion each time the screen opens, using the same index rule as
        // the edit-text button.
        et_room_name.setText(roomNameSuggestions[(new Random()).nextInt(100)%8]);
    }

    private void loadUserInfo() {
        // The progress indicator is closed in repUserInfo once the profile arrives.
        showProgress();
        presenter.reqUserInfo();
    }


    /**
     * A non-null path comes from ChoosePhotoActivity; null means the upload step failed.
     */
    private void showCover(String filePath) {
        if(filePath!=null){
            coverPath = filePath;
            GlideUtil.loadImage(this, coverPath, iv_cover,new RoundedCorners(ScreenUtil.dp2px(20.0F)));
            // Saved so loadIntentData can restore it next time.
            SPUtils.put(defaultCoverKey, coverPath);
        }else {
            iv_cover.setImageDrawable(null);
            // With coverPath cleared, build() stops at the cover check until a new image is
            // picked.
            coverPath = null;
            ToastUtil.show("图片上传失败，请稍后再试");
        }
    }

    /**
     * Called for the intent game, the saved game and picks from AllGameDialog. It sets gameBean,
     * which build() requires, and overwrites the saved default each time.
     */
    private void showDefaultGame(GameBean gameBean){
        this.gameBean = gameBean;
        gameName = gameBean.getName();
        SPUtils.put("build_default_game_name",gameBean.getName());
        SPUtils.put("build_default_game_icon",gameBean.getPic_service_main());
        SPUtils.put("build_default_game_service_name",gameBean.getService_name());
        SPUtils.put("build_default_game_id",gameBean.getProductid());
        SPUtils.put("build_default_product_code",gameBean.getProductcode());
        LogUtil.e("---->build_default_game_id()"+gameBean.getProductid());
        // Shows only the part before a separator: 'A·B' gives 'A'. A name with no '·' yields one
        // piece, so it is split again on '-', and a name with neither separator is shown whole.
        String[] s = gameBean.getName().split("·");
        if(s.length<2){
            s = gameBean.getName().split("-");
        }
        tv_game_name.setText(s[0].trim());
        GlideUtil.loadImage(this, gameBean.getPic_service_main(), iv_default);
        iv_default_type.setVisibility(View.VISIBLE);
        // The badge depends on marker text in the service name: '标配' and '高配' each pick their own
        // icon, and any other name hides the badge.
        if (gameBean.getService_name().contains("标配")) {
            iv_default_type.setImageResource(R.mipmap.room_popup_icon_low);
        } else if (gameBean.getService_name().contains("高配")){
            iv_default_type.setImageResource(R.mipmap.room_popup_icon_high);
        }else {
            iv_default_type.setVisibility(View.GONE);
        }
        iv_default_check.setImageResource(R.mipmap.room_popup_icon_selection);
        rl_default.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_all_game)
    public void allGame(){
        // A new dialog is made on each tap; its selection goes through showDefaultGame, so the
        // choice is also saved as the default.
        AllGameDialog allGameDialog = new AllGameDialog(this);
        allGameDialog.setOnGameSelectListener(gameBean -> showDefaultGame(gameBean));
        allGameDialog.show();
    }

    private GameBean gameBean;
    private String coverPath;
    private String roomName;
    @OnClick(R.id.btn_build_room)
    public void build(){
        // Checks run in the order cover, name, game, and only the first missing item is reported.
        if(TextUtils.isEmpty(coverPath)){
            ToastUtil.show("请先选择封面图片");
            return;
        }
        roomName = et_room_name.getText().toString();
        if(TextUtils.isEmpty(roomName)){
            ToastUtil.show("请先输入房间名");
            return;
        }
        if(gameBean==null){
            ToastUtil.show("请先选择游戏分类");
            return;
        }
        // The values are staged in the DataUtils singleton, whose data() is what the presenter
        // sends.
        DataUtils.INSTANCE().setRoomCover(coverPath);
        DataUtils.INSTANCE().setGameId(gameBean.getProductid());
        DataUtils.INSTANCE().setRoomName(roomName);
        DataUtils.INSTANCE().setProductCode(gameBean.getProductcode());
        // The progress indicator is closed in buildSuccess.
        showProgress();
        presenter.build(DataUtils.INSTANCE().data());
    }
    private String ownerId;
    private String ownerName;
    private String ownerIcon;
    @Override
    public void buildSuccess(int roomId) {
        stopProgress();
        // The owner fields are the ones stored by repUserInfo; if the profile has not arrived yet,
        // they are null in the extras.
        Intent intent = new Intent(this, VoiceActivity.class);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("owner_name", ownerName);
        intent.putExtra("room_name", roomName);
        intent.putExtra("room_id", roomId);
        intent.putExtra("owner_icon", ownerIcon);
        intent.putExtra("game_name", gameName);
        intent.putExtra("game_icon", gameBean.getPic_service_main());
        intent.putExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE, gameBean.getProductcode());
        startActivity(intent);
        finish();
        // Runs after finish() and passes the created room's game, id, name and build type.
        OnLayUtils.onLayRoomList(gameBean.getProductcode(),gameBean.getProductid(),roomId,roomName,buildType);
    }

    @Override
    public void repUserInfo(UserBean userBean) {
        stopProgress();
        ownerId = userBean.getUid();
        ownerName = userBean.getRealName();
        ownerIcon = userBean.getAvatar();
        // Copies the profile to the shared places other screens read: DataUtils, the shared
        // call-user record, SPUtils (as JSON, plus the messaging token) and App.
        DataUtils.INSTANCE().setUserBean(userBean);
        ZegoDataCenter.ZEGO_USER.userID = userBean.getUid();
        ZegoDataCenter.ZEGO_USER.userName = userBean.getRealName();
        SPUtils.put("userInfo",JsonUtil.toJson(userBean));
        SPUtils.put("rongToken",userBean.getRongyunToken());
        App.setCurrentUser(userBean);
    }

    @OnClick(R.id.rl_cover)
    public void selectPhoto(){
        // Prepares the crop options and folder before the dialog can start a pick.
        initWindow();
        picDialog = new PicDialog(this);
        picDialog.setPicListener(this);
        picDialog.show();
    }

    /**
     * Lazily builds a TakePhoto wrapped by TakePhotoInvocationHandler, so its calls go through the
     * permission check in invoke() first; compression caps the image at the pixel size of 250dp on
     * this screen.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            CompressConfig config = CompressConfig.ofDefaultConfig();
            config.setMaxPixel(ScreenUtil.dp2px(250.0F));
            takePhoto.onEnableCompress(config, true);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Sends the compressed file to ChoosePhotoActivity under request code 100; its result
        // comes back in onActivityResult.
        compressPath = result.getImage().getCompressPath();
        Intent intent = new Intent(this, ChoosePhotoActivity.class);
        intent.putExtra("loadFilePath",compressPath);
        startActivityForResult(intent,100);
        // Dropping the instance makes the next getTakePhoto() build and configure a new one.
        takePhoto = null;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        App.execute(() -> ToastUtil.show(msg));
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a runtime permission request is in progress, so the param is kept for the
        // result callback.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the grant results and lets PermissionManager resume or drop the pending pick using
        // the stored invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved along with the activity state so the onCreate call in initData can restore it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onChooseFromAlbum() {
        // Each pick writes to a new file in picFolder; picFolder and cropOptionsBuilder were set
        // by initWindow from selectPhoto.
        tempPhotoFile = new File(picFolder + File.separator
                + System.currentTimeMillis() + ".jpg");
        Uri imageUri = Uri.fromFile(tempPhotoFile);
        CropOptions cropOptions = cropOptionsBuilder.create();
        getTakePhoto().onPickFromGalleryWithCrop(imageUri,cropOptions);
    }

    @Override
    public void onTakePhoto() {
        tempPhotoFile = new File(picFolder + File.separator
                + System.currentTimeMillis() + ".jpg");
        Uri imageUri = Uri.fromFile(tempPhotoFile);
        CropOptions cropOptions = cropOptionsBuilder.create();
        // Same flow as the gallery path, but it starts the camera instead.
        getTakePhoto().onPickFromCaptureWithCrop(imageUri,cropOptions);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // TakePhoto sees every result first, so its pick and crop steps can finish and reach
            // takeSuccess.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
            LogUtil.e("---->onActivityResult()"+requestCode+"___"+resultCode);
            // Only ChoosePhotoActivity's result, code 101, carries the final 'filePath' extra; a
            // null path there shows the failure toast in showCover.
            if(requestCode==100&&resultCode==101){
                String mDowmPath = data.getStringExtra("filePath");
                LogUtil.e("---->filePath():"+mDowmPath);
                showCover(mDowmPath);
            }
        } catch (Exception e) {
        }
    }
}
