/*
 * A single callback that carries the id of the deleted edition as a long.
 */
package com.pelbevan.core.network.download;

/**
 * Told by {@link EPaperFileManager} after an edition was deleted.
 */
public interface DeleteEditionNotifier {
    void deleted(long editionId);
}
