/*
 * Shows a shuffled list of Chinese–English sentence pairs with pictures, loaded from a JSON text
 * asset, and lets the user act on a row. A tap either opens MakePicRingsActivity with the row's
 * text and picture or, when the caller passed the key "英语语录", returns them as the activity result.
 * A long press opens a dialog for downloading the picture or copying the text. The adapter, both
 * listeners and the dialog all index the same mList by row position, so that list is the single
 * source of row data.
 */
package com.app.jdxsxp.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.MRenglishiModel;
import com.app.jdxsxp.rings.util.DownloadManagerMusciUtil;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.TimeControlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuijiEnglishActivity extends AdBaseActivity implements View.OnClickListener {

    private TextView mTextView;

    /**
     * Raw asset text; it is parsed once in iniData and not read again.
     */
    private String json;
    private myadapter myadapter;


   /**
    * The "ZAOANKEY" extra from the launching intent. Null selects the open-editor tap mode, "英语语录"
    * selects the return-result mode, and any other value makes taps do nothing.
    */
   private String zaoankey;
    /**
     * Row data shared by the adapter, the click handlers and the dialog. It is filled once in
     * iniData and never cleared, so row positions stay valid while the screen is open.
     */
    List<MRenglishiModel.DataDTO> mList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suijien);

        zaoankey = getIntent().getStringExtra("ZAOANKEY");

        json = TimeControlUtils.readAssets(this,"yy.txt");

        // iniTitle must run before iniData, because it creates myadapter, which iniData notifies
        // after filling the list.
        iniTitle();

        iniData();

    }
    /**
     * Parses the asset text into MRenglishiModel, shuffles its data list in place and appends it
     * to mList, so each opening shows the rows in a new order. Any failure, such as unparsable
     * text or a null data list reaching shuffle, is only printed, and the list stays empty.
     */
    private void  iniData(){

        try {

            MRenglishiModel dto = GsonUtil.buildGson().fromJson(json, MRenglishiModel.class);

            List<MRenglishiModel.DataDTO> data = dto.getData();
            Collections.shuffle(data);
            mList.addAll(data);
            myadapter.notifyDataSetChanged();


        }catch (Exception E){
            E.printStackTrace();
        }


    }


    /**
     * Wires the toolbar back, share and title views, then the list, creating the adapter and
     * storing it in myadapter for iniData.
     */
    private void iniTitle() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_share);
        textView.setText("分享");
        textView.setOnClickListener(this);

        mTextView = findViewById(R.id.tool_bar_title);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText("每日英语");


        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(myadapter = new myadapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                try {

                    // A null key means plain browsing. The tapped row goes on to
                    // MakePicRingsActivity, with its Chinese and English text joined without a
                    // separator as the title.
                    if (zaoankey==null) {
                        try {

                            Intent intent = new Intent(SuijiEnglishActivity.this, MakePicRingsActivity.class);
                            intent.putExtra("TITLENAME", mList.get(position).getZh() + mList.get(position).getEn());
                            intent.putExtra("IMGIRL", mList.get(position).getPic());
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            TToast.makeText(SuijiEnglishActivity.this, e.getMessage());
                        }
                    }else if (zaoankey.equals("英语语录")){

                        try {

                            // Picker mode hands the row's joined text and picture back to the
                            // caller and closes, so the caller receives them in its activity
                            // result.
                            Intent intent = new Intent();
                            intent.putExtra("selecteditem", mList.get(position).getZh() + mList.get(position).getEn());
                            intent.putExtra("selecteditempic", mList.get(position).getPic());
                            setResult(RESULT_OK, intent);
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                            TToast.makeText(SuijiEnglishActivity.this, e.getMessage());
                        }

                    }

                }catch (Exception e){
                    e.printStackTrace();
                    TToast.makeText(SuijiEnglishActivity.this,e.getMessage());
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

                Notices(SuijiEnglishActivity.this,position);

                // Returning true consumes the long press, so lifting the finger opens nothing.
                return true;
            }
        });
    }

    /**
     * Builds a three-button dialog for the row at position. It cannot be dismissed by back or an
     * outside touch, so it only closes through one of its buttons.
     */
    public  void Notices(Context context,int position){

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("用户须知")
                .setMessage("您是否需要复制文字和下载保存这个图片")
                .setPositiveButton("下载图片", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the row's picture address to the download helper with the public
                        // Downloads directory and a "png" type. No ad check runs on this button,
                        // unlike the other two.
                        DownloadManagerMusciUtil.DownloadManager(SuijiEnglishActivity.this, Environment.DIRECTORY_DOWNLOADS,
                                "", mList.get(position).getPic(), "png");


                    }
                }).setNeutralButton("仅复制文字", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copy and cancel may both show an interstitial first, whenever LunchNumAD
                        // allows it.
                        if (TimeControlUtils.LunchNumAD(SuijiEnglishActivity.this)){
                            TTInsertAD.loadInsertAD(SuijiEnglishActivity.this);
                        }
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies the Chinese then the English text as one plain-text clip, the
                        // same joined text that taps pass on.
                        cmb.setPrimaryClip(ClipData.newPlainText("复制", mList.get(position).getZh() + mList.get(position).getEn()));
                        Toast.makeText(SuijiEnglishActivity.this, "复制成功~~" +mList.get(position).getZh() + mList.get(position).getEn(), Toast.LENGTH_LONG).show();


                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (TimeControlUtils.LunchNumAD(SuijiEnglishActivity.this)){
                            TTInsertAD.loadInsertAD(SuijiEnglishActivity.this);
                        }
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back){
            finish();
        }else if (id == R.id.tv_share){

                    // Shares a fixed promotional text built around this app's package name through
                    // the system chooser.
                    ShareCompat.IntentBuilder.from(this)
                            .setType("text/plain")
                            .setText("《祝福app》分享下载：https://app.mi.com/details?id=" + getPackageName())
                            .startChooser();
                }
    }




    /**
     * Row count follows mList. getItem and getItemId return placeholders, because every handler
     * reads mList by position directly.
     */
    private class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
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
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row view is first inflated.
            if (convertView==null){
                convertView = getLayoutInflater().inflate(R.layout.layout_englishi,null);
                holder = new ViewHolder();
                holder.tv_zh = convertView.findViewById(R.id.tv_zh);
                holder.tv_en = convertView.findViewById(R.id.tv_en);
                holder.img_en = convertView.findViewById(R.id.img_en);
                convertView.setTag(holder);

            }else {
                holder =   (ViewHolder) convertView.getTag();
            }

            holder.tv_zh.setText(mList.get(position).getZh());
            holder.tv_en.setText(mList.get(position).getEn());

            // Every bind reloads the picture for the current position, so a recycled row's
            // previous image is replaced.
            ImageLoader.LoaderNet(SuijiEnglishActivity.this,R.drawable.space_changfanxing,mList.get(position).getPic(),holder.img_en);
            return convertView;
        }
    }

    /**
     * Per-row cache of the three views that getView fills.
     */
    class ViewHolder{
        private ImageView img_en;
        private TextView tv_en,tv_zh;

    }
}
