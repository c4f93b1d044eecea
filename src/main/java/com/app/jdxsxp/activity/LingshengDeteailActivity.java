/*
 * Shows a shuffled list of ringtones fetched as JSON from the address in the "url" extra, plays
 * one on tap and offers to download it on long press. onCreate creates the single MediaPlayer,
 * builds the list and the toolbar, then starts the request. The response fills rlist, which the
 * adapter, the click handlers and the download dialog all read by list position. Every tap reuses
 * the same player, and playback is stopped when the activity stops or is destroyed.
 */
package com.app.jdxsxp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.LingshengModle;
import com.app.jdxsxp.rings.util.DownloadManagerMusciUtil;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.ShareDownUtil;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LingshengDeteailActivity extends AdBaseActivity implements View.OnClickListener {
    private myadapter myadapter;
    /**
     * One player is shared by all taps, and PlayMusic resets it each time, so starting a new
     * ringtone replaces the one already playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * This is the request address read from the "url" extra. It is null if the starting Intent
     * lacks that extra, and Rightdata requests it unchanged.
     */
    private String urls;
    private TextView tool_bar_title, tvshare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lingsheng);
        urls = getIntent().getStringExtra("url");
        mediaPlayer = new MediaPlayer();
        // The order matters. iniUI must create myadapter before Rightdata's callback calls
        // notifyDataSetChanged on it, and iniTitleUI must assign tvshare before the Snackbar below
        // anchors to it.
        iniUI();
        iniTitleUI();
        Rightdata(urls);
        Snackbar.make(tvshare, "长按可下载喜欢的铃声", Snackbar.LENGTH_LONG).show();

    }

    /**
     * Loads the given address into the shared player and starts playback once asynchronous
     * preparation finishes, so the UI thread never waits for the stream.
     */
    private void PlayMusic(String murl) {
        try {
            // reset returns the player to the idle state that setDataSource requires. Without it,
            // a second tap on a player that was already prepared would be rejected.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(murl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //准备播放（异步）
        mediaPlayer.prepareAsync();
        // start is called from the prepared callback because prepareAsync returns before the data
        // is ready to play.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        //保持屏幕常亮
        mediaPlayer.setScreenOnWhilePlaying(true);
        //设置缓冲
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

            }
        });
    }
    /**
     * Shows the progress dialog, requests the address held in the urls field, parses the body into
     * LingshengModle and replaces rlist with its result.aa entries in random order.
     */
    private void Rightdata(String url) {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(urls, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // The body is decoded with the platform default charset.
                String respon = new String(responseBody);
                // Clearing first means a repeated load replaces the list instead of appending a
                // duplicate set.
                rlist.clear();
                List<LingshengModle.ResultDTO.AaDTO> mlist= GsonUtil.buildGson().fromJson(respon, LingshengModle.class).getResult().getAa();
                // The order changes on every load. For example, entries 0001 to 0012 may come back
                // as 0007, 0002, and so on, and taps use this shuffled order because the adapter
                // and the listeners index rlist directly.
                Collections.shuffle(mlist);
                rlist.addAll(mlist);
                myadapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the dialog is hidden. rlist keeps its previous contents, which
                // are empty on the first load.
                MyProgressDialog.dialogHide();

            }
        });
    }

    /**
     * Shows the toolbar with a fixed title, a back arrow that finishes the activity, and the share
     * label handled by this class's onClick.
     */
    private void iniTitleUI() {
        tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        tvshare = (TextView) findViewById(R.id.tv_share1);
        tool_bar_title.setVisibility(View.VISIBLE);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setOnClickListener(this);

        tool_bar_title.setText("铃声大全");
    }

    /**
     * Positions in this list match ListView positions. It changes only in onSuccess, followed by
     * notifyDataSetChanged.
     */
    List<LingshengModle.ResultDTO.AaDTO> rlist = new ArrayList<>();

    private void iniUI() {
        ListView listView = (ListView) findViewById(R.id.left_listview);
        myadapter = new myadapter();
        listView.setAdapter(myadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position is the tapped row, which maps straight to rlist because getView renders
                // rlist.get(position).
                PlayMusic(rlist.get(position).getUrl());
                Snackbar.make(tvshare, "正在播放-" + rlist.get(position).getName(), Snackbar.LENGTH_LONG).show();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                showDownloadDialog(rlist.get(position).getUrl(), rlist.get(position).getName());

                // Returning true consumes the long press, so lifting the finger plays nothing.
                return true;
            }
        });


    }

    /**
     * Asks for confirmation. On the positive button it passes the music directory name, the
     * ringtone name, its address and the "mp3" type to DownloadManagerMusciUtil. Cancel only
     * closes the dialog.
     */
    private void showDownloadDialog(String murl, String mname) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载铃声")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("立刻下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //下载数据
                        String type = "mp3";
                        // DIRECTORY_MUSIC is the standard directory name constant, not an absolute
                        // path, so the utility decides where it resolves.
                        String path = Environment.DIRECTORY_MUSIC;
                        DownloadManagerMusciUtil.DownloadManager(LingshengDeteailActivity.this, path, mname, murl, type);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_seclet));
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.text_seclet));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_seclet));


    }



    /**
     * Adapts rlist to the list rows. Only getCount and getView carry data; the rows show each
     * entry's name and duration.
     */
    private class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.lingsheng_item, null);
                holder = new ViewHolder();
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.tv_time = view.findViewById(R.id.tv_time);
                holder.img_bf = view.findViewById(R.id.img_bf);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_title.setText(rlist.get(i).getName());
            // The duration is shown as the raw string from the response, for example "00:40".
            holder.tv_time.setText(rlist.get(i).getDuration());
            return view;
        }
    }

    class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private ImageView img_bf;
    }

    /**
     * Returns one of the ten array entries chosen uniformly. (int)(Math.random() * 10) is
     * truncated to 0–9; for example 0.73 gives 7, which is -334924. The second five entries repeat
     * the first five, so each distinct value has a 2 in 10 chance.
     */
    public static int randNum() {
        int[] color = {-338728, -3804952, -334924, -3348488, -1705275, -338728, -3804952, -334924, -3348488, -1705275};
        return color[(int) (Math.random() * 10)];
    }


    String righturl = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"id\":\"0001\",\"name\":\"Upside Down手机铃声\",\"url\":\"http://rings.example/ring_gangtai_1.mp3\",\"duration\":\"00:40\"},{\"id\":\"0002\",\"name\":\"爱在浪漫中舞蹈手机铃声\",\"url\":\"http://rings.example/ring_gangtai_2.mp3\",\"duration\":\"00:23\"},{\"id\":\"0003\",\"name\":\"不完整的旋律唯美铃声\",\"url\":\"http://rings.example/ring_gangtai_3.mp3\",\"duration\":\"00:29\"},{\"id\":\"0004\",\"name\":\"海豚湾恋人唯美声铃声\",\"url\":\"http://rings.example/ring_gangtai_4.mp3\",\"duration\":\"00:29\"},{\"id\":\"0005\",\"name\":\"活埋手机铃声\",\"url\":\"http://rings.example/ring_gangtai_5.mp3\",\"duration\":\"00:34\"},{\"id\":\"0006\",\"name\":\"今夜你会不会来唯美铃声\",\"url\":\"http://rings.example/ring_gangtai_6.mp3\",\"duration\":\"00:32\"},{\"id\":\"0007\",\"name\":\"离别的车站手机铃声\",\"url\":\"http://rings.example/ring_gangtai_7.mp3\",\"duration\":\"01:38\"},{\"id\":\"0008\",\"name\":\"亲爱的树洞手机铃声\",\"url\":\"http://rings.example/ring_gangtai_8.mp3\",\"duration\":\"00:36\"},{\"id\":\"0009\",\"name\":\"盛世安魂曲手机铃声\",\"url\":\"http://rings.example/ring_gangtai_9.mp3\",\"duration\":\"00:55\"},{\"id\":\"0010\",\"name\":\"索爱经典铃声\",\"url\":\"http://rings.example/ring_gangtai_10.mp3\",\"duration\":\"00:13\"},{\"id\":\"0011\",\"name\":\"闲人也很忙手机铃声\",\"url\":\"http://rings.example/ring_gangtai_11.mp3\",\"duration\":\"00:35\"},{\"id\":\"0012\",\"name\":\"雨过天阴手机铃声\",\"url\":\"http://rings.example/ring_gangtai_12.mp3\",\"duration\":\"00:31\"}],\"flag\":1}}";

    @Override
    public void onClick(View view) {
        // Only the share label is registered with this listener, in iniTitleUI.
        if (view.getId() == R.id.tv_share1) {
            ShareDownUtil.share(this);
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped here as well as in onStop, then the player is released.
        mediaPlayer.stop();
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stopping here ends playback as soon as the activity leaves the screen, not only when it
        // is destroyed.
        mediaPlayer.stop();
        super.onStop();
    }
}
