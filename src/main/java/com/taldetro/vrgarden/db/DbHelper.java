/*
 * Lazily opens the xUtils database "vrgarden.db" at version 1 once, behind a synchronized
 * getInstance. If opening throws, the error is only printed, and db stays null for that instance
 * and every later caller.
 */
package com.taldetro.vrgarden.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Holds the one app database that every DB class works on.
 */
public class DbHelper {
    private static DbHelper instance = null;
    public DbManager db;

    private DbHelper() {
        try {
            db = x.getDb(new DbManager.DaoConfig().setDbName("vrgarden.db").setDbVersion(1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }
}
