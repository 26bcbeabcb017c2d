/*
 * Runs ValidationRule checks in the order they were added and calls the ValidatedAction only when
 * all of them pass. The first rule that fails shows its error, and the run stops there.
 */
package com.lornelia.cloud.core.validator;

import callback.ValidatedAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单数据验证器
 *
 */
public class FormValidator {

    private final List<ValidationRule> rules;

    public FormValidator() {
        this(8);
    }

    public FormValidator(int size) {
        // The size is only the starting capacity. addRule can add any number of rules after it.
        rules = new ArrayList<>(size);
    }

    public FormValidator addRule(ValidationRule rule) {
        rules.add(rule);

        return this;
    }

    public void validate(final ValidatedAction action) {
        for (ValidationRule rule : rules) {
            if (!rule.isValid()) {
                rule.showError();
                return;
            }
        }
        // With no rules added, validate comes straight here and the action always runs.
        action.call();
    }

}
