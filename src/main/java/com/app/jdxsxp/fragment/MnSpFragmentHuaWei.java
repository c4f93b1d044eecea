/*
 * Builds a discovery screen with a search box, a tag cloud of fixed keywords and a grid of entries
 * fetched over HTTP, and routes every tap to another activity. Rightdata fills the shared rlist,
 * myadapter renders it, and the grid click listener reads the same list by position to pick a
 * destination by title and videoUrl. The search box, the search icon and the tags all choose
 * between SearchAllActivity and TestActivity from two SplashActivity flags and pass the keyword as
 * the "tag" extra. The "透明壁纸" entry either opens the live wallpaper chooser directly or first asks
 * for camera permission, and it remembers a grant in the "isopen" preference.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.GxtxDeteailActivity;
import com.app.jdxsxp.activity.SearchAllActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.activity.SuijiEnglishActivity;
import com.app.jdxsxp.activity.TestActivity;
import com.app.jdxsxp.activity.TouXiangFenleiActivity;
import com.app.jdxsxp.activity.WangMingActivity;
import com.app.jdxsxp.activity.ZhuanTiActivity;
import com.app.jdxsxp.model.LingshengModle1;
import com.app.jdxsxp.service.CameraWallpaperService;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.SharedPreUtils;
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

public class MnSpFragmentHuaWei extends Fragment {

    private TagFlowLayout mFlowLayout;
    private EditText mEditText;
    private ImageView img_search;
    /**
     * Tag texts for the flow layout; the tag click listener indexes this same array by position,
     * so order and length must match what the TagAdapter receives.
     */
    private String[] mVals = {"猫咪", "微信聊天背景", "头像图片", "文字图片", "城市夜景", "唯美", "早安", "动漫", "情侣头像", "美食",
            "手机壁纸", "文艺", "汽车", "摄影", "搞笑表情", "暴富"};
    int p = 0;
    private LayoutInflater mInflater;
    private myadapter myadapter;
    private String url;
    private boolean isopen;
    /**
     * Root view cached across onCreateView calls, so an existing view is returned as is and the
     * listeners are not rebound nor the grid data fetched again.
     */
    View view;

    /**
     * Asks for CAMERA; only a full grant stores "isopen" as true and opens the system live
     * wallpaper picker preset to CameraWallpaperService, so later taps on that grid entry skip the
     * prompt.
     */
    private void requestPermission() {
        // 申请权限
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant leaves the flag unset and shows no toast, so the next
                        // tap prompts again.
                        if (!all) {
                            return;
                        }
                        SharedPreUtils.putBoolean("isopen", true);
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(getActivity(), CameraWallpaperService.class));
                        startActivity(intent);
                        TToast.makeText(getActivity(), "获取权限成功");

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        TToast.makeText(getActivity(), "获取权限失败");
                    }
                });
    }

    /**
     * Prompt shown before the camera permission request; only the positive button continues, and
     * the negative one just dismisses.
     */
    private void Notice() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("透明壁纸需要你开启摄像头权限")     // 标题
                .setPositiveButton("开启", new DialogInterface.OnClickListener() { // 确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {  // 取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();            // 创建AlertDialog对象
        dialog.show();      // 显示对话框
        // Button colours are set after show(), because the dialog builds its buttons only when it
        // is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_seclet));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.text_seclet));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_seclet));

    }

    /**
     * Loads the grid entries: shows a progress dialog, issues a GET, and on success replaces rlist
     * with the parsed result.aa array and refreshes myadapter.
     */
    private void Rightdata() {

        MyProgressDialog.dialogShow(getActivity());
        url = "http://api.example/mnfragment_home.txt";
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The dialog is hidden first so that a parse failure below still dismisses it.
                    MyProgressDialog.dialogHide();
                    String body = new String(responseBody);
                    rlist.clear();
                    final List<LingshengModle1.ResultDTO.AaDTO> aa = GsonUtil.buildGson().fromJson(body, LingshengModle1.class).getResult().getAa();
                    // If the fragment has lost its activity or the activity is finishing, the
                    // parsed data is dropped without touching the adapter.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // The new items are added and the adapter notified inside the same UI
                    // runnable, so the GridView never sees a size change it was not told about.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rlist.addAll(aa);
                            myadapter.notifyDataSetChanged();

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the progress dialog is closed; rlist keeps whatever it already
                // held.
                MyProgressDialog.dialogHide();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // All view setup happens once; with a cached view the method returns it unchanged.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_event_test, container, false);
            mFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
            GridView_ScrollView grideview = (GridView_ScrollView) view.findViewById(R.id.grideview);
            myadapter = new myadapter();
            grideview.setAdapter(myadapter);
            Rightdata();
            view.findViewById(R.id.right_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ZhuanTiActivity.class));
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mEditText = view.findViewById(R.id.mEditText);
            // Enter submits the search; matching only ACTION_UP keeps one key press from launching
            // two searches, since both the down and up events arrive here.
            mEditText.setOnKeyListener(new View.OnKeyListener() {//复写OnKeyListener
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // The entered text is checked against DownloadGuolvData.guolvString; on a
                        // match a "not included" toast is shown and no activity starts.
                        if (DownloadGuolvData.guolvString.contains("" + mEditText.getText().toString())) {
                            TToast.makeText(getActivity(), "抱歉~没有收录该搜索词");
                        } else {
                            // Either SplashActivity flag being true sends the keyword to
                            // SearchAllActivity, otherwise to TestActivity; the tag and icon
                            // handlers repeat this rule.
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

                    // Returning false lets the EditText still handle the key itself.
                    return false;
                }
            });

            //--tool_bar--
            img_search = view.findViewById(R.id.img_search);
            TextView tool_bar_title = view.findViewById(R.id.tool_bar_title);
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            tool_bar_title.setText("发现美图");

            // The search icon rejects only empty input; unlike the Enter path it does not consult
            // guolvString before starting the search.
            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditText.getText().toString().isEmpty()) {
                        TToast.makeText(getActivity(), "请输入搜索词");
                    } else {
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
            });

            //--tool_bar--

            mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is a fresh view inflated from R.layout.tv and given one of
                    // randNum's background colours, so colours can change whenever the layout
                    // rebuilds its children.
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout, false);
                    tv.setText(s);
                    tv.setBackgroundColor(randNum());
                    return tv;
                }

                @Override
                public boolean setSelected(int position, String s) {
                    // Only a tag equal to "Android" would start selected; no entry in mVals has
                    // that text, so every tag starts unselected.
                    return s.equals("Android");
                }
            });
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The position maps straight into mVals because the adapter was built from
                    // that array.
                    if (SplashActivity.istime || SplashActivity.isverson) {
                        Intent intent = new Intent(getActivity(), SearchAllActivity.class);
                        intent.putExtra("tag", "" + mVals[position]);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TestActivity.class);
                        intent.putExtra("tag", "" + mVals[position]);
                        startActivity(intent);
                    }

                    return true;
                }
            });
            mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                }
            });

            grideview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The branches are checked in order and the first match wins, so order decides
                    // the target: a title such as "个性网名" goes to WangMingActivity before any later
                    // test runs.
                    if (rlist.get(position).getTitle().contains("说说") || rlist.get(position).getTitle().contains("网名")) {
                        startActivity(new Intent(getActivity(), WangMingActivity.class).putExtra("url", rlist.get(position).getVideoUrl()));
                    } else if (rlist.get(position).getTitle().equals("APK提取器")) {
                        startActivity(new Intent(getActivity(), SuijiEnglishActivity.class));
                    } else if (rlist.get(position).getTitle().equals("透明壁纸")) {
                        // The stored flag decides between the picker and the permission dialog; it
                        // only becomes true after a full grant in requestPermission.
                        isopen = SharedPreUtils.getBoolean("isopen");
                        if (isopen) {
                            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                    new ComponentName(getActivity(), CameraWallpaperService.class));
                            startActivity(intent);
                        } else {
                            Notice();
                        }


                    } else if (rlist.get(position).getVideoUrl().isEmpty()) {
                        Intent intent = new Intent(getActivity(), TestActivity.class);
                        intent.putExtra("tag", rlist.get(position).getTitle());
                        startActivity(intent);
                    } else if (rlist.get(position).getTitle().contains("个性头像")) {
                        startActivity(new Intent(getActivity(), TouXiangFenleiActivity.class));
                    } else {
                        // Fallback for all remaining entries, passing videoUrl as the "url" extra
                        // to the detail screen.
                        startActivity(new Intent(getActivity(), GxtxDeteailActivity.class)
                                .putExtra("url", rlist.get(position).getVideoUrl()));
                    }
                }
            });
        }
        return view;

    }


    /**
     * Math.random() is in [0, 1), so the product is in [0, 10) and the cast yields 0 to 9, always
     * a valid index; e.g. 0.734 gives 7.34 and index 7.
     */
    public static int randNum() {
        // Five opaque ARGB colours listed twice, so each colour is chosen with probability 2 in
        // 10.
        int color[] = {
                0xfffad4d8, 0xffc5f0e8, 0xfffae3b4, 0xffcce7f8, 0xffe5fac5,
                0xfffad4d8, 0xffc5f0e8, 0xfffae3b4, 0xffcce7f8, 0xffe5fac5,
        };
        int num = (int) (Math.random() * 10);
        return color[num];
    }

    /**
     * JSON text in the shape Rightdata parses: status, msg and a result object whose aa array
     * holds title, description, pictureUrl and videoUrl entries.
     */
    String url1 = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"title\":\"个性头像\",\"description\":\" \",\"pictureUrl\":\"http://pic.qqtn.com/up/2018-3/15208203964124067.jpg\",\"videoUrl\":\"http \"},{\"title\":\"个性表情\",\"description\":\" \",\"pictureUrl\":\"http://img.72qq.com/file/202204/08/fddb50f5c4.jpg\",\"videoUrl\":\"http \"},{\"title\":\"个性图片\",\"description\":\" \",\"pictureUrl\":\"http://img.touxiangwu.com/2020/3/mMNFBf.jpg\",\"videoUrl\":\"http \"},{\"title\":\"个性网名\",\"description\":\" \",\"pictureUrl\":\"http://apps.bdimg.com/store/static/kvt/0f5a05bb7469cecf5f29cb046b0bf294.jpg\",\"videoUrl\":\"htt \"},{\"title\":\"个性说说\",\"description\":\" \",\"pictureUrl\":\"http://www.3fantizi.com/article/pic/TP10708_08.jpg\",\"videoUrl\":\"http \"},{\"title\":\"情侣头像\",\"description\":\" \",\"pictureUrl\":\"http://pic.qqtn.com/up/2018-2/15184007512924497.jpg\",\"videoUrl\":\"http:  \"},{\"title\":\"精美壁纸\",\"description\":\" \",\"pictureUrl\":\"https://p1.ssl.qhimgs1.com/sdr/400__/t019294ef80cbade5b7.jpg\",\"videoUrl\":\"http://files.example/lingshengdaquan/%E8%B6%A3%E5%91%B3%E6%90%9E%E7%AC%91.json\"},{\"title\":\"透明壁纸\",\"description\":\" \",\"pictureUrl\":\"https://p5.ssl.qhimgs1.com/sdr/400__/t013a514f430e76c5e5.jpg\",\"videoUrl\":\"http://files.example/lingshengdaquan/%E6%97%A5%E9%9F%A9%E5%8A%B2%E7%88%86.json\"}],\"flag\":1}}";
    /**
     * Entries backing the grid; Rightdata refills it, myadapter sizes and draws from it, and the
     * grid click listener reads it by position.
     */
    List<LingshengModle1.ResultDTO.AaDTO> rlist = new ArrayList<>();

    /**
     * Grid adapter over rlist; the click listener reads rlist directly, which is why getItem and
     * getItemId return fixed values.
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
            ViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when there is no view to recycle, and its subviews
                // are cached in a ViewHolder stored as the view tag.
                convertView = mInflater.inflate(R.layout.mnspfragment_item, null);
                holder = new ViewHolder();
                holder.tv_title = convertView.findViewById(R.id.tv_title);
                holder.img = convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This title is displayed as "随机一句" with a fixed image instead of its own title and
            // pictureUrl.
            if (rlist.get(position).getTitle().equals("APK提取器")) {
                holder.tv_title.setText("随机一句");
                ImageLoader.LoaderRounde(getActivity(), "https://p0.ssl.qhimgs1.com/sdr/400__/t01ea464357823e5e66.jpg", holder.img);
            } else {
                holder.tv_title.setText(rlist.get(position).getTitle());
                ImageLoader.LoaderRounde(getActivity(), rlist.get(position).getPictureUrl(), holder.img);
            }


            return convertView;
        }

    }

    /**
     * Holds one grid row's title and image views so that recycled rows skip findViewById.
     */
    class ViewHolder {

        private TextView tv_title;
        private ImageView img;

    }
}
