/*
 * Fetches the Network Directory data in two steps. A JSON request to the service address yields an
 * NDResponse whose id is the current database number and whose result is the path to download.
 * That path is then fetched as a gzip stream and decoded into one string. The address comes from
 * the system property SERVICE_ADDRESS_PROPERTY, falling back to a built-in default. Every failure
 * is logged and becomes null, or -1 for the number, so callers must check those values instead of
 * catching exceptions; each public call repeats the metadata request.
 */
package com.veltera.networkdirectory.service.webservice;

import android.util.Log;

import com.veltera.networkdirectory.model.webservice.NDResponse;
import com.veltera.networkdirectory.util.JsonParserUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Class containing the methods for getting the Network Directory database.
 */
public class NDWebService {
    /** The default of the setting (system property) SERVICE_ADDRESS_PROPERTY, read on each call. */
    private static final String NETWORK_DIRECTORY_WEBSERVICE_HOST = "https://ndservice.example/api/appexport/active-version";
    public static final String SERVICE_ADDRESS_PROPERTY = "networkdirectory.service";
    /**
     * Milliseconds, passed both to HttpClient's connection timeout and to
     * URLConnection.setConnectTimeout, so 60000 is one minute for connection setup.
     */
    private static final Integer CONNECTION_TIMEOUT = 60000;

    public String getDataBaseAsXml(int dataBaseVersion) {
        // The property is read on every call, so setting it at runtime redirects later requests
        // without recreating this object.
        NDResponse responseContent = getCurrentDBNumberFromService(System.getProperty(SERVICE_ADDRESS_PROPERTY, NETWORK_DIRECTORY_WEBSERVICE_HOST));
        // Null means the metadata request or its JSON parsing failed, so there is no download path
        // to follow.
        if (responseContent == null) {
            return null;
        }
        return getZippedDataFromService(responseContent.getResult());
    }

    public int getCurrentDbNumber() {
        // -1 is what callers get when the request fails or getId throws NumberFormatException.
        int id = -1;
        NDResponse responseContent = getCurrentDBNumberFromService(System.getProperty(SERVICE_ADDRESS_PROPERTY, NETWORK_DIRECTORY_WEBSERVICE_HOST));
        if (responseContent != null) {
            try {
                id = responseContent.getId();
            } catch (NumberFormatException e) {
            }
        }

        return id;
    }

    /**
     * Every catch only logs, so any exception from the request or from JsonParserUtil.getNdResult
     * leaves ndResult null.
     */
    private NDResponse getCurrentDBNumberFromService(String uri) {
        NDResponse ndResult = null;
        JsonParserUtil jsonParserUtil = new JsonParserUtil();

        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);

            HttpGet httpGetRequest = new HttpGet(uri);

            HttpResponse response = httpclient.execute(httpGetRequest);
            // The whole body is read into memory as a string whatever the HTTP status, so an error
            // page also reaches the parser.
            String responseJson = EntityUtils.toString(response.getEntity());

            ndResult = jsonParserUtil.getNdResult(responseJson);

        } catch (UnsupportedEncodingException e) {
            Log.w(getClass().getName(), "Failed to download NetworkDirectoryContent xml", e);
        } catch (ClientProtocolException e) {
            Log.w(getClass().getName(), "Failed to download NetworkDirectoryContent xml", e);
        } catch (IOException e) {
            Log.w(getClass().getName(), "Failed to download NetworkDirectoryContent xml", e);
        } catch (Exception e) {
            Log.w(getClass().getName(), "Failed to download NetworkDirectoryContent xml", e);
        }
        return ndResult;
    }

    /**
     * path is used as a complete URL. The body must be gzip data: GZIPInputStream throws
     * IOException on a non-gzip header, which is logged and yields null.
     */
    private String getZippedDataFromService(String path) {
        String result = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(path);

            URLConnection urlConnection = url.openConnection();

            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");

            inputStream = urlConnection.getInputStream();

            GZIPInputStream gzis = new GZIPInputStream(new BufferedInputStream(inputStream));

            // Characters are decoded with the platform default charset.
            InputStreamReader isReader = new InputStreamReader(gzis);

            BufferedReader br = new BufferedReader(isReader);
            StringBuilder sb = new StringBuilder();

            String line;
            // readLine strips line terminators, so the result is the lines joined without
            // newlines, e.g. "<a>" and "</a>" become "<a></a>".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();

        } catch (UnsupportedEncodingException e) {
            Log.w(getClass().getName(), "Failed to download NetworkDirectoryContent xml", e);
        } catch (ClientProtocolException e) {
            Log.w(getClass().getName(), "Failed to download NetworkDirectoryContent xml", e);
        } catch (IOException e) {
            Log.w(getClass().getName(), "Failed to download NetworkDirectoryContent xml", e);
        } catch (Exception e) {
            Log.w(getClass().getName(), "Failed to download NetworkDirectoryContent xml", e);
        } finally {
            // Closing the connection's stream releases it, whether or not reading succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.w(getClass().getName(), "Failed to close the download", e);
                }
            }
        }

        return result;
    }

}
