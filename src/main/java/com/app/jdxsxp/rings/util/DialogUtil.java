/*
 * Shows a rating prompt whose positive button opens this app's Play Store page and stores a
 * "DialogNotice" flag in shared preferences, so later calls skip the dialog. Refusing or
 * dismissing leaves the flag false, so the prompt returns on the next call.
 */
package com.app.jdxsxp.rings.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.app.jdxsxp.R;
import com.app.jdxsxp.util.SharedPreUtils;

public class DialogUtil {

    public static String noticeMessage="尊敬的用户:\n" +
            "您好!\n"+"1. 如果您喜欢这个应用请您在应用商店为我们评个五星好评!\n"+"2.也可以在应用商店评论中写上建议,协助我们改善应用和服务,我们会认真查看!\n"+"3. 我们将不胜感激!";

    public static void DialogNotice(Context context) {
        if (SharedPreUtils.getBoolean("DialogNotice")==false){
            AlertDialog dialog=new AlertDialog.Builder(context).
                    setTitle("您的反馈对我们至关重要").
                    setMessage(noticeMessage).
                    setPositiveButton("五星好评", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            starFeedback(context);
                            Toast.makeText(context,"麻烦您抽个1分钟为我们五星好评!谢谢您了!",Toast.LENGTH_SHORT).show();
                            SharedPreUtils.putBoolean("DialogNotice",true);
                        }
                    }).
                    setNegativeButton("拒绝",null).
                    create();
            dialog.show();
            // Buttons exist only after show(), so the colouring has to follow it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary1));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.colorPrimary1));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary1));
        }
    }
    private static void starFeedback(Context context ) {
        // The package name comes from the Context at runtime, so the store link always points at
        // the installed app.
        final String appPackageName = context.getPackageName(); // getPackageName()从当前包名.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // ACTION_VIEW on this https URL lets whichever handler the system picks, store app or
        // browser, open the details page.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        context.startActivity(intent);
    }
}
