/*
 * Row type for the playrecord table, mapped through xUtils annotations, with one row per video_id
 * holding a title, an image path, two time values and two flag-like columns, read and written only
 * through plain getters and setters.
 */
package com.taldetro.vrgarden.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "playrecord")
public class PlayRecordDAO {
    /**
     * video_id is the id column, so saveOrUpdate with a video_id already stored updates that row
     * instead of adding another.
     */
    @Column(name = "video_id", isId = true)
    private String video_id;

    @Column(name = "title")
    private String title;

    @Column(name = "image_path")
    private String image_path;

    @Column(name = "record_time")
    private int record_time;

    @Column(name = "watch_time")
    private long watch_time;

    /**
     * Kept as a raw int in is_double; isDouble() returns it and setDouble() takes it unchanged,
     * with no boolean conversion.
     */
    @Column(name = "is_double")
    private int isDouble;

    @Column(name = "real3d")
    private String real3d;

    public String getReal3d() {
        return real3d;
    }

    public void setReal3d(String real3d) {
        this.real3d = real3d;
    }

    public int isDouble() {
        return isDouble;
    }

    public void setDouble(int aDouble) {
        isDouble = aDouble;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getRecord_time() {
        return record_time;
    }

    public void setRecord_time(int record_time) {
        this.record_time = record_time;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public long getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(long watch_time) {
        this.watch_time = watch_time;
    }
}
