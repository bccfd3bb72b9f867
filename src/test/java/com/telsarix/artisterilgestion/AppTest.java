package com.telsarix.artisterilgestion;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.*;
import androidx.core.content.FileProvider;
import java.io.File;
import java.lang.reflect.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void starts() throws Exception {
        // The WebView package is set on the shadow before the activity is built, so the setup step
        // runs with it in place.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120";
        ShadowWebView.setCurrentWebViewPackage(webView);
        var intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        var bridge = Robolectric.buildActivity(MainActivity.class, intent).setup().get().getBridge();
        assertEquals("https://localhost", bridge.getWebView().getUrl());
        for (var path : List.of("", "route")) {
            // The proxy answers getUrl with the test URL and every other method with an empty map,
            // so the request carries no headers; "route" checks that a non-root path also gets the
            // app page.
            var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost/" + path) : Map.of());
            var page = new String(bridge.getLocalServer().shouldInterceptRequest(request).getData().readAllBytes());
            assertTrue(page.contains("Artisteril Gestion") && page.contains("window.Capacitor"));
        }
    }

    @Test
    public void resolvesR() throws Exception {
        for (var type : R.class.getDeclaredClasses()) {
            for (var field : type.getDeclaredFields()) {
                // Resource names carry the package with dots, so replacing '.' with '_' makes them
                // comparable; field app_name in class string must resolve to
                // "com_telsarix_artisterilgestion:string/app_name".
                assertEquals("com_telsarix_artisterilgestion:" + type.getSimpleName() + "/" + field.getName(),
                    context.getResources().getResourceName(field.getInt(null)).replace('.', '_'));
            }
        }
        assertEquals(context.getString(R.string.app_name), context.getApplicationInfo().loadLabel(context.getPackageManager()));
        assertTrue(View.inflate(context, R.layout.activity_main, null) instanceof WebView);
    }

    @Test
    public void sharesOnlyPictures() {
        var authority = context.getPackageName() + ".fileprovider";
        var photo = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg");
        // A file in the external pictures directory gets a URI under /pictures/, while the same
        // name in the internal files directory is rejected with IllegalArgumentException.
        assertEquals("content://" + authority + "/pictures/photo.jpg", FileProvider.getUriForFile(context, authority, photo).toString());
        assertThrows(IllegalArgumentException.class, () -> FileProvider.getUriForFile(context, authority, new File(context.getFilesDir(), "photo.jpg")));
    }
}
