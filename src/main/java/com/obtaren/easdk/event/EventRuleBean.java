package com.obtaren.easdk.event;

import java.util.List;
import java.util.Map;

/** An event rule of a pop-up or a watched event: the event name, the context values it needs, or typed field rules. */
public class EventRuleBean {
    private String xwhat;
    private Map<String, Object> xcontext;
    private List<RuleField> rule;

    public String getXwhat() {
        return xwhat;
    }

    public void setXwhat(String xwhat) {
        this.xwhat = xwhat;
    }

    public Map<String, Object> getXcontext() {
        return xcontext;
    }

    public void setXcontext(Map<String, Object> xcontext) {
        this.xcontext = xcontext;
    }

    public List<RuleField> getRule() {
        return rule;
    }

    public void setRule(List<RuleField> rule) {
        this.rule = rule;
    }

    /** One typed condition on a context field: data type, function and values (RulesManager). */
    public static class RuleField {
        private String field;
        private String function;
        private String dataType;
        private List<String> value;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }
}
