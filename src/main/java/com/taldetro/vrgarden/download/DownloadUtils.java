/*
 * Settles the download path of games and apps before they are shown: each model gets a task id,
 * takes the path from its stored row when one exists, and falls back to its download link, saved
 * again, unless the application's downloadFileMap holds that path. Models are changed in place and
 * returned to the caller.
 */
package com.taldetro.vrgarden.download;

import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.dao.AppDAO;
import com.taldetro.vrgarden.db.AppDB;
import com.taldetro.vrgarden.db.GameDB;
import com.taldetro.vrgarden.model.GameModel;

import java.util.List;

public class DownloadUtils {
    static XApplication xApplication = XApplication.getInstance();

    public static List<GameModel> processGameModelList(List<GameModel> data) {
        // The list is changed in place and the same list returned; an empty list passes through
        // untouched.
        for (GameModel game : data) {
            GameDB db = new GameDB();
            GameModel dbGame = db.GetModel(game);

            // Items from a list get task id 1, while processGameModel gives a single model 0.
            game.setTaskId(1);
            // No stored row for this title: the download link becomes the path and the game is
            // saved.
            if (dbGame == null) {// 说明没下载过
                game.setPath(game.getApkFulllink());
                db.SaveModel(game);
            } else {
                game.setPath(dbGame.getPath());
            }//已下载
            // A path counts only while downloadFileMap has it as a key; otherwise the link becomes
            // the path again and is saved, so the returned model never carries a path absent from
            // the map.
            if (!xApplication.downloadFileMap.containsKey(game.getPath())) {//不在队列里面就重置一下
                game.setPath(game.getApkFulllink());
                db.SaveModel(game);
            }
        }
        return data;
    }

    public static GameModel processGameModel(GameModel model) {
        GameDB db = new GameDB();
        GameModel dbGame = db.GetModel(model);

        model.setTaskId(0);
        if (dbGame == null) {// 说明没下载过
            model.setPath(model.getApkFulllink());
            db.SaveModel(model);
        } else {
            model.setPath(dbGame.getPath());
        }//已下载
        if (!xApplication.downloadFileMap.containsKey(model.getPath())) {//不在队列里面就重置一下
            model.setPath(model.getApkFulllink());
            db.SaveModel(model);
        }
        return model;
    }

    public static AppDAO processAppDAO(AppDAO model) {
        model.setTaskId(1);
        AppDB db = new AppDB();
        // Apps are matched on type and version code together, while games are matched on title.
        AppDAO dao = db.GetModel(model.getType(), model.getVersioncode());
        if (dao == null) {// 说明没下载过
            model.setPath(model.getLink());
            db.SaveModel(model);
        } else {
            model.setPath(dao.getPath());
        }//已下载
        if (!xApplication.downloadFileMap.containsKey(model.getPath())) {//不在队列里面就重置一下
            model.setPath(model.getLink());
            db.SaveModel(model);
        }
        return model;
    }

}
