/*
 * One check: isValid decides and onInvalid reports the failure.
 */
package com.lornelia.cloud.core.validation;

public interface ValidationRule {
    boolean isValid();

    void onInvalid();
}
