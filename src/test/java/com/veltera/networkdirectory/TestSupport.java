package com.veltera.networkdirectory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.BackgroundWork;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.NDContent;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.service.webservice.NDWebService;
import com.veltera.networkdirectory.ui.MainActivity;
import com.veltera.networkdirectory.ui.SplashActivity;
import com.veltera.networkdirectory.util.XmlParserUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import directoryservice.DirectoryServer;

/** Shared steps of the tests: the shipped export, a fresh process, a running directory service. */
public final class TestSupport {

    public static final Path EXPORT = Paths.get("stubs/server/directory.xml");

    private TestSupport() {
    }

    public static String readExport() throws IOException {
        return new String(Files.readAllBytes(EXPORT), StandardCharsets.UTF_8);
    }

    /** The shipped export (version 1) raised to version 2: a newer directory on the service. */
    public static String readNewerExport() throws IOException {
        // The closing "<" keeps a version such as 10 from matching; if the shipped version is not
        // 1, nothing changes and this equals readExport.
        return readExport().replace("<dataBaseVersion>1<", "<dataBaseVersion>2<");
    }

    /** No service answers at this address, so an update check or download fails at once. */
    public static final String NO_SERVICE = "http://127.0.0.1:1/api/appexport/active-version";

    /** Robolectric gives each test a new app and files; the process-wide statics are cleared to match. */
    public static void newProcess() throws Exception {
        // The old database is closed before the instance is dropped, so the next getInstance opens
        // this test's files, not the last test's handle.
        Field instance = staticField(DataBaseSingelton.class, "instance");
        if (instance.get(null) != null) {
            ((DataBaseSingelton) instance.get(null)).getDaoSession().getDatabase().close();
        }
        instance.set(null, null);
        // Cleared so the splash runs again, as on a cold start.
        staticField(SplashActivity.class, "isSplashShown").set(null, false);
        // Every test starts pointed at NO_SERVICE; only startService points the app at a running
        // service.
        System.setProperty(NDWebService.SERVICE_ADDRESS_PROPERTY, NO_SERVICE);
    }

    public static NDItemDataBaseService service(Context context) {
        // A new service each call, sharing the singleton's session.
        return new NDItemDataBaseService(context, DataBaseSingelton.getInstance(context).getDaoSession());
    }

    /** Stores the shipped export as the download screen does. */
    public static NDItemDataBaseService storeExport(Context context) throws IOException {
        NDContent content = new XmlParserUtil().convertXmlToObjects(readExport());
        NDItemDataBaseService service = service(context);
        service.saveNetworkDirectoryContent(content);
        return service;
    }

    /** Starts the stand-in service on a free port of the loopback and points the app at it. */
    public static DirectoryServer startService(Path export) throws IOException {
        // Port 0 lets the system pick a free port; the property must be set before the app reads
        // the address.
        DirectoryServer server = new DirectoryServer(export, 0).start();
        System.setProperty(NDWebService.SERVICE_ADDRESS_PROPERTY, server.getActiveVersionAddress());
        return server;
    }

    /** An export file with the given text, for the stand-in service to serve. */
    public static Path writeExport(String xml) throws IOException {
        Path file = Files.createTempFile("export", ".xml");
        Files.write(file, xml.getBytes(StandardCharsets.UTF_8));
        // Removed only when the JVM exits, not at the end of the test.
        file.toFile().deleteOnExit();
        return file;
    }

    /** Runs the loaders, tasks and timed steps (such as the menu opening 0.5 s after the start). */
    public static void settle() {
        BackgroundWork.finish();
        // One second covers the 0.5 s menu delay; the second finish runs the loaders the menu
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BackgroundWork.finish();
    }

    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** The texts of the shown text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or empty text view adds nothing; a group's own visibility is not checked, only
        // each text view's, in depth-first order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            if (((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        // Only a field declared by that class itself, not an inherited one.
        Field field = type.getDeclaredField(name);
        // Lets the field be read and written even when it is not public.
        field.setAccessible(true);
        return field;
    }
}
