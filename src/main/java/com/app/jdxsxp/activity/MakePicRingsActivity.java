/*
 * Builds a shareable greeting-card image from a picture, an editable quote, signature and date
 * fields, and lunar and solar date text, all inside one ScrollView, then turns the whole scroll
 * content into a single bitmap to preview, share or save. The picture comes from intent extras (a
 * content Uri or a network URL) or from a gallery pick that goes through cropping before
 * onActivityResult applies it. The static isBgImg flag decides whether a crop result becomes the
 * card background or the main picture. Each export follows the same steps: post to the ScrollView,
 * scroll to the bottom, wait 500 ms, capture with getScrollViewBitmap (which hides cursors and
 * empty fields), act on the bitmap, and in the usual path call iniCursorVisible to undo the
 * hiding.
 */
package com.app.jdxsxp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.rings.util.DownloadManagerMusciUtil;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.BarUtils;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.pic.MakeTTDialogUti;
import com.app.jdxsxp.util.pic.PicSettingDialogUti;
import com.app.jdxsxp.view.TwoToneTextView;
import com.devilist.advancedtextview.VerticalTextView;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MakePicRingsActivity extends AdBaseActivity {

    private ImageView imageView;

    private Button btnSelectImage;
    private Button btnSave;
    /**
     * Holds the most recent capture of the card; each preview, share or save overwrites it with a
     * fresh bitmap.
     */
    private Bitmap cardBitmap;
    private Uri imgUri;

    private LinearLayout cardLayout;

    private TwoToneTextView myTwoToneTextView;
    private EditText editText;
    private EditText shuming, shijian;
    /**
     * Last decoded picture from a crop result or from getCroppedImageDimensions, kept after it is
     * shown in imageView or used as the background.
     */
    private Bitmap selectedBitmap;
    private View view_zuo, view_you;
    private ScrollView scrollView;
    private String img_url;
    /**
     * Static, so its value is shared by every instance of this activity in the process; it is set
     * true only on the background-pick path (request 5) and reset once the cropped background has
     * been applied.
     */
    public static boolean isBgImg = false;

    /**
     * Default quote that onCreate replaces with the TITLENAME extra; because that extra may be
     * null, onCreate checks again before filling editText.
     */
    String title = "清晨的第一缕阳光照亮了你的脸庞，也带来了我对你的深深祝福。愿你的一天充满阳光和温暖，每一个微笑都发自内心，每一步都走向成功。早安！";

    private float cornerRadiusNum = 0f;//0 就是直角图片
    /**
     * Doubles as the starting color of the color picker and as the fill painted under the card
     * when it is captured, so a chosen background color carries into exported images.
     */
    private int defaultColor = Color.WHITE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makepic_activity);
        // The PICBGIMGURL image is loaded first; the Uri or IMGIRL branch further down may then
        // load a different picture into the same imageView.
        String url = getIntent().getStringExtra("PICBGIMGURL");

        BarUtils.setStatusBarColor(this, R.color.colorPrimary);
        // Same "urikey" extra name that the preview button uses when it starts
        // PicMakePreViewActivity with a FileProvider Uri.
        imgUri = getIntent().getParcelableExtra("urikey");//资源uri
        title = getIntent().getStringExtra("TITLENAME");
        img_url = getIntent().getStringExtra("IMGIRL");//网络url

        cardLayout = (LinearLayout) findViewById(R.id.carlayout);
        VerticalTextView tv = findViewById(R.id.vtv_text_ltr);
        tv.setText(getDatatoString());

        imageView = (ImageView) findViewById(R.id.imageView);

        ImageLoader.LoaderNet(this, R.drawable.space_changfanxing, url, imageView);

        myTwoToneTextView = findViewById(R.id.TwoToneTextView);

        editText = (EditText) findViewById(R.id.editText);
        shuming = (EditText) findViewById(R.id.shuming);
        shijian = (EditText) findViewById(R.id.shijian);
        // A new Solar with no arguments is used here as the current day; the large day number and
        // the date line both come from it.
        Solar solar = new Solar();
        myTwoToneTextView.setText(solar.getDay() + "");
        // Year, month and day are plain ints joined with dots, so there is no zero padding: month
        // 3 prints as "3", not "03".
        shijian.setText(solar.getYear() + "." + solar.getMonth() + "." + solar.getDay() + "   星期" + solar.getWeekInChinese());


        scrollView = findViewById(R.id.scrollView);
        view_zuo = findViewById(R.id.view_zuo);
        view_you = findViewById(R.id.view_you);

        btnSelectImage = (Button) findViewById(R.id.btnSelectImage);//分享
        btnSave = (Button) findViewById(R.id.btnSave);


        // A tap and a long press on the picture both open the gallery picker; the result arrives
        // in onActivityResult with request code 1.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectImage();
                return false;
            }
        });


        // A content Uri wins over a network URL; the Uri path decodes the image itself so that
        // corner rounding can be applied.
        if (imgUri != null) {//资源uri
            setRoundedImageUri(imageView, imgUri, cornerRadiusNum);
        } else if (img_url != null) {//网络的
            ImageLoader.LoaderNet(this, R.drawable.space_changfanxing, img_url, imageView);
        }

        // Falls back to the same literal as the title field whenever the extra is missing or
        // empty.
        if (title != null && !title.isEmpty()) {
            editText.setText(title);
        } else {
            editText.setText("清晨的第一缕阳光照亮了你的脸庞，也带来了我对你的深深祝福。愿你的一天充满阳光和温暖，每一个微笑都发自内心，每一步都走向成功。早安！");
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCardToGallery();
            }
        });

        // Share button; share() captures the card and hands it to a system chooser.
        btnSelectImage.setOnClickListener((View v) -> {
            share();
        });

        // Clearing imgUri first means SelectPicDialog will afterwards open the gallery instead of
        // offering to recrop the old image.
        findViewById(R.id.tpxz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgUri = null;
                selectImage();
            }
        });


        // Preview button: captures the card, rejects bitmaps larger than a quarter of the heap,
        // writes it to the cache as a JPEG and opens it in PicMakePreViewActivity.
        findViewById(R.id.btnYulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TToast.makeText(MakePicRingsActivity.this, "正在合成图片 请稍后~");
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN); // 滚动到底部
                        // The capture runs half a second after the scroll request so the scroll
                        // has settled before the view is drawn into the bitmap.
                        scrollView.postDelayed(new Runnable() {//滚动完毕后在截屏
                            @Override
                            public void run() {
                                //获取绘制的的内容
                                cardBitmap = getScrollViewBitmap(scrollView);
                                if (cardBitmap == null) {
                                    TToast.makeText(MakePicRingsActivity.this, "暂无图片获取~");
                                } else {
                                    // Checked before writing the file, so an oversized card
                                    // produces a toast instead of a preview.
                                    if (isBitmapTooLargeForMemory(cardBitmap)) {
                                        TToast.makeText(MakePicRingsActivity.this, "您制作的图片过大,不支持预览~");
                                    } else {
                                        try {
                                            File imageFile = saveBitmapToFile(MakePicRingsActivity.this, cardBitmap);
                                            if (imageFile == null) return;
                                            // The authority is the package name plus
                                            // ".fileprovider"; shareBitmap builds the same
                                            // authority, so both depend on one provider
                                            // declaration.
                                            Uri imageUri = FileProvider.getUriForFile(MakePicRingsActivity.this, getPackageName() + ".fileprovider", imageFile);
                                            Intent intent = new Intent(MakePicRingsActivity.this, PicMakePreViewActivity.class);
                                            intent.putExtra("urikey", imageUri);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            TToast.makeText(MakePicRingsActivity.this, e.getMessage());
                                        }
                                    }
                                }
                                iniCursorVisible();
                            }
                        }, 500); // 延迟500毫秒，等待滚动完成
                    }
                });
            }
        });


        // Hands the three text fields to MakeTTDialogUti, which shows a menu anchored on the
        // tapped view.
        findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeTTDialogUti.showCustomMenu(MakePicRingsActivity.this, editText, shijian, shuming, v);
            }
        });

        // Opens a popup whose items start MyUtilWebActivity on fixed web pages for quotes.
        findViewById(R.id.ghyl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZaoAnTextMenu(MakePicRingsActivity.this, v);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OUT();
            }
        });

        // Popup that chooses whether the color picker recolors the text or the background.
        findViewById(R.id.ysxz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContextMenu(MakePicRingsActivity.this, v);
            }
        });

        // Copies the trimmed quote to the clipboard and then opens a fixed web page, so the user
        // can paste the text there.
        findViewById(R.id.fanyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                // 获取 ClipboardManager 服务
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建要复制的剪贴板内容
                ClipData clip = ClipData.newPlainText("复制", content);
                // 将内容复制到剪贴板
                clipboard.setPrimaryClip(clip);
                Toast.makeText(MakePicRingsActivity.this, "已为你复制好语录~~~" + content, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MakePicRingsActivity.this, MyUtilWebActivity.class);
                intent.putExtra("web", "https://fanyi.sogou.com/text");
                startActivity(intent);
            }
        });
    }


    /**
     * Builds three newline-separated lines from the current lunar date: the year in stem-branch
     * form with its zodiac sign, the month and day in stem-branch form, and the lunar month and
     * day in Chinese; the string ends with a newline.
     */
    public String getDatatoString() {
        Lunar lunar = new Lunar();
        return lunar.getYearInGanZhi() + lunar.getYearShengXiao() + "年\n" + lunar.getMonthInGanZhi() + "月" + lunar.getDayInGanZhi() + "日\n" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + "日\n";
    }

    /**
     * Compares the bitmap's byte size with a quarter of the maximum heap; for example, with a 512
     * MB heap the limit is 128 MB, while a 1080 by 8000 ARGB_8888 capture uses 1080 × 8000 × 4 =
     * 34,560,000 bytes and passes.
     */
    public boolean isBitmapTooLargeForMemory(Bitmap bitmap) {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 4); // 只获取1/4空间
        return bitmap.getByteCount() > maxMemory;
    }

    /**
     * Item titles are set in code, replacing whatever the menu resource holds; item1 passes target
     * 0 (text) and item2 target 1 (background) to openColorPicker.
     */
    public void showContextMenu(Activity activity, View anchor) {
        if (activity == null || anchor == null) return;
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.context_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        MenuItem item1 = menu.findItem(R.id.action_item1);
        MenuItem item2 = menu.findItem(R.id.action_item2);
        item1.setTitle("设置文字颜色");
        item2.setTitle("设置背景颜色");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_item1) {
                    openColorPicker(0);
                    return true;
                } else if (itemId == R.id.action_item2) {
                    openColorPicker(1);
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Only zao_item1 and zao_item4 are handled; any other item returns false, so the click is not
     * consumed.
     */
    public void showZaoAnTextMenu(Activity activity, View anchor) {
        if (activity == null || anchor == null) return;
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.zao_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.zao_item1) {
                    Intent intent = new Intent(MakePicRingsActivity.this, MyUtilWebActivity.class);
                    intent.putExtra("web", "https://hanyu.baidu.com/sentence/search?wd=%E6%96%B0%E5%B9%B4%E7%A5%9D%E7%A6%8F%E8%AF%AD&ret_type=blessing-multi");
                    startActivity(intent);
                    return true;
                } else if (itemId == R.id.zao_item4) {
                    Intent intent = new Intent(MakePicRingsActivity.this, MyUtilWebActivity.class);
                    intent.putExtra("web", "https://hanyu.baidu.com/sentence/search?wd=心情语录&ret_type=blessing-multi");
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }


    /**
     * target == 0 colors all three text fields, and any other value sets the background. The picker
     * always opens on defaultColor, because text colors are not stored.
     */
    private void openColorPicker(int target) {//打开颜色选择器
        // The listener reads target from the enclosing call, so each dialog instance keeps the
        // target chosen when it was opened.
        final AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, defaultColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        try {
                            if (target == 0) {
                                editText.setTextColor(color);
                                shijian.setTextColor(color);
                                shuming.setTextColor(color);
                            } else {
                                // Storing the color here makes the next picker open on it and
                                // makes getScrollViewBitmap fill the capture with it.
                                defaultColor = color; // 更新 defaultColor 的值
                                scrollView.setBackgroundColor(color);
                            }
                        } catch (Exception e) {
                            TToast.makeText(MakePicRingsActivity.this, "" + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {


                    }
                });
        colorPickerDialog.show();
    }


    /**
     * Same scroll, wait and capture steps as the preview button, but the bitmap goes to
     * shareBitmap with no size check.
     */
    private void share() {
        TToast.makeText(this, "正在合成图片 请稍后~");
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN); // 滚动到底部
                scrollView.postDelayed(new Runnable() {//滚动完毕后在截屏
                    @Override
                    public void run() {
                        //获取绘制的的内容
                        cardBitmap = getScrollViewBitmap(scrollView);

                        // A null capture means getScrollViewBitmap already failed and showed its
                        // own toast; here only a short notice is added.
                        if (cardBitmap == null) {
                            TToast.makeText(MakePicRingsActivity.this, "正在获取资源~");
                        } else {
                            shareBitmap(MakePicRingsActivity.this, cardBitmap);
                        }
                        iniCursorVisible();
                    }
                }, 500); // 延迟500毫秒，等待滚动完成
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app cache and returns the file, or null on
     * any failure so callers can stop early.
     */
    public File saveBitmapToFile(Context context, Bitmap bitmap) {
        // The name comes from the current millisecond, so each export normally gets its own file;
        // two saves in the same millisecond would share one name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File cacheDir = context.getCacheDir();
        File imageFile = new File(cacheDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            TToast.makeText(MakePicRingsActivity.this, e.getMessage());
            return null;
        }
        return imageFile;
    }

    /**
     * Saves the bitmap, wraps the file in a FileProvider Uri and sends it with ACTION_SEND inside
     * a chooser; any exception ends in a toast rather than a crash.
     */
    public void shareBitmap(Context context, Bitmap bitmap) {
        try {
            File imageFile = saveBitmapToFile(context, bitmap);
            if (imageFile == null) return;
            Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Read and write access is granted to every activity that can take the send, so
            // whichever target is picked can open the Uri whatever flags the chooser passes on.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
        } catch (Exception e) {
            e.printStackTrace();

            TToast.makeText(MakePicRingsActivity.this, e.getMessage());
        }
    }


    /**
     * Request code 1 is routed in onActivityResult to cropping for the main picture.
     */
    public void selectImage() {
        try {
            Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickImageIntent, 1);
        } catch (Exception e) {
            TToast.makeText(MakePicRingsActivity.this, "" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Request code 5 is routed in onActivityResult to cropping with isBgImg set, so the result
     * becomes the card background.
     */
    public void selectBgImage() {
        try {
            Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickImageIntent, 5);
        } catch (Exception e) {
            TToast.makeText(MakePicRingsActivity.this, "" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * q selects the value: 0 gives the real screen width, 1 gives half the width plus a twelfth of
     * that half, and any other value gives half the height plus half of that half; with 1080 by
     * 2400 pixels this yields 1080, 540 + 45 = 585, and 1200 + 600 = 1800, all using integer
     * division.
     */
    private int getScreen(int q) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;//获取宽高
        int heightPixels = outMetrics.heightPixels;
        if (q == 0) {
            return widthPixels;
        } else if (q == 1) {

            int half = widthPixels / 2;//二分之一
            int extra = half / 12;//视图的十二分之一 用来对齐上下左右视图
            return half + extra;
        } else {
            int half = heightPixels / 2;//二分之一
            int extra = half / 2;//再加上其二分之一
            return half + extra;
        }
    }

    /**
     * Draws the full content of the ScrollView into one bitmap whose height is the sum of its
     * children, so the part scrolled out of view is included.
     */
    public Bitmap getScrollViewBitmap(ScrollView scrollView) { // 获取截图
        try {
            // Cursors and empty fields are hidden so they do not appear in the image;
            // iniCursorVisible makes all three fields visible again afterwards.
            editText.setCursorVisible(false);
            shuming.setCursorVisible(false);
            shijian.setCursorVisible(false);
            // The empty date field becomes INVISIBLE and keeps its space, while an empty signature
            // or quote becomes GONE and gives up its space.
            if (shijian.getText().toString().isEmpty()) {
                shijian.setVisibility(View.INVISIBLE);
            }
            if (shuming.getText().toString().isEmpty()) {
                shuming.setVisibility(View.GONE);
            }
            if (editText.getText().toString().isEmpty()) {
                editText.setVisibility(View.GONE);
            }
            // A zero width or a total height of zero makes createBitmap throw; the catch below
            // turns that into a toast and a null return.
            int height = 0;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                height += scrollView.getChildAt(i).getHeight();
            }

            // 创建Bitmap
            Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
            // Painting defaultColor first gives the bitmap an opaque base wherever the views
            // themselves draw nothing.
            Canvas canvas = new Canvas(bitmap);

            // 确保背景被绘制
            canvas.drawColor(defaultColor);  // 使用 defaultColor 变量进行绘制

            // 绘制ScrollView内容
            scrollView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            TToast.makeText(MakePicRingsActivity.this, e.getMessage());
            return null;
        }
    }


    /**
     * Starts uCrop with a free-style crop frame and toolbar colors from the theme; the result
     * arrives in onActivityResult under UCrop.REQUEST_CROP.
     */
    public void cropImage(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarTitle("裁剪图片");
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);

        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setToolbarWidgetColor(Color.WHITE);
        options.setShowCropFrame(true);
        options.setCropFrameColor(Color.WHITE);
        options.setShowCropGrid(true);
        options.setCropGridColor(Color.LTGRAY);
        options.setCropFrameStrokeWidth(3);


        // The output always goes to cropped.jpg in the cache, so each crop overwrites the previous
        // one.
        UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), "cropped.jpg")))
                .withOptions(options)
                .start(this);
    }


    /**
     * Reads the image size cheaply first, then decodes the full bitmap and shows it with rounded
     * corners, picking a screen measure by shape.
     */
    public void getCroppedImageDimensions(Uri uri) {
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set only outWidth and outHeight are filled and no pixels are
            // allocated, so the stream is closed right after.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            int width = options.outWidth;
            int height = options.outHeight;
            Log.e("CroppedImage", "Width: " + width + ", Height: " + height);
            selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            // Square images use getScreen(0), wider ones getScreen(1) and taller ones
            // getScreen(2); for 1200 by 800 on a 1080-wide screen that is 585.
            if (width == height) {
                imgView(getScreen(0));
            } else {
                if (width > height) {
                    imgView(getScreen(1));
                } else if (width < height) {
                    imgView(getScreen(2));
                }
            }

            imageView.setImageBitmap(getRoundedCornerBitmap(selectedBitmap, cornerRadiusNum));
        } catch (IOException e) {
            e.printStackTrace();
            TToast.makeText(MakePicRingsActivity.this, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            TToast.makeText(MakePicRingsActivity.this, e.getMessage());
        }
    }

    private void imgView(int q) {
    }

    /**
     * Copies the bitmap through a rounded-rectangle clip; a radius of 0 gives a plain rectangular
     * copy of the same size.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float cornerRadius) {
        Bitmap output = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Path path = new Path();
            final RectF rect = new RectF(0, 0, width, height);
            // The same radius on both axes gives circular corners, and drawBitmap at 0,0 with no
            // Paint keeps the original scale.
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the input is returned unchanged, so callers still get a displayable
            // bitmap; a null input comes back as null.
            return bitmap;
        }
        return output;
    }

    /**
     * Decodes the Uri through MediaStore so corners can be rounded; if decoding throws IOException
     * the Uri is shown directly without rounding.
     */
    private void setRoundedImageUri(ImageView imageView, Uri imageUri, float cornerRadius) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

            Bitmap roundedBitmap = getRoundedCornerBitmap(bitmap, cornerRadius);
            imageView.setImageBitmap(roundedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            imageView.setImageURI(imageUri);
        }
    }


    /**
     * On Android 10 and below, nothing is captured until the Permission13Notice preference is
     * true; until then the notice from DownloadManagerMusciUtil is shown and the method returns.
     */
    private void saveCardToGallery() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (!SharedPreUtils.getBoolean("Permission13Notice")) {
                DownloadManagerMusciUtil.PermissionNotices(MakePicRingsActivity.this);
                return;
            }
        }

        TToast.makeText(this, "正在合成图片 请稍后~");
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN); // 滚动到底部
                scrollView.postDelayed(new Runnable() {//滚动完毕后在截屏
                    @Override
                    public void run() {
                        //获取绘制的的内容
                        cardBitmap = getScrollViewBitmap(scrollView);
                        // A save that fails falls back to the share chooser, from which the user
                        // can still store the image.
                        boolean saved = DownloadManagerMusciUtil.saveImageToGallery(MakePicRingsActivity.this, cardBitmap);
                        if (saved) {
                            TToast.makeText(MakePicRingsActivity.this, "保存成功");
                        } else {
                            shareBitmap(MakePicRingsActivity.this, cardBitmap);
                            TToast.makeText(MakePicRingsActivity.this, "抱歉图片保存失败,请尝试通过分享保存");
                        }
                        iniCursorVisible();
                    }
                }, 500); // 延迟500毫秒，等待滚动完成
            }
        });
    }

    /**
     * Forces all three fields visible with cursors shown, including any that were hidden before a
     * capture.
     */
    private void iniCursorVisible() {//恢复着一行  保存不显示的地方
        editText.setCursorVisible(true);
        shuming.setCursorVisible(true);
        shijian.setCursorVisible(true);
        shijian.setVisibility(View.VISIBLE);
        shuming.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the storage permission request; once granted, the gallery pick is
        // started again.
        if (requestCode == 2) {//读取外部存储权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result for the main picture: isBgImg is cleared before cropping so the crop
        // result is routed to imageView.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    imageView.setVisibility(View.VISIBLE);
                    isBgImg = false;
                    PicSettingDialogUti.cropImage(this, selectedImageUri);//开启裁切
                    // Clearing imgUri after the crop starts means SelectPicDialog later offers a
                    // new gallery pick rather than a recrop of the original Uri.
                    imgUri = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                TToast.makeText(MakePicRingsActivity.this, e.getMessage());
            }


        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // uCrop result: isBgImg, set by the path that started the crop, decides where the
            // cropped image goes.
            final Uri croppedImageUri = UCrop.getOutput(data);
            if (croppedImageUri != null) {
                try {
                    if (isBgImg) {
                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedImageUri);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int screenWidth = displayMetrics.widthPixels;
                        int screenHeight = displayMetrics.heightPixels;
                        // The background is scaled to fit inside the screen with its aspect ratio
                        // kept before becoming a BitmapDrawable on cardLayout.
                        selectedBitmap = scaleBitmap(selectedBitmap, screenWidth, screenHeight);
                        BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), selectedBitmap);
                        cardLayout.setBackground(backgroundDrawable);
                        isBgImg = false;
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedImageUri);
                        imageView.setImageBitmap(getRoundedCornerBitmap(selectedBitmap    , cornerRadiusNum));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TToast.makeText(MakePicRingsActivity.this, e.getMessage());
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            // Result from another screen carrying a quote and a picture URL; both replace the
            // current ones, and imgUri is cleared because the picture is no longer a local Uri.
            try {
                String selectedItem = data.getStringExtra("selecteditem");
                String item_pic = data.getStringExtra("selecteditempic");
                editText.setText(selectedItem);
                ImageLoader.LoaderNet(MakePicRingsActivity.this, R.drawable.space_changfanxing, item_pic, imageView);
                imgUri = null;
            } catch (Exception e) {
                e.printStackTrace();
                TToast.makeText(MakePicRingsActivity.this, e.getMessage());
            }

        } else if (requestCode == 4 && resultCode == RESULT_OK && data != null) {

        } else if (requestCode == 5 && resultCode == RESULT_OK && data != null) {
            // Background pick: isBgImg is set before cropping so the uCrop result is applied to
            // cardLayout.
            try {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    isBgImg = true;
                    PicSettingDialogUti.cropImage(this, selectedImageUri);//开启裁切
                }
            } catch (Exception e) {
                e.printStackTrace();
                TToast.makeText(MakePicRingsActivity.this, e.getMessage());
            }
        }
    }

    /**
     * Scales by the smaller of the two ratios so the result fits inside maxWidth by maxHeight; a
     * smaller image is enlarged too, for example 500 by 500 into 1080 by 2400 uses min(2.16, 4.8)
     * and becomes 1080 by 1080.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float widthRatio = (float) maxWidth / width;
        float heightRatio = (float) maxHeight / height;
        // For 4000 by 3000 into 1080 by 2400 the ratios are 0.27 and 0.8, so 0.27 gives 1080 by
        // 810.
        float ratio = Math.min(widthRatio, heightRatio);
        int newWidth = Math.round(ratio * width);
        int newHeight = Math.round(ratio * height);
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }


    /**
     * Exit confirmation: the positive button only closes the dialog and keeps editing, and the
     * negative button finishes the activity.
     */
    private void OUT() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出制作")
                .setPositiveButton("继续制作", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the same confirmation dialog as the on-screen back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            OUT();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reassigned every time SelectPicDialog(Activity) runs, so they always refer to the views of
     * the dialog built last.
     */
    public TextView item1, item2, item3, item4, item5;
    public android.app.AlertDialog SelectPicDialog;

    /**
     * Builds and shows the picture-settings dialog; every handler except item3 closes it through
     * the SelectPicDialog field, which is assigned before show(), so it is set before any click.
     */
    public void SelectPicDialog(Activity activity) {//图片设置弹出对话框
        if (activity == null) {
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.pic_setting_layout_dialog, null);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        item3 = view.findViewById(R.id.item3);
        item4 = view.findViewById(R.id.item4);
        item5 = view.findViewById(R.id.item5);

        // With a local Uri present, item1 is relabelled and crops that Uri instead of opening the
        // gallery.
        if (imgUri != null) {//资源uri
            item1.setText("查看或裁剪图片");
        }
        item1.setOnClickListener(v -> {//开启本地图库
            if (imgUri == null) {
                selectImage();
            } else {
                isBgImg = false;
                PicSettingDialogUti.cropImage(this, imgUri);
            }
            SelectPicDialog.dismiss();
        });
        item2.setOnClickListener(v -> {
            // Hides the picture and the large day number together, so the card keeps only its
            // text.
            imageView.setVisibility(View.GONE);
            myTwoToneTextView.setVisibility(View.GONE);

            SelectPicDialog.dismiss();
        });
        item3.setOnClickListener(v -> {});
        // Starts the gallery pick with request code 5, which leads to the background crop path.
        item4.setOnClickListener(v -> {//选择背景图
            selectBgImage();
            SelectPicDialog.dismiss();
        });
        // Hides both side views, and they stay hidden in later captures.
        item5.setOnClickListener(v -> {//移除左右两侧视图
            view_zuo.setVisibility(View.GONE);
            view_you.setVisibility(View.GONE);

            SelectPicDialog.dismiss();
        });
        builder.setView(view);
        SelectPicDialog = builder.create();
        SelectPicDialog.show();

    }

}
