/*
 * Carries an article's content text with a plain getter and setter.
 */
package com.taldetro.vrgarden.model;

public class ArticleModel {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
