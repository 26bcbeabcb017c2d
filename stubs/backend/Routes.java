// Part of the backend stand-in (see Backend): the table of the app's HTTP endpoints, answered from Backend's state.
// Paths are keyed without the leading slash ("METHOD path" where two methods differ); the PHP endpoints that serve
// many calls (smsCtrl.php, userControl.php, index.php/...) go by their own parameters. Any other path (or call) is
// answered HTTP 404. The stream's SiteApi (site/...) names the machine by its cid or session key, or the account.
// Starting a game: server_init gives the line; POST provider/server and the *_confirm calls give a machine (op_type 1 with
// server_info: 127.0.0.1, session_key, every port = the websocket port of Sockets) when one of `machines` is free and
// nobody waits before the account, else op_type 2 with queue_info.index (GET/DELETE provider/queue, server_queue_confirm
// follow the same queue); server_connection tells what the account holds; release_connect / DELETE provider/server free
// the machine, count the time against the account's free time (duration_check: op_type 1 while some is left, else 5;
// with no time and no balance a machine is refused with code 102) and update the game's save.
package backend;

import static backend.Backend.err;
import static backend.Backend.m;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.page;

import backend.Backend.Account;
import backend.Backend.Req;
import backend.Backend.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Keeps one table of handler lambdas, filled in the constructor, and answer looks up "METHOD path"
 * before the bare path, so a method-specific entry shadows a shared one. Paths with no entry go to
 * the index.php, usersControl.php or voice-module dispatchers, and a miss there sets r.unrouted.
 * Handlers read and change Backend's shared state (accounts, sessions, queue, offers, orders), and
 * the queue changes in take, free and tick are made while holding b.queue's lock. tick is written
 * to run every few seconds, so offers lapse and low-time warnings are pushed.
 */
class Routes {

    private final Backend b;
    private final Map<String, Function<Req, Object>> table = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, Map<String, Map<String, Object>>> computers = new java.util.concurrent.ConcurrentHashMap<>(); // uname -> device code -> device

    private Map<String, Map<String, Object>> devices(Account a) {
        return computers.computeIfAbsent(a.uname, u -> new java.util.concurrent.ConcurrentHashMap<>());
    }
    private final Map<String, String> wxTokens = new java.util.concurrent.ConcurrentHashMap<>(); // WeChat access token -> openid

    /** The game catalogue: product code, name, category, short description. */
    static List<Map<String, Object>> catalogue() {
        String[][] rows = {{"PRODUCT1001", "Star Racer", "1", "Racing", "Race across the galaxy."},
                {"PRODUCT1002", "Castle Siege", "2", "Strategy", "Build, defend, conquer."},
                {"PRODUCT1003", "Dungeon Deep", "3", "RPG", "A classic dungeon crawl."},
                {"PRODUCT1004", "Sky Kingdom", "3", "RPG", "An open world above the clouds."},
                {"PRODUCT1005", "Goal Rush", "4", "Sports", "Five-a-side football."},
                {"PRODUCT1006", "Block Builder", "2", "Strategy", "Build with blocks."}};
        List<Map<String, Object>> games = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            games.add(m("id", i + 1, "product_code", rows[i][0], "game_name", rows[i][1], "category_id", num(rows[i][2], 0),
                    "category_name", rows[i][3], "desc", rows[i][4], "hot", 100 - i * 10,
                    "is_order", i == rows.length - 1 ? 1 : 0)); // the last game is not out yet: it takes reservations
        }
        return games;
    }

    @SuppressWarnings("unchecked")
    Routes(Backend b) {
        this.b = b;
        // --- login and account ---------------------------------------------------------------------------------
        table.put("v1/login/password", this::passwordLogin);
        table.put("v1/login/sms", this::smsLogin);
        table.put("api/smsCtrl.php", this::sendSms);
        // the slider check before an SMS (YunApi.getImgCode): a number already sent a code must pass the slider (status 10001)
        table.put("api/yzm/getCode.php", r -> b.smsCodes.containsKey(r.get("mobile"))
                ? m("code", 200, "status", 10001, "success", true, "msg", "slide to verify", "data", null) : ok(m()));
        table.put("api/userControl.php", this::userControl);
        // WeChat sign-in: WeChat's oauth refuses a code unless a test set the openid it grants (Backend.wechatCodes), then the
        // business centre signs in the account of that openid (made at its first sign-in, as an SMS login makes one)
        table.put("sns/oauth2/access_token", r -> {
            String openid = b.wechatCodes.get(r.get("code"));
            // WeChat sends errcode as a JSON number (40029 here); this stub sends it as a string,
            // and the same holds for 40001 and 40003 below.
            if (openid == null) return m("errcode", "40029", "errmsg", "invalid code");
            String token = "wx" + b.nextId();
            // expires_in claims 7200 seconds as WeChat does, but tokens are never dropped from
            // wxTokens, so each one stays valid for the whole run.
            wxTokens.put(token, openid);
            return m("access_token", token, "expires_in", 7200, "refresh_token", "r" + token, "openid", openid, "scope", "snsapi_userinfo");
        });
        table.put("sns/userinfo", r -> { // WeChat's profile of the token's openid (its unionid and nickname made from it), asked with both
            String openid = wxTokens.get(r.get("access_token"));
            // WeChat's profile carries sex, province, city, country, headimgurl and privilege, and
            // has no access_token field; it gives a unionid only when the app is bound to an
            // open-platform account. This stub always derives a unionid from the openid and echoes
            // the token back.
            return openid == null ? m("errcode", "40001", "errmsg", "invalid access_token")
                    : !openid.equals(r.get("openid")) ? m("errcode", "40003", "errmsg", "invalid openid")
                    : m("openid", openid, "unionid", "u" + openid, "nickname", "wx " + openid, "access_token", r.get("access_token"));
        });
        table.put("v1/login/wx", r -> {
            String openid = wxTokens.get(r.get("access_token"));
            if (openid == null || !openid.equals(r.get("open_id"))) return err(10003, "WeChat sign-in refused");
            Account a = b.account("wx_" + openid);
            if (a.password == null) a.password = Long.toHexString(random.nextLong());
            return ok(loginResult(a));
        });
        table.put("v1/member/login_business", r -> withUser(r, a -> ok(m("uname", a.uname))));
        table.put("v1/login/token_refresh", r -> withUser(r, a -> ok(m("token", b.issueToken(a)))));
        table.put("v1/user/detail", r -> withUser(r, a -> ok(mineInfo(a))));
        table.put("api/tech/userdetail.php", r -> withUser(r, a -> ok(userInfo(a))));
        table.put("api/apk/ModifyNickname.php", r -> withUser(r, a -> {
            String name = r.get("nick_name").isEmpty() ? r.get("nickname") : r.get("nick_name");
            if (name.isBlank()) return err(10005, "empty nickname");
            a.nickname = name;
            return ok(userInfo(a));
        }));
        // --- encrypted wap calls (request and reply ciphered, see Backend.openData) --------------------------------------
        table.put("api/apk/login_business.php", r -> withUser(r, a -> ok(m("uname", a.uname))));
        table.put("api/apk/client_login.php", r -> withUser(r, a -> ok(m("uname", a.uname, "wss_token", a.token != null ? a.token : b.issueToken(a)))));
        table.put("api/apk/novice_guide.php", r -> withUser(r, a -> { // status 2: the guide was shown to the account already
            Map<String, Object> res = ok(m("status", a.guided ? 2 : 1));
            a.guided = true;
            return res;
        }));
        table.put("api/apk/get_prompt_info.php", r -> withUser(r, a -> say("Free time left: " + a.freeSeconds / 60 + " minutes",
                m("title", "Welfare", "url", b.baseUrl() + "h5/prompt/" + r.get("type"), "btn_msg", "OK", "vip_status", a.vipGrade > 0 ? 1 : 0))));
        table.put("api/tech/app_logout.php", this::logout);
        table.put("api/index.php/user/login_out", this::logout);
        table.put("v1/youth/check", r -> { // MinorsCheckBean: the prompt is on; an account is verified only when a test's call set it
            Account a = b.user(r);
            return ok(m("auth_display", 1, "force_auth", 0, "auth_restrict", 0, "is_auth", a != null && a.verified ? 1 : 0, "home_popup", 1));
        });
        table.put("v1/auth/reward_config", r -> ok(m("is_open", 0, "list", List.of())));
        // --- home, lists and search -------------------------------------------------------------------------------
        // the bottom tabs: the app's own tabs (click_type 1, by jump_link: home, games, my games, mine) and a web tab (click_type 2,
        // jump_link = the page's URL), less those taken off the menu
        table.put("v1/buttom_menu", r -> ok(m("list", List.of(tab("tab_home", "Home"), tab("tab_game", "Games"), tab("tab_my_game_lib", "My games"), tab("tab_mine", "Me"),
                m("jump_link", b.baseUrl() + "h5/tab/events", "menu_name", "Events", "menu_icon", b.baseUrl() + "img/tab_web.png",
                        "menu_icon_select", b.baseUrl() + "img/tab_web_on.png", "click_type", 2, "menu_name_color", "#333333", "msg_remind", 0))
                .stream().filter(t -> !b.tabsOff.contains(t.get("jump_link"))).collect(Collectors.toList()))));
        table.put("v1/common/services", this::homeModules);
        table.put("v1/common/banner", r -> ok(m("list", r.get("show_type").matches("1|") // the carousel; no floating or pop-up banners
                ? b.games.stream().limit(3).map(this::banner).collect(Collectors.toList()) : List.of())));
        table.put("GET v1/banners/home_popup", r -> ok(m("first", banner(b.games.get(0))))); // the home page's pop ad: the hottest game
        table.put("GET v1/share/share_qrcode", r -> withUser(r, a -> ok(m("qrcode", b.baseUrl() + "share?channel=" + r.get("share_channel") + "&from=" + a.uname))));
        table.put("v1/share/success", r -> withUser(r, a -> ok(m("is_success", a.shareTasks.add(r.get("task_type")))))); // ShareTaskBean: each task rewarded once
        table.put("api/apk/pageShare.php", r -> { // a web page shared: who (the phone) and where to (type 1-4: QQ, Qzone, WeChat, Moments)
            b.pageShares.add(m("uname", r.get("uname"), "type", r.get("type")));
            return ok(m());
        });
        table.put("api/v1/guidePageStat", r -> { // the ad pop-up, closed or clicked: each of its ads (LogAdInfo), click_type 1 if clicked
            if (r.get("data").isEmpty()) return err(400, "no data");
            b.adStats.addAll(Backend.GSON.fromJson(r.get("data"), List.class));
            return ok(m());
        });
        table.put("v1/search/hot_search", r -> ok(m("names", b.games.stream().sorted((x, y) -> (Integer) y.get("hot") - (Integer) x.get("hot"))
                .map(g -> g.get("game_name")).collect(Collectors.toList())))); // HotSearchBean, hottest first
        table.put("v1/common/product/game/fuzzy", r -> ok(m("list", find(r.get("search_name")).stream()
                .map(g -> m("id", g.get("id"), "product_code", g.get("product_code"), "game_name", g.get("game_name"))).collect(Collectors.toList()))));
        table.put("v1/common/product/game/search", r -> ok(m("list", find(r.get("search_name")).stream().map(this::card).collect(Collectors.toList()))));
        table.put("v1/common/product/game/recommend", r -> ok(m("hot_search", names(b.games), "list", cards(b.games), "search_find_list", List.of())));
        table.put("v1/common/product/maybe_like", r -> ok(m("list", b.games.subList(0, 3).stream().map(g -> m("product_code", g.get("product_code"),
                "product_name", g.get("game_name"), "product_icon", img(g), "desc", g.get("desc"), "tags", List.of(g.get("category_name"))))
                .collect(Collectors.toList())))); // MaybeLikeProductBean
        table.put("v1/common/product/game/category", r -> ok(m("list", b.games.stream().map(g -> g.get("category_id")).distinct()
                .map(c -> m("id", c, "tag_name", category(c), "used_count", inCategory((Integer) c).size())).collect(Collectors.toList()))));
        table.put("v1/service/category", r -> { // the game tab's pages: a rank page, the category page, then one list per category
            List<Map<String, Object>> tags = new ArrayList<>();
            tags.add(m("id", 0, "category_name", "Rank", "category_type", 1, "rank_category", List.of(m("id", "1", "rank_name", "Hot"))));
            tags.add(m("id", 0, "category_name", "Categories", "category_type", 2, "rank_category", List.of()));
            b.games.stream().map(g -> g.get("category_id")).distinct().forEach(c -> tags.add(m("id", c, "category_name", category(c),
                    "category_type", 1, "rank_category", List.of())));
            return ok(m("list", tags));
        });
        table.put("v1/service/game", r -> ok(b.games.stream().map(g -> g.get("category_id")).distinct().map(c -> m("tag", category(c),
                "product", inCategory((Integer) c).stream().map(g -> m("product_code", g.get("product_code"), "product_info_name", g.get("game_name"),
                        "product_info_icon", img(g))).collect(Collectors.toList()))).collect(Collectors.toList())));
        table.put("v1/common/product/game/lib", r -> { // CategoryGameBean: a page of the category's games and the page count
            Map<String, Object> p = page(cards(num(r.get("tag_id"), 0) == 0 ? b.games : inCategory(num(r.get("tag_id"), 0))), r);
            int size = (Integer) p.get("size"), total = (Integer) p.get("total");
            return ok(m("list", p.get("list"), "page", m("total_page", Math.max(1, (total + size - 1) / size))));
        });
        table.put("v1/common/product/game/rank", r -> ok(m("list", cards(b.games.stream().sorted((x, y) -> (Integer) y.get("hot") - (Integer) x.get("hot")).collect(Collectors.toList())))));
        table.put("v1/common/product/game/exclusive", r -> ok(m("list", List.of()))); // no game of the catalogue is exclusive
        table.put("v1/product/settlement/recommendation", r -> { // after a session: the other games of its category
            Map<String, Object> g = b.game(r.get("product_code"));
            return ok(m("title", "More like this", "list", g == null ? List.of() : inCategory((Integer) g.get("category_id")).stream().filter(x -> x != g)
                    .map(x -> m("product_code", x.get("product_code"), "product_name", x.get("game_name"))).collect(Collectors.toList())));
        });
        table.put("v1/shop/rentAccountInfo", r -> withUser(r, a -> ok(m("product_name", null, "expire_time", null)))); // no game account is rented here
        table.put("v1/common/product/game/same", r -> {
            Map<String, Object> g = b.game(r.get("product_code"));
            return ok(m("list", cards(g == null ? List.of() : inCategory((Integer) g.get("category_id")).stream().filter(x -> x != g).collect(Collectors.toList()))));
        });
        table.put("v1/common/product/game", this::gameDetail);
        // the block (partner-platform) checks the detail page runs before Start: a catalogue game may start (code 200); its game
        // accounts carry the game's suffix (game_postfix), made from its name
        table.put("v1/common/block/game/check", r -> b.game(r.get("product_code")) == null ? err(404, "no such game") : ok(m("code", 200, "url", "")));
        table.put("v1/common/block/game/info", r -> {
            Map<String, Object> g = b.game(r.get("product_code"));
            return g == null ? err(404, "no such game") : ok(m("code", 200, "url", "",
                    "gameInfo", m("game_postfix", List.of("@" + String.valueOf(g.get("game_name")).toLowerCase().replace(" ", "")))));
        });
        table.put("GET v1/common/product/game/often", r -> withUser(r, a -> ok(m("list", cards(a.often.stream().map(b::game).collect(Collectors.toList()))))));
        table.put("DELETE v1/common/product/game/often", r -> withUser(r, a -> {
            a.often.remove(r.get("product_code"));
            return ok(m());
        }));
        // --- comments ---------------------------------------------------------------------------------------------
        table.put("GET v1/common/product/game/comment", r -> { // the reader's own comment is left out: the screens put it first from member/comment
            Account reader = b.user(r);
            Map<String, Object> own = own(r.get("product_code"), reader);
            return ok(m("list", comments(r.get("product_code")).stream().filter(c -> c != own).map(c -> view(c, reader))
                    .collect(Collectors.toList())));
        });
        table.put("POST v1/common/product/game/comment", this::addComment);
        table.put("v1/product/comment", this::addComment);
        table.put("v1/common/product/game/comment/total", this::commentTotal);
        table.put("v1/common/product/game/member/comment", r -> { // a guest has no comment of its own: info null (the list screen waits for this reply)
            Account a = b.user(r);
            if (a == null && b.staleToken(r)) return err(401, "not logged in");
            Map<String, Object> own = own(r.get("product_code"), a);
            return ok(m("info", own == null ? null : view(own, a)));
        });
        table.put("v1/common/product/game/comment/info", r -> {
            Map<String, Object> c = comment(num(r.get("id"), -1));
            return c == null ? err(404, "no such comment") : ok(m("info", view(c, b.user(r))));
        });
        table.put("v1/common/product/game/comment_del", this::deleteComment);
        table.put("v1/product/comment/del", this::deleteComment);
        table.put("v1/common/product/game/comment_like", this::like);
        table.put("v1/common/product/game/bespoke", r -> withUser(r, a -> { // a reservation of a game: kept with the account
            a.profile.put("bespoke_" + r.get("product_code"), 1);
            return ok(m());
        }));
        table.put("v1/product/comment/like", this::like);
        // --- messages ---------------------------------------------------------------------------------------------
        table.put("v1/message/list", r -> withUser(r, a -> ok(page(a.messages.stream().filter(x -> r.get("message_type").isEmpty()
                || String.valueOf(x.get("type_id")).equals(r.get("message_type"))).collect(Collectors.toList()), r))));
        table.put("v1/message/typeList", r -> withUser(r, a -> ok(m("notice", classy(a, 1, "Notices"), "activity", classy(a, 2, "Activities"),
                "system", classy(a, 3, "System")))));
        table.put("v1/message/read", r -> withUser(r, a -> {
            // one message, or with is_all=1 every message of the type
            a.messages.stream().filter(x -> r.get("is_all").matches("1|true") ? String.valueOf(x.get("type_id")).equals(r.get("message_type"))
                    : String.valueOf(x.get("id")).equals(r.get("message_id"))).forEach(x -> x.put("is_read", "1"));
            return ok(m("ret", true));
        }));
        // --- Steam account (v1/steam/*): the bound Steam id is kept in the account's profile as steam_id ----------------
        table.put("v1/steam/user_info", r -> withUser(r, a -> ok(a.profile.get("steam_id") == null ? m("isNull", true)
                : m("isNull", false, "realname", "steam " + a.profile.get("steam_id"), "avatar", a.avatar))));
        table.put("v1/steam/bind", r -> withUser(r, a -> {
            if (r.get("steam_id").isBlank()) return err(10005, "empty steam_id");
            a.profile.put("steam_id", r.get("steam_id"));
            return ok(m());
        }));
        table.put("v1/steam/uhbind", r -> withUser(r, a -> a.profile.remove("steam_id") == null ? err(404, "no Steam account bound") : ok(m())));
        table.put("v1/steam/proxy", r -> ok(null)); // no proxy here: the app opens Steam's page directly
        // --- game-login configs (GameConfigList): one per catalogue game, its id as the game code, no regions -----------
        table.put("GET v1/region", r -> ok(m("g_list", b.games.stream().map(g -> m("game_code", g.get("id"), "game_id", g.get("id"),
                "game_name", g.get("game_name"), "game_icon", img(g), "is_region", 0, "version", 1, "status", 1)).collect(Collectors.toList()))));
        table.put("v1/steam/game_list", r -> withUser(r, a -> ok(m("list", a.profile.get("steam_id") == null ? List.of() // the bound account's games: those it played here
                : a.often.stream().map(b::game).filter(g -> g != null).map(g -> m("id", g.get("id"), "is_open", 1, "lib_depict", g.get("desc"), "often_image", img(g),
                        "product_code", g.get("product_code"), "product_info_icon", img(g), "product_info_name", g.get("game_name"))).collect(Collectors.toList())))));
        // --- expansion mall (v1/expand/shop/*): an expansion on sale for each game of the catalogue, of kind 1-4 -------
        String[] kinds = {"Mod", "Tool", "DLC", "Save"};
        table.put("v1/expand/shop/type_list", r -> ok(m("list", java.util.stream.IntStream.range(0, kinds.length)
                .mapToObj(i -> m("type_id", i + 1, "type_name", kinds[i])).collect(Collectors.toList()))));
        table.put("v1/expand/shop/goods_list", r -> ok(page(b.games.stream()
                .map(g -> m("goods_id", (Integer) g.get("id") * 100, "goods_name", g.get("game_name") + " " + kinds[((Integer) g.get("id") - 1) % 4],
                        "goods_icon", "", "game_name", g.get("game_name"), "type", ((Integer) g.get("id") - 1) % 4 + 1, "total_heat", g.get("hot")))
                .filter(x -> num(r.get("type"), -1) == -1 || x.get("type").equals(num(r.get("type"), -1)))
                .filter(x -> String.valueOf(x.get("game_name")).toLowerCase().contains(r.get("game_name").toLowerCase()))
                .collect(Collectors.toList()), r)));
        table.put("v1/expand/shop/goods_detail", r -> { // goods_id = the game's id * 100; billing answers unpaid, so none is owned
            Map<String, Object> g = num(r.get("goods_id"), 0) % 100 != 0 ? null : b.games.stream().filter(x -> x.get("id").equals(num(r.get("goods_id"), 0) / 100)).findFirst().orElse(null);
            return g == null ? err(404, "no such goods") : ok(m("list", m("goods_id", (Integer) g.get("id") * 100, "goods_name", g.get("game_name") + " "
                    + kinds[((Integer) g.get("id") - 1) % 4], "goods_bg_img", img(g), "game_name", g.get("game_name"), "product_code", g.get("product_code"),
                    "type", ((Integer) g.get("id") - 1) % 4 + 1, "is_own", 0, "total_heat", g.get("hot"), "price", 6, "coin_type", 1)));
        });
        table.put("v1/expand/shop/my_list", r -> withUser(r, a -> ok(m("list", List.of())))); // nothing bought: billing answers unpaid
        // --- wallet and billing (unpaid) --------------------------------------------------------------------------
        table.put("v1/personal/wallet_detail", r -> withUser(r, a -> ok(m("coupon_nums", a.coupon, "bean", a.bean, "recharge_bean", 0,
                "test_bean", 0, "give_bean", 0, "integral", a.integral, "total_duration", a.freeSeconds / 60))));
        table.put("v1/recharge/member", r -> withUser(r, a -> ok(m("realname", a.nickname, "avatar", a.avatar, "bean", a.bean, "vip_status", a.vipGrade > 0 ? 1 : 0,
                "vip_grade", a.vipGrade, "next_grade_growth", 100, "be_vip_money", 30, "all_recharge_money", 0, "often_pay_type", 0))));
        table.put("v1/recharge/service/gradient", r -> { // the recharge gears offered (paying never completes here)
            List<Map<String, Object>> gears = new ArrayList<>();
            for (int money : new int[]{6, 30, 98}) gears.add(m("id", money, "bean", money * 10, "give_bean", 0, "give_grow", money, "be_vip", money >= 30 ? 1 : 0,
                    "pay_money", money, "original_money", money, "corner_image", "", "is_show_desc_image", 0, "desc_image", "",
                    "recharge_desc", money * 10 + " beans", "give_desc", ""));
            return ok(m("list", gears, "is_show_other_money", 0));
        });
        table.put("v1/member/is_recharge", r -> withUser(r, a -> ok(m("is_recharge", 0))));
        table.put("GET v1/pay/recharge", r -> {
            Map<String, Object> o = b.orders.get(r.get("paycode"));
            // PayManagerNew.showPayResult reads code 200 with data as paid: an order here stays unpaid (code 402)
            return o == null ? err(404, "no such order") : m("code", 402, "status", 402, "success", false, "msg", "unpaid", "data", o);
        });
        table.put("POST v1/pay/recharge", r -> withUser(r, a -> {
            String code = "P" + b.nextId();
            Map<String, Object> o = m("pay_code", code, "paycode", code, "status", 0, "pay_status", 0, "uname", a.uname, "money", r.get("money"), "pay_url", "");
            b.orders.put(code, o);
            return ok(o);
        }));
        table.put("api/dealControl.php", r -> r.get("type").equals("getPayRes") // a payment never completes here
                ? m("code", 200, "status", 0, "success", false, "msg", "unpaid", "data", m("pay_status", 0))
                : ok(m("paycode", "P" + b.nextId(), "pay_status", 0, "pay_url", "")));
        // --- start a game: login_business, server_init, server, queue, confirm, release ------------------------------
        table.put("v1/rtc/submit_member_connect", r -> withUser(r, a -> ok(m("product_code", r.get("product_code"), "innerip", r.get("innerip")))));
        table.put("v1/provider/server_init", r -> ok(m("ip", "127.0.0.1", "user_idc_exist", 1)));
        table.put("v1/provider/server_connection", r -> withUser(r, a -> ok(connection(a, b.sessions.get(a.uname), r.get("product_code")))));
        table.put("POST v1/provider/server", this::acquire);
        table.put("v1/provider/server_confirm", this::acquire);
        table.put("v1/provider/server_experience_confirm", this::acquire);
        table.put("v1/provider/server_assist_confirm", this::acquire);
        table.put("v1/provider/server_queue_confirm", r -> withUser(r, a -> {
            if (outOfTime(a)) return err(102, "no play time left, please recharge");
            Session s = take(a, r.get("product_code"));
            return ok(m("queue_info", m("index", s != null ? "0" : String.valueOf(b.queue.indexOf(a.uname) + 1), "time", "60", "game_mark", "", "queue_assist", "0")));
        }));
        table.put("GET v1/provider/queue", r -> withUser(r, a -> {
            int i = b.queue.indexOf(a.uname);
            return ok(m("in_queue", i >= 0, "queue_info", i < 0 ? null : m("game_type", "", "is_free", "1", "is_use_time", "0",
                    "index", String.valueOf(i + 1), "vip", "0", "queue_assist", 0, "product_code", "")));
        }));
        table.put("DELETE v1/provider/queue", r -> withUser(r, a -> {
            synchronized (b.queue) {
                b.queue.remove(a.uname);
            }
            b.offers.remove(a.uname);
            return ok(m());
        }));
        table.put("v1/provider/virtual_queue", r -> withUser(r, a -> ok(m("decreaseNum", 1, "endTime", "", "idc_id", r.get("idc_id"),
                "queueNum", b.queue.indexOf(a.uname) + 1, "secondNum", 10, "virtualNum", 0))));
        table.put("GET v1/provider/server_timeout", r -> withUser(r, a -> ok(m("timeout", a.serverTimeout, "off_type", a.serverOffType))));
        table.put("PUT v1/provider/server_timeout", r -> withUser(r, a -> {
            a.serverTimeout = num(r.get("timeout"), a.serverTimeout);
            a.serverOffType = num(r.get("off_type"), a.serverOffType);
            return ok(String.valueOf(a.serverTimeout));
        }));
        table.put("v1/provider/server_restart", r -> withUser(r, a -> mine(a, r) == null ? err(404, "no machine held")
                : say("The machine is restarting", m("op_type", 1))));
        table.put("PUT v1/provider/server_repair", r -> withUser(r, a -> mine(a, r) == null ? err(404, "no machine held") : say("The machine was repaired", "")));
        table.put("PUT v1/provider/server_replace", r -> withUser(r, a -> { // another machine for the same session
            Session s = mine(a, r);
            if (s == null) return err(404, "no machine held");
            s.serId = b.nextId();
            return say("The machine was replaced", m("op_type", 1));
        }));
        table.put("v1/provider/before_select", r -> ok(m("idc", r.get("idcid"))));
        table.put("v1/provider/check_idc_delay", r -> ok(m("is_test", 0)));
        table.put("PUT v1/provider/speed", r -> ok(m("list", List.of(m("resid", 1, "title", "Local", "select_idc", 1)))));
        table.put("v1/provider/release_connect", this::release);
        table.put("DELETE v1/provider/server", this::release);
        table.put("v1/provider/exit_server_msg", r -> withUser(r, a -> { // what a release leaves: the free time not yet used
            Session s = mine(a, r);
            if (s == null) return err(404, "no machine held");
            long left = Math.max(0, a.freeSeconds - (System.currentTimeMillis() - s.started) / 1000) / 60;
            return say("Release this computer? Your game closes; " + left + " free minutes stay on your account.",
                    m("free_minutes", left, "refund_money", 0, "op_type", 1));
        }));
        table.put("v1/provider/duration_check", r -> withUser(r, a -> ok(m("duration", a.freeSeconds / 60, "exclusive_duration", 0,
                "free_duration", a.freeSeconds / 60, "is_only_use_bean", 0, "op_type", a.freeSeconds > 0 ? 1 : 5, "pay_duration", 0, "vip_mode", 0, "tips", null))));
        table.put("v1/provider/get_free_duration", r -> withUser(r, a -> ok(m("free_duration", a.freeSeconds / 60))));
        table.put("v1/provider/get_statistical_total", r -> withUser(r, a -> ok(m("total_bean", a.bean, "total_duration", a.freeSeconds / 60, "card_type", 0))));
        table.put("GET v1/provider/speed", r -> ok(m("list", List.of(m("name", "Local", "resource_code", "local", "config_desc", "",
                "idc_list", List.of(idc()))), "extra", m("explainCon", "", "grand", 50, "good", 100, "max_idc", 1,
                "delay_param", m("grand", 50, "good", 100, "general", 200), "network_param", m("inferior", 10)))));
        table.put("v1/transfer/speedList", r -> ok(List.of(idc()))); // TransferSpeedList: the transfer servers, a bare list
        table.put("v1/transfer/speed", r -> withUser(r, a -> ok(m())));
        // the own-computer (remote desktop) page: offered to a logged-in account, whose devices (this phone, its computers) log in
        // under their codes; a device connects to another of the account's devices and reaches its stream through the stand-in
        table.put("v1/my_computer_show", r -> ok(m("isShow", b.user(r) != null)));
        table.put("v1/computer/qualification_info", r -> withUser(r, a -> ok(m())));
        table.put("PUT v1/computer/device_login", r -> withUser(r, a -> r.get("device_code").isEmpty() ? err(400, "no device code")
                : ok(devices(a).computeIfAbsent(r.get("device_code"), c -> m("unique_id", c, "device_code", c, "device_name", r.get("device_name"), "uname", a.uname)))));
        table.put("v1/computer/device_list", r -> withUser(r, a -> ok(m("list", devices(a).values().stream()
                .filter(d -> !d.get("unique_id").equals(r.get("unique_id"))).collect(Collectors.toList())))));
        table.put("v1/computer/connect", r -> withUser(r, a -> devices(a).containsKey(r.get("to_unique_id")) ? ok(m("to_unique_id", r.get("to_unique_id")))
                : err(404, "no such device")));
        table.put("v1/computer/info", r -> withUser(r, a -> devices(a).containsKey(r.get("to_unique_id"))
                ? ok(m("host", "127.0.0.1", "port", b.wsPort(), "session_key", "pc-" + r.get("to_unique_id"))) : err(404, "no such device")));
        // --- saves (archive host) ---------------------------------------------------------------------------------
        table.put("detail", r -> withUser(r, a -> m("result", 0, "IsSuccess", true, "Message", "ok", "Games", a.saves)));
        table.put("delete", r -> withUser(r, a -> {
            List<String> names = new ArrayList<>();
            Backend.obj(r.json).getAsJsonArray("games").forEach(e -> names.add(e.getAsString()));
            a.saves.removeIf(s -> names.contains(s.get("GameName")));
            return m("result", 0, "IsSuccess", true, "Message", "ok", "Games", a.saves);
        }));
        // --- gateway paths of the same calls -------------------------------------------------------------------------
        table.put("v1/personal/user_detail", table.get("v1/user/detail"));
        table.put("v1/service", table.get("v1/common/services"));
        table.put("v1/banner", table.get("v1/common/banner"));
        table.put("v1/common/banner/ad", r -> ok(m("list", List.of()))); // ads load nothing
        table.put("v1/search/product", table.get("v1/common/product/game/search"));
        table.put("v1/search/fuzzy", table.get("v1/common/product/game/fuzzy"));
        table.put("v1/search/hot_list", r -> ok(m("list", b.games.stream().map(g -> m("search_name", g.get("game_name"), "product_code", g.get("product_code"),
                "product_info_icon", img(g))).collect(Collectors.toList())))); // SearchRecommendBean
        table.put("v1/service/rank", table.get("v1/common/product/game/rank"));
        table.put("v1/service/often", table.get("GET v1/common/product/game/often"));
        table.put("v1/version/get_type", r -> { // HomePageTypeBean: the home layout (1 or 2) of the device's test group, fixed per device
            int style = Math.floorMod(r.get("device_token").hashCode(), 2) + 1;
            return ok(m("type", style, "style_type", style));
        });
        // --- the wap PHP API: lists by op_type, message counts -------------------------------------------------------
        table.put("api/apk/get_allList.php", r -> {
            switch (r.get("op_type")) {
                case "get_productsInfo": {
                    Map<String, Object> g = b.game(r.get("product_code").isEmpty() ? r.get("productcode") : r.get("product_code"));
                    if (g == null) return err(404, "no such game");
                    Map<String, Object> info = card(g);
                    info.put("is_steam_deck", "0"); // ServiceInfo: the account assistant compares it (no catalogue game runs on Steam)
                    info.put("is_account_helper", "1"); // every catalogue game has its game-login config (GET v1/region): the assistant is offered
                    return ok(info);
                }
                case "get_BannersList": // BannerInfoDetial: shown every time (show_rule 1), for the viewer group the request names
                    return ok(b.games.stream().limit(3).map(g -> {
                        Map<String, Object> x = banner(g);
                        x.putAll(m("ad_image", img(g), "show_rule", "1", "show_time", "0", "visual_group", num(r.get("visual_group"), 0)));
                        return x;
                    }).collect(Collectors.toList()));
                case "get_productsList":
                    return ok(cards(b.games));
                case "judge_userAstrict": { // SimpleResult: the account may start this game (it has free time or balance left, or holds a machine)
                    Account a = b.user(r);
                    if (a == null) return err(401, "not logged in");
                    if (b.game(r.get("product_code")) == null) return err(404, "no such game");
                    return outOfTime(a) ? err(102, "no play time left, please recharge") : ok(null);
                }
                case "get_servicesList": { // KindsData: each game in its category's area (service_type), and the areas (types)
                    Map<String, Object> o = ok(b.games.stream().map(g -> m("service_id", g.get("product_code"), "service_code", g.get("product_code"),
                            "service_name", g.get("game_name"), "service_type", String.valueOf(g.get("category_id")), "desc", g.get("desc"), "pic_tag", "")).collect(Collectors.toList()));
                    o.put("types", b.games.stream().map(g -> g.get("category_id")).distinct().map(c -> m("service_type", String.valueOf(c), "type_title", category(c),
                            "desc", "")).collect(Collectors.toList()));
                    return o;
                }
                case "get_commonproList": // a visitor's often-played games: a visitor has played none
                case "get_discoverList": // the discover videos and text adverts: none are held
                case "get_textBannerList":
                    return ok(List.of());
                default:
                    r.unrouted = true;
                    return err(404, "no such op_type");
            }
        });
        for (String list : new String[]{"api/apk/get_evaluate_reason.php", "api/apk/get_region_list.php", "api/apk/get_keyboard_diy_bg.php",
                "v1/web/act/overtime-coupon-list"}) table.put(list, r -> ok(List.of()));
        table.put("api/apk/clientControl.php", r -> ok(m("fastStartGame", false, "gameRepair", true, "touchModelStatus", true,
                "shareData", m("shareTitle", "Play with me in the cloud", "shareDesc", "Big games on any phone, no download",
                "shareIcon", "", "jumpUrl", b.baseUrl() + "share", "statisticsType", "1"), "commentBtnType", 1)));
        table.put("json", r -> m("ip", "127.0.0.1", "city", "", "region", "", "country", "", "org", ""));
        // --- the stream's SiteApi (form POSTs): the running machine by its cid / session key, else the account's -------------
        table.put("site/session/user_info", r -> {
            Session s = held(r);
            long t = s == null ? 0 : (System.currentTimeMillis() - s.started) / 1000;
            Map<String, Object> g = s == null ? null : b.game(s.productCode); // a game's machine is offered its night time slot
            return s == null ? err(404, "no machine held") : ok(m("onlinetime", m("value", String.format("%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60),
                    "time_slot_in", 0), "timeSlotStatus", g == null ? 0 : 1, "timeSlotMsg", g == null ? "" : "Night pack for " + g.get("game_name")
                    + ": play 22:00-02:00 for 30 beans", "switch_anliang_status", 0, "switch_anliang_msg", "",
                    "cancel_status", 0, "usedMoney", 0, "anliang_price", 0, "yundouAmount", String.valueOf(b.accounts.containsKey(s.uname) ? b.accounts.get(s.uname).bean : 0)));
        });
        table.put("site/session/delay_time", r -> withUser(r, a -> ok(m())));
        table.put("site/push/start", table.get("site/session/delay_time"));
        table.put("site/session/restart", r -> held(r) == null ? err(404, "no machine held") : say("", m()));
        table.put("site/session/repair", r -> {
            Session s = held(r);
            if (s == null) return err(404, "no machine held");
            s.repairs++;
            return say("", m());
        });
        table.put("site/session/system_reset", table.get("site/session/restart"));
        table.put("site/session/quit_app", r -> withOwner(r, a -> { // frees the machine; the order is the release's settlement order
            Map<String, Object> o = free(a);
            if (o.get("data") != null) o.put("data", m("paycode", ((Map<?, ?>) o.get("data")).get("pay_code")));
            return o;
        }));
        table.put("site/desktop/quit", r -> withOwner(r, this::free));
        table.put("site/desktop/exit", r -> ok(m())); // names no account or machine
        table.put("site/session/quit_tip", r -> withOwner(r, a -> a.freeSeconds > 0
                ? say("You have " + a.freeSeconds / 60 + " minutes of free time left. Quit now?", m("type", 1)) : say("", m("type", 0))));
        table.put("site/desktop/quit_tip", table.get("site/session/quit_tip"));
        table.put("site/timeoff/get", r -> withOwner(r, a -> {
            Map<String, Object> o = ok(a.timeOff);
            o.putAll(a.timeOff); // GetTimeOffRes reads type and value beside the envelope
            return o;
        }));
        table.put("site/timeoff/set", r -> withOwner(r, a -> {
            a.timeOff.putAll(m("type", num(r.get("type"), 0), "value", num(r.get("value"), 0)));
            return ok(a.timeOff);
        }));
        table.put("site/pack/switch", r -> withOwner(r, a -> a.bean > 0 ? ok(m()) : err(102, "balance not enough, please recharge")));
        table.put("site/pack/discount_period", r -> err(402, "unpaid")); // follows a partner payment, which never completes here
        table.put("site/partner/consume_confirm", r -> withOwner(r, a -> err(402, "unpaid")));
        table.put("site/flow/consume_by_volume", r -> withOwner(r, a -> a.bean > 0 ? ok(m("yundouAmount", String.valueOf(a.bean)))
                : err(102, "no balance")));
        table.put("site/recharge/reminder", r -> ok(m("isRemind", false, "isOpenVip", false, "isStartMirror", false)));
        table.put("site/flow/is_free", r -> ok(m("is_free_flow", false, "is_show_apply_btn", false, "apply_url", b.baseUrl() + "h5/free_flow")));
        table.put("site/flow/uni", r -> ok("")); // no carrier's free-flow card on this line
        table.put("site/ads", r -> b.game(r.get("product_code")) == null ? err(404, "no ad") : ok(m("ad_img_url", b.baseUrl() + "img/ad_"
                + r.get("product_code") + ".png", "ad_click_url", b.baseUrl() + "h5/ad/" + r.get("product_code"))));
        table.put("v1/common/product/game/used/rank", r -> { // the players of a game by the hours they played it here
            String suffix = "/" + r.get("product_code");
            return ok(m("list", b.played.entrySet().stream().filter(e -> e.getKey().endsWith(suffix) && b.accounts.containsKey(e.getKey().split("/")[0]))
                    .sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).map(e -> {
                        Account p = b.accounts.get(e.getKey().split("/")[0]);
                        return m("realname", p.nickname, "avatar", p.avatar, "connect_length", String.format("%.1f", e.getValue() / 3600.0));
                    }).collect(Collectors.toList())));
        });
        table.put("v1/common/product/game/banner2", r -> ok(m("list", b.game(r.get("product_code")) == null ? List.of() : List.of(banner(b.game(r.get("product_code")))))));
        // --- daily check-in: a seven-day round, 10 points a day -------------------------------------------------------
        table.put("GET v1/activity/checkin_new", r -> withUser(r, a -> ok(checkinState(a))));
        table.put("POST v1/activity/checkin_new", r -> withUser(r, this::checkIn));
        table.put("GET v1/activity/checkin", r -> withUser(r, a -> ok(checkinState(a))));
        table.put("POST v1/activity/checkin", r -> withUser(r, a -> {
            Map<String, Object> res = checkIn(a);
            if (res.get("data") instanceof Map) ((Map<String, Object>) res.get("data")).put("reward_icon", b.baseUrl() + "img/checkin.png");
            return res;
        }));
        table.put("v1/activity/checkin_reward", r -> withUser(r, a -> { // the reward of a day of the round
            int day = num(r.get("day"), 0);
            return day < 1 || day > 7 ? err(10005, "no such day") : ok(m("vip_status", a.vipGrade > 0, "reward_list", List.of(CHECKIN_POINTS + " points")));
        }));
        table.put("v1/activity/checkin_rule", r -> ok(m("content", CHECKIN_RULE)));
        // --- the mine tab ---------------------------------------------------------------------------------------------
        table.put("v1/personal/module", r -> withUser(r, a -> ok(m("list", List.of(m("id", "1", "service_name", "Services", "feat_list", List.of(
                feature("1", "Wallet", String.valueOf(a.bean), 2, "1"), feature("2", "Rate us", "", 2, "2"),
                feature("3", "Help", "", 1, b.baseUrl() + "h5/help"))))))));
        table.put("v1/common/personal/my_page", r -> withUser(r, a -> ok(m())));
        table.put("v1/activity/get_setting", r -> ok(m("svalue", "")));
        table.put("v1/ai/url", r -> ok(m("url", b.baseUrl() + "h5/kf"))); // the customer-service page
        table.put("v1/daily/share_success", r -> withUser(r, a -> ok(m())));
        Map<String, String> pushCids = new java.util.concurrent.ConcurrentHashMap<>(); // uid (a guest's: "") -> the push client id reported
        table.put("v1/push_api/report_cid", r -> {
            pushCids.put(r.get("uid"), r.get("cid"));
            return ok(m());
        });
        // --- account and security -------------------------------------------------------------------------------------
        table.put("api/apk/activation_code.php", r -> m("success", false, "msg", "Activation code " + r.get("code") + " is not valid")); // the debug screen: no codes are issued here
        table.put("api/apk/getSafetyCode.php", r -> withUser(r, a -> ok(m("reset_status", a.safetyReset, "reset_time", a.safetyTime))));
        table.put("api/apk/resetSafetyCode.php", r -> withUser(r, a -> { // type 1 asks for a reset of the safety code, 0 withdraws it
            a.safetyReset = num(r.get("type"), 0);
            a.safetyTime = a.safetyReset == 0 ? 0 : System.currentTimeMillis() / 1000;
            return ok(m("reset_status", a.safetyReset, "reset_time", a.safetyTime));
        }));
        table.put("api/apk/email_chg.php", r -> withUser(r, a -> {
            if (!r.get("email").matches("[^@\\s]+@[^@\\s]+")) return err(10005, "bad email");
            a.email = r.get("email");
            return ok(m("email", a.email));
        }));
        table.put("api/apk/ModifyAvatar.php", r -> withUser(r, a -> {
            a.avatar = b.baseUrl() + "img/avatar_" + a.uname + ".png";
            return ok(m("url", a.avatar, "avatar", a.avatar));
        }));
        table.put("v1/user/modify_user_gender", r -> withUser(r, a -> {
            a.gender = num(r.get("gender"), 0);
            return ok(m("gender", a.gender));
        }));
        table.put("v1/user/modify_birth_city", r -> withUser(r, a -> {
            if (r.get("birth_city").isBlank()) return err(10005, "empty city");
            a.profile.put("birth_city", r.get("birth_city"));
            return ok(a.profile);
        }));
        table.put("v1/user/modify_game_signature", r -> withUser(r, a -> {
            if (r.get("game_signature").isBlank()) return err(10005, "empty signature");
            a.profile.put("game_signature", r.get("game_signature"));
            return ok(a.profile);
        }));
        table.put("v1/personal/upload_head_background", r -> withUser(r, a -> { // the picture is kept by its URL only
            String url = b.baseUrl() + "img/bg_" + a.uname + "_" + b.nextId() + ".png";
            return ok(m("list", List.of(m("oss_url", url, "img_url", url))));
        }));
        table.put("v1/personal/head_background", r -> withUser(r, a -> {
            a.avatarBackground = r.get("background");
            return ok(m());
        }));
        table.put("GET v1/member/cancellation", r -> withUser(r, a -> ok(m("info", // the record as the app's bean reads it: 0 none, 1 submitted
                m("id", (int) a.cancelAt, "status", a.cancelAt == 0 ? 0 : 1, "cause", "")))));
        table.put("POST v1/member/cancellation", r -> withUser(r, a -> {
            a.cancelAt = System.currentTimeMillis() / 1000;
            return ok(m("status", 1, "apply_time", a.cancelAt));
        }));
        table.put("v1/member/cancellation/rescind", r -> withUser(r, a -> {
            a.cancelAt = 0;
            return ok(m("status", 0));
        }));
        // --- phone binding and Alipay password-free payment (screens-other) ------------------------------------------------
        Function<Req, Object> control = table.get("api/userControl.php");
        table.put("api/userControl.php", r -> !r.get("type").equals("resetMobile") ? control.apply(r) : withUser(r, a -> { // binds the texted number
            if (!r.get("mobile").matches("\\d{11}") || !r.get("yzm").equals(b.smsCodes.get(r.get("mobile")))) return err(10003, "wrong verification code");
            a.mobile = r.get("mobile");
            return ok(m("mobile", a.mobile));
        }));
        Map<String, Integer> replacing = new java.util.concurrent.ConcurrentHashMap<>(); // uname -> phone-replacement appeal status (1: under review)
        table.put("GET v1/member/replacement", r -> withUser(r, a -> ok(m("info", m("id", replacing.containsKey(a.uname) ? 1 : 0, "status", replacing.getOrDefault(a.uname, 0))))));
        table.put("POST v1/member/replacement", r -> withUser(r, a -> {
            replacing.put(a.uname, 1);
            return ok(m("status", 1));
        }));
        table.put("GET v1/alipay/rescind", r -> withUser(r, a -> ok(m("secret_pay", false)))); // billing answers unpaid: no agreement is ever signed
        table.put("v1/alipay/sign_contract", r -> withUser(r, a -> ok(m("params", "biz=deduct&user=" + a.uname))));
        table.put("POST v1/alipay/rescind", r -> withUser(r, a -> err(404, "no agreement signed")));
        // --- about us (screens-other): the stand-in holds no newer build and recommends no other apps ---------------------
        table.put("api/v2/client/update", r -> m("status", true, "code", "200", "msg", "ok", "data", m("is_force", "2",
                "show_version", r.get("version"), "msg", "", "url", "")));
        table.put("api/shop/about_us.php", r -> m("status", 100, "success", "success", "last_modify_time", r.get("time"), "data", List.of()));
        // --- feedback: kept with the account that sent it ---------------------------------------------------------------
        table.put("api/feedback/report.php", r -> {
            String text = r.get("desc").isEmpty() ? r.get("content") : r.get("desc");
            if (text.isBlank()) return err(10005, "empty feedback");
            b.feedback.add(m("uname", r.get("uname"), "type", r.get("question_type"), "desc", text));
            return ok(m());
        });
        table.put("api/v1/dlclient/user_feedback", r -> { // LogApi.uploadFeedback: the same report through the stat host
            if (r.get("desc").isBlank()) return err(10005, "empty feedback");
            b.feedback.add(m("uname", r.get("uname"), "type", r.get("question_type"), "desc", r.get("desc")));
            return ok(m());
        });
        table.put("api/v1/dlclient/experience_comment", r -> { // LogApi.uploadScore: the rating of a settled session (paycode), kept on its order
            Map<String, Object> o = b.orders.get(r.get("paycode"));
            if (o == null || !o.containsKey("total_time")) return err(404, "no such session order");
            int grade = num(r.get("grade"), 0);
            if (grade < 1 || grade > 5) return err(10005, "grade must be 1 to 5");
            o.putAll(m("grade", grade, "reason", r.get("reason"), "reason_desc", r.get("reason_desc")));
            return ok(m());
        });
        table.put("api/v1/dlclient/abnormal", r -> { // ErrApi.abnormal: a crash report the app cached, kept with its sender
            b.feedback.add(m("uname", r.get("uname"), "type", "abnormal", "desc", r.p.toString()));
            return ok(m());
        });
        // --- the swl message centre (SwlApi): del=1 deletes the message, read=1 marks it (no msgid: all) read, else the list
        table.put("AppController/message_center", r -> {
            Account a = b.user(r);
            if (a == null) return err(401, "not logged in");
            String id = r.get("msgid");
            if (r.get("del").equals("1")) return a.messages.removeIf(x -> String.valueOf(x.get("id")).equals(id)) ? ok(m()) : err(404, "no such message");
            if (r.get("read").equals("1")) a.messages.stream().filter(x -> id.isEmpty() || String.valueOf(x.get("id")).equals(id)).forEach(x -> x.put("is_read", "1"));
            return ok(a.messages);
        });
        table.put("v1/online_game/feedback", r -> { // a game the user asks for (field names as the app sends them)
            if (r.get("game_name").isBlank()) return err(10005, "empty game name");
            b.feedback.add(m("uname", r.get("mobile"), "type", "game", "desc", r.get("game_name")));
            return ok(m());
        });
    }

    static final int CHECKIN_POINTS = 10;
    static final String CHECKIN_RULE = "Check in once a day for " + CHECKIN_POINTS + " points; the round starts again after seven days or a missed day.";

    /** The days of the account's current round that are checked in, and whether today is one of them. */
    private int checkedDays(Account a) {
        java.time.LocalDate day = java.time.LocalDate.now();
        if (!a.checkins.contains(day.toString())) day = day.minusDays(1);
        int n = 0;
        while (a.checkins.contains(day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        boolean today = a.checkins.contains(java.time.LocalDate.now().toString());
        return n == 0 ? 0 : today ? (n - 1) % 7 + 1 : n % 7;
    }

    /** DailyCheckBeanNew: the seven days of the round, today's place in it. */
    private Map<String, Object> checkinState(Account a) {
        int done = checkedDays(a);
        boolean today = a.checkins.contains(java.time.LocalDate.now().toString());
        int position = today ? done - 1 : done;
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 1; d <= 7; d++) days.add(m("day", d, "icon", b.baseUrl() + "img/checkin_" + d + ".png", "desc", "+" + CHECKIN_POINTS,
                "today_checkin_position", position, "is_checkin", d <= done ? 1 : 0));
        return m("list", days, "today_is_checkin", today ? 1 : 0, "vip_status", a.vipGrade > 0, "group_id", 1, "content", CHECKIN_RULE);
    }

    private Map<String, Object> checkIn(Account a) {
        String today = java.time.LocalDate.now().toString();
        if (a.checkins.contains(today)) return err(10006, "already checked in today");
        a.checkins.add(today);
        a.integral += CHECKIN_POINTS;
        return ok(m("vip_status", a.vipGrade > 0, "reward_list", List.of(CHECKIN_POINTS + " points")));
    }

    /** MineFeatureBean: click_type 1 opens jump_link as a page, 2 runs the app's own feature of that number. */
    private Map<String, Object> feature(String id, String name, String num, int clickType, String link) {
        return m("service_id", id, "feat_name", name, "feat_num", num, "icon_image", b.baseUrl() + "img/feat_" + id + ".png", "icon_rule", "",
                "icon_tag_image", "", "icon_type", "1", "click_type", String.valueOf(clickType), "jump_link", link);
    }

    /** The account's machine, when the request names it by c_id (or names none). */
    private Session mine(Account a, Req r) {
        Session s = b.sessions.get(a.uname);
        return s != null && (r.get("c_id").isEmpty() || r.get("c_id").equals(String.valueOf(s.cid))) ? s : null;
    }

    /** The machine a SiteApi call names by its cid or session key, else the one its account holds. */
    private Session held(Req r) {
        Account a = b.user(r);
        return b.sessions.values().stream().filter(s -> r.get("cid").equals(String.valueOf(s.cid)) || r.get("session_id").equals(String.valueOf(s.cid))
                || r.get("session_key").equals(s.sessionKey) || a != null && a.uname.equals(s.uname)).findFirst().orElse(null);
    }

    /** Answers with the request's account, or the holder of the machine it names; else "not logged in". */
    private Object withOwner(Req r, Function<Account, Object> f) {
        Account a = b.user(r);
        Session s = a != null ? null : held(r);
        return a != null ? f.apply(a) : s == null ? err(401, "not logged in") : f.apply(b.accounts.get(s.uname));
    }

    /** The success envelope with the given message (the session dialogs show a non-empty one). */
    private static Map<String, Object> say(String msg, Object data) {
        Map<String, Object> o = ok(data);
        o.put("msg", msg);
        return o;
    }

    /** Calls whose reply the app reads as BaseEncryptData: "data" holds the whole envelope, ciphered with the request's secret. */
    private static final List<String> ENCRYPTED = List.of("api/apk/ModifyNickname.php", "api/apk/client_login.php", "api/apk/get_prompt_info.php",
            "api/apk/login_business.php", "api/apk/novice_guide.php", "api/index.php/serverMange/user_service_status", "api/usersControl.php");

    Object answer(Req r) {
        Function<Req, Object> h = table.get(r.method + " " + r.path);
        if (h == null) h = table.get(r.path);
        Object reply;
        if (h != null) reply = h.apply(r);
        else if (r.path.startsWith("api/index.php/")) reply = zk(r);
        else if (r.path.equals("api/usersControl.php")) reply = usersControl(r);
        else if (r.path.matches("api/(base|account|charge|data)/.*")) reply = voice(r);
        else {
            reply = err(404, "no such path");
            r.unrouted = true;
        }
        if (r.secret == null && ENCRYPTED.contains(r.path)) r.secret = "officalNetworkSecret"; // the name its callers decipher with
        return reply;
    }

    // --- login ---------------------------------------------------------------------------------------------------

    private Object passwordLogin(Req r) {
        String who = r.get("mobile").isEmpty() ? r.get("username") : r.get("mobile");
        Account a = b.accounts.values().stream().filter(x -> who.equals(x.mobile) || who.equals(x.uname)).findFirst().orElse(null);
        if (a == null) return err(10002, "account not found");
        if (!plain(r.get("password")).equals(a.password)) return err(10003, "wrong password");
        return ok(loginResult(a));
    }

    private Object smsLogin(Req r) {
        String mobile = r.get("mobile"), code = b.smsCodes.get(mobile);
        if (code == null || !code.equals(r.get("sms_code"))) return err(10003, "wrong verification code");
        b.smsCodes.remove(mobile);
        Account a = b.account(mobile);
        if (a.password == null) a.password = Long.toHexString(random.nextLong());
        return ok(loginResult(a));
    }

    private Map<String, Object> loginResult(Account a) {
        return m("token", b.issueToken(a), "username", a.uname, "password", Backend.encrypt(a.password, "officalNetworkSecret"), "cookies", m());
    }

    /** A password as the account keeps it: the app sends it ciphered with "officalNetworkSecret" (CryptoUtils.encode), or plain. */
    private static String plain(String password) {
        String p = Backend.decrypt(password, "officalNetworkSecret");
        return p != null ? p : password;
    }

    /** api/smsCtrl.php: sends ("texts") a five-digit code (the length the app's code screen submits) to the number; Backend.smsCodes holds it for the test. */
    private Object sendSms(Req r) {
        if (!r.get("mobile").matches("\\d{6,}")) return err(10004, "bad mobile number");
        String code = String.format("%05d", random.nextInt(100_000));
        b.smsCodes.put(r.get("mobile"), code);
        return ok(m());
    }

    /** api/userControl.php: verification-code checks, password reset, messages, push id. */
    private Object userControl(Req r) {
        String type = r.get("type"), mobile = r.get("mobile");
        boolean codeOk = !mobile.isEmpty() && r.get("yzm").equals(b.smsCodes.get(mobile));
        if (type.equals("resetUserMobile") || !r.get("pwd").isEmpty()) {
            if (!codeOk) return err(10003, "wrong verification code");
            b.account(mobile).password = plain(r.get("pwd"));
            return ok(m("mobile", mobile, "pwd", r.get("pwd")));
        }
        Account a = b.user(r);
        if (type.equals("setCenterMessage") && r.get("action").equals("del")) { // deletes one message of the account's
            if (a == null) return err(401, "not logged in");
            return a.messages.removeIf(x -> String.valueOf(x.get("id")).equals(r.get("msgid"))) ? ok(m()) : err(404, "no such message");
        }
        if (type.equals("verified_reg")) return sendSms(r); // a phone's verification: a code is sent to it
        if (type.equals("fetchCenterMessage")) { // MessageCenterRes: the account's messages, newest first
            if (a == null) return err(401, "not logged in");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> x : a.messages) items.add(m("msgid", String.valueOf(x.get("id")), "msg_title", x.get("title"),
                    "msg_content", x.get("content"), "msg_type", String.valueOf(x.get("type_id")), "ctime", String.valueOf(x.get("create_at")),
                    "image_url", x.get("image_url"), "click_type", String.valueOf(x.get("click_type")), "click_event", x.get("click_event"), "index", items.size()));
            return ok(items);
        }
        if (type.equals("fetchUserMessage")) { // MessageData: one type's messages (msg_type, page) and the unread counts
            if (a == null) return err(401, "not logged in");
            List<Map<String, Object>> of = a.messages.stream().filter(x -> r.get("msg_type").isEmpty() || String.valueOf(x.get("type_id")).equals(r.get("msg_type")))
                    .map(x -> m("msgid", String.valueOf(x.get("id")), "msg_title", x.get("title"), "msg_content", x.get("content"),
                            "msg_type", String.valueOf(x.get("type_id")), "ctime", String.valueOf(x.get("create_at")), "image_url", x.get("image_url"),
                            "click_type", String.valueOf(x.get("click_type")), "click_event", x.get("click_event"), "is_read", x.get("is_read"),
                            "is_delete", "0", "is_top", "0", "mark", r.get("mark"), "uid", a.uname)).collect(Collectors.toList());
            return ok(m("not_read", unread(a), "message_data", page(of, r).get("list")));
        }
        if (type.equals("setUserMessageRead") || type.equals("setCenterMessage") && r.get("action").equals("read")) { // no msgid: all of them
            if (a == null) return err(401, "not logged in");
            a.messages.stream().filter(x -> r.get("msgid").isEmpty() || String.valueOf(x.get("id")).equals(r.get("msgid"))).forEach(x -> x.put("is_read", "1"));
            return ok(m());
        }
        if (type.equals("fetchUserMessageNoticeCount")) {
            return ok(a == null ? m("activity_count", 0, "notice_count", 0) : unread(a));
        }
        if (!r.get("yzm").isEmpty()) return codeOk ? ok(m()) : m("code", 200, "status", 10003, "success", true, "msg", "wrong verification code");
        r.unrouted = true;
        return err(404, "no such call");
    }

    /** MessageData.NotRead: the unread activities (type 2) and notices (the others). */
    private static Map<String, Object> unread(Account a) {
        long activity = a.messages.stream().filter(x -> "0".equals(x.get("is_read")) && Integer.valueOf(2).equals(x.get("type_id"))).count();
        long all = a.messages.stream().filter(x -> "0".equals(x.get("is_read"))).count();
        return m("activity_count", activity, "notice_count", all - activity);
    }

    private Object logout(Req r) {
        Account a = b.user(r);
        if (a != null && a.token != null) {
            b.tokens.remove(a.token);
            a.token = null;
        }
        return ok(m());
    }

    /** Answers with the request's account, or "not logged in" (code 401) when none. */
    private Object withUser(Req r, Function<Account, Object> f) {
        Account a = b.user(r);
        return a == null ? err(401, "not logged in") : f.apply(a);
    }

    private Map<String, Object> mineInfo(Account a) {
        return m("nickname", a.nickname, "uname", a.uname, "vip_grade", a.vipGrade, "vip_status", 0, "growth", 0, "bean", a.bean,
                "integral", a.integral, "coupon_nums", a.coupon, "phone", a.mobile, "avatar", a.avatar, "avatar_background", a.avatarBackground,
                "email", a.email, "invite_code", "", "service_list", List.of());
    }

    private Map<String, Object> userInfo(Account a) {
        return m("avatar", a.avatar, "email", a.email, "ext", "", "nickname", a.nickname, "phone", a.mobile, "points", "0", "uname", a.uname,
                "invitecode", "", "coupon_nums", String.valueOf(a.coupon), "is_identify", a.verified ? 1 : 0, "youth_model", 0, "youth_model_astrict", false,
                "youth_model_astrict_tip", "", "growUpValue", "0", "qq_bind", 0, "qq_nickname", "", "wx_bind", 0, "wx_nickname", "",
                "vipGrade", String.valueOf(a.vipGrade), "preSell", 0, "needExt5", "", "gender", String.valueOf(a.gender),
                "birth_city", a.profile.getOrDefault("birth_city", ""), "game_signature", a.profile.getOrDefault("game_signature", ""));
    }

    // --- games ---------------------------------------------------------------------------------------------------

    private String img(Map<String, Object> g) {
        return b.baseUrl() + "img/" + g.get("product_code") + ".png";
    }

    /** A banner showing a game; a click (click_type 3) opens the game's page (jump_link is its product code). */
    private Map<String, Object> banner(Map<String, Object> g) {
        return m("id", g.get("id"), "banner_name", g.get("game_name"), "banner_image", img(g), "title", g.get("game_name"), "image_url", img(g),
                "img_url", img(g), "product_code", g.get("product_code"), "click_type", 3, "click_url", "", "jump_type", 1, "show_type", 1,
                "game_icon", img(g), "game_name", g.get("game_name"), "game_desc", g.get("desc"),
                "jump_link", g.get("product_code"), "is_share", 0, "share_title", "", "share_desc", "", "share_icon", "");
    }

    private Map<String, Object> tab(String link, String name) {
        return m("jump_link", link, "menu_name", name, "menu_icon", b.baseUrl() + "img/" + link + ".png",
                "menu_icon_select", b.baseUrl() + "img/" + link + "_on.png", "click_type", 1,
                "menu_name_color", "#333333", "msg_remind", 0); // click_type 1: the app's own tab named by jump_link
    }

    private String category(Object id) {
        return b.games.stream().filter(g -> g.get("category_id").equals(id)).map(g -> (String) g.get("category_name")).findFirst().orElse("");
    }

    private List<Map<String, Object>> inCategory(int id) {
        return b.games.stream().filter(g -> g.get("category_id").equals(id)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> find(String word) {
        String w = word.toLowerCase();
        return b.games.stream().filter(g -> !w.isEmpty() && ((String) g.get("game_name")).toLowerCase().contains(w)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> names(List<Map<String, Object>> games) {
        return games.stream().map(g -> m("id", g.get("id"), "game_name", g.get("game_name"), "name", g.get("game_name"), "search_name", g.get("game_name"),
                "icon", img(g), "product_code", g.get("product_code"))).collect(Collectors.toList());
    }

    /** A game as the list and search beans read it. */
    private Map<String, Object> card(Map<String, Object> g) {
        return m("id", g.get("id"), "product_code", g.get("product_code"), "game_name", g.get("game_name"), "game_icon", img(g),
                "game_image", img(g), "often_image", img(g), "tags", g.get("category_name"), "desc", g.get("desc"), "hot", g.get("hot"),
                "search_name", g.get("game_name"), "jump_link", g.get("product_code"), "click_type", 1);
    }

    private List<Map<String, Object>> cards(List<Map<String, Object>> games) {
        return games.stream().filter(g -> g != null).map(this::card).collect(Collectors.toList());
    }

    private Object homeModules(Req r) {
        int cat = num(r.get("category_id"), 0);
        List<Map<String, Object>> modules = new ArrayList<>();
        for (Object c : b.games.stream().map(g -> g.get("category_id")).distinct().collect(Collectors.toList())) {
            if (cat != 0 && !c.equals(cat)) continue;
            List<Map<String, Object>> games = cards(inCategory((Integer) c));
            modules.add(m("id", c, "service_name", category(c), "web_service_type", 1, "bg_img", "", "pic_tag", "", "product_show_num",
                    games.size(), "is_show_more_btn", 0, "more_category_id", c, "show_more_link", "", "currentPage", 1, "product", games,
                    "is_bind_steam", 0, "steam_count", 0, "recommend_count", games.size()));
        }
        return ok(m("list", modules));
    }

    private Object gameDetail(Req r) {
        Map<String, Object> g = b.game(r.get("product_code"));
        if (g == null) return err(404, "no such game");
        Account a = b.user(r);
        long reserved = b.accounts.values().stream().filter(x -> x.profile.containsKey("bespoke_" + g.get("product_code"))).count();
        Map<String, Object> info = m("announcement", m("title", "", "subhead", "", "content", ""), "chat_apply_num", 0,
                "created_at", 0, "default_order", reserved, "depict", g.get("desc"), "desc", g.get("desc"), "experience_duration", 60,
                "func_tags", List.of(), "game_icon", img(g), "game_image", g.get("product_code") + ".png", "often_image", img(g), "game_info", List.of(),
                "game_name", g.get("game_name"), "game_video", List.of(), "guide_image", List.of(), "guide_is_open", 0, "guide_name", "",
                "id", g.get("id"), "initial_hot", g.get("hot"), "initial_score", "9.0", "is_chat_apply", 0, "is_open", 1,
                "is_open_same", 1, "is_order", g.get("is_order"), "is_relay", 0, "is_show_comment", 1, "is_show_information", 0, "is_show_notice", 0,
                "is_show_rank", b.played.keySet().stream().anyMatch(k -> k.endsWith("/" + g.get("product_code"))) ? 1 : 0, // the play-time rank has entries
                "is_support_experience_duration", 1, "loading_tips", List.of(), "loading_tips_gif", m(),
                "loading_tips_video", m(), "loading_tips_img", List.of(), "nick_search", "", "notice_desc", "", "oss_url", b.baseUrl() + "img", // the folder game_image lies in
                "platform", "2", "product_code", g.get("product_code"), "tags", List.of(m("id", g.get("category_id"), "tag_name", g.get("category_name"))),
                "tips_is_random", 0, "updated_at", 0, "user_order", a != null && a.profile.containsKey("bespoke_" + g.get("product_code")) ? 1 : 0,
                "version_type", 1, "guide", 0, "show_rule", 0, "title_name", g.get("game_name"), "des_content", g.get("desc"),
                "address", "", "is_only_use_bean", 0);
        return ok(m("info", info));
    }

    // --- comments ------------------------------------------------------------------------------------------------

    /** The top-level comments of a game, newest first; replies sit in their parent's "children". */
    private List<Map<String, Object>> comments(String productCode) {
        return b.comments.computeIfAbsent(productCode, k -> new ArrayList<>());
    }

    /** The reader's own comment on a game (its newest), or null. */
    private Map<String, Object> own(String productCode, Account a) {
        return a == null ? null : comments(productCode).stream().filter(c -> a.uname.equals(c.get("uname"))).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> children(Map<String, Object> c) {
        return (List<Map<String, Object>>) c.get("children");
    }

    private Map<String, Object> comment(int id) {
        for (List<Map<String, Object>> list : b.comments.values()) {
            for (Map<String, Object> c : list) {
                if (c.get("id").equals(id)) return c;
                for (Map<String, Object> child : children(c)) if (child.get("id").equals(id)) return child;
            }
        }
        return null;
    }

    /** A comment as the reader sees it: is_like for the reader, without the likers list. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> view(Map<String, Object> c, Account reader) {
        Map<String, Object> v = new java.util.LinkedHashMap<>(c);
        List<String> likers = (List<String>) v.remove("likers");
        Map<String, Object> g = b.game(String.valueOf(c.get("product_code")));
        v.put("product_name", g == null ? "" : g.get("game_name"));
        v.put("like_num", likers.size());
        v.put("is_like", reader != null && likers.contains(reader.uname));
        v.put("children", children(c).stream().map(x -> view(x, reader)).collect(Collectors.toList()));
        return v;
    }

    private Object addComment(Req r) {
        return withUser(r, a -> {
            if (b.game(r.get("product_code")) == null) return err(404, "no such game");
            if (r.get("content").isBlank()) return err(10005, "empty comment");
            int pid = num(r.get("pid"), 0);
            Map<String, Object> parent = pid == 0 ? null : comment(pid);
            if (pid != 0 && parent == null) return err(404, "no such comment");
            long hours = b.played.getOrDefault(a.uname + "/" + r.get("product_code"), 0L) / 3600;
            Map<String, Object> c = m("id", b.nextId(), "pid", pid, "product_code", r.get("product_code"), "uname", a.uname,
                    "username", a.uname, "realname", a.nickname, "avatar", a.avatar, "content", r.get("content"),
                    "star_level", Math.max(1, Math.min(5, num(r.get("star_level"), 5))), "created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), // the form DateUtils.getRelativeTime parses
                    "used_length", hours, "tag_name", "", "likers", new ArrayList<String>(), "children", new ArrayList<Map<String, Object>>());
            if (parent != null) children(parent).add(c);
            else comments(r.get("product_code")).add(0, c);
            return ok(m("id", c.get("id")));
        });
    }

    private Object deleteComment(Req r) {
        return withUser(r, a -> {
            Map<String, Object> c = comment(num(r.get("comment_id").isEmpty() ? r.get("id") : r.get("comment_id"), -1));
            if (c == null || !a.uname.equals(c.get("uname"))) return err(404, "no such comment of yours");
            b.comments.values().forEach(l -> {
                l.remove(c);
                l.forEach(x -> children(x).remove(c));
            });
            return ok(m());
        });
    }

    @SuppressWarnings("unchecked")
    private Object like(Req r) {
        return withUser(r, a -> {
            Map<String, Object> c = comment(num(r.get("comment_id").isEmpty() ? r.get("id") : r.get("comment_id"), -1));
            if (c == null) return err(404, "no such comment");
            List<String> likers = (List<String>) c.get("likers");
            if (!likers.remove(a.uname)) likers.add(a.uname);
            return ok(m("like_num", likers.size(), "is_like", likers.contains(a.uname)));
        });
    }

    private Object commentTotal(Req r) {
        List<Map<String, Object>> list = comments(r.get("product_code"));
        long[] n = new long[6];
        list.forEach(c -> n[(Integer) c.get("star_level")]++);
        double avg = list.stream().mapToInt(c -> (Integer) c.get("star_level")).average().orElse(0);
        return ok(m("info", m("all", list.size(), "one", n[1], "two", n[2], "three", n[3], "four", n[4], "five", n[5],
                "score", String.format("%.1f", avg * 2))));
    }

    private Map<String, Object> classy(Account a, int type, String title) {
        List<Map<String, Object>> of = a.messages.stream().filter(x -> x.get("type_id").equals(type)).collect(Collectors.toList());
        return m("message_type", type, "title", title, "last_time", of.isEmpty() ? 0 : of.get(0).get("create_at"),
                "not_read", of.stream().filter(x -> "0".equals(x.get("is_read"))).count(), "content", of.isEmpty() ? "" : of.get(0).get("title"));
    }

    // --- machines and the queue ----------------------------------------------------------------------------------

    /** Gives the account a machine when one is free and nobody waits before it, else queues it. */
    private Session take(Account a, String productCode) {
        synchronized (b.queue) {
            Session s = b.sessions.get(a.uname);
            if (s != null) return s;
            boolean first = b.queue.isEmpty() || b.queue.get(0).equals(a.uname);
            if (b.sessions.size() < b.machines && first) {
                b.queue.remove(a.uname);
                b.waitingFor.remove(a.uname);
                b.offers.remove(a.uname);
                s = new Session();
                s.uname = a.uname;
                s.productCode = productCode;
                s.cid = b.nextId();
                s.serId = b.nextId();
                s.sessionKey = Long.toHexString(random.nextLong());
                b.sessions.put(a.uname, s);
                if (!productCode.isEmpty() && !a.often.contains(productCode)) a.often.add(0, productCode);
                return s;
            }
            if (!b.queue.contains(a.uname)) b.queue.add(a.uname);
            b.waitingFor.put(a.uname, productCode);
            return null;
        }
    }

    /** The account can't start a game: it has no free time, no balance and holds no machine. */
    private boolean outOfTime(Account a) {
        return a.freeSeconds <= 0 && a.bean <= 0 && !b.sessions.containsKey(a.uname);
    }

    private Object acquire(Req r) {
        return withUser(r, a -> {
            String code = r.get("product_code");
            if (!code.isEmpty() && b.game(code) == null) return err(404, "no such game");
            if (outOfTime(a)) return err(102, "no play time left, please recharge");
            return ok(connection(a, take(a, code), code));
        });
    }

    /** ServerConnectionRes: op_type 1 with server_info when the account holds a machine, else 2 with its queue place. */
    private Map<String, Object> connection(Account a, Session s, String productCode) {
        int wait = b.queue.indexOf(a.uname) + 1;
        Map<String, Object> res = m("op_type", s != null ? 1 : 2, "msg", "", "product_code", s != null ? s.productCode : productCode,
                "is_time_slot", 0, "deduct_type", 0, "time_slot_in", 0, "pay_code", "", "c_id", s != null ? s.cid : 0,
                "idc_info", m("idc_info", 1, "idc_name", "Local"), "gg_rent_info", null, "rent_info", null,
                "queue_info", wait == 0 ? null : m("index", String.valueOf(wait), "time", 60 * wait, "game_mark", "", "queue_assist", 0, "vip", "0",
                        "product_code", productCode));
        if (s != null) {
            int port = b.wsPort();
            Map<String, Object> info = m("productCode", s.productCode, "op_status", 2, "ser_id", s.serId, "realip", "127.0.0.1",
                    "innerip", "127.0.0.1", "session_key", s.sessionKey, "rdpport", String.valueOf(port));
            for (String k : new String[]{"audioport", "videoport", "centport", "speedport", "cursorport", "tcpcentport", "tcpvideoport",
                    "operport", "httpcentport", "toolport"}) info.put(k, port);
            res.put("server_info", info);
        }
        return res;
    }

    /** Every few seconds: a lapsed offer drops its account from the queue (the next is offered the machine); a player whose free time
     * ends within a minute, with no balance, hears time-will-over (state 0: recharge). */
    void tick() {
        for (Map.Entry<String, Long> o : b.offers.entrySet()) { // an offer not taken within its countdown lapses: its account leaves the queue
            if (System.currentTimeMillis() - o.getValue() < 61000) continue;
            b.offers.remove(o.getKey());
            synchronized (b.queue) {
                b.queue.remove(o.getKey());
            }
            b.waitingFor.remove(o.getKey());
            offerNext();
        }
        for (Session s : b.sessions.values()) {
            Account a = b.accounts.get(s.uname);
            long left = a == null ? 1 : a.freeSeconds - (System.currentTimeMillis() - s.started) / 1000;
            if (a != null && !s.warned && left <= 60 && a.bean <= 0) {
                s.warned = b.push(a.uname, "time-will-over", m("uname", a.uname, "txt", "Your play time ends in " + Math.max(0, left) + " seconds",
                        "msgid", String.valueOf(b.nextId()), "c_id", String.valueOf(s.cid), "state", 0));
            }
        }
    }

    /** The head of the queue hears on its push socket that a machine is free (push_single_queueing): the offer its 60 s countdown shows. */
    private void offerNext() {
        String next;
        synchronized (b.queue) {
            next = b.queue.isEmpty() || b.sessions.size() >= b.machines ? null : b.queue.get(0);
        }
        if (next == null) return;
        b.offers.put(next, System.currentTimeMillis());
        String code = b.waitingFor.getOrDefault(next, "");
        b.push(next, "push_single_queueing", m("uname", next, "productcode", code, "pcode", "dlflow", "game_list", "", "txt",
                "A machine is ready for you", "time_slot_in", 0, "start_mode", 0, "is_rent_account", "0", "is_free", 0, "is_use_time", 0,
                "login_name", next, "resourceid", "", "product_vip", "0"));
    }

    private Object release(Req r) {
        return withUser(r, this::free);
    }

    /** Frees the account's machine, counting the time used against its free time. */
    private Map<String, Object> free(Account a) {
        Session s;
        synchronized (b.queue) {
            s = b.sessions.remove(a.uname);
        }
        if (s == null) return err(404, "no machine held");
        offerNext();
        long used = (System.currentTimeMillis() - s.started) / 1000;
        a.freeSeconds = Math.max(0, a.freeSeconds - used);
        b.played.merge(a.uname + "/" + s.productCode, used, Long::sum);
        Map<String, Object> g = b.game(s.productCode);
        if (g != null) { // the game's save, kept by the archive host after each session
            Map<String, Object> save = a.saves.stream().filter(x -> g.get("game_name").equals(x.get("GameName"))).findFirst().orElse(null);
            if (save == null) a.saves.add(save = m("checked", false, "GameName", g.get("game_name"), "TotalCount", 0, "TotalSize", 0L));
            save.put("TotalCount", (Integer) save.get("TotalCount") + 1);
            save.put("TotalSize", (Long) save.get("TotalSize") + 4096);
            save.put("UploadTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        }
        String code = "S" + b.nextId(); // the session's settlement order (free time costs nothing), rated after the quit
        b.orders.put(code, m("pay_code", code, "paycode", code, "uname", a.uname, "product_code", s.productCode, "subject",
                g == null ? s.productCode : g.get("game_name"), "start_time", String.valueOf(s.started / 1000), "total_time", used,
                "idc_title", "Local", "innerip", "127.0.0.1", "connect_count", "1", "money", "0", "status", 0, "pay_status", 0));
        return ok(m("idc_id", 1, "idc_name", "Local", "ser_id", s.serId, "start_time", String.valueOf(s.started / 1000),
                "end_time", String.valueOf(System.currentTimeMillis() / 1000), "pay_code", code));
    }

    private Map<String, Object> idc() {
        return m("id", 1, "resId", "1", "ip", "127.0.0.1", "port", b.wsPort(), "port_ssl", 0, "ping_ip", "127.0.0.1", "title", "Local",
                "queue_num", b.queue.size(), "expqueue_num", 0, "feequeue_num", 0, "delay", "1", "level", 1, "netFluctuate", 0.0,
                "idcid", 1, "name", "Local", "is_default", true, "realip", "127.0.0.1", "innerip", "127.0.0.1", "doamin", "", "isShow", true);
    }

    // --- the zk index.php API and the keyboard calls of usersControl.php ----------------------------------------------

    private Object zk(Req r) {
        String call = r.path.substring("api/index.php/".length());
        switch (call) {
            case "user/login_app": { // LoginMode.login2 sends uname (the phone) and upasswd (the password as the login gave it)
                String who = r.get("uname").isEmpty() ? r.get("username") : r.get("uname");
                Account a = b.accounts.values().stream().filter(x -> who.equals(x.uname) || who.equals(x.mobile)).findFirst().orElse(null);
                if (a == null || !plain(r.get("upasswd")).equals(a.password) && !plain(r.get("password")).equals(a.password)
                        && !plain(r.get("pwd")).equals(a.password)) {
                    Map<String, Object> refused = err(10003, "wrong user or password");
                    refused.put("message", refused.get("msg")); // the voice module's login reads message
                    return refused;
                }
                return ok(m("uname", a.uname, "token", b.issueToken(a), "nickname", a.nickname));
            }
            case "user/create_tourists_system": { // a guest account
                Account a = b.account("guest" + b.nextId());
                a.password = "";
                return m("success", true, "msg", "ok", "tourists", 1, "uname", a.uname, "data", m("tourists", 1, "uname", a.uname));
            }
            case "service/connect_service_by_queue": { // the head of the queue takes the freed machine (Connect.Meal)
                Account a = b.user(r);
                if (a == null) return err(401, "not logged in");
                if (outOfTime(a)) return err(102, "no play time left, please recharge");
                Session s = take(a, r.get("productcode"));
                if (s == null) return err(404, "no machine is free yet, you are still queued");
                int port = b.wsPort();
                return ok(m("session_key", s.sessionKey, "ip", "127.0.0.1", "innerip", "127.0.0.1", "rdpport", String.valueOf(port),
                        "cursorport", port, "audioport", port, "videoport", port, "toolport", port, "httpcentport", port, "speed_port", port,
                        "push_flow_port", port, "control_port", port, "centport", port, "tcpvideoport", port, "cid", String.valueOf(s.cid),
                        "pcode", "dlflow", "productcode", s.productCode, "c_type", "app", "login_name", a.uname, "paycode", "",
                        "product_vip", 0, "server_idc_id", "1", "msg", ""));
            }
            case "queue/fetch_user_queue": {
                Account a = b.user(r);
                return ok(m("index", a == null ? 0 : b.queue.indexOf(a.uname) + 1, "total", b.queue.size()));
            }
            case "queue/delete": {
                Account a = b.user(r);
                if (a != null) synchronized (b.queue) {
                    b.queue.remove(a.uname);
                }
                return ok(m());
            }
            case "serverMange/user_service_status": { // ServiceState of the product: the account's machine, no time-slot discount
                Account a = b.user(r);
                if (a == null) return err(401, "not logged in");
                Session s = b.sessions.get(a.uname);
                String code = r.get("productCode").isEmpty() ? r.get("product_code") : r.get("productCode");
                return ok(List.of(m("productCode", code, "cid", s != null && s.productCode.equals(code) ? String.valueOf(s.cid) : "",
                        "c_type", "app", "mode", 0, "status", 0, "time_slot_status", 0)));
            }
            case "service/list_inuse_service": {
                Account a = b.user(r);
                Session s = a == null ? null : b.sessions.get(a.uname);
                return ok(s == null ? List.of() : List.of(m("product_code", s.productCode, "c_id", s.cid, "ser_id", s.serId)));
            }
            case "service/list_often_service": { // the account's recent games, the machine's one in use
                Account a = b.user(r);
                Session s = a == null ? null : b.sessions.get(a.uname);
                return ok(a == null ? List.of() : a.often.stream().map(code -> m("cid", s != null && code.equals(s.productCode) ? s.cid : 0,
                        "productcode", code, "use", s != null && code.equals(s.productCode) ? 1 : 0, "c_type", 0)).collect(Collectors.toList()));
            }
            case "user/user_settings": { // UserSettingInfo: the account's settings; no root card on these machines
                Account a = b.user(r);
                return a == null ? err(401, "not logged in") : ok(m("queue_assist", a.queueAssist, "show_root", false, "speed_mode", a.speedMode));
            }
            case "user/user_speed_mode": { // UserSettingData
                Account a = b.user(r);
                return a == null ? err(401, "not logged in") : ok(m("speed_mode", a.speedMode));
            }
            case "user/set_speed_mode": { // 1 picks the line by hand, 2 automatically
                Account a = b.user(r);
                if (a == null) return err(401, "not logged in");
                a.speedMode = num(r.get("speed_mode"), a.speedMode);
                return ok(m("speed_mode", a.speedMode));
            }
            case "queue/set_queue_assist":
            case "serverMange/queue_assist_cancel": {
                Account a = b.user(r);
                if (a == null) return err(401, "not logged in");
                a.queueAssist = call.startsWith("queue/") ? num(r.get("is_open"), 1) : 0;
                return ok(m("queue_assist", a.queueAssist));
            }
            case "server/evaluate_server_info": { // UsedServerInfo: the settled session of the order (paycode) that the quit gave
                Map<String, Object> o = b.orders.get(r.get("paycode"));
                if (o == null || !o.containsKey("total_time")) return err(404, "no such session order");
                Map<String, Object> info = new java.util.LinkedHashMap<>();
                for (String f : new String[]{"connect_count", "idc_title", "innerip", "money", "total_time", "start_time", "subject"}) info.put(f, o.get(f));
                return ok(info);
            }
            case "user/list_idc": // TestDelayServerData: data = the lines
                return ok(List.of(idc()));
            case "user/list_detail_idc": // the one line of this stand-in
                return ok(List.of(m("name", "Local", "resid", "1", "config_desc", "", "resource_code", "local", "idc_list", List.of(idc()))));
            default:
                r.unrouted = true;
                return err(404, "no such call");
        }
    }

    /** api/usersControl.php: platform binding, and with event=keyboard the keyboards (KeyboardNetworkClient's methods). */
    private Object usersControl(Req r) {
        Account a = b.user(r);
        String method = r.get("method");
        if (r.get("event").equals("platformBind")) { // a game platform's account bound to the user (data: the platform's JSON)
            if (a == null) return err(401, "not logged in");
            if (method.equals("bindingRelationship")) a.bindings.add(r.get("data"));
            else a.bindings.clear();
            return ok(m("list", a.bindings));
        }
        if (r.get("event").equals("confirmCashOrder")) { // a withdrawal (the web page's cash order): paid from the account's balance
            if (a == null) return err(401, "not logged in");
            if (a.bean <= 0) return err(102, "balance not enough to withdraw");
            Map<String, Object> paid = m("cashcode", r.get("cashcode"), "money", a.bean);
            a.bean = 0; // the cash order names no amount this server knows: the whole balance is paid out
            return ok(paid);
        }
        if (!r.get("event").equals("keyboard")) {
            r.unrouted = true;
            return err(404, "no such call");
        }
        if (a == null) return err(401, "not logged in");
        Map<String, Object> k = b.keyboards.stream().filter(x -> String.valueOf(x.get("key_id")).equals(r.get("key_id"))).findFirst().orElse(null);
        switch (method) {
            case "cateList": // a category per game of the catalogue, with its shared keyboards counted
                return ok(b.games.stream().map(g -> m("cate_id", g.get("id"), "cate_name", g.get("game_name"), "type", 1, "key_num",
                        b.keyboards.stream().filter(x -> g.get("game_name").equals(x.get("cate_name")) && shared(x)).count())).collect(Collectors.toList()));
            case "addKeyboard": { // a new keyboard, or (key_id of one's own) its new version
                if (k != null && !a.uname.equals(k.get("username"))) return err(403, "not your keyboard");
                boolean added = k == null; // a new keyboard joins the list only once all its fields are in
                if (added) k = m("key_id", b.nextId(), "username", a.uname, "realname", a.nickname, "use_num", 0,
                        "zan", new ArrayList<String>(), "cai", new ArrayList<String>(), "collectors", new ArrayList<String>());
                for (String f : new String[]{"keyboard_type", "authorname", "cate_name", "width", "height", "key_name", "key_info", "line_info", "is_share"}) {
                    k.put(f, f.matches("keyboard_type|width|height|is_share") ? (Object) num(r.get(f), 0) : r.get(f));
                }
                if (added) b.keyboards.add(k);
                return ok(keyboard(k, a, r.get("username")));
            }
            case "myKeyboardList": // the keyboard screen asks for the same list under this name
            case "myKeyboard":
                return ok(keyboards(x -> a.uname.equals(x.get("username")), a, r.get("username")));
            case "myCollect":
                return ok(keyboards(x -> likers(x, "collectors").contains(a.uname), a, r.get("username")));
            case "getOfficeKeyboard":
                return ok(keyboards(x -> shared(x) && String.valueOf(x.get("keyboard_type")).equals(r.get("keyboard_type")), a, r.get("username")));
            case "search":
                return ok(keyboards(x -> shared(x) && (r.get("cate_name").isEmpty() || r.get("cate_name").equals(x.get("cate_name")))
                        && String.valueOf(x.get("key_name")).toLowerCase().contains(r.get("key_name").toLowerCase()), a, r.get("username")));
            case "getKeyboardNum":
                return ok(m("key_num", String.valueOf(b.keyboards.stream().filter(x -> a.uname.equals(x.get("username"))).count())));
            case "getKeyboardInfo":
            case "getSingleKeyboardInfo": // DiyKeyboardApi: the keys of one keyboard (KeysInfo)
                return k == null ? err(404, "no such keyboard") : ok(keyboard(k, a, r.get("username")));
            case "collect": // operation 1 collects, anything else uncollects
                if (k == null) return err(404, "no such keyboard");
                likers(k, "collectors").remove(a.uname);
                if (r.get("operation").equals("1")) likers(k, "collectors").add(a.uname);
                return ok(m());
            case "like": { // type 1 thumbs up, 2 down; status 1 sets, 0 takes back; one of the two at a time
                if (k == null) return err(404, "no such keyboard");
                String mine = r.get("type").equals("2") ? "cai" : "zan", other = mine.equals("zan") ? "cai" : "zan";
                likers(k, mine).remove(a.uname);
                if (r.get("status").equals("1")) {
                    likers(k, mine).add(a.uname);
                    likers(k, other).remove(a.uname);
                }
                return ok(m("zan_status", likers(k, "zan").contains(a.uname) ? 1 : 0, "cai_status", likers(k, "cai").contains(a.uname) ? 1 : 0));
            }
            case "use":
                if (k == null) return err(404, "no such keyboard");
                k.put("use_num", (Integer) k.get("use_num") + 1);
                return ok(m());
            case "keyboardFeedbook":
                return r.get("content").isBlank() ? err(10005, "empty feedback") : ok(m());
            default:
                r.unrouted = true;
                return err(404, "no such call");
        }
    }

    private static boolean shared(Map<String, Object> k) {
        return Integer.valueOf(1).equals(k.get("is_share"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> likers(Map<String, Object> k, String which) {
        return (List<String>) k.get(which);
    }

    private List<Map<String, Object>> keyboards(java.util.function.Predicate<Map<String, Object>> which, Account reader, String readerName) {
        return b.keyboards.stream().filter(which).map(x -> keyboard(x, reader, readerName)).collect(Collectors.toList());
    }

    /** A keyboard as KeyboardConfigNew reads it, with the reader's collect / like marks. An account is known by its user name
     * and by its phone (user(r) takes either): a keyboard the reader wrote names its author as the request names the reader. */
    private Map<String, Object> keyboard(Map<String, Object> k, Account reader, String readerName) {
        Map<String, Object> v = new java.util.LinkedHashMap<>(k);
        for (String w : new String[]{"zan", "cai", "collectors"}) v.remove(w);
        Map<String, Object> g = b.games.stream().filter(x -> x.get("game_name").equals(k.get("cate_name"))).findFirst().orElse(null);
        v.putAll(m("cate_id", g == null ? 0 : g.get("id"), "productCode", g == null ? "" : g.get("product_code"),
                "zan_num", likers(k, "zan").size(), "cai_num", likers(k, "cai").size(), "is_like", likers(k, "zan").contains(reader.uname) ? 1 : 0,
                "is_cai", likers(k, "cai").contains(reader.uname) ? 1 : 0, "is_collect", likers(k, "collectors").contains(reader.uname) ? 1 : 0));
        List<String> names = java.util.Arrays.asList(reader.uname, reader.mobile);
        if (names.contains(readerName) && names.contains(k.get("authorname"))) v.put("authorname", readerName);
        return v;
    }

    // --- the voice module's BaseApi: its envelope is {code 100, message, temp} ---------------------------------------

    private static Map<String, Object> voiceOk(Object data) {
        Map<String, Object> res = ok(data);
        res.put("code", 100);
        res.put("message", "ok");
        res.put("temp", data);
        return res;
    }

    /** A user id as the voice beans read it: an int (accounts' user names are numbers). */
    private static Object uid(String uname) {
        try {
            return Integer.valueOf(uname);
        } catch (RuntimeException e) {
            return uname;
        }
    }

    /** UserBean: the account, with attention_status telling whether the reader follows it. */
    private Map<String, Object> voiceUser(Account a, Account reader) {
        return m("uid", uid(a.uname), "user_id", uid(a.uname), "realname", a.nickname, "username", a.nickname, "avatar", a.avatar,
                "rongyun_token", a.token, "vip_grade", String.valueOf(a.vipGrade),
                "attention_status", reader != null && following(reader).contains(a.uname));
    }

    private java.util.Set<String> following(Account a) {
        return b.follows.computeIfAbsent(a.uname, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    /** The room the user owns, else the one it sits in, else null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> roomOf(String uname) {
        return b.rooms.values().stream().filter(x -> uname.equals(x.get("uid"))).findFirst().orElseGet(() -> b.rooms.values().stream()
                .filter(x -> ((List<Map<String, Object>>) x.get("users")).stream().anyMatch(u -> uname.equals(u.get("uid")))).findFirst().orElse(null));
    }

    /** FollowModel.DataBean: uid followed by fans_uid; attention_user = the followed user's room, status 1 live (owns it), 2 on a mic. */
    private Map<String, Object> follow(Account followed, Account fan, Account reader) {
        Map<String, Object> room = roomOf(followed.uname);
        Account shown = reader == fan ? followed : fan;
        return m("uid", uid(followed.uname), "fans_uid", fan.uname, "user", voiceUser(shown, reader),
                "attention_user", m("roomId", room == null ? 0 : room.get("id"), "status", room == null ? 0 : followed.uname.equals(room.get("uid")) ? 1 : 2),
                "myAttentionList", following(reader).contains(shown.uname));
    }

    private List<Map<String, Object>> follows(Account a) {
        return following(a).stream().map(b.accounts::get).filter(x -> x != null).map(x -> follow(x, a, a)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> fans(Account a) {
        return b.follows.entrySet().stream().filter(e -> e.getValue().contains(a.uname)).map(e -> b.accounts.get(e.getKey()))
                .filter(x -> x != null).map(x -> follow(a, x, a)).collect(Collectors.toList());
    }

    /** GameBean: a game of the catalogue with the rooms built for it. */
    private Map<String, Object> voiceGame(Map<String, Object> g) {
        return m("productid", g.get("id"), "productcode", g.get("product_code"), "name", g.get("game_name"), "service_name", g.get("category_name"),
                "pic_service_main", img(g), "cover", img(g), "room_num", b.rooms.values().stream()
                        .filter(x -> String.valueOf(g.get("id")).equals(String.valueOf(x.get("game_id")))).count());
    }

    private Map<String, Object> gameOfRoom(Map<String, Object> room) {
        return b.games.stream().filter(g -> String.valueOf(g.get("id")).equals(String.valueOf(room.get("game_id")))).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static int speakers(Map<String, Object> room) {
        return ((List<Map<String, Object>>) room.get("users")).size();
    }

    private String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** ChatroomInfos.ChatRoomInfo. */
    private Map<String, Object> roomCard(Map<String, Object> room, Account reader) {
        Map<String, Object> g = gameOfRoom(room);
        Account owner = b.accounts.get(str(room.get("uid")));
        return m("roomId", room.get("id"), "roomName", room.get("room_name"), "roomLogo", str(room.get("room_cover")),
                "gameName", g == null ? "" : g.get("game_name"), "productCode", g == null ? "" : g.get("product_code"),
                "speakerCount", speakers(room), "owner", owner == null ? null : voiceUser(owner, reader));
    }

    /** RecommendRoomModel.RoomInfo. */
    private Map<String, Object> recommended(Map<String, Object> room, Account reader) {
        Map<String, Object> g = gameOfRoom(room);
        Account owner = b.accounts.get(str(room.get("uid")));
        return m("id", room.get("id"), "room_name", room.get("room_name"), "logo", str(room.get("room_cover")),
                "game_name", g == null ? "" : g.get("game_name"), "game", g == null ? null : voiceGame(g), "user_id", str(room.get("uid")),
                "user", owner == null ? null : voiceUser(owner, reader), "speakerCount", speakers(room), "recent", room == roomOf(reader.uname));
    }

    /** ChatRoomBuildBean of a room. */
    private Map<String, Object> built(Map<String, Object> room, Account owner) {
        Map<String, Object> g = gameOfRoom(room);
        return m("roomId", room.get("id"), "roomName", room.get("room_name"), "roomCover", str(room.get("room_cover")), "roomIcon", str(room.get("room_cover")),
                "gameId", num(str(room.get("game_id")), 0), "productCode", g == null ? "" : g.get("product_code"), "ownerId", owner.uname, "ownerName", owner.nickname);
    }

    /** The gifts of the voice rooms (GiftDomain.GiftInfo): name and price in crystals. */
    private static final Object[][] GIFTS = {{1, "Rose", 1}, {2, "Star", 10}, {3, "Crown", 52}, {4, "Rocket", 99}};

    private Map<String, Object> gift(Object[] row) {
        return m("id", row[0], "name", row[1], "img_url", b.baseUrl() + "img/gift_" + row[0] + ".png", "effect", "", "crystal", row[2],
                "heat", row[2], "freeEnable", false);
    }

    /** The recharge items (crystals for a price); paying never completes here. */
    private static final int[] PRICES = {6, 30, 98, 198};

    /** Laravel-style page: {data, total, current_page, per_page, last_page}. */
    private static Map<String, Object> voicePage(List<?> all, Req r) {
        Map<String, Object> p = page(all, r);
        int size = (Integer) p.get("size");
        return m("data", p.get("list"), "total", all.size(), "current_page", p.get("page"), "per_page", size,
                "last_page", Math.max(1, (all.size() + size - 1) / size));
    }

    private Object voice(Req r) {
        Account a = b.user(r);
        String[] seg = r.path.split("/");
        String path = r.path, last = seg[seg.length - 1];
        if (path.equals("api/base/banner") || path.equals("api/data/report")) return voiceOk(List.of());
        if (path.equals("api/base/content/validate")) { // a chat line is checked before it is sent: code 100 passes it; an empty one is refused
            return r.get("content").isBlank() ? m("code", 400, "message", "empty content", "data", null) : voiceOk(m());
        }
        if (path.equals("api/charge/items")) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 0; i < PRICES.length; i++) items.add(m("id", i + 1, "price", PRICES[i], "value", PRICES[i] * 10, "available", true, "activityName", ""));
            return voiceOk(m("chargeItems", items, "paymentMethods", List.of("wechat", "alipay", "yundou")));
        }
        if (path.equals("api/base/gift")) return voiceOk(voicePage(java.util.Arrays.stream(GIFTS).map(this::gift).collect(Collectors.toList()), r));
        if (path.equals("api/base/game")) return voiceOk(m("list", b.games.stream().map(this::voiceGame).collect(Collectors.toList()))); // GameListModel
        if (path.equals("api/base/my/recommendGameList")) return voiceOk(b.games.stream().map(this::voiceGame).collect(Collectors.toList()));
        if (path.startsWith("api/base/game/")) {
            Map<String, Object> g = b.games.stream().filter(x -> String.valueOf(x.get("id")).equals(last) || x.get("product_code").equals(last)).findFirst().orElse(null);
            return g == null ? err(404, "no such game") : voiceOk(voiceGame(g));
        }
        if (path.startsWith("api/base/room/usersLookList/")) {
            Map<String, Object> room = b.rooms.get(num(last, -1));
            @SuppressWarnings("unchecked") List<Map<String, Object>> users = room == null ? null : (List<Map<String, Object>>) room.get("users");
            return room == null ? err(404, "no such room") : voiceOk(m("list", users.stream().map(u -> b.accounts.get(str(u.get("uid"))))
                    .filter(x -> x != null).map(x -> voiceUser(x, a)).collect(Collectors.toList())));
        }
        if (a == null) return err(401, "not logged in");
        if (path.equals("api/base/my/recommendRoomList")) {
            Map<String, Object> mine = roomOf(a.uname);
            return voiceOk(m("firstRoom", mine == null ? null : recommended(mine, a), "data", b.rooms.values().stream().filter(x -> x != mine)
                    .map(x -> recommended(x, a)).collect(Collectors.toList())));
        }
        if (path.equals("api/base/my")) return voiceOk(m("info", voiceUser(a, null)));
        if (path.startsWith("api/base/my/getUserInfo/")) {
            Account other = b.accounts.get(last);
            return other == null ? err(404, "no such user") : voiceOk(voiceUser(other, a));
        }
        if (path.equals("api/base/users/info")) { // ResultBean: the users of the seats, by uids
            return voiceOk(java.util.Arrays.stream(r.get("uids").replaceAll("[\\[\\]\"\\s]", "").split(",")).map(b.accounts::get)
                    .filter(x -> x != null).map(x -> voiceUser(x, a)).collect(Collectors.toList()));
        }
        if (path.equals("api/base/my/attention")) {
            Account other = b.accounts.get(r.get("user_id"));
            if (other == null) return err(404, "no such user");
            if (r.method.equals("DELETE")) following(a).remove(other.uname);
            else following(a).add(other.uname);
            return voiceOk(m("status", following(a).contains(other.uname) ? 1 : 0));
        }
        if (path.equals("api/base/my/attentionList")) return voiceOk(voicePage(follows(a), r));
        if (path.equals("api/base/my/homepageAttentionList")) return voiceOk(follows(a));
        if (path.equals("api/base/my/fansList")) return voiceOk(voicePage(fans(a), r));
        if (path.equals("api/base/room") && r.method.equals("POST")) {
            Map<String, Object> owned = b.rooms.values().stream().filter(x -> a.uname.equals(x.get("uid"))).findFirst().orElse(null);
            if (owned != null) return m("code", 150, "message", "you already own a room", "data", built(owned, a)); // the app rejoins it
            int id = b.nextId();
            String name = r.get("roomName").isEmpty() ? r.get("room_name") : r.get("roomName");
            Map<String, Object> room = m("id", id, "roomId", id, "uid", a.uname, "room_name", name.isEmpty() ? a.nickname : name,
                    "room_cover", r.get("roomCover").isEmpty() ? r.get("room_cover") : r.get("roomCover"),
                    "game_id", r.get("gameId").isEmpty() ? r.get("game_id") : r.get("gameId"), "owner", m("uid", a.uname, "nickname", a.nickname),
                    "users", new ArrayList<>());
            b.rooms.put(id, room);
            return voiceOk(built(room, a));
        }
        if (path.startsWith("api/base/room/")) {
            Map<String, Object> room = b.rooms.get(num(seg[3], -1));
            @SuppressWarnings("unchecked") List<Map<String, Object>> users = room == null ? null : (List<Map<String, Object>>) room.get("users");
            if (r.method.equals("PUT") && room != null) { // joins; the owner's JoinModel (gameId, roomName, roomCover) renews the room
                if (a.uname.equals(room.get("uid"))) {
                    if (!r.get("roomName").isEmpty()) room.put("room_name", r.get("roomName"));
                    if (!r.get("roomCover").isEmpty()) room.put("room_cover", r.get("roomCover"));
                    if (!r.get("gameId").isEmpty()) room.put("game_id", r.get("gameId"));
                }
                users.removeIf(u -> a.uname.equals(u.get("uid")));
                users.add(m("uid", a.uname, "nickname", a.nickname, "avatar", a.avatar));
                return voiceOk(roomCard(room, a));
            }
            if (r.method.equals("DELETE") && room != null) {
                users.removeIf(u -> a.uname.equals(u.get("uid")));
                if (a.uname.equals(room.get("uid"))) b.rooms.remove(room.get("id"));
                return voiceOk(m());
            }
            if (path.endsWith("/info")) { // RoomModel
                if (room == null) return err(404, "no such room");
                Map<String, Object> g = gameOfRoom(room);
                Account owner = b.accounts.get(str(room.get("uid")));
                return voiceOk(m("room", m("id", room.get("id"), "roomName", room.get("room_name"), "logo", str(room.get("room_cover")),
                        "gameId", num(str(room.get("game_id")), 0), "gameName", g == null ? "" : g.get("game_name"), "productCode", g == null ? "" : g.get("product_code")),
                        "owner", owner == null ? null : m("userid", owner.uname, "realname", owner.nickname, "avatar", owner.avatar),
                        "game", g == null ? null : voiceGame(g)));
            }
            Map<String, Object> p = page(b.rooms.values().stream().filter(x -> seg[3].equals(str(x.get("game_id")))).map(x -> roomCard(x, a))
                    .collect(Collectors.toList()), r);
            return voiceOk(m("total", p.get("total"), "list", p.get("list")));
        }
        if (path.equals("api/account/crystal")) return voiceOk(m("crystal", 0));
        if (path.equals("api/account/yundou")) return voiceOk(m("yundou", a.bean));
        if (path.equals("api/base/my/receiveRewardList")) return voiceOk(List.of()); // no gift can be paid for, so none was received
        if (path.startsWith("api/base/my/reward")) { // every gift costs crystals, and the balance is zero
            String id = r.get("giftId");
            return java.util.Arrays.stream(GIFTS).noneMatch(g -> String.valueOf(g[0]).equals(id)) ? m("code", 404, "message", "no such gift", "data", null)
                    : m("code", 101, "message", "not enough crystals", "data", null);
        }
        if (path.equals("api/charge/order")) {
            int item = num(r.get("item_id"), 0);
            if (item < 1 || item > PRICES.length) return m("code", 400, "message", "no such item", "data", null);
            if (r.get("payment_method").equals("yundou") && a.bean < PRICES[item - 1]) return m("code", 400, "message", "not enough yundou", "data", null);
            long id = b.nextId();
            Map<String, Object> o = m("id", id, "status", "unpaid", "url", b.baseUrl() + "h5/pay/" + id, "item_id", item, "payment_method", r.get("payment_method"));
            b.orders.put(String.valueOf(id), o);
            return voiceOk(m("id", id, "url", o.get("url")));
        }
        if (path.startsWith("api/charge/order/")) return b.orders.containsKey(last) ? voiceOk(m("status", b.orders.get(last).get("status")))
                : err(404, "no such order");
        if (path.equals("api/base/file")) return voiceOk(m("url", b.baseUrl() + "img/upload.png"));
        r.unrouted = true;
        return err(404, "no such path");
    }
}
