package com.veltera.networkdirectory;

import android.content.Context;

import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.NDContent;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.service.webservice.NDWebService;
import com.veltera.networkdirectory.ui.SplashActivity;
import com.veltera.networkdirectory.util.XmlParserUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import directoryservice.DirectoryServer;

/** Shared steps of the tests: the shipped export, a fresh process, a running directory service. */
public final class TestSupport {

    public static final Path EXPORT = Paths.get("stubs/server/directory.xml");

    private TestSupport() {
    }

    public static String readExport() throws IOException {
        return new String(Files.readAllBytes(EXPORT), StandardCharsets.UTF_8);
    }

    /** Robolectric gives each test a new app and files; the process-wide statics are cleared to match. */
    public static void newProcess() throws Exception {
        setStatic(DataBaseSingelton.class, "instance", null);
        setStatic(SplashActivity.class, "isSplashShown", false);
    }

    public static NDItemDataBaseService service(Context context) {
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
        DirectoryServer server = new DirectoryServer(export, 0).start();
        System.setProperty(NDWebService.SERVICE_ADDRESS_PROPERTY, server.getActiveVersionAddress());
        return server;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
