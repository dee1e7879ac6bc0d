/*
 * Stand-in for the outside library com.linklib (OrderbyItem): one ordering of a list request,
 * a field and "asc" or "desc".
 */
package com.linklib.data;

import java.util.Objects;

public class OrderbyItem {
    private final String field;
    private final String order;

    public OrderbyItem(String field, String order) {
        this.field = field;
        this.order = order;
    }

    public String getField() {
        return field;
    }

    public String getOrder() {
        return order;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OrderbyItem)) {
            return false;
        }
        OrderbyItem b = (OrderbyItem) o;
        return Objects.equals(field, b.field) && Objects.equals(order, b.order);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, order);
    }
}
