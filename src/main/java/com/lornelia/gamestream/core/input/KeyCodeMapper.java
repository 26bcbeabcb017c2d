/*
 * Converts one integer key code into another numbering through a single static method. Four
 * contiguous ranges are shifted by fixed offsets, and the remaining codes are matched one by one
 * in a switch. A code with no mapping gives 0. Unknown codes are also logged to standard output,
 * while 240 and a few listed codes return 0 without logging.
 */
package com.lornelia.gamestream.core.input;

public class KeyCodeMapper {
    // Maps an input key code to a virtual key code; unmapped codes give 0.
    public static short toKeyCode(int keycode) {
        // Stays 0 unless a branch below assigns it, and the cases that only break rely on this to
        // return 0.
        int virtualKey = 0;
        if (keycode >= 30 && keycode <= 38) {
            // Codes 30..38 map to 49..57, e.g. 33 gives 49 + 3 = 52. The range tests do not
            // overlap, so at most one of them applies.
            int num = keycode - 30;
            virtualKey = 49 + num;
        } else if (keycode >= 4 && keycode <= 29) {
            // Codes 4..29 map to the 26 values 65..90, e.g. 10 gives 65 + 6 = 71.
            int offset = keycode - 4;
            virtualKey = 65 + offset;
        } else if (keycode >= 58 && keycode <= 69) {
            // Codes 58..69 map to 112..123, e.g. 60 gives 112 + 2 = 114.
            int offset = keycode - 58;
            virtualKey = 112 + offset;
        } else if (keycode >= 89 && keycode <= 97) {
            // Codes 89..97 map to 97..105, while the next code, 98, is handled in the switch and
            // gives 96.
            int offset = keycode - 89;
            virtualKey = 97 + offset;
        } else if (keycode != 240) {
            // Codes outside the ranges are matched individually. For example, 39 gives 48, the
            // value just below the 49..57 block.
            switch (keycode) {
                case 39:
                    virtualKey = 48;
                    break;
                case 40:
                    virtualKey = 13;
                    break;
                case 41:
                    virtualKey = 27;
                    break;
                case 42:
                    virtualKey = 8;
                    break;
                case 43:
                    virtualKey = 9;
                    break;
                case 44:
                    virtualKey = 32;
                    break;
                case 45:
                    virtualKey = 189;
                    break;
                case 46:
                    virtualKey = 187;
                    break;
                case 47:
                    virtualKey = 219;
                    break;
                case 48:
                    virtualKey = 221;
                    break;
                case 49:
                    virtualKey = 220;
                    break;
                // Codes 50, 103, 104 and 116 have cases but assign nothing, so they return 0
                // without reaching the logging default.
                case 50:
                    break;
                case 51:
                    virtualKey = 186;
                    break;
                case 52:
                    virtualKey = 222;
                    break;
                case 53:
                    virtualKey = 192;
                    break;
                case 54:
                    virtualKey = 188;
                    break;
                case 55:
                    virtualKey = 190;
                    break;
                case 56:
                    virtualKey = 191;
                    break;
                case 57:
                    virtualKey = 20;
                    break;
                case 70:
                    virtualKey = 154;
                    break;
                case 71:
                    virtualKey = 145;
                    break;
                case 72:
                    virtualKey = 19;
                    break;
                case 73:
                    virtualKey = 155;
                    break;
                case 74:
                    virtualKey = 36;
                    break;
                case 75:
                    virtualKey = 33;
                    break;
                case 76:
                    virtualKey = 46;
                    break;
                case 77:
                    virtualKey = 35;
                    break;
                case 78:
                    virtualKey = 34;
                    break;
                case 79:
                    virtualKey = 39;
                    break;
                case 80:
                    virtualKey = 37;
                    break;
                case 81:
                    virtualKey = 40;
                    break;
                case 82:
                    virtualKey = 38;
                    break;
                case 83:
                    virtualKey = 144;
                    break;
                case 84:
                    virtualKey = 111;
                    break;
                case 85:
                    virtualKey = 106;
                    break;
                case 86:
                    virtualKey = 109;
                    break;
                case 87:
                    virtualKey = 107;
                    break;
                case 88:
                    virtualKey = 108;
                    break;
                case 98:
                    virtualKey = 96;
                    break;
                case 99:
                    virtualKey = 110;
                    break;
                case 100:
                    virtualKey = 1;
                    break;
                case 101:
                    virtualKey = 3;
                    break;
                case 102:
                    virtualKey = 2;
                    break;
                case 103:
                case 104:
                    break;
                // Codes 105 and 106 map to negative values, -1 and -2, and the final cast keeps
                // them negative in the short result.
                case 105:
                    virtualKey = -1;
                    break;
                case 106:
                    virtualKey = -2;
                    break;
                case 108:
                    virtualKey = 160;
                    break;
                case 109:
                    virtualKey = 162;
                    break;
                case 110:
                    virtualKey = 91;
                    break;
                case 111:
                    virtualKey = 164;
                    break;
                case 112:
                    virtualKey = 161;
                    break;
                case 113:
                    virtualKey = 163;
                    break;
                case 114:
                    virtualKey = 92;
                    break;
                case 115:
                    virtualKey = 165;
                    break;
                case 116:
                    break;
                default:
                    // Unlisted codes are printed and return 0 at once, skipping the cast below.
                    System.out.println("BY No key for " + keycode);
                    return 0;
            }
        }

        // The assigned values run from -2 to 222, so the cast to short never truncates.
        return (short) virtualKey;
    }
}
