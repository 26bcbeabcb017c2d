/*
 * Runs a list of validation rules in the order they were added. It stops at the first rule that
 * fails, calls that rule's onInvalid, and runs the follow-up action only when every rule passes.
 */
package com.lornelia.cloud.core.validation;

import com.lornelia.cloud.core.Action;

import java.util.ArrayList;
import java.util.List;

public class ValidationChain {
    private final List<ValidationRule> rules;

    public ValidationChain() {
        // 8 is only the starting capacity; the list grows past it.
        rules = new ArrayList<>(8);
    }

    public ValidationChain(int initCapacity) {
        rules = new ArrayList<>(initCapacity);
    }

    public ValidationChain addRule(ValidationRule rule) {
        rules.add(rule);
        // Returns the chain so that several addRule calls can be written in one expression.
        return this;
    }

    public void validate(Action afterAction) {
        for (ValidationRule rule : rules) {
            // Rules are evaluated now, at validate time, not when they are added.
            if (!rule.isValid()) {
                rule.onInvalid();
                return;
            }
        }
        // With no rules added, the action runs right away.
        afterAction.call();
    }
}
