/*
 * Receives a broadcast whose extras describe a played video and saves them as one PlayRecordDAO
 * through the shared PlayRecordDB helper. If the intent carries no extras, nothing is written.
 */
package com.taldetro.vrgarden.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldetro.vrgarden.dao.PlayRecordDAO;
import com.taldetro.vrgarden.db.PlayRecordDB;

import org.xutils.ex.DbException;

/**
 * Describe:接收播发page播发时传递过来的视频数据，刷新数据库
 */

public class PlayRecordingReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {

        // The new instance is not kept. The save below goes through the static
        // PlayRecordDB.dbHelper.
        new PlayRecordDB();
        Bundle mBundle = intent.getExtras();
        if (mBundle == null) {
            return;
        }

        String id=mBundle.getString("id");
        String videotitle=mBundle.getString("videotitle");
        String type=mBundle.getString("type");
        String record_time=mBundle.getString("record_time");
        String real3d=mBundle.getString("real3d");
        String imagepath=mBundle.getString("imagepath");
        String watch_time=mBundle.getString("watch_time");


        //播放历史插入数据库
        try {

            PlayRecordDAO playRecordDAO = new PlayRecordDAO();
            playRecordDAO.setVideo_id(id);
            // A null or empty record_time becomes 0, while "90" is parsed to 90.
            if(TextUtils.isEmpty(record_time)){
                playRecordDAO.setRecord_time(0);
            }else{
                playRecordDAO.setRecord_time(Integer.parseInt(record_time));
            }

            // watch_time and type have no fallback, so null or non-numeric text throws
            // NumberFormatException. The exception is caught below, and nothing is saved.
            playRecordDAO.setWatch_time(Long.parseLong(watch_time));
            playRecordDAO.setTitle(videotitle);
            playRecordDAO.setImage_path(imagepath);
            playRecordDAO.setDouble(Integer.parseInt(type));
            playRecordDAO.setReal3d(real3d);
            // xUtils saveOrUpdate either inserts the row or updates the existing row with the same
            // key.
            PlayRecordDB.dbHelper.db.saveOrUpdate(playRecordDAO);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }




}
