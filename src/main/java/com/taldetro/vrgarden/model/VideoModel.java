/*
 * Carries one video record as thirty private fields, each with a plain getter and setter and no
 * other logic. Most fields are Strings, including dates, flags and links kept as raw text. size
 * and score are float, and hot, filmlength and sharetime are int. Six ens-prefixed fields share
 * names with title, description, summary, category, area and performer, but no code links the
 * fields in each pair.
 */
package com.taldetro.vrgarden.model;

import java.io.Serializable;

public class VideoModel implements Serializable {

    private String id;
    private String title;
    private String description;
    /**
     * toindex is held as text; nothing here parses it into a number or a boolean.
     */
    private String toindex;
    /**
     * link and fulllink are set independently. Neither is built from the other or from a base
     * address in this class.
     */
    private String link;
    private String fulllink;
    private String coverpic;
    /**
     * createtime and released are raw strings, and no date format is parsed or enforced.
     */
    private String createtime;
    private String summary;
    /**
     * tagid and tagparentid are plain Strings; this class holds no reference to any TagModel
     * object.
     */
    private String tagid;
    private String tagparentid;
    private String category;
    /**
     * size and score are float, so a value such as 1.5 keeps its fraction. When never set, they
     * read as 0.0.
     */
    private float size;
    /**
     * hot, filmlength and sharetime are int and default to 0 when never set, which cannot be told
     * apart from a real zero.
     */
    private int hot;
    private String released;
    private int filmlength;
    private String area;
    private String performer;
    private int sharetime;
    private float score;
    /**
     * videoflag, srcflag and real3d are String flags, and no allowed values are checked.
     */
    private String videoflag;
    private String srcflag;
    /**
     * Stored unchanged; nothing in this class decides whether link or thirdpartylink gets used.
     */
    private String thirdpartylink;
    private String real3d;
    /**
     * First of the six ens-prefixed fields. Each may be null even when its unprefixed partner is
     * set.
     */
    private String enstitle;
    private String ensdescription;
    private String enssummary;
    private String enscategory;
    private String ensarea;
    private String ensperformer;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getToindex() {
        return toindex;
    }

    public void setToindex(String toindex) {
        this.toindex = toindex;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFulllink() {
        return fulllink;
    }

    public void setFulllink(String fulllink) {
        this.fulllink = fulllink;
    }

    public String getCoverpic() {
        return coverpic;
    }

    public void setCoverpic(String coverpic) {
        this.coverpic = coverpic;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagparentid() {
        return tagparentid;
    }

    public void setTagparentid(String tagparentid) {
        this.tagparentid = tagparentid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public float getSize() {
        return size;
    }

    /**
     * The code gives size no unit; it is stored as received.
     */
    public void setSize(float size) {
        this.size = size;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getReleased() {
        return released;
    }

    public void setReleased(String released) {
        this.released = released;
    }

    public int getFilmlength() {
        return filmlength;
    }

    public void setFilmlength(int filmlength) {
        this.filmlength = filmlength;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public int getSharetime() {
        return sharetime;
    }

    public void setSharetime(int sharetime) {
        this.sharetime = sharetime;
    }

    public float getScore() {
        return score;
    }

    /**
     * Accepts any float, including negative values and NaN, because no range is enforced.
     */
    public void setScore(float score) {
        this.score = score;
    }

    public String getVideoflag() {
        return videoflag;
    }

    public void setVideoflag(String videoflag) {
        this.videoflag = videoflag;
    }

    public String getSrcflag() {
        return srcflag;
    }

    public void setSrcflag(String srcflag) {
        this.srcflag = srcflag;
    }

    public String getThirdpartylink() {
        return thirdpartylink;
    }

    public void setThirdpartylink(String thirdpartylink) {
        this.thirdpartylink = thirdpartylink;
    }

    public String getReal3d() {
        return real3d;
    }

    public void setReal3d(String real3d) {
        this.real3d = real3d;
    }

    public String getEnstitle() {
        return enstitle;
    }

    public void setEnstitle(String enstitle) {
        this.enstitle = enstitle;
    }

    public String getEnsdescription() {
        return ensdescription;
    }

    public void setEnsdescription(String ensdescription) {
        this.ensdescription = ensdescription;
    }

    public String getEnssummary() {
        return enssummary;
    }

    public void setEnssummary(String enssummary) {
        this.enssummary = enssummary;
    }

    public String getEnscategory() {
        return enscategory;
    }

    public void setEnscategory(String enscategory) {
        this.enscategory = enscategory;
    }

    public String getEnsarea() {
        return ensarea;
    }

    public void setEnsarea(String ensarea) {
        this.ensarea = ensarea;
    }

    public String getEnsperformer() {
        return ensperformer;
    }

    /**
     * As with every setter here, the value is stored directly and null is accepted.
     */
    public void setEnsperformer(String ensperformer) {
        this.ensperformer = ensperformer;
    }
}
