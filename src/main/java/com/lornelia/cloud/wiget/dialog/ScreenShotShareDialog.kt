/*
 * Shows a screenshot inside a dialog with a QR code, then shares a capture of that area to QQ,
 * WeChat or Weibo. Once the dialog is set up, a timer task posts to the handler. The handler
 * decodes the screenshot file, scaled down to the screen, and shows the share area. A share click
 * asks the gateway for a QR code for that channel and draws it. The area is then captured into a
 * lazily built image that goes to the UMeng share action. ScreenShotMonitor.targetClass is static
 * shared state: getLayoutId writes it, and it decides the landscape layout and the reconnect after
 * sharing. The dialog closes itself ten seconds after setup.
 */
package com.lornelia.cloud.wiget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.QRCodeBean
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.components.ScreenShotMonitor
import com.lornelia.cloud.components.ServiceHelper
import com.lornelia.cloud.core.common.ActivityLifeCycleManager
import com.lornelia.cloud.data.io.user.DLUserManager
import com.lornelia.cloud.util.CloudDataStore
import com.lornelia.cloud.util.CustomerServiceHelper
import com.lornelia.cloud.util.DateHelper
import com.lornelia.cloud.util.IdcSelector
import com.lornelia.cloud.util.ImageFileUtil
import com.lornelia.cloud.util.ImageUtils
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.RxUtils
import com.lornelia.cloud.util.ScreenUtils
import com.lornelia.cloud.util.ScreenshotUtil
import com.lornelia.cloud.util.ShareAppChecker
import com.lornelia.cloud.util.ToastUtil2
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import app.config.StorageKeys
import common.ResourceUtils
import extensions.isNotNullAndShouldSupport
import extensions.ViewClickUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import app.log.Logger
import response.ApiResponse2
import app.qrcode.QrCodeGenerator
import java.io.FileInputStream
import java.util.Calendar
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class ScreenShotShareDialog(context: Context, val path: String) : BaseDialog2(context) {

    /**
     * Built on first access only, then reused. It captures mLlShareView with whatever QR code is
     * drawn at that moment, fills the background white, saves the result to the album and wraps it
     * as a PNG UMImage with a 150 thumbnail. Later QR changes do not reach this image.
     */
    private val shareImage: UMImage by lazy {
        val shareBitmap =
            ScreenshotUtil.captureView(mLlShareView)?.let {
                ImageUtils.fillBackground(Color.WHITE, it)
            }
        ImageUtils.saveBitmapToAlbum(mContext, shareBitmap)
        val eagleMobile = UMImage(mContext, shareBitmap)
        eagleMobile.compressFormat = Bitmap.CompressFormat.PNG
        eagleMobile.setThumb(UMImage(mContext, ImageUtils.createThumbnail(shareBitmap, 150)))
        eagleMobile.compressStyle = UMImage.CompressStyle.SCALE
        eagleMobile
    }
    @BindView(R.id.iv_picture)
    lateinit var mIvPicture: ImageView
    @BindView(R.id.iv_qrcode)
    lateinit var mIvQrcode: ImageView
    @BindView(R.id.ll_share_view)
    lateinit var mLlShareView: LinearLayout
    @BindView(R.id.rl_ip)
    lateinit var mRlIp: RelativeLayout
    @BindView(R.id.ll_code)
    lateinit var mLlQrCode: RelativeLayout
    @BindView(R.id.tv_ip)
    lateinit var mTvIp: TextView
    @BindView(R.id.tv_hide)
    lateinit var mTvHide: TextView
    /**
     * Set in onInitView and disposed in dismiss.
     */
    private lateinit var mCloseTimer: Disposable
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. So
     * messages sent from Timer threads reach the views on that thread.
     */
    private val handler = @SuppressLint("HandlerLeak") object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val filePath = ImageFileUtil.getImagePath(path)
            when (msg.what) {
                1 -> {
                    val options = BitmapFactory.Options()
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    val stream = FileInputStream(filePath)
                    val bitmap = BitmapFactory.decodeStream(stream, null, options)
                    mIvPicture.setImageBitmap(bitmap)
                    mLlShareView.visibility = View.VISIBLE
                }
                2 -> {
                    mContext ?: return
                    val options = BitmapFactory.Options()
                    // 降低图片从ARGB888到RGB565
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(filePath, options)
                    // 获得图片的宽、高,计算合适的缩小比例
                    val originWidth = options.outWidth//根据options得到图片的宽度
                    val originHeight = options.outHeight//根据options得到图片的高度
                    val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val width = wm.defaultDisplay.width
                    val height = wm.defaultDisplay.height
                    // Integer division, so a 2160x3840 image on a 1080x1920 screen gives 2 for
                    // both ratios, and anything smaller than the screen gives 0.
                    val valuesWidth = (originWidth / width)//计算出得到原来图片宽度是手机屏幕的宽度的几倍
                    val valuesHeight = (originHeight / height)//计算出得到原来图片高度是手机屏幕的高度的几倍
                    // In landscape the picture leaves 128dp of height and keeps the screen aspect
                    // ratio. For example, 1080 high with 128dp = 384px gives 696, and the width is
                    // 696*1920/1080 = 1237. The QR and IP rows are given that same width.
                    if (isLandscape()) {
                        mIvPicture.layoutParams.height = height - ScreenUtils.dpToPx(128f)
                        mIvPicture.layoutParams.width = (mIvPicture.layoutParams.height * 1.0 * width / height).toInt()
                        mLlQrCode.layoutParams.width = mIvPicture.layoutParams.width
                        mRlIp.layoutParams.width = mIvPicture.layoutParams.width
                    }
                    // Takes the larger ratio only when it is strictly larger and above 1. Equal
                    // ratios, for example 2 and 2, fall to the else branch and decode at full
                    // size.
                    options.inSampleSize = when {
                        valuesHeight > valuesWidth && valuesHeight > 1 -> {
                            valuesHeight

                        }
                        valuesWidth > valuesHeight && valuesWidth > 1 -> {
                            valuesWidth
                        }
                        else -> {
                            1
                        }
                    }
                    // The second decode allocates pixels, using the sample size chosen above.
                    options.inJustDecodeBounds = false
                    val bitmapFinal = BitmapFactory.decodeFile(filePath, options)
                    mIvPicture.setImageBitmap(bitmapFinal)
                    mLlShareView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Reads the host class stored by getLayoutId, so it reflects this dialog's host only after
     * that call.
     */
    fun isLandscape(): Boolean {
        return ScreenShotMonitor.targetClass == GameStreamActivity::class.java
    }

    override fun getLayoutId(): Int {
        // Records the host context's class before choosing the portrait or landscape layout.
        ScreenShotMonitor.targetClass = mContext.javaClass
        return if (!isLandscape()) {
            R.layout.dialog_screen_shot_share
        } else R.layout.dialog_screen_shot_share_landscape
    }

    /**
     * Each layout has its own close control: iv_close in landscape, tv_cancel in portrait. The
     * safe call skips the listener when the view is absent.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        if (isLandscape()) {
            contentView.findViewById<ImageView>(R.id.iv_close)?.let {
                ViewClickUtils.setOnClick(it) {
                    trackClick("4")
                    dismiss()
                }
            }
        } else {
            contentView.findViewById<TextView>(R.id.tv_cancel)?.let {
                ViewClickUtils.setOnClick(it) {
                    trackClick("4")
                    dismiss()
                }
            }
        }
    }

    @OnClick(R.id.ll_contact_us)
    fun contactUs() {
        trackClick("66")
        // Channel 6 with the contact id goes to the else branch of loadQrCode, which forces the
        // share image capture instead of opening a share.
        loadQrCode(6, R.id.ll_contact_us)
        CustomerServiceHelper.openCustomerService(mContext)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // After 300 ms, FloatingImageTimerTask sends message 2, which starts the downsampled
        // decode.
        Timer().schedule(FloatingImageTimerTask(), 300)
        fullWidth = isLandscape()
        if (fullWidth) {
            // Landscape only. The last screenshot path is split on dots, and only exactly four
            // parts p0..p3 fill the IP text, as year.p0.p1.month.day.p2.hour.p3.minute. The month
            // gets +1 because Calendar.MONTH counts from zero.
            if (ScreenShotMonitor.lastScreenshotPath.isNotNullAndShouldSupport()) {
                val t = Calendar.getInstance()
                val year = t[Calendar.YEAR]
                val month = t.get(Calendar.MONTH) + 1
                val day = t.get(Calendar.DAY_OF_MONTH)
                val hour = t.get(Calendar.HOUR_OF_DAY)
                val minute = t.get(Calendar.MINUTE)

                val pics = ScreenShotMonitor.lastScreenshotPath!!.split(".")
                if (pics.size == 4) {
                    mTvIp.text =
                        "${year}.${pics[0]}.${pics[1]}.${month}.${day}.${pics[2]}.${hour}.${pics[3]}.${minute}"
                }
            }
        }
        setWidthMargin(0)
        // A default QR code stays in place until loadQrCode draws a channel-specific one.
        mIvQrcode.setImageBitmap(
            QrCodeGenerator.createQrCodeOfSize("https://at.umtrack.com/L9H9rm", ResourceUtils.getDimen(R.dimen.px80))
        )
        // Closes the dialog after ten seconds unless dismiss ran first, which disposes this timer.
        mCloseTimer = Observable.timer(10, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
        if (!isLandscape()) {
            setGravity(BaseDialog2.GRAVITY_BOTTOM)
        } else {
            setSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }

        // The count goes up once per setup. The hide option appears from the fourth showing on,
        // when the count is 4 or more.
        var dialogShowedCount = CloudDataStore.readAppPreference(StorageKeys.screenShotShareDialogShowedCountKey, 0)
        ++dialogShowedCount
        CloudDataStore.putAppPreference(StorageKeys.screenShotShareDialogShowedCountKey, dialogShowedCount)

        if (dialogShowedCount > 3) {
            mTvHide.visibility = View.VISIBLE
        }

        // The tip toast appears when the stored date is not within seven days of now. The date is
        // then stamped with today, so the toast shows at most once per window.
        if (!DateHelper.isWithinSevenDays(
                CloudDataStore.readAppPreference(
                    "key_screen_shot_share_tip_dialog_showed_time", ""
                ), System.currentTimeMillis()
            )
        ) {
            ToastUtil2.showLongText(ResourceUtil.getStringRes(R.string.share_tip_g))
            CloudDataStore.putAppPreference(
                "key_screen_shot_share_tip_dialog_showed_time", DateHelper.getToday()
            )
        }
    }

    /**
     * Disposing the timer and dropping queued handler messages stops a late decode from touching
     * views after the dialog closes.
     */
    override fun dismiss() {
        mCloseTimer.dispose()
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    @OnClick(R.id.tv_hide)
    fun hideClick() {
        // Stores today's date under the dialog-showed-time key, then closes.
        CloudDataStore.putAppPreference("key_screen_shot_share_dialog_showed_time", DateHelper.getToday())
        dismiss()
    }

    /**
     * Any id other than the three listed maps to WEIXIN_CIRCLE, so the moments button and unknown
     * ids share the same result.
     */
    private fun toShareMedia(resId: Int): SHARE_MEDIA {
        return when (resId) {
            R.id.ll_qq -> SHARE_MEDIA.QQ
            R.id.ll_qq_zone -> SHARE_MEDIA.QZONE
            R.id.ll_weixin -> SHARE_MEDIA.WEIXIN
            else -> SHARE_MEDIA.WEIXIN_CIRCLE
        }
    }

    @OnClick(R.id.ll_qq, R.id.ll_qq_zone, R.id.ll_weixin, R.id.ll_weixin_circle)
    fun share(v: View) {
        // Each button sends its own position code, and anything not matched reports 64.
        trackClick(
            when (v.id) {
                R.id.ll_qq -> "61"
                R.id.ll_qq_zone -> "62"
                R.id.ll_weixin -> "63"
                else -> "64"
            }
        )
        // When ShareAppChecker reports the target app missing and returns true, nothing is
        // requested.
        if (ShareAppChecker.showMissingAppHint(
                mContext as Activity,
                toShareMedia(v.id)
            )
        ) return
        // Channels 1 to 4 follow the button order. Sharing itself happens only after the QR
        // response arrives, in loadQrCode.
        when (v.id) {
            R.id.ll_qq -> loadQrCode(1, v.id)
            R.id.ll_qq_zone -> loadQrCode(2, v.id)
            R.id.ll_weixin -> loadQrCode(3, v.id)
            else -> loadQrCode(4, v.id)
        }
    }

    @OnClick(R.id.ll_sina)
    fun sinaShare() {
        loadQrCode(5, R.id.ll_contact_us)
        trackClick("65")
        // The Weibo API is registered on each click before the message is built.
        val authInfo = AuthInfo(
            mContext,
            "YOUR_WEIBO_APP_KEY",
            "https://api.weibo.com/oauth2/default.html",
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
        )
        val sinaShare = WBAPIFactory.createWBAPI(mContext)
        sinaShare.registerApp(mContext, authInfo)
        sinaShare.setLoggerEnable(false)
        // With zero delay this runs on a Timer thread, not the UI thread. It captures the view
        // afresh rather than reusing shareImage, so nothing is saved to the album. On failure the
        // toast is posted through handler back to the handler's thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                try {
                    val weiboMessage = WeiboMultiMessage()
                    val miaImageObject = ImageObject()

                    val shareBitmap =
                            ScreenshotUtil.captureView(mLlShareView)?.let {
                                ImageUtils.fillBackground(Color.WHITE, it)
                            }
                    miaImageObject.setImageData(shareBitmap)
                    weiboMessage.imageObject = miaImageObject
                    sinaShare.shareMessage(mContext as Activity, weiboMessage, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    handler.post { ToastUtil2.show(ResourceUtils.getString(R.string.share_fail)) }
                }
            }
        }, 0)

    }

    fun trackClick(position: String) {

    }
    //通知handler加载截图
    private inner class FloatingImageTimerTask : TimerTask() {
        override fun run() {
            // Message what 2 selects the downsampled decode branch of handler.
            val message = Message()
            message.what = 2
            handler.sendMessage(message)
        }
    }

    /**
     * Requests the QR code for this channel with the user token. Nothing is drawn or shared when
     * the returned qrcode fails the check.
     */
    private fun loadQrCode(channelId: Int, resId: Int) {
        val observable =
            IdcSelector.getGatewayApi().getScreenshotQrcode1(DLUserManager.getInstance().userToken, channelId)

        RxUtils.subscribe(observable, object : CommonSubscriber<ApiResponse2<QRCodeBean>>() {

            override fun onNext(t: ApiResponse2<QRCodeBean>) {
                val body = t.getData()
                if (body?.qrcode.isNotNullAndShouldSupport()) {
                    // The new QR code is drawn before umImageOf is first read, so a first capture
                    // includes it.
                    mIvQrcode.setImageBitmap(QrCodeGenerator.createQrCodeOfSize(t.getResult()!!.qrcode, ResourceUtils.getDimen(R.dimen.px80)))
                    when (resId) {
                        // The social buttons share at once through the UMeng path. Other ids wait
                        // 100 ms and only force the capture, which saves it to the album.
                        R.id.ll_qq, R.id.ll_qq_zone, R.id.ll_weixin, R.id.ll_weixin_circle -> {
                            shareWith(toShareMedia(resId), umImageOf())
                        }
                        else -> {
                            Timer().schedule(ShareImageTimerTask(this@ScreenShotShareDialog), 100)
                        }
                    }
                }
            }
        })
    }

    /**
     * The first call captures and saves. Every later call returns the same image.
     */
    internal fun umImageOf() = shareImage

    /**
     * 分享任务
     */
    private fun requestShareTask() {
        // Sends task_type 2. ShareTaskCallback shows the reward tip when the server reports
        // success.
        val map = HashMap<String, String>()
        map["task_type"] = "2"
        val observable = IdcSelector.getGatewayApi().shareTask(map)
        RxUtils.subscribe(observable, ShareTaskCallback())
    }

    fun shareWith(shareMedia: SHARE_MEDIA, image: UMImage) {
        // Returns without sharing when there is no context.
        mContext ?: return
        // onStart reports the share task. Result, cancel and error each end in onShareFinished,
        // and error also shows a failure toast.
        ShareAction(mContext as Activity)
            .setPlatform(shareMedia)
            .setCallback(object : UMShareListener {
                override fun onResult(platform: SHARE_MEDIA?) {
                    onShareFinished()
                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                    onShareFinished()
                }

                override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                    ToastUtil2.show(ResourceUtils.getString(R.string.share_fail))
                    onShareFinished()
                }

                override fun onStart(platform: SHARE_MEDIA?) {
                    requestShareTask()
                }
            })
            .withMedia(image)
            .share()
        // The dialog closes right after the share is launched, so the callbacks arrive after it is
        // gone.
        dismiss()
    }

    fun onShareFinished() {
        Logger.logMessage("onResult: ${ScreenShotMonitor.targetClass == GameStreamActivity::class.java}")
        // Only a game stream host reconnects, and only when the current activity is an
        // AppCompatActivity.
        if (ScreenShotMonitor.targetClass == GameStreamActivity::class.java) {
            if (ActivityLifeCycleManager.getInstance().currentActivity !is AppCompatActivity) {
                return
            }
            // After 1.5 s it clears the stored floating image URL and reconnects ServiceHelper
            // with ScreenShotMonitor.mainKeys.
            Handler().postDelayed({
                CloudDataStore.putAppPreference("KEY_FLOATING_IMG_URL", "")
                ServiceHelper.getInstance()
                    .connect(ActivityLifeCycleManager.getInstance().currentActivity as AppCompatActivity, ScreenShotMonitor.mainKeys)
            }, 1500)
        }
    }
}
