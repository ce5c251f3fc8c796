/*
 * Holds one tag record as private fields, each with a plain getter and setter and no other logic.
 * Besides id and parentid, it carries twelve name strings (fullname plus eleven prefixed
 * variants), two ints (lv and compositor), an image path and two String flags. It implements
 * Serializable, and all its fields are String or int, so instances serialize without custom code.
 */
package com.taldetro.vrgarden.model;

import java.io.Serializable;

public class TagModel implements Serializable  {
    /**
     * No check ties id to parentid, so a tag that names itself as parent is stored as is.
     */
    private String id;

    private String parentid;

    private String fullname;

    /**
     * The eleven prefixed name fields are independent strings. Nothing here falls back to fullname
     * when one of them is null.
     */
    private String ensfullname;

    private String deufullname;

    private String frafullname;

    private String espfullname;

    private String itafullname;

    private String grefullname;

    private String arfullname;

    private String jpnfullname;

    private String korfullname;

    private String rusfullname;

    private String trfullname;

    /**
     * Unset ints read as 0, so a tag that was never given lv cannot be told apart from one set to
     * 0.
     */
    private int lv;

    private int compositor;

    /**
     * Stored as given, with no URL or file-path handling in this class.
     */
    private String imgpath;

    /**
     * Kept as a String rather than a boolean. No values are parsed or checked, and an unset flag
     * reads as null.
     */
    private String ispublic;

    private String lanflag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEnsfullname() {
        return ensfullname;
    }

    public void setEnsfullname(String ensfullname) {
        this.ensfullname = ensfullname;
    }

    public String getDeufullname() {
        return deufullname;
    }

    public void setDeufullname(String deufullname) {
        this.deufullname = deufullname;
    }

    public String getFrafullname() {
        return frafullname;
    }

    public void setFrafullname(String frafullname) {
        this.frafullname = frafullname;
    }

    public String getEspfullname() {
        return espfullname;
    }

    public void setEspfullname(String espfullname) {
        this.espfullname = espfullname;
    }

    public String getItafullname() {
        return itafullname;
    }

    public void setItafullname(String itafullname) {
        this.itafullname = itafullname;
    }

    public String getGrefullname() {
        return grefullname;
    }

    public void setGrefullname(String grefullname) {
        this.grefullname = grefullname;
    }

    public String getArfullname() {
        return arfullname;
    }

    public void setArfullname(String arfullname) {
        this.arfullname = arfullname;
    }

    public String getJpnfullname() {
        return jpnfullname;
    }

    public void setJpnfullname(String jpnfullname) {
        this.jpnfullname = jpnfullname;
    }

    public String getKorfullname() {
        return korfullname;
    }

    public void setKorfullname(String korfullname) {
        this.korfullname = korfullname;
    }

    public String getRusfullname() {
        return rusfullname;
    }

    public void setRusfullname(String rusfullname) {
        this.rusfullname = rusfullname;
    }

    public String getTrfullname() {
        return trfullname;
    }

    public void setTrfullname(String trfullname) {
        this.trfullname = trfullname;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    /**
     * Returned exactly as stored; this class does no sorting with it.
     */
    public int getCompositor() {
        return compositor;
    }

    public void setCompositor(int compositor) {
        this.compositor = compositor;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getIspublic() {
        return ispublic;
    }

    public void setIspublic(String ispublic) {
        this.ispublic = ispublic;
    }

    public String getLanflag() {
        return lanflag;
    }

    /**
     * Like every setter here, it stores the value without validation and accepts null.
     */
    public void setLanflag(String lanflag) {
        this.lanflag = lanflag;
    }
}
