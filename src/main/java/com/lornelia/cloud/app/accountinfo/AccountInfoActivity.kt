/*
 * Shows and edits the signed-in user's account details: avatar, nickname, verification state,
 * phone, city, gender, signature and worn frame. On start it draws the cached UserInfo, then asks
 * AccountInfoPresenter for a fresh copy. Both of those paths, plus UserInfoEvent broadcasts, go
 * through showUserInfo, which also stores the value in userInfo for later clicks. Row clicks are
 * dropped when ClickThrottle reports them as too fast; otherwise they open editor screens, a web
 * page or dialogs, and the city and gender dialogs also wait until the window is attached. Picking
 * an avatar previews the local file at once and hands its path to the presenter for upload.
 */
package com.lornelia.cloud.app.accountinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.luck.picture.lib.config.SelectMimeType
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.cloud.R
import com.lornelia.cloud.app.accountinfo.modifynickname.ModifyNicknameActivity
import com.lornelia.cloud.app.accountinfo.modifysign.ModifySignActivity
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.util.AppCacheUtil
import com.lornelia.cloud.util.ClickThrottle
import com.lornelia.cloud.util.GlideImageEngine
import com.lornelia.cloud.util.ImageLoadUtils
import com.lornelia.cloud.util.PrivacyUtil
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.util.Urls
import com.lornelia.cloud.wiget.dialog.CitySettingDialog
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.cloud.wiget.dialog.SexSettingDialog
import com.lornelia.cloud.wiget.view.SimpleItemView
import com.lornelia.dlbaselib.util.PermissionUtils
import com.lornelia.gamestream.core.ui.gallery.GalleryActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import event.UserInfoEvent
import org.jetbrains.anko.startActivity

class AccountInfoActivity : BaseAcitivity<AccountInfoPresenter>(), AccountInfoContract.View2 {
    @BindView(R.id.accountInfoAct_nickname)
    lateinit var mNickName: SimpleItemView

    @BindView(R.id.accountInfoAct_item_img)
    lateinit var mPortraitImg: ImageView

    @BindView(R.id.accountInfoAct_autonym_authentication)
    lateinit var mAutonymAuthentication: SimpleItemView

    @BindView(R.id.siv_phone_num)
    lateinit var mSivPhoneNum: SimpleItemView

    @BindView(R.id.siv_city)
    lateinit var mSivCity: SimpleItemView

    @BindView(R.id.siv_sex)
    lateinit var mSivSex: SimpleItemView

    @BindView(R.id.siv_sign)
    lateinit var mSivSign: SimpleItemView

    @BindView(R.id.wear_show)
    lateinit var wearShow: SimpleItemView

    /**
     * Last value passed to showUserInfo. It is null until the cache or the fetch supplies one, and
     * the nickname, sign, gender and preview handlers read it.
     */
    private var userInfo: UserInfo? = null
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow. citySetting and sexSetting
     * return at once while it is false, so their dialogs are only built while the window is
     * attached.
     */
    private var attached = false

    private fun trackPosition(position: String) {
        HashMap<String, String>(1).apply {
            put("mine_personalcenter_position", position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_info
    }


    companion object Launcher {

        /**
         * Opens this screen from any Context through Anko's startActivity.
         */
        fun start(context: Context) = context.startActivity<AccountInfoActivity>()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Show the cached user info, then fetch the latest one.
        showUserInfo(AppCacheUtil.getUserInfo())
        // Keeps the nickname tip to a single line of about 10 ems, ending in an ellipsis, so a
        // long name is cut short rather than wrapped.
        mNickName.apply {
            tipText.setLines(1)
            tipText.maxEms = 10
            tipText.ellipsize = TextUtils.TruncateAt.END
        }
        // The fetched result reaches showUserInfo through the presenter and overwrites what the
        // cached copy drew.
        mPresenter.getUserInfo()
    }

    private fun pickPortrait() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .setImageEngine(GlideImageEngine.getInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // 结果回调
                    if (result != null) {
                        // Only the first selection is used; setMaxSelectNum(1) limits the picker
                        // to one image.
                        val localMedia = result[0]
                        if (null != localMedia) {
                            val portraitPath = localMedia.path
                            // Shows the chosen local file in the avatar view before the upload
                            // runs. Once the upload chain refetches user info, showUserInfo
                            // reloads the avatar from the returned data.
                            ImageLoadUtils.loadWithDefaultPlaceholderAndError(
                                this@AccountInfoActivity,
                                portraitPath,
                                mPortraitImg,
                                true
                            )
                            mPresenter.uploadPortrait(portraitPath)
                        }
                    }
                }

                override fun onCancel() {
                    // 取消
                }
            })
    }

    override fun showUserInfo(userInfo: UserInfo?) {
        userInfo?.let {
            this.userInfo = it
            // A null phone still passes this check (null != true); only a blank non-null string is
            // skipped, which leaves the previous tip in place.
            if (it.phone?.isBlank() != true) {
                mSivPhoneNum.setTip(StringUtils.maskPhone(it.phone))
            }
            ImageLoadUtils.loadBitmapCallback(mContext, it.avatar, mPortraitImg, null)
            if (it.nickname?.isBlank() != true) {
                mNickName.setTip(it.nickname)
            }
            // is_identify must be exactly 1 to show certified; 0 or any other value shows not
            // certified.
            mAutonymAuthentication.setTip(
                if (it.is_identify == 1) getString(R.string.certified)
                else getString(R.string.not_certified)
            )
            mSivCity.setTip(
                if (it.birth_city.isNullOrEmpty()) getString(R.string.text_user_city_default)
                else it.birth_city
            )
            updateGenderTip(it.gender)
            mSivSign.setTip(
                if (it.game_signature.isNullOrEmpty()) getString(R.string.text_user_sign_default)
                else it.game_signature
            )
            // An empty isHead_frame shows a single space, the same tip onActivityResult uses when
            // no frame is worn.
            if (StringUtils.isEmpty(it.isHead_frame)) {
                //没有装扮头像框
                wearShow.setTip(" ")
            } else {
                //有装扮头像框
                wearShow.setTip(getString(R.string.text_worn))
            }
        }
    }

    override fun initEvent() {
        // Listen to user info changed event.
        mPresenter.addRxBusSubscribe(UserInfoEvent::class.java) { event ->
            showUserInfo(event.userInfo)
        }

    }

    @OnClick(R.id.accountInfoAct_autonym_authentication)
    fun autonymAuthentication() {
        // A click that ClickThrottle reports as too fast is dropped; every click handler here
        // starts with the same check.
        if (ClickThrottle.isFastClick()) {
            return
        }
        WebViewActivity.startActivity(
            this, getString(R.string.verified),
            Urls.AUTHENTICATION_URL
        )
        trackPosition("6")
    }


    @OnClick(R.id.accountInfoAct_nickname)
    fun nicknameClicked() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Passes the current nickname, which is null if no user info has arrived yet.
        ModifyNicknameActivity.ModifyNicknameStarter.start(mContext, userInfo?.nickname)
        trackPosition("2")
    }

    @OnClick(R.id.siv_sign)
    fun signSetting() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        ModifySignActivity.ModifySignStarter.start(this, userInfo?.game_signature)
    }


    @OnClick(R.id.siv_city)
    fun citySetting() {
        if (ClickThrottle.isFastClick() || !attached) return
        // The dialog is shown only while the activity isn't finishing. Its listener updates just
        // the city tip on this screen and leaves userInfo unchanged.
        CitySettingDialog(mContext).run {
            if (!mContext.isFinishing) {
                show()
            }
            setListener { city ->
                mSivCity.setTip(city)
            }
        }
    }

    @OnClick(R.id.siv_sex)
    fun sexSetting() {
        if (ClickThrottle.isFastClick() || !attached) return
        // The gender can only be set while it is still unknown.
        if (!TextUtils.equals("0", userInfo?.gender)) return
        // A null userInfo also fails the check above. After a choice, userInfo.gender takes the
        // new value, so the check blocks a second change: for example, choosing "1" and then
        // clicking again returns at once.
        SexSettingDialog(mContext).run {
            if (!mContext.isFinishing) {
                show()
            }
            setListener {
                userInfo?.gender = it
                updateGenderTip(it)
            }
        }
    }

    /**
     * Maps "0" to unknown and "1" to male; every other value, including null or "2", shows female.
     */
    private fun updateGenderTip(gender: String?) {
        mSivSex.setTip(
            when {
                TextUtils.equals(gender, "0") -> getString(R.string.unknow)
                TextUtils.equals(gender, "1") -> getString(R.string.umeng_socialize_male)
                else -> getString(R.string.umeng_socialize_female)
            }
        )
    }

    @OnClick(R.id.accountInfoAct_item_img)
    fun portraitImgClicked() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        //头像预览
        val info = userInfo ?: return
        // Does nothing until userInfo is set. It previews userInfo.avatar, which changes only when
        // showUserInfo receives new data, not a just-picked local file.
        GalleryActivity.startWithTitle(
            this, info.avatar, false,
            getString(R.string.user_portrait)
        )
    }

    override fun onResume() {
        super.onResume()
    }

    @OnClick(R.id.accountInfoAct_item_portrait)
    fun portraitClicked() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        //先判断权限信息并获取
        if (PrivacyUtil.hasStoragePermission(this)) {
            // With storage permission already granted, the picker opens straight away; otherwise a
            // notice describing camera and storage use is shown first.
            pickPortrait()
        } else {
            //申请权限  提示需要存储，相机权限
            val hintDialog = HintDialog(mContext)
            hintDialog.setTitleVisible(true)
            hintDialog.setTitleText("权限申请")
            hintDialog.setButtonTexts("取消", "同意")
            hintDialog.setContent("此功能需要使用到以下权限：\n相机权限：用于拍照和上传图片。\n存储权限：用于保存和下载图片、上传头像等内容。")
            hintDialog.setRightButtonTextColor(ResourceUtil.getColor2(R.color.cl_3781FF))
            // Not cancelable, so the dialog waits for one of its two buttons.
            hintDialog.setCancelable(false)
            hintDialog.show()
            // Only button 2 opens the picker; any other button leaves the picker closed.
            hintDialog.setOnButtonClickListener { button ->
                if (button == 2) {
                    pickPortrait()
                }
            }
        }

        trackPosition("1")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults) { }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 170 together with result code 710 is handled. The "status" extra
        // defaults to true, so a reply without it marks the frame as worn.
        if (requestCode == 170 && resultCode == 710) {
            //判断从装扮回来的数据
            val bundle: Boolean = data!!.getBooleanExtra("status", true)
            //装扮返回的状态
            if (!bundle) {
                //没有装扮头像框
                wearShow.setTip(" ")
            } else {
                wearShow.setTip(getString(R.string.text_worn))
            }
        }
    }
}
