/*
 * Lists the videos that FinishedDAO records as finished downloads and whose files still exist
 * under DownloadService.DOWNLOAD_PATH, where each file is named by the MD5 of its URL. The list is
 * rebuilt when the view is created and again on each DownloadService.ACTION_FINISH broadcast,
 * which the fragment listens for from onCreateView until onDestroy. A swipe menu with a single
 * delete item removes the database record, the file and the list entry. Tapping a row opens
 * PlayerActivity with the stored file details.
 */
package com.obvetor.gymnasium.module.gymnasium.me.collection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.common.helper.util.FileUtil;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.common.helper.view.WindowManagerHelper;
import com.obvetor.gymnasium.common.helper.widget.swipelistview.SwipeMenu;
import com.obvetor.gymnasium.common.helper.widget.swipelistview.SwipeMenuCreator;
import com.obvetor.gymnasium.common.helper.widget.swipelistview.SwipeMenuItem;
import com.obvetor.gymnasium.common.helper.widget.swipelistview.SwipeMenuListView;
import com.obvetor.gymnasium.framework.AbsBaseFragment;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.service.DownloadService;
import com.obvetor.gymnasium.module.player.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener {

    private final static String TAG = OfflineFragment.class.getSimpleName();
    private Activity mContext;
    private CollectActivity mCollectactivity;
    private View mMainView;
    private SwipeMenuListView     mListView;
    private OfflineListAdapter mListAdapter;
    private List<FileInfo> mList = new ArrayList<FileInfo>();
    /**
     * Set in initData and needed by initFileInfo and deleteOffline, so neither may run before
     * initData.
     */
    private FinishedDAO mFinishedDAO ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mCollectactivity=(CollectActivity)mContext;
        mMainView = inflater.inflate(R.layout.fragment_collect_offlinecourse, null);
        initUI();
        initData();
        initListener();
        // Registered only after initData, so a broadcast that arrives right away finds the DAO and
        // adapter ready.
        mContext.registerReceiver(mReceiver, mFilter);
        return mMainView;
    }

    /**
     * Field initializers run when the fragment is constructed, so the filter and receiver exist
     * before onCreateView registers them.
     */
    IntentFilter mFilter = new IntentFilter(DownloadService.ACTION_FINISH);

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared ignoring case, and a match rereads the whole list from the
            // database rather than adding one entry.
            if (DownloadService.ACTION_FINISH.equalsIgnoreCase(action)) {
                initFileInfo();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, using the same host activity as the
        // context.
        mContext.unregisterReceiver(mReceiver);
        dismissToast();
    }

    private void initListener() {
        mListView.setOnItemClickListener(this);

    }

    private void initData() {
        mFinishedDAO = FinishedDAO.getInstance(mContext);
        mListAdapter = new OfflineListAdapter(mCollectactivity, mList);
        mListView.setAdapter(mListAdapter);
        initFileInfo();
    }

    private void initUI() {
        mListView = (SwipeMenuListView) mMainView.findViewById(R.id.courselist);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(WindowManagerHelper.dp2px(mContext, 70));
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };

        // set creator
        mListView.setMenuCreator(creator);
        // listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                // The FileInfo is read before removal so deleteOffline still has its URL; position
                // indexes mList, the same list the adapter shows.
                FileInfo fileInfo= mList.get(position);
                deleteOffline(fileInfo);
                mList.remove(position);
                mListAdapter.notifyDataSetChanged();
            }
        });
    }


    //删除离线课程
    private void deleteOffline(FileInfo fileInfo){
        //删除数据库
        mFinishedDAO.deleteInfo(fileInfo.getUrl());

        //删除文件
        String path = DownloadService.DOWNLOAD_PATH + MD5.getMD5(fileInfo.getUrl());
        // The path follows the same rule as initFileInfo, so the file removed is the one whose
        // existence made the row visible; the database record keyed by the URL is removed first,
        // and a missing file is simply skipped.
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }


    private void initFileInfo() {
        // Clearing first keeps repeated rebuilds from duplicating rows.
        mList.clear();
        List<FileInfo> fileInfos = mFinishedDAO.getAllFinishedInfo();
        if(fileInfos==null || fileInfos.size()==0){
        }else{
            // Rows whose file no longer exists are left out of the list but stay in the database.
            for (FileInfo info : fileInfos) {
                String path = DownloadService.DOWNLOAD_PATH + MD5.getMD5(info.getUrl());
                boolean isexist= FileUtil.isExist(path);
                if(isexist){
                    Logger.i(this,info.toString());
                    mList.add(info);

                }
            }
        }

        // The toast appears on every rebuild that ends empty, including one set off by a
        // broadcast.
        if(mList.size()<=0){
            mCollectactivity.showToast2("没有离线课程");
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // No header offset here: position indexes mList directly. The stored id goes as the video
        // id, the file name as the video name, the URL as "videourl" and the stored video type as
        // type.
        toPlayerActivity(mList.get(position).getCoursename(),mList.get(position).getPeriodname() ,mList.get(position).getId(),
                mList.get(position).getFilename(), mList.get(position).getUrl(),mList.get(position).getThumb(),mList.get(position).getVideotype());


    }

    //跳转到Player视频播放器Activity
    private void toPlayerActivity(String courseName ,String periodName,String videoId, String videoName, String videourl, String videothumb,int type) {
        // Same extras as the collected-course list plus "videourl"; the parameter order puts
        // videoId before videoName.
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra("courseName",courseName);
        intent.putExtra("periodName",periodName);
        intent.putExtra("videoName", videoName);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videourl", videourl);
        intent.putExtra("videothumb", videothumb);
        intent.putExtra("type", type);
        startActivity(intent);
    }

}
