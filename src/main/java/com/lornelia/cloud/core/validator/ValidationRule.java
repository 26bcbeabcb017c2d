package com.lornelia.cloud.core.validator;

/**
 * 数据规则接口
 *
 */
public interface ValidationRule {

    /**
     * 是否有效
     * @return true：有效。false：无效
     */
    boolean isValid();

    /**
     * 显示错误信息
     */
    void showError();
}
