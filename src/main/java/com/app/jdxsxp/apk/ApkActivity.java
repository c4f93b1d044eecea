/*
 * Lists installed applications filtered by a radio group, and copies a tapped application's
 * package file into an apk folder under the public Downloads directory. The apps list and the
 * string adapter are filled together in the same order, so one list position indexes both. Every
 * filter change clears both and rebuilds them.
 */
package com.app.jdxsxp.apk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.toutiaoad.TToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * APK提取器：列出已安装的应用，点击把安装包复制到 Download/apk
 */
public class ApkActivity extends AdBaseActivity {

    private final List<ApplicationInfo> apps = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("APK提取器");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.id_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> extract(apps.get(position)));
        RadioGroup radioGroup = findViewById(R.id.id_rg);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> showApps(checkedId));
        // Checking the default button fires the change listener set just above, so the first list
        // is filled here; the listener must be set before this call.
        radioGroup.check(R.id.id_rb_user);
    }

    // 用户应用、系统应用、已更新的系统应用
    private void showApps(int checkedId) {
        PackageManager pm = getPackageManager();
        apps.clear();
        adapter.clear();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            boolean updated = (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
            // The first button keeps non-system apps, the second keeps system apps, and any other
            // checked id keeps updated system apps, which are a subset of system apps.
            if (checkedId == R.id.id_rb_user ? !system : checkedId == R.id.id_rb_sys ? system : updated) {
                apps.add(info);
                adapter.add(info.loadLabel(pm) + "\n" + info.packageName);
            }
        }
    }

    private void extract(ApplicationInfo info) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "apk");
        // The file name is label, underscore, package name; an existing file of the same name is
        // overwritten by the copy.
        File out = new File(dir, info.loadLabel(getPackageManager()) + "_" + info.packageName + ".apk");
        try {
            // The result of mkdirs is not checked; if the folder is missing, the copy throws and
            // the failure toast is shown instead.
            dir.mkdirs();
            Files.copy(new File(info.sourceDir).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            TToast.makeText(this, "已提取到：" + out.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            TToast.makeText(this, "提取失败");
        }
    }
}
