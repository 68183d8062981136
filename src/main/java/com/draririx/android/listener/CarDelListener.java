/*
 * Abstract callback whose DownClick receives a Car together with a CarItemView.
 */
package com.draririx.android.listener;

import com.draririx.android.datamodle.Car;
import com.draririx.android.views.CarItemView;

public abstract class CarDelListener {

	public abstract void DownClick(Car car, CarItemView itemView);
}
