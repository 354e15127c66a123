// Stand-in for linkpreview (com.mega4tech.linkpreview): fetches a page through OkHttp, reads og:title/<title> and og:image.
package com.mega4tech.linkpreview;

import android.content.Context;
import android.text.Html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LinkUtil {
    private static final LinkUtil INSTANCE = new LinkUtil();
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([a-zA-Z:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static LinkUtil getInstance() {
        return INSTANCE;
    }

    public void getLinkPreview(Context context, final String url, final GetLinkPreviewListener listener) {
        final File cacheDir = context.getApplicationContext().getCacheDir();
        executor.execute(() -> {
            LinkPreview preview;
            try {
                preview = fetch(cacheDir, url);
            } catch (Exception e) {
                listener.onFailed(e);
                return;
            }
            listener.onSuccess(preview);
        });
    }

    private LinkPreview fetch(File cacheDir, String url) throws IOException {
        HttpUrl pageUrl = HttpUrl.parse(url);
        if (pageUrl == null) throw new IOException("Not an http(s) URL: " + url);
        String html;
        try (Response response = client.newCall(new Request.Builder().url(pageUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
            html = response.body().string();
        }
        String title = null, image = null;
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            String property = null, content = null;
            Matcher attr = ATTR.matcher(meta.group());
            while (attr.find()) {
                String value = attr.group(3) != null ? attr.group(3) : attr.group(4);
                String name = attr.group(1).toLowerCase();
                if (name.equals("property") || name.equals("name")) property = value.toLowerCase();
                else if (name.equals("content")) content = value;
            }
            if (content == null || property == null) continue;
            if (title == null && property.equals("og:title")) title = content;
            if (image == null && property.equals("og:image")) image = content;
        }
        if (title == null) {
            Matcher t = TITLE.matcher(html);
            if (t.find()) title = t.group(1).trim();
        }
        if (title != null) title = Html.fromHtml(title).toString();
        File imageFile = null;
        HttpUrl imageUrl = image != null ? pageUrl.resolve(Html.fromHtml(image).toString()) : null;
        if (imageUrl != null) imageFile = download(cacheDir, imageUrl);
        return new LinkPreview(title, imageFile);
    }

    private File download(File cacheDir, HttpUrl url) throws IOException {
        File dir = new File(cacheDir, "link_previews");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(url.toString().hashCode()));
        if (file.isFile()) return file;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            File tmp = new File(dir, file.getName() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            return tmp.renameTo(file) ? file : null;
        }
    }
}
