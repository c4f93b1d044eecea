/*
 * Builds the card maker's font popup. Items 0 to 2 open a dialog that changes the size and
 * typeface of one of three EditTexts as the user moves its controls. Item 3 starts the English
 * quote picker for a result. Edits reach the view at once, so the dialog's OK button just closes
 * it and nothing is undone.
 */
package com.app.jdxsxp.util.pic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.SuijiEnglishActivity;

import java.util.Arrays;

public class MakeTTDialogUti {

    /**
     * 与 R.array.spinner_array 一一对应
     */
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};

    /**
     * 字体菜单：三栏文字的字体，以及从英语语录里选一句（结果以请求码 3 回到 activity）
     */
    public static void showCustomMenu(Activity activity, EditText editText, EditText shijian, EditText shuming, View anchor) {
        // The order matches the menu item ids 0, 1 and 2 added below, so an item's id indexes
        // straight into this array.
        EditText[] targets = {editText, shijian, shuming};
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        Menu menu = popupMenu.getMenu();
        menu.add(0, 0, 0, "语录字体");
        menu.add(0, 1, 1, "日期字体");
        menu.add(0, 2, 2, "署名字体");
        menu.add(0, 3, 3, "英语语录");
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 3) {
                // The caller's onActivityResult must handle request code 3 to take in the picked
                // quote.
                activity.startActivityForResult(new Intent(activity, SuijiEnglishActivity.class).putExtra("ZAOANKEY", "英语语录"), 3);
            } else {
                showFontDialog(activity, targets[item.getItemId()]);
            }
            return true;
        });
        popupMenu.show();
    }

    private static void showFontDialog(Activity activity, EditText target) {
        View view = activity.getLayoutInflater().inflate(R.layout.font_size_dialog, null);
        TextView zitidaxiao = view.findViewById(R.id.zitidaxiao);
        SeekBar seekBar = view.findViewById(R.id.fontSizeSeekBar);
        Spinner spinner = view.findViewById(R.id.spinner);
        // getTextSize is in pixels and setTextSize(float) takes sp, so the size is converted back;
        // for example, 60 px at a scaled density of 2 gives 30.
        int size = Math.round(target.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity);
        zitidaxiao.setText("字体大小：" + size);
        // The progress is set before the listener is attached, so filling in the current size does
        // not call setTextSize.
        seekBar.setProgress(size);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                target.setTextSize(progress);
                zitidaxiao.setText("字体大小：" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // indexOf gives -1 for a typeface outside the four, such as a custom font, and max turns
        // that into the first entry.
        spinner.setSelection(Math.max(0, Arrays.asList(TYPEFACES).indexOf(target.getTypeface())));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                target.setTypeface(TYPEFACES[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A null listener on the positive button just dismisses the dialog, because every change
        // was already applied live.
        new AlertDialog.Builder(activity).setTitle("字体").setView(view).setPositiveButton("确定", null).show();
    }
}
