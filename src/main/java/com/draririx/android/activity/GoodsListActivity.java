/*
 * Shows a paged list of goods fetched through WebApi, with the query chosen by the "from" intent
 * extra: a ranking id for FROM_HOT, promotion ids for FROM_CX, and search, category, sort and
 * filter values otherwise. InitialDataLoader fetches from offset 0 and builds a fresh adapter.
 * AppendDataLoader, started from the footer view, fetches at the current item count and appends.
 * Both tasks share the inherited state field: onPreExecute sets it to 5, the request listener sets
 * 1, 2 or 3, and onPostExecute branches on it. Choosing a sort or getting a filter result from
 * ChooseActivity restarts InitialDataLoader.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.draririx.android.R;
import com.draririx.android.adapter.GoodsItemAdapter;
import com.draririx.android.adapter.SortAdapter;
import com.draririx.android.datamodle.BrandsItem;
import com.draririx.android.datamodle.GoodsInfo;
import com.draririx.android.datamodle.GoodsListModle;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.uitl.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsListActivity extends ListActivity
{
 private static final int CHOOSE_CODE=0;
 /**
  * Values of the "from" extra; FROM_PH has no branch of its own and takes the same path as
  * FROM_KIND.
  */
 public static final int FROM_CX =1;
 public static final int FROM_PH =2;
 public static final int FROM_KIND =3;
 public static final int FROM_HOT=4;
 private int from = 0;
 
 GoodsListModle goodList = null;
 /**
  * Offset sent as a string with each request; InitialDataLoader resets it to 0, and a footer tap
  * sets it to the adapter's item count.
  */
 int start = 0;
 String bigid = "";
 String midleid = "";
 String smallid = "";
 String brandId = "";
 String queryName = "";
 String barCode = "";
 String orderBy="";
 String pmtIds = "";
 String rankingKindId = "";
 String brandIdList = "";
 String hasSpecial="";
 String hasGift= "";
 String hasFullMinus="";
 String hasAll="";
 String kindId="";
 String pmtName = "";
 View foot = null;
 GoodsItemAdapter adapter = null;
 SortAdapter sortAdapter = null;
 LinearLayout clicktorefreash = null;
 LinearLayout loading = null;
 boolean showsort = false;
 InitialDataLoader dataLoader = null;
 AppendDataLoader appendLoader = null;
 WebApi lib = null;
 String titelMes = "";
 public ArrayList<BrandsItem> brandList = null;
 /**
  * True until the first non-empty result arrives, so brandList comes from that result and not from
  * later filtered or re-sorted ones.
  */
 boolean frist = true;
 
 
 
 @Override
 public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  lib = new WebApi();
  setHeadMes("排序");
  // A missing extra counts as FROM_KIND and falls into the general branch below.
  from = getIntent().getIntExtra("from", FROM_KIND);
  
  if(from == FROM_HOT)
  {
   rankingKindId = StringUtil.getNullStr(getIntent().getStringExtra("rankingKindId"));
   hideItem();
  }
  else if(from == FROM_CX)
  {
   pmtIds = StringUtil.getNullStr(getIntent().getStringExtra("pmtIds"));
   pmtName = StringUtil.getNullStr(getIntent().getStringExtra("pmtName"));
   setHeadMes(pmtName);
  }
  else
  {
   // Every source other than hot and promotion reads the full set of search and filter extras and
   // gets the filter button that opens ChooseActivity.
   sortArrow.setVisibility(View.VISIBLE);
   queryName = StringUtil.getNullStr(getIntent().getStringExtra("queryName"));
   kindId = StringUtil.getNullStr(getIntent().getStringExtra("kindid"));
   midleid = StringUtil.getNullStr(getIntent().getStringExtra("midleid"));
   smallid = StringUtil.getNullStr(getIntent().getStringExtra("smallid"));
   barCode = StringUtil.getNullStr(getIntent().getStringExtra("barCode"));
   orderBy = StringUtil.getNullStr(getIntent().getStringExtra("orderBy"));
   pmtIds = StringUtil.getNullStr(getIntent().getStringExtra("pmtIds"));
   hasSpecial = StringUtil.getNullStr(getIntent().getStringExtra("hasSpecial"));
   hasGift = StringUtil.getNullStr(getIntent().getStringExtra("hasGift"));
   hasFullMinus = StringUtil.getNullStr(getIntent().getStringExtra("hasFullMinus"));
   hasAll = StringUtil.getNullStr(getIntent().getStringExtra("hasAll"));
   rightButton.setOnClickListener(new View.OnClickListener()
   {

    @Override
    public void onClick(View v)
    {
     Intent intent = new Intent(GoodsListActivity.this,ChooseActivity.class);
     intent.putExtra("brand", brandList);
     startActivityForResult(intent, CHOOSE_CODE);
    }});
  }
  
  
  
  dataLoader = new InitialDataLoader();
  dataLoader.execute();
  
  // Footer row that doubles as the load-more button; InitialDataLoader adds it only after a full
  // page.
  foot =LayoutInflater.from(this).inflate(R.layout.moredata,null);
  
  foot.setOnClickListener(new View.OnClickListener()
  {
   
   @Override
   public void onClick(View view)
   {
    // state 5 means a request is still running
    if(state!=5)
    {
    // Next offset is the number of items already shown, e.g. 40 after two full pages of 20.
    start=adapter.getCount();
    appendLoader = new AppendDataLoader();
    appendLoader.execute();
    }
   }
  });
  
   
  sortList.setOnItemClickListener(new AdapterView.OnItemClickListener()
  {

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int pos,long id)
   {
    sortAdapter.setCurrent(pos);
    sortAdapter.notifyDataSetChanged();
    // The chosen sort id replaces orderBy, and running loaders are cancelled so an older result
    // cannot overwrite the re-sorted list.
    orderBy = sortAdapter.getItem(pos).id;
    setHeadMes(sortAdapter.getItem(pos).name);
    hideSort();
    showLoading();
    if(dataLoader != null && !dataLoader.isCancelled())
    {
     dataLoader.cancel(true);
    }
    if(appendLoader != null)
    {
     appendLoader.cancel(true);
    }
    dataLoader = new InitialDataLoader();
    dataLoader.execute();
   }});
  
  clicktorefreash = (LinearLayout)foot.findViewById(R.id.clicktorefresh);
  loading = (LinearLayout)foot.findViewById(R.id.loading);
  
  listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
  {

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int pos,long id)
   {
    GoodsInfo goodsinfo=adapter.getItem(pos);
    Intent intent=new Intent(GoodsListActivity.this, GoodsInfoActivity.class);
    intent.putExtra("pdtId", goodsinfo.pdtId);
    startActivity(intent);
   }});
  
 
  
 }
 
 /**
  * Idle footer look, with the click-to-load text shown and the spinner hidden; footLoading is the
  * reverse.
  */
 public void footReset()
 {
  clicktorefreash.setVisibility(View.VISIBLE);
  loading.setVisibility(View.INVISIBLE);
 }
 
 public void footLoading()
 {
  clicktorefreash.setVisibility(View.INVISIBLE);
  loading.setVisibility(View.VISIBLE);
 }
 
 /**
  * Loads offset 0 and replaces the whole list; used on start, after re-sorting and after
  * filtering.
  */
 private class InitialDataLoader extends AsyncTask<HashMap<String, String>, Integer, GoodsListModle>
 {
  @Override
  protected void onPreExecute()
  {
   showLoading();
   state = 5;
   start = 0;
  }

  @Override
  protected GoodsListModle doInBackground(HashMap<String, String>... params)
  {
   ParamBuilder param ;
   if(from == FROM_HOT)
   {
    // Hot rankings send only the offset and ranking id; other sources send search, sort and filter
    // values, with an empty string in the fifth position.
    param =  UrlManage.getGoodsListParams(start+"",rankingKindId);
   }
   else
   {
    param =  UrlManage.getGoodsListParams(start+"", queryName, orderBy, pmtIds, "", barCode, midleid, smallid, brandIdList, hasGift, hasSpecial, hasFullMinus, hasAll);
   }
   
   // The listener records the outcome in state for onPostExecute; if no callback fires, state
   // stays 5 and onPostExecute only closes the loading view and resets the footer.
   goodList = lib.goodsList(param.getParamList(),
     new RequestListener()
      {

       @Override
       public void onComplete(int reqId, String response)
       {
        state = 1;

       }

       @Override
       public void onIOException(int reqId, Exception e)
       {
        state = 2;

       }

       @Override
       public void onWeiboError(int reqId, String e)
       {
        state = 3;
       }

      });
   return goodList;
  }


  protected void onPostExecute(GoodsListModle result)
  {
   // 1 is success, 2 an IO failure and 3 a server-reported error; 2 and 3 show the same network
   // message.
   switch(state)
   {
    case 1:
   
     if(adapter!=null)
     {
      adapter.onRelease();
     }
     // An empty or missing result clears the old items and drops the footer, so a sort or filter
     // with no matches shows an empty list instead of stale goods.
     if(result == null || result.goodsList.size() == 0)
     {
      if(adapter !=null)
      {
      adapter.goodsList.clear();
      adapter.notifyDataSetChanged();
      }
      if(listView!=null)
      {
      listView.removeFooterView(foot);
      }
      showLoadingClose();
     }
     else
     {
      
      adapter = new GoodsItemAdapter(result.goodsList,GoodsListActivity.this);
      listView.setAdapter(adapter);
      if(frist)
      {
      brandList = result.brandList;
      }
      frist=false;
      // A full page of 20 means more may follow. Removing the footer before adding it keeps it
      // from appearing twice, and a shorter page ends paging.
      if(result.goodsList.size()>=20)
      {
       listView.removeFooterView(foot);
       listView.addFooterView(foot,null,true);
      }
      else
      {
       listView.removeFooterView(foot);
      }
      if(adapter!=null)
      {
      adapter.onRelease();
      }
      adapter = new GoodsItemAdapter(result.goodsList,GoodsListActivity.this);
      listView.setAdapter(adapter);
      if(from == FROM_HOT)
      {
       hideItem();
      }
      else
      {
       rightButton.setText(getString(R.string.shaixuan));
       showItem();
       // The sort adapter is created once and reused on later reloads.
       if(sortAdapter == null)
       {
       sortAdapter = new SortAdapter(GoodsListActivity.this);
       sortList.setAdapter(sortAdapter);
       }
       if(from == FROM_CX)
       {
        hideItem();
       }
      }
      // Only FROM_KIND lists let the title toggle the sort panel, and showsort decides which way
      // each tap goes.
      if(from == FROM_KIND)
      {
      headMes.setOnClickListener(new View.OnClickListener()
      {

       @Override
       public void onClick(View v)
       {
        if(!showsort)
        {
         showSort();
        }
        else
        {
         hideSort();
        }
       }});
      }
     }
     break;
    case 2:
     String mes = getString(R.string.netexception);
     showConfirm(mes,"",netException);
     break;
    case 3:
     String mes_serve=getString(R.string.netexception);
     showConfirm(mes_serve,"",netException);
     break;
   }
   showLoadingClose();
   footReset();
  }


  @Override
  protected void onCancelled()
  {
   super.onCancelled();
  }

 }
 
 /**
  * Fetches the page at offset start and appends it to the existing adapter without resetting start
  * or rebuilding the adapter.
  */
 private class AppendDataLoader extends AsyncTask<HashMap<String, String>, Integer, GoodsListModle>
 {
  @Override
  protected void onPreExecute()
  {
   // Shows the footer spinner while state 5 makes further footer taps do nothing.
   footLoading();
   state = 5;
  }

  @Override
  protected GoodsListModle doInBackground(HashMap<String, String>... params)
  {
  ParamBuilder param ;
   if(from == FROM_HOT)
   {
    param =  UrlManage.getGoodsListParams(start+"",rankingKindId);
   }
   else
   {
    param =  UrlManage.getGoodsListParams(start+"", queryName, orderBy, pmtIds, "", barCode, midleid, smallid, brandIdList, hasGift, hasSpecial, hasFullMinus, hasAll);
   }
   goodList = lib.goodsList(param.getParamList(), new RequestListener()
      {

       @Override
       public void onComplete(int reqId, String response)
       {
        state = 1;

       }

       @Override
       public void onIOException(int reqId, Exception e)
       {
        state = 2;

       }

       @Override
       public void onWeiboError(int reqId, String e)
       {
        state = 3;
       }

      });
   return goodList;
  }


  protected void onPostExecute(GoodsListModle result)
  {
   switch(state)
   {
    case 1:
     if(result != null )
      {
       // An adapter exists here because the footer is only added after InitialDataLoader has built
       // one. A page shorter than 20, such as 7 items, removes the footer because no further page
       // is expected.
       adapter.goodsList.addAll(result.goodsList);
       adapter.notifyDataSetChanged();
       if(result.goodsList.size()<20)
       {
        listView.removeFooterView(foot);
       }
      }
     break;
    case 2:
     String mes = getString(R.string.netexception);
     showConfirm(mes,"",netException);
     break;
    case 3:
     String mes_serve=getString(R.string.netexception);
     showConfirm(mes_serve,"",netException);
     break;
   }
   // Restores the idle footer even after an error, so another tap retries the same offset.
   footReset();
  }


  @Override
  protected void onCancelled()
  {
   super.onCancelled();
  }


 }
 @Override
 public void onDestroy()
 {
  super.onDestroy();
  if(adapter!=null)
  {
  adapter.onRelease();
  }
 }
 
 /**
  * showSort and hideSort keep showsort, the arrow image and the sort panel's visibility in step.
  */
 private void showSort()
 {
  showsort = true;
  sortArrow.setBackgroundResource(R.drawable.sort_arrow_up);
  sortView.setVisibility(View.VISIBLE);
 }
 
 private void hideSort()
 {
  showsort = false;
  sortArrow.setBackgroundResource(R.drawable.sort_arrow_down);
  sortView.setVisibility(View.INVISIBLE);
 }
 
 @Override
 public void onActivityResult (int requestCode, int resultCode, Intent intent)
 {
  
  // Only RESULT_OK applies filters, and requestCode is not checked. The "brands" extra becomes
  // brandIdList, and "hasFull" maps to hasFullMinus.
  switch(resultCode)
  {
   case RESULT_OK:
    Bundle bundle = intent.getExtras();
    brandIdList = StringUtil.getNullStr(bundle.getString("brands"));
    hasFullMinus = StringUtil.getNullStr(bundle.getString("hasFull"));
    hasGift = StringUtil.getNullStr(bundle.getString("hasGift"));
    hasSpecial = StringUtil.getNullStr(bundle.getString("hasSpecial"));
    hasAll = StringUtil.getNullStr(bundle.getString("hasAll"));
    // A pending append is cancelled so it cannot add goods from the old filter, and then the list
    // reloads from offset 0.
    if(appendLoader != null)
    {
     appendLoader.cancel(true);
    }
    dataLoader=new InitialDataLoader();
    dataLoader.execute();
    break;
  }
 }
 
}
