/*
 * Turns exposure batches into per-item report maps. Each batch arrives as up to four JSON string
 * arrays for one tab. reportExposure installs an anonymous reporter on the ExposeManager
 * singleton, and that reporter's report method switches on tabId. For each non-empty group it
 * parses the array and splits every entry into an item JSON and two further fields. It then
 * deserializes the JSON into the bean type used by that tab and group, and passes the chosen
 * fields to reportRoomExpose with a trigger number fixed per tab. All parsing shares one try
 * block, so the first failing entry stops the rest of that call.
 */
package com.lornelia.cloud.app.expose;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.bean.BannerBean;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lornelia.cloud.bean.CategoryGameBean;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lornelia.cloud.bean.GameRankBeanNew;
import com.lornelia.cloud.bean.HomeAttentionModel;
import com.lornelia.cloud.bean.HomeGameBean;
import com.lornelia.cloud.bean.HomeModuleBean;
import com.lornelia.cloud.bean.HomeSectionBean;
import com.lornelia.cloud.bean.MaybeLikeProductBean;
import com.lornelia.cloud.bean.ProductCodeBeanNew;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lornelia.cloud.bean.SearchRecommendBean;
import com.lornelia.cloud.bean.SearchResultBean;
import com.lornelia.cloud.bean.ServiceRecommendItemBean;
import com.lornelia.cloud.bean.ServiceRecommendedBean;
import com.lornelia.cloud.expose.ExposeManager;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.cloud.util.MapBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * <p>
 * 曝光上报
 */
public class ExposeReporter {
    private static final String TAG = "mrj";

    /**
     * The anonymous TypeToken subclass keeps the List<String> generic type at runtime for Gson.
     * Malformed JSON throws, and report's catch block handles it.
     */
    private static List<String> parseStringList(String json) {
        return GsonHelper.getGson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Each call builds a new anonymous reporter and passes it to ExposeManager's setReporter, so
     * exposures are handled only after this has run.
     */
    public static void reportExposure() {
        ExposeManager.getInstance().setReporter(new com.lornelia.cloud.expose.ExposeReporter() {

            // A null argument throws at isEmpty and is caught below. An empty string skips that
            // group, so a tab can report just some of its groups.
            @Override
            public void report(int tabId, String bannerJsons, String gameJsons,
                               String recommendJsons, String infoJsons) {
                // each entry has the form "json||item id||service mode"
                try {
                    // Tab ids with no case, such as 4 or anything above 9, fall through to default
                    // and report nothing.
                    switch (tabId) {
                        case 0: {
                            if (!bannerJsons.isEmpty()) {
                                List<String> strList = parseStringList(bannerJsons);
                                for (String entry : strList) {
                                    // The regex matches a literal "||", so "{json}||a||b" splits
                                    // into three parts. String.split drops trailing empty parts,
                                    // so an entry whose third field is empty has no strs[2] and
                                    // throws.
                                    String[] strs = entry.split("[|][|]");
                                    BannerBean bb = GsonHelper.getGson().fromJson(strs[0],
                                            BannerBean.class);
                                    // For banners the jump link fills both title_type and
                                    // productcode. roomlist_id gets the constant "非房间", and tab 0
                                    // always uses trigger number "71".
                                    reportRoomExpose(strs[1], bb.getBanner_name(), strs[2], bb.getJump_link(),
                                            "71", "非房间", bb.getJump_link());
                                }

                            }
                            if (!gameJsons.isEmpty()) {
                                List<String> strList = parseStringList(gameJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");

                                    ProductCodeBeanNew.ProductBean shopItem = GsonHelper.getGson().fromJson(strs[0],
                                            ProductCodeBeanNew.ProductBean.class);
                                    reportRoomExpose(strs[1], shopItem.getGame_name(), strs[2],
                                            shopItem.getProduct_code(), "71", "非房间", shopItem.getProduct_code());
                                }

                            }
                            if (!recommendJsons.isEmpty()) {
                                List<String> strList = parseStringList(recommendJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");
                                    HomeGameBean shopItem = GsonHelper.getGson().fromJson(strs[0],
                                            HomeGameBean.class);
                                    // An entry that parses with neither product_name nor realname
                                    // is read again as a HomeModuleBean.
                                    if (shopItem.getProduct_name() == null && shopItem.getRealname() == null) {
                                        HomeModuleBean moduleBean = GsonHelper.getGson().fromJson(strs[0], HomeModuleBean.class);
                                        // The first product's desc fills item_id, title,
                                        // service_mode and title_type. An empty product list
                                        // throws here, which ends this call.
                                        reportRoomExpose(moduleBean.getProduct().get(0).getDesc(),
                                                moduleBean.getProduct().get(0).getDesc(),
                                                moduleBean.getProduct().get(0).getDesc(),
                                                moduleBean.getProduct().get(0).getDesc(),
                                                "71", "非房间", "非游戏");
                                        continue;
                                    }
                                    //判断是留言还是主播
                                    if (shopItem.getProduct_name() == null) {
                                        // Entries with a realname but no product_name are room
                                        // entries, so the room id fills both title_type and
                                        // roomlist_id, and productcode gets "非游戏".
                                        reportRoomExpose(strs[1], shopItem.getRealname(), strs[2],
                                                String.valueOf(shopItem.getRoom_id()), "71",
                                                String.valueOf(shopItem.getRoom_id()), "非游戏");
                                        continue;
                                    }
                                    // All remaining entries are products, and the product code
                                    // fills both title_type and productcode.
                                    reportRoomExpose(strs[1], shopItem.getProduct_name(), strs[2],
                                            shopItem.getProduct_code(), "71", "非房间", shopItem.getProduct_code());

                                }

                            }
                            if (!infoJsons.isEmpty()) {
                                List<String> strList = parseStringList(infoJsons);
                                // Only the first info entry is reported; any later entries in the
                                // array are ignored.
                                String[] strs = strList.get(0).split("[|][|]");
                                AdInfo bb = GsonHelper.getGson().fromJson(strs[0],
                                        AdInfo.class);
                                reportRoomExpose(strs[1], bb.getTitle(),
                                        strs[2], bb.getAdId(), "71", "非房间", "非游戏");
                            }
                        }
                        break;
                        case 1: {

                            if (!bannerJsons.isEmpty()) {
                                // In tab 1 only the first banner entry is read, and its JSON part
                                // is itself an array of BannerBean. One entry holding 3 banners
                                // therefore gives 3 reports that share the same item id and
                                // service mode.
                                String[] strs = parseStringList(bannerJsons).get(0)
                                        .split("[|][|]");
                                List<BannerBean> bannerBeanList = GsonHelper.
                                        getGson().fromJson(strs[0],
                                                new TypeToken<List<BannerBean>>() {
                                                }.getType());
                                for (int i = 0; i < bannerBeanList.size(); i++) {
                                    reportRoomExpose(strs[1], bannerBeanList.get(i).getBanner_name(),
                                            strs[2], bannerBeanList.get(i).getJump_link(), "76", "非房间",
                                            bannerBeanList.get(i).getJump_link());
                                }
                            }
                            if (!recommendJsons.isEmpty()) {
                                List<String> strList = parseStringList(recommendJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");

                                    HomeGameBean shopItem = GsonHelper.getGson().fromJson(strs[0],
                                            HomeGameBean.class);
                                    // Tab 1 reports recommended products with trigger number "76",
                                    // using the product code in both code fields.
                                    reportRoomExpose(strs[1], shopItem.getProduct_name(),
                                            strs[2], shopItem.getProduct_code(), "76", "非房间",
                                            shopItem.getProduct_code());
                                }
                            }
                            if (!gameJsons.isEmpty()) {
                                List<String> strList = parseStringList(gameJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");
                                    // Here the second field is a label that picks the bean type.
                                    // The category label reads a CategoryGameBean.ListBean, the
                                    // rank label reads a GameRankBeanNew.GameInfo, and any other
                                    // label reads a HomeSectionBean.
                                    if (strs[1].equals("游戏库-分类")) {
                                        CategoryGameBean.ListBean lb
                                                = GsonHelper.getGson().fromJson(strs[0],
                                                CategoryGameBean.ListBean.class);
                                        // For the two labelled kinds the third field is passed as
                                        // both item_id and service_mode.
                                        reportRoomExpose(strs[2],
                                                lb.getGame_name(),
                                                strs[2],
                                                lb.getProduct_code(),
                                                "76",
                                                "非房间",
                                                lb.getProduct_code());

                                    } else if (strs[1].equals("游戏库-排行榜")) {
                                        // A rank entry uses its jump link in both title_type and
                                        // productcode.
                                        GameRankBeanNew.GameInfo gi = GsonHelper.getGson().fromJson(strs[0], GameRankBeanNew.GameInfo.class);
                                        reportRoomExpose(strs[2], gi.getGame_name(), strs[2], gi.getJump_link(), "76",
                                                "非房间", gi.getJump_link());
                                    } else {
                                        HomeSectionBean shopItem = GsonHelper.getGson().fromJson(strs[0],
                                                HomeSectionBean.class);
                                        // The product fields come from the section's nested game
                                        // object, so a section with no game throws and ends this
                                        // call.
                                        reportRoomExpose(strs[1], shopItem.getGame().getProduct_name(),
                                                strs[2], shopItem.getGame().getProduct_code(), "76", "非房间",
                                                shopItem.getGame().getProduct_code());
                                    }
                                }

                            }

                        }
                        break;
                        case 2: {
                            if (!bannerJsons.isEmpty()) {
                                String[] strs = parseStringList(bannerJsons).get(0)
                                        .split("[|][|]");
                                // Tab 2 handles banners the same way as tab 1 but reads
                                // BannerModel. Each URL fills title_type and roomlist_id, and
                                // productcode is the constant "非游戏" with trigger number "74".
                                List<BannerModel> bannerBeanList = GsonHelper.
                                        getGson().fromJson(strs[0],
                                                new TypeToken<List<BannerModel>>() {
                                                }.getType());
                                for (int i = 0; i < bannerBeanList.size(); i++) {
                                    reportRoomExpose(strs[1], bannerBeanList.get(i).getName(),
                                            strs[2], bannerBeanList.get(i).getUrl(), "74",
                                            bannerBeanList.get(i).getUrl(), "非游戏");
                                }
                            }
                            if (!recommendJsons.isEmpty()) {
                                List<String> strList = parseStringList(recommendJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");
                                    HomeAttentionModel.HomeAttention shopItem = GsonHelper.getGson().fromJson(strs[0], HomeAttentionModel.HomeAttention.class);
                                    // Attention entries take the nested user's real name as the
                                    // title, and the room id fills title_type and roomlist_id.
                                    reportRoomExpose(strs[1], shopItem.getUser().getRealName(),
                                            strs[2], String.valueOf(shopItem.getRoom_id()), "74",
                                            String.valueOf(shopItem.getRoom_id()), "非游戏");

                                }
                            }
                            if (!gameJsons.isEmpty()) {
                                List<String> strList = parseStringList(gameJsons);
                                for (String st : strList) {
                                    String[] strs = st.split("[|][|]");
                                    // Recommended rooms report the room name, and the numeric id
                                    // fills title_type and roomlist_id.
                                    RecommendRoomModel.RoomInfo info = GsonHelper.getGson().fromJson(strs[0], RecommendRoomModel.RoomInfo.class);
                                    reportRoomExpose(strs[1], info.getRoom_name(),
                                            strs[2], String.valueOf(info.getId()), "74",
                                            String.valueOf(info.getId()), "非游戏");
                                }
                            }

                            if (!infoJsons.isEmpty()) {
                                List<String> strList = parseStringList(infoJsons);
                                // As in tab 0, only the first info entry is read, here as a
                                // RecommendRoomModel.RoomInfo.
                                String[] strs = strList.get(0).split("[|][|]");
                                RecommendRoomModel.RoomInfo info = GsonHelper.getGson().fromJson(strs[0], RecommendRoomModel.RoomInfo.class);
                                reportRoomExpose(strs[1], info.getRoom_name(),
                                        strs[2], String.valueOf(info.getId()), "74",
                                        String.valueOf(info.getId()), "非游戏");
                            }
                        }
                        break;
                        case 3: {
                            // Tabs 3, 5, 6, 7 and 9 all use trigger number "999" and read only the
                            // groups their cases name.
                            if (!bannerJsons.isEmpty()) {
                                List<String> strList = parseStringList(bannerJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");
                                    SearchRecommendBean shopItem = GsonHelper.getGson().
                                            fromJson(strs[0], SearchRecommendBean.class);
                                    reportRoomExpose(strs[1],
                                            shopItem.getSearch_name(),
                                            strs[2],
                                            shopItem.getProduct_code(),
                                            "999",
                                            "非房间",
                                            shopItem.getProduct_code());

                                }
                            }
                            if (!gameJsons.isEmpty()) {
                                List<String> strList = parseStringList(gameJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");
                                    SearchResultBean shopItem = GsonHelper.getGson().
                                            fromJson(strs[0], SearchResultBean.class);
                                    // Search results take their title from product_info_name,
                                    // while the other tab 3 groups use search_name or
                                    // product_name.
                                    reportRoomExpose(strs[1],
                                            shopItem.getProduct_info_name(),
                                            strs[2],
                                            shopItem.getProduct_code(),
                                            "999",
                                            "非房间",
                                            shopItem.getProduct_code());

                                }
                            }
                            if (!recommendJsons.isEmpty()) {
                                List<String> strList = parseStringList(recommendJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");
                                    MaybeLikeProductBean.ProductBean
                                            shopItem = GsonHelper.getGson().fromJson(strs[0],
                                            MaybeLikeProductBean.ProductBean.class);
                                    reportRoomExpose(strs[1],
                                            shopItem.getProduct_name(),
                                            strs[2],
                                            shopItem.getProduct_code(),
                                            "999",
                                            "非房间",
                                            shopItem.getProduct_code());
                                }

                            }
                        }
                        break;
                        case 5: {
                            if (!bannerJsons.isEmpty()) {
                                List<String> strList = parseStringList(bannerJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");
                                    // Tab 5 reads its attention entries from the banner group,
                                    // with the same field mapping as tab 2's recommend group.
                                    HomeAttentionModel.HomeAttention shopItem = GsonHelper.getGson().fromJson(strs[0], HomeAttentionModel.HomeAttention.class);
                                    reportRoomExpose(strs[1], shopItem.getUser().getRealName(),
                                            strs[2], String.valueOf(shopItem.getRoom_id()), "999",
                                            String.valueOf(shopItem.getRoom_id()), "非游戏");

                                }
                            }
                        }
                        break;

                        case 6: {
                            if (!bannerJsons.isEmpty()) {
                                List<String> strList = parseStringList(bannerJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");
                                    ServiceRecommendItemBean shopItem = GsonHelper.getGson().
                                            fromJson(strs[0], ServiceRecommendItemBean.class);
                                    // Recommended services use the product code in both title_type
                                    // and productcode, and roomlist_id gets "非房间".
                                    reportRoomExpose(strs[1],
                                            shopItem.getProduct_name(),
                                            strs[2],
                                            shopItem.getProduct_code(),
                                            "999",
                                            "非房间",
                                            shopItem.getProduct_code());

                                }
                            }
                        }
                        break;
                        case 7: {
                            if (!bannerJsons.isEmpty()) {
                                List<String> strList = parseStringList(bannerJsons);
                                for (String entry : strList) {
                                    String[] strs = entry.split("[|][|]");
                                    FollowModel.DataBean shopItem = GsonHelper.getGson().
                                            fromJson(strs[0], FollowModel.DataBean.class);
                                    // The followed user's room id fills both title_type and
                                    // roomlist_id.
                                    reportRoomExpose(strs[1],
                                            shopItem.getUser().getRealName(),
                                            strs[2],
                                            String.valueOf(shopItem.getAttention_user().getRoomId()),
                                            "999",
                                            String.valueOf(shopItem.getAttention_user().getRoomId()),
                                            "非游戏");

                                }
                            }
                        }
                        break;
                        case 8: {
                            if (!bannerJsons.isEmpty()) {
                                String[] strs = parseStringList(bannerJsons).get(0)
                                        .split("[|][|]");
                                // Tab 8 reports only the first banner entry, as an ad with its ad
                                // id in title_type and trigger number "73".
                                AdInfo bb = GsonHelper.getGson().fromJson(strs[0], AdInfo.class);
                                reportRoomExpose(strs[1], bb.getTitle(),
                                        strs[2], bb.getAdId(), "73", "非房间", "非游戏");
                            }
                        }
                        break;
                        case 9: {
                            if (!bannerJsons.isEmpty()) {
                                List<String> strs = parseStringList(bannerJsons);
                                for (String entry : strs) {
                                    String[] strs2 = entry.split("[|][|]");
                                    ServiceRecommendedBean bean = GsonHelper.getGson().
                                            fromJson(strs2[0], ServiceRecommendedBean.class);
                                    // Tab 9 entries take their title from game_name and their code
                                    // from product_code.
                                    reportRoomExpose(strs2[1],
                                            bean.getGame_name(),
                                            strs2[2],
                                            bean.getProduct_code(),
                                            "999",
                                            "非房间",
                                            bean.getProduct_code());
                                    new StringBuilder().append(strs2[1]).append(strs2[2]).append(bean.getGame_name());
                                }

                            }
                        }
                        break;
                        default:
                            break;
                    }


                } catch (Exception e) {
                    // Any parse, index or null failure ends the whole call here. Items already
                    // passed to reportRoomExpose before the failure have been handled; later items
                    // in the call are skipped.
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Fills a map with the five common keys in argument order; unlike reportRoomExpose, it has no
     * roomlist_id or productcode key.
     */
    private static void reportBasicExpose(String itemId,
                                          String title,
                                          String serviceMode,
                                          String titleType,
                                          String triggerNumber) {
        MapBuilder.create().put("item_id", itemId)
                .put("title", title).put("service_mode", serviceMode)
                .put("title_type", titleType).put("trigger_number", triggerNumber).getMap();
    }

    /**
     * Each argument goes to one key in declaration order. Callers use title_type for a jump link,
     * a product code, a room id or an ad id, depending on the tab.
     */
    private static void reportRoomExpose(
            String itemId,
            String title,
            String serviceMode,
            String titleType,
            String triggerNumber,
            String roomlist_id,
            String productCode) {
        MapBuilder.create()
                .put("item_id", itemId)
                .put("title", title)
                .put("service_mode", serviceMode)
                .put("title_type", titleType)
                .put("trigger_number", triggerNumber)
                .put("roomlist_id", roomlist_id)
                .put("productcode", productCode).getMap();
    }


    /**
     * Tests the lowest bit, which also works for negative numbers in two's complement: -4 & 1 is
     * 0, so it returns true, and -3 & 1 is 1, so it returns false.
     */
    public static boolean isEven(int number) {
        if ((number & 0x1) == 0) {
            return true; // 偶数
        } else {
            return false; // 奇数
        }
    }

}
