/*
 * Shows the product variants from a GoodsDetail passed in the intent, one row per Standards entry,
 * shown as "pdtName pdtSize". Tapping a row broadcasts the moregoods action, opens
 * GoodsInfoActivity for that variant's pdtId and closes this screen.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.adapter.StringAdapter;
import com.draririx.android.datamodle.GoodsDetail;
import com.draririx.android.datamodle.Standards;

import java.util.ArrayList;
import java.util.List;

public class MoreGoodsActivity extends ListActivity
{
    public List<Standards> standardsList = null ;
    
    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setHeadMes("更多商品");
        // Expects a "goodsdetail" extra; it is used with no null check, so it must be present.
        GoodsDetail detail = (GoodsDetail) getIntent().getSerializableExtra("goodsdetail");
        standardsList = detail.standardsList;
        List<String> list = new ArrayList<String>();
        for (Standards s : standardsList) {
            list.add(s.pdtName+" "+s.pdtSize);
        }
        StringAdapter adapter = new StringAdapter(list,this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The broadcast is sent before GoodsInfoActivity starts. position indexes
                // standardsList because the rows were built from it in the same order.
                Intent broadCast = new Intent("com.wytl.android.buyer.moregoods") ;
                sendBroadcast(broadCast) ;
                String pdtId = standardsList.get(position).pdtId;
                Intent intent = new Intent(MoreGoodsActivity.this, GoodsInfoActivity.class);
                intent.putExtra("pdtId", pdtId);
                startActivity(intent);
                MoreGoodsActivity.this.finish();
            }
        });
        // No fetch happens here, so the loading panel is hidden and the list shown straight away.
        showLoadingClose();
    }
}
