/*
 * Runs edition downloads end to end against a local EPaperServer on port 8089, which is where the
 * shipped config points the API. setUp wires the real file, database, download and REST services.
 * storedEdition fetches an edition's pages and stores the editions, and EPaperFileManager then
 * downloads, extracts and records the edition. Results come through listener callbacks, so tests
 * poll with waitFor, which drives the Robolectric main looper while background threads do the
 * network work. Each test uses its own edition id and date, so stored rows and files do not
 * collide between tests.
 */
package com.pelbevan.core.network.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.client.RetrofitDownloadClient;
import com.pelbevan.core.network.download.delegates.EditionDownloadDataDelegate;
import com.pelbevan.core.network.download.delegates.EditionDownloadProgressMetadata;
import com.pelbevan.core.network.download.models.FileDownloadModel;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.RequestItemsProvider;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.models.response.EditionsWithPageDocsResponse;
import com.pelbevan.core.network.tls.TlsConfig;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.RealmRepository;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.FilesExtractionManager;
import com.pelbevan.core.user.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import epaperserver.EPaperServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EPaperFileManagerTest {

    /**
     * These fields are rebuilt in setUp before every test, so no state carries over through them.
     */
    private FileStorageHelper fileStorageHelper;
    private FilesDownloadManager filesDownloadManager;
    private DatabaseService databaseService;
    private EPaperFileManager ePaperFileManager;
    private EPaperRestService ePaperRestService;

    /** What a PersistEditionListener was told. */
    private static class Outcome implements PersistEditionListener {
        /**
         * Every percentage is kept in arrival order, so tests can check both how many steps there
         * were and that the numbers never fell.
         */
        final List<Integer> progress = new ArrayList<>();
        /**
         * Boxed so that null means no ending yet; waitFor polls this and errorCode to know the
         * download has finished either way.
         */
        Boolean completelySaved;
        ErrorCode errorCode;
        /**
         * Set when editionOpen fires. Tests read the stream view path from it, and use it to tell
         * that the second phase has begun.
         */
        EditionDownloadProgressMetadata opened;

        @Override
        public void onSuccess(boolean completelySaved) {
            this.completelySaved = completelySaved;
        }

        @Override
        public void onFail(ErrorCode errorCode, String message) {
            this.errorCode = errorCode;
        }

        @Override
        public void onProgress(int percentage, EditionDownloadProgressMetadata metadata) {
            progress.add(percentage);
        }

        @Override
        public void editionOpen(EditionDownloadProgressMetadata metadata, boolean downloadCompleted) {
            opened = metadata;
        }
    }

    @Before
    public void setUp() {
        // The server must be listening before any request is sent, and the config's API URL
        // targets this port.
        EPaperServer.start(8089);
        Context context = RuntimeEnvironment.getApplication();
        ApplicationConfig config = new ApplicationConfig(new JsonConfigLoader(context));
        FileService fileService = new FileService(context);
        fileStorageHelper = new FileStorageHelper(fileService);
        NetworkConnectionService networkConnectionService = new NetworkConnectionService(context);
        NetworkDaggerModule networkDaggerModule = new NetworkDaggerModule();
        // One HttpClient, built by the same module method the app uses, serves both the file
        // downloads and the REST calls.
        HttpClient httpClient = networkDaggerModule.provideHttpClient(new HttpClient.Builder(new TlsConfig(), config));
        filesDownloadManager = new FilesDownloadManager(
                new RetrofitDownloadClient(fileService, networkConnectionService, httpClient), networkConnectionService);
        databaseService = new DatabaseService(new RealmRepository(context, config), config);
        ePaperFileManager = new EPaperFileManager(fileStorageHelper, databaseService, filesDownloadManager,
                new FilesExtractionManager(fileService, fileStorageHelper));
        ePaperRestService = new EPaperRestService(
                networkDaggerModule.provideRestClient(config, new XmlSerializationHelper(), httpClient),
                new RequestItemsProvider(new UserService(), new DeviceService(context, "1", 1), config,
                        new AuthenticationConfig(new JsonConfigLoader(context))));
    }

    /**
     * Polls for up to 30 seconds of real time. Each round runs main-looper tasks due within the
     * next 100 ms of looper time, then sleeps 5 ms so background threads can post more. A timeout
     * fails the test through assertTrue rather than hanging it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** The edition of the definition on that date, stored and ready to download. */
    private EditionDownloadDataDelegate storedEdition(long editionDefId, String date, long editionId) throws Exception {
        // A one-slot array lets the anonymous callback pass the response out of this method.
        final EditionsWithPageDocsResponse[] response = new EditionsWithPageDocsResponse[1];
        ePaperRestService.getPages(editionDefId, date, new EPaperRestCallback<EditionsWithPageDocsResponse>() {
            @Override
            public void success(EditionsWithPageDocsResponse editionsResponse) {
                response[0] = editionsResponse;
            }

            @Override
            public void error(ErrorCode errorCode, String message, Throwable error) {
                // Any REST error fails the test at once, since every later step needs the
                // response.
                throw new AssertionError(message, error);
            }
        });
        waitFor(() -> response[0] != null);
        // Storing the editions first gives stored(editionId) a row to read status and progress
        // from later on.
        databaseService.updateEditions(response[0].getEditions().getEditions(), true);
        EditionDownloadDataDelegate delegate = new EditionDownloadDataDelegate(fileStorageHelper);
        delegate.init(response[0], editionId);
        // The delegate is returned unstarted, so a test can plant blocking files on disk before
        // handing it to downloadAndSaveEdition.
        return delegate;
    }

    private RealmEdition stored(long editionId) throws Exception {
        return databaseService.queryFirst(new EditionByIdSpecification(editionId));
    }

    @Test
    public void editionIsDownloadedInStepsAndDeleted() throws Exception {
        final long editionId = 10110;
        Outcome outcome = new Outcome();
        ePaperFileManager.downloadAndSaveEdition(storedEdition(101, "2024-05-10", editionId), outcome);
        // Waiting for either ending makes a failure show up in the assertions below instead of as
        // a timeout.
        waitFor(() -> outcome.completelySaved != null || outcome.errorCode != null);

        assertEquals(Boolean.TRUE, outcome.completelySaved);
        // More than four reports, none lower than the one before, show the download advanced in
        // steps rather than in one jump.
        assertTrue(outcome.progress.toString(), outcome.progress.size() > 4);
        for (int i = 1; i < outcome.progress.size(); i++) {
            assertTrue(outcome.progress.toString(), outcome.progress.get(i) >= outcome.progress.get(i - 1));
        }
        // editionOpen must have fired with the stream view file already written to disk.
        assertTrue(new File(outcome.opened.getExtraEditionFileData().getStreamViewLocationPath()).isFile());

        RealmEdition edition = stored(editionId);
        assertEquals(EditionDownloadedStatus.FULL, edition.getDownloadStatus());
        assertEquals(100, (int) edition.getDownloadProgress());
        assertTrue(new File(edition.getExtraEditionFileData().getPagesMetadataLocationPath()).isFile());
        assertTrue(new File(edition.getExtraEditionFileData().getArticlesMetadataLocationPath()).isFile());
        // The served edition has four pages. Each page needs its high-resolution file, and every
        // article file of its boxes, present on disk.
        assertEquals(4, edition.getPagesMeta().size());
        for (RealmPageMeta page : edition.getPagesMeta()) {
            assertTrue(new File(RealmUtil.getRealmPageDocUrl(page, PageDocUrlKey.HIGHRES).getDownloadedLocationPath()).isFile());
            for (RealmPageBox box : page.getBoxes()) {
                assertTrue(box.getArticleDataPath(), new File(box.getArticleDataPath()).isFile());
            }
        }

        // The notifier must be told the deleted id exactly once.
        final List<Long> deleted = new ArrayList<>();
        ePaperFileManager.addDeleteEditionNotifier(deleted::add);
        ePaperFileManager.deleteEdition(editionId, false, true);
        assertEquals(Arrays.asList(editionId), deleted);
        // Page HTML and metadata files are gone, yet the row stays and is reset to NONE, as the
        // stored lookup on the last line shows.
        assertFalse(new File(fileStorageHelper.getPageHtmlPath(false, editionId, 1)).exists());
        assertFalse(new File(fileStorageHelper.getMetadataPath(false, editionId)).exists());
        assertEquals(EditionDownloadedStatus.NONE, stored(editionId).getDownloadStatus());
    }

    @Test
    public void failedPageLeavesTheEditionPartialWithItsProgress() throws Exception {
        final long editionId = 10109;
        EditionDownloadDataDelegate delegate = storedEdition(101, "2024-05-09", editionId);
        // A directory where the PDF of page 2 goes makes its write fail.
        assertTrue(new File(fileStorageHelper.getEditionPageFilePath(false, editionId, 2, "HIGHRES", "pdf")).mkdirs());
        Outcome outcome = new Outcome();
        ePaperFileManager.downloadAndSaveEdition(delegate, outcome);
        waitFor(() -> outcome.completelySaved != null || outcome.errorCode != null);

        // One page that cannot be written does not produce an error code. It ends with
        // completelySaved false, leaving the edition PARTIAL with the last reported percentage
        // saved as its progress.
        assertEquals(Boolean.FALSE, outcome.completelySaved);
        RealmEdition edition = stored(editionId);
        assertEquals(EditionDownloadedStatus.PARTIAL, edition.getDownloadStatus());
        int lastProgress = outcome.progress.get(outcome.progress.size() - 1);
        assertEquals(lastProgress, (int) edition.getDownloadProgress());
    }

    @Test
    public void cancelEndsAsCancelled() throws Exception {
        final long editionId = 10108;
        EditionDownloadDataDelegate delegate = storedEdition(101, "2024-05-08", editionId);
        // The cancel is posted to the main looper instead of being called inside editionOpen, so
        // it runs after that callback returns, when waitFor next idles the looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        Outcome outcome = new Outcome() {
            @Override
            public void editionOpen(EditionDownloadProgressMetadata metadata, boolean downloadCompleted) {
                // Cancels as soon as the second phase has started its downloads.
                handler.post(() -> ePaperFileManager.cancelEditionDownload(editionId, null));
            }
        };
        ePaperFileManager.downloadAndSaveEdition(delegate, outcome);
        // A cancel reports neither success nor failure, so the test waits for the edition to leave
        // processing instead.
        waitFor(() -> !ePaperFileManager.isEditionInProcessing(editionId));

        assertNull(outcome.completelySaved);
        assertNull(outcome.errorCode);
        assertEquals(EditionDownloadedStatus.NONE, stored(editionId).getDownloadStatus());
        // The folder holding the edition's page zips is removed, so a cancel leaves no partial
        // files behind.
        assertFalse(new File(fileStorageHelper.getEditionZipPageFilePath(false, editionId, 1)).getParentFile().exists());
    }

    @Test
    public void cancelAsTheLastPageArrivesEndsAsCancelled() throws Exception {
        final long editionId = 10107;
        EditionDownloadDataDelegate delegate = storedEdition(101, "2024-05-07", editionId);
        Outcome outcome = new Outcome() {
            @Override
            public void onProgress(int percentage, EditionDownloadProgressMetadata metadata) {
                super.onProgress(percentage, metadata);
                // Reported for the last second-phase page, before its batch ends.
                if (opened != null && percentage >= 99) {
                    // Unlike the posted cancel above, this one runs inside the progress callback,
                    // while the last batch is still open. The run must still end as cancelled,
                    // with status NONE and no success report.
                    ePaperFileManager.cancelEditionDownload(editionId, null);
                }
            }
        };
        ePaperFileManager.downloadAndSaveEdition(delegate, outcome);
        waitFor(() -> !ePaperFileManager.isEditionInProcessing(editionId));

        assertNull(outcome.completelySaved);
        assertEquals(EditionDownloadedStatus.NONE, stored(editionId).getDownloadStatus());
    }

    @Test
    public void failedFirstPhaseExtractionFailsTheEdition() throws Exception {
        final long editionId = 10106;
        EditionDownloadDataDelegate delegate = storedEdition(101, "2024-05-06", editionId);
        // A file where the metadata is extracted to makes the first phase's extraction fail.
        File metadata = new File(fileStorageHelper.getMetadataPath(false, editionId));
        // Both steps must succeed, or the test would not reach the blocked extraction at all.
        assertTrue(metadata.getParentFile().mkdirs() && metadata.createNewFile());
        Outcome outcome = new Outcome();
        ePaperFileManager.downloadAndSaveEdition(delegate, outcome);
        waitFor(() -> outcome.completelySaved != null || outcome.errorCode != null);

        // A failed extraction ends with INTERNAL_ERROR, and the edition is no longer counted as in
        // processing afterwards.
        assertEquals(ErrorCode.INTERNAL_ERROR, outcome.errorCode);
        assertFalse(ePaperFileManager.isEditionInProcessing(editionId));
    }

    @Test
    public void failedFileEndsTheBatchWithItsCode() throws Exception {
        final List<FileDownloadModel> failed = new ArrayList<>();
        final ErrorCode[] errorCode = new ErrorCode[1];
        // The server has no such file, so the download fails on the server's side.
        FileDownloadModel missing = new FileDownloadModel("http://127.0.0.1:8089/files/10110/missing.pdf", "missing.pdf");
        filesDownloadManager.downloadFiles(true, true, 1, Arrays.asList(missing), new FilesDownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onFileDownloadFail(FileDownloadModel fileDownloadModel) {
                failed.add(fileDownloadModel);
            }

            @Override
            public void onFileDownloadSuccess(FileDownloadModel fileDownloadModel) {
            }

            @Override
            public void onDownloadFail(ErrorCode code, String exceptionMessage, Throwable throwable) {
                errorCode[0] = code;
            }

            @Override
            public void onDownloadSuccess() {
            }
        });
        // Once the batch-level failure arrives, the per-file callback must have named exactly the
        // missing model, and the batch code is SERVER_ERROR.
        waitFor(() -> errorCode[0] != null);
        assertEquals(ErrorCode.SERVER_ERROR, errorCode[0]);
        assertEquals(Arrays.asList(missing), failed);
    }
}
