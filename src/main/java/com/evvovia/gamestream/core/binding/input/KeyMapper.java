/*
 * Converts one integer input code into a short key code with a single static lookup that keeps no
 * state between calls. Contiguous runs of codes are mapped by adding an offset to a base value,
 * and every other code goes through a switch. Codes the switch does not list print a line to
 * standard output and yield 0, while a few listed codes also yield 0 but silently.
 */
package com.evvovia.gamestream.core.binding.input;

/**
 * It only has one static method "toKeyCode"
 * which is used to convert HID usage to
 * a windows key code.
 */
public class KeyMapper {
    /**
     * Unmapped usages are logged and give 0
     */
    public static short toKeyCode(int key)
    {
        // Holds the result until the single cast at the end; some cases leave it negative, and the
        // short cast keeps those values unchanged.
        int vk;        // The VK code we find for this
        // Codes 0x1E to 0x26 give the characters '1' to '9'; for example 0x20 gives '1' + 2, which
        // is '3'. The next code, 0x27, is not in this run and gets '0' from the switch.
        if (key >= 0x1E && key <= 0x26) {
            vk = '1' + (key - 0x1E);
        }
        else if (key >= 0x4 && key <= 0x1d) {
            // Codes 0x4 to 0x1D give 'A' to 'Z' in order; 0x1D is 25 past 0x4, so it gives 'A' +
            // 25, which is 'Z'.
            vk = 'A' + (key - 0x4);
        }
        else if (key >= 0x3a && key <= 0x45) {
            // Twelve codes, 0x3A to 0x45, map onto 0x70 to 0x7B; for example 0x3C gives 0x70 + 2 =
            // 0x72.
            vk = 0x70 + (key - 0x3a);
        }
        else if (key >= 0x59 && key <= 0x61) {
            // Nine codes map onto 0x61 to 0x69, so 0x59 gives 0x61 and 0x61 gives 0x69; code 0x62
            // falls outside this run and the switch maps it to 0x60.
            vk = 0x61 + (key - 0x59); // VK_NUMPAD1 .. VK_NUMPAD9
        }
        else {
            // Each case sets vk and breaks to the shared cast at the end, except 0x74 and the
            // default, which return directly.
            switch (key) {
                case 0x27:
                    vk = '0';
                    break;
                case 0x28:
                    vk = 0x0D; // VK_RETURN
                    break;
                case 0x29:
                    vk = 0x1B; // VK_ESCAPE
                    break;
                case 0x2A:
                    vk = 0x08; // VK_BACK
                    break;
                case 0x2B:
                    vk = 0x09; // VK_TAB
                    break;
                case 0x2C:
                    vk = 0x20; // VK_SPACE
                    break;
                case 0x2D:
                    vk = 0xBD; // VK_OEM_MINUS
                    break;
                case 0x2E:
                    vk = 0xBB; // VK_OEM_PLUS
                    break;
                case 0x2F:
                    vk = 0xDB; // VK_OEM_4
                    break;
                case 0x30:
                    vk = 0xDD; // VK_OEM_6
                    break;
                case 0x31:
                    vk = 0xDC; // VK_OEM_5
                    break;
                // This code is listed, so it yields 0 without the log line that the default
                // prints.
                case 0x32:
                    vk = 0x00;
                    break;
                case 0x33:
                    vk = 0xBA; // VK_OEM_1
                    break;
                case 0x34:
                    vk = 0xDE; // VK_OEM_7
                    break;
                case 0x35:
                    vk = 0xC0; // VK_OEM_3
                    break;
                case 0x36:
                    vk = 0xBC; // VK_OEM_COMMA
                    break;
                case 0x37:
                    vk = 0xBE; // VK_OEM_PERIOD
                    break;
                case 0x38:
                    vk = 0xBF; // VK_OEM_2
                    break;
                case 0x39:
                    vk = 0x14; // VK_CAPITAL
                    break;
                case 0x46:
                    vk = 0x2C; // VK_SNAPSHOT
                    break;
                case 0x47:
                    vk = 0x91; // VK_SCROLL
                    break;
                case 0x48:
                    vk = 0x13; // VK_PAUSE
                    break;
                case 0x49:
                    vk = 0x2D; // VK_INSERT
                    break;
                case 0x4A:
                    vk = 0x24; // VK_HOME
                    break;
                case 0x4B:
                    vk = 0x21; // VK_PRIOR
                    break;
                case 0x4C:
                    vk = 0x2E; // VK_DELETE
                    break;
                case 0x4D:
                    vk = 0x23; // VK_END
                    break;
                case 0x4E:
                    vk = 0x22; // VK_NEXT
                    break;
                case 0x4F:
                    vk = 0x27; // VK_RIGHT
                    break;
                case 0x50:
                    vk = 0x25; // VK_LEFT
                    break;
                case 0x51:
                    vk = 0x28; // VK_DOWN
                    break;
                case 0x52:
                    vk = 0x26; // VK_UP
                    break;
                case 0x53:
                    vk = 0x90; // VK_NUMLOCK
                    break;
                case 0x54:
                    vk = 0x6F; // VK_DIVIDE
                    break;
                case 0x55:
                    vk = 0x6A; // VK_MULTIPLY
                    break;
                case 0x56:
                    vk = 0x6D; // VK_SUBTRACT
                    break;
                case 0x57:
                    vk = 0x6B; // VK_ADD
                    break;
                case 0x58:
                    vk = 0x6C; // VK_SEPARATOR
                    break;
                case 0x62:
                    vk = 0x60; // VK_NUMPAD0
                    break;
                case 0x63:
                    vk = 0x6E; // VK_DECIMAL
                    break;
                case 0x64:
                    vk = 0x01; // VK_LBUTTON
                    break;
                case 0x65:
                    vk = 0x03;
                    break;
                case 0x66:
                    vk = 0x02;
                    break;
                // Two codes share one result of 0, also without logging.
                case 0x67:
                case 0x68:
                    vk = 0x00;
                    break;
                // These two give -1 and -2, which the short cast keeps, so callers can tell them
                // apart from 0 and from every positive key code.
                case 0x69:
                    vk = -1;
                    break;
                case 0x6A:
                    vk = -2;
                    break;
                case 0x73:
                    vk = 0xA5; // VK_RMENU
                    break;
                // Returns straight out of the method, with the same 0 result as the other silent
                // cases.
                case 0x74:
                    return 0x00;
                case 0x6C:
                    vk = 0xA0;
                    break;
                case 0x6D:
                    vk = 0xA2;
                    break;
                case 0x6E:
                    vk = 0x5B; // VK_LWIN
                    break;
                case 0x6F:
                    vk = 0xA4;
                    break;
                case 0x70:
                    vk = 0xA1;
                    break;
                case 0x71:
                    vk = 0xA3;
                    break;
                case 0x72:
                    vk = 0x5C;  // VK_RWIN
                    break;
                case 0xF0:
                    vk = 0x00;
                    break;

                // Prints to standard output rather than through a logger.
                default:
                    System.out.println("BY No key for "+ key);
                    return 0;
            }
        }

        // Every vk set above lies between -2 and 0xDE, so this narrowing cast never changes a
        // value.
        return (short)vk;
    }
}
