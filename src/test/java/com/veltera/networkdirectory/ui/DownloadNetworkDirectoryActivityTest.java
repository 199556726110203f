/*
 * Drives the download activity against a local directory service, or against none. newProcess
 * points the app at an address where nothing answers, and tests that need a service start one with
 * startService and stop it in tearDown. open builds the activity with the immediate flag and
 * drains background work, and dialog and status read the latest dialog and its status line. The
 * tests cover a first download, a failure followed by a retry, a pause while a request is pending,
 * an empty export, and a newer version that is offered on start and answered yes or no.
 */
package com.veltera.networkdirectory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.BackgroundWork;
import android.view.View;
import android.widget.TextView;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.TestSupport;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.service.webservice.NDWebService;
import com.veltera.networkdirectory.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import directoryservice.DirectoryServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DownloadNetworkDirectoryActivityTest {

    /**
     * Stays null in tests that start no service, so tearDown stops only a server that was started.
     */
    private DirectoryServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * With true the download begins at once; with false the activity first offers the data and
     * waits for yes or no, as in the newer-version tests.
     */
    private static Intent intent(boolean immediate) {
        return new Intent(RuntimeEnvironment.getApplication(), DownloadNetworkDirectoryActivity.class)
                .putExtra(DownloadNetworkDirectoryActivity.DOWNLOAD_IMMEDIATE_KEY, immediate);
    }

    private DownloadNetworkDirectoryActivity open(boolean immediate) {
        DownloadNetworkDirectoryActivity activity = Robolectric.buildActivity(DownloadNetworkDirectoryActivity.class, intent(immediate)).setup().get();
        // Draining here lets the download finish and its result reach the dialog before the test
        // looks at it.
        BackgroundWork.finish();
        return activity;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String status() {
        return ((TextView) dialog().findViewById(R.id.textViewStatus)).getText().toString();
    }

    @Test
    public void firstDownloadFetchesStoresAndCloses() throws Exception {
        server = TestSupport.startService(TestSupport.EXPORT);

        DownloadNetworkDirectoryActivity activity = open(true);

        // A successful download stores the export and closes the activity; three customer services
        // and version 1 match the shipped export.
        assertTrue(activity.isFinishing());
        NDItemDataBaseService service = TestSupport.service(activity);
        assertEquals(3, service.getCustomerServiceList().size());
        assertEquals(1, (int) service.getSystemVersion().getDataBaseVersion());
    }

    @Test
    public void aFailedDownloadSaysSoAndCanBeRetried() throws Exception {
        // No service is running, so the request to the dead address fails at once. The dialog then
        // shows the failure, hides the negative button and leaves the positive one enabled as a
        // retry.
        DownloadNetworkDirectoryActivity activity = open(true);

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.nd_downloading_failed), status());
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertTrue(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        // The service starts only after the failure, so the retry has to reach it for the data to
        // be stored.
        server = TestSupport.startService(TestSupport.EXPORT);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BackgroundWork.finish();
        assertTrue(activity.isFinishing());
        assertTrue(TestSupport.service(activity).hasStoredData());
    }

    @Test
    public void aPauseDuringTheDownloadStartsNoSecondOne() throws Exception {
        // A bare socket on a free loopback port accepts the request but does not answer, which
        // keeps the download in flight; the 5 s accept timeout makes the test fail rather than
        // hang if no request arrives.
        try (ServerSocket service = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            service.setSoTimeout(5000);
            System.setProperty(NDWebService.SERVICE_ADDRESS_PROPERTY,
                    "http://127.0.0.1:" + service.getLocalPort() + "/api/appexport/active-version");
            ActivityController<DownloadNetworkDirectoryActivity> controller =
                    Robolectric.buildActivity(DownloadNetworkDirectoryActivity.class, intent(true)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // This is the connection of the first download.
            Socket request = service.accept();

            // Pausing and resuming while the request is still open; if the resume started a new
            // download, it would open a second connection.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // A 404 with an empty body ends the first download as a failure.
            request.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            request.close();

            // A 1 s wait for another connection; the accept timing out is the passing case.
            service.setSoTimeout(1000);
            try {
                service.accept().close();
                fail("A second download started");
            } catch (SocketTimeoutException expected) {
            }
            BackgroundWork.finish();
            // The failure text shows that the result of the single download still reached the
            // dialog after the pause and resume.
            assertEquals(controller.get().getString(R.string.nd_downloading_failed), status());
        }
    }

    @Test
    public void anEmptyExportSaysThereIsNoData() throws Exception {
        // An export with a version but no entries: the activity stays open, reports that there is
        // no data and stores nothing.
        server = TestSupport.startService(TestSupport.writeExport(
                "<data><systemVersions><dataBaseVersion>3</dataBaseVersion></systemVersions></data>"));

        DownloadNetworkDirectoryActivity activity = open(true);

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.nd_downloading_no_data), status());
        assertFalse(TestSupport.service(activity).hasStoredData());
    }

    @Test
    public void aNewerVersionIsOfferedAndYesDownloadsIt() throws Exception {
        // Version 1 is stored locally while the service offers version 2, so starting the main
        // screen finds newer data and asks for the download activity with immediate false.
        TestSupport.storeExport(RuntimeEnvironment.getApplication());
        server = TestSupport.startService(TestSupport.writeExport(TestSupport.readNewerExport()));

        Intent offer = shadowOf(TestSupport.startMain().get()).getNextStartedActivity();
        assertEquals(DownloadNetworkDirectoryActivity.class.getName(), offer.getComponent().getClassName());
        assertFalse(offer.getBooleanExtra(DownloadNetworkDirectoryActivity.DOWNLOAD_IMMEDIATE_KEY, false));

        // The test opens its own download activity with the same flag instead of starting the
        // offered intent.
        DownloadNetworkDirectoryActivity activity = open(false);
        assertEquals(activity.getString(R.string.nd_new_data_available), status());
        assertEquals(activity.getString(R.string.no), dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.yes), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Yes downloads the newer export, so version 2 is stored and the activity closes.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BackgroundWork.finish();
        assertTrue(activity.isFinishing());
        assertEquals(2, (int) TestSupport.service(activity).getSystemVersion().getDataBaseVersion());
    }

    @Test
    public void noIsRememberedAndTheOfferStaysAway() throws Exception {
        TestSupport.storeExport(RuntimeEnvironment.getApplication());
        server = TestSupport.startService(TestSupport.writeExport(TestSupport.readNewerExport()));

        DownloadNetworkDirectoryActivity activity = open(false);
        // No closes the activity without downloading and records a decline date. Version 1 stays
        // stored, and a fresh start of the main screen asks for no activity, so the offer is not
        // made again.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertTrue(activity.isFinishing());
        assertNotNull(new SharedPreferencesUtil(activity).getUserDeclineUpdateDate());
        assertEquals(1, (int) TestSupport.service(activity).getSystemVersion().getDataBaseVersion());
        assertNull(shadowOf(TestSupport.startMain().get()).getNextStartedActivity());
    }
}
