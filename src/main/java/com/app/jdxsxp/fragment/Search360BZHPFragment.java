/*
 * Shows a grid of wallpapers found by the keyword passed under the "position" argument, fetched in
 * pages of up to 99 results from the 360 wallpaper search endpoint. onCreateView inflates the
 * layout once, wires the grid and refresh layout in iniUI, and requests offset 0. After that, each
 * pull from the bottom moves page forward by 99 and requests again. Each successful response is
 * parsed with Gson and appended to mList on the UI thread, where myAdapter draws it, so the list
 * only grows. Tapping a cell opens PicActivity with that item's url.
 */
package com.app.jdxsxp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.tpdqvv.model.Android360SearchModel;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.TimeControlUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class Search360BZHPFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    private View view;
    private LayoutInflater inflater;
    private SwipyRefreshLayout srlForum;
    private myAdapter adapter;
    private EditText mEditText;
    /**
     * Default keyword; onCreateView replaces it with the "position" argument before the first
     * request.
     */
    private String title = "文艺";
    /**
     * Start offset of the next request. It begins at 0, and onRefresh adds 99 for each bottom pull
     * to match count=99 in baseUrl, giving 0, 99, 198.
     */
    int page = 0;
    /**
     * SearchDta appends the keyword, then "&start=" and the offset, directly onto this string.
     */
    String baseUrl = "http://wallpaper.apc.360.cn/index.php?c=WallPaper&a=search&count=99&kw=";
    /**
     * Grows by one response at a time; the adapter and the click handler both index into it, so a
     * grid position equals a list index.
     */
    List<Android360SearchModel.DataBean> mList = new ArrayList<>();

    /**
     * The keyword travels under the "position" key and is read back in onCreateView; a fragment
     * created without these arguments would throw there, because getArguments() returns null.
     */
    public static Search360BZHPFragment newInstance(String position) {
        Search360BZHPFragment fragment = new Search360BZHPFragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // view is kept across onCreateView calls, so inflation, wiring and the first request
        // happen once; a later call returns the same view with its list already loaded. The ad
        // check below runs on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_search360hp, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchDta(page);
        }

        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }


    /**
     * Fetches one page at offset pager and appends it. With a proxy set on the network it returns
     * before any request, without a message; a failed request or an empty or unparsable body also
     * leaves mList untouched.
     */
    private void SearchDta(int pager) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            return;
        }
        AsyncHttpClientUtil.getInstance().get(baseUrl + title + "&start=" + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    if (!result.isEmpty()) {
                        Gson gson = GsonUtil.buildGson();
                        Android360SearchModel model = gson.fromJson(result, Android360SearchModel.class);
                        final List<Android360SearchModel.DataBean> data = model.getData();
                        // A response with no data adds nothing; page has already moved on in
                        // onRefresh, so the next pull asks for the offset after this one.
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        // The response may arrive after the activity is gone, and the append is
                        // skipped then; the adapter check inside also skips it if iniUI has not
                        // run.
                        if (getActivity() != null && (!getActivity().isFinishing()))
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter == null) {
                                        return;
                                    }
                                    mList.addAll(data);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);

        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        TextView iv_back = view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        GridView gridView = view.findViewById(R.id.gride);
        // The adapter is assigned here, so SearchDta's callback finds it non-null only after iniUI
        // has run.
        gridView.setAdapter(adapter = new myAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mList.get(position) matches the tapped cell because getView reads the same
                // index.
                PicActivity.StartActivity(getActivity(), mList.get(position).getUrl());
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Finishes the host activity on iv_back; iniUI hides that button.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top only stops the refresh indicator; loading more is tied to the bottom
        // pull.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            if (TimeControlUtils.LunchNumAD(getActivity())) {
                TTInsertAD.loadInsertAD(getActivity());
            }
            // The offset moves before the request, so a failed or empty page is passed over rather
            // than asked for again: after two bottom pulls the request uses start=198, whatever
            // came back before.
            page += 99;
            SearchDta(page);
            // The indicator is stopped right after the asynchronous request is sent, not when it
            // completes.
            srlForum.setRefreshing(false);
        }
    }

    public class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than an element; the click handler reads mList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a row is inflated only when convertView is null, and its
            // ViewHolder is kept in the tag so later reuse skips findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_baidu, null);
                viewHolder = new ViewHolder();
                viewHolder.imgView = convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Loads the item's getImg_1024_768 value into the cell through ImageLoader, passing
            // the space_zhengfanxing drawable along.
            ImageLoader.LoaderNet(getActivity(), R.drawable.space_zhengfanxing, mList.get(position).getImg_1024_768(), viewHolder.imgView);

            return convertView;
        }
    }


    class ViewHolder {

        private ImageView imgView;
    }


}
