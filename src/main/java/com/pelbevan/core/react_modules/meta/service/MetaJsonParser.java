/*
 * Loads a whole file into memory and decodes it as UTF-8. MetaService calls getRawJson with the
 * metadata path stored on the edition record.
 */
package com.pelbevan.core.react_modules.meta.service;

import com.ensighten.Ensighten;
import com.pelbevan.core.storage.FileService;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

/**
 * Reads a downloaded metadata JSON file as raw text.
 */
public class MetaJsonParser {

    private FileService fileService;

    @Inject
    public MetaJsonParser(FileService fileService) {
        this.fileService = fileService;
    }

    public String getRawJson(String metadataFilePath) throws IOException {
        Ensighten.evaluateEvent(this, "getRawJson", new Object[]{metadataFilePath});
        // try-with-resources closes the stream on success and on any IOException. Open and read
        // failures propagate to the caller.
        try (InputStream inputStream = new FileInputStream(metadataFilePath)) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies until read returns -1. For example, a 10,000-byte file may arrive as chunks
            // of 4096, 4096 and 1808 bytes.
            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                content.write(buffer, 0, read);
            }
            // Decoding once at the end keeps multi-byte UTF-8 characters intact when they are
            // split across chunks. An empty file yields an empty string.
            return content.toString("UTF-8");
        }
    }
}
