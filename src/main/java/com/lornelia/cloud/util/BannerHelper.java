package com.lornelia.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.AnnouncementInfo;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.wiget.dialog.AnnouncementDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerHelper {

    /**
     * Throttled taps and null data return before any tracking fires. bannerSlot selects the event
     * id, the UTM tab code and the ad slot name. A slot without a mapping yields "", which skips
     * that report.
     */
    public static void handleBannerClick(Context context, BannerInfo.BannerInfoDetial data, int bannerSlot) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        if (data == null) return;
        String mobEventCode = eventId(bannerSlot);
        String utmTabCode = statCode(bannerSlot);
        String adSolt = adSlotName(bannerSlot);
        if (StringUtils.isNotBlank(mobEventCode)) {
            MobclickAgent.onEvent(context, mobEventCode);
        }
        // click_type "1" opens a web page, shareable only when is_share is "1". Type "4" shows a
        // bulletin dialog, and type "2" opens the URL. Any other value opens nothing but still
        // reaches the ad slot report below.
        if ("1".equals(data.getClick_type())) {
            WebViewActivity.openPageWithShare(
                    context,
                    data.getTitle(),
                    data.getClick_url(),
                    "1".equals(data.getIs_share()),
                    data.getShare_icon(),
                    data.getShare_title(),
                    data.getShare_desc());
            // Web pages are tracked with "2" and bulletins with "1". Type "2" clicks send no UTM
            // event.
            AnalyticsTracker.trackAdUtmApp("2", utmTabCode, data.getTitle());
        } else if ("4".equals(data.getClick_type())) {
            showBulletin(context, data.getBulletin());
            AnalyticsTracker.trackAdUtmApp("1", utmTabCode, data.getTitle());
        } else if (StringUtils.contentEquals("2", data.getClick_type())) {
            IntentUtils.openUrl(context, data.getClick_url());
        }
        //事件上报
        if(StringUtils.isNotBlank(adSolt)){
            Map<String,Object> mp = new HashMap<>(1);
            mp.put("banner_title",TextUtils.isEmpty(data.getTitle())? "":data.getTitle());
            ObtarenAgent.track(AppInfo.getContext(), adSolt, mp);
        }
    }


    /**
     * The bulletin must be non-null. An empty ad_event, or JSON that fails to parse, shows no
     * dialog.
     */
    private static void showBulletin(Context context, BannerInfo.Bulletin bulletin) {
        if (TextUtils.isEmpty(bulletin.getAd_event())) {
            return;
        }
        AnnouncementInfo b = new AnnouncementInfo();
        BannerInfo.AdEvent ade;
        try {
            ade = GsonHelper.getGson().fromJson(bulletin.getAd_event(), BannerInfo.AdEvent.class);
        } catch (Exception e) {
            return;
        }
        List<String> click_name = ade.getClick_name();
        List<String> click_type = ade.getClick_type();
        List<String> click_url = ade.getClick_url();
        if (click_name == null || click_type == null || click_url == null) {
            return;
        }
        // With two or more names, index 0 fills the cancel button and index 1 the ok button, and
        // further entries are ignored. click_name must not be empty, and click_type and click_url
        // need at least as many entries as are read.
        if (click_name.size() > 1) {
            b.setActionCancelStr(click_name.get(0));
            b.setActionOkStr(click_name.get(1));

            b.setClickActionCancelType(click_type.get(0));
            b.setClickActionOkType(click_type.get(1));

            b.setClickActionCancelSubject(click_url.get(0));
            b.setClickActionOkSubject(click_url.get(1));

        } else {
            // 只有 ok 按钮
            b.setActionOkStr(click_name.get(0));
            b.setClickActionOkType(click_type.get(0));
            b.setClickActionOkSubject(click_url.get(0));
        }
        b.setImageUrl(bulletin.getAd_image());
        b.setTitle(bulletin.getAd_title());
        b.setContent(bulletin.getAd_content());

        new AnnouncementDialog(context).showAnnouncement(b);
    }

    public static final int BANNER_SLOT_1 = 1;//首页弹窗banner
    public static final int BANNER_SLOT_2 = 2;
    public static final int BANNER_SLOT_3 = 3;//首页悬浮banner
    public static final int BANNER_SLOT_4 = 4;
    public static final int BANNER_SLOT_5 = 5;
    public static final int BANNER_SLOT_6 = 6;
    public static final int BANNER_SLOT_7 = 7;
    public static final int BANNER_SLOT_8 = 8;//我的banner
    public static final int BANNER_SLOT_9 = 9;
    public static final int BANNER_SLOT_10 = 10;
    public static final int BANNER_SLOT_11 = 11;//服务详情悬浮banner

    /**
     * Slot 4 has no case and slot 9 maps to "" explicitly, so both report an empty UTM tab code.
     */
    private static String statCode(int bannerSlot){
        String utmTabCode = "";
        switch (bannerSlot) {
            case BANNER_SLOT_1:
                utmTabCode = "3";
                break;
            case BANNER_SLOT_2:
                utmTabCode = "1";
                break;
            case BANNER_SLOT_3:
                utmTabCode = "4";
                break;
            case BANNER_SLOT_5:
                utmTabCode =  "2";
                break;
            case BANNER_SLOT_6:
                utmTabCode = "5";
                break;
            case BANNER_SLOT_7:
                utmTabCode = "12";
                break;
            case BANNER_SLOT_8:
                utmTabCode = "11";
                break;
            case BANNER_SLOT_9:
                utmTabCode = "" ;
                break;
            case BANNER_SLOT_10:
                utmTabCode = "6";
                break;
            case BANNER_SLOT_11:
                utmTabCode = "8";
                break;
            default:
                break;
        }
        return utmTabCode;
    }

    private static String eventId(int bannerSlot){
        switch (bannerSlot) {
            case BANNER_SLOT_1:
                return "SY_02";
            case BANNER_SLOT_3:
                return "SY_04";
            case BANNER_SLOT_6:
                return "FX_02";
            case BANNER_SLOT_11:
                return "FW_02";
            default:
                return "";
        }

    }

    private static String adSlotName(int bannerSlot){
        String adSlotCode = "";
        switch (bannerSlot) {
            case BANNER_SLOT_1:
                adSlotCode = "home_dialog";
                break;
            case BANNER_SLOT_3:
                adSlotCode = "home_floating_ad_solt";
                break;
            case BANNER_SLOT_6:
                adSlotCode = "find_floating_ad_solt";
                break;
            case BANNER_SLOT_8:
                adSlotCode = "tab_mine_ad";
                break;
            case BANNER_SLOT_11:
                adSlotCode = "service_details_suspension_ad";
                break;
            default:
                break;
        }
        return adSlotCode;
    }
}
