/*
 * Builds and caches one shared list of preset keyboard entries, each pairing a display name with a
 * hint from string resources, and filters that list by name. getKeyboards fills the list on its
 * first call and returns the same list afterwards; searchKeyboards goes through getKeyboards, so a
 * search may be what first builds it. One entry is left out when a stored boolean preference is
 * true, and that preference is read only while the list is being built.
 */
package com.lornelia.gamestream.core.widget.dialog.keyboard;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.OfficalKeyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * basic-info:
 *
 * manage for offical keyboard list and search keyword
 *
 */

public class OfficalKeyboardManager {
    /**
     * Null until the first getKeyboards call and never rebuilt after, so the Context and
     * preference seen on that call fix its contents and language for the life of the singleton.
     */
    private List<OfficalKeyboard> keyboards;
    private static OfficalKeyboardManager instance;

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both passed the outer test from each creating an instance.
     */
    public static OfficalKeyboardManager getInstance() {
        if (instance == null) {
            synchronized (OfficalKeyboardManager.class) {
                if (instance == null) {
                    instance = new OfficalKeyboardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hands out the cached list itself, so a change one caller makes to it is seen by every later
     * caller and by searchKeyboards.
     */
    public List<OfficalKeyboard> getKeyboards(Context context) {
        // Only the first call builds the list; later calls ignore the Context passed in.
        if (keyboards == null) {
            keyboards = new ArrayList<>();

            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_yundingzhiyi_name),
                            context.getString(R.string.dl_offical_keyboard_yunding_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_lol_name),
                            context.getString(R.string.dl_offical_keyboard_lol_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_juediqiucheng_name),
                            context.getString(R.string.dl_offical_keyboard_juediqiucheng_hint)));

            // Defaults to false when unset, so the entry below is included unless the flag was
            // stored as true, giving 17 entries, or 16 without it.
            boolean isNetboom = SPController.getInstance().getBooleanValue("key_is_netboom",false);
            if(!isNetboom) {
                keyboards.add(
                        new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_dnf_name),
                                context.getString(R.string.dl_offical_keyboard_dnf_hint)));
            }

            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_nizhan_name),
                            context.getString(R.string.dl_offical_keyboard_nizhan_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_chuanyuehuoxian_name),
                            context.getString(R.string.dl_offical_keyboard_chuanyuehuoxian_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_fly_car_name),
                            context.getString(R.string.dl_offical_keyboard_fly_car_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_qq_dance_name),
                            context.getString(R.string.dl_offical_keyboard_qq_dance_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_moshoushijie_name),
                            context.getString(R.string.dl_offical_keyboard_moshoushijie_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_shouwangxianfeng_name),
                            context.getString(R.string.dl_offical_keyboard_shouwangxianfeng_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_moba_name),
                            context.getString(R.string.dl_offical_keyboard_moba_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_fps_name),
                            context.getString(R.string.dl_offical_keyboard_fps_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_action_name),
                            context.getString(R.string.dl_offical_keyboard_action_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_role_paly_name),
                            context.getString(R.string.dl_offical_keyboard_role_play_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_racing_name),
                            context.getString(R.string.dl_offical_keyboard_racing_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_sport_game_name),
                            context.getString(R.string.dl_offical_keyboard_sport_game_hint)));
            keyboards.add(
                    new OfficalKeyboard(context.getString(R.string.dl_offical_keyboard_default_name),
                            context.getString(R.string.dl_offical_keyboard_default_hint)));
        }

        return keyboards;
    }

    /**
     * Matching entries keep the order they have in getKeyboards.
     */
    public List<OfficalKeyboard> searchKeyboards(Context context, String keyword) {
        // True for both null and "", and this case returns null rather than an empty list, so
        // callers must check for null before iterating.
        if (TextUtils.isEmpty(keyword)) {
            return null;
        } else {
            // A new list on each call, separate from the cached field of the same name, so
            // filtering never alters the cache.
            List<OfficalKeyboard> keyboards = new ArrayList<>();
            List<OfficalKeyboard> restult = getKeyboards(context);
            // keyword is matched literally, not as a regular expression
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            for (OfficalKeyboard keyboard : restult) {
                Matcher matcher = pattern.matcher(keyboard.getOfficalName());
                // find() accepts a match anywhere in the name, so keyword "ps" matches a name
                // "FPS"; CASE_INSENSITIVE without UNICODE_CASE folds only ASCII letters.
                if (matcher.find()) {
                    keyboards.add(keyboard);
                }
            }
            // Empty when nothing matches, unlike the null returned for an empty keyword.
            return keyboards;
        }
    }
}
