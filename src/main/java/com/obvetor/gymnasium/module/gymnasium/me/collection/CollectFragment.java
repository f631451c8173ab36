/*
 * Loads the signed-in user's collected courses in pages of mRows from "/jsf/api/my/allcollect.do"
 * into mList, which it shares with CollectCourseListAdapter, and opens PlayerActivity for a tapped
 * row. The first load and each pull-to-refresh start at page 1 and replace the list, while
 * load-more appends the next page. mPager holds the page to request next and advances after each
 * OK answer. Load-more is enabled only after an OK answer returns a full page, and both list
 * indicators are stopped on every answer or failure.
 */
package com.obvetor.gymnasium.module.gymnasium.me.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.gymnasium.R;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.AllcollectBean;
import com.obvetor.gymnasium.common.helper.util.TokenErr;
import com.obvetor.gymnasium.common.helper.widget.mflistview.MFListView;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.RequestError;
import com.obvetor.gymnasium.framework.AbsBaseFragment;
import com.obvetor.gymnasium.module.player.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener, MFListView.OnRefreshListener {

    private Activity                 mContext;
    private CollectActivity mCollectactivity;
    private View                     mMainView;
    private MFListView     mListView;
    private CollectCourseListAdapter mListAdapter;
    /**
     * The same list object is handed to the adapter, so rows added here and rows removed in the
     * adapter act on one list.
     */
    private List<AllcollectBean.AllcollectRows> mList            = new ArrayList<AllcollectBean.AllcollectRows>();

    /**
     * Next page to request, starting at 1.
     */
    private int                      mPager             = 1;
    /**
     * Page size sent as "rows", and also the count a page must reach for load-more to stay
     * enabled.
     */
    private int                      mRows              = 10;

    /**
     * Read once in initData and reused by every later refresh and load-more.
     */
    private String                   mUserId;
    private String                   mToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mCollectactivity=(CollectActivity)mContext;
        // Order matters: initUI finds the list view that initData then gives an adapter and starts
        // loading into, and listeners are attached last.
        mMainView = inflater.inflate(R.layout.fragment_collect_collectcourse, null);
        initUI();
        initData();
        initListener();
        return mMainView;
    }

    private void initListener() {
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
    }

    private void initData() {
        mUserId = GymnasiumApplication.mInfo.getUserid();
        mToken = GymnasiumApplication.mInfo.getToken();
        mListAdapter = new CollectCourseListAdapter(mCollectactivity, mList);
        mListView.setAdapter(mListAdapter);
        // The first load shows the progress dialog and counts as a refresh, so it clears the list
        // and shows a toast when nothing is collected.
        getAllCollect(mUserId, mToken, mPager, mRows, true,true);
    }

    private void initUI() {
        mListView = (MFListView) mMainView.findViewById(R.id.courselist);
        // Load-more stays off until an answer shows a full page.
        mListView.setPullLoadEnable(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 因为ListView增加了头部,点击第一条是点击的其实是第二条
         */
        int pos = position - 1;
        // The bounds check drops taps on the header (pos -1) and on any position past the data; a
        // tap at position 1 gives pos 0, the first collected row.
        if (0<=pos&& pos < mList.size()) {

            AllcollectBean.AllcollectRows allcollectRows = mList.get(pos);
            // "快速训练" rows get type 1 and every other category gets type 2; type 1 sends the course
            // title as the video name, and type 2 sends the part.
            int type ;
            if(allcollectRows.getCategory().equals("快速训练")){
                type=1;
            }else{
                type=2;
            }

            if(type==1){
                toPlayerActivity(allcollectRows.getCourse_title(),allcollectRows.getName(),allcollectRows.getCourse_title(),allcollectRows.getVideoid(),allcollectRows.getThumb(),type);
            }else{
                toPlayerActivity(allcollectRows.getCourse_title(), allcollectRows.getName(), allcollectRows.getPart(), allcollectRows.getVideoid(),allcollectRows.getThumb(),type);
            }
        }
    }

    //跳转到Player视频播放器Activity
    private void toPlayerActivity(String courseName,String periodName, String videoName, String videoId, String videothumb,int type) {
        // Only the video id is passed, not a URL, unlike the offline list, which also sends
        // "videourl".
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra("courseName", courseName);
        intent.putExtra("periodName", periodName);
        intent.putExtra("videoName", videoName);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videothumb", videothumb);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 收藏的课程
     */
    private void getAllCollect(String userid, String token,
                               int page, int rows, boolean isshow, final boolean isrefresh) {
        // isshow only controls the progress dialog; isrefresh decides whether the list is cleared
        // and whether an empty answer is announced.
        if (isshow) {
            showProgressDialog(mContext, mContext.getResources().getString(R.string.loading_hint));
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("token", token);
        // Page and row count travel as decimal strings, so page 2 and rows 10 become "2" and "10".
        params.put("page", page+"");
        params.put("rows", rows+"");

        HttpAPI.createAndStartPostRequest(mContext, "/jsf/api/my/allcollect.do", params, null, AllcollectBean.class,
                new Response.Listener<AllcollectBean>() {
            @Override
            public void onResponse(AllcollectBean response) {

                if (response.getRESULT() == Constants.OK) {
                    if (response.getRows()==null
                            || response.getRows().size() <= 0) {
                        // An empty page still goes through the steps below, so a refresh with no
                        // rows clears the list; only a refresh says there are none.
                        mListView.setPullLoadEnable(false);
                        dismissProgressDialog();
                        if (isrefresh) {
                            mCollectactivity.showToast2("没有收藏课程");
                        }
                    }

                    if(response.getRows()!=null){
                        // With mRows at 10, an answer of 10 rows enables load-more and one of 7
                        // rows disables it; a null row list keeps the setting made by the empty
                        // check above.
                        if (response.getRows().size() < mRows) {
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                    }

                    // Clearing waits for the answer, so old rows stay visible during a refresh and
                    // remain if the refresh fails.
                    if (isrefresh) {
                        mList.clear();
                    }
                    if(response.getRows()!=null){
                        mList.addAll(response.getRows());
                    }
                    // The page advances on every OK answer, even an empty one; after the first
                    // load mPager is 2, so the next load-more asks for page 2.
                    mPager++;
                    mListAdapter.notifyDataSetChanged();
                } else if (response.getRESULT() == Constants.ERR) {
                    mCollectactivity.showToast(response.getRESULTDESC());
                }
                // These closing steps run for every parsed answer, so the dialog and both list
                // indicators are always closed after a reply.
                TokenErr.err(mContext, (GymnasiumApplication) mContext.getApplication(), response.getRESULT());
                dismissProgressDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();


            }
        }, new ErrListener());
    }


    private class ErrListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure the list and mPager are untouched, so a later load-more asks for the same
            // page again.
            RequestError.Error(error);
            dismissProgressDialog();
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissToast();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 before the request starts the paging over, and no progress dialog is
        // shown.
        mPager = 1;
        getAllCollect(mUserId, mToken, mPager, mRows, false ,true);
    }

    @Override
    public void onLoadMore() {
        // Asks for mPager, the page after the last OK answer, and appends its rows without
        // clearing.
        getAllCollect(mUserId, mToken, mPager, mRows, false, false);
    }

}
