/*
 * Decides whether a recorded event satisfies an event rule. matchEvent first requires both names
 * to be present and equal after trimming, then applies one of two context checks. If the rule has
 * a non-empty plain key/value map, each entry is compared as a string, ignoring case. Otherwise
 * each entry of a list of typed rule fields is passed through matchRule, which picks a comparator
 * from ruleHashMap by the field's data type, and every field must match.
 */
package com.obtaren.easdk.rules;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.event.EventBean;
import com.obtaren.easdk.event.EventRuleBean;
import com.obtaren.easdk.util.LogUtils;

import com.raizlabs.android.dbflow.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RulesManager {

    private static final String TAG = "RulesManager";

    public static final String USER_PROFILE_XWHO = "xwho";

    private static final String METADATA_KEY_TITLE = "$title";
    private static final String METADATA_KEY_URL = "$url";

    private static final String RULE_DATA_TYPE_STRING = "string";
    private static final String RULE_DATA_TYPE_NUMBER = "number";
    private static final String RULE_DATA_TYPE_BOOLEAN = "boolean";
    private static final String RULE_DATA_TYPE_ARRAY = "array<string>";
    private static final String RULE_DATA_TYPE_DATETIME = "datetime";

    /**
     * One shared comparator for each data type string a rule field can name. An unknown type makes
     * matchRule return false.
     */
    private static HashMap<String, BaseRule> ruleHashMap = new HashMap<String, BaseRule>() {
        {
            put(RULE_DATA_TYPE_STRING, new RuleString());
            put(RULE_DATA_TYPE_NUMBER, new RuleNumber());
            put(RULE_DATA_TYPE_BOOLEAN, new RuleBoolean());
            put(RULE_DATA_TYPE_ARRAY, new RuleArray());
            put(RULE_DATA_TYPE_DATETIME, new RuleDateTime());
        }
    };

    public static boolean matchEvent(EventBean bean, EventRuleBean ruleBean) {
        if (bean == null || ruleBean == null) {
            // 有一个为空，就没有必要匹配了
            return false;
        }

        String beanXwhat = bean.getXwhat();
        String ruleXwhat = ruleBean.getXwhat();

        LogUtils.i(TAG, "bean= " + JSON.toJSONString(bean) + "; ruleBean = " + JSON.toJSONString(
                ruleBean));
        if (StringUtils.isNullOrEmpty(ruleXwhat)) {
            // 事件规则的事件which为空，跳过
            return false;
        }

        if (StringUtils.isNotNullOrEmpty(ruleXwhat)) {
            // 当前事件的事件名称为空就跳出，跳过
            if (StringUtils.isNullOrEmpty(beanXwhat)) {
                return false;
            }
        }

        // Names are trimmed but compared with case.
        if (!beanXwhat.trim().equals(ruleXwhat.trim())) {
            // 当前事件的事件和规则事件不一致，跳过
            return false;
        }

        Map<String, Object> xContext = ruleBean.getXcontext();
        Map<String, Object> eventContext = bean.getXcontext();

        // 以上是简单的字段过滤，下面是上下文信息的过滤
        Map<String, Object> tempMap = new HashMap<>();

        // 如果是以上两个都为空方式，也就是只有事件名称，我们也认为匹配上了
        if (xContext == null && ruleBean.getRule() == null) {
            // An empty map with no field list also ends as a match, at the final return.
            return true;
        } else if (xContext == null && ruleBean.getRule() != null) {
            // 规则集在下面进行判断处理
        }
        // Event keys are lower-cased into tempMap, but the lookups below use the rule keys
        // unchanged. A rule key therefore finds an event value only if it is written in lower
        // case.
        Iterator<String> iterater = eventContext.keySet().iterator();
        while (iterater.hasNext()) {
            String key = iterater.next();
            tempMap.put(key.toLowerCase(), eventContext.get(key));
        }

        // A non-empty map takes precedence, and the rule field list is then ignored.
        if (xContext != null && !xContext.isEmpty()) {
            // 表示只有Map格式的规则集
            // 先假定都是字符串的比较，看看会不会规则报错
            Iterator<String> stringIterator = xContext.keySet().iterator();
            while (stringIterator.hasNext()) {
                String key = stringIterator.next();
                String ruleValue = null;
                if (xContext.get(key) == null) {

                } else {
                    ruleValue = xContext.get(key).toString();
                }

                String value = null;
                if (tempMap.get(key) != null) {
                    value = tempMap.get(key).toString().trim();
                }

                LogUtils.d(TAG, "ruleValue = " + ruleValue + "; value = " + value);
                // A null rule value or a missing event key fails. Example: rule page=Home against
                // event key Page with value " home " matches, since the key is lower-cased and the
                // value is trimmed and compared ignoring case.
                if (ruleValue == null || !ruleValue.equalsIgnoreCase(value)) {
                    return false;
                }
            }

        } else if (ruleBean.getRule() != null) {
            // 表示有集合逻辑字段
            List<EventRuleBean.RuleField> ruleFields = ruleBean.getRule();

            // Every field must match, and the first mismatch returns false. A missing field passes
            // only under NULL and is never handed to a comparator.
            for (int i = 0; i < ruleFields.size(); i++) {
                String field = ruleFields.get(i).getField();

                // Field names are looked up in the original event context with their case kept,
                // not in tempMap.
                Object fieldValue = bean.getXcontext().get(field);
                // 先对空的转化进行判断
                if (fieldValue == null) {
                    // 需要判断规则中的字段是否是null，如果不是同样不匹配，如果是则需要进行继续判断
                    if (!BaseRule.COMPARE_RULE_NULL.equals(ruleFields.get(i).getFunction())) {
                        return false;
                    }
                } else {
                    // false的情况说明没有匹配上
                    if (!matchRule(ruleFields.get(i).getDataType(),
                            ruleFields.get(i).getFunction(), ruleFields.get(i).getValue(),
                            fieldValue)) {
                        LogUtils.d(TAG, "not match; ruleValue = "
                                + JSON.toJSONString(ruleFields.get(i)) + "; " +
                                "value = " + fieldValue);
                        return false;
                    }
                }

            }
        }

        return true;
    }

    /**
     * Dispatches through the raw BaseRule type, so the runtime class of value must suit the chosen
     * comparator. RuleNumber, for example, needs an Integer, or the call fails with
     * ClassCastException.
     */
    public static boolean matchRule(String dataType, String function, List<String> data,
            Object value) {
        BaseRule mRule = ruleHashMap.get(dataType);
        if (mRule != null) {
            return mRule.compare(function, data, value);
        }

        return false;
    }
}
