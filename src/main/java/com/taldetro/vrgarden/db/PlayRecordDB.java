/*
 * Reads and clears play records: one record by video_id, every record sorted by watch_time, or the
 * whole table deleted.
 */
package com.taldetro.vrgarden.db;

import com.taldetro.vrgarden.dao.PlayRecordDAO;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class PlayRecordDB extends BaseDB {
    public PlayRecordDB() {
        super();
    }

    public PlayRecordDAO GetPlayRecordDAO(String video_id) {
        // Stays null when no record has this video_id or when the query throws.
        PlayRecordDAO record = null;
        try {
            record = dbHelper.db.selector(PlayRecordDAO.class).where("video_id", "=", video_id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return record;
    }

    public List<PlayRecordDAO> GetPlayRecordList() {
        List<PlayRecordDAO> list = new ArrayList<>();
        try {
            // Descending order puts the largest watch_time first; if the query throws, the empty
            // ArrayList created above is returned.
            list = dbHelper.db.selector(PlayRecordDAO.class)
                    .orderBy("watch_time", true)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void DeleteAll() {
        try {
            // Removes every PlayRecordDAO row; a failure is only printed, and the caller is not
            // told.
            dbHelper.db.delete(PlayRecordDAO.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
