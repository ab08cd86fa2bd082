package com.pelbevan.core.network.rest.models.response;

/**
 * Base of every answer of the getData endpoint, read from its epaperResponse element.
 */
public class EpaperResponse {
}
