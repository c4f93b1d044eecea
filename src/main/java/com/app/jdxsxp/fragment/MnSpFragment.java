/*
 * Builds a discovery screen with a search box, a flow of coloured keyword tags and a grid of
 * entries loaded from a remote JSON list. The Enter key, the search icon and a tag tap each start
 * a search. Each one opens SearchAllActivity or TestActivity, chosen by two static flags on
 * SplashActivity, and passes the term as the "tag" extra. Rightdata loads the grid data in the
 * background, puts it into rlist on the UI thread, and the inner adapter draws it; a tap on a grid
 * item is routed by its title text. The transparent-wallpaper item opens a live wallpaper chooser
 * only after camera permission was granted once, which is remembered under the "isopen"
 * preference. The inflated root view is kept in a field, so later onCreateView calls return it
 * without repeating any setup.
 */
package com.app.jdxsxp.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.jdxsxp.Bizhi51.adapter.FindZhuantiAdapter;
import com.app.jdxsxp.Bizhi51.model.BizhiZhuantiModel;
import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.GxtxDeteailActivity;
import com.app.jdxsxp.activity.SearchAllActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.activity.TestActivity;
import com.app.jdxsxp.activity.TouXiangFenleiActivity;
import com.app.jdxsxp.activity.WangMingActivity;
import com.app.jdxsxp.activity.ZhuanTiActivity;
import com.app.jdxsxp.activity.ZhuanTiDetailActivity;
import com.app.jdxsxp.apk.ApkActivity;
import com.app.jdxsxp.model.LingshengModle1;
import com.app.jdxsxp.service.CameraWallpaperService;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.tpdqvv.model.ModleJordan;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.TimeControlUtils;
import com.app.jdxsxp.view.GridView_ScrollView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * State lives in fields so that the listeners built once in onCreateView can still read and update
 * it on later callbacks.
 */
public class MnSpFragment extends Fragment {
    private TagFlowLayout mFlowLayout;
    private LayoutInflater mInflater;
    private EditText mEditText;
    private myadapter myadapter;
    private String url;
    /**
     * onTagClick reads this array by tag position, so it must stay in the same order as the array
     * given to the TagAdapter.
     */
    private String[] mVals = new String[]
            {"猫咪", "微信聊天背景", "动物", "头像图片", "文字图片", "城市夜景", "唯美", "早安", "动漫", "情侣头像", "美食",
                    "手机壁纸", "文艺", "汽车", "摄影", "搞笑表情", "暴富"};
    /**
     * Holds a copy of the "isopen" preference. It is read again from SharedPreUtils on every tap
     * of the wallpaper item before it is used.
     */
    private boolean isopen;
    int p = 0;
    /**
     * Inline JSON with the status/msg/result.aa/flag layout; each entry has the title,
     * description, pictureUrl and videoUrl fields that grid items read.
     */
    String url1 = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":" + "" +
            "[{\"title\":\"个性头像\",\"description\":\" \",\"pictureUrl\":\"http://pic.qqtn.com/up/2018-3/15208203964124067.jpg\",\"videoUrl\":\"http \"}," +
            "{\"title\":\"个性表情\",\"description\":\" \",\"pictureUrl\":\"http://img.72qq.com/file/202204/08/fddb50f5c4.jpg\",\"videoUrl\":\"http \"}," +
            "" +
            "{\"title\":\"个性图片\",\"description\":\" \",\"pictureUrl\":\"http://img.touxiangwu.com/2020/3/mMNFBf.jpg\",\"videoUrl\":\"http \"}," +
            "" +
            "{\"title\":\"个性网名\",\"description\":\" \",\"pictureUrl\":\"http://apps.bdimg.com/store/static/kvt/0f5a05bb7469cecf5f29cb046b0bf294.jpg\",\"videoUrl\":\"htt \"}," +
            "" +
            "{\"title\":\"个性说说\",\"description\":\" \",\"pictureUrl\":\"http://www.3fantizi.com/article/pic/TP10708_08.jpg\",\"videoUrl\":\"http \"}," +
            "" +
            "{\"title\":\"情侣头像\",\"description\":\" \",\"pictureUrl\":\"http://pic.qqtn.com/up/2018-2/15184007512924497.jpg\",\"videoUrl\":\"http:  \"}," +
            "" +
            "{\"title\":\"精美壁纸\",\"description\":\" \",\"pictureUrl\":\"https://p1.ssl.qhimgs1.com/sdr/400__/t019294ef80cbade5b7.jpg\",\"videoUrl\":\"http://cdn.sample-host.example/lingshengdaquan/%E8%B6%A3%E5%91%B3%E6%90%9E%E7%AC%91.json\"}," +
            "{\"title\":\"透明壁纸\",\"description\":\" \",\"pictureUrl\":\"https://p5.ssl.qhimgs1.com/sdr/400__/t013a514f430e76c5e5.jpg\",\"videoUrl\":\"http://cdn.sample-host.example/lingshengdaquan/%E6%97%A5%E9%9F%A9%E5%8A%B2%E7%88%86.json\"}" +
            "],\"flag\":1}}";
    /**
     * Backing list for the grid. The adapter's count and every item-tap lookup index into it by
     * position, so it must only be changed together with a notify call.
     */
    List<LingshengModle1.ResultDTO.AaDTO> rlist = new ArrayList<>();
    /**
     * A non-null value means onCreateView has already inflated the view and wired its listeners.
     */
    View view;
    private ImageView img_search;
    List<ModleJordan.ResultBean.AaBean> mjordan = new ArrayList<>();

    /**
     * Requests camera permission through XXPermissions; only when it is fully granted does it
     * store the flag and open the live wallpaper chooser.
     */
    private void requestPermission() {
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant returns without storing the flag, so the next tap on the
                        // wallpaper item shows the Notice dialog again.
                        if (!all) {
                            return;
                        }
                        // The flag is stored before the chooser starts, so backing out of the
                        // chooser still skips the permission dialog on later taps.
                        SharedPreUtils.putBoolean("isopen", true);
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        // The ComponentName makes the chooser open on this app's
                        // CameraWallpaperService rather than on the general wallpaper list.
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getActivity(), CameraWallpaperService.class));
                        MnSpFragment.this.startActivity(intent);
                        TToast.makeText(getActivity(), "获取权限成功");
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial only shows a toast; the "isopen" flag stays unset.
                        TToast.makeText(getActivity(), "获取权限失败");
                    }
                });
    }

    /**
     * Shows an explanation dialog before the system permission prompt. Only the positive button
     * goes on to requestPermission; the negative button just closes the dialog.
     */
    private void Notice() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("透明壁纸需要你开启摄像头权限")
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.show();
        // AlertDialog creates its buttons during show(), so the button colours can only be set
        // after the call above.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_seclet));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.text_seclet));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_seclet));
    }

    /**
     * Loads the grid list. The progress dialog shown here is hidden in both the success and the
     * failure callback.
     */
    private void Rightdata() {
        MyProgressDialog.dialogShow(getActivity());
        url = "http://data.sample-host.example/mnfragment_home.txt";
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The dialog is hidden before parsing, so a response that throws below still
                    // removes the spinner.
                    MyProgressDialog.dialogHide();
                    String s = new String(responseBody);
                    // rlist is emptied before the parse; if the parse throws, the catch block only
                    // logs and rlist stays empty.
                    rlist.clear();
                    // Parses along the path result.aa of LingshengModle1, the same layout as url1.
                    final List<LingshengModle1.ResultDTO.AaDTO> aa = GsonUtil.buildGson().fromJson(s, LingshengModle1.class).getResult().getAa();
                    // getActivity() returns null once the fragment is detached, so a late response
                    // after leaving the screen changes nothing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Adding the items and notifying in the same UI-thread runnable
                                // keeps the adapter count equal to the list size.
                                rlist.addAll(aa);
                                myadapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure rlist keeps whatever it held, and the dialog is closed.
                MyProgressDialog.dialogHide();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored because the grid and tag adapters inflate their item layouts later, in their own
        // getView calls.
        mInflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_event_test, container, false);
            mFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
            GridView_ScrollView grideview = (GridView_ScrollView) view.findViewById(R.id.grideview);
            myadapter = new myadapter();
            grideview.setAdapter(myadapter);
            // The fetch starts after the adapter is attached, so the notifyDataSetChanged call in
            // Rightdata has a grid to refresh.
            Rightdata();
            view.findViewById(R.id.right_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ZhuanTiActivity.class));
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The adapter shares the moredata list, so pages appended by MoreData appear after its
            // notify call; a click passes that entry's id as a String extra.
            findzhuantiadapter = new FindZhuantiAdapter(getActivity(), moredata);
            findzhuantiadapter.setOnItemClickLitener(new FindZhuantiAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    int id = moredata.get(position).getId();
                    startActivity(new Intent(getActivity(), ZhuanTiDetailActivity.class).putExtra("id", id + ""));
                }
            });
            mEditText = (EditText) view.findViewById(R.id.mEditText);
            mEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    //监听点击的是否是回车键
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏软键盘
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // A term is rejected when it occurs anywhere inside guolvString. If that
                        // string holds "abc", the input "b" is blocked, and an empty input is
                        // always blocked because every string contains "".
                        if (DownloadGuolvData.guolvString.contains("" + mEditText.getText().toString())) {
                            TToast.makeText(getActivity(), "抱歉~没有收录该搜索词");
                        } else {
                            // If either flag is true the term goes to SearchAllActivity, otherwise
                            // to TestActivity; the same routing appears in three listeners and
                            // must be changed in all of them.
                            if (SplashActivity.istime || SplashActivity.isverson) {
                                Intent intent = new Intent(getActivity(), SearchAllActivity.class);
                                intent.putExtra("tag", "" + mEditText.getText().toString());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), TestActivity.class);
                                intent.putExtra("tag", "" + mEditText.getText().toString());
                                startActivity(intent);
                            }

                        }
                    }
                    // Returning false lets the EditText go on with its default key handling.
                    return false;
                }
            });
            img_search = (ImageView) view.findViewById(R.id.img_search);
            TextView title = (TextView) view.findViewById(R.id.tool_bar_title);
            View back = view.findViewById(R.id.iv_back);
            back.setVisibility(View.GONE);
            title.setText("发现美图");
            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This path checks only for empty input; it does not use the DownloadGuolvData
                    // filter that the Enter key uses.
                    if (mEditText.getText().toString().isEmpty()) {
                        TToast.makeText(getActivity(), "请输入搜索词");
                        return;
                    }
                    if (SplashActivity.istime || SplashActivity.isverson) {
                        Intent intent = new Intent(getActivity(), SearchAllActivity.class);
                        intent.putExtra("tag", "" + mEditText.getText().toString());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TestActivity.class);
                        intent.putExtra("tag", "" + mEditText.getText().toString());
                        startActivity(intent);
                    }

                }
            });
            // Each tag is inflated from R.layout.tv, and randNum gives it a background colour on
            // every getView call, so colours can change when the tags are built again.
            mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout, false);
                    tv.setText(s);
                    tv.setBackgroundColor(randNum());
                    return tv;
                }

                @Override
                public boolean setSelected(int position, String s) {
                    // No entry in mVals equals "Android", so no tag starts out selected.
                    return s.equals("Android");
                }
            });
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (SplashActivity.istime || SplashActivity.isverson) {
                        Intent intent = new Intent(getActivity(), SearchAllActivity.class);
                        intent.putExtra("tag", "" + mVals[position]);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TestActivity.class);
                        intent.putExtra("tag", "" + mVals[position]);
                        startActivity(intent);
                    }

                    // Returning true marks the tap as handled by this listener.
                    return true;
                }
            });
            mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                }
            });
            // Routing is by title and the order matters: "说说" or "网名" are tested first, then the
            // exact titles "APK提取器" and "透明壁纸", then an empty videoUrl. For example, "个性网名" goes
            // to WangMingActivity, while "个性头像" with a videoUrl goes to TouXiangFenleiActivity.
            grideview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (rlist.get(position).getTitle().contains("说说") || rlist.get(position).getTitle().contains("网名")) {
                        startActivity(new Intent(getActivity(), WangMingActivity.class).putExtra("url", rlist.get(position).getVideoUrl()));
                    } else {
                        if (rlist.get(position).getTitle().equals("APK提取器")) {
                            startActivity(new Intent(getActivity(), ApkActivity.class));
                        } else if (rlist.get(position).getTitle().equals("透明壁纸")) {
                            // The flag is written once the camera permission is granted. From then
                            // on this item opens the wallpaper chooser directly.
                            isopen = SharedPreUtils.getBoolean("isopen");
                            if (isopen) {
                                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getActivity(), CameraWallpaperService.class));
                                startActivity(intent);
                            } else
                                Notice();
                        } else {
                            // Only an empty string counts as empty here; a videoUrl of a single
                            // space goes to the else branch.
                            if (rlist.get(position).getVideoUrl().isEmpty()) {
                                Intent intent = new Intent(getActivity(), TestActivity.class);
                                intent.putExtra("tag", rlist.get(position).getTitle());
                                startActivity(intent);
                            } else {
                                if (rlist.get(position).getTitle().contains("个性头像"))
                                    startActivity(new Intent(getActivity(), TouXiangFenleiActivity.class));
                                else
                                    startActivity(new Intent(getActivity(), GxtxDeteailActivity.class).putExtra("url", rlist.get(position).getVideoUrl()));
                            }
                        }

                    }
                }
            });
        }
        return view;
    }

    /**
     * Fetches a hot-word JSON while the progress dialog is showing and parses result.aa through
     * ModleJordan before assigning mVals.
     */
    private void iniHotWord() {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get("http://cdn.sample-host.example/tpds_hotword.txt", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                List<ModleJordan.ResultBean.AaBean> aa = GsonUtil.buildGson().fromJson(s, ModleJordan.class).getResult().getAa();
                mVals = mjordan.toArray(new String[aa.size()]);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * Adapter that reads rlist directly. getItem and getItemId return fixed values, so click
     * handlers look items up in rlist by position.
     */
    private class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise the ViewHolder
            // stored in the tag gives the child views without another findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mnspfragment_item, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(rlist.get(position).getTitle());
            // Every bind starts a new image load into the recycled ImageView for the current
            // position's pictureUrl.
            ImageLoader.LoaderRounde(getActivity(), rlist.get(position).getPictureUrl(), holder.img);
            return convertView;
        }
    }


    class ViewHolder {
        private TextView tv_title;
        private ImageView img;
    }

    /**
     * Math.random() is in [0,1), so times 10 and truncated it gives an index from 0 to 9. Each of
     * the five colours appears twice, giving each a 2/10 chance; for example, 0.37 gives 3 and
     * 0xffcce7f8.
     */
    public static int randNum() {
        int[] nums = new int[]{
                0xfffad4d8,
                0xffc5f0e8,
                0xfffae3b4,
                0xffcce7f8,
                0xffe5fac5,
                0xfffad4d8,
                0xffc5f0e8,
                0xfffae3b4,
                0xffcce7f8,
                0xffe5fac5};
        int num = (int) (Math.random() * 10);
        return nums[num];
    }

    /**
     * Starts from a[0], so an empty array throws ArrayIndexOutOfBoundsException. For {3,9,2} the
     * loop keeps 3, then 9, then 9, and returns 9.
     */
    private int findMax(int[] a) {
        int max = a[0];
        for (int i : a) {
            max = max > i ? max : i;
        }
        return max;
    }


    private FindZhuantiAdapter findzhuantiadapter;
    /**
     * MoreData appends the page number and ".do" to this base, so page 2 requests the base
     * followed by "2.do".
     */
    String urlzt = "http://api.bizhi.51app.cn/w/specialList//";
    List<BizhiZhuantiModel.BodyBean> moredata = new ArrayList<>();
    /**
     * Loads page p of entries into moredata, unless TimeControlUtils.isSetWifiProxy reports true,
     * in which case it shows a toast and sends no request.
     */
    private void MoreData(int p) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())){
            TToast.makeText(getActivity(),"当前网络异常！请检查网络！");
            return;
        }
        AsyncHttpClientUtil.getInstance().get(urlzt +p+".do", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                // A body that does not contain "title" is treated as an empty page and is never
                // parsed.
                if (!s.contains("title")) return;
                List<BizhiZhuantiModel.BodyBean> body = GsonUtil.buildGson().fromJson(s, BizhiZhuantiModel.class).getBody();
                // Pages are only appended and never cleared, so loading the same page twice shows
                // its entries twice.
                if (null != body && !body.isEmpty()) {
                    moredata.addAll(body);
                    findzhuantiadapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
