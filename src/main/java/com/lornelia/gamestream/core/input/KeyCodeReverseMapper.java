/*
 * Converts an integer key code to another numbering through one static method. Four contiguous
 * ranges are shifted by fixed offsets, four single codes are tested with if statements, and the
 * rest go through a switch. Codes with no entry are logged to standard output and give 0.
 */
package com.lornelia.gamestream.core.input;

public class KeyCodeReverseMapper {
    // Maps an Android key code to a virtual key code; unmapped codes give 0.
    public static short toKeyCode(int keycode) {
        // Only the switch's default returns early, so every other path assigns here and reaches
        // the cast at the end.
        int virtualKey = 0;
        if (keycode >= 7 && keycode <= 16) {
            // Codes 7..16 map to 48..57, e.g. 9 gives 48 + 2 = 50.
            int num = keycode - 7;
            virtualKey = 48 + num;
        } else if (keycode >= 29 && keycode <= 54) {
            // Codes 29..54 map to 65..90, e.g. 29 gives 65 and 54 gives 90.
            int offset = keycode - 29;
            virtualKey = 65 + offset;
        } else if (keycode >= 144 && keycode <= 153) {
            // Codes 144..153 map to 96..105. This test comes before the 131..142 one, but the
            // ranges do not overlap, so the order does not change any result.
            int offset = keycode - 144;
            virtualKey = 96 + offset;
        } else if (keycode >= 131 && keycode <= 142) {
            // Codes 131..142 map to 112..123, e.g. 135 gives 112 + 4 = 116.
            int offset = keycode - 131;
            virtualKey = 112 + offset;
        } else if (keycode == 28) {
            virtualKey = 12;
        } else if (keycode == 143) {
            virtualKey = 144;
        } else if (keycode == 92) {
            virtualKey = 33;
        } else if (keycode == 93) {
            virtualKey = 34;
        } else {
            // Leftover codes are matched one by one. Gaps such as 63..65, 77..110, 119 and
            // 125..130 have no case and fall to default.
            switch (keycode) {
                case 19:
                    virtualKey = 38;
                    break;
                case 20:
                    virtualKey = 40;
                    break;
                case 21:
                    virtualKey = 37;
                    break;
                case 22:
                    virtualKey = 39;
                    break;
                case 55:
                    virtualKey = 188;
                    break;
                case 56:
                    virtualKey = 190;
                    break;
                case 57:
                    virtualKey = 164;
                    break;
                case 58:
                    virtualKey = 165;
                    break;
                case 59:
                    virtualKey = 160;
                    break;
                case 60:
                    virtualKey = 161;
                    break;
                case 61:
                    virtualKey = 9;
                    break;
                case 62:
                    virtualKey = 32;
                    break;
                case 66:
                    virtualKey = 13;
                    break;
                case 67:
                    virtualKey = 8;
                    break;
                case 68:
                    virtualKey = 192;
                    break;
                case 69:
                    virtualKey = 189;
                    break;
                case 70:
                    virtualKey = 187;
                    break;
                case 71:
                    virtualKey = 219;
                    break;
                case 72:
                    virtualKey = 221;
                    break;
                case 73:
                    virtualKey = 220;
                    break;
                case 74:
                    virtualKey = 186;
                    break;
                case 75:
                    virtualKey = 222;
                    break;
                case 76:
                    virtualKey = 191;
                    break;
                case 111:
                    virtualKey = 27;
                    break;
                case 112:
                    virtualKey = 46;
                    break;
                case 113:
                    virtualKey = 162;
                    break;
                case 114:
                    virtualKey = 163;
                    break;
                case 115:
                    virtualKey = 20;
                    break;
                case 116:
                    virtualKey = 145;
                    break;
                case 117:
                    virtualKey = 91;
                    break;
                case 118:
                    virtualKey = 92;
                    break;
                case 120:
                    virtualKey = 154;
                    break;
                case 121:
                    virtualKey = 19;
                    break;
                case 122:
                    virtualKey = 36;
                    break;
                case 123:
                    virtualKey = 35;
                    break;
                case 124:
                    virtualKey = 45;
                    break;
                case 154:
                    virtualKey = 111;
                    break;
                case 155:
                    virtualKey = 106;
                    break;
                case 156:
                    virtualKey = 109;
                    break;
                case 157:
                    virtualKey = 107;
                    break;
                default:
                    // Unmapped codes are printed and return 0 directly.
                    System.out.println("No key for " + keycode);
                    return 0;
            }
        }

        // The assigned values all lie between 8 and 222, so the cast to short keeps them
        // unchanged.
        return (short) virtualKey;
    }
}
