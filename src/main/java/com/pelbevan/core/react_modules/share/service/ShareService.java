/*
 * Merges two PDF files into one fixed output path and reports the absolute path, or an error, to a
 * listener. It clears any earlier result at that path, opens both inputs as one combined
 * PdfDocument, and writes that document out with PdfProcessor. Any exception along the way becomes
 * an INTERNAL_ERROR on the listener.
 */
package com.pelbevan.core.react_modules.share.service;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.share.service.listener.IShareListener;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pspdfkit.document.DocumentSource;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.PdfDocumentLoader;
import com.pspdfkit.document.processor.PdfProcessor;
import com.pspdfkit.document.processor.PdfProcessorTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ShareService implements IShareService {

    private static final String TAG = "ShareService";

    private FileService fileService;

    private FileStorageHelper fileStorageHelper;

    @Inject
    public ShareService(FileService fileService, FileStorageHelper fileStorageHelper) {
        this.fileService = fileService;
        this.fileStorageHelper = fileStorageHelper;
    }

    @Override
    public void mergePdfDocuments(Context context,
                                  String pdfDocument,
                                  String pdfDocumentToMerge,
                                  final IShareListener listener) {
        try {

            // The path is fetched with two flag values: the false form names the output file, and
            // the true form is handed to directory creation.
            File mergedDocument = new File(fileStorageHelper.getMergedPdfForSharingFilepath(false));
            fileService.createMissingParentsDirectories(fileStorageHelper.getMergedPdfForSharingFilepath(true));

            // Delete the file from last merge operations
            if (mergedDocument.exists()) {
                // Each merge reuses one output path, so the earlier result is removed first; a
                // failed delete throws into the catch below and the listener receives an error.
                if (!mergedDocument.delete()) {
                    throw new RuntimeException("Cannot delete the last merged file");
                }
            }

            // At this point the file is absent, either never made or just deleted, so it is
            // created empty before PdfProcessor writes into it.
            if (!mergedDocument.exists()) {
                if (!mergedDocument.createNewFile()) {
                    throw new RuntimeException("Cannot create merged file");
                }
            }

            List<DocumentSource> documentSource = new ArrayList<>();
            // Both inputs are read as local file paths and are held in argument order when passed
            // to openDocuments.
            documentSource.add(new DocumentSource(Uri.fromFile(new File(pdfDocument))));
            documentSource.add(new DocumentSource(Uri.fromFile(new File(pdfDocumentToMerge))));

            PdfDocument processedDocument = PdfDocumentLoader.openDocuments(context,
                    documentSource);

            PdfProcessorTask task = PdfProcessorTask.fromDocument(processedDocument);

            PdfProcessor.processDocument(task, mergedDocument);

            // The extra data is always an empty map here, and ShareListener still sends it to
            // JavaScript.
            listener.success(mergedDocument.getAbsolutePath(), new HashMap<String, String>());


        } catch (Exception exception) {
            Log.d(TAG, "Could not merge two pages", exception);

            listener.error(ErrorCode.INTERNAL_ERROR.getErrorCodeValue(), "Could not merge two pages", exception);
        }


    }
}
