package com.app.jdxsxp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.app.jdxsxp.util.AsyncHttpClientUtil;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponseInterceptor;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs the app in Robolectric as a device would: the launcher first, then each screen it starts. */
final class App {
    private App() {}

    /** Starts the manifest's launcher activity and follows the screens it opens until one of class {@code until} shows. */
    static <T extends Activity> T launch(Class<T> until) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity current = start(Class.forName(launcher.activityInfo.name), main);
        long deadline = System.currentTimeMillis() + 20000;
        while (!until.isInstance(current)) {
            Activity from = current;
            Intent[] next = new Intent[1];
            Idle.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, deadline - System.currentTimeMillis());
            current = start(Class.forName(next[0].getComponent().getClassName()), next[0]);
        }
        return until.cast(current);
    }

    /** Starts the activity that {@code intent} names, as the caller would. */
    static Activity start(Class<?> type, Intent intent) {
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    /** Writes target/screens/NAME.png and NAME.txt (the visible texts) of the activity's window. */
    static List<String> screen(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        try (PrintWriter writer = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            texts.forEach(writer::println);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A finger held on row {@code index} of {@code list} for a second, then lifted. */
    static void longPress(AbsListView list, int index) {
        View row = list.getChildAt(index);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Whether the latest dialog, such as the loading spinner, is on screen. */
    static boolean spinning() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Lets answers still on their way from an earlier test land, since any of them closes the shared loading spinner. */
    static void settled() throws InterruptedException {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncHttpClientUtil.getInstance().getThreadPool();
        Idle.until(() -> requests.getActiveCount() == 0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Step {
        void run() throws Exception;
    }

    /**
     * Runs {@code step} while each answer the app's HTTP client gets for a request whose path ends with {@code path}
     * has status {@code status} and body {@code body}; returns how many answers were replaced.
     */
    static int answering(String path, int status, String body, Step step) throws Exception {
        DefaultHttpClient http = (DefaultHttpClient) AsyncHttpClientUtil.getInstance().getHttpClient();
        AtomicInteger answered = new AtomicInteger();
        HttpResponseInterceptor replace = (response, context) -> {
            if (!((HttpRequest) context.getAttribute("http.request")).getRequestLine().getUri().split("\\?")[0].endsWith(path)) {
                return;
            }
            answered.incrementAndGet();
            EntityUtils.consume(response.getEntity());
            response.setStatusCode(status);
            response.setEntity(new StringEntity(body, "UTF-8"));
        };
        http.addResponseInterceptor(replace);
        try {
            step.run();
        } finally {
            http.removeResponseInterceptorByClass(replace.getClass());
        }
        return answered.get();
    }
}
