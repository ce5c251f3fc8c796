/*
 * Checks and stores verification codes: a code passes only when a row with the same mobile and
 * code has a time later than two minutes before now.
 */
package com.taldetro.vrgarden.db;

import com.taldetro.vrgarden.dao.VerificationCodeDAO;

import org.xutils.ex.DbException;

public class VerificationCodeDB extends BaseDB {
    public VerificationCodeDB() {
        super();
    }

    public boolean Pass(String mobile, String code) {
        VerificationCodeDAO record = null;
        boolean isPass = false;
        try {
            // Cutoff is now minus 120000 ms; at now 1,000,000 only rows with time above 880,000
            // count, so a code stored at exactly 880,000 already fails.
            long time = System.currentTimeMillis() - 120000;
            System.out.println(time);
            record = dbHelper.db.selector(VerificationCodeDAO.class).where("mobile", "=", mobile)
                    .and("code", "=", code)
                    .and("time", ">", time).findFirst();
            // A DbException leaves isPass false, so a failed query reads as a wrong code.
            if (record != null) {
                isPass = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isPass;
    }


    public boolean SaveOrUpdate(VerificationCodeDAO model) {
        // True only when saveOrUpdate returns without throwing a DbException.
        boolean isOK = false;
        try {
            dbHelper.db.saveOrUpdate(model);
            isOK = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isOK;
    }
}
