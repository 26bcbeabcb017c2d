/*
 * Compares a collection field against a rule. The null and not-null functions test only emptiness.
 * Contain and not-contain look for an element whose toString equals one of the rule's values.
 */
package com.obtaren.easdk.rules;

import java.util.Collection;
import java.util.List;

/** List rules: the event's list contains (or lacks) one of the values, or is (not) empty. */
public class RuleArray extends BaseRule<Collection<?>> {
    @Override
    public boolean compare(String function, List<String> datas, Collection<?> value) {
        // The emptiness checks come first because they need no rule values, so datas may be null
        // for them.
        if (function.equals(COMPARE_RULE_NULL)) {
            return value == null || value.isEmpty();
        } else if (function.equals(COMPARE_RULE_NOT_NULL)) {
            return value != null && !value.isEmpty();
        } else if (datas == null || value == null) {
            // For the other functions, missing values or a missing field give false, even for
            // not-contain.
            return false;
        }
        boolean any = false;
        for (Object v : value) {
            // The match is by text: a field [1, 2] against the values ["2"] gives true.
            if (v != null && datas.contains(v.toString())) {
                any = true;
                break;
            }
        }
        if (function.equals(COMPARE_RULE_CONTAIN)) {
            return any;
        } else if (function.equals(COMPARE_RULE_NOT_CONTAIN)) {
            return !any;
        }
        // An unknown function name never matches.
        return false;
    }
}
