/*
 * Collects small callback interfaces that callers implement to receive a boolean result, a key
 * press with an id and text, a generic value, or an item click or touch with a position or view
 * and an int type.
 */
package com.drabevo.driver.port;

import android.view.View;

public class Interface {

	public interface IsSteamSuccess{
		void isSteamSuccessed(boolean is);
	}
	public interface isPaySuccess{
		void isPaySuccessed(boolean is);
	}
	public interface isSuccess{
		void IsSuccess(boolean is);
	}
	public interface OnKeyboardListener{
		void OnItemClickListener(int id, String charSequence);
	}
	public interface InterCity{
		<T> void city(T p1, int p2);
	}
	public interface OnSuccess{
		<T> void onSuccess(T t);
	}

	public interface OnItemClickedListener{
		void OnItemClickListener(int position, int type);
	}
	public interface OnItemClickViewListener{
		void OnItemClickedListener(View view, int type);
	}
	public interface OnItemTouchedListener{
		void onItemTouched(View view, int type);
	}
}
