/*
 * Decides whether a Boolean value meets a rule function; the null checks come first, and the datas
 * list is never read.
 */
package com.obtaren.easdk.rules;

import java.util.List;

/** Boolean rules: TRUE or FALSE. */
public class RuleBoolean extends BaseRule<Boolean> {
    @Override
    public boolean compare(String function, List<String> datas, Boolean value) {
        if (function.equals(COMPARE_RULE_NULL)) {
            return value == null;
        } else if (function.equals(COMPARE_RULE_NOT_NULL)) {
            return value != null;
        } else if (value == null) {
            return false;
        } else if (function.equals(COMPARE_RULE_TRUE)) {
            return value;
        } else if (function.equals(COMPARE_RULE_FALSE)) {
            return !value;
        }
        return false;
    }
}
