/*
 * Looks up and saves GameModel rows through the shared database handle.
 */
package com.taldetro.vrgarden.db;

import com.taldetro.vrgarden.model.GameModel;

import org.xutils.ex.DbException;

public class GameDB extends BaseDB {
    public GameModel GetModel(GameModel model) {
        GameModel newmodel = new GameModel();
        try {
            // Matches on title only and sorts version descending, so the highest version for that
            // title comes first; null when no row has the title, the empty GameModel on
            // DbException.
            newmodel = dbHelper.db.selector(GameModel.class).where("title", "=", model.getTitle())
                    .orderBy("version", true)
                    .findFirst();
            return newmodel;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return newmodel;
    }


    public void SaveModel(GameModel model) {
        try {
            dbHelper.db.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
