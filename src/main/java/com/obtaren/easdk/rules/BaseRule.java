/*
 * Base for the typed comparators that RulesManager picks by data type. It holds the function names
 * a rule field may carry, and its default compare returns false, so a subclass that does not
 * override compare never matches.
 */
package com.obtaren.easdk.rules;

import java.util.List;

public abstract class BaseRule<T> implements IRule<T> {

    /**
     * RulesManager also reads NULL: a missing event field passes only when the field's function is
     * NULL.
     */
    protected static final String COMPARE_RULE_NULL = "NULL";
    protected static final String COMPARE_RULE_NOT_NULL = "NOT_NULL";
    protected static final String COMPARE_RULE_ABSOLUTE_TIME = "ABSOLUTE_TIME";
    protected static final String COMPARE_RULE_RELATIVE_TIME_OF_CUURENT =
            "RELATIVE_TIME_OF_CUURENT";
    protected static final String COMPARE_RULE_TRUE = "TRUE";
    protected static final String COMPARE_RULE_FALSE = "FALSE";
    protected static final String COMPARE_RULR_EQ = "EQ";
    protected static final String COMPARE_RULE_NOT_EQ = "NOT_EQ";
    protected static final String COMPARE_RULE_CONTAIN = "CONTAIN";
    protected static final String COMPARE_RULE_NOT_CONTAIN = "NOT_CONTAIN";
    protected static final String COMPARE_RULE_LT = "LT";
    protected static final String COMPARE_RULE_GT = "GT";
    protected static final String COMPARE_RULE_LTE = "LTE";
    protected static final String COMPARE_RULE_GTE = "GTE";

    @Override
    public boolean compare(String function, List<String> datas, T value) {
        return false;
    }
}
