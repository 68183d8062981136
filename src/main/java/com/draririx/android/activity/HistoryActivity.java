/*
 * Shows the user's order history as rows in a scrolling list, fetched page by page through WebApi
 * and drawn as OrderHistoryView rows. InitialDataLoader runs every fetch in one of three modes:
 * the first load on create, a refresh from the right button, and an append from the list's tail.
 * Each row can open OrderDetailActivity, or start a CancleThread that asks the server to cancel
 * that order. Both tasks set the inherited state field to 5 before they run, and their request
 * callbacks then set it to 1, 2 or 3. The button, tail and cancel handlers start nothing while
 * state is 5.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draririx.android.R;
import com.draririx.android.datamodle.OrderHistory;
import com.draririx.android.datamodle.OrderHistoryItem;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.AleterListener;
import com.draririx.android.listener.OnDownClickListener;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.views.OrderHistoryView;
import com.draririx.android.views.ScrrolListView;

import java.util.List;

public class HistoryActivity extends BaseActivity
{
    /**
     * One WebApi shared by both tasks and the row listeners; it is created in onCreate before the
     * first loader is started.
     */
    WebApi                lib            = null;
    LinearLayout          listView       = null;
    Button                rightButton    = null;
    ScrrolListView        scrrolview     = null;
    LinearLayout          loading        = null ;
    
    /**
     * Loader modes. REFRESH asks from offset 0 and clears the rows first. APEND asks from start,
     * adds rows below and keeps the full-screen loading view hidden. LOADING asks from start with
     * the loading view shown.
     */
    final public static int  ACTION_REFRESH  = 0;
    final public static int  ACTION_APEND    = 1;
    final public static int  ACTION_LOADING  = 2 ;

    /**
     * Number of rows added so far, used as the paging offset for APEND and LOADING. It grows by
     * each page's size and goes back to 0 on refresh; for example, after two full pages of 20 it
     * is 40, so the next append asks from 40.
     */
    int                      start = 0;
    /**
     * Holds only the most recent loader, so onDestroy cancels that one.
     */
    InitialDataLoader        loader = null  ;
    /**
     * Holds the most recent cancel task, so onDestroy can cancel it as well.
     */
    CancleThread             cancleLoder = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);
        Log.i("oncreate","main 3 oncreate !");
        listView = (LinearLayout)findViewById(R.id.list);
        // The scrolling list is inflated separately and then added into the list container further
        // down.
        scrrolview  = ScrrolListView.inflate(this, R.layout.scrrol_list) ;
        loading = (LinearLayout)findViewById(R.id.loadingcar);
        rightButton  = (Button) findViewById(R.id.righritem) ;
        
        // state 5 means a request is still running
        rightButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) {
                if(state != 5 )
                {
                    // ACTION_REFRESH reloads from offset 0 and replaces the rows now shown.
                    loader = new InitialDataLoader(ACTION_REFRESH) ;
                    loader.execute();
                }
                
            }
        });
        listView.addView(scrrolview);
        lib = new WebApi() ;
        
        // The first fetch uses ACTION_LOADING, so the loading panel shows, and it asks from start,
        // which is still 0 here.
        loader = new InitialDataLoader(ACTION_LOADING) ;
        loader.execute();

    }
    
    private void showLoadingClose()
    {
        loading.setVisibility(LinearLayout.GONE);
    }
    
    private void showLoad()
    {
        loading.setVisibility(LinearLayout.VISIBLE);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        switch (keyCode)
        {   
            case KeyEvent.KEYCODE_BACK:
                // On OK, onDestroy is called so that running tasks are cancelled, and then
                // System.exit(0) ends the process. Returning true marks the key as handled here
                // instead of passing it to the default handling, even when the dialog is
                // cancelled.
                showAlert(R.string.exit,R.string.exittitel, new AleterListener(){
                @Override
                public void onOK() {
                    HistoryActivity.this.onDestroy();
                    System.exit(0);
                }
                @Override
                public void onCancle(){}});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // cancel(true) also allows the background thread of a task that is still running to be
        // interrupted.
        if(loader != null && !loader.isCancelled())
        {
            loader.cancel(true);
        }
        if(cancleLoder != null && !cancleLoder.isCancelled())
        {
            cancleLoder.cancel(true);
        }
        Log.i("oncreate","History Activity onDestroy");
    }
    
    /**
     * Sends a cancel request for one order, whose id arrives as params[0]. When the cancel
     * succeeds, the row it was started from is marked as cancelled. cancleResult holds the
     * server's answer and is read only when state is 1.
     */
    private class CancleThread extends AsyncTask<String, Integer, String> 
    {
        boolean cancleResult = false ;
        OrderHistoryView view = null ;
        
        public CancleThread(OrderHistoryView v)
        {
            view = v ;
        }
        
        @Override
        protected void onPreExecute() 
        {
            // state stays 5 until one of the request callbacks replaces it. If no callback runs,
            // onPostExecute matches no case and only hides the loading view.
            state = 5;
        }

        @Override
        protected String doInBackground(String... params) 
        {
            ParamBuilder param = UrlManage.getCancleParams(params[0]);
            // The listener records the outcome for onPostExecute: 1 when the request completed, 2
            // on an IO exception, 3 on the other error callback.
            cancleResult = lib.cancleOrder(param.getParamList(), new RequestListener()
            {
                @Override
                public void onComplete(int reqid,String response)
                {
                    state = 1; 
                }
                @Override
                public void onIOException(int reqid,Exception e){
                    state =  2; 
                }
                @Override
                public void onWeiboError(int reqid,String e){
                    state = 3; 
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String result) 
        {
            String mes = null ;
            switch(state)
            {
                case 1:
                    String cancleSuccess = HistoryActivity.this.getString(R.string.caclesuccess);
                    String cancleFail = HistoryActivity.this.getString(R.string.caclefail);
                    // A completed request can still report a failure. cancleResult chooses between
                    // the success and failure texts, and only a success updates the row through
                    // setCancelOk.
                    mes = (cancleResult)?cancleSuccess:cancleFail ;
                    if(cancleResult)
                    {
                        view.setCancelOk();
                    }
                    showConfirm(mes, "",netException);
                    break;
               case 2:
                   mes = getString(R.string.netexception);
                   showConfirm(mes, "",netException);
                   break;

               case 3:
                   mes = getString(R.string.netexception);
                   showConfirm(mes, "",netException);
                   break ;
            }
            showLoadingClose();
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
    }
    
    /**
     * Fetches one page of history and adds a row for each item. Only the first element of the list
     * the API returns is used: its list field holds the page items, and its currentDate is passed
     * to every row.
     */
    private class InitialDataLoader extends AsyncTask<String,Integer,OrderHistory>
    {
        List<OrderHistory> list = null ;
        int action = 0 ;
        
        public InitialDataLoader(int act)
        {
            action = act ;
        }
        
        @Override
        protected void onPreExecute()
        {
            state = 5;
            // In append mode the full-screen panel stays hidden; the tail shows its own loading
            // state, which the tail listener sets.
            if (action != ACTION_APEND )
            {
                showLoad() ;
            }
        }
        
        @Override
        protected OrderHistory doInBackground(String... params) {
            ParamBuilder param ;
            // REFRESH always asks from 0, and the other modes ask from start; for example, with
            // start at 40 an append asks from 40 and a refresh asks from 0.
            if (action == ACTION_APEND || action == ACTION_LOADING)
            {
                param = UrlManage.getHistoryParams(start) ;
            }else
            {
                param = UrlManage.getHistoryParams(0) ;
            }
            list = lib.orderHistoryList(param.getParamList(), new RequestListener()
            {
                @Override
                public void onComplete(int reqid,String response)
                {
                    state = 1; 
                }
                @Override
                public void onIOException(int reqid,Exception e){
                    state =  2; 
                }
                @Override
                public void onWeiboError(int reqid,String e){
                    state = 3; 
                }
            });
            OrderHistory v = null; 
            // A null or empty reply is handled like a network error. Forcing state to 2 overrides
            // a 1 set by onComplete, so case 1 never receives a null result.
            if(list != null && list.size() != 0)
            {
                v = list .get(0) ;
            }else{
                state = 2; 
            }
            return v;
        }

        @Override
        protected void onPostExecute(OrderHistory result) 
        {
            switch(state)
            {
                case 1:
                    // Together the nested checks mean that only REFRESH clears rows. It recycles
                    // the list, removes the first start views (every row added so far) and resets
                    // start to 0 before the new rows are added.
                    if(action != ACTION_APEND)
                    {
                        if (action != ACTION_LOADING)
                        {
                            if(action == ACTION_REFRESH)
                            {
                                scrrolview.onRecycle();
                                scrrolview.removeViews(0, start) ;
                                start = 0 ;
                            }
                        }
                    }
                    for(OrderHistoryItem item:result.list)
                    {
                        Log.i("json",item.toString()) ;
                        // view is final so that the cancel listener can pass this exact row to
                        // CancleThread.
                        final OrderHistoryView view = OrderHistoryView.inflate(HistoryActivity.this,R.layout.order_item ) ;
                        view.setShow(result.currentDate,item);
                        view.setCancleListner(new OnDownClickListener<OrderHistoryItem>()
                        {
                            @Override
                            public void DownClick(OrderHistoryItem order) {
                                // The cancel handler does nothing while any task is running.
                                // Otherwise it sends a "ckCancelOrder" operation record with a
                                // null listener, then starts CancleThread with the orderId of the
                                // item captured by the loop.
                                if( HistoryActivity.this.state != 5 )
                                {
                                    ParamBuilder params = UrlManage.getOptParams("ckCancelOrder","") ;
                                    lib.optType(params.getParamList(), null);
                                    Log.i("s","state : "+order) ;
                                    cancleLoder = new CancleThread(view) ;
                                    cancleLoder.execute(item.orderId) ;
                                    /**
                                     * cancle order   --orderid  
                                     */
                                }
                            }
                        });
                        
                        view.setOnClickListner(new OnDownClickListener<OrderHistoryItem>()
                        {
                            @Override
                            public void DownClick(OrderHistoryItem order) {
                                    // Records "ckHisOrder", then opens the detail screen for the
                                    // clicked order's id.
                                    lib.optTypeSend("ckHisOrder", "") ; 
                                    Intent intent = new Intent(HistoryActivity.this,OrderDetailActivity.class);
                                    intent.putExtra("orderId",order.orderId) ;
                                    startActivity(intent) ;
                                }
                            
                        });
                        
                        scrrolview.addView(view);
                    }
                    // A page with fewer than 20 items is taken as the last one, so the tail is
                    // removed; a full page keeps the tail for loading more. For example, 20 items
                    // keep the tail and 7 remove it.
                    if(result.list.size() < 20)
                    {
                        scrrolview.removeTail();
                    }else
                    {
                        scrrolview.addTail() ;
                        // The tail listener is set only while start is 0, which means on the first
                        // full page since create or the last refresh; later pages reuse it. It
                        // starts an APEND loader unless a task is running.
                        if(start == 0)
                        {
                            scrrolview.setTailListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if( state != 5)
                                    {
                                        scrrolview.setLoading();
                                        loader = new InitialDataLoader(ACTION_APEND);
                                        loader.execute();
                                    }
                                }
                            });
                            
                        }
                    }
                    // Advances the offset by the rows just added; for example, 20 plus 20 gives
                    // 40.
                    start += result.list.size() ;
                    break ;
                   case 2:
                       String mes = getString(R.string.netexception);
                       showConfirm(mes, "",netException);
                       break;
                       
                   case 3:
                       mes = getString(R.string.netexception);
                       showConfirm(mes, "",netException);
                       break;
            }
            // Runs for every outcome: it clears the tail's loading state, hides the panel and
            // shows the right button.
            scrrolview.setLoadingClose();
            showLoadingClose() ;
            rightButton.setVisibility(Button.VISIBLE);
        }
        
        
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
    }
}
