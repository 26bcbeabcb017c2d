/*
 * Groups helpers for the privacy-agreement flow: runtime permission checks and requests for
 * Bluetooth and storage, signature fingerprinting of installed packages, agreement checkbox text
 * with clickable links, and small device probes for SIM state, serial ports and the navigation
 * bar. Two pieces of state live on the object: operatorType, which callers set and which
 * agreementTitle and operatorStatement re-read on every access, and the in-memory agreementRead
 * flag. Callers should set operatorType before setupAgreementCheckBox runs, because the title is
 * inserted into the text at that moment and is compared again when a link is tapped.
 */
package com.lornelia.cloud.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.lornelia.base.db.SPController
import com.lornelia.cloud.R
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.components.lifecycle.ActivityManager2
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.dlbaselib.util.CryptoUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

/**
 * 隐私合规工具类
 *
 * 主要提供：
 * - 运营商协议标题与链接
 * - Bluetooth 权限在 31+ 的动态申请
 * - 控制打开协议勾选框的文本链接
 * - 检查或引导开启存储/蓝牙权限
 */
object PrivacyUtil {

    // 蓝牙权限请求码
    const val REQUEST_CODE_BLUETOOTH = 100
    // 是否已阅读协议
    private var agreementRead = false
    // 运营商类型
    @JvmField
    var operatorType: String = ""


    /**
     * 授权蓝牙权限
     */
    @JvmStatic
    fun checkBluetoothPermission(context: Context?, callback:(Boolean) -> Unit) {
        // 仅在 Android 6+ 执行运行时权限请求
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6, permissions are granted at install time, so the caller is told yes
            // synchronously.
            callback.invoke(true)
            return
        }
        try {
            // 在 Android 12 (S) 及以上需要新的蓝牙权限集合
            val requiredPermissions: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The Android 12+ list mixes the legacy BLUETOOTH permission with the three newer
                // ones. Below 12 the list is empty, so the else branch reports success without
                // prompting.
                listOf(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE
                )
            } else emptyList()

            // 过滤已获得的权限，仅收集尚未授权的权限
            val require = requiredPermissions.filter { permission ->
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityManager2.INSTANCE.currentActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
            }.toMutableList()

            // When any permission is missing, an explanatory dialog is shown before the system
            // prompt. From then on, the callback fires only from the dialog's buttons.
            if (require.isNotEmpty()) {
                // 引导用户去设置页面开启蓝牙权限
                val dialog = HintDialog(context)
                dialog.setTitleVisible(false)
                dialog.setButtonTexts("暂不设置", "开启")
                    dialog.setContent("此应用需要蓝牙权限和附近设备访问权限，以便发现并连接周围的设备，请前往设置开启。")
                    dialog.setRightButtonTextColor(ResourceUtil.getColor2(R.color.cl_3781FF))
                dialog.setCancelable(false)
                dialog.show()

                // Result 1 reports false and result 2 launches the system request; any other value
                // leaves the callback uncalled.
                dialog.setButtonClickListener { result ->
                    when (result) {
                        1 -> callback.invoke(false)
                        2 -> {
                              // A null context falls back to the current activity, and whichever
                              // is used is cast to Activity for RxPermissions.
                              val activity = context ?: ActivityManager2.INSTANCE.currentActivity()
                              val rxPermissions = RxPermissions(activity as Activity)
                              // Request both legacy and new API 31+ permissions
                              rxPermissions.request(
                                  Manifest.permission.BLUETOOTH,
                                  Manifest.permission.BLUETOOTH_CONNECT,
                                  Manifest.permission.BLUETOOTH_SCAN,
                                  Manifest.permission.BLUETOOTH_ADVERTISE
                              ).subscribeWith(object : CommonSubscriber<Boolean>() {
                                   // RxPermissions emits a single boolean for the whole request,
                                   // true only when every listed permission is granted, and that
                                   // value becomes the callback result.
                                   override fun onNext(aBoolean: Boolean) {
                                       callback.invoke(aBoolean)
                                   }
                              })
                        }
                    }
                }
            } else {
                // 所有必要的权限均已授予
                callback.invoke(true)
            }
        } catch (e: Exception) {
            // An exception while checking permissions or building the dialog is reported to the
            // caller as a denial.
            callback.invoke(false)
        }
    }

    /**
     * 检查是否有存储权限，并根据 API 级别选择合适的权限请求策略
     * 
     * 此方法会根据 Android 版本检查必要的存储相关权限：
     * - Android 13+ (API 33+): 检查媒体权限（READ_MEDIA_IMAGES, READ_MEDIA_VIDEO）
     * - Android 14+ (API 34+): 检查用户选择的访问权限（READ_MEDIA_VISUAL_USER_SELECTED）
     * - 其余情况: 检查传统存储权限（READ_EXTERNAL_STORAGE）
     * 
     * @param ctx 上下文对象
     * @return 如果有所需权限返回 true，否则返回 false
     */
    @JvmStatic
    fun hasStoragePermission(ctx: Context): Boolean {
        // Android 6.0 以下版本，权限在安装时自动授予
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        // On API 33+ any single grant is enough: either media permission, the partial-access
        // permission on 34+, or legacy READ_EXTERNAL_STORAGE. For example, a user on Android 14
        // who allowed only selected photos passes at the third check.
        return when {
            // Android 13+ (API 33+): 优先检查媒体权限
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // 首先检查 READ_MEDIA_IMAGES
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_MEDIA_IMAGES) 
                    == PackageManager.PERMISSION_GRANTED) {
                    return true
                }
                
                // 然后检查 READ_MEDIA_VIDEO
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_MEDIA_VIDEO) 
                    == PackageManager.PERMISSION_GRANTED) {
                    return true
                }
                
                // 如果 API 34+，额外检查用户选择的访问权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (ContextCompat.checkSelfPermission(ctx, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") 
                        == PackageManager.PERMISSION_GRANTED) {
                        return true
                    }
                }
                
                // 回退到传统存储权限
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
            }
            
            // Android 6-12 (API 23-32): 使用传统存储权限
            else -> {
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * 签名校验
     * 如果传入签名为空，则使用应用的签名SHA1值进行校验。
     * @param activity Activity
     * @param authedSignature 已认证的签名SHA1字符串
     * @return true 如果签名匹配，否则 false
     */
    @JvmStatic
    fun isSignatureMatch(activity: Activity, authedSignature: String?): Boolean {
        if (!TextUtils.isEmpty(authedSignature)) {
            // 传入签名不为空时直接返回 false
            return false
        }
        // This line is reached only when authedSignature is null or empty. The trimmed SHA1 string
        // is passed through CryptoUtils.encrypt and compared with authedSignature by value.
        val signatureSha1 = getSignatureSha1(activity)
        return CryptoUtils.encrypt(signatureSha1!!.trim { it <= ' ' }) == authedSignature
    }

    // 设置点击链接并统一样式处理需要加链接的部分
    @JvmStatic
    fun setClickableAgreementText(
        tv_clause: TextView,
        context: Context,
        selectStr: String = "",
        color: String = "#d9dbff",
        unLine: Boolean = false,
        vararg formatSelectArray: String
    ) {
        // Spans are set on a copy of selectStr. Only the first occurrence of each phrase is
        // linked, because indexOf returns the first match.
        val colorStyle = SpannableString(selectStr)
        if (formatSelectArray.isNotEmpty()) {
            formatSelectArray.forEach { formatSelect ->
                val start = selectStr.indexOf(formatSelect)
                // An empty phrase, such as agreementTitle for an unrecognised operator, matches at
                // index 0 and produces a zero-length span. The empty check in onClick keeps such a
                // span from doing anything.
                if (start != -1) {
                    val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            if (TextUtils.isEmpty(formatSelect)) return
                            // The phrase text is compared exactly. agreementTitle and
                            // operatorStatement are re-evaluated at tap time from the current
                            // operatorType, so a phrase that no longer equals the current title
                            // opens nothing.
                            when (formatSelect) {
                                "《用户协议》" -> {
                                    WebViewActivity.startActivity(context, formatSelect, Urls.SERVICE_CLAUSE_URL)
                                }
                                "《隐私政策》" -> {
                                    WebViewActivity.startActivity(context, formatSelect, Urls.PRIVACY_POLICY_URL)
                                }
                                agreementTitle -> {
                                    WebViewActivity.startActivity(context, formatSelect, operatorStatement)
                                }
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // The color string is parsed on every draw, so a value that
                            // Color.parseColor rejects throws at draw time rather than during
                            // setup.
                            ds.color = Color.parseColor(color)
                            ds.isUnderlineText = unLine
                            ds.isFakeBoldText = true
                        }
                    }
                    // SPAN_INCLUSIVE_INCLUSIVE extends the span over any text later inserted at
                    // either edge.
                    colorStyle.setSpan(clickableSpan, start, start + formatSelect.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        }
        tv_clause.text = colorStyle
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        // The transparent highlight removes the pressed-state background behind a tapped link.
        tv_clause.movementMethod = LinkMovementMethod.getInstance()
        tv_clause.highlightColor = tv_clause.resources.getColor(R.color.transparent)
    }

    /**
     * 获取应用的签名SHA1值
     * @param context Android Activity
     * @return 以冒号分隔的大写十六进制 SHA1 字符串
     */
    @JvmStatic
    fun getSignatureSha1(context: Activity): String? {
        val pManager = context.packageManager
        val packName = context.packageName
        var returnStr: String? = null
        var pi: PackageInfo? = null
        try {
            // GET_SIGNATURES returns the package's signatures; only the first one is fingerprinted
            // below.
            pi = pManager.getPackageInfo(packName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val signatures = pi!!.signatures
        val sig = signatures[0].toByteArray()
        val input: InputStream = ByteArrayInputStream(sig)
        var cf: CertificateFactory? = null
        try {
            cf = CertificateFactory.getInstance("X509")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var c: X509Certificate? = null
        try {
            c = cf!!.generateCertificate(input) as X509Certificate
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The digest covers the whole encoded certificate, not just its key.
            val md = MessageDigest.getInstance("SHA1")
            val publicKey = md.digest(c!!.encoded)
            returnStr = bytesToHex(publicKey)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: CertificateEncodingException) {
            e.printStackTrace()
        }

        // returnStr stays null if the digest step throws either of the caught exceptions.
        return returnStr
    }

    /**
     * Formats bytes as uppercase two-digit hex pairs joined by colons. Negative bytes sign-extend,
     * so -5 becomes "fffffffb" and is cut to its last two characters, "fb". The byte 10 becomes
     * "a" and is padded to "0a". So [10, -5] yields "0A:FB".
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (i in bytes.indices) {
            var temp = Integer.toHexString(bytes[i].toInt())
            if (temp.length == 1) {
                temp = "0$temp"
            }
            if (temp.length > 2) {
                temp = temp.substring(temp.length - 2, temp.length)
            }
            sb.append(temp.uppercase())
            if (i < bytes.size - 1) {
                sb.append(":")
            }
        }
        return sb.toString()
    }

    // 根据不同运营商返回不同协议链接地址
    private val operatorStatement: String get() {
        var url = ""
        // PhoneInfoUtils maps operatorType to a code. Codes 1, 2 and 3 each select a URL constant,
        // and any other code yields an empty string.
        when (PhoneInfoUtils.getOperatorType(operatorType)) {
            1 -> url = Urls.OPERATOR_STATEMENT_MOBILE
            2 -> url = Urls.OPERATOR_STATEMENT_UNICOM
            3 -> url = Urls.OPERATOR_STATEMENT_TELECOM
        }
        return url
    }

    // 根据不同运营商返回协议标题
    private val agreementTitle: String get() {
        var title = ""
        // Uses the same code mapping as operatorStatement, so each title stays paired with its
        // link. Unknown codes give an empty title, which leaves no third phrase in the checkbox
        // text.
        when (PhoneInfoUtils.getOperatorType(operatorType)) {
            1 -> title = "《中国移动认证服务协议》"
            2 -> title = "《中国联通认证服务条款》"
            3 -> title = "《天翼账号服务协议》"
        }
        return title
    }

    /** 
     *    检查是否有串口设备
     */
    @JvmStatic
    fun hasSerialPort(): Boolean {
        // Returns true when SerialPortFinder reports at least one device path; the paths are only
        // counted.
        val finder = SerialPortFinder()
        val list: MutableList<String> = ArrayList()
        val allDevice = finder.getAllDevicesPath()
        Collections.addAll(list, *allDevice)
        return list.size > 0
    }

    /**
     * 获取指定包名的签名hash
     * @param activity Activity
     * @param packageName 要获取签名哈希的包名
     * @return 包名的签名哈希
     */
    @JvmStatic
    fun getPackageSignatureHash(activity: Activity, packageName: String?): Int {
        val packageInfo: PackageInfo?
        var signatureHashCode = 0
        val pm = activity.packageManager

        try {
            // Hashes the first Signature object. A package that is not found is logged and leaves
            // the result at 0.
            packageInfo = pm.getPackageInfo(packageName!!, PackageManager.GET_SIGNATURES)
            val signatures = packageInfo.signatures
            val signature = signatures[0]
            signatureHashCode = signature.hashCode()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return signatureHashCode
    }

    fun getDateKey(): String {
        // The key is the current local date as eight digits followed by the CidHolder id, so it
        // changes at midnight and differs per id.
        val sdf = SimpleDateFormat("yyyyMMdd")
        return sdf.format(Date()) + CidHolder.getCid()
    }

    /**
     * Reflects only setAgreementRead calls made in this process and starts as false. The checkbox
     * listener stores its state in SPController separately.
     */
    fun isAgreementRead(): Boolean {
        return agreementRead
    }

    fun setAgreementRead(read: Boolean) {
        agreementRead = read
    }

    /** 当天日期键对应的存储值是否为空 */
    @JvmStatic
    fun isStoredDateEmpty(): Boolean {
        // Returns true when no value, or an empty one, is stored under today's key, so it can
        // become true again each new day.
        return TextUtils.isEmpty(SpUtils.readAppPreference(getDateKey(), ""))
    }

    /**
     * 隐藏底部导航栏
     * @param activity Activity
     */
    @JvmStatic
    fun hideNavigationBar(activity: Activity) {
        // 获取根视图的 WindowInsetsController
        val windowInsetsController =
            ViewCompat.getWindowInsetsController(activity!!.findViewById(android.R.id.content))

        // If the controller is null, nothing is hidden. Hidden bars reappear temporarily when the
        // user swipes from the edge.
        windowInsetsController?.apply {
            hide(WindowInsetsCompat.Type.navigationBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    // 检查SIM卡状态
    @JvmStatic
    fun hasSimCard(context: Context?): Boolean {
        if (context == null) return false

        return try {
            val mTelephonyMgr =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Only the absent and unknown states count as no SIM; states such as locked or not
            // ready still count as present.
            val ret = with(mTelephonyMgr.simState) { this != TelephonyManager.SIM_STATE_ABSENT && this != TelephonyManager.SIM_STATE_UNKNOWN }
            // Each successful check also stores its result in PermissionData.
            PermissionData.getInstance().setPermissionGranted(ret)
            ret
        } catch (e: Exception) {
            // A missing telephony service, or any other exception, is reported as no SIM.
            false
        }
    }

    // 复选框点击监听器
    private val readCheckListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            saveReadStatus(compoundButton, isChecked)
        }

    // 设置协议勾选框文本，按运营商显示对应协议
    @JvmStatic
    fun setupAgreementCheckBox(checkBox: CheckBox) {
        val title = agreementTitle
        // With an empty title the text reads 我已阅读《用户协议》《隐私政策》并同意协议内容, and the third link phrase
        // passed below is empty.
        val selected = "我已阅读《用户协议》《隐私政策》$title" + "并同意协议内容"
        // The listener is attached before the text is set and saves every later change to the
        // checked state.
        checkBox.setOnCheckedChangeListener(readCheckListener)
        setClickableAgreementText(checkBox, checkBox.context, selected, "#d9dbff", false, "《用户协议》", "《隐私政策》", title)
    }

    private fun saveReadStatus(compoundButton: CompoundButton, check: Boolean) {
        // Persists the checked state as a boolean under "key_has_read" through SPController.
        SPController.getInstance().setBooleanValue("key_has_read", check)
    }

    // 动态申请蓝牙权限
    @JvmStatic
    @RequiresApi(23)
    fun requestBluetoothPermissions(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        // On Android 12+ (S) request the new Bluetooth permissions; earlier versions request none here
        val permissionsToRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_ADVERTISE"
            )
        } else emptyList()
        // Collects the missing permissions. For example, on Android 12 with only CONNECT granted,
        // SCAN and ADVERTISE are requested.
        val denied = mutableListOf<String>()

        for (permission in permissionsToRequest) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission)
            }
        }

        // Returning false means a system request was started, and the answer arrives later in the
        // current activity's result handler under REQUEST_CODE_BLUETOOTH. Returning true means
        // nothing was missing.
        if (denied.isNotEmpty()) {
            ActivityManager2.INSTANCE.currentActivity().requestPermissions(
                denied.toTypedArray(),
                REQUEST_CODE_BLUETOOTH
            )
            return false
        }
        return true
    }

    /**
     * 检查URL是否为扫码域名
     * @param str 要检查的URL字符串
     * @return 如果URL包含域名则返回true
     */
    @JvmStatic
    fun isQrUrl(str: String): Boolean {
        // This is a plain substring test, so the domain matches anywhere in the string, including
        // paths, query parameters or longer host names.
        return str.contains("qr.cloudgame.example")
    }
}
