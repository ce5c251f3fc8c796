/*
 * A game record that doubles as the xUtils table "game" and, being Serializable, can travel in
 * Intent extras or Bundles. Each column maps to the field of the same name and is read and written
 * through plain getters and setters. Titles and summaries come in pairs, title and summary beside
 * enstitle and enssummary.
 */
package com.taldetro.vrgarden.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "game")
public class GameModel implements Serializable {
    /**
     * isId without autoGen makes this String the key, so it must be set before the row is saved,
     * and two rows cannot share an id.
     */
    @Column(name = "id", isId = true)
    private String id;

    @Column(name = "title")
    private String title;

    @Column(name = "enstitle")
    private String enstitle;

    @Column(name = "summary")
    private String summary;

    @Column(name = "enssummary")
    private String enssummary;

    /**
     * A server path: StringUtils.getImgUrl prefixes the image host, so "/img/a.jpg" becomes the
     * host followed by "/img/a.jpg".
     */
    @Column(name = "picpath")
    private String picpath;

    @Column(name = "size")
    private String size;

    @Column(name = "hot")
    private int hot;

    /**
     * StringUtils.getRating halves this for a 5-star bar, so a score of 8.0 shows 4 stars.
     */
    @Column(name = "score")
    private float score;

    @Column(name = "content")
    private String content;

    @Column(name = "apkFulllink")
    private String apkFulllink;

    @Column(name = "path")
    private String path;

    @Column(name = "taskId")
    private int taskId;

    @Column(name = "version")
    private int version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnstitle() {
        return enstitle;
    }

    public void setEnstitle(String enstitle) {
        this.enstitle = enstitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getEnssummary() {
        return enssummary;
    }

    public void setEnssummary(String enssummary) {
        this.enssummary = enssummary;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApkFulllink() {
        return apkFulllink;
    }

    public void setApkFulllink(String apkFulllink) {
        this.apkFulllink = apkFulllink;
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
