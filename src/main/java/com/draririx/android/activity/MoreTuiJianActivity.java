/*
 * Shows recommended entries passed in the intent under "list" through MoreTuiJianAdapter, without
 * any network request.
 */
package com.draririx.android.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draririx.android.R;
import com.draririx.android.adapter.MoreTuiJianAdapter;
import com.draririx.android.datamodle.TuiJianData;

import java.util.ArrayList;

public class MoreTuiJianActivity extends ListActivity
{
    ArrayList<TuiJianData.TuiJian> tuiJianData = null ;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The data is already at hand, so the loading panel is hidden and the list shown directly.
        loading.setVisibility(LinearLayout.GONE);
        listView.setVisibility(ListView.VISIBLE);
        setHeadMes(getString(R.string.applist));
        
        tuiJianData = (ArrayList<TuiJianData.TuiJian>) getIntent().getSerializableExtra("list");
        MoreTuiJianAdapter adapter = new MoreTuiJianAdapter(tuiJianData,this);
        listView.setAdapter(adapter);
    }
}
