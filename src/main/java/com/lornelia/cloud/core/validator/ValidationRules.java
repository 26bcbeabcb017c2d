/*
 * Factory methods that build ValidationRule objects. Each rule keeps the value it was given, tests
 * that value in isValid, and passes its fixed error message to the callback in showError. When the
 * callback is null, showError does nothing. The TextView overloads read the view's text once, when
 * the rule is built, and then hand it to the value-based versions.
 */
package com.lornelia.cloud.core.validator;

import android.widget.TextView;

import callback.SingleValueCallback;

/**
 * 验证规则
 *
 */
public class ValidationRules {

    public static ValidationRule regexRule(final String value, final String pattern, final String errorMessage, final SingleValueCallback<String> callback) {
        return new ValidationRule() {
            @Override
            public boolean isValid() {
                // A null value fails. String.matches needs the whole string to fit the pattern,
                // not just a part of it.
                return (value != null) && value.matches(pattern);
            }

            @Override
            public void showError() {
                if (callback != null) {
                    callback.onResult(errorMessage);
                }
            }
        };
    }

    public static ValidationRule regexRule(final TextView textView, final String pattern, final String errorMessage, SingleValueCallback<String> callback) {
        // The text is read and trimmed when the rule is built, not when isValid runs, so edits
        // made later are not seen. Leading and trailing spaces never reach the pattern.
        String value = textView.getText().toString().trim();
        return regexRule(value, pattern, errorMessage, callback);
    }

    /**
     * 限制最大长度
     */
    public static ValidationRule maxLengthRule(final CharSequence value, final int maxLength, final String errorMessage, final SingleValueCallback<String> callback) {
        return new ValidationRule() {
            @Override
            public boolean isValid() {
                // The limit is inclusive. With maxLength 5, a 5-character value passes and a
                // 6-character one fails.
                return (value != null) && value.length() <= maxLength;
            }

            @Override
            public void showError() {
                if (callback != null) {
                    callback.onResult(errorMessage);
                }
            }
        };
    }

    /**
     * 限制最小长度
     */
    public static ValidationRule minLengthRule(final CharSequence value, final int minLength, final String errorMessage, final SingleValueCallback<String> callback) {
        return new ValidationRule() {
            @Override
            public boolean isValid() {
                // The limit is inclusive. With minLength 3, "abc" passes and "ab" fails. A null
                // value fails even when minLength is 0.
                return (value != null) && value.length() >= minLength;
            }

            @Override
            public void showError() {
                if (callback != null) {
                    callback.onResult(errorMessage);
                }
            }
        };
    }

    public static ValidationRule maxLengthRule(TextView textView, int maxLength, String errorMessage, SingleValueCallback<String> callback) {
        // Unlike the regex overload, the text is not trimmed, so "  ab" counts as 4 characters.
        return maxLengthRule(textView.getText(), maxLength, errorMessage, callback);
    }

    public static ValidationRule minLengthRule(TextView textView, int minLength, String errorMessage, SingleValueCallback<String> callback) {
        return minLengthRule(textView.getText(), minLength, errorMessage, callback);
    }
}
