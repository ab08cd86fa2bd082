/*
 * Collects deleted edition ids under their definition id, with both ids kept as strings.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ids of deleted editions, grouped by the id of their edition definition.
 */
public class DeletedEditions {
    /**
     * Each list keeps ids in insertion order and may hold duplicates, because add does not check
     * for them.
     */
    private Map<String, List<String>> deletedEditions = new HashMap<>();

    public void add(String editionDefId, String editionId) {
        List<String> editionIds = deletedEditions.get(editionDefId);
        // The first id for a definition creates its list. For example, add("7","1") then
        // add("7","2") gives {7=[1, 2]}.
        if (editionIds == null) {
            editionIds = new ArrayList<>();
            deletedEditions.put(editionDefId, editionIds);
        }
        editionIds.add(editionId);
    }

    /**
     * Returns the live map, not a copy, so changes a caller makes to it show up in this object.
     */
    public Map<String, List<String>> getDeletedEditions() {
        return deletedEditions;
    }
}
