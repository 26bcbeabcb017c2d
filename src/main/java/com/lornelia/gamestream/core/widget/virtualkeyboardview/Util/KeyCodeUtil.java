/*
 * Translates the text shown on a virtual keyboard or mouse button into the code string to send for
 * it, using one static map that init fills from Android resources. Labels come from string
 * resources and most codes from integer resources read as text, while mouse buttons, shift, scroll
 * and numpad entries use literal strings. init must run once, with any Context, before getKeyCode
 * is called; after that getKeyCode only reads the shared map. Several labels can point at one
 * code, such as upper and lower case letters or the two numpad label sets, so the map is
 * many-to-one.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;

import com.lornelia.gamestream.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers use the class directly and never need an instance.
 */
public class KeyCodeUtil {
    /**
     * Maps label text to code text; it stays null until init runs and no code here ever resets or
     * clears it afterwards.
     */
    private static Map<String, String> keyCodeMap;

    /**
     * Reads a resource as text through Context.getString; init passes both string and integer
     * resource ids, so an integer code comes back as its text form and the map holds strings on
     * both sides.
     */
    private static String loadString(Context mContext,int resId){
        return mContext.getString(resId);
    }

    /**
     * Looks up a label exactly as displayed, matched with String.equals, so case and spacing must
     * match the resource text. It returns null for any label init did not insert. Example: after
     * init, the text of dl_keylabel_rightkey returns "3".
     */
    public static String getKeyCode(String keyLabel){
        // Failing fast here lets a caller tell "not initialised" apart from a plain miss, which
        // returns null instead.
        if(keyCodeMap == null){
            throw new IllegalStateException("KeyCode Util not init");
        }
        // A null label gives null rather than an exception, because HashMap allows null lookups.
        return keyCodeMap.get(keyLabel);
    }

    /**
     * Fills the map on the first call only; later calls return at once. Labels are read in the
     * language the resources resolve to at that moment, so a later locale change does not update
     * the stored keys.
     */
    public static void init(Context mContext){
        if(keyCodeMap != null){
            return;
        }
        // Every lookup below goes through the application Context; the parameter is only read
        // during this call and is never stored, so passing an Activity does not hold on to it.
        mContext = mContext.getApplicationContext();
        // Plain HashMap: put replaces the value of an equal key, so if two label resources hold
        // the same text, the entry written last in this method wins.
        keyCodeMap = new HashMap<String, String>();
        //鼠标左中右键
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_keyboard_fire),"1");//1;2;3：左，中，右
        // Several label resources share one button value; each put adds a separate key, so any of
        // those texts returns the same code, here "1".
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_leftkey),"1");//1;2;3：左，中，右
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_leftkey_new),"1");//1;2;3：左，中，右
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_rightkey),"3");//1;2;3：左，中，右
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_rightkey_new),"3");//1;2;3：左，中，右
        keyCodeMap.put(loadString(mContext,R.string.dl_keyboard_mouse_right),"3");//1;2;3：左，中，右
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_middlekey),"2");//1;2;3：左，中，右
        //数字0~9
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_0),loadString(mContext,R.integer.dl_keycode_0));//0
        // Label and code resources are paired by name, digit for digit; nothing checks that a
        // pairing is right, so a mismatch gives a wrong key with no error.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_1),loadString(mContext,R.integer.dl_keycode_1));//1
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_2),loadString(mContext,R.integer.dl_keycode_2));//2
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_3),loadString(mContext,R.integer.dl_keycode_3));//3
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_4),loadString(mContext,R.integer.dl_keycode_4));//4
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_5),loadString(mContext,R.integer.dl_keycode_5));//5
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_6),loadString(mContext,R.integer.dl_keycode_6));//6
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_7),loadString(mContext,R.integer.dl_keycode_7));//7
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_8),loadString(mContext,R.integer.dl_keycode_8));//8
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_9),loadString(mContext,R.integer.dl_keycode_9));//9
        //F1~F12
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f1),loadString(mContext,R.integer.dl_keycode_f1));//F1
        // Both sides of each function-key entry come from resources, so changing a code means
        // editing the integer resource, not this line.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f2),loadString(mContext,R.integer.dl_keycode_f2));//F2
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f3),loadString(mContext,R.integer.dl_keycode_f3));//F3
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f4),loadString(mContext,R.integer.dl_keycode_f4));//F4
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f5),loadString(mContext,R.integer.dl_keycode_f5));//F5
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f6),loadString(mContext,R.integer.dl_keycode_f6));//F6
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f7),loadString(mContext,R.integer.dl_keycode_f7));//F7
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f8),loadString(mContext,R.integer.dl_keycode_f8));//F8
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f9),loadString(mContext,R.integer.dl_keycode_f9));//F9
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f10),loadString(mContext,R.integer.dl_keycode_f10));//F10
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f11),loadString(mContext,R.integer.dl_keycode_f11));//F11
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f12),loadString(mContext,R.integer.dl_keycode_f12));//F12
        //a~z(小写)
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_a0),loadString(mContext,R.integer.dl_keycode_a));//a
        // Each lowercase letter label gets its own code resource, and the uppercase block below
        // reuses these same code resources.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_b0),loadString(mContext,R.integer.dl_keycode_b));//b
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_c),loadString(mContext,R.integer.dl_keycode_c));//c
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_d),loadString(mContext,R.integer.dl_keycode_d));//d
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_e),loadString(mContext,R.integer.dl_keycode_e));//e
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_f),loadString(mContext,R.integer.dl_keycode_f));//f
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_g),loadString(mContext,R.integer.dl_keycode_g));//g
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_h),loadString(mContext,R.integer.dl_keycode_h));//h
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_i),loadString(mContext,R.integer.dl_keycode_i));//i
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_j),loadString(mContext,R.integer.dl_keycode_j));//j
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_k),loadString(mContext,R.integer.dl_keycode_k));//k
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_l),loadString(mContext,R.integer.dl_keycode_l));//l
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_m),loadString(mContext,R.integer.dl_keycode_m));//m
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_n),loadString(mContext,R.integer.dl_keycode_n));//n
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_o),loadString(mContext,R.integer.dl_keycode_o));//o
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_p),loadString(mContext,R.integer.dl_keycode_p));//p
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_q),loadString(mContext,R.integer.dl_keycode_q));//q
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_r),loadString(mContext,R.integer.dl_keycode_r));//r
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_s),loadString(mContext,R.integer.dl_keycode_s));//s
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_t),loadString(mContext,R.integer.dl_keycode_t));//t
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_u),loadString(mContext,R.integer.dl_keycode_u));//u
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_v),loadString(mContext,R.integer.dl_keycode_v));//v
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_w),loadString(mContext,R.integer.dl_keycode_w));//w
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_x0),loadString(mContext,R.integer.dl_keycode_x));//x
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_y0),loadString(mContext,R.integer.dl_keycode_y));//y
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_z),loadString(mContext,R.integer.dl_keycode_z));//z
        //A~Z(大写)两种化作同一种keyCode处理
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_A),loadString(mContext,R.integer.dl_keycode_a));//A
        // The returned code carries no case: for example, the labels for A and a both return the
        // text of dl_keycode_a.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_B),loadString(mContext,R.integer.dl_keycode_b));//B
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_C),loadString(mContext,R.integer.dl_keycode_c));//C
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_D),loadString(mContext,R.integer.dl_keycode_d));//D
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_E),loadString(mContext,R.integer.dl_keycode_e));//E
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_F),loadString(mContext,R.integer.dl_keycode_f));//F
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_G),loadString(mContext,R.integer.dl_keycode_g));//G
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_H),loadString(mContext,R.integer.dl_keycode_h));//H
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_I),loadString(mContext,R.integer.dl_keycode_i));//I
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_J),loadString(mContext,R.integer.dl_keycode_j));//J
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_K),loadString(mContext,R.integer.dl_keycode_k));//K
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_L),loadString(mContext,R.integer.dl_keycode_l));//L
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_M),loadString(mContext,R.integer.dl_keycode_m));//M
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_N),loadString(mContext,R.integer.dl_keycode_n));//N
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_O),loadString(mContext,R.integer.dl_keycode_o));//O
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_P),loadString(mContext,R.integer.dl_keycode_p));//P
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_Q),loadString(mContext,R.integer.dl_keycode_q));//Q
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_R),loadString(mContext,R.integer.dl_keycode_r));//R
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_S),loadString(mContext,R.integer.dl_keycode_s));//S
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_T),loadString(mContext,R.integer.dl_keycode_t));//T
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_U),loadString(mContext,R.integer.dl_keycode_u));//U
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_V),loadString(mContext,R.integer.dl_keycode_v));//V
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_W),loadString(mContext,R.integer.dl_keycode_w));//W
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_X),loadString(mContext,R.integer.dl_keycode_x));//X
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_Y),loadString(mContext,R.integer.dl_keycode_y));//Y
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_Z),loadString(mContext,R.integer.dl_keycode_z));//Z
        //space 空格
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_blank_space),loadString(mContext,R.integer.dl_keycode_space));//space空格
        // Both space labels map to one code; if the two resources hold identical text they
        // collapse into a single entry, which does no harm because the value is the same.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_space),loadString(mContext,R.integer.dl_keycode_space));//space空格
        //功能键
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_shift),"59");//shift
        // Unlike the shift entry just above, which is a literal string, ctrl, alt and tab take
        // their codes from integer resources, so shift's code can't be changed through resources.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_ctrl),loadString(mContext,R.integer.dl_keycode_control_left));//ctrl
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_alt),loadString(mContext,R.integer.dl_keycode_alt));//alt
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_tab),loadString(mContext,R.integer.dl_keycode_tab));//tab
        //虚拟按键
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_esc),loadString(mContext,R.integer.dl_keycode_escape));//esc
        // Lookup is exact, so each spelling of a label needs its own entry; these two resources
        // both give the escape code.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_ESC),loadString(mContext,R.integer.dl_keycode_escape));//esc
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_insert),loadString(mContext,R.integer.dl_keycode_insert));//ins
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_delete),loadString(mContext,R.integer.dl_keycode_delete));//del
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_page_up),loadString(mContext,R.integer.dl_keycode_page_up));//page up
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_page_down),loadString(mContext,R.integer.dl_keycode_page_down));//page down
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_home),loadString(mContext,R.integer.dl_keycode_home));//Home键
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_end),loadString(mContext,R.integer.dl_keycode_end));//End键
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_enter),loadString(mContext,R.integer.dl_keycode_enter));//Enter
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_back),loadString(mContext,R.integer.dl_keycode_backspace));//Backspace
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_win),loadString(mContext,R.integer.dl_keycode_windows_left));//win
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_Win),loadString(mContext,R.integer.dl_keycode_windows_left));//win
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_caps),loadString(mContext,R.integer.dl_keycode_caps));//Caps Lock
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_Caps),loadString(mContext,R.integer.dl_keycode_caps));//Caps Lock
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_capslock),loadString(mContext,R.integer.dl_keycode_caps));//Caps Lock
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_down),loadString(mContext,R.integer.dl_keycode_arrow_down));//arrow down
        // Each arrow direction has three label resources, all mapped to its single code resource,
        // so any of the three texts returns the same value.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_down_backup),loadString(mContext,R.integer.dl_keycode_arrow_down));//arrow down
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_down_hint),loadString(mContext,R.integer.dl_keycode_arrow_down));//arrow down
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_up),loadString(mContext,R.integer.dl_keycode_arrow_up));//arrow up
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_up_backup),loadString(mContext,R.integer.dl_keycode_arrow_up));//arrow up
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_up_hint),loadString(mContext,R.integer.dl_keycode_arrow_up));//arrow up
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_left),loadString(mContext,R.integer.dl_keycode_arrow_left));//arrow left
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_left_backup),loadString(mContext,R.integer.dl_keycode_arrow_left));//arrow left
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_left_hint),loadString(mContext,R.integer.dl_keycode_arrow_left));//arrow left
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_right),loadString(mContext,R.integer.dl_keycode_arrow_right));//arrow right
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_right_backup),loadString(mContext,R.integer.dl_keycode_arrow_right));//arrow right
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_arrow_right_hint),loadString(mContext,R.integer.dl_keycode_arrow_right));//arrow right
        // From here to the divide entry, each symbol label maps to exactly one code resource.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_tilde),loadString(mContext,R.integer.dl_keycode_tilde));//~
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_minus),loadString(mContext,R.integer.dl_keycode_minus));//-
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_plus),loadString(mContext,R.integer.dl_keycode_plus));//+
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_left_bracket),loadString(mContext,R.integer.dl_keycode_left_bracket));//[
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_right_bracket),loadString(mContext,R.integer.dl_keycode_right_bracket));//]
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_back_splash),loadString(mContext,R.integer.dl_keycode_back_slash));//\
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_semicolon),loadString(mContext,R.integer.dl_keycode_semicolon));//;
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_apostrophe),loadString(mContext,R.integer.dl_keycode_apostrophe));//'
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_comma),loadString(mContext,R.integer.dl_keycode_comma));//,
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_period),loadString(mContext,R.integer.dl_keycode_period));//.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_divide),loadString(mContext,R.integer.dl_keycode_divide));///
        // Scroll labels carry a direction rather than a key code: "-1" for the down label and "1"
        // for the up label. "1" is also the left mouse button value, so the returned string alone
        // does not tell them apart; only the label that was asked for does.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_scroll_down_show),"-1");//SCROLL_DOWN
        keyCodeMap.put(loadString(mContext,R.string.dl_keylabel_scroll_up_show),"1");//SCROLL_UP
        // Numpad digits use literal codes that start at 144 and rise by one per digit, so digit n
        // gives 144 + n; for example num_3 gives "147" and num_9 gives "153". Unlike the top-row
        // digits, none of these come from resources.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_0),"144");//num_0
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_1),"145");//num_1
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_2),"146");//num_2
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_3),"147");//num_3
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_4),"148");//num_4
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_5),"149");//num_5
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_6),"150");//num_6
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_7),"151");//num_7
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_8),"152");//num_8
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_num_9),"153");//num_9
        // A second set of numpad label resources repeats the same ten codes; a label from either
        // set returns the same value, and if both sets share a text the second put just rewrites
        // the same code.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num0),"144");//num_0
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num1),"145");//num_1
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num2),"146");//num_2
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num3),"147");//num_3
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num4),"148");//num_4
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num5),"149");//num_5
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num6),"150");//num_6
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num7),"151");//num_7
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num8),"152");//num_8
        // Last entry: any new label needs its own put before init returns, or getKeyCode returns
        // null for it.
        keyCodeMap.put(loadString(mContext,R.string.dl_keylable_Num9),"153");//num_9
    }
}
