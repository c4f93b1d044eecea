/*
 * Drives an in-app rating prompt from counters and flags stored through SharedPreUtils. Each
 * ReViewNum call bumps a counter and opens showReView when the counter equals 28, or 38 when
 * PREVIEWAGAME is set, then resets the counter to 0. showReView builds a star-rating dialog in
 * which the chosen stars change the text and image. Its button records the result, sends five-star
 * ratings to StoreReviewHelper and sets PREVIEWUTIL, after which neither method prompts again. The
 * last rating is held in static fields shared by every dialog.
 */
package com.app.jdxsxp.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jdxsxp.R;

public class ReViewUtil {

    /**
     * Key of the flag that, once true, makes both ReViewNum and showReView return at once.
     */
    public static String PREVIEWUTIL = "PREVIEWUTIL";
    /**
     * Key of the call counter that ReViewNum increments.
     */
    public static String PREVIEWLUNACHAPP = "PREVIEWLUNACHAPP";
    /**
     * Key of the flag set, together with PREVIEWUTIL, when the user submits four stars or fewer;
     * ReViewNum reads it to choose 38 instead of 28 as the threshold.
     */
    public static String PREVIEWAGAME = "PREVIEWAGAME";
    public static String TAG = "评价次数";


    /**
     * 评价提示
     */
    public static void ReViewNum(Activity context) {
        if (SharedPreUtils.getBoolean(PREVIEWUTIL)) {//已经评价过了
            Log.e(TAG, "已经评价过了");
            return;
        }

        // A missing counter reads as 0, so the first call stores 1 and the 28th call reaches the
        // threshold.
        int mCount = SharedPreUtils.getInt(PREVIEWLUNACHAPP, 0);
        mCount += 1;
        SharedPreUtils.putInt(PREVIEWLUNACHAPP, mCount);

        if (SharedPreUtils.getBoolean(PREVIEWAGAME)) {//评过非五星的
            // Exact equality against the incremented value; the reset just below restarts the
            // count.
            if (mCount == 38) {
                showReView(context);
                // The reset runs as soon as showReView returns, which is right after the dialog
                // appears, not when the user answers.
                SharedPreUtils.putInt(PREVIEWLUNACHAPP, 0);
            }
        } else {//未评分过的
            if (mCount == 28) {
                showReView(context);
                SharedPreUtils.putInt(PREVIEWLUNACHAPP, 0);
            }
        }
    }

    /**
     * Written by the rating listener and read by the button; being static, they are shared by
     * every dialog.
     */
    public static float mrating;
    public static boolean mfrom;

    //评价框
    public static void showReView(Activity context) {

        if (SharedPreUtils.getBoolean(PREVIEWUTIL)) {//已经评价过了
            Log.e(TAG, "已经评价过了");
            return;
        }
        final Dialog dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.layout_preview);

        RatingBar bar = dia.findViewById(R.id.mRatingBar);
        ImageView start_img = dia.findViewById(R.id.start_img);
        TextView tv_love = dia.findViewById(R.id.tv_love);
        TextView tv_fk = dia.findViewById(R.id.tv_fk);
        Button btn_px = dia.findViewById(R.id.btn_px);

        dia.show();
        // Neither the back key nor an outside touch closes the dialog; only the button's rated
        // path dismisses it.
        dia.setCanceledOnTouchOutside(false);
        dia.setCancelable(false);

        // Applied after show so the window is attached; x and y are pixel offsets from the
        // window's gravity position.
        WindowManager.LayoutParams params = dia.getWindow().getAttributes();
        params.x = 0;
        params.y = 40;
        dia.onWindowAttributesChanged(params);


        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mfrom = fromUser;
                mrating = rating;
                // Only user changes update the texts. Each whole-star value picks a text and an
                // emoji, and ratings 1 and 2 share the one-star emoji.
                if (fromUser) {
                    if (rating == 1.0) {
                        tv_fk.setText("请把您宝贵的意见留给我们吧。");
                        tv_love.setText("一定要这么残忍吗(⋟﹏⋞)");
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_1);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    } else if (rating == 2.0) {
                        tv_fk.setText("请把您宝贵的意见留给我们吧。");
                        tv_love.setText("一定要这么残忍吗(⋟﹏⋞)");
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_1);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    } else if (rating == 3.0) {
                        tv_fk.setText("请把您宝贵的意见留给我们吧。");
                        tv_love.setText("一定要这么残忍吗(⋟﹏⋞)");
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_3);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    } else if (rating == 4.0) {
                        tv_love.setText("我们也喜欢你");
                        tv_fk.setText("感谢您的反馈!");
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_4);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    } else if (rating == 5.0) {
                        tv_love.setText("我们也喜欢你");
                        tv_fk.setText("感谢您的反馈!");
                        btn_px.setText("去应用商店评价");
                        start_img.setImageResource(R.drawable.lib_rate_emoji_star_5);
                        btn_px.setBackground(context.getResources().getDrawable(R.drawable.shape_review_background));
                    }
                }
            }
        });

        btn_px.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mfrom turns true only once the user has touched the bar, so the button refuses
                // to submit before any rating.
                if (mfrom) {
                    // Only five stars opens the store review and sets the two ad flags; four stars
                    // and lower set PREVIEWAGAME and show a toast instead.
                    if (mrating == 5) {
                        StoreReviewHelper.startStoreReview(context);
                        SharedPreUtils.putBoolean("cancelad", true);
                        SharedPreUtils.putBoolean("closead", true);
                    } else if (mrating == 4) {
                        SharedPreUtils.putBoolean(PREVIEWAGAME, true);
                        Toast.makeText(context, "感谢您的评价!我们将不断改进~", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreUtils.putBoolean(PREVIEWAGAME, true);
                        Toast.makeText(context, "感谢您的评价!很遗憾未能让您感到满意,我们将不断改进~", Toast.LENGTH_SHORT).show();
                    }
                    // Set for every rated submission, which ends all future prompts from both
                    // methods.
                    SharedPreUtils.putBoolean(PREVIEWUTIL, true);
                    dia.dismiss();
                } else {
                    Toast.makeText(context, "您还未点击上面星星给我们评分哦~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
