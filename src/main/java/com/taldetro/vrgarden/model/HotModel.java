package com.taldetro.vrgarden.model;

import java.io.Serializable;

/**
 * An article of the hot list. Its fields are public; HotDetailActivity reads them directly.
 */
public class HotModel implements Serializable {
    public String id;
    public String title;
    public String summary;
    public String picpath;
    public String createdtime;
    public String content;

    public String getId() {
        return id;
    }
}
