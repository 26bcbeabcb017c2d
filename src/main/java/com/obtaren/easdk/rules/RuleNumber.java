/*
 * Compares an Integer against a list of numeric strings for rule fields of type number. compare
 * converts every entry with Integer.valueOf, then dispatches on the function name. EQ is true if
 * any entry equals the value and NOT_EQ if none does, while LT, LTE, GT and GTE must hold against
 * every entry. NULL and NOT_NULL ignore the list and treat 0 as null.
 */
package com.obtaren.easdk.rules;

import com.obtaren.easdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RuleNumber extends BaseRule<Integer> {
    private static final String TAG = "RuleNumber";

    @Override
    public boolean compare(String function, List<String> data, Integer value) {
        boolean result = false;
        LogUtils.i(TAG, "RuleNumber start");
        // Conversion runs before dispatch for every function, so data must not be null even for
        // NULL and NOT_NULL. A non-numeric entry throws NumberFormatException.
        List<Integer> mData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            mData.add(Integer.valueOf(data.get(i)));
        }

        if (function.equals(COMPARE_RULR_EQ)) {
            result = compareEQ(mData, value);
        } else if (function.equals(COMPARE_RULE_GTE)) {
            result = compareGTE(mData, value);
        } else if (function.equals(COMPARE_RULE_GT)) {
            result = compareGT(mData, value);
        } else if (function.equals(COMPARE_RULE_LT)) {
            result = compareLT(mData, value);
        } else if (function.equals(COMPARE_RULE_LTE)) {
            result = compareLTE(mData, value);
        } else if (function.equals(COMPARE_RULE_NOT_EQ)) {
            result = compareNotEQ(mData, value);
        } else if (function.equals(COMPARE_RULE_NOT_NULL)) {
            result = compareNotZero(value);
        } else if (function.equals(COMPARE_RULE_NULL)) {
            result = compareZero(value);
        }

        // An unknown function name leaves result false.
        return result;
    }

    /**
     * Example: data 3 and 5 with a value of 4 gives EQ false and NOT_EQ true. LT, LTE, GT and GTE
     * are all false, because 4 lies between the two entries.
     */
    private boolean compareEQ(List<Integer> data, int value) {
        boolean result = false;
        for (int i = 0; i < data.size(); i++) {
            // value is an int, so each Integer entry is unboxed and compared by number, not by
            // reference.
            if (value == data.get(i)) {
                result = true;
                break;
            }
        }

        return result;
    }

    private boolean compareNotEQ(List<Integer> data, int value) {
        // Starts true, so an empty list counts as not equal. The ordering checks below also return
        // true for an empty list, while compareEQ returns false.
        boolean result = true;
        for (int i = 0; i < data.size(); i++) {
            if (value == data.get(i)) {
                result = false;
                break;
            }
        }

        return result;
    }

    private boolean compareLT(List<Integer> data, int value) {
        boolean result = true;
        for (int i = 0; i < data.size(); i++) {
            if (value >= data.get(i)) {
                result = false;
                break;
            }
        }

        return result;
    }

    private boolean compareLTE(List<Integer> data, int value) {
        boolean result = true;
        for (int i = 0; i < data.size(); i++) {
            if (value > data.get(i)) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Example: with data 3 and 5, a value of 6 passes GT because it exceeds both entries. A value
     * of 5 fails because 5 <= 5.
     */
    private boolean compareGT(List<Integer> data, int value) {
        boolean result = true;
        for (int i = 0; i < data.size(); i++) {
            if (value <= data.get(i)) {
                result = false;
                break;
            }
        }

        return result;
    }

    private boolean compareGTE(List<Integer> data, int value) {
        boolean result = true;
        for (int i = 0; i < data.size(); i++) {
            if (value < data.get(i)) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * A value of 0 is what NULL and NOT_NULL treat as null.
     */
    private boolean compareZero(int value) {
        boolean result = false;
        result = (value == 0);

        return result;
    }

    private boolean compareNotZero(int value) {
        boolean result = false;
        result = (value != 0);

        return result;
    }
}
