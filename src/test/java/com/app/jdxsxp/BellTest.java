/*
 * Robolectric tests for the second tab of MainActivity, obtained through MineTest.tab(1), driving
 * its pages as a user would. Views are found on the page MineTest.page returns for 精选, and each
 * asynchronous load is awaited with Idle.until. Taps are checked by the intent they start, and
 * App.start then opens that intent's screen to follow the flow further. App.answering rewrites the
 * HTTP client's answer for one path where a test needs a chosen response.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.jdxsxp.activity.FangPiActivity;
import com.app.jdxsxp.activity.MainActivity;
import com.app.jdxsxp.activity.MakePicRingsActivity;
import com.app.jdxsxp.activity.MeinvPicDetailActivity;
import com.app.jdxsxp.activity.MyUtilWebActivity;
import com.app.jdxsxp.activity.MyUtilWebFullActivity;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.activity.SuijiTextActivity;
import com.app.jdxsxp.activity.ZaoanDetailActivity;
import com.app.jdxsxp.apk.ApkActivity;
import com.app.jdxsxp.fragment.MeiNvPicFragment8;
import com.app.jdxsxp.tpdqvv.activity.Android360HPActivity;
import com.app.mylibrary.caige.music.CaigeActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The bell tab: greetings, albums, mini-games and tools, and the random sentence. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BellTest {

    /**
     * Returns -1 while no adapter is set, so the waits for 12, 20 or 40 keep polling instead of
     * failing on a null adapter.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Waits for the view {@code id} to show up on the bell tab. */
    private static <T extends View> T shown(MainActivity main, int id) throws Exception {
        // The tab page is looked up fresh on each call, and the wanted view can be absent until
        // the page has inflated its content, hence the wait for a non-null result.
        View bell = MineTest.page(main, "精选");
        Idle.until(() -> bell.findViewById(id) != null, 10000);
        return bell.findViewById(id);
    }

    private static RecyclerView greetings(MainActivity main) throws Exception {
        RecyclerView list = shown(main, R.id.recycleview_shuping);
        // Both conditions matter: the adapter can report 12 items before any row is laid out, and
        // callers tap getChildAt(0), which is null until then.
        Idle.until(() -> count(list) == 12 && list.getChildCount() > 0, 10000);
        return list;
    }

    @Test
    public void greetingCategoriesShowAndReloadOnPull() throws Exception {
        MainActivity main = MineTest.tab(1);
        RecyclerView list = greetings(main);
        assertEquals("早安", ((TextView) list.getChildAt(0).findViewById(R.id.txt)).getText().toString());
        // Writes bell.png and bell.txt under target/screens for the first load.
        App.screen(main, "bell");

        SwipyRefreshLayout pull = shown(main, R.id.srl_forum);
        ProgressBar progress = shown(main, R.id.mprogress);
        // The listener is read from the layout's private mListener field, so a refresh is fired
        // directly instead of simulating a pull gesture.
        SwipyRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(pull, "mListener");
        refresh.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // This is checked before the looper runs, so the progress bar has to appear synchronously
        // when a refresh starts and hide once the answer lands.
        assertEquals(View.VISIBLE, progress.getVisibility());
        Idle.until(() -> progress.getVisibility() == View.GONE, 10000);
        // A normal reload gives back the same 12 categories.
        assertEquals(12, count(list));

        // a reload whose body holds no list keeps the rows, and a tap still opens one
        App.answering("zaoan/%E6%97%A9%E5%AE%89%E5%88%86%E7%B1%BB.txt", 200, "{\"result\":{}}", () -> {
            // Inside the App.answering step, only responses whose path before the query ends with
            // the given file name are rewritten, and waiting here keeps that rewrite installed
            // until the reload has finished.
            refresh.onRefresh(SwipyRefreshLayoutDirection.TOP);
            Idle.until(() -> progress.getVisibility() == View.GONE, 10000);
        });
        assertEquals(12, count(list));
        list.getChildAt(0).performClick();
        // Only the end of the address is checked here; the next test compares the full ZHUFUKEY.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("ZHUFUKEY").endsWith("%E6%97%A9%E5%AE%89.txt"));
    }

    @Test
    public void greetingPicturesGoIntoTheCardMaker() throws Exception {
        MainActivity main = MineTest.tab(1);
        greetings(main).getChildAt(0).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals("http://files.example/myrings/zaoan/%E6%97%A9%E5%AE%89.txt", category.getStringExtra("ZHUFUKEY"));

        // Feeding the captured intent to App.start opens the category screen just as the tap
        // asked.
        Activity pictures = App.start(ZaoanDetailActivity.class, category);
        GridView grid = pictures.findViewById(R.id.gride);
        Idle.until(() -> grid.getCount() > 0, 10000);
        // performItemClick with a null view runs the grid's item listener for position 2 without
        // touching a row.
        grid.performItemClick(null, 2, 2);
        Intent card = shadowOf(pictures).getNextStartedActivity();
        assertEquals(MakePicRingsActivity.class.getName(), card.getComponent().getClassName());
        // The extra must equal the adapter's own item at that position.
        assertEquals(grid.getItemAtPosition(2), card.getStringExtra("PICBGIMGURL"));
        assertFalse(card.hasExtra("TITLENAME"));
        Activity maker = App.start(MakePicRingsActivity.class, card);
        // With no TITLENAME extra, the maker fills its quote field by itself, and the test expects
        // that text to end with 早安！.
        assertTrue(((TextView) maker.findViewById(R.id.editText)).getText().toString().endsWith("早安！"));
    }

    @Test
    public void albumsLoadMoreAtTheEndAndOpenAnAlbumAndAPicture() throws Exception {
        MainActivity main = MineTest.tab(1);
        ((ViewPager) shown(main, R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the pager holds the album list, and its first page brings 20 rows.
        RecyclerView albums = shown(main, R.id.listview);
        Idle.until(() -> count(albums) == 20, 10000);
        // An extra second of looper time lets pending layout run before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        App.screen(main, "albums");

        albums.smoothScrollToPosition(19);
        // Scrolling to the last of the 20 rows, then giving the smooth scroll three seconds of
        // looper time, must load one more page and bring the count to 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Idle.until(() -> count(albums) == 40, 10000);

        albums.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After scrolling back and idling, the holder at position 0 is laid out;
        // findViewHolderForAdapterPosition returns null otherwise.
        View first = albums.findViewHolderForAdapterPosition(0).itemView;
        String name = ((TextView) first.findViewById(R.id.txt)).getText().toString();
        first.performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(name, album.getStringExtra("title"));
        // Only the prefix of the album address is fixed by the test.
        assertTrue(album.getStringExtra("album_address").startsWith("http://data.gallery.example/album/"));

        Activity detail = App.start(MeinvPicDetailActivity.class, album);
        assertEquals(name, ((TextView) detail.findViewById(R.id.tool_bar_title)).getText().toString());
        GridView grid = detail.findViewById(R.id.gride);
        // At least eight pictures must arrive before the first one is tapped.
        Idle.until(() -> grid.getCount() >= 8, 10000);
        grid.performItemClick(null, 0, 0);
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), picture.getComponent().getClassName());
        // The picture screen receives the grid item itself in its imgurl extra.
        assertEquals(grid.getItemAtPosition(0), picture.getStringExtra("imgurl"));
    }

    @Test
    public void albumsFallBackToTheBundledListWhenTheListCannotLoad() throws Exception {
        // A bare AppCompatActivity hosts the fragment, so MainActivity's own loading plays no
        // part.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MeiNvPicFragment8 page = MeiNvPicFragment8.newInstance(1);
        // murl is replaced before the fragment is attached, so its first load asks an address with
        // no answer; 12 rows must then show, against the 20 a loaded page gives.
        ReflectionHelpers.setField(page, "murl", "http://data.gallery.example/missing.json");
        // commitNow attaches the fragment synchronously, so the list view can be found right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView albums = host.findViewById(R.id.listview);
        Idle.until(() -> count(albums) == 12 && albums.getChildCount() > 0, 10000);
    }

    @Test
    public void gamesAndToolsOpenTheirScreens() throws Exception {
        MainActivity main = MineTest.tab(1);
        ((ViewPager) shown(main, R.id.view_pager)).setCurrentItem(2);
        // Page 2 of the pager holds the games and tools grid.
        GridView grid = shown(main, R.id.gride);
        App.screen(main, "games");
        // Each entry is a grid position, the activity its tap must start and the expected web
        // extra, where null means the intent carries no web extra.
        Object[][] entries = {
                {1, MyUtilWebActivity.class, "http://zgxq.sygjx.com/"},
                {25, MyUtilWebActivity.class, "file:///android_asset/a/2048/index.html"},
                {0, MyUtilWebFullActivity.class, null},
                {9, Android360HPActivity.class, null},
                {10, FangPiActivity.class, null},
                {11, CaigeActivity.class, null},
                {22, ApkActivity.class, null}};
        for (Object[] entry : entries) {
            int position = (Integer) entry[0];
            grid.performItemClick(null, position, position);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            assertEquals(entry[2], next.getStringExtra("web"));
            // Only position 9's screen is also started, to check that its own grid fills.
            if (position == 9) {
                GridView landscape = App.start(Android360HPActivity.class, next).findViewById(R.id.gride);
                Idle.until(() -> landscape.getCount() > 0, 10000);
            }
        }
    }

    @Test
    public void randomSentenceKindsLoadAndTheSentenceIsCopiedAndShared() throws Exception {
        MainActivity main = MineTest.tab(1);
        shown(main, R.id.tv_share).performClick();
        // The bell tab's tv_share opens the random sentence screen, and the captured intent starts
        // it.
        Activity sentence = App.start(SuijiTextActivity.class, shadowOf(main).getNextStartedActivity());
        TextView content = sentence.findViewById(R.id.tv_content);
        Object[][] kinds = {{R.id.btn_qh, "最喜欢的是你。"}, {R.id.btn_djt, "也不会在意你。"}};
        // The screen's own first load lands before any button, so no late answer overwrites the next kind.
        Idle.until(() -> content.length() > 0, 10000);
        for (Object[] kind : kinds) {
            // The text is cleared before each click, so the wait can pass only on the new kind's
            // text and not on what was already shown.
            content.setText("");
            sentence.findViewById((Integer) kind[0]).performClick();
            Idle.until(() -> content.getText().toString().endsWith((String) kind[1]), 10000);
        }
        App.screen(sentence, "sentence");

        sentence.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) sentence.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly the shown text on the clipboard and repeat it in the
        // toast after the prefix.
        assertEquals(content.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功~~" + content.getText(), ShadowToast.getTextOfLatestToast());

        sentence.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(sentence).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's text must
        // include the app's package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.app.jdxsxp"));
    }
}
