/*
 * Shows a grid of tool and game entries and opens the one that is tapped. The adapter takes its
 * cell count from url and its labels from title, so both arrays are read by the same position, and
 * entry i of one belongs with entry i of the other. A tap is routed by the text in url: web
 * addresses open in MyUtilWebActivity, a few fixed Chinese labels open their own activities, and
 * any other value is treated as a folder name under the app's bundled asset pages. The view is
 * built once and kept, so later onCreateView calls return the same grid.
 */
package com.app.jdxsxp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.FangPiActivity;
import com.app.jdxsxp.activity.MyUtilWebActivity;
import com.app.jdxsxp.activity.MyUtilWebFullActivity;
import com.app.jdxsxp.apk.ApkActivity;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.tpdqvv.activity.Android360HPActivity;
import com.app.jdxsxp.util.TimeControlUtils;
import com.app.mylibrary.caige.music.CaigeActivity;

public class XiaoYouXiFragment extends Fragment implements View.OnClickListener {

    /**
     * The inflated layout is kept across onCreateView calls, so the grid, its adapter and its
     * click listener are set up only the first time.
     */
    View view;
    /**
     * Tap targets, one per grid cell. Entries holding "http" load as web pages, six entries are
     * labels matched in onItemClick, and the rest, from "0hh1" on, name asset folders that are
     * combined with url1. The order must stay aligned with title.
     */
    String[] url={
            "央视节目大全",
            "http://zgxq.sygjx.com/",
            "http://web.sygjx.com/tool/jrrb/?bb=98",
            "http://elsfk.sygjx.com/?bb=98",
            "http://wzq.sygjx.com/?bb=98",
            "https://u.ali213.net/games/runrabbit/index.html?game_code=585",
            "https://u.ali213.net/games/happyxiaoxiaoxiao/index.html?game_code=190",
            "https://u.ali213.net/games/multisquare/index.html?game_code=833",
            "https://fanyi.sogou.com/text?keyword=%E8%AE%A9%E6%97%B6%E5%85%89%E6%9C%89%E5%8A%9B%E9%87%8F&transfrom=auto&transto=en&model=general",
            "横屏壁纸",
            "恶搞放屁游戏",
            "猜歌名游戏",
            "http://bbwyzz.sygjx.com/?bb=105",
            "http://zjyy.sygjx.com/?bb=105",
            "http://jyykc.sygjx.com/?bb=105",
            "http://web.sygjx.com/tool/gbkjq/#/",
            "https://u.ali213.net/games/erzhan/index.html?game_code=877",
            "https://www.zybang.com/static/question/m-calculator/m-calculator.html",
            "https://toolwa.com/magic-keyboard/",
            "http://bzy.sygjx.com/",
            "http://nmq.sygjx.com/",
            "https://www.8zt.cc/",
            "APK提取器",
            "https://hanyu.baidu.com/sentence/search?wd=%E6%96%B0%E5%B9%B4%E7%A5%9D%E7%A6%8F%E8%AF%AD&ret_type=blessing-multi",

            "0hh1",
            "2048",
            "baohuduixin",
            "daoshuri",
            "dianjita",
            "dianzimuyu",
            "doumao",
            "duobixiaoqiu",
            "ershisijieqi",
            "feijiduobizhangai",
            "fuhaodaquan",
            "gaitalou",
            "guichuzifushengcheng",
            "guoqiao",
            "hanshuhuitu",
            "heibaiqi",
            "heidongmoniqi",
            "jianfengchazhen",
            "jiaotongbiaozhi",
            "jiazigu",
            "jiehunjinianri",
            "jinniandeshijianjindu",
            "jintianchishenme",
            "jinzhizhuanhuan",
            "konglongkuaipao",
            "lishichaodai",
            "liutimoniqi",
            "mofang",
            "qichebiaozhidaquan",
            "qiejimu",
            "qinqichenghujisuan",
            "secaiminganduceshi",
            "shijiegeguoshoudu",
            "shilijiance",
            "shitoujiandaobu",
            "shizhongdaquan",
            "shuzihuarongdao",
            "suijimimashengchengqi",
            "tanchishe",
            "wenbenchayibijiao",
            "xiangsuniao",
            "xuanzhuanliubianxing",
            "yanhuamoniqi",
            "yigedoubunengsi",
            "yuansuzhouqibiao",
            "zhipaijiyiyouxi",
            "zhitouzi",
            "zishutongji",
            "zuiqiangyanli",
            };

    /**
     * Cell labels, read by position in getView. getCount uses the length of url, so adding or
     * moving an entry here needs the matching change in url.
     */
    String[] title={
            "央视节目大全",
            "中国象棋",
            "今日热榜",
            "俄罗斯方块",
            "五子棋",
            "奔跑吧兔子",
            "开心消消乐",
            "多重方块来消",
            "搜狗翻译",
            "横屏壁纸",
            "恶搞放屁游戏",
            "猜歌名游戏",
            "表白网页制作",
            "指尖音乐",
            "解压遥控车",
            "工兵扛军旗",
            "飞机大战",
            "智能计算器",
            "魔法键盘",
            "白噪音",
            "匿名墙",
            "毒鸡汤",
            "APK提取器",
            "节日祝福语",

            "0HH1",
            "2048",
            "保护核心",
            "倒数日",
            "电吉他",
            "电子木鱼",
            "逗猫",
            "躲避小球",
            "二十四节气",
            "飞机躲避障碍",
            "符号大全",
            "盖塔楼",
            "鬼畜字符生成器",
            "过桥",
            "函数图像绘制工具",
            "黑白棋",
            "黑洞模拟器",
            "见缝插针",
            "交通标志",
            "架子鼓",
            "结婚纪念日",
            "今年的时间进度",
            "今天吃啥",
            "进制转换",
            "恐龙快跑",
            "历史朝代",
            "流体模拟器",
            "魔方",
            "汽车标志大全",
            "切积木",
            "亲戚称呼计算",
            "色彩敏感度测试",
            "世界各国首都",
            "视力检测",
            "石头剪刀布",
            "时钟大全",
            "数字华容道",
            "随机密码生成器",
            "贪吃蛇",
            "文本差异对比",
            "像素鸟",
            "旋转六边形",
            "烟花模拟器",
            "一个都不能死",
            "元素周期表",
            "纸牌记忆游戏",
            "掷骰子",
            "字数统计",
            "最强眼力",
            };
    String url1="file:///android_asset/a/";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the first inflated view means returning to this fragment does not create a
        // second adapter or listener.
        if (view == null) {
            view = inflater.inflate(R.layout.youxi_activity, container, false);
            initTitleUI();
        }
        return view;
    }

    private void initTitleUI() {
        GridView gridView = (GridView) view.findViewById(R.id.gride);
        gridView.setAdapter(new MyAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When this check reports a proxy, only a toast is shown and no screen opens.
                if (TimeControlUtils.isSetWifiProxy(getActivity())) {//判断是否有代理
                    TToast.makeText(getActivity(), "当前网络异常！！");
                    return;
                }

                // The http test runs first, so any entry containing that text goes to the web
                // screen even if it also contains one of the labels below. The labels themselves
                // never contain it.
                if (url[position].contains("http")) {
                    Intent intent = new Intent(getActivity(), MyUtilWebActivity.class);
                    intent.putExtra("web", url[position]);
                    startActivity(intent);

                } else if (url[position].contains("央视节目大全")) {
                    // The labels are compared with contains rather than equals, so an asset folder
                    // name containing one of them would be caught by that branch instead of
                    // reaching the asset branch.
                    startActivity(new Intent(getActivity(), MyUtilWebFullActivity.class));

                } else if (url[position].contains("横屏壁纸")) {
                    startActivity(new Intent(getActivity(), Android360HPActivity.class));

                } else if (url[position].contains("恶搞放屁游戏")) {
                    Intent intent = new Intent(getActivity(), FangPiActivity.class);
                    startActivity(intent);
                } else if (url[position].contains("猜歌名游戏")) {
                    Intent intent = new Intent(getActivity(), CaigeActivity.class);
                    startActivity(intent);
                }
                else if (url[position].contains("APK提取器")) {
                    Intent intent = new Intent(getActivity(), ApkActivity.class);
                    startActivity(intent);
                }
                else {

                    // This uses the same web screen and the same "web" extra key as the http
                    // branch, but passes a local file URL built from url1.
                    Intent intent = new Intent(getActivity(), MyUtilWebActivity.class);
                    intent.putExtra("web", url1+url[position]+"/index.html");
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                break;
            case R.id.tv_share:

                break;

        }

    }

    /**
     * Binds one TextView per cell from title, with the number of cells taken from the length of
     * url.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return url.length;
        }

        @Override
        public Object getItem(int position) {
            // The grid's click handler reads url by position directly, so no item object is looked
            // up here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;

            View view;
            // A recycled cell already carries its holder as a tag, so findViewById runs only when
            // a cell is first inflated.
            if (convertView == null) {
                viewHoder = new ViewHoder();
                view = getLayoutInflater().inflate(R.layout.layout_youxi, null);
                viewHoder.tv_item = (TextView) view.findViewById(R.id.text);
                view.setTag(viewHoder);
            } else {
                view = convertView;
                viewHoder = (ViewHoder) view.getTag();
            }
            viewHoder.tv_item.setText(title[position]);
            return view;
        }

        class ViewHoder {
            TextView tv_item;
        }
    }

}
