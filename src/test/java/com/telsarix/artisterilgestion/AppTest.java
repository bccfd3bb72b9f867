package com.telsarix.artisterilgestion;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.webkit.*;
import androidx.core.content.FileProvider;
import java.io.File;
import java.lang.reflect.*;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void starts() throws Exception {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120";
        ShadowWebView.setCurrentWebViewPackage(webView);
        var bridge = Robolectric.buildActivity(MainActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get().getBridge();
        assertEquals("https://localhost", Shadows.shadowOf(bridge.getWebView()).getLastLoadedUrl());
        for (String path : new String[] {"", "route"}) {
            var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost/" + path) : Map.of());
            var page = new String(bridge.getLocalServer().shouldInterceptRequest(request).getData().readAllBytes());
            assertTrue(page.contains("Artisteril Gestion") && page.contains("window.Capacitor"));
        }
    }

    @Test
    public void resolvesR() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (var field : type.getDeclaredFields()) {
                assertEquals("com_telsarix_artisterilgestion:" + type.getSimpleName() + "/" + field.getName(),
                    context.getResources().getResourceName(field.getInt(null)).replace('.', '_'));
            }
        }
        assertEquals(context.getString(R.string.app_name), context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        assertTrue(LayoutInflater.from(context).inflate(R.layout.activity_main, null) instanceof WebView);
    }

    @Test
    public void sharesOnlyPictures() {
        String authority = context.getPackageName() + ".fileprovider";
        File photo = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg");
        assertEquals("content://" + authority + "/pictures/photo.jpg", FileProvider.getUriForFile(context, authority, photo).toString());
        assertThrows(IllegalArgumentException.class, () -> FileProvider.getUriForFile(context, authority, new File(context.getFilesDir(), "photo.jpg")));
    }
}
