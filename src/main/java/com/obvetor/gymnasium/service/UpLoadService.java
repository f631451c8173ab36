/*
 * Pushes the logged-in user's profile, held in GymnasiumApplication.mInfo, to the server's user
 * update endpoint, first uploading the header image when it names a local file that exists.
 * onStartCommand sets isExit from the intent action, then either starts an AsyncTask that prepares
 * the image with BitmapUtil, uploads it through UploadingProtocol and writes the returned uri back
 * into mInfo, or calls finishedInfo directly. finishedInfo posts the profile fields, and its
 * listeners stop the service. On a successful update, mInfo is saved to shared preferences and a
 * refresh broadcast is sent, unless isExit was set.
 */
package com.obvetor.gymnasium.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.obvetor.gymnasium.application.Constants;
import com.obvetor.gymnasium.application.GymnasiumApplication;
import com.obvetor.gymnasium.common.bean.BaseResponseBean;
import com.obvetor.gymnasium.common.bean.UploadBean;
import com.obvetor.gymnasium.common.helper.util.BitmapUtil;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.ObjectSerializer;
import com.obvetor.gymnasium.common.helper.util.StringUtils;
import com.obvetor.gymnasium.common.helper.util.UploadingProtocol;
import com.obvetor.gymnasium.common.http.HttpAPI;
import com.obvetor.gymnasium.common.http.JacksonObjectMapper;
import com.obvetor.gymnasium.common.http.RequestError;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传服务
 *
 */
public class UpLoadService extends Service {

    protected static final String TAG = UpLoadService.class.getSimpleName();

    /**
     * Created in onCreate and used only from the AsyncTask's background thread.
     */
    private UploadingProtocol mUploadingProtocol;

    /**
     * Overwritten by every start command but read later in the update response callback, so a
     * newer start decides whether an earlier response saves and broadcasts.
     */
    private boolean isExit;

    public UpLoadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mUploadingProtocol = new UploadingProtocol();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("NewApi")
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // not sticky (see the return), so no restart delivers a null intent; one counts as no action
        String action = intent != null ? intent.getAction() : null;
        // Compared with this literal string; any other action, or a null one, clears isExit.
        if("ACTION_EXIT".equals(action)){
            isExit = true;
        }else{
            isExit = false;
        }
        // The header value may be a local path, a file uri or a name the server already holds;
        // only an existing local file triggers an upload.
        String uri = GymnasiumApplication.mInfo.getHeaderimg();
        Logger.w(TAG, "进入上传服务");
        if(uri != null){
                // Only these two casings of the scheme are stripped; the path keeps its leading "/".
                if(uri.startsWith("file://")||uri.startsWith("File://")){
                    uri = uri.substring("file://".length());
                }
            Logger.w(TAG,uri);
            File files=new File(uri);
            // A missing file, such as a value that is already a server uri, skips the upload and
            // sends the profile with the current header value.
            if(files.exists()){
                // The upload sends the file at the path BitmapUtil returns, not the file checked
                // above.
                uri = BitmapUtil.bitmap(UpLoadService.this,uri);
                File file = new File(uri);
                Logger.w(TAG, "开始上传");
                new AsyncTask<File,Void,String>(){

                    @Override
                    protected String doInBackground(File... params) {
                        // Runs off the main thread and returns the raw response body that
                        // onPostExecute parses.
                        return mUploadingProtocol.getUploading(params[0]);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        boolean sent = false;
                        try {
                            UploadBean bean = JacksonObjectMapper.getInstance().readValue(result,UploadBean.class);
                            if(bean.getRESULT() == Constants.OK){
                                UploadBean.UploadEntity entity = bean.getEntity();
                                if (entity != null && entity.getUri() != null) {
                                    // Stored before finishedInfo runs, so getUploadFileName below
                                    // works on the server's uri rather than the local path.
                                    GymnasiumApplication.mInfo.setHeaderimg(entity.getUri());
                                    // Numeric fields become strings by concatenation with "", e.g.
                                    // a height of 175 is sent as "175".
                                    finishedInfo(GymnasiumApplication.mInfo.getToken(),GymnasiumApplication.mInfo.getUserid(),GymnasiumApplication.mInfo.getNickname(),GymnasiumApplication.mInfo.getHeight()+"",
                                            GymnasiumApplication.mInfo.getWeight()+"",GymnasiumApplication.mInfo.getSex()+"",GymnasiumApplication.mInfo.getBirth(),GymnasiumApplication.mInfo.getCity(),
                                            GymnasiumApplication.mInfo.getAddress(),StringUtils.getUploadFileName(GymnasiumApplication.mInfo.getHeaderimg()));
                                    // Once the update is sent, stopping is left to finishedInfo's
                                    // listeners, so the stopSelf below is skipped.
                                    sent = true;
                                }
                            }
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // With no update sent, the run ends here.
                        if (!sent) {
                            stopSelf();
                        }
                        super.onPostExecute(result);
                    }
                }.execute(file);
            }else{
                finishedInfo(GymnasiumApplication.mInfo.getToken(),GymnasiumApplication.mInfo.getUserid(),GymnasiumApplication.mInfo.getNickname(),GymnasiumApplication.mInfo.getHeight()+"",
                        GymnasiumApplication.mInfo.getWeight()+"",GymnasiumApplication.mInfo.getSex()+"",GymnasiumApplication.mInfo.getBirth(),GymnasiumApplication.mInfo.getCity(),
                        GymnasiumApplication.mInfo.getAddress(),StringUtils.getUploadFileName(GymnasiumApplication.mInfo.getHeaderimg()));
            }
        }else{
            // With no header value, the profile is sent without an upload.
            finishedInfo(GymnasiumApplication.mInfo.getToken(),GymnasiumApplication.mInfo.getUserid(),GymnasiumApplication.mInfo.getNickname(),GymnasiumApplication.mInfo.getHeight()+"",
                    GymnasiumApplication.mInfo.getWeight()+"",GymnasiumApplication.mInfo.getSex()+"",GymnasiumApplication.mInfo.getBirth(),GymnasiumApplication.mInfo.getCity(),
                    GymnasiumApplication.mInfo.getAddress(),StringUtils.getUploadFileName(GymnasiumApplication.mInfo.getHeaderimg()));

        }
        // Each run stops the service when its update is answered, and a killed run is not redone.
        return START_NOT_STICKY;
    }

    /**
     * Builds the form for the update request; null or empty birth, city and address are sent as
     * empty strings, while an empty or null header name leaves the headimg key out entirely.
     */
    private void finishedInfo(String pToken,String pUserid,String pNickName,String pHeight,String pWeight,String pSex,String pBirth,String pCity,String pAddress,String pHeadimg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token",pToken);
        params.put("userid",pUserid);
        params.put("nickname",pNickName);
        params.put("height", pHeight);
        params.put("weight", pWeight);
        params.put("sex", pSex);
        if(pBirth != null && !"".equals(pBirth)){
            params.put("birth", pBirth);
        }else{
            params.put("birth","");
        }
        if(pCity != null && !"".equals(pCity)){
            params.put("city",pCity);
        }else{
            params.put("city","");
        }

        if(pAddress != null && !"".equals(pAddress)){
            params.put("address",pAddress);
        }else{
            params.put("address","");
        }
        if(pHeadimg != null && !"".equals(pHeadimg)){
            params.put("headimg",pHeadimg);
        }
        // The request is queued through HttpAPI; the listener below handles a parsed
        // BaseResponseBean and ErrListener handles failures.
        HttpAPI.createAndStartPostRequest(UpLoadService.this, "/jsf/api/user/update.do", params, null,
                BaseResponseBean.class, new Response.Listener<BaseResponseBean>() {
                    @Override
                    public void onResponse(BaseResponseBean baseResponseBean) {
                        // A non-OK result only skips saving and broadcasting; the service still
                        // stops.
                        if(baseResponseBean.getRESULT() == Constants.OK){
                            Logger.w(TAG, "编辑用户成功");
                            if(!isExit){
                                // commit writes synchronously on the main thread before the
                                // broadcast, so listeners read the saved profile.
                                GymnasiumApplication.getDefaultSharedPreferencesEditor()
                                        .putString(Constants.UserLoginBeanObj, ObjectSerializer.serialize(GymnasiumApplication.mInfo)).commit();
                                Intent intent = new Intent("com.obvetor.gymnasium.refreshinfo");
                                sendBroadcast(intent);
                            }
                        }
                        // Reached for every parsed response, OK or not, ending the run.
                        stopSelf();
                    }
                }, new ErrListener());
    }

    /**
     * Failures are passed to RequestError and end the run; the update is not retried.
     */
    private class ErrListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            RequestError.Error(error);
            stopSelf();
        }
    }
}
