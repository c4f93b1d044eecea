package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.app.jdxsxp.activity.MainActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.util.DownloadGuolvData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        assertTrue(texts.toString(), texts.containsAll(List.of("首页", "精选", "发现", "我的")));
        // the config came from the server, and the block list from the asset
        assertEquals("all", SplashModle.getSplashModle().getVersion());
        assertTrue(SplashActivity.istime);
        assertTrue(DownloadGuolvData.guolvString.contains("赌博"));
    }
}
