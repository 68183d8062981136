/*
 * Sends a feedback message made of a name, a contact and the message text, using one AsyncTask
 * that calls WebApi.sendIdea. The button handler copies the three inputs into nameText, contact
 * and info, and doInBackground reads them to build the request parameters. The inherited state
 * field is 5 while a send runs, so further clicks do nothing. The request callbacks set state to
 * 1, 2 or 3, and onPostExecute branches on that value. A reply counted as success shows a dialog
 * whose OK closes the screen.
 */
package com.draririx.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draririx.android.R;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.AleterListener;
import com.draririx.android.listener.RequestListener;

import java.util.HashMap;

public class JianYiActivity extends BaseActivity
{
    EditText                 name    = null;
    EditText                 contactEdit = null;
    EditText                 words   = null;
    Button                   send    = null;
    LinearLayout             loading = null;
    WebApi                   lib     = null;
    /**
     * These are copied from the inputs on the UI thread on each click, before the task starts; the
     * background thread only reads them.
     */
    String                   nameText = "";
    String                   contact = "";
    String                   info    = "";
    InitialDataLoader        loader  = null ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        lib = new WebApi() ; 
        name = (EditText) findViewById(R.id.name) ;
        contactEdit = (EditText) findViewById(R.id.lianxi) ;
        words = (EditText) findViewById(R.id.words);
        send = (Button) findViewById(R.id.send1) ;
        loading = (LinearLayout) findViewById(R.id.loading) ;
        send.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // state 5 means a send is still running
                if(state == 5)
                {
                    return;
                }
                nameText = name.getText().toString();
                contact = contactEdit.getText().toString();
                info = words.getText().toString();
                // The message must be 5 to 249 characters long. For example, "hello" (5) is sent,
                // while 4 or 250 characters show the infoerr dialog and no request is made.
                if(info.length() > 4  && info.length() < 250)
                {
                    loader = new InitialDataLoader( ) ;
                    loader.execute() ;
                }else
                {
                    String mes = getString(R.string.infoerr);
                    showConfirm(mes, "提示",null);
                }
            }
        });
    }
    
    private void showLoading()
    {
        loading.setVisibility(LinearLayout.VISIBLE);
    }
    
    private void showLoadingClose()
    {
        loading.setVisibility(LinearLayout.GONE);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(loader != null && !loader.isCancelled())
        {
            loader.cancel(true);
        }
    }
    
    /**
     * Posts the copied fields once and returns the server's reply text for onPostExecute to
     * inspect.
     */
    private class InitialDataLoader extends AsyncTask<HashMap<String,String>,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            showLoading() ;
            state = 5 ;
        }
        
        @Override
        protected String doInBackground(HashMap<String,String>... params) 
        {
            ParamBuilder param = UrlManage.getIdeaParams(nameText, contact, info);
            // The listener records the outcome in state: 1 when the request completed, 2 on an IO
            // exception, 3 on the other error callback.
            String result = lib.sendIdea(param.getParamList(),new RequestListener()
            {
                @Override
                public void onWeiboError(int reqid, String e) {
                    state = 3 ;
                }
                
                @Override
                public void onIOException(int reqid, Exception e) {
                    state = 2 ;
                }
                @Override
                public void onComplete(int reqId,String response) {
                    state = 1 ;
                }
            }) ;
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            switch(state)
            {
                case 1:
                    // A completed request counts as sent only when the reply contains "su". Any
                    // other reply shows the same senderr dialog that is used for network failures.
                    if(result.contains("su"))
                    {
                        String mes = getString(R.string.sendok);
                        showConfirm(mes, "提示",new AleterListener() {
                            @Override
                            public void onOK() {
                                // Closing happens only when the user confirms the success dialog.
                                JianYiActivity.this.finish();
                            }
                            @Override
                            public void onCancle() {
                                
                            }
                        });
                        
                    }else
                    {
                        String mes = getString(R.string.senderr);
                        showConfirm(mes, "提示",null);
                    }
                    break ;
                case 2:
                    String mes = getString(R.string.senderr);
                    showConfirm(mes, "提示",null);
                    break ;
                    
                case 3:
                    mes = getString(R.string.senderr);
                    showConfirm(mes, "提示",null);
                    break ;
            }
            // Hides the loading panel for every outcome, including when state matched no case.
            showLoadingClose();
        }
        
        
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
    }
}
