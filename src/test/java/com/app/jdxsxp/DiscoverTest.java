/*
 * Drives the discover tab of MainActivity under Robolectric. It checks where each typed search,
 * tag chip and tile leads, then follows several of those intents into the screens they name. The
 * helpers share one pattern: act on a view, then read the intent the activity recorded with
 * shadowOf(activity).getNextStartedActivity(), which is null when nothing was started. open turns
 * such an intent back into a running activity through App.start and waits with Idle.until until
 * its list has rows, so a test can chain tile, list, row and detail screens. Some tests set the
 * static switches on SplashActivity or the build brand first, and these change which fragment,
 * tiles and target screens appear.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.activity.GxtxDeteailActivity;
import com.app.jdxsxp.activity.MainActivity;
import com.app.jdxsxp.activity.MeiNvDetailActivity;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.activity.SearchAllActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.activity.SuijiEnglishActivity;
import com.app.jdxsxp.activity.TestActivity;
import com.app.jdxsxp.activity.TouXiangDetailActivity;
import com.app.jdxsxp.activity.TouXiangFenleiActivity;
import com.app.jdxsxp.activity.WangMingDeteailActivity;
import com.app.jdxsxp.activity.ZhuanTiActivity;
import com.app.jdxsxp.activity.ZhuanTiDetailActivity;
import com.app.jdxsxp.apk.ApkActivity;
import com.app.jdxsxp.fragment.MnSpFragment;
import com.app.jdxsxp.fragment.MnSpFragmentHuaWei;
import com.app.jdxsxp.service.CameraWallpaperService;
import com.app.jdxsxp.util.SharedPreUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The discover tab and the screens its tiles open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTest {

    /** Starts the app, taps the community tab and waits for the tiles. */
    private static MainActivity discover() throws Exception {
        MainActivity main = App.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(2).performClick();
        AdapterView<?> grid = main.findViewById(R.id.grideview);
        // The grid fills asynchronously, so this waits for exactly 12 tiles before any caller
        // looks a tile up by title; the second argument bounds the wait.
        Idle.until(() -> grid.getCount() == 12, 10000);
        return main;
    }

    /**
     * Finds a tile by its visible title and clicks it through the AdapterView, so the item-click
     * listener runs. Each row's view is built afresh from the adapter (convertView null) and its
     * tv_title is read. The method returns the started intent, or null when the tile only shows a
     * dialog. An unknown title throws AssertionError, so a missing tile fails the test instead of
     * reading as "nothing started".
     */
    private static Intent tapTile(Activity activity, String title) {
        AdapterView<?> grid = activity.findViewById(R.id.grideview);
        for (int i = 0; i < grid.getCount(); i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_title);
            if (name.getText().toString().equals(title)) {
                // A null view and id 0 are enough here: the listener gets position i, which is
                // what selects the tile.
                grid.performItemClick(null, i, 0);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /**
     * Types text into the search box and sends an Enter key-up to it. The tests rely on that key
     * event starting the search. The method returns the started intent, or null when the word is
     * rejected.
     */
    private static Intent enter(Activity activity, String text) {
        EditText box = activity.findViewById(R.id.mEditText);
        box.setText(text);
        box.requestFocus();
        // The shadow's current focus is set as well, so code that asks the activity for its
        // focused view finds the box.
        shadowOf(activity).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen the intent names and waits until its list shows rows. */
    private static Activity open(Intent intent, int list) throws Exception {
        // The target class is loaded by the name the intent carries, so any screen reached from a
        // tile can be opened without naming it here.
        Activity activity = App.start(Class.forName(intent.getComponent().getClassName()), intent);
        ViewGroup rows = activity.findViewById(list);
        // The list is either an AdapterView (getCount) or a RecyclerView (adapter item count); any
        // other ViewGroup fails the cast. The wait ends as soon as one row is present.
        Idle.until(() -> (rows instanceof AdapterView ? ((AdapterView<?>) rows).getCount()
                : ((RecyclerView) rows).getAdapter().getItemCount()) > 0, 10000);
        return activity;
    }

    /**
     * Clicks the first row: through performItemClick at position 0 for an AdapterView, or by
     * clicking the first attached child for a RecyclerView, which needs at least one child already
     * laid out.
     */
    private static Intent tapRow(Activity activity, int list) {
        ViewGroup rows = activity.findViewById(list);
        if (rows instanceof AdapterView) {
            ((AdapterView<?>) rows).performItemClick(null, 0, 0);
        } else {
            rows.getChildAt(0).performClick();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchByTypingAndByTagLandsPerTheSwitches() throws Exception {
        MainActivity main = discover();
        // With the default switches the tab hosts MnSpFragment, not the variant class checked in
        // the brand test.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MnSpFragment));
        assertTrue(App.screen(main, "discover").contains("发现美图"));

        // Enter starts SearchAllActivity and passes the typed word unchanged in the tag extra.
        Intent search = enter(main, "猫咪");
        assertEquals(SearchAllActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("猫咪", search.getStringExtra("tag"));
        TagFlowLayout tags = main.findViewById(R.id.id_flowlayout);
        // The third chip (index 2) is expected to carry the tag 动物.
        tags.getChildAt(2).performClick();
        assertEquals("动物", shadowOf(main).getNextStartedActivity().getStringExtra("tag"));

        // neither switch: the single-source search
        SplashActivity.istime = false;
        SplashActivity.isverson = false;
        tags.getChildAt(0).performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.img_search).performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SplashActivity.isverson = true;
        assertEquals(SearchAllActivity.class.getName(), enter(main, "星空").getComponent().getClassName());

        // the block list (Enter only) and the empty box (search icon only)
        assertNull(enter(main, "赌博"));
        // A blocked word starts nothing and shows this toast instead.
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.mEditText)).setText("");
        main.findViewById(R.id.img_search).performClick();
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
        // The empty-box icon click starts nothing, so the recorded queue is empty.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainActivity main = discover();
        // Each tapTile call consumes the intent it reads, so several tiles can be checked one
        // after another on the same activity. The nickname tile passes a url extra rather than
        // naming a class.
        assertTrue(tapTile(main, "个性网名").getStringExtra("url").startsWith("http://data.example/wm/"));
        assertEquals(TouXiangFenleiActivity.class.getName(), tapTile(main, "个性头像").getComponent().getClassName());
        assertEquals(ApkActivity.class.getName(), tapTile(main, "APK提取器").getComponent().getClassName());
        // A tag tile goes to TestActivity with the tile's word as the tag, while a typed search
        // went to SearchAllActivity.
        Intent tag = tapTile(main, "猫咪");
        assertEquals(TestActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("猫咪", tag.getStringExtra("tag"));
        assertEquals(GxtxDeteailActivity.class.getName(), tapTile(main, "精美壁纸").getComponent().getClassName());
        // The more link beside the tiles opens the topic list.
        main.findViewById(R.id.right_more).performClick();
        assertEquals(ZhuanTiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void huaweiVariantShowsTheRandomQuoteTile() throws Exception {
        // The brand set through ShadowBuild changes Build.BRAND for this test, which brings in
        // MnSpFragmentHuaWei and its own tiles, such as 随机一句 and 个性说说.
        ShadowBuild.setBrand("HONOR");
        MainActivity main = discover();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MnSpFragmentHuaWei));
        Intent quotes = tapTile(main, "随机一句");
        assertEquals(SuijiEnglishActivity.class.getName(), quotes.getComponent().getClassName());
        // The quote screen is started without a ZAOANKEY extra.
        assertNull(quotes.getStringExtra("ZAOANKEY"));
        assertTrue(tapTile(main, "个性说说").getStringExtra("url").startsWith("http://data.example/wm/"));
    }

    @Test
    public void nicknameCollectionsThenOneCollectionCopied() throws Exception {
        // Chains tile, collection list, one collection and its lines, waiting for rows at each
        // step.
        Activity list = open(tapTile(discover(), "个性网名"), R.id.left_listview);
        Intent collection = tapRow(list, R.id.left_listview);
        assertEquals(WangMingDeteailActivity.class.getName(), collection.getComponent().getClassName());
        Activity lines = open(collection, R.id.left_listview);
        AdapterView<?> rows = lines.findViewById(R.id.left_listview);
        // A collection shows exactly 30 lines.
        assertEquals(30, rows.getCount());
        rows.performItemClick(null, 0, 0);
        // The copied text is read back from the clipboard service, so the toast check (fixed
        // prefix plus the line) does not hard-code a line.
        String copied = ((ClipboardManager) lines.getSystemService(Activity.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("复制成功~~" + copied, ShadowToast.getTextOfLatestToast());
        // The copied line must also be among the texts App.screen reports for this screen.
        assertTrue(App.screen(lines, "nicknames").contains(copied));
    }

    @Test
    public void avatarCategoriesThenOneCategoryMoreAtTheEndAndOneOpened() throws Exception {
        Activity categories = open(tapTile(discover(), "个性头像"), R.id.grideview);
        // Exactly 12 avatar categories are listed.
        assertEquals(12, ((AdapterView<?>) categories.findViewById(R.id.grideview)).getCount());
        Intent category = tapRow(categories, R.id.grideview);
        // The first category carries 男生 in TITEL, and the detail toolbar shows it with 头像
        // appended.
        assertEquals("男生", category.getStringExtra("TITEL"));
        TouXiangDetailActivity avatars = (TouXiangDetailActivity) open(category, R.id.listview);
        assertEquals("男生头像", ((TextView) avatars.findViewById(R.id.tool_bar_title)).getText().toString());
        RecyclerView grid = avatars.findViewById(R.id.listview);
        // The first page holds 30 avatars.
        assertEquals(30, grid.getAdapter().getItemCount());

        // scrolled to the end: the next 30 come, the ones after the first page
        grid.smoothScrollToPosition(29);
        // Scrolling toward item 29, the last of the first page, triggers the next load; the wait
        // ends at exactly 60 items.
        Idle.until(() -> grid.getAdapter().getItemCount() == 60, 10000);
        // The same category is requested directly with limit 60, using the TXID extra from the
        // category intent. Every thumb held in moredata must appear in that reply, so the appended
        // page matches the category's first 60.
        String api = "http://service.picasso.adesk.com/v1/avatar/avatar?cid=" + category.getStringExtra("TXID") + "&limit=60";
        Set<String> shown = new HashSet<>();
        // moredata is read by reflection, and each element is cast to AvatarBean, so any other
        // element type fails here.
        List<?> data = ReflectionHelpers.getField(avatars, "moredata");
        data.forEach(a -> shown.add(((com.app.jdxsxp.model.AndroidTXModle.ResBean.AvatarBean) a).getThumb()));
        // The whole reply is read as UTF-8, and try-with-resources closes the stream; the host
        // must be reachable from the test.
        try (InputStream in = new URL(api).openStream()) {
            String first60 = new String(in.readAllBytes(), "UTF-8");
            assertTrue(shown.stream().allMatch(first60::contains));
        }
        Intent picture = tapRow(avatars, R.id.listview);
        assertEquals(PicActivity.class.getName(), picture.getComponent().getClassName());
    }

    @Test
    public void pictureCollectionsThenPicturesThenOnePicture() throws Exception {
        Activity collections = open(tapTile(discover(), "个性表情"), R.id.left_listview);
        Intent pictures = tapRow(collections, R.id.left_listview);
        assertEquals(MeiNvDetailActivity.class.getName(), pictures.getComponent().getClassName());
        // The collection's address travels in MNKEY under the pics path.
        assertTrue(pictures.getStringExtra("MNKEY").startsWith("http://data.example/pics/"));
        Activity grid = open(pictures, R.id.gride);
        Intent picture = tapRow(grid, R.id.gride);
        assertEquals(PicActivity.class.getName(), picture.getComponent().getClassName());
    }

    @Test
    public void topicListThenATopicsPictures() throws Exception {
        MainActivity main = discover();
        main.findViewById(R.id.right_more).performClick();
        Activity topics = open(shadowOf(main).getNextStartedActivity(), R.id.recyclerView);
        // The topic list shows exactly 20 topics.
        assertEquals(20, ((RecyclerView) topics.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Intent topic = tapRow(topics, R.id.recyclerView);
        assertEquals(ZhuanTiDetailActivity.class.getName(), topic.getComponent().getClassName());
        Activity pictures = open(topic, R.id.recyclerView);
        // The first topic shows exactly 24 pictures.
        assertEquals(24, ((RecyclerView) pictures.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(PicActivity.class.getName(), tapRow(pictures, R.id.recyclerView).getComponent().getClassName());
    }

    @Test
    public void transparentWallpaperAsksForTheCameraThenOpensTheChooser() throws Exception {
        MainActivity main = discover();
        // Without camera permission the tile starts nothing and only shows the notice dialog.
        assertNull(tapTile(main, "透明壁纸"));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("透明壁纸需要你开启摄像头权限", shadowOf(notice).getTitle().toString());
        // The positive button leads to a runtime permission request. The test polls for that
        // request because it may not be recorded at once.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> shadowOf(main).getLastRequestedPermission() != null, 5000);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The permission is granted in the shadow application, and the result callback is then
        // called directly with GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // After the grant, the activity opens the live wallpaper chooser with
        // CameraWallpaperService preselected, and shows a success toast.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName wallpaper = new ComponentName(main, CameraWallpaperService.class);
        assertEquals(wallpaper, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals("获取权限成功", ShadowToast.getTextOfLatestToast());
        // from now on the tile opens the chooser at once
        assertTrue(SharedPreUtils.getBoolean("isopen"));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, tapTile(main, "透明壁纸").getAction());

        // the wallpaper shows the camera preview while visible
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The engine is created from a service set up by Robolectric, and its private camera field
        // is inspected directly.
        WallpaperService.Engine engine = Robolectric.setupService(CameraWallpaperService.class).onCreateEngine();
        engine.onVisibilityChanged(true);
        Camera camera = ReflectionHelpers.getField(engine, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        engine.onVisibilityChanged(false);
        // Once the engine is hidden, the camera field is null again.
        assertNull(ReflectionHelpers.getField(engine, "camera"));
    }

    @Test
    public void deniedCameraShowsTheNoticeAgainInBothVariants() throws Exception {
        // Runs once with the default brand and once with the brand that selects the variant
        // fragment, each time on a fresh main activity.
        for (String brand : new String[]{Build.BRAND, "HONOR"}) {
            ShadowBuild.setBrand(brand);
            MainActivity main = discover();
            tapTile(main, "透明壁纸");
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Idle.until(() -> shadowOf(main).getLastRequestedPermission() != null, 5000);
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            // The callback is called directly with DENIED, which must produce the failure toast.
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
            // Drops any intents recorded so far, so the null check below only sees what the second
            // tap starts.
            shadowOf(main).clearNextStartedActivities();

            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            // The brand is the failure message, so a failure names the pass that broke. The second
            // tap must start nothing and must show a new dialog instance: after a denial the
            // notice appears again.
            assertNull(brand, tapTile(main, "透明壁纸"));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
        }
    }
}
