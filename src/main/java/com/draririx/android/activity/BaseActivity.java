/*
 * Base screen class with two kinds of alert dialog: one with a single OK button, and one with two
 * buttons. Both report the choice through an AleterListener. It also has typed read and write
 * helpers over the private "config" preferences file. Dialogs are built on the parent activity
 * when this screen is embedded in another, through dialogContext.
 */
package com.draririx.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.draririx.android.R;
import com.draririx.android.listener.AleterListener;

/**
 *@描述：界面基类：请求状态、提示框、"config"配置数据
 */
public class BaseActivity extends Activity {
	/** 请求状态：1完成，2网络异常，3服务器错误，4无数据，5加载中 */
	protected volatile int state = 0;

	/** 提示框关闭即可，不做其他处理 */
	protected AleterListener netException = new AleterListener() {
		@Override
		public void onOK() {
		}

		@Override
		public void onCancle() {
		}
	};

	/** 嵌在主界面中时，提示框要建在父界面上 */
	private Context dialogContext() {
		return getParent() != null ? getParent() : this;
	}

	/**
	 * OK calls onOK and dismissing with back calls onCancle. The title is skipped when null or
	 * empty, and a null listener makes both actions do nothing.
	 */
	protected void showConfirm(String mes, String title, final AleterListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext());
		builder.setMessage(mes);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onOK();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null)
					listener.onCancle();
			}
		});
		builder.show();
	}

	/**
	 * Uses OK and cancel labels; addressNullAlert below uses the same dialog with add-now and
	 * add-later labels.
	 */
	protected void showAlert(int mes, int title, AleterListener listener) {
		showTwoButtons(mes, title, R.string.ok, R.string.cancle, listener);
	}

	protected void addressNullAlert(int mes, int title, AleterListener listener) {
		showTwoButtons(mes, title, R.string.addnow, R.string.addyihou, listener);
	}

	/**
	 * Unlike showConfirm, no cancel listener is set, so backing out of this dialog calls neither
	 * listener method; only the two buttons report.
	 */
	private void showTwoButtons(int mes, int title, int ok, int cancle, final AleterListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext());
		builder.setMessage(mes);
		builder.setTitle(title);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onOK();
			}
		});
		builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onCancle();
			}
		});
		builder.show();
	}

	/**
	 * Looked up on every call; all four helpers read and write this same file.
	 */
	private SharedPreferences config() {
		return getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	protected String getData(String key, String def) {
		return config().getString(key, def);
	}

	protected void savedata(String key, String value) {
		// commit writes synchronously, so the value is stored when savedata returns.
		config().edit().putString(key, value).commit();
	}

	protected int getShareData(String key, int def) {
		return config().getInt(key, def);
	}

	protected void addShareData(String key, int value) {
		config().edit().putInt(key, value).commit();
	}
}
