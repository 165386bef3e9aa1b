/*
 * Declares only a callback interface reporting whether a data synchronisation failed or succeeded
 * with bytes.
 */
package com.calverio.life.util;

public class SynchronizeController {

	/**
	 * 同步数据监听器
	 */
	public interface SynchronizeListener {

		public void onFailure();

		public void onSuccess(byte[] test);
	}
}
