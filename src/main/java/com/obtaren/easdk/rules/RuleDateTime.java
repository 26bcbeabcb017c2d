/*
 * Compares a date-time string against rule values. NULL and NOT_NULL look only at the string,
 * while ABSOLUTE_TIME converts the value and the rule entries to longs with
 * CommonUtils.dateStringToLong and checks an inclusive range.
 */
package com.obtaren.easdk.rules;

import com.obtaren.easdk.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RuleDateTime extends BaseRule<String> {

    @Override
    public boolean compare(String function, List<String> datas, String value) {
        // NULL and NOT_NULL are tested before the datas null check, so they work without rule
        // values.
        if (function.equals(COMPARE_RULE_NULL)) {
            return compareEmpty(value);
        } else if (function.equals(COMPARE_RULE_NOT_NULL)) {
            return compareNotEmpty(value);
        } else if (datas == null) {
            return false;
        }

        long v = CommonUtils.dateStringToLong(value);
        List<Long> dd = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            dd.add(CommonUtils.dateStringToLong(datas.get(i)));
        }

        // Only ABSOLUTE_TIME can give true; any other function name returns false.
        boolean result = false;
        if (function.equals(COMPARE_RULE_ABSOLUTE_TIME)) {
            result = compareAbsoluteTime(dd, v);
        }

        return result;
    }

    private boolean compareEmpty(String value) {
        // An empty string and the literal text "null" both count as empty.
        return value.isEmpty() || value.equals("null");
    }

    private boolean compareNotEmpty(String value) {
        return !value.isEmpty() && !value.equals("null");
    }

    private boolean compareAbsoluteTime(List<Long> times, long v) {
        // Needs a start and an end; entries past the second are ignored. With bounds parsed as 100
        // and 200, a v of 200 is inside and 201 is not.
        if (times.size() < 2) {
            return false;
        }
        return (v >= times.get(0)) && (v <= times.get(1));
    }

    private boolean compareRelativeTimeOfCurrent() {
        return false;
    }

    private boolean compareRelativeTimeOfEvent() {
        return false;
    }

    private boolean compareRelativeTimeRangeCurrent() {
        return false;
    }
}
