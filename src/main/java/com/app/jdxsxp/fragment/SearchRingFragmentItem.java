/*
 * Searches ringtones for one keyword, lists their names and durations, and plays a ringtone when
 * its row is tapped. onCreateView reads the keyword, creates one MediaPlayer for the fragment,
 * builds the list and sends a single request; there is no paging. The parsed list rlist backs both
 * the adapter and the click handler. The same player is reused for every tap until onDestroy
 * releases it.
 */
package com.app.jdxsxp.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.jdxsxp.R;
import com.app.jdxsxp.rings.modle.RingSearchModel;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 铃声搜索：按关键词搜索酷狗铃声，点击播放
 */
public class SearchRingFragmentItem extends Fragment {

    private View view;
    private String title;
    /**
     * One player per fragment: it is reset before each new tone and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private myadapter myadapter;
    /**
     * The keyword goes at the end; page and pagesize are fixed, so only page 1 of 30 is requested.
     */
    String url = "http://api.ring.kugou.com/ring/search/v1/ring?page=1&pagesize=30&keyword=";
    List<RingSearchModel.ResponseDTO.ListDTO> rlist = new ArrayList<>();

    public static SearchRingFragmentItem newInstance(String position) {
        SearchRingFragmentItem fragment = new SearchRingFragmentItem();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call creates the player and loads the list; later calls reuse the view,
        // list and player.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_lingsheng, container, false);
            title = getArguments().getString("position");
            mediaPlayer = new MediaPlayer();
            iniUI();
            SearchData();
        }
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }

    private void iniUI() {
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        ListView listView = view.findViewById(R.id.left_listview);
        listView.setAdapter(myadapter = new myadapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes rlist directly, since getItem returns null and getItemId
                // returns 0.
                PlayMusic(rlist.get(position).getUrl());
                TToast.makeText(getActivity(), "正在播放-" + rlist.get(position).getName());
            }
        });
    }

    private void SearchData() {
        AsyncHttpClientUtil.getInstance().get(url + title, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Parse errors, or a null response or list, throw here and are caught, which
                    // leaves rlist and the list view unchanged.
                    RingSearchModel model = GsonUtil.buildGson().fromJson(new String(responseBody), RingSearchModel.class);
                    rlist.addAll(model.getResponse().getList());
                    myadapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 与铃声列表相同：重置播放器，异步准备好后播放
     */
    private void PlayMusic(String murl) {
        try {
            // reset puts the player back in the idle state, so a new data source can be set even
            // while an earlier tone is playing or preparing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(murl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Preparation runs asynchronously, so playback starts only in onPrepared, not right after
        // this call.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before its view was created, when no player
        // exists yet.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    private class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rlist.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed placeholders; nothing in this class reads them.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflates a row only when no recycled view is passed in.
                view = getLayoutInflater().inflate(R.layout.lingsheng_item, viewGroup, false);
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(rlist.get(position).getName());
            ((TextView) view.findViewById(R.id.tv_time)).setText(rlist.get(position).getDuration());
            return view;
        }
    }
}
