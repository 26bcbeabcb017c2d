/*
 * Translates a soft keyboard's origin key codes into the ordered output codes to send for one
 * key-down or key-up. mapKeyCodes first sends combination codes to getCtrlSpaceCodes and returns
 * an empty list for ignored codes. Otherwise it looks the code up in charKeyMap and wraps it in
 * the shift code when needsShift says so. getSpecialKeyIndex reads the separate specialKeyMap and
 * is independent of that path. Both tables are filled by the constructor and only read afterwards,
 * and a lookup of a code a table lacks returns -10000.
 */
package com.lornelia.gamestream.core.widget.softkeyboard.util;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyCodeMapper {
    /**
     * Maps an origin code to an output code. Lowercase and uppercase letters share outputs, so 97
     * and 65 both give 65; only needsShift, which lists the uppercase codes, tells them apart in
     * mapKeyCodes.
     */
    private SparseIntArray charKeyMap;
    /**
     * Maps an origin code to a small index (1 to 14, plus 31 and 32) that only getSpecialKeyIndex
     * reads.
     */
    private SparseIntArray specialKeyMap;

    public KeyCodeMapper() {
        initCharKeys();
        initSpecialKeys();
    }

    private void initSpecialKeys() {
        specialKeyMap = new SparseIntArray();
        // Some of these keys also appear elsewhere: -1001 gives 9 in charKeyMap, -1007 is a
        // combination key, and -3 is ignored by mapKeyCodes. Each table is consulted on its own.
        specialKeyMap.put(-1001, 1);
        specialKeyMap.put(-1007, 2);
        specialKeyMap.put(-1012, 3);
        specialKeyMap.put(-1013, 4);
        specialKeyMap.put(-3, 5);
        specialKeyMap.put(-1002, 6);
        specialKeyMap.put(-1004, 7);
        specialKeyMap.put(-1014, 8);
        specialKeyMap.put(-1015, 9);
        specialKeyMap.put(-1005, 10);
        specialKeyMap.put(-1006, 11);
        specialKeyMap.put(-1017, 12);
        specialKeyMap.put(-1016, 13);
        specialKeyMap.put(-1019, 14);
        specialKeyMap.put(-1020, 31);
        specialKeyMap.put(-1021, 32);
    }

    private void initCharKeys() {
        charKeyMap = new SparseIntArray();
        // lowercase letters
        charKeyMap.put(97, 65);
        charKeyMap.put(98, 66);
        charKeyMap.put(99, 67);
        charKeyMap.put(100, 68);
        charKeyMap.put(101, 69);
        charKeyMap.put(102, 70);
        charKeyMap.put(103, 71);
        charKeyMap.put(104, 72);
        charKeyMap.put(105, 73);
        charKeyMap.put(106, 74);
        charKeyMap.put(107, 75);
        charKeyMap.put(108, 76);
        charKeyMap.put(109, 77);
        charKeyMap.put(110, 78);
        charKeyMap.put(111, 79);
        charKeyMap.put(112, 80);
        charKeyMap.put(113, 81);
        charKeyMap.put(114, 82);
        charKeyMap.put(115, 83);
        charKeyMap.put(116, 84);
        charKeyMap.put(117, 85);
        charKeyMap.put(118, 86);
        charKeyMap.put(119, 87);
        charKeyMap.put(120, 88);
        charKeyMap.put(121, 89);
        charKeyMap.put(122, 90);

        // uppercase letters
        charKeyMap.put(65, 65);
        charKeyMap.put(66, 66);
        charKeyMap.put(67, 67);
        charKeyMap.put(68, 68);
        charKeyMap.put(69, 69);
        charKeyMap.put(70, 70);
        charKeyMap.put(71, 71);
        charKeyMap.put(72, 72);
        charKeyMap.put(73, 73);
        charKeyMap.put(74, 74);
        charKeyMap.put(75, 75);
        charKeyMap.put(76, 76);
        charKeyMap.put(77, 77);
        charKeyMap.put(78, 78);
        charKeyMap.put(79, 79);
        charKeyMap.put(80, 80);
        charKeyMap.put(81, 81);
        charKeyMap.put(82, 82);
        charKeyMap.put(83, 83);
        charKeyMap.put(84, 84);
        charKeyMap.put(85, 85);
        charKeyMap.put(86, 86);
        charKeyMap.put(87, 87);
        charKeyMap.put(88, 88);
        charKeyMap.put(89, 89);
        charKeyMap.put(90, 90);

        // digits
        charKeyMap.put(48, 48);
        charKeyMap.put(49, 49);
        charKeyMap.put(50, 50);
        charKeyMap.put(51, 51);
        charKeyMap.put(52, 52);
        charKeyMap.put(53, 53);
        charKeyMap.put(54, 54);
        charKeyMap.put(55, 55);
        charKeyMap.put(56, 56);
        charKeyMap.put(57, 57);

        // Several origin codes share one output and differ only through needsShift. Both 96 and
        // -1014 give 50 and both are shifted, so a down event for 96 yields [160, 50]: first the
        // output of the shift code -3004, then 50.
        charKeyMap.put(96, 50);
        charKeyMap.put(-1014, 50);
        charKeyMap.put(-2033, 190);
        charKeyMap.put(-1015, 190);

        // Pairs with the same output are the plain and shifted forms of one key; for -2001 and
        // -2002, which both give 192, only -2002 is in needsShift. Codes skipped in this run, such
        // as -2004 and -2025, have no entry and come out as -10000.
        charKeyMap.put(-2001, 192);
        charKeyMap.put(-2002, 192);
        charKeyMap.put(-2003, 49);
        charKeyMap.put(-2005, 51);
        charKeyMap.put(-2006, 52);
        charKeyMap.put(-2007, 53);
        charKeyMap.put(-2008, 54);
        charKeyMap.put(-2009, 55);
        charKeyMap.put(-2010, 56);
        charKeyMap.put(-2011, 57);
        charKeyMap.put(-2012, 48);
        charKeyMap.put(-2013, 189);
        charKeyMap.put(-2014, 187);
        charKeyMap.put(-2015, 189);
        charKeyMap.put(-2016, 187);
        charKeyMap.put(-2017, 219);
        charKeyMap.put(-2018, 221);
        charKeyMap.put(-2019, 219);
        charKeyMap.put(-2020, 221);
        charKeyMap.put(-2021, 220);
        charKeyMap.put(-2022, 220);
        charKeyMap.put(-2023, 186);
        charKeyMap.put(-2024, 186);
        charKeyMap.put(-2026, 222);
        charKeyMap.put(-2027, 222);
        charKeyMap.put(-2028, 188);
        charKeyMap.put(-2029, 190);
        charKeyMap.put(-2030, 191);
        charKeyMap.put(-2031, 191);
        charKeyMap.put(-2032, 188);

        charKeyMap.put(32, 32);

        charKeyMap.put(-3001, 27);
        charKeyMap.put(-3002, 162);
        charKeyMap.put(-3003, 163);
        charKeyMap.put(-3004, 160);
        charKeyMap.put(-3005, 161);
        charKeyMap.put(-3006, 164);
        charKeyMap.put(-3007, 165);
        charKeyMap.put(-3008, 20);
        charKeyMap.put(-3009, 91);
        charKeyMap.put(-3010, 36);
        charKeyMap.put(-3011, 35);
        charKeyMap.put(-3012, 44);
        charKeyMap.put(-3013, 145);
        charKeyMap.put(-3014, 19);
        charKeyMap.put(-3015, 45);
        charKeyMap.put(-3016, 46);
        charKeyMap.put(-3017, 33);
        charKeyMap.put(-3018, 34);

        // F1 - F12
        charKeyMap.put(-3019, 112);
        charKeyMap.put(-3020, 113);
        charKeyMap.put(-3021, 114);
        charKeyMap.put(-3022, 115);
        charKeyMap.put(-3023, 116);
        charKeyMap.put(-3024, 117);
        charKeyMap.put(-3025, 118);
        charKeyMap.put(-3026, 119);
        charKeyMap.put(-3027, 120);
        charKeyMap.put(-3028, 121);
        charKeyMap.put(-3029, 122);
        charKeyMap.put(-3030, 123);

        charKeyMap.put(-1001, 9);
        charKeyMap.put(-1009, 9);
        charKeyMap.put(-5, 8);
        charKeyMap.put(-4, 13);

        charKeyMap.put(-2034, 37);
        charKeyMap.put(-2035, 39);
        charKeyMap.put(-2036, 38);
        charKeyMap.put(-2037, 40);
    }

    /**
     * indexOfKey is a binary search over the sorted keys, and valueAt reads the slot it finds. For
     * example, -1020 gives 31, and 97, which is not in this table, gives -10000.
     */
    public int getSpecialKeyIndex(int originCode) {
        if (specialKeyMap.indexOfKey(originCode) >= 0) {
            return specialKeyMap.valueAt(specialKeyMap.indexOfKey(originCode));
        }

        return -10000;
    }

    /**
     * The list is rebuilt on every call. It includes -1017, -1019, -3, -1002 and -1004, which also
     * have special indices, so mapKeyCodes returns an empty list for them while getSpecialKeyIndex
     * still returns an index.
     */
    private boolean isIgnoredKey(int originCode) {
        final List<Integer> useless = Arrays.asList(
                -1, -1008, -1017, -1019, -3, -1002, -1004, -1010, -1011, 0
        );

        return useless.contains(originCode);
    }


    /**
     * This check runs before isIgnoredKey. Only -1007, -1016 and -1018 produce codes in
     * getCtrlSpaceCodes; -1005 and -1006 also go there and come back as an empty list.
     */
    private boolean isCombinationKey(int originCode) {
        return originCode == -1007
                || originCode == -1006
                || originCode == -1005
                || originCode == -1016
                || originCode == -1018;
    }

    /**
     * An unmapped code gives -10000, and mapKeyCodes adds that value to its result as it is, so
     * mapKeyCodes(-2004, true) returns [-10000].
     */
    private int getVirtualKeyCode(int keyCode) {
        if (charKeyMap.indexOfKey(keyCode) >= 0) {
            return charKeyMap.valueAt(charKeyMap.indexOfKey(keyCode));
        }

        return -10000;
    }

    /**
     * For shifted keys, key-down sends shift first and key-up sends the key first and shift last,
     * so the release mirrors the press. For example, 65 down gives [160, 65], 65 up gives [65,
     * 160], and 97 gives [65] either way. Each call returns a new list.
     */
    public List<Integer> mapKeyCodes(int originCode, boolean isDown) {
        if (isCombinationKey(originCode)) {
            return getCtrlSpaceCodes(originCode, isDown);
        }

        List<Integer> results = new ArrayList<>();
        if (isIgnoredKey(originCode)) {
            return results;
        } else {
            if (needsShift(originCode)) {
                // -3004 is the shift key
                if (isDown) {
                    results.add(getVirtualKeyCode(-3004));
                    results.add(getVirtualKeyCode(originCode));
                } else {
                    results.add(getVirtualKeyCode(originCode));
                    results.add(getVirtualKeyCode(-3004));
                }
            } else {
                results.add(getVirtualKeyCode(originCode));
            }
        }

        return results;
    }

    /**
     * The list is rebuilt on every call. Only the uppercase codes 65 to 90, 96, -1014 and the
     * listed -20xx codes qualify; lowercase 97 to 122 and the digits 48 to 57 do not.
     */
    public boolean needsShift(int originCode) {
        final List<Integer> shiftCodes = Arrays.asList(
                -2002, -2003, 96, -1014, -2005, -2006, -2007, -2008, -2009, -2010, -2011,
                -2012, -2015, -2016, -2019, -2020, -2022, -2024, -2027, -2028, -2029, -2031,

                65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77,
                78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90
        );

        return shiftCodes.contains(originCode);
    }

    /**
     * For -1007, -1016 and -1018, down gives [162, 32] and up gives [32, 162], built from the ctrl
     * code -3002 and space 32; any other code returns an empty list.
     */
    private List<Integer> getCtrlSpaceCodes(int originCode, boolean isDown) {
        List<Integer> results = new ArrayList<>();

        // -3002 is the ctrl key, 32 is space
        if (originCode == -1018 || originCode == -1016 || originCode == -1007) {
            if (isDown) {
                results.add(getVirtualKeyCode(-3002));
                results.add(getVirtualKeyCode(32));
            } else {
                results.add(getVirtualKeyCode(32));
                results.add(getVirtualKeyCode(-3002));
            }

        }

        return results;
    }
}
