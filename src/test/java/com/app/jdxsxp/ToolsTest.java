/*
 * Exercises the picture viewer, several web screens, the APK extractor and the sound board. Each
 * test opens the activity with an intent and checks results through Robolectric shadows: toasts,
 * started intents, loaded URLs, content-resolver writes and SoundPool plays. openPicture goes
 * through PicActivity.StartActivity, so the intent under test is the one that helper builds. Work
 * that ends after the tap returns is awaited with Idle.until and a condition with a 10000 ms
 * limit.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.SoundPool;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.jdxsxp.activity.ADWebActivity;
import com.app.jdxsxp.activity.FangPiActivity;
import com.app.jdxsxp.activity.MyUtilWebActivity;
import com.app.jdxsxp.activity.MyUtilWebFullActivity;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.activity.YitusoutuwebActivity;
import com.app.jdxsxp.apk.ApkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The picture viewer, the web screens and the small tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

    /**
     * Loaded by the viewer and expected back unchanged in the share intent's EXTRA_TEXT.
     */
    private static final String PIC = "http://img.example/pic/1.jpg";

    private static PicActivity openPicture(String url) {
        // A plain Activity only serves as the caller; its shadow records the intent that
        // StartActivity starts, and that intent then launches the real viewer.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PicActivity.StartActivity(caller, url);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return (PicActivity) App.start(PicActivity.class, intent);
    }

    /**
     * Works only where the tap opens an androidx AlertDialog, because the latest dialog is cast to
     * that type; the positive button confirms the action.
     */
    private static void tapAndConfirm(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pictureShowsThenSavesSetsWallpaperAndShares() throws Exception {
        PicActivity pic = openPicture(PIC);
        ImageView image = pic.findViewById(R.id.pic_img);
        // The image arrives asynchronously, so saving and setting the wallpaper only start once
        // the drawable is set.
        Idle.until(() -> image.getDrawable() != null, 10000);

        // the gallery entry the viewer inserts first gets id 1
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        // Sends writes for that gallery URI into a cache file, so the save can be checked by the
        // file's length; a write to any other id does not reach this file.
        shadowOf(pic.getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), () -> {
                    try {
                        return new FileOutputStream(saved);
                    } catch (FileNotFoundException e) {
                        // The supplier lambda cannot throw a checked exception, so the exception
                        // is wrapped.
                        throw new IllegalStateException(e);
                    }
                });
        tapAndConfirm(pic, R.id.img_save);
        // Waiting for the save_success text, not just for any toast, keeps an error toast from
        // ending the wait before the file is written.
        Idle.until(() -> pic.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(saved.length() > 0);

        tapAndConfirm(pic, R.id.img_set);
        WallpaperManager wallpaper = WallpaperManager.getInstance(pic);
        // The shadow holds a system bitmap only once the wallpaper has been set, so its presence
        // marks completion.
        Idle.until(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null, 10000);

        pic.findViewById(R.id.img_share).performClick();
        // Read right after the click with no wait, so the share tap must start the chooser
        // synchronously.
        Intent chooser = shadowOf(pic).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PIC, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void gifIsNotSetAsWallpaper() {
        // A .gif address, which the viewer must refuse to set as wallpaper and report with the
        // gif_no_set text.
        PicActivity pic = openPicture("http://img.example/pic/2.gif");
        pic.findViewById(R.id.img_set).performClick();
        assertEquals(pic.getString(R.string.gif_no_set), ShadowToast.getTextOfLatestToast());
    }

    private static String loaded(Activity activity) {
        // Depends on every checked screen using the id webView for its WebView.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void webScreensLoadTheirAddresses() throws Exception {
        String game = "file:///android_asset/a/2048/index.html";
        Activity web = App.start(MyUtilWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyUtilWebActivity.class).putExtra("web", game));
        assertEquals(game, loaded(web));
        // Opening the asset shows the loaded address points at a file packaged with the app; a
        // missing asset throws and fails the test.
        web.getAssets().open("a/2048/index.html").close();

        Activity policy = App.start(ADWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ADWebActivity.class)
                .putExtra("web", "https://policy.example/privacy.txt").putExtra("title", "图片大师"));
        assertEquals("https://policy.example/privacy.txt", loaded(policy));
        assertEquals("图片大师", ((TextView) policy.findViewById(R.id.tool_bar_title)).getText().toString());

        // These two screens get an empty intent and pick their own address, so only the prefix is
        // checked.
        assertTrue(loaded(App.start(YitusoutuwebActivity.class, new Intent())).startsWith("https://graph.baidu.com/"));
        assertTrue(loaded(App.start(MyUtilWebFullActivity.class, new Intent())).startsWith("https://tv.cctv.com/"));
    }

    @Test
    public void apkToolListsAppsAndExtractsOne() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "base.apk");
        // Four bytes, so the extracted copy can be recognised below by a length of exactly 4.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Notes";
        // Registers the package with the shadow PackageManager so the tool's list contains it,
        // with sourceDir pointing at the file written above.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        Activity tool = App.start(ApkActivity.class, new Intent());
        ListView list = tool.findViewById(R.id.id_lv);
        int row = -1;
        // Every row is scanned, the last match wins, and row stays -1 if nothing matches.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().contains("com.example.notes")) {
                row = i;
            }
        }
        assertTrue("the installed app is listed", row >= 0);
        list.performItemClick(null, row, row);
        String toast = ShadowToast.getTextOfLatestToast();
        // The path is taken from after the full-width colon; without that colon, indexOf gives -1
        // and the whole toast text is used as the path.
        File copy = new File(toast.substring(toast.indexOf('：') + 1));
        assertTrue(toast, copy.getName().endsWith(".apk") && copy.length() == 4);
    }

    @Test
    public void soundBoardPlaysASound() {
        FangPiActivity board = (FangPiActivity) App.start(FangPiActivity.class, new Intent());
        GridView grid = board.findViewById(R.id.gride);
        // Grid position 1 is expected to play the fangpi2 sound.
        grid.performItemClick(null, 1, 1);
        // Reads the private field soundPool, so renaming that field breaks this test.
        SoundPool pool = ReflectionHelpers.getField(board, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.fangpi2));
    }
}
