/*
 * Loads all play records from PlayRecordDB into the list on each resume, switching to the empty
 * view when there are none. Tapping a row opens VideoDetailActivity with the record's video id.
 * The title bar's tv_save view is shown and relabelled as the clear action, which deletes every
 * row in the table and empties the list without reading it back. Download updates are received but
 * ignored.
 */
package com.taldetro.vrgarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.adapter.PlayRecordAdapter;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.dao.PlayRecordDAO;
import com.taldetro.vrgarden.db.PlayRecordDB;
import com.taldetro.vrgarden.interfaces.IDownloadUpdate;
import com.taldetro.vrgarden.interfaces.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * The videos the player reported, most recently watched first. An item opens its video; the title
 * bar's clear action deletes them all.
 */
public class PlayRecordActivity extends BaseBackActivity implements IDownloadUpdate, View.OnClickListener {
    RecyclerView playrecord_rec;
    TextView tv_empty;
    TextView tv_save;
    PlayRecordAdapter adapter;
    /**
     * Shared with the adapter as the same object, so it is cleared and refilled in place.
     */
    List<PlayRecordDAO> list = new ArrayList<>();

    /**
     * Static handle on the live screen, set in onCreate and reset to null in onDestroy.
     */
    public static PlayRecordActivity main = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);
        main = this;
        SetTitle(getResources().getString(R.string.txt_play_record));
        tv_save = (TextView) findViewById(R.id.tv_save);
        // The view belongs to the shared title bar and is made visible here to serve as the clear
        // button.
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText(getResources().getString(R.string.txt_clear));
        tv_save.setOnClickListener(this);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        playrecord_rec = (RecyclerView) findViewById(R.id.playrecord_rec);
        playrecord_rec.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlayRecordAdapter(this, list);
        adapter.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(PlayRecordActivity.this, VideoDetailActivity.class);
                // position indexes this same list, so it matches the row the adapter drew from the
                // last refresh.
                intent.putExtra("id", list.get(position).getVideo_id());
                startActivity(intent);
            }
        });
        playrecord_rec.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        xApplication.changeModel("PlayRecordActivity");
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        main = null;
    }

    private void initData() {
        // Clearing first keeps a resume from appending the records a second time.
        list.clear();
        List<PlayRecordDAO> records = new PlayRecordDB().GetPlayRecordList();
        // The query gives null while the table does not exist yet.
        if (records != null) {
            list.addAll(records);
        }
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        if (list.isEmpty()) {
            playrecord_rec.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            playrecord_rec.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // The table is emptied first, then the in-memory list is cleared to match instead
                // of querying again.
                new PlayRecordDB().DeleteAll();
                list.clear();
                adapter.notifyDataSetChanged();
                showEmpty();
                break;
            default:
                break;
        }
    }

    @Override
    public void downloadUpdate(DownloadFileInfo downloadFileInfo) {
        // Play records do not show download state.
    }
}
