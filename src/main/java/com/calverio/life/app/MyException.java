/*
 * Wraps lower-level failures in one checked exception that carries a byte category and an int
 * code. Callers build it only through the static factories, which classify the cause by its class;
 * the private constructor logs each creation. `getType` and `getCode` let handlers branch on the
 * category and code.
 */
package com.calverio.life.app;

import com.calverio.life.util.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 自定义对应用程序异常的描述：
 * 
 */
public class MyException extends Exception {

	/** 网络不可用 */
	public final static byte TYPE_NETWORK = 0x01;
	/** Socket连接或者响应超时错误 */
	public final static byte TYPE_SOCKET = 0x02;
	/** HTTP请求错误 */
	public final static byte TYPE_HTTP_CODE = 0x03;
	/** HTTP状态错误 */
	public final static byte TYPE_HTTP_ERROR = 0x04;
	/** XML解析错误 */
	public final static byte TYPE_XML = 0x05;
	/** IO异常 */
	public final static byte TYPE_IO = 0x06;
	/** 运行时异常 */
	public final static byte TYPE_RUN = 0x07;
	/** json 解析异常 **/
	public final static byte TYPE_JSON = 0x08;
	/** 文件异常 **/
	public final static byte TYPE_FILENOTFOUND = 0X09;

	/** 异常信息 */
	private byte type;
	/**
	 * Zero unless a factory supplies one, such as the HTTP status passed to `http(int)` or 408 for
	 * timeouts.
	 */
	private int code;

	/**
	 * Private, so the type and code always come from a factory; a null cause is allowed and is
	 * only logged as the code.
	 */
	private MyException(byte type, int code, Exception excp) {
		super(excp);
		if (excp != null) {
			Logger.i("Test",
					"MyException_code1=" + code + "\nException="
							+ excp.getLocalizedMessage() + " class:"
							+ excp.getClass());
		} else {
			Logger.i("Test",
					"MyException_code2=" + code);
		}
		this.type = type;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getType() {
		return type;
	}

	/**
	 * ConnectException is a SocketException, so it is tested first and ends up as TYPE_NETWORK
	 * rather than TYPE_SOCKET. Anything not network or socket related falls through to
	 * TYPE_HTTP_ERROR.
	 */
	public static MyException network(Exception excp) {
		if (excp instanceof UnknownHostException
				|| excp instanceof ConnectException) {
			return new MyException(TYPE_NETWORK, 0, excp);
		} else if (excp instanceof SocketException) {
			return socket(excp);
		}
		return http(excp);
	}

	public static MyException http(int code) {
		return new MyException(TYPE_HTTP_CODE, code, null);
	}

	public static MyException http(Exception excp) {
		return new MyException(TYPE_HTTP_ERROR, 0, excp);
	}

	public static MyException socket(Exception excp) {
		return new MyException(TYPE_SOCKET, 0, excp);
	}

	public static MyException file(Exception e) {
		return new MyException(TYPE_FILENOTFOUND, 0, e);
	}

	public static MyException io(Exception excp) {
		return io(excp, 0);
	}

	/**
	 * UnknownHost and Connect are IOExceptions, so they are checked first. A timeout replaces the
	 * caller's code with 408; for example, `io(new SocketTimeoutException(), 500)` gives TYPE_IO
	 * with code 408. A cause that is not an IOException becomes TYPE_RUN, and the code is dropped.
	 */
	public static MyException io(Exception excp, int code) {
		if (excp instanceof UnknownHostException
				|| excp instanceof ConnectException) {
			return new MyException(TYPE_NETWORK, code, excp);
		} else if (excp instanceof IOException) {
			if (excp instanceof SocketTimeoutException) {
				return new MyException(TYPE_IO, 408, excp);
			} else {
				return new MyException(TYPE_IO, code, excp);
			}
		}
		return run(excp);
	}

	public static MyException xml(Exception e) {
		return new MyException(TYPE_XML, 0, e);
	}

	public static MyException json(Exception e) {
		return new MyException(TYPE_JSON, 0, e);
	}

	public static MyException run(Exception e) {
		return new MyException(TYPE_RUN, 0, e);
	}
}
