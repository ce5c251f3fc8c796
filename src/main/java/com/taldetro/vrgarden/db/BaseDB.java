package com.taldetro.vrgarden.db;

public class BaseDB {
    /**
     * Static, so every instance of every subclass shares the handle that each constructor
     * reassigns.
     */
    public static DbHelper dbHelper;

    public BaseDB() {
        dbHelper = DbHelper.getInstance();
    }
}
