/*
 * Reads and writes AppDAO rows through the shared database handle in BaseDB: one row by type and
 * version code, the newest row for a type, or a save.
 */
package com.taldetro.vrgarden.db;

import com.taldetro.vrgarden.dao.AppDAO;

import org.xutils.ex.DbException;

public class AppDB extends BaseDB {
    /**
     * Returns the first row matching both type and versioncode, or null when none matches; on a
     * DbException the fresh empty AppDAO is returned instead.
     */
    public AppDAO GetModel(int type, int versioncode) {
        AppDAO model = new AppDAO();
        try {
            model = dbHelper.db.selector(AppDAO.class).where("versioncode", "=", versioncode)
                    .and("type", "=", type)
                    .findFirst();
            return model;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return model;
    }

    public AppDAO GetNewModel(int type) {
        AppDAO model = new AppDAO();
        try {
            // orderBy with true sorts descending, so findFirst yields the highest versioncode for
            // this type, or null if the type has no rows.
            model = dbHelper.db.selector(AppDAO.class).where("type", "=", type).
                    orderBy("versioncode", true)
                    .findFirst();
            return model;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return model;
    }

    public void SaveModel(AppDAO model) {
        try {
            dbHelper.db.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
