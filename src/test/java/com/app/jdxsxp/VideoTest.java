/*
 * Covers video wallpapers: the paged video list, the player's favourite, download, live-wallpaper
 * and share actions, and the reduced player when SplashActivity.istime is false. It also checks
 * which downloaded files survive the player and how the VideoWallpaper engine plays. Tests share
 * state through the static istime flag, through SharedPreUtils, where the downloaded file's path
 * is read under SHARE_FILEPATH, and through FileProvider's static root cache, which fullMode
 * clears before each test. play builds the intent the grid tap sends. toastAfter and nextAfter run
 * a tap and wait up to 10000 ms for its toast or started intent.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.app.DownloadManager;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.db.fragment.ShouCanTabActivity;
import com.app.jdxsxp.livewallpaper.SetVedioWallPaperDownloadTask;
import com.app.jdxsxp.livewallpaper.VideoWallpaper;
import com.app.jdxsxp.rings.activity.VideoPlayActivity;
import com.app.jdxsxp.tpdqvv.activity.VedioActivity;
import com.app.jdxsxp.util.SharedPreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.time.Duration;

/** Video wallpapers: the tabs, the player's favourite, download, live wallpaper and share. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Most tests play this address, and the favourite and download checks expect it back
     * unchanged.
     */
    private static final String MOV = "http://media.example/vid/5_1.mp4";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void fullMode() throws Exception {
        // istime is static, so each test starts in full mode here and a false value from an
        // earlier test does not leak into it.
        SplashActivity.istime = true;
        // FileProvider caches its roots statically, but every test has its own files directory
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // getDeclaredField throws NoSuchFieldException if FileProvider has no field named sCache,
        // which fails every test in setup.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The player as a tap in the video grid opens it. */
    private Activity play(String url) {
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("vedio_url", url)
                .putExtra("vedio_title", "小姐姐1").putExtra(VideoPlayActivity.VEDIO_URL_PIC, "http://media.example/vid/5_1.jpg");
        return App.start(VideoPlayActivity.class, intent);
    }

    private static String toastAfter(Runnable tap) throws InterruptedException {
        // Clearing old toasts first stops a toast from an earlier tap from ending the wait.
        ShadowToast.reset();
        tap.run();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent nextAfter(Activity activity, Runnable tap) throws InterruptedException {
        tap.run();
        // A one-element array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value found during the wait
        // is kept rather than read again.
        Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    @Test
    public void browseTabLoadMoreAtTheEndAndOpenVideo() throws Exception {
        Activity vedio = App.start(VedioActivity.class, new Intent(app, VedioActivity.class));
        RecyclerView list = vedio.findViewById(R.id.list);
        // The first page holds 9 items; the scroll below must load a second page for a total of
        // 18.
        Idle.until(() -> list.getAdapter().getItemCount() == 9, 5000);
        assertTrue(App.screen(vedio, "videos").containsAll(List.of("小姐姐", "风景")));

        list.smoothScrollBy(0, 10000);
        // Three seconds of main-looper time must be enough for the scroll and the page it loads,
        // since the count of 18 is checked right after with no wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(18, list.getAdapter().getItemCount());

        // Taps the first visible item. Its extras must name the player, a 5_ address with a single
        // digit, and a title starting with the first category's label.
        Intent next = nextAfter(vedio, () -> list.getChildAt(0).performClick());
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("vedio_url").matches("http://media.example/vid/5_\\d\\.mp4"));
        assertTrue(next.getStringExtra("vedio_title").startsWith("小姐姐"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void portraitPlayerStaysInsideThePhoneScreen() throws Exception {
        Activity player = play(MOV);
        // The qualifiers give a 360x780 dp portrait screen, and half a second of looper time lets
        // the player lay out before the sizes are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View video = player.findViewById(R.id.video_view);
        View screen = player.getWindow().getDecorView();
        // Each message shows the two sizes whenever the video is larger than the decor view.
        assertTrue(video.getWidth() + " > " + screen.getWidth(), video.getWidth() <= screen.getWidth());
        assertTrue(video.getHeight() + " > " + screen.getHeight(), video.getHeight() <= screen.getHeight());
    }

    @Test
    public void favouriteShowsInFavouritesAndUnfavourite() throws Exception {
        Activity player = play(MOV);
        // tv_sc toggles: the first tap adds the favourite and the second removes it, each with its
        // own toast.
        assertEquals("收藏成功", toastAfter(() -> player.findViewById(R.id.tv_sc).performClick()));

        // Each check starts a new favourites screen rather than reusing this one, and exactly one
        // entry is expected after the first tap.
        Activity favourites = App.start(ShouCanTabActivity.class, new Intent(app, ShouCanTabActivity.class));
        GridView grid = favourites.findViewById(R.id.gridview);
        assertEquals(1, grid.getCount());
        // Tapping the only favourite must start the player with the same address.
        Intent again = nextAfter(favourites, () -> grid.performItemClick(null, 0, 0));
        assertEquals(MOV, again.getStringExtra("vedio_url"));

        assertEquals("已取消收藏", toastAfter(() -> player.findViewById(R.id.tv_sc).performClick()));
        GridView after = App.start(ShouCanTabActivity.class, new Intent(app, ShouCanTabActivity.class)).findViewById(R.id.gridview);
        assertEquals(0, after.getCount());
    }

    @Test
    public void downloadSavesIntoDownloads() throws Exception {
        Activity player = play(MOV);
        String toast = toastAfter(() -> player.findViewById(R.id.tv_down).performClick());
        // The path is read from SharedPreUtils, and the toast must show exactly that path after
        // its prefix.
        File file = new File(SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH));
        assertEquals("下载完成:" + file, toast);
        // The file must sit directly in the public Downloads directory, not in a subfolder of it.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getParentFile());
        assertTrue(file.length() > 0);
    }

    @Test
    public void setLiveWallpaperWithAndWithoutSound() throws Exception {
        Activity player = play(MOV);
        // Runs the positive button, then the negative one, opening the dialog again each round.
        // Positive must store is_silence 1 and negative 0, and the -1 default fails the check if
        // nothing was stored.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            player.findViewById(R.id.tv_set).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            Intent set = nextAfter(player, () -> dialog.getButton(button).performClick());
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
            assertEquals(new ComponentName(app, VideoWallpaper.class), set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
            assertEquals(button == AlertDialog.BUTTON_POSITIVE ? 1 : 0, SharedPreUtils.getInt("is_silence", -1));
        }
        // After both rounds, the file saved under VideoWallpaper.FILE_NAME in the files directory
        // must not be empty.
        assertTrue(new File(app.getFilesDir(), VideoWallpaper.FILE_NAME).length() > 0);
    }

    @Test
    public void shareSendsTheDownloadedFile() throws Exception {
        Activity player = play(MOV);
        Intent chooser = nextAfter(player, () -> player.findViewById(R.id.tv_share).performClick());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must go through the app's FileProvider authority, and its last path segment
        // ties the Uri to the file recorded in SharedPreUtils.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.app.jdxsxp.fileprovider", stream.getAuthority());
        File file = new File(SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH));
        assertEquals(file.getName(), stream.getLastPathSegment());
        assertTrue(file.length() > 0);
    }

    @Test
    public void withoutIstimeOnlyTheDownloadButtonShowsAndUsesDownloadManager() throws Exception {
        // Only this test runs with istime false; fullMode restores it to true before the next
        // test.
        SplashActivity.istime = false;
        Activity player = play(MOV);
        assertEquals(View.GONE, player.findViewById(R.id.down_view_layout).getVisibility());
        Button down = player.findViewById(R.id.btn_down);
        assertEquals("下载视频", down.getText().toString());
        down.performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first one queued with the shadow DownloadManager; it must point at the
        // video and at a destination ending in .mp4.
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(MOV, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(".mp4"));
    }

    @Test
    public void storedFileIsReusedAndOnlyTheDownloadedCopyOutlivesThePlayer() throws Exception {
        // Builds the activity directly, unlike play, so the controller can destroy it later; this
        // intent carries only the address.
        ActivityController<VideoPlayActivity> first = Robolectric.buildActivity(VideoPlayActivity.class, new Intent(app, VideoPlayActivity.class).putExtra("vedio_url", MOV)).setup();
        nextAfter(first.get(), () -> first.get().findViewById(R.id.tv_share).performClick());
        File shared = new File(SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH));
        // sharing again sends the same file without a new download
        Intent again = nextAfter(first.get(), () -> first.get().findViewById(R.id.tv_share).performClick());
        // The second share must name the same file as the first, so the stored file is reused
        // rather than fetched again.
        assertEquals(shared.getName(), ((Uri) again.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        first.destroy();
        // Destroying the player must delete a file that was only fetched for sharing.
        assertFalse(shared.exists());

        ActivityController<VideoPlayActivity> second = Robolectric.buildActivity(VideoPlayActivity.class, new Intent(app, VideoPlayActivity.class).putExtra("vedio_url", MOV)).setup();
        // The first download tap sets the stored path, and the second tap must report that same
        // file as complete.
        toastAfter(() -> second.get().findViewById(R.id.tv_down).performClick());
        File downloaded = new File(SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH));
        assertEquals("下载完成:" + downloaded, toastAfter(() -> second.get().findViewById(R.id.tv_down).performClick()));
        second.destroy();
        // A file downloaded on request must outlive the destroyed player, unlike the shared copy
        // above.
        assertTrue(downloaded.exists());
    }

    @Test
    public void wallpaperLoopsTheSavedVideoWithTheChosenSound() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created from here on, so the engine's player can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every source reports a 2000 ms duration and no preparation delay, so prepare finishes
        // without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // An empty file at FILE_NAME is enough, because the media info above answers for any
        // source.
        new FileOutputStream(new File(app.getFilesDir(), VideoWallpaper.FILE_NAME)).close();
        // With is_silence stored as 0, the left volume checked below is expected to be 0.
        SharedPreUtils.putInt("is_silence", 0);
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaper.class).onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // The engine must have created a player by the time onSurfaceCreated returns, or get(0)
        // throws.
        MediaPlayer player = players.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        assertEquals(0, shadowOf(player).getLeftVolume(), 0);
    }
}
