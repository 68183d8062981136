/*
 * Lists product categories. On create it starts a loader that fetches the categories through
 * WebApi into kindList, then shows their tag_name values through a StringAdapter. Tapping a row
 * opens SmallKindActivity with that category's id, kind_id and tag_name. The loader's callbacks
 * set the inherited state field, and onPostExecute reads it to either fill the list or show the
 * network error dialog.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.R;
import com.draririx.android.adapter.StringAdapter;
import com.draririx.android.datamodle.MiddleKind;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class MidleKindActivity extends ListActivity
{
    /**
     * This is the value the completion callback stores in state and the post-execute switch tests;
     * 2 and 3 stand for the IO error and the other error callback.
     */
    protected static final int SUCCESS = 1 ;
    /**
     * Shared between the loader, which fills it on the background thread, and the click listener,
     * which reads it by position.
     */
    final List<MiddleKind>  kindList = new ArrayList<MiddleKind>() ;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState) ;
        setHeadMes("产品大全");
        new InitialDataLoader().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                    long arg3)
            {
                // pos indexes kindList; this holds because the adapter is built from the same
                // list, in the same order.
                MiddleKind midle = kindList.get(pos) ;
                Intent intent = new Intent(MidleKindActivity.this,SmallKindActivity.class) ;
                intent.putExtra("id", midle.id) ;
                // Both name and middlename carry the tapped category's tag_name.
                intent.putExtra("name", kindList.get(pos).tag_name) ;
                intent.putExtra("kindid", midle.kind_id) ;
                intent.putExtra("middlename", midle.tag_name) ;
                startActivity(intent) ;
            }
            
        });
    }
    
    @Override
    protected void onResume(){
        super.onResume() ;
    }
    
    /**
     * Maps each category to its display name in the same order, so adapter positions line up with
     * kindList.
     */
    private List<String> toStringList(List<MiddleKind> list) {
        List<String> strList = new ArrayList<String>();
        for (MiddleKind s : list) {
            strList.add(s.tag_name);
        }
        return strList;
    }
    
    private class InitialDataLoader extends AsyncTask<String,Integer,List<MiddleKind>>{
        
        @Override
        protected void onPreExecute() {
            showLoading() ;
        }
        
        @Override
        protected List<MiddleKind> doInBackground(String... params) {
            ParamBuilder param = UrlManage.getMiddleNameListParams() ;
            WebApi lib = new WebApi() ;
            // The returned categories are appended to kindList, and kindList itself is returned,
            // so onPostExecute and the click handler work on the same list.
            kindList.addAll(lib.middleList(param.getParamList(), new RequestListener() {
                @Override
                public void onIOException(int reqid,Exception e) {
                    state = 2 ;
                }
                @Override
                public void onComplete(int reqid,String response) {
                    state = SUCCESS ;
                }
                
                @Override
                public void onWeiboError(int reqid,String e) {
                    state = 3 ;
                }
            }));
            return kindList ;
        }

        @Override
        protected void onPostExecute(List<MiddleKind> result) {
            String mes = null ;
            switch(state)
            {
                case SUCCESS:
                    StringAdapter adapter = new StringAdapter(toStringList(result),MidleKindActivity.this);
                    listView.setAdapter(adapter);
                    break ;
                case 2:
                    mes = getString(R.string.netexception);
                    showConfirm(mes, "",netException);
                    break ;  
                case 3:
                    mes = getString(R.string.netexception);
                    showConfirm(mes, "",netException);
                    break ;
            }
            // Runs for every outcome, which also makes the list visible even when it is empty.
            showLoadingClose() ;
        }
        
        @Override
        protected void onCancelled(){
            super.onCancelled();
        }
    }
}
