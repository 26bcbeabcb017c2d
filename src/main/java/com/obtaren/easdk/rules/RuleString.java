/*
 * Decides whether a text value meets a rule function against the rule's datas list. For the null
 * checks, null and empty text count alike. Every other function fails when datas or the value is
 * null.
 */
package com.obtaren.easdk.rules;

import java.util.List;

/** Text rules: equal to one of the values, none of them, containing or not containing one. */
public class RuleString extends BaseRule<String> {
    @Override
    public boolean compare(String function, List<String> datas, String value) {
        if (function.equals(COMPARE_RULE_NULL)) {
            return value == null || value.isEmpty();
        } else if (function.equals(COMPARE_RULE_NOT_NULL)) {
            return value != null && !value.isEmpty();
        } else if (datas == null || value == null) {
            return false;
        }
        if (function.equals(COMPARE_RULR_EQ)) {
            return datas.contains(value);
        } else if (function.equals(COMPARE_RULE_NOT_EQ)) {
            return !datas.contains(value);
        } else if (function.equals(COMPARE_RULE_CONTAIN)) {
            // This is a substring test: value "abc" with datas ["x", "bc"] passes on "bc". An
            // empty datas list fails here but passes NOT_CONTAIN below.
            for (String d : datas) {
                if (value.contains(d)) {
                    return true;
                }
            }
            return false;
        } else if (function.equals(COMPARE_RULE_NOT_CONTAIN)) {
            for (String d : datas) {
                if (value.contains(d)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
