/*
 * Checks that merging two PDF files through the share service is refused until the PDF SDK counts
 * as initialised, and that afterwards it yields one document with both pages in argument order. A
 * helper writes one-page PDFs with PDFBox into the app cache. The test runs the same merge twice
 * with the same inputs, first outside and then inside the test-only initialised scope, and reads
 * each outcome from the promise that its listener wraps.
 */
package com.pelbevan.core.react_modules.share.service;

import android.content.Context;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.pelbevan.core.react_modules.share.service.listener.ShareListener;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pspdfkit.PSPDFKit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Saves a fresh single-page document of the given page size into the cache directory and
     * returns its absolute path; try-with-resources closes the document only after it has been
     * saved.
     */
    private String pdf(String name, PDRectangle size) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(size));
            document.save(file);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void mergesTwoPagesOnlyOnceTheSdkIsInitialised() throws Exception {
        FileService fileService = new FileService(context);
        ShareService shareService = new ShareService(fileService, new FileStorageHelper(fileService));
        // The two page sizes have different widths, so the width of each merged page shows which
        // source it came from and in what order.
        String first = pdf("first.pdf", PDRectangle.A4);
        String second = pdf("second.pdf", PDRectangle.A5);

        PromiseImpl refused = new PromiseImpl();
        shareService.mergePdfDocuments(context, first, second, new ShareListener(refused));
        // Outside the initialised scope the merge must reject rather than resolve, with this exact
        // code and message.
        assertEquals("7", refused.getCode());
        assertEquals("Could not merge two pages", refused.getMessage());

        PromiseImpl merged = new PromiseImpl();
        // The result is read only after this scope closes, so the merge has to settle within the
        // call itself.
        try (AutoCloseable licensedSdk = PSPDFKit.markInitializedByTest()) {
            shareService.mergePdfDocuments(context, first, second, new ShareListener(merged));
        }
        // The resolved value is a map whose "mergedDocument" entry holds the path of the output
        // file.
        try (PDDocument document = PDDocument.load(new File(((ReadableMap) merged.getValue()).getString("mergedDocument")))) {
            assertEquals(2, document.getNumberOfPages());
            // Page 0 has the A4 width and page 1 the A5 width, so the first argument's pages come
            // first; widths are floats, hence the 0.01 tolerance.
            assertEquals(PDRectangle.A4.getWidth(), document.getPage(0).getMediaBox().getWidth(), 0.01);
            assertEquals(PDRectangle.A5.getWidth(), document.getPage(1).getMediaBox().getWidth(), 0.01);
        }
    }
}
