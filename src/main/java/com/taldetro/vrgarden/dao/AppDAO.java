package com.taldetro.vrgarden.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "app")
public class AppDAO {
    /**
     * isId makes this the primary key and autoGen lets the database assign it on insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "type")
    private int type;

    @Column(name = "versioncode")
    private int versioncode;

    @Column(name = "link")
    private String link;

    @Column(name = "path")
    private String path;

    @Column(name = "taskId")
    private int taskId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
