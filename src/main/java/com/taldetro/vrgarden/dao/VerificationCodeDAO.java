/*
 * An xUtils table row named "verificationcode" holding a mobile number, a code and a long time
 * value, with a database-assigned id and plain accessors.
 */
package com.taldetro.vrgarden.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "verificationcode")
public class VerificationCodeDAO {
    /**
     * autoGen means the id is assigned by the database on insert rather than by callers.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "mobile")
    private String mobile;

    @Column(name = "code")
    private String code;

    @Column(name = "time")
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
