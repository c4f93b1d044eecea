/*
 * Robolectric tests of the ringtone screens. mainRing() opens MainRingActivity and waits for its
 * video grid to fill. From there the tests follow a category into LingshengDeteailActivity, or the
 * first video into VideoPlayActivity, and check the intents and what each screen shows. Tests that
 * play audio register ShadowMediaPlayer listeners first, so every MediaPlayer the app creates is
 * collected and can move to STARTED. Other tests check the failure path of the video lookup and
 * that destroying the list ends its player.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.jdxsxp.activity.LingshengDeteailActivity;
import com.app.jdxsxp.rings.activity.MainRingActivity;
import com.app.jdxsxp.rings.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ringtone section: categories, a ringtone list, and ring videos in lookup mode. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {

    /**
     * The address the first category passes as its url extra; other tests use it to open the
     * ringtone list directly.
     */
    private static final String POP = "http://cdn.sample-host.example/lingshengdaquan/%E6%B5%81%E8%A1%8C.json";
    /**
     * The application context is used to build explicit intents and to reach DownloadManager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** MainRingActivity as the home screen's phb button opens it, once its lists have loaded. */
    private MainRingActivity mainRing() throws Exception {
        MainRingActivity main = (MainRingActivity) App.start(MainRingActivity.class, new Intent(app, MainRingActivity.class));
        GridView videos = main.findViewById(R.id.gridview);
        // The lists fill after the activity starts, so the grid is polled instead of read at once.
        Idle.until(() -> videos.getCount() > 0, 10000);
        return main;
    }

    @Test
    public void browseCategoriesAndOpenOne() throws Exception {
        MainRingActivity main = mainRing();
        ListView fenlei = main.findViewById(R.id.left_listview);
        // Eight categories are expected, with the label of the first checked through the adapter.
        assertEquals(8, fenlei.getCount());
        assertEquals("流行", fenlei.getAdapter().getItem(0));
        // performItemClick with a null view at position 0 runs the item listener without needing
        // laid-out rows.
        fenlei.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(POP, next.getStringExtra("url"));

        Activity list = App.start(LingshengDeteailActivity.class, next);
        ListView rings = list.findViewById(R.id.left_listview);
        // Exactly 30 rows are expected from the first load, not just a non-empty list.
        Idle.until(() -> rings.getCount() == 30, 10000);
        List<String> texts = App.screen(list, "ringtones");
        assertTrue(texts.toString(), texts.contains("铃声大全"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("手机铃声")));
    }

    @Test
    public void tapPlaysRingtoneAndLongPressDownloadsOne() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every player the app creates is recorded, so the test can inspect the first player after
        // the tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Any data source is given a 2000 ms duration and no preparation delay, so prepare can
        // finish and the player can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity list = App.start(LingshengDeteailActivity.class, new Intent(app, LingshengDeteailActivity.class).putExtra("url", POP));
        ListView rings = list.findViewById(R.id.left_listview);
        // At least two rows must exist as child views, because the titles are read from the
        // laid-out row views and not from the adapter.
        Idle.until(() -> rings.getChildCount() > 1, 10000);
        String first = ((TextView) rings.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
        String second = ((TextView) rings.getChildAt(1).findViewById(R.id.tv_title)).getText().toString();

        rings.performItemClick(rings.getChildAt(0), 0, 0);
        Idle.until(() -> shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED, 5000);
        // One second of idling lets the playing status be drawn before the screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(App.screen(list, "playing").contains("正在播放-" + first));

        // a real long press on the second row: the download dialog, and that row does not play
        App.longPress(rings, 1);
        // The long press must not also start playback of the second row.
        assertFalse(App.screen(list, "longpress").contains("正在播放-" + second));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载铃声", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the download that the positive button starts.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) is the first request queued with the shadow DownloadManager, the one from
        // this dialog.
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("media.example", shadowOf(request).getUri().getHost());
        String music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
        // The file goes to the public music directory, and its name begins with the second row's
        // title.
        assertTrue(shadowOf(request).getDestination().getPath().startsWith(music + "/" + second));
        assertEquals("请在通知栏查看下载状态！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringVideoPlaysFromTheLookedUpAddress() throws Exception {
        MainRingActivity main = mainRing();
        GridView videos = main.findViewById(R.id.gridview);
        // The first video is opened by position without a laid-out row.
        videos.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The video_hash extra must be present and non-empty; an absent extra would throw a
        // NullPointerException here.
        assertFalse(next.getStringExtra("video_hash").isEmpty());

        Activity player = App.start(VideoPlayActivity.class, next);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The address is set only after the lookup answers, so the shadow is polled until the URI
        // is set.
        Idle.until(() -> video.getVideoURIString() != null, 10000);
        // The expected address is built from the video_id extra that the grid put in the intent.
        assertEquals("http://media.example/ringvideo/" + next.getStringExtra("video_id") + ".mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The favourite view with id tv_sc stays hidden when the player is opened with a hash.
        assertEquals(View.GONE, player.findViewById(R.id.tv_sc).getVisibility());
    }

    @Test
    public void failedLookupSaysSoAndCloses() throws Exception {
        // Hash 0 with a fixed id is expected to fail the lookup.
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("video_hash", "0").putExtra("video_id", "100001");
        Activity player = App.start(VideoPlayActivity.class, intent);
        Idle.until(player::isFinishing, 10000);
        assertEquals("抱歉!该视频暂不支持播放", ShadowToast.getTextOfLatestToast());
        // No video address was ever set on the view.
        assertEquals(null, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());

        // a failed lookup request takes the same way
        ShadowToast.reset();
        // The toast record was reset just before, so the assertion after this block can pass only
        // on a toast from this second start. Here the hash is 1, and the lookup path is given
        // status 500 with an empty body.
        App.answering("/ring_play_url", 500, "", () -> {
            Activity failed = App.start(VideoPlayActivity.class, new Intent(intent).putExtra("video_hash", "1"));
            Idle.until(failed::isFinishing, 10000);
        });
        assertEquals("抱歉!该视频暂不支持播放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheListReleasesThePlayer() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The controller is kept instead of using App.start, so the test can drive the lifecycle
        // to destroy itself.
        ActivityController<LingshengDeteailActivity> list = Robolectric.buildActivity(LingshengDeteailActivity.class,
                new Intent(app, LingshengDeteailActivity.class).putExtra("url", POP)).setup();
        ListView rings = list.get().findViewById(R.id.left_listview);
        Idle.until(() -> rings.getCount() > 0, 10000);
        rings.performItemClick(null, 0, 0);
        Idle.until(() -> shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED, 5000);
        // After pause, stop and destroy, the first player is expected in END, the state a released
        // MediaPlayer enters.
        list.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
