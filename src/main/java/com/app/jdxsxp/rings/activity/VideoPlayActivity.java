/*
 * Plays a video and lets the user favorite, download, share or set it as a live wallpaper.
 * onCreate reads the intent, builds the UI, and then either plays the URL it was given or, when a
 * video id is present, fetches the playable URL over HTTP first. Both paths fill vedio_url and
 * favoriteItem, which every button handler reads later. The file-path preference SHARE_FILEPATH is
 * cleared on start, and share, wallpaper and download reuse a local file only once that key holds
 * a path. On destroy, a local file outside the public Downloads directory is deleted.
 */
package com.app.jdxsxp.rings.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.app.jdxsxp.MyApp;
import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.db.FavoriteItem;
import com.app.jdxsxp.livewallpaper.DownloadVedioTask;
import com.app.jdxsxp.livewallpaper.SetVedioWallPaperDownloadTask;
import com.app.jdxsxp.livewallpaper.VideoWallpaper;
import com.app.jdxsxp.rings.modle.RingVideoPlayModel;
import com.app.jdxsxp.rings.util.DownloadManagerMusciUtil;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.BarUtils;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.SharedPreUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class VideoPlayActivity extends AdBaseActivity {

    private VideoView mVideoView;
    private ProgressBar mProgressbar;
    private String video_hash,video_id;
    private TextView tv_title,tvsc;
    private Button btn_down;

    /**
     * Intent extra key for the picture URL, which is later stored as the favorite's title.
     */
    public static String VEDIO_URL_PIC = "vedio_url_pic";
    /**
     * vedio_url is the address that is played, favorited, downloaded and shared; on the video-id
     * path it is replaced by the URL returned from the lookup.
     */
    private String vedio_url,vedio_url_pic,vedio_title;

    /**
     * Base of the lookup request; the hash is appended directly, followed by "&video_id=" and the
     * id.
     */
    String playUrlApi = "http://api.ring.kugou.com/ring/show/v1/video/ring_play_url?video_hash=";
    /**
     * Parsed lookup response, set only after a successful request whose body parses.
     */
    private RingVideoPlayModel.ResponseDTO response;
    /**
     * Favorite record (type 2, title from vedio_url_pic, content from vedio_url) that the favorite
     * button adds or removes; it stays null on the video-id path until the lookup succeeds.
     */
    private FavoriteItem favoriteItem;

    /**
     * Reads the direct-play extras; any of them may be null if the caller omitted it.
     */
    private void iniItent() {
        Intent intent = getIntent();
        vedio_url = intent.getStringExtra("vedio_url");
        vedio_url_pic  = intent.getStringExtra(VEDIO_URL_PIC);
        vedio_title  = intent.getStringExtra("vedio_title");
        Log.e("TAG",""+vedio_url);
    }
    /**
     * Reads the extras for the lookup path; a null video_id means the direct URL is used instead.
     */
    private void iniItentKG() {
        Intent intent = getIntent();
        video_hash = intent.getStringExtra("video_hash");
        video_id = intent.getStringExtra("video_id");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        BarUtils.setStatusBar(this);
        // Clears the stored local-file path before any handler reads it, so share, wallpaper and
        // download treat this video as not yet on disk.
        SharedPreUtils.putString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH,"");
        iniItent();
        iniItentKG();
        // iniUI must run after both intent readers, because it branches on video_id and plays
        // vedio_url.
        iniUI();
        // A non-empty id selects the lookup path, and the favorite button is hidden there.
        if(video_id!=null&&!video_id.isEmpty()){//酷狗视频
            tvsc.setVisibility(View.GONE);
            iniDataKG(video_hash,video_id);
        }else {
            tvsc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Restarts playback when returning to the activity; the null check covers the case where
        // setContentView or iniUI has not assigned the view.
        if(mVideoView!=null){
            mVideoView.start();
        }
        super.onResume();
    }

    /**
     * Requests the playable URL for the given hash and id. On success it starts playback, rebuilds
     * favoriteItem from the returned URL and refreshes the favorite icon. A failed request, an
     * empty body, a missing response, a missing URL or any exception while parsing shows a toast
     * and closes the activity.
     */
    private void iniDataKG(String video_hash, String video_id) {
        AsyncHttpClientUtil.getInstance().get(playUrlApi+video_hash+"&video_id="+video_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String str = new String(bytes);
                    if (str.isEmpty()){
                        Toast.makeText(VideoPlayActivity.this,"抱歉!该视频暂不支持播放",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        response = GsonUtil.buildGson().fromJson(str, RingVideoPlayModel.class).getResponse();
                        if(response == null){
                            Toast.makeText(VideoPlayActivity.this,"抱歉!该视频暂不支持播放",Toast.LENGTH_SHORT).show();
                            finish();
                        }else if(response.getUrl()==null||response.getUrl().isEmpty()){
                            Toast.makeText(VideoPlayActivity.this,"抱歉!该视频暂不支持播放",Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            // Playback starts here instead of in iniUI, because iniUI skips
                            // setVideoURI whenever video_id is non-null.
                            mVideoView.setVideoURI(Uri.parse(response.getUrl()));
                            mVideoView.start();

                            vedio_url = response.getUrl();
                            favoriteItem =new FavoriteItem();
                            favoriteItem.setType(2);
                            favoriteItem.setTitle(vedio_url_pic);
                            favoriteItem.setContentUrl(vedio_url);

                            // The favorite lookup runs off the main thread, and the icon update is
                            // posted back to the main looper because views may only be touched
                            // there.
                            new Thread(() -> {
                                boolean favorited = MyApp.getFavoriteDao().isFavorited(favoriteItem);
                                //更新主线程 UI
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (favorited) {
                                        Drawable drawable = ContextCompat.getDrawable(VideoPlayActivity.this, R.mipmap.sc_h);
                                        tvsc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                    } else {
                                        Drawable drawable = ContextCompat.getDrawable(VideoPlayActivity.this, R.mipmap.sc_w);
                                        tvsc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                    }
                                });
                            }).start();
                        }
                    }
                }catch (Exception e){
                    // Any parse or model error takes the same path as an unplayable video: a
                    // toast, then finish.
                    Toast.makeText(VideoPlayActivity.this,"抱歉!该视频暂不支持播放",Toast.LENGTH_SHORT).show();
                    finish();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(VideoPlayActivity.this,"抱歉!该视频暂不支持播放",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Deletes the file recorded under SHARE_FILEPATH unless it lies inside the public Downloads
     * directory, so files the user downloaded are kept. Returns true only if a file existed and
     * was deleted. A missing file, a path inside Downloads, or any exception (which is only
     * printed) gives false.
     */
    public boolean deleteFile(){
        try {
            //本地视频文件路径
            String local_file_Path = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
            //判断路径是否为下载路径
            if(!local_file_Path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())){
                File file = new File(local_file_Path);
                if(file.exists()){
                    return file.delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the preference still holds this video's path.
        deleteFile();//关闭删除文件
        super.onDestroy();
    }

    /**
     * Builds the view state and wires every listener. SplashActivity.istime chooses between the
     * full action row (download, set, share) and the single download button.
     */
    private void iniUI() {
        btn_down  = findViewById(R.id.btn_down);
        View play_video_layout = findViewById(R.id.down_view_layout);
        if(SplashActivity.istime){
            btn_down.setVisibility(View.GONE);
            play_video_layout.setVisibility(View.VISIBLE);
            btn_down.setText("设置动态壁纸");
        }else {
            btn_down.setVisibility(View.VISIBLE);
            play_video_layout.setVisibility(View.GONE);
            btn_down.setText("下载视频");
        }

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(vedio_title);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);

        mProgressbar.setVisibility(View.VISIBLE);

        // Only the direct-URL path starts playback here; a null URL shows a toast and leaves the
        // view empty.
        if(video_id==null){//非酷狗视频
            if(vedio_url!=null){
                mVideoView.setVideoURI(Uri.parse(vedio_url));
                mVideoView.start();
            }else {
                TToast.makeText(this,"视频链接失效");
            }
        }

        //循环播放
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Restarting on completion makes the video loop indefinitely.
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.start();
            }
        });

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // tvsc must be looked up before the favorite-state thread below, which sets its icon.
        tvsc = findViewById(R.id.tv_sc);
        // On the direct path, favoriteItem can be built right away from the intent values, and its
        // saved state is shown on the icon.
        if(video_id==null){//非酷狗视频
           //收藏状态
            favoriteItem =new FavoriteItem();
            favoriteItem.setType(2);
            favoriteItem.setTitle(vedio_url_pic);
            favoriteItem.setContentUrl(vedio_url);

            new Thread(() -> {
                boolean favorited = MyApp.getFavoriteDao().isFavorited(favoriteItem);
                //更新主线程 UI
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (favorited) {
                        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.sc_h);
                        tvsc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    } else {
                        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.sc_w);
                        tvsc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    }
                });
            }).start();
        }

        // Toggles the favorite on a background thread, then posts a toast and the new icon to the
        // main thread.
        tvsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(()->{
                    // A value of 0 means "nothing to show": the post below skips the toast or the
                    // icon when its resource stays 0.
                    int idRes = 0;
                    int iconRes = 0;
                    boolean favorited = MyApp.getFavoriteDao().isFavorited(favoriteItem);
                    boolean success = false;
                    if (!favorited){
                        //不在收藏，加入收藏
                        long rowId = MyApp.getFavoriteDao().addFavorite(favoriteItem);
                        // addFavorite reports success as a positive number, for example 5 gives
                        // success and 0 gives failure; removeFavorite likewise counts as success
                        // only when it returns more than 0.
                        success = rowId > 0;
                        idRes = success? R.string.favorite_success :R.string.favorite_failed;
                        iconRes = success? R.mipmap.sc_h :R.mipmap.sc_w;
                    }else {
                        if(favoriteItem!=null){
                            int removed = MyApp.getFavoriteDao().removeFavorite(favoriteItem);
                            success = removed > 0;
                            idRes = success? R.string.unfavorite_success :R.string.unfavorite_failed;
                            iconRes = success? R.mipmap.sc_w :R.mipmap.sc_h;
                        }else {
                            // Here favoriteItem is null, so only the loading/failed message is
                            // shown and iconRes stays 0, which leaves the icon unchanged.
                            idRes = R.string.data_loading_or_failed;
                        }
                    }
                    // Copies the values into effectively final locals so the posted lambda can
                    // capture them.
                    int finalIdRes = idRes;
                    int finalIconRes = iconRes;
                    new Handler(Looper.getMainLooper()).post(()->{
                        if(finalIdRes !=0){
                            Toast.makeText(VideoPlayActivity.this, finalIdRes,Toast.LENGTH_SHORT).show();
                        }
                        if(finalIconRes !=0){
                            Drawable drawable = ContextCompat.getDrawable(VideoPlayActivity.this, finalIconRes);
                            tvsc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        }
                    });
                }).start();
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {//准备播放
                // Hides the spinner that iniUI showed, once the player is ready to play.
                mProgressbar.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info code other than buffering start, including buffering end, hides the
                // spinner.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    //视频缓冲时 显示加载条
                    mProgressbar.setVisibility(View.VISIBLE);
                } else {
                    mProgressbar.setVisibility(View.GONE);
                }
                // Returning true reports the info event as handled.
                return true;
            }
        });
        // Posted to the view's queue so it runs after layout, when getLayoutParams is set.
        // Landscape sets height = width·9/16, for example 1920×1080 gives a height of 1080.
        // Portrait sets height = width·16/9, for example a width of 1080 gives a height of 1920.
        mVideoView.post(() -> {
            try {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                if (screenWidth > screenHeight) {
                    //横屏
                    mVideoView.getLayoutParams().height = (int) (screenWidth * 9.0 / 16);
                } else {
                    //竖屏
                    mVideoView.getLayoutParams().height = (int) (screenWidth * 16.0 / 9);
                }
                mVideoView.requestLayout();
            } catch (Exception e) {
                TToast.makeText(this,""+e.getMessage());
                e.printStackTrace();
            }
        });
        btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single download button hands vedio_url straight to the download manager,
                // targeting the Downloads directory with an mp4 extension.
                DownloadManagerMusciUtil.DownloadManager(VideoPlayActivity.this, Environment.DIRECTORY_DOWNLOADS,"",vedio_url,"mp4");
            }
        });
        findViewById(R.id.tv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Down();
            }
        });

        findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand is lowercased before comparing, so case differences in Build.BRAND
                // still match. These two brands get the dialog that adds a permission hint and a
                // settings shortcut.
                if ("xiaomi".equals(Build.BRAND.toLowerCase()) || "redmi".equals(Build.BRAND.toLowerCase())) {//小米或红米
                    setXiamoDialog();
                } else {
                    setDialog();
                }
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享下载
                String local_file_Path = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
                // A stored path means the file is already on disk, so it is shared directly.
                // Otherwise the download task runs with true as its second argument, which the
                // other callers pass as false.
                if(local_file_Path!=null&&!local_file_Path.isEmpty()){
                    SetVedioWallPaperDownloadTask.shareVideo(VideoPlayActivity.this,local_file_Path);
                }else {
                    if(vedio_url!=null&&!vedio_url.isEmpty()){
                         SetVedioWallPaperDownloadTask setVedioWallPaperDownloadTask = new SetVedioWallPaperDownloadTask(VideoPlayActivity.this,true,"","mp4");
                         setVedioWallPaperDownloadTask.execute(new String[]{vedio_url});
                    }else {
                        TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Both buttons store is_silence (1 with sound, 0 silent) before acting, so the wallpaper reads
     * the choice once it is applied. Each then sets the stored local file as wallpaper, or
     * downloads vedio_url first when no file is recorded.
     */
    private void setDialog() {
        new AlertDialog.Builder(VideoPlayActivity.this)
                .setTitle("设置动态视频壁纸声音")
                .setPositiveButton("有声视频壁纸", (dialog, which) -> {
                    SharedPreUtils.putInt("is_silence",1);
                    String local_file_Path = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
                    if(local_file_Path!=null&&!local_file_Path.isEmpty()){
                        VideoWallpaper videoWallpaper = new VideoWallpaper();
                        videoWallpaper.setToWallPaper(this,local_file_Path);
                    }else {
                        if(vedio_url!=null&&!vedio_url.isEmpty()){
                             SetVedioWallPaperDownloadTask setVedioWallPaperDownloadTask = new SetVedioWallPaperDownloadTask(VideoPlayActivity.this,false,"","mp4");
                             setVedioWallPaperDownloadTask.execute(new String[]{vedio_url});
                        }else {
                            TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                        }
                    }
                })
                .setNegativeButton("无声视频壁纸", (dialog, which) -> {
                    //保存相应的状态
                    SharedPreUtils.putInt("is_silence",0);
                    String local_file_Path = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
                    if(local_file_Path!=null&&!local_file_Path.isEmpty()){
                       VideoWallpaper videoWallpaper = new VideoWallpaper();
                       videoWallpaper.setToWallPaper(this,local_file_Path);
                    }else {
                        if(vedio_url!=null&&!vedio_url.isEmpty()){
                             SetVedioWallPaperDownloadTask setVedioWallPaperDownloadTask = new SetVedioWallPaperDownloadTask(VideoPlayActivity.this,false,"","mp4");
                             setVedioWallPaperDownloadTask.execute(new String[]{vedio_url});
                        }else {
                            TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                        }
                    }
                })
                .show();
    }

    /**
     * Same two choices as setDialog, plus a neutral button.
     */
    private void setXiamoDialog() {
        new AlertDialog.Builder(VideoPlayActivity.this)
                .setTitle("设置动态视频壁纸声音")
                .setMessage("温馨提示:小米/红米部分高版本机型如设置无效 请手动在应用设置页面中权限管理-其他权限-动态壁纸服务开启权限~")
                .setPositiveButton("有声视频壁纸", (dialog, which) -> {
                    SharedPreUtils.putInt("is_silence",1);
                    String local_file_Path = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
                    if(local_file_Path!=null&&!local_file_Path.isEmpty()){
                        VideoWallpaper videoWallpaper = new VideoWallpaper();
                        videoWallpaper.setToWallPaper(this,local_file_Path);
                    }else {
                        if(vedio_url!=null&&!vedio_url.isEmpty()){
                             SetVedioWallPaperDownloadTask setVedioWallPaperDownloadTask = new SetVedioWallPaperDownloadTask(VideoPlayActivity.this,false,"","mp4");
                             setVedioWallPaperDownloadTask.execute(new String[]{vedio_url});
                        }else {
                            TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                        }
                    }
                })
                .setNegativeButton("无声视频壁纸", (dialog, which) -> {
                    //保存相应的状态
                    SharedPreUtils.putInt("is_silence",0);
                    String local_file_Path = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
                    if(local_file_Path!=null&&!local_file_Path.isEmpty()){
                       VideoWallpaper videoWallpaper = new VideoWallpaper();
                       videoWallpaper.setToWallPaper(this,local_file_Path);
                    }else {
                        if(vedio_url!=null&&!vedio_url.isEmpty()){
                             SetVedioWallPaperDownloadTask setVedioWallPaperDownloadTask = new SetVedioWallPaperDownloadTask(VideoPlayActivity.this,false,"","mp4");
                             setVedioWallPaperDownloadTask.execute(new String[]{vedio_url});
                        }else {
                            TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                        }
                    }
                })
                .setNeutralButton("设置权限", (dialog, which) -> {
                    // Opens this app's details page in system settings, where the user can grant
                    // the permission named in the message.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .show();
    }

    /**
     * Saves the video to the device, reusing the stored file if it is already under Downloads. A
     * null vedio_url, which happens while the lookup is still pending, stops with a retry message.
     * Any exception is printed and its message shown in a toast.
     */
    private void Down() {
           try {
               if(vedio_url==null){
                   TToast.makeText(this,"视频链接无效或正在加载数据 请稍后重试");
                   return;
               }
               // On API 29 and below, the first tap only shows the permission notice until the
               // Permission13Notice flag is set, so the user must tap again to download.
               if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {  //安卓10
                   if(!SharedPreUtils.getBoolean(DownloadManagerMusciUtil.PERMISSION_13_NOTICE)){
                       DownloadManagerMusciUtil.PermissionNotices(VideoPlayActivity.this);
                       return;
                   }
               }
               // A stored file outside Downloads is downloaded again into Downloads; one already
               // inside Downloads is only reported with its path.
               String local_file_Path = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
               if(local_file_Path!=null&&!local_file_Path.isEmpty()){
                   //判断本地文件  是否在 Download目录下
                   if (!local_file_Path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())){
                       //不是 重新下载
                       DownloadVedioTask downloadVedioTask = new DownloadVedioTask(this,"","mp4",vedio_url);
                       downloadVedioTask.execute(new String[]{vedio_url});
                   }else {
                       TToast.makeText(VideoPlayActivity.this, "下载完成:"+local_file_Path);
                   }
               }else {
                   //下载
                   DownloadVedioTask downloadVedioTask = new DownloadVedioTask(this,"","mp4",vedio_url);
                   downloadVedioTask.execute(new String[]{vedio_url});
               }
          }catch (Exception e){
              e.printStackTrace();
              TToast.makeText(VideoPlayActivity.this, "" + e.getMessage());
          }
    }
}
