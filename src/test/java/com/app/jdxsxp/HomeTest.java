/*
 * Exercises the home tab of MainActivity and the wallpaper screens reached from it: categories,
 * themes, landscape pages, search and their detail grids. Screens are opened by capturing the
 * intent a click records and starting it with App.start. nextAfter polls for that intent because
 * some clicks start an activity only after loading. Some tests serve canned replies through
 * App.answering or set proxy properties to reach the fallback and error paths. The @Before method
 * sets SplashActivity.istime to true, so every test starts from the ads-on layout unless it clears
 * the switch itself.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.jdxsxp.activity.MainActivity;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.activity.SearchAndroidSPBZActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.activity.ThreeFenleiDetailActivity;
import com.app.jdxsxp.fragment.AndroidZXFragmentNative;
import com.app.jdxsxp.rings.activity.MainRingActivity;
import com.app.jdxsxp.tpdqvv.activity.Android360HPActivity;
import com.app.jdxsxp.tpdqvv.activity.Android360HPDetailActivity;
import com.app.jdxsxp.tpdqvv.activity.AndroidFenleiActivity;
import com.app.jdxsxp.tpdqvv.activity.AndroidSecondActivity;
import com.app.jdxsxp.tpdqvv.activity.MeiZuZhuanTiActivityAD;
import com.app.jdxsxp.tpdqvv.activity.MeizuZhuanTiDetailActivity;
import com.app.jdxsxp.tpdqvv.activity.VedioActivity;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.TimeControlUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The home tab and the wallpaper screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The application context used to build explicit intents for the screens started directly.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void adsOn() {
        SplashActivity.istime = true;
    }

    /**
     * Runs the tap, then polls until an intent is recorded. getNextStartedActivity consumes what
     * it returns, so the one-element array keeps the intent the lambda read rather than calling it
     * a second time.
     */
    private static Intent nextAfter(Activity activity, Runnable tap) throws InterruptedException {
        tap.run();
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    private static Activity open(Intent next, Class<? extends Activity> expected) {
        // Fails before starting anything if the click led to another screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return App.start(expected, next);
    }

    private static GridView grid(View root, int id, int count) throws InterruptedException {
        GridView grid = root.findViewById(id);
        // Waits for an exact count, so a page that loads more or fewer items than expected times
        // out.
        Idle.until(() -> grid.getCount() == count, 10000);
        return grid;
    }

    /** What the swipe layout calls when the user pulls up from the bottom. */
    private static void pullUp(Activity activity) {
        SwipyRefreshLayout layout = activity.findViewById(R.id.srl_forum);
        // The listener is read from the private mListener field and called with BOTTOM directly,
        // without any touch handling.
        ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(layout, "mListener")
                .onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    private static void assertPicture(Intent next, String area) {
        assertEquals(PicActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("imgurl");
        // imgurl must be a .jpg under the given area path, with a name of hex digits and dashes;
        // the URL itself is the failure message.
        assertTrue(url, url.matches("http://img\\.example/" + area + "/[0-9a-f-]+\\.jpg"));
    }

    private static void themeShowsItsWallpapers(Intent theme) throws InterruptedException {
        Activity detail = open(theme, MeizuZhuanTiDetailActivity.class);
        GridView grid = detail.findViewById(R.id.gride);
        // At least 12 wallpapers are required; the exact count is left open.
        Idle.until(() -> grid.getCount() >= 12, 10000);
        assertTrue(((TextView) detail.findViewById(R.id.tool_bar_title)).getText().toString().endsWith("专题"));
        // Index 3 is tapped, so the grid must hold at least four items, and the picture must come
        // from the mzt area.
        assertPicture(nextAfter(detail, () -> grid.performItemClick(null, 3, 0)), "mzt");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsNewestPullUpLoadsMoreTapOpensPicture() throws Exception {
        MainActivity main = App.launch(MainActivity.class);
        // The first load shows 30 items; one pull-up brings the total to exactly 60.
        GridView grid = grid(main.getWindow().getDecorView(), R.id.gride, 30);
        pullUp(main);
        Idle.until(() -> grid.getCount() == 60, 10000);
        assertTrue(App.screen(main, "home").containsAll(List.of("高清图片大全", "分类", "专题", "动态", "铃声")));
        // Position 45 lies in the page added by the pull-up.
        assertPicture(nextAfter(main, () -> grid.performItemClick(null, 45, 0)), "v");
    }

    @Test
    public void themeBannerOpensThatThemesWallpapers() throws Exception {
        MainActivity main = App.launch(MainActivity.class);
        GridView banners = main.findViewById(R.id.banner_gride);
        // The banner grid only becomes visible once its data has arrived.
        Idle.until(() -> banners.getVisibility() == View.VISIBLE, 10000);
        Intent theme = nextAfter(main, () -> banners.performItemClick(null, 1, 0));
        // The second banner (index 1) is expected to carry this theme id.
        assertEquals("3548", theme.getStringExtra("id"));
        themeShowsItsWallpapers(theme);
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        MainActivity main = App.launch(MainActivity.class);
        assertEquals("铃声", ((TextView) main.findViewById(R.id.tv_hp_rings)).getText().toString());
        // Parallel arrays: the button at index i must start the screen at index i.
        int[] buttons = {R.id.fenlei, R.id.zhuanti, R.id.dt, R.id.phb, R.id.tv_share};
        Class<?>[] screens = {AndroidFenleiActivity.class, MeiZuZhuanTiActivityAD.class, VedioActivity.class,
                MainRingActivity.class, SearchAndroidSPBZActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            View button = main.findViewById(buttons[i]);
            assertEquals(screens[i].getName(), nextAfter(main, button::performClick).getComponent().getClassName());
        }
    }

    @Test
    public void categoriesThenOneCategorysTwoTabsAndItsSearch() throws Exception {
        Activity fenlei = App.start(AndroidFenleiActivity.class, new Intent(app, AndroidFenleiActivity.class));
        GridView categories = grid(fenlei.findViewById(android.R.id.content), R.id.grideview, 12);
        // The category is found by its label rather than by position, so a reordered list still
        // passes.
        Intent category = nextAfter(fenlei, () -> categories.performItemClick(null, position(categories, "风景"), 0));
        assertEquals("new", category.getStringExtra("order"));
        // toyxiangid is 24 lowercase hex digits, and order is new.
        assertTrue(category.getStringExtra("toyxiangid").matches("[0-9a-f]{24}"));

        AndroidSecondActivity second = (AndroidSecondActivity) open(category, AndroidSecondActivity.class);
        int pages = 0;
        // Only AndroidZXFragmentNative pages are counted, and each must fill to 30 items; exactly
        // two must be present.
        for (Fragment page : second.getSupportFragmentManager().getFragments()) {
            if (page instanceof AndroidZXFragmentNative) {
                grid(page.getView(), R.id.gride, 30);
                pages++;
            }
        }
        assertEquals(2, pages);
        second.findViewById(R.id.rb_2).performClick();
        // The second radio button moves the pager to item 1.
        assertEquals(1, ((ViewPager) second.findViewById(R.id.id_content)).getCurrentItem());
        open(nextAfter(second, () -> second.findViewById(R.id.tv_share).performClick()), SearchAndroidSPBZActivity.class);
    }

    /**
     * Rebuilds each adapter view to read its label and returns the first match. An empty name
     * matches a blank label, which the blocked-category test relies on.
     */
    private static int position(GridView categories, String name) {
        for (int i = 0; i < categories.getCount(); i++) {
            TextView label = categories.getAdapter().getView(i, null, categories).findViewById(R.id.list);
            if (name.equals(label.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void unusableCategoryRepliesTryTheFallbackOnceAndStop() throws Exception {
        // an empty list, then an empty fallback: the fallback is asked once, and the spinner closes
        App.settled();
        // The outer call answers the category path with an empty body, and the inner one does the
        // same for the fallback file. The outer call's result must be 1.
        assertEquals(1, App.answering("/v1/vertical/category", 200, "", () -> App.answering("/tpdsbizhifenlei.txt", 200, "", () -> {
            Activity fenlei = App.start(AndroidFenleiActivity.class, new Intent(app, AndroidFenleiActivity.class));
            // After the spinner closes, a half-second pause and a main-looper idle let any late
            // request and its callbacks run before the grid is checked to be empty.
            Idle.until(() -> !App.spinning(), 10000);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((GridView) fenlei.findViewById(R.id.grideview)).getCount());
        })));
    }

    @Test
    public void withAWifiProxyTheScreensToastAndShowNoSpinner() throws Exception {
        // The proxy properties are JVM-wide and are cleared in finally so later tests are
        // unaffected. Each screen must show its own toast text and no spinner.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8080");
        try {
            App.start(AndroidFenleiActivity.class, new Intent(app, AndroidFenleiActivity.class));
            assertEquals("当前网络异常！请检查网络！", ShadowToast.getTextOfLatestToast());
            assertFalse(App.spinning());
            App.start(MeiZuZhuanTiActivityAD.class, new Intent(app, MeiZuZhuanTiActivityAD.class));
            assertEquals("当前网络异常！！", ShadowToast.getTextOfLatestToast());
            assertFalse(App.spinning());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void themeCollectionsLoadMoreAtTheEndAndOpenOne() throws Exception {
        Activity zhuanti = App.start(MeiZuZhuanTiActivityAD.class, new Intent(app, MeiZuZhuanTiActivityAD.class));
        RecyclerView list = zhuanti.findViewById(R.id.listview);
        Idle.until(() -> list.getAdapter().getItemCount() == 30, 10000);
        // A large scroll reaches the end of the list. Idling the main looper for three seconds
        // lets the smooth scroll finish, so the end-of-list load can fire.
        list.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Idle.until(() -> list.getAdapter().getItemCount() == 60, 10000);
        Intent theme = nextAfter(zhuanti, () -> list.getChildAt(0).performClick());
        // Theme ids are exactly four digits.
        assertTrue(theme.getStringExtra("id").matches("\\d{4}"));
        themeShowsItsWallpapers(theme);
    }

    @Test
    public void landscapeCategoriesAndOneCategorysPages() throws Exception {
        Activity hp = App.start(Android360HPActivity.class, new Intent(app, Android360HPActivity.class));
        // The landscape screen lists exactly 11 categories, and the second one (index 1) is
        // expected to carry this ID1.
        GridView categories = grid(hp.findViewById(android.R.id.content), R.id.gride, 11);
        Intent category = nextAfter(hp, () -> categories.performItemClick(null, 1, 0));
        assertEquals("9", category.getStringExtra("ID1"));

        Activity detail = open(category, Android360HPDetailActivity.class);
        assertEquals("风景", ((TextView) detail.findViewById(R.id.tool_bar_title)).getText().toString());
        // Pages hold 99 items, so one pull-up gives 198, and index 150 falls in the second page.
        GridView pages = grid(detail.findViewById(android.R.id.content), R.id.gride, 99);
        pullUp(detail);
        Idle.until(() -> pages.getCount() == 198, 10000);
        assertPicture(nextAfter(detail, () -> pages.performItemClick(null, 150, 0)), "360");
    }

    @Test
    public void landscapeCategoriesFallBackToTheBuiltInListOnAnUnusableOrEmptyReply() throws Exception {
        // a reply without result, then an empty one
        for (String reply : new String[]{"{}", ""}) {
            App.answering("/tpdqhpbizhi.txt", 200, reply, () -> {
                Activity hp = App.start(Android360HPActivity.class, new Intent(app, Android360HPActivity.class));
                GridView categories = hp.findViewById(R.id.gride);
                // Whichever reply is served, the grid must end with 11 categories and no spinner.
                Idle.until(() -> categories.getCount() == 11 && !App.spinning(), 10000);
            });
        }
    }

    @Test
    public void searchShowsKeywordResultsAndAChipOpensItsWallpapers() throws Exception {
        Activity search = App.start(SearchAndroidSPBZActivity.class, new Intent(app, SearchAndroidSPBZActivity.class));
        ViewGroup chips = search.findViewById(R.id.id_flowlayout);
        // The chip row fills with exactly 12 tags before the search is typed.
        Idle.until(() -> chips.getChildCount() == 12, 10000);
        ((EditText) search.findViewById(R.id.editText)).setText("星空");
        search.findViewById(R.id.tv_share).performClick();
        // The results grid exists only after a search, so the test first waits for the view
        // itself.
        Idle.until(() -> search.findViewById(R.id.gride) != null, 10000);
        GridView results = grid(search.findViewById(android.R.id.content), R.id.gride, 30);
        pullUp(search);
        Idle.until(() -> results.getCount() == 60, 10000);
        assertPicture(nextAfter(search, () -> results.performItemClick(null, 40, 0)), "v");

        // Tapping the first chip passes a 24-hex-digit id in position to
        // ThreeFenleiDetailActivity.
        Intent sub = nextAfter(search, () -> chips.getChildAt(0).performClick());
        assertTrue(sub.getStringExtra("position").matches("[0-9a-f]{24}"));
        Activity three = open(sub, ThreeFenleiDetailActivity.class);
        GridView walls = grid(three.findViewById(android.R.id.content), R.id.gride, 30);
        assertPicture(nextAfter(three, () -> walls.performItemClick(null, 0, 0)), "v");
    }

    @Test
    public void blockedKeywordAndTheBlankedCategoryOpenNothing() throws Exception {
        // Loads the block list from the guolv.json asset into the static field, so the list is
        // present without a download.
        DownloadGuolvData.guolvString = TimeControlUtils.readAssets(app, "guolv.json");
        Activity search = App.start(SearchAndroidSPBZActivity.class, new Intent(app, SearchAndroidSPBZActivity.class));
        ((EditText) search.findViewById(R.id.editText)).setText("赌博");
        search.findViewById(R.id.tv_share).performClick();
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());

        Activity fenlei = App.start(AndroidFenleiActivity.class, new Intent(app, AndroidFenleiActivity.class));
        GridView categories = grid(fenlei.findViewById(android.R.id.content), R.id.grideview, 12);
        // One category has an empty label: its imageView8 is hidden, and tapping it starts
        // nothing.
        int blank = position(categories, "");
        assertEquals(View.GONE, categories.getAdapter().getView(blank, null, categories).findViewById(R.id.imageView8).getVisibility());
        categories.performItemClick(null, blank, 0);
        assertNull(shadowOf(fenlei).getNextStartedActivity());
    }

    @Test
    public void withoutIstimePhbOpensLandscapeAndCategorySearchThePlainOne() throws Exception {
        // Overrides the value set in @Before. With istime false, the rings label reads 横屏 and phb
        // opens Android360HPActivity.
        SplashActivity.istime = false;
        Activity main = App.start(MainActivity.class, new Intent(app, MainActivity.class));
        assertEquals("横屏", ((TextView) main.findViewById(R.id.tv_hp_rings)).getText().toString());
        open(nextAfter(main, () -> main.findViewById(R.id.phb).performClick()), Android360HPActivity.class);

        Activity second = App.start(AndroidSecondActivity.class, new Intent(app, AndroidSecondActivity.class)
                .putExtra("toyxiangid", "c01").putExtra("order", "new"));
        Intent plain = nextAfter(second, () -> second.findViewById(R.id.tv_share).performClick());
        // This search screen is named by string instead of by class.
        assertEquals("com.app.jdxsxp.activity.SearchActivity", plain.getComponent().getClassName());
    }
}
