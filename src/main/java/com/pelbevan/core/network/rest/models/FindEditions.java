/*
 * Common base type for the findEditions payload. Subclasses pass their query list to this
 * constructor and also keep it in their own annotated field.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

/**
 * Base of the findEditions queries. Each subclass writes its own list, so this copy is not
 * annotated.
 */
public abstract class FindEditions {

    private List<?> queries;

    public FindEditions(List<?> queries) {
        this.queries = queries;
    }
}
