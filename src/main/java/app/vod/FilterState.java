/*
 * Holds the state of a filtered, paged query: tag ids and conditions keyed by group, sort orders
 * keyed by column, and paging fields. Each put or remove updates its keyed map, rebuilds the flat
 * list derived from it and sets dirty. A put returns false when nothing changes. setCurrentPage
 * clears dirty, so changed filters force the next page call to recompute even for the same page.
 * buildCacheKey joins baseKey and the tag ids into a string.
 */
package app.vod;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.linklib.data.ConditionsItem;
import com.linklib.data.OrderbyItem;
import com.prinolix.db.datas.VodTagKind;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FilterState {
    public ArrayList tagIds = new ArrayList();
    public ArrayList conditions = new ArrayList();
    public ArrayList orders = new ArrayList();
    public ArrayList conditionsOr = new ArrayList();
    public int currentPage;

    public int maxPage;

    public int pageCount;

    public int pageSize;
    public int pageState;
    public boolean dirty;
    public boolean tagsParsed;
    public String baseKey;
    public String query;
    public String cacheKey;
    public String defaultSort;
    /**
     * A group holds either one tag or one condition; applyTag removes the other kind when it sets
     * one.
     */
    public ArrayMap<String, Integer> tagsByGroup = new ArrayMap<>();
    public ArrayMap<String, ConditionsItem> conditionsByGroup = new ArrayMap<>();
    /**
     * Insertion-ordered, so orders follows the order keys were first added. Replacing a key's item
     * keeps its place.
     */
    public LinkedHashMap<String, OrderbyItem> ordersByKey = new LinkedHashMap<>();

    /**
     * Returns false for an empty group or when an equal item is already stored, so repeated calls
     * leave dirty untouched.
     */
    public final synchronized boolean putCondition(String group, ConditionsItem item) {
        if (TextUtils.isEmpty(group)) {
            return false;
        }
        ConditionsItem existing = conditionsByGroup.get(group);
        if (existing != null && existing.equals(item)) {
            return false;
        }
        conditionsByGroup.put(group, item);
        rebuildConditions();
        return true;
    }

    public final synchronized boolean putConditionFields(String group, String field, String operator, String value) {
        if (TextUtils.isEmpty(field) || TextUtils.isEmpty(operator) || TextUtils.isEmpty(value)) {
            return false;
        }
        return putCondition(group, new ConditionsItem(field, operator, value));
    }

    public final synchronized boolean applyTag(VodTagKind kind) {
        if (kind == null) {
            return false;
        }
        String group = kind.getGroup();
        int type = kind.getType();
        // Type 0 sets a tag and type 1 a condition; any other type changes nothing and returns
        // false.
        if (type == 0) {
            removeCondition(group);
            return putTag(group, kind.getTag());
        }
        if (type == 1) {
            removeTag(group);
            return putConditionFields(group, kind.getConditionField(), kind.getConditionOperator(), kind.getConditionValue());
        }
        return false;
    }

    public final synchronized boolean putOrder(String key, OrderbyItem item) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        OrderbyItem existing = ordersByKey.get(key);
        if (existing != null && existing.equals(item)) {
            return false;
        }
        ordersByKey.put(key, item);
        // The flat list is rebuilt from ordersByKey on every change, so it always matches the
        // map's order.
        orders.clear();
        for (Map.Entry<String, OrderbyItem> entry : ordersByKey.entrySet()) {
            orders.add(entry.getValue());
        }
        dirty = true;
        return true;
    }

    public final synchronized boolean putOrderFields(String column, String function, String order) {
        if (TextUtils.isEmpty(function) || TextUtils.isEmpty(order)) {
            return false;
        }
        return putOrder(column, new OrderbyItem(function, order));
    }

    /**
     * Compares the stored Integer with tagId by value; setting the same tag again returns false.
     */
    public final synchronized boolean putTag(String group, int tagId) {
        if (TextUtils.isEmpty(group)) {
            return false;
        }
        Integer existing = tagsByGroup.get(group);
        if (existing != null && existing == tagId) {
            return false;
        }
        tagsByGroup.put(group, tagId);
        rebuildTags();
        return true;
    }

    public final void clearOrders() {
        if (orders != null) {
            orders.clear();
        }
        if (ordersByKey != null) {
            ordersByKey.clear();
        }
        dirty = true;
    }

    /**
     * Example: baseKey "home" and tagIds [3, 7] give "home-3-7". The result is also kept in
     * cacheKey.
     */
    public final String buildCacheKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(baseKey);
        int size = tagIds.size();
        for (int i = 0; i < size; i++) {
            sb.append("-").append(tagIds.get(i));
        }
        cacheKey = sb.toString();
        return cacheKey;
    }

    /**
     * Clamps to maxPage when positive, then recomputes only if the value changed or filters are
     * dirty. pageCount becomes itemIndex divided by pageSize, rounded up: 25 with pageSize 10
     * gives 3. With pageSize 0 it keeps its old value.
     */
    public final void setCurrentPage(int itemIndex) {
        if (maxPage > 0) itemIndex = Math.min(maxPage, itemIndex);
        if (dirty || itemIndex != currentPage) {
            currentPage = itemIndex;
            pageState = 1;
            if (pageSize > 0) {
                pageCount = itemIndex / pageSize;
                if (itemIndex % pageSize != 0) {
                    pageCount += 1;
                }
            }
            dirty = false;
        }
    }

    public final synchronized void rebuildConditions() {
        conditions.clear();
        for (Map.Entry<String, ConditionsItem> entry : conditionsByGroup.entrySet()) {
            conditions.add(entry.getValue());
        }
        dirty = true;
    }

    public final synchronized void rebuildTags() {
        tagIds.clear();
        for (Map.Entry<String, Integer> entry : tagsByGroup.entrySet()) {
            int tagId = entry.getValue();
            // Two groups sharing a tag id yield it once in tagIds.
            if (!tagIds.contains(tagId)) {
                tagIds.add(tagId);
            }
        }
        dirty = true;
    }

    public final synchronized void removeCondition(String group) {
        if (TextUtils.isEmpty(group)) {
            return;
        }
        conditionsByGroup.remove(group);
        rebuildConditions();
    }

    public final synchronized void removeTag(String group) {
        if (TextUtils.isEmpty(group)) {
            return;
        }
        tagsByGroup.remove(group);
        rebuildTags();
    }

    /**
     * Clears all filters and the paging position but leaves pageSize and dirty as they were.
     */
    public final void reset() {
        tagIds.clear();
        conditions.clear();
        orders.clear();
        tagsByGroup.clear();
        conditionsByGroup.clear();
        ordersByKey.clear();
        pageState = 1;
        pageCount = 0;
        currentPage = 0;
        cacheKey = null;
        query = null;
        baseKey = "";
        defaultSort = "0";
        maxPage = 0;
    }

    /**
     * Stores a condition with the "like" operator. An empty column or keyword stores nothing and
     * returns false.
     */
    public final synchronized boolean putLikeCondition(String group, String column, String keyword) {
        return putConditionFields(group, column, "like", keyword);
    }
}
