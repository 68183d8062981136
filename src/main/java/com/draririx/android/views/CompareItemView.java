/*
 * Fills one comparison row from a SiteDiff and a ComInfo: company name, three detail lines, a
 * price, three badge images and a logo fetched from info.logourl. setShow starts an AsyncTask that
 * downloads the logo on a worker thread and shrinks it to 100x100, then hands it to the logo view
 * on the UI thread. The shrunk bitmap is kept in res so that recycleBitmap can detach it and free
 * it. The child view fields are found in onFinishInflate, so the row must be built from a layout
 * before setShow is called.
 */
package com.draririx.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.ComInfo;
import com.draririx.android.datamodle.SiteDiff;
import com.draririx.android.lib.WebApi;

public class CompareItemView extends LinearLayout {
	Context context = null;
	private TextView comname = null;
  ImageView logo = null;
  TextView detail1 = null;
  TextView detail2 = null;
  TextView detail3 = null;
  ImageView img_zeng = null;
  ImageView img_te = null;
  ImageView img_jian = null;
  TextView price = null;

  Bitmap res = null;
  
  public CompareItemView(Context context) {
    super(context);
    this.context = context;
  }

  public CompareItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  /**
   * Calls View.inflate with no parent; the layout's root element must be a CompareItemView, or the
   * cast throws ClassCastException.
   */
  public static CompareItemView inflate(Context context, int skinId) {
    return (CompareItemView) inflate(context, skinId, null);
  }

  protected void onFinishInflate() {
    super.onFinishInflate();
    logo = (ImageView) findViewById(R.id.logoimg);
    detail1 = (TextView) findViewById(R.id.mes1);
    detail2 = (TextView) findViewById(R.id.mes2);
    detail3 = (TextView) findViewById(R.id.mes3);
    img_zeng = (ImageView) findViewById(R.id.imgzeng);
    img_te = (ImageView) findViewById(R.id.imgte);
    img_jian = (ImageView) findViewById(R.id.imgjian);
    price = (TextView) findViewById(R.id.priceview);
    comname = (TextView) findViewById(R.id.comname);
  }

  public void setShow(SiteDiff diff, ComInfo info) {
    Log.i("diff",diff+" : "+info);
    // If either argument is null, nothing changes and the row keeps what it showed before.
    if (diff != null && info != null)
    {
      InitialDataLoader initdata = new InitialDataLoader();
      // The download runs while the texts below are set; the logo appears later, when
      // onPostExecute runs.
      initdata.execute(info.logourl);
      String nothig = context.getString(R.string.nothig);
      String rmb = "\uffe5";
      String priceText;
      // An empty price shows the nothig string; otherwise the rmb sign is prefixed, so "12.5"
      // shows as that sign followed by 12.5. diff.price and the three flag strings must not be
      // null here.
      if (diff.price.equals("")) {
        priceText = nothig;
      } else {
        priceText = rmb + diff.price;
      }
      comname.setText(info.company);
      detail1.setText(info.detail_1);
      detail2.setText(info.detail_2);
      detail3.setText(info.detail_3);
      price.setText(priceText);
      // A badge shows when its flag string contains "y" anywhere, e.g. "y" or "yes"; "n" or ""
      // leaves it invisible.
      if (diff.hasGift.contains("y"))
      {
        // Invisible keeps the badge's space so the row does not shift.
        img_zeng.setVisibility(View.VISIBLE);
      } else {
        img_zeng.setVisibility(View.INVISIBLE);
      }

      

      if (diff.hasSpecial.contains("y"))
        img_te.setVisibility(View.VISIBLE);
      else {
        img_te.setVisibility(View.INVISIBLE);
      }
      

      if (diff.hasFullMinus.contains("y")) {
        img_jian.setVisibility(View.VISIBLE);
      } else {
        img_jian.setVisibility(View.INVISIBLE);
      }
      

    }
  }

  private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap>
  {
    private InitialDataLoader()
    {
    }

    protected void onPreExecute()
    {
    }

    protected Bitmap doInBackground(String[] params)
    {
      WebApi webApi = new WebApi();
      Bitmap b = webApi.getBitmap(params[0]);
      // Cleared first so that a failed download leaves res null and onPostExecute clears the logo.
      res = null;
      if (b != null) {
        // Scaled to a fixed 100x100 and the full-size download recycled at once, so only the small
        // copy stays in memory; a download already 100x100 is itself the copy and is kept.
        res = Bitmap.createScaledBitmap(b, 100, 100, false);
        if (res != b) {
          b.recycle();
        }
      }

      return res;
    }

    protected void onPostExecute(Bitmap res) {
      // A logo that recycleBitmap freed meanwhile is not shown.
      if (res == null || !res.isRecycled()) {
        logo.setImageBitmap(res);
      }
    }

    protected void onCancelled()
    {
      super.onCancelled();
    }
  }

  /**
   * The view is cleared before recycling so the ImageView never draws a recycled bitmap.
   */
  public void recycleBitmap()
  {
    logo.setImageBitmap(null);
    if (res != null)
      res.recycle();
  }
}
