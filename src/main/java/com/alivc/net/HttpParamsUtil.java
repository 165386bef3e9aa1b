/*
 * Builds a signed request URL. The common and business maps are URL-encoded into key=value pairs,
 * which are sorted and joined into a canonical query string. That query is wrapped with the HTTP
 * method into the string to sign, which is HMAC-signed with the access secret plus "&". The
 * encoded Signature pair is appended after the canonical query, so the signature is not part of
 * what is signed. With a null secret the URL is returned unsigned.
 */
package com.alivc.net;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpParamsUtil {

	private final static String TAG = HttpParamsUtil.class.getSimpleName();
	public static final String GET_METHOD = "GET";
	public static final String POST_METHOD = "POST";

	/**
	 * May be null, in which case getFinalUrl adds no Signature.
	 */
	private String mAccessSecret;

	/**
	 * 构造函数
	 *
	 */
	public HttpParamsUtil(String accessSecret) {
		mAccessSecret = accessSecret;
	}

	private class ParamsComparator implements Comparator<String> {
		@Override
		public int compare(String lhs, String rhs) {
			// Compares whole encoded "key=value" strings by UTF-16 code unit, so uppercase keys
			// sort before lowercase ones.
			return lhs.compareTo(rhs);
		}
	}

	/*
	 * 生成所有参数的数组
	 */
	private List<String> getAllParams(Map<String, String> params, Map<String, String> businessParamMap) {
		List<String> allParams = new ArrayList<>();
		if (params != null) {
			Iterator iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				String value = params.get(key);
				// A key present in both maps yields two pairs, and a null value becomes the text
				// "null" through string concatenation.
				allParams.add(getUrlEncode(key) + "=" + getUrlEncode(value));
			}
		}

		if (businessParamMap != null) {
			Iterator iter = businessParamMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				String value = businessParamMap.get(key);
				allParams.add(getUrlEncode(key) + "=" + getUrlEncode(value));
			}
		}
		return allParams;
	}

	/* 生成待签字符串 */
	private String getStringtoSign(String method, String cqs) {
		// The encoded "/" is %2F, so a GET request yields "GET&%2F&" followed by the encoded
		// query, whose own & and = characters are encoded a second time.
		return method + "&" + getUrlEncode("/") + "&" + getUrlEncode(cqs);
	}

	/* 生成cqs */
	private String getCQS(List<String> allParams) {
		// 将参数排序
		Collections.sort(allParams, new ParamsComparator());
		// 生成CQS
		String cQS = "";
		for (int i = 0; i < allParams.size(); i++) {
			cQS += allParams.get(i);
			if (i != allParams.size() - 1) {
				cQS += "&";
			}
		}
		return cQS;
	}

	/* 生成签名值 */
	private String getSign(String secretKey, String stringtoSign) {
		String sign = "";
		try {
			// The HMAC key is the secret with "&" appended; on a SignatureException the error is
			// logged and an empty signature is used.
			sign = Signature.calculateRFC2104HMAC(stringtoSign, secretKey + "&");
		} catch (SignatureException e) {
			Log.e(TAG, "e : " + e.getMessage());
		}
		return sign;
	}

	/* 生成最终的url */
	public String getFinalUrl(String baseUrl, String method, Map<String, String> params,
			Map<String, String> businessParamMap) {
		String cQS = getCQS(getAllParams(params, businessParamMap));
		String stringToSign = getStringtoSign(method, cQS);
		// The URL carries the same sorted query text that was signed.
		String fURL = baseUrl+ "?" + cQS;
		if(mAccessSecret != null){
			String signature = getSign(mAccessSecret, stringToSign);
			fURL = fURL + "&" + getUrlEncode(AlivcPublicParams.PUBLIC_PARAM_TAG_SIGNATURE)
					+ "=" + getUrlEncode(signature);

		}

		return fURL;
	}

	/* 特殊URL编码处理 */
	public String getUrlEncode(String value) {

		if(value != null) {
			try {
				// Turns URLEncoder's form encoding into percent-encoding: for "a b*~" URLEncoder
				// gives "a+b*%7E", which these replacements turn into "a%20b%2A~".
				value = URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "e : " + e.getMessage());
			}
		}

		return value;
	}

}
