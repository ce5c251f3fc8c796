/*
 * A product with id, title, summary, picture path and content text, all strings with plain
 * accessors. Unlike GameModel it has no table annotations, so xUtils does not map it to a table.
 */
package com.taldetro.vrgarden.model;

public class ProductModel {
    private String id;
    private String title;
    private String summary;
    private String picpath;
    private String content;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
