package com.pelbevan.core.react_modules.meta.service;

import com.ensighten.Ensighten;
import com.pelbevan.core.storage.FileService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        return new String(Files.readAllBytes(new File(metadataFilePath).toPath()), StandardCharsets.UTF_8);
    }
}
