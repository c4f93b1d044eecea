/*
 * Robolectric tests of the main screen's fourth tab page, driven through real clicks on the views.
 * tab() launches MainActivity and clicks a bottom tab. page() waits until the fragment tagged with
 * the tab title has a view. tap() clicks a view and returns the intent the click started. The
 * tests use these helpers to check cache clearing, where each entry leads, the favourites list,
 * the feedback form shown when SplashActivity.istime is false, and a theme change that recreates
 * the activity and is applied again on the next application start.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArraySet;

import com.app.jdxsxp.activity.ADWebActivity;
import com.app.jdxsxp.activity.MainActivity;
import com.app.jdxsxp.activity.MyUtilWebActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.activity.YijianfankuiActivity;
import com.app.jdxsxp.activity.YitusoutuwebActivity;
import com.app.jdxsxp.db.FavoriteItem;
import com.app.jdxsxp.db.fragment.ShouCanTabActivity;
import com.app.jdxsxp.util.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.time.Duration;

/** The mine tab, PersonFragment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    /** Starts the app and taps the bottom tab {@code index}, as the user does. */
    static MainActivity tab(int index) throws Exception {
        // The tab row's children are indexed from 0, so tab(3) clicks the fourth child.
        MainActivity main = App.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(index).performClick();
        return main;
    }

    /** The view of the main screen's tab page {@code tag} (the tab's title), once it is there. */
    static View page(MainActivity main, String tag) throws Exception {
        // The fragment can appear after the click only once posted work has run, so the lookup is
        // repeated through Idle.until, which idles the main looper on each pass. The view is
        // checked as well because a fragment can be attached before its view exists. After 10
        // seconds a missing page becomes an AssertionError instead of a hang.
        Idle.until(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null, 10000);
        // The fragment is looked up again because the lambda above cannot hand its result out.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static Intent tap(Activity activity, View view) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // tap sees only what its own click started; it returns null when the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text, or null. toString() lets spanned text match a plain string.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition makes a leaf view skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void clearCacheDeletesTheFilesAndSaysSo() throws Exception {
        MainActivity main = tab(3);
        View mine = page(main, "我的");
        // The downloads folder is held so the test can check afterwards that it exists again as a
        // directory.
        File download = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // One file goes in each of four app directories. The second file sits in a subfolder b, so
        // the test can check that both files and their folders are removed.
        File[] files = {new File(main.getCacheDir(), "a.jpg"), new File(main.getFilesDir(), "b/c.mp3"),
                new File(main.getExternalCacheDir(), "d.png"), new File(download, "e.mp4")};
        for (File file : files) {
            // mkdirs is needed for the b subfolder and for external directories that may not exist
            // yet.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1});
        }
        mine.findViewById(R.id.share).performClick();
        // Advancing the paused looper by two seconds lets work posted with a delay of up to that
        // long run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("清除图片缓存成功", ShadowToast.getTextOfLatestToast());
        for (File file : files) {
            assertFalse(file.getPath(), file.exists());
        }
        // The emptied subfolder must be gone too, not only the file inside it.
        assertFalse(new File(main.getFilesDir(), "b").exists());
        assertTrue("the download folder is made again", download.isDirectory());
    }

    @Test
    public void entriesOpenReverseSearchQuestionnairePrivacyRecordAndUpdate() throws Exception {
        MainActivity main = tab(3);
        View mine = page(main, "我的");
        // One second of idling lets delayed work on the page finish before its screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        App.screen(main, "mine");
        // Each tap consumes its own intent, so each assertion is paired with the entry just
        // clicked.
        assertEquals(YitusoutuwebActivity.class.getName(), tap(main, mine.findViewById(R.id.ytst)).getComponent().getClassName());
        Intent questionnaire = tap(main, mine.findViewById(R.id.send));
        assertEquals(MyUtilWebActivity.class.getName(), questionnaire.getComponent().getClassName());
        assertEquals("https://www.wjx.cn/vm/rySM1KS.aspx", questionnaire.getStringExtra("web"));
        Intent privacy = tap(main, mine.findViewById(R.id.yinsi));
        assertEquals(ADWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://policy.example/privacy.txt", privacy.getStringExtra("web"));
        assertEquals("图片大师", privacy.getStringExtra("title"));
        Intent record = tap(main, mine.findViewById(R.id.tv_beian));
        // The record entry opens the address with a generic VIEW intent instead of an in-app
        // screen.
        assertEquals(Intent.ACTION_VIEW, record.getAction());
        assertEquals("https://beian.miit.gov.cn", record.getDataString());
        // The update entry starts nothing; only its toast is checked.
        mine.findViewById(R.id.updata).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // the rating entry stays hidden
        assertEquals(View.GONE, mine.findViewById(R.id.good).getVisibility());
    }

    @Test
    public void favouritesOpenTheList() throws Exception {
        // The item is stored before the app starts. The list is expected to hold exactly one
        // entry, so the favourites store must be empty at the start of the test.
        FavoriteItem video = new FavoriteItem();
        video.setType(2);
        video.setTitle("http://img.example/v/1.jpg");
        video.setContentUrl("http://media.example/v/1.mp4");
        MyApp.getFavoriteDao().addFavorite(video);
        MainActivity main = tab(3);
        View mine = page(main, "我的");
        // The intent from the favourites entry is passed to App.start, so the list screen opens as
        // that click would open it.
        Activity list = App.start(ShouCanTabActivity.class, tap(main, mine.findViewById(R.id.fave)));
        assertEquals(1, ((GridView) list.findViewById(R.id.gridview)).getCount());
    }

    @Test
    public void withoutIstimeFeedbackIsTheFormWhichSendsTheTextAndFavouritesAreHidden() throws Exception {
        // The flag is cleared after the launch and before the tab click, so the mine page is built
        // while it is false. tab() cannot be used because it clicks straight after launching.
        MainActivity main = App.launch(MainActivity.class);
        SplashActivity.istime = false;
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(3).performClick();
        View mine = page(main, "我的");
        assertEquals(View.GONE, mine.findViewById(R.id.fave).getVisibility());

        // With istime false, the send entry opens the feedback form. With the default setting, the
        // other test sees it open a web page.
        Activity form = App.start(YijianfankuiActivity.class, tap(main, mine.findViewById(R.id.send)));
        ((EditText) form.findViewById(R.id.edt_fatie_content)).setText("希望多些风景壁纸");
        // The post button starts a chooser, and the real send intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = tap(form, form.findViewById(R.id.btn_fatie_Post));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("希望多些风景壁纸", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void themeChoiceIsStoredAndApplied() throws Exception {
        MainActivity main = tab(3);
        View mine = page(main, "我的");
        // a device destroys finished screens (the splash, earlier tests' screens); Robolectric keeps
        // them, so only the main screen is left to take the night-mode change
        ArraySet<WeakReference<AppCompatDelegate>> delegates = ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates");
        // A cleared weak reference returns null, which never equals main's delegate, so dead
        // entries are removed as well.
        delegates.removeIf(delegate -> delegate.get() != main.getDelegate());
        mine.findViewById(R.id.zhuti).performClick();
        // The theme entry shows an AndroidX AlertDialog, hence the cast of the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dark option is found by its label in the dialog's view tree.
        withText(dialog.getWindow().getDecorView(), "深色模式").performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button, including the recreation of the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is stored as 2 under MODELKEY; the default of -1 would mean nothing was
        // stored.
        assertEquals(2, SharedPreUtils.getInt("MODELKEY", -1));

        // the main screen comes back dark, still on the mine tab
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        // Robolectric recreates the activity inside the controller held by the shadow, so
        // controller.get() is the new instance, while main is the old one.
        MainActivity again = (MainActivity) controller.get();
        // Masking uiMode keeps only the night bits, so other configuration flags do not affect the
        // comparison.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, again.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(page(again, "我的").findViewById(R.id.zhuti).isShown());
        // The fourth tab's label must still be selected, so the recreated screen kept the tab
        // state.
        assertTrue(((ViewGroup) again.findViewById(R.id.tab)).getChildAt(3).findViewById(R.id.tv_tabs_home).isSelected());
        App.screen(again, "mine-dark");

        // the next start applies the stored choice
        RuntimeEnvironment.getApplication().onCreate();
        // Running the application's onCreate again stands for a fresh start, which is expected to
        // turn the stored 2 into MODE_NIGHT_YES as the default night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
