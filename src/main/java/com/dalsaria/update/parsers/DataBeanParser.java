/*
 * Turns the raw server response into an ApkMessage by first decrypting it with DES.decryptDES,
 * then mapping the result with JsonUtils; either step may throw to the caller.
 */
package com.dalsaria.update.parsers;

import com.dalsaria.update.bean.ApkMessage;
import com.dalsaria.update.util.DES;
import com.dalsaria.update.util.JsonUtils;
import com.dalsaria.www.okhttp.parser.BaseParser;

/**
 * 服务器返回数据的json解析
 * 
 */
public class DataBeanParser extends BaseParser<ApkMessage> {
	@Override
	public ApkMessage parse(String response) throws Exception {
		return JsonUtils.fromJson(DES.decryptDES(response), ApkMessage.class);
	}
}
