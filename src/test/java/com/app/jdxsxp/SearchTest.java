/*
 * Robolectric tests of three search screens: SearchActivity with its keyword chips,
 * SearchAllActivity with 14 tabs, and TestActivity, which shows one source chosen by the
 * searchindex of SplashModle. tab() clicks a title in the CommonNavigator indicator and waits for
 * the pager's fragment at that position. results() and count() find a fragment's list and its item
 * count whatever the list type. layout() gives the window a fixed size so rows exist. tapFirst()
 * and more() then click the first row, or ask for the next page by scrolling to the end or by a
 * bottom refresh. Static state is set directly in places, such as the block list and SplashModle,
 * to reproduce what the splash screen would load.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.activity.SearchActivity;
import com.app.jdxsxp.activity.SearchAllActivity;
import com.app.jdxsxp.activity.TestActivity;
import com.app.jdxsxp.fragment.Search360ragment;
import com.app.jdxsxp.fragment.SearchDuiTangFragment;
import com.app.jdxsxp.fragment.SearchHuaBanFragment;
import com.app.jdxsxp.model.MZPicModle;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.model.VideoSearchAndroidModel;
import com.app.jdxsxp.rings.activity.VideoPlayActivity;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The search screens: hot keywords, the 14 result tabs and the single-source results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The keyword sent as the tag extra; the web tabs are expected to append it unencoded to their
     * address.
     */
    private static final String KEY = "风景";
    /**
     * The titles in tab order. tab() checks each index against this array, so a reordered tab
     * fails there.
     */
    private static final String[] TITLES = {"竖屏I", "竖屏II", "竖屏III", "动态", "铃声", "横屏I", "横屏II", "360",
            "搜狗", "百度", "花瓣", "头条", "必应", "微信"};
    /**
     * The address prefixes of the six web tabs, indexes 8 to 13, in tab order; WEB[i - 8] pairs
     * each tab with its prefix.
     */
    private static final String[] WEB = {
            "https://pic.sogou.com/pic/searchList.jsp?uID=&v=5&statref=index_form_1&mode=6&showMode=0&routeName=searchlist&spver=0&rcer=&keyword=",
            "https://m.baidu.com/sf/vsearch?pd=image_content&from=844b&atn=page&fr=alawise_4&tn=vsearch&ss=100&sa=tb&rsv_sug4=2618&inputT=1392&word=",
            "https://m.huaban.com/search/?q=",
            "https://m.toutiao.com/search?pd=atlas&source=sug&original_source=&in_ogs=&keyword=",
            "https://cn.bing.com/images/search?q=",
            "https://weixin.sogou.com/weixinwap?type=2&ie=utf8&_sug_=n&_sug_type_=&s_from=input&query="};

    /**
     * Each chip view is built fresh from the adapter with a null convertView, so every keyword is
     * read, not only the rows laid out.
     */
    private static List<String> chips(GridView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return texts;
    }

    /** The result list of a search fragment: a RecyclerView, a GridView or a ListView. */
    private static View results(Fragment fragment) {
        // The ids are tried in this order and the first one present wins. A fragment with none of
        // them fails the test here.
        for (int id : new int[]{R.id.list, R.id.gride, R.id.left_listview}) {
            View list = fragment.getView().findViewById(id);
            if (list != null) {
                return list;
            }
        }
        throw new AssertionError(fragment + " has no result list");
    }

    /**
     * Any other list type would fail the cast to AdapterView.
     */
    private static int count(View list) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((AdapterView<?>) list).getAdapter().getCount();
    }

    private static View shown(Fragment fragment) throws InterruptedException {
        View list = results(fragment);
        // Results load after the tab appears, so the list is polled for up to 10 seconds until it
        // has any item.
        Idle.until(() -> count(list) > 0, 10000);
        return list;
    }

    /**
     * The root is measured and laid out at exactly 480 by 800, so rows exist as child views and
     * view holders before they are clicked or scrolled.
     */
    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Without the layout pass, findViewHolderForAdapterPosition(0) could return null and
     * getChildAt(0) has no row.
     */
    private static void tapFirst(View list) {
        layout(list);
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).findViewHolderForAdapterPosition(0).itemView.performClick();
        } else {
            ((AdapterView<?>) list).performItemClick(((AdapterView<?>) list).getChildAt(0), 0, 0);
        }
    }

    /** Scrolls to the end and lets the list come to rest there, or pulls up where the code pages that way. */
    private static void more(Fragment fragment, View list) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            // Scrolling to the last position and laying out brings the end of the list on screen.
            recycler.scrollToPosition(count(list) - 1);
            layout(list);
            // The private setScrollState sets the state to dragging, so the next call is a real
            // change. stopScroll then sets the state back to idle, and because the state changed,
            // the scroll listeners hear that the list came to rest at the end.
            ReflectionHelpers.callInstanceMethod(recycler, "setScrollState",
                    ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
            recycler.stopScroll();
        } else {
            ((SwipyRefreshLayout.OnRefreshListener) fragment).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        }
    }

    private static Fragment tab(FragmentActivity activity, int i) throws InterruptedException {
        // The navigator is the indicator's first child, and its title container holds one title
        // view per tab, in order.
        CommonNavigator navigator = (CommonNavigator) ((ViewGroup) activity.findViewById(R.id.magic_indicator4)).getChildAt(0);
        TextView title = (TextView) navigator.getTitleContainer().getChildAt(i);
        assertEquals(TITLES[i], title.getText().toString());
        title.performClick();
        // The tag FragmentPagerAdapter gives the fragment at position i of the pager.
        String tag = "android:switcher:" + R.id.view_pager + ":" + i;
        // A one-element array lets the lambda hand the found fragment out, since it cannot assign
        // a local.
        Fragment[] found = new Fragment[1];
        Idle.until(() -> (found[0] = activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null, 5000);
        return found[0];
    }

    @Test
    public void hotKeywordsShowAndChangeBatch() throws Exception {
        Activity search = App.start(SearchActivity.class, new Intent());
        GridView grid = search.findViewById(R.id.gride);
        // A batch holds 12 keywords.
        Idle.until(() -> grid.getAdapter().getCount() == 12, 10000);
        List<String> first = chips(grid);

        search.findViewById(R.id.view_huanyipi).performClick();
        // The new batch counts as loaded once the chip texts differ from the first batch in any
        // place.
        Idle.until(() -> !chips(grid).equals(first), 10000);
        assertEquals(12, grid.getAdapter().getCount());

        // a batch with no keyword group empties the grid
        App.answering("/v1/push/keyword", 200, "{\"res\":{\"keyword\":[]}}", () -> {
            search.findViewById(R.id.view_huanyipi).performClick();
            Idle.until(() -> grid.getCount() == 0, 10000);
        });
        assertEquals(0, grid.getCount());
    }

    @Test
    public void chipOrTypedTermOpensResultsEmptyAndBlockedAreRefused() throws Exception {
        // the block list, as the splash screen loads it
        DownloadGuolvData.guolvString = TimeControlUtils.readAssets(RuntimeEnvironment.getApplication(), "guolv.json");
        Activity search = App.start(SearchActivity.class, new Intent());
        GridView grid = search.findViewById(R.id.gride);
        Idle.until(() -> grid.getAdapter().getCount() == 12, 10000);

        // The first chip opens SearchAllActivity, and its tag extra is that chip's text.
        tapFirst(grid);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(chips(grid).get(0), next.getStringExtra("tag"));

        EditText field = search.findViewById(R.id.editText);
        // Spaces around the typed term are trimmed before it is sent as the tag.
        field.setText(" 星空 ");
        search.findViewById(R.id.tv_share).performClick();
        assertEquals("星空", shadowOf(search).getNextStartedActivity().getStringExtra("tag"));

        // A term on the block list gives a toast, and assertNull proves no screen was started.
        field.setText("赌博");
        search.findViewById(R.id.tv_share).performClick();
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void everyTabShowsResultsAndATapOpensOrPlaysThem() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        FragmentActivity all = (FragmentActivity) App.start(SearchAllActivity.class, new Intent().putExtra("tag", KEY));

        // Indexes 8 to 13 are web tabs checked only by the loaded address. Index 4 plays a
        // ringtone, index 3 opens the video player, and every other index opens PicActivity with
        // an image address.
        for (int i = 0; i < TITLES.length; i++) {
            Fragment tab = tab(all, i);
            if (i >= 8) {
                WebView web = tab.getView().findViewById(R.id.webView);
                assertEquals(WEB[i - 8] + KEY, shadowOf(web).getLastLoadedUrl());
                continue;
            }
            View list = shown(tab);
            tapFirst(list);
            if (i == 4) {
                // The last player created is the one started by this tap, since earlier tabs may
                // have created others.
                MediaPlayer player = players.get(players.size() - 1);
                Idle.until(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED, 5000);
                // The shadow's data source keeps the string given to setDataSource in a private
                // field named dataSource.
                String source = ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource");
                assertTrue(source, source.startsWith("http://media.example/rings/"));
                // The toast must name the title of the first row, the one that was tapped.
                TextView row = ((ViewGroup) list).getChildAt(0).findViewById(R.id.tv_title);
                assertEquals("正在播放-" + row.getText(), ShadowToast.getTextOfLatestToast());
                continue;
            }
            Intent next = shadowOf(all).getNextStartedActivity();
            if (i == 3) {
                assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
                assertTrue(next.getStringExtra("vedio_url").endsWith(".mp4"));
                assertTrue(next.getStringExtra("vedio_title").contains(KEY));
            } else {
                assertEquals(PicActivity.class.getName(), next.getComponent().getClassName());
                assertTrue(next.getStringExtra("imgurl").startsWith("http://img.example/"));
            }
        }
    }

    @Test
    public void pagedTabsLoadMoreAtTheEnd() throws Exception {
        FragmentActivity all = (FragmentActivity) App.start(SearchAllActivity.class, new Intent().putExtra("tag", KEY));
        // 竖屏I, 动态 and 横屏I move their offset only once a page arrives: a second rest at the end while it loads asks for no copy
        List<Integer> onArrival = Arrays.asList(0, 3, 5);
        // Index 4, the ringtone tab, is left out; the other seven tabs are paged.
        for (int i : new int[]{0, 1, 2, 3, 5, 6, 7}) {
            Fragment tab = tab(all, i);
            View list = shown(tab);
            int first = count(list);
            more(tab, list);
            // For these tabs the end of the list is reached twice before the first page arrives.
            // If the second rest also asked for a page, 30 items would grow to 90 instead of the
            // expected 60.
            if (onArrival.contains(i)) {
                more(tab, list);
                App.settled();
                assertEquals(TITLES[i], first + 30, count(list));
            }
            // For the other tabs, any growth of the list within 10 seconds counts as a page
            // loaded.
            Idle.until(() -> count(list) > first, 10000);
        }
    }

    @Test
    public void testActivityShowsTheSourceOfTheSearchIndex() throws Exception {
        // The searchindex values, paired by index with the fragment class that TestActivity is
        // expected to show for each.
        String[] index = {"360", "huaban", "duitang"};
        Class<?>[] source = {Search360ragment.class, SearchHuaBanFragment.class, SearchDuiTangFragment.class};
        for (int i = 0; i < index.length; i++) {
            // A SplashModle parsed from JSON holding only searchindex chooses the source for the
            // next start.
            SplashModle.setSplashModle(GsonUtil.buildGson().fromJson("{\"searchindex\":\"" + index[i] + "\"}", SplashModle.class));
            FragmentActivity test = (FragmentActivity) App.start(TestActivity.class, new Intent().putExtra("tag", KEY));
            // The chosen fragment is the one placed in the container with id contans.
            Fragment shown = test.getSupportFragmentManager().findFragmentById(R.id.contans);
            assertEquals(source[i], shown.getClass());
            View list = shown(shown);
            int first = count(list);
            more(shown, list);
            Idle.until(() -> count(list) > first, 10000);
        }

        // a keyword the catalogue does not know: Duitang's empty answer
        App.start(TestActivity.class, new Intent().putExtra("tag", "不存在的词"));
        // The empty answer is expected to show the no-data toast within 10 seconds.
        Idle.until(() -> "抱歉！暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void duitangAnswerAfterTheScreenIsLeftIsDropped() throws Exception {
        App.settled();
        SplashModle.setSplashModle(GsonUtil.buildGson().fromJson("{\"searchindex\":\"duitang\"}", SplashModle.class));
        // the request waits until the screen is gone
        CountDownLatch left = new CountDownLatch(1);
        ExecutorService held = Executors.newSingleThreadExecutor();
        // callInstanceMethod calls await, whose checked InterruptedException a Runnable could not
        // throw directly.
        held.execute(() -> ReflectionHelpers.callInstanceMethod(left, "await"));
        AsyncHttpClient client = AsyncHttpClientUtil.getInstance();
        ExecutorService own = client.getThreadPool();
        client.setThreadPool(held);
        try {
            // The activity is created and destroyed while its request is still waiting.
            Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("tag", "不存在的词")).setup().pause().stop().destroy();
        } finally {
            // The finally block restores the client's pool and opens the latch even if setup
            // throws, so the waiting request then runs after the screen is gone.
            client.setThreadPool(own);
            left.countDown();
        }
        // The progress dialog is still held in the static field after the screen was destroyed.
        assertNotNull(ReflectionHelpers.getStaticField(MyProgressDialog.class, "progressDialog"));
        // Once the late request runs, the static dialog field is expected to become null.
        Idle.until(() -> ReflectionHelpers.getStaticField(MyProgressDialog.class, "progressDialog") == null, 10000);
    }

    @Test
    public void videoTabSearchesTheTypedKeyword() throws Exception {
        FragmentActivity all = (FragmentActivity) App.start(SearchAllActivity.class, new Intent().putExtra("tag", KEY));
        Fragment tab = tab(all, 3);
        View list = shown(tab);
        // The count before the new search marks where the items from the typed keyword begin.
        int first = count(list);
        ((EditText) tab.getView().findViewById(R.id.editText)).setText("星空");
        tab.getView().findViewById(R.id.tv_share).performClick();
        Idle.until(() -> count(list) > first, 10000);
        // The fragment's private mdata list holds the loaded items, so the new ones are found by
        // subList from the old count.
        List<VideoSearchAndroidModel.ResDTO> found = ReflectionHelpers.getField(tab, "mdata");
        for (VideoSearchAndroidModel.ResDTO item : found.subList(first, found.size())) {
            assertTrue(item.getName(), item.getName().contains("星空"));
        }
    }

    @Test
    public void meizuPageThatFailedIsAskedForAgain() throws Exception {
        FragmentActivity all = (FragmentActivity) App.start(SearchAllActivity.class, new Intent().putExtra("tag", KEY));
        Fragment tab = tab(all, 0);
        View list = shown(tab);
        // While the search path is answered with status 500, asking for the next page is expected
        // to give the network error toast.
        App.answering("/wallpapers/public/search", 500, "", () -> {
            more(tab, list);
            Idle.until(() -> "当前网络异常！请检查网络！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        });
        more(tab, list);
        // 60 means the first 30 items plus one page of 30, so the failed page was asked for again
        // and not skipped.
        Idle.until(() -> count(list) == 60, 10000);

        // One request for 60 items from offset 0 gives the reference data, so item 30 of it must
        // match the first item of the second page shown.
        String body = new String(new URL("http://api-theme.meizu.com/wallpapers/public/search?max=60&start=0&q="
                + URLEncoder.encode(KEY, "utf-8")).openStream().readAllBytes(), "utf-8");
        List<MZPicModle.ValueBean.DataBean> expected = GsonUtil.buildGson().fromJson(body, MZPicModle.class).getValue().getData();
        List<MZPicModle.ValueBean.DataBean> shown = ReflectionHelpers.getField(tab, "mdata");
        assertEquals(expected.get(30).getBig(), shown.get(30).getBig());
    }

    @Test
    public void blockedWordOn360GivesTheToastAndNoSpinner() throws Exception {
        DownloadGuolvData.guolvString = TimeControlUtils.readAssets(RuntimeEnvironment.getApplication(), "guolv.json");
        SplashModle.setSplashModle(GsonUtil.buildGson().fromJson("{\"searchindex\":\"360\"}", SplashModle.class));
        // The start goes straight to the Search360ragment source with a term on the block list,
        // which is loaded just before.
        App.start(TestActivity.class, new Intent().putExtra("tag", "毒品"));
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        // The block toast must come with no progress spinner left showing.
        assertFalse(App.spinning());
    }
}
