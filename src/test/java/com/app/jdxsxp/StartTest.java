/*
 * Launches the app from MainActivity and checks what start-up leaves behind: the four-tab bar and
 * its labels, the config values and block list, the review flags on SplashActivity, and the rating
 * dialog. The review helper switches the server's config with an HTTP request. Any test that turns
 * review on must switch it back, as the review test does in its finally block.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.app.jdxsxp.activity.MainActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.ReViewUtil;
import com.app.jdxsxp.util.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** The start: the launcher loads the config from the stand-in server and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherReachesMainScreenWithFourTabs() throws Exception {
        MainActivity main = App.launch(MainActivity.class);

        ViewGroup tabs = main.findViewById(R.id.tab);
        assertEquals(4, tabs.getChildCount());
        List<String> texts = App.screen(main, "main");
        // containsAll ignores order and any other text on the screen, and the failure message
        // prints the whole list.
        assertTrue(texts.toString(), texts.containsAll(List.of("首页", "精选", "发现", "我的")));
        // the config came from the server, and the block list from the asset
        assertEquals("360", SplashModle.getSplashModle().getSearchindex());
        assertTrue(DownloadGuolvData.guolvString.contains("赌博"));
    }

    @Test
    public void reviewConfigTurnsTheGatesOff() throws Exception {
        // Review config is served only between here and the finally block; the launch after it
        // checks that istime is true again under the normal config.
        review(1);
        try {
            App.launch(MainActivity.class);
            assertFalse(SplashActivity.istime);
            assertFalse(SplashActivity.isverson);
        } finally {
            review(0);
        }
        App.launch(MainActivity.class);
        assertTrue(SplashActivity.istime);
    }

    @Test
    public void the28thStartOfTheMainScreenAsksForARating() throws Exception {
        // Stores 27 earlier starts under the ReViewUtil key, so this launch is the 28th, which
        // must show a dialog that holds the rating bar.
        SharedPreUtils.putInt(ReViewUtil.PREVIEWLUNACHAPP, 27);
        App.launch(MainActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.mRatingBar) != null));
    }

    /** The stand-in server's switch between the normal and the review config. */
    private static void review(int on) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://data.example/__stub/review/" + on).openConnection();
        // Any status other than 200 fails the test here, before a launch can run against the wrong
        // config.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
