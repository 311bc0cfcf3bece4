/*
 * Drives the compose screen through sending, the way a user would: typing or attaching a picture,
 * checking platforms, then tapping send. Each test checks the toast and the posts that land in
 * `Store`. `send` is the shared final step: it checks the platform toggles, taps send and waits
 * for the named toast. `attach` walks the picture chooser end to end, with `MediaStoreHost`
 * registered so that a camera request can be resolved. `sentBy` reads the stored posts back, so
 * `send` must have finished before it is called.
 */
package com.dordazo.weiguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dordazo.weiguanjia.activity.AtOtherActivity;
import com.dordazo.weiguanjia.activity.MainTabActivity;
import com.dordazo.weiguanjia.activity.SelectPicActivity;
import com.dordazo.weiguanjia.activity.SendWbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stub.Store;

/** Sending through WeiGuanjiaService: the form post, the picture upload and the @-message. */
@RunWith(RobolectricTestRunner.class)
public class SendTest {

    /**
     * The device's media store, as far as the platform asks it when a camera request names a file
     * (Intent.migrateExtraStreamToClipData scans it): the picture keeps its file address.
     */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Treats `arg` as a file path and answers with its `file:` Uri under `EXTRA_STREAM`. The
         * camera request therefore still names the same file, and `attach` later reads it back
         * from `EXTRA_OUTPUT`.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so it can be registered and called.
            return true;
        }

        /**
         * Only `call` is reached by the camera request, so the remaining operations answer empty
         * (null or 0).
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Checks the platforms, sends, and waits for the service's toast. */
    static void send(SendWbActivity send, String toast, int... toggles) {
        ComposeTest.tab(send, 1);
        // Every id given is checked and none is unchecked, so a platform that was already checked
        // stays chosen.
        for (int id : toggles) {
            ComposeTest.platform(send, id).setChecked(true);
        }
        ComposeTest.send(send);
        // The wait matches the exact toast text, so callers pass the text expected for the
        // outcome, whether success or an error.
        Host.waitForToast(toast);
    }

    static List<Store.Post> sentBy(int accountId) {
        // Keeps the order of `Store.posts`, which the tests rely on when they index `get(0)` and
        // `get(1)`. The list is empty when nothing was stored for that account.
        return Store.posts.stream().filter(p -> p.accountId == accountId).collect(Collectors.toList());
    }

    /** Attaches a picture as the user does: the picture tab, then the camera or the gallery. */
    static File attach(SendWbActivity send, boolean camera, int color) throws Exception {
        // Registered before the chooser starts, so the platform's scan of the camera request finds
        // this provider under the media store authority.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        ComposeTest.tab(send, 0);
        // Tab 0 starts the picture chooser for a result; `request` is kept so that the chooser's
        // answer can be handed back at the end.
        Intent request = Host.waitForStart(send);
        SelectPicActivity select = Robolectric.buildActivity(SelectPicActivity.class, request).setup().get();
        Host.click(select, camera ? R.id.btn_take_photo : R.id.btn_pick_photo);
        Intent asked = shadowOf(select).getNextStartedActivityForResult().intent;
        // The camera writes to the file named in `EXTRA_OUTPUT`, while the gallery path uses a
        // file made here in the cache directory.
        File file = camera ? new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : new File(select.getCacheDir(), "gallery.jpg");
        // A solid 40×30 image, so the upload can later be checked by its width and its centre
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG colour close to pure, which the upload check's margins
            // (above 200, below 50) depend on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A camera result carries no data because the picture is already in the requested file; a
        // gallery result carries the file's Uri.
        shadowOf(select).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Hands the chooser's result intent to the compose screen as the answer to the original
        // request, which reveals the preview `re_image`.
        shadowOf(send).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(View.VISIBLE, send.findViewById(R.id.re_image).getVisibility());
        return file;
    }

    @Test
    public void postIsStoredOnEachChosenPlatform() {
        SendWbActivity send = ComposeTest.open(201, "人民网", 1, "");
        Host.type(send, R.id.weibo_edit, "今日要闻");
        send(send, "微博发送成功", R.id.dordazo_third_icon, R.id.xinlang_third_icon);
        assertTrue(send.isFinishing());
        List<Store.Post> posts = sentBy(201);
        // Two checked platforms give two stored posts. Both share one `sendId`, but each has its
        // own platform user id.
        assertEquals(2, posts.size());
        assertEquals("10201", posts.get(1).Users.userId);
        assertEquals("11201", posts.get(0).Users.userId);
        assertEquals("今日要闻", posts.get(0).contentBody);
        assertEquals(posts.get(0).sendId, posts.get(1).sendId);
    }

    @Test
    public void pictureIsAttachedRemovedAndUploaded() throws Exception {
        SendWbActivity send = ComposeTest.open(201, "人民网", 1, "");
        attach(send, false, Color.RED);
        // Deleting the preview hides it. The blue camera picture attached next must then be the
        // one uploaded, not the red one.
        Host.click(send, R.id.ivDelPic);
        assertEquals(View.GONE, send.findViewById(R.id.re_image).getVisibility());
        attach(send, true, Color.BLUE);
        send(send, "微博发送成功", R.id.tengxun_third_icon);

        Store.Post post = sentBy(201).get(0);
        // No text was typed, so the post body falls back to "分享图片".
        assertEquals("分享图片", post.contentBody);
        assertEquals(1, post.isPicture);
        // `smallPicName` holds a URL, and the uploaded image is fetched from it over HTTP.
        HttpURLConnection c = (HttpURLConnection) new URL(post.smallPicName).openConnection();
        byte[] bytes;
        try (InputStream in = c.getInputStream()) {
            bytes = in.readAllBytes();
        }
        Bitmap served = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        assertEquals(40, served.getWidth());
        // (20, 15) is the centre of the 40×30 source. A blue result proves that the second
        // attachment was sent.
        int pixel = served.getPixel(20, 15);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        // No `upload_` copies may remain in the cache once the send is done.
        assertEquals(0, send.getCacheDir().list((dir, name) -> name.startsWith("upload_")).length);
    }

    @Test
    public void failedUploadAfterASuccessfulOneReportsFailure() throws Exception {
        MainTabActivity main = ComposeTest.main();
        SendWbActivity first = ComposeTest.open(main, 202, "人民时评", 1, "");
        // The first send, with a picture, succeeds. This ensures the failure below follows a
        // success on the same account.
        attach(first, true, Color.GREEN);
        send(first, "微博发送成功", R.id.dordazo_third_icon);
        SendWbActivity second = ComposeTest.open(main, 202, "人民时评", 1, "");
        attach(second, true, Color.GREEN);
        File cache = second.getCacheDir(); // the device cannot write the upload copy
        try (Stream<Path> all = Files.walk(cache.toPath())) {
            // Reverse path order deletes children before their directories, so the whole cache
            // tree is emptied.
            all.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
        // A plain file now sits at the cache directory's path, so nothing can be written inside
        // it.
        assertTrue(cache.createNewFile());
        int toasts = ShadowToast.shownToastCount();
        ComposeTest.tab(second, 1);
        ComposeTest.platform(second, R.id.dordazo_third_icon).setChecked(true);
        ComposeTest.send(second);
        // The count is taken before sending so that exactly the two new toasts are awaited. The
        // latest must be the failure text.
        Host.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2); // the failure, then the task's result
        assertEquals("微博发送失败", ShadowToast.getTextOfLatestToast());
        // Only the first send left a stored post with a positive `sendId`.
        assertEquals(1, sentBy(202).stream().filter(p -> p.sendId > 0).count());
    }

    @Test
    public void expiredTargetIsReportedByTheService() {
        SendWbActivity send = ComposeTest.open(201, "人民网", 1, "");
        Host.type(send, R.id.weibo_edit, "过期");
        // Marks the sixth entry of the first account's `setList` as expired. The send to the
        // checked platform is then refused, and no post is stored.
        Store.accounts.get(0).setList.get(5).remainExpiryTimeStr = "已过期";
        send(send, "定向发布的平台授权过期", R.id.xinhua_third_icon);
        assertEquals(0, sentBy(201).size());
    }

    @Test
    public void atMessageSendsTheTypedText() {
        MainTabActivity main = ComposeTest.main();
        // The extras `AtOtherActivity` reads from its `info` bundle: the addressed nickname, the
        // account, and the platform number and target.
        Bundle info = new Bundle();
        info.putString("nickName", "网友甲10");
        info.putInt("accountId", 201);
        info.putInt("third", 10);
        info.putString("targetStr", "10");
        AtOtherActivity at = Robolectric.buildActivity(AtOtherActivity.class,
                new Intent(main, AtOtherActivity.class).putExtra("info", info)).setup().get();
        Host.type(at, R.id.weibo_edit, "@网友甲10 你好");
        Host.click(at, R.id.hb_btn_right);
        Host.waitForToast("AT成功");
        // The stored body is the typed text unchanged, including the leading `@` name.
        assertEquals("@网友甲10 你好", sentBy(201).get(0).contentBody);
    }
}
