/*
 * Click callback that receives the clicked View and its integer position.
 */
package com.taldetro.vrgarden.interfaces;

import android.view.View;

/**
 * describe: OnRecyclerOnClickListener for adatper
 */

public interface RecyclerOnItemClickListener {
    public void onClick(View v, int position);
}
