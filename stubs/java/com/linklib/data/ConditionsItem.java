/*
 * Stand-in for the outside library com.linklib (ConditionsItem): one filter condition of a list
 * request, sent as {"field", "operator", "value"} (operator eq, lt or like).
 */
package com.linklib.data;

import java.util.Objects;

public class ConditionsItem {
    private final String field;
    private final String operator;
    private final String value;

    public ConditionsItem(String field, String operator, String value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConditionsItem)) {
            return false;
        }
        ConditionsItem c = (ConditionsItem) o;
        return Objects.equals(field, c.field) && Objects.equals(operator, c.operator) && Objects.equals(value, c.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, operator, value);
    }
}
