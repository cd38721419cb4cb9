package com.belvilor.android.framework.lib;

import com.android.volley.Request;
import com.belvilor.android.framework.utils.LogUtil;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * multipart/form-data上传(参数+文件)，返回原始字符串
 */
public abstract class MultipartStringRequestWrapper extends StringRequestWrapper {

	private static final String BOUNDARY = "----belvilor" + System.currentTimeMillis();

	/**
	 * 要上传的文件，key为表单字段名
	 */
	public Map<String, File> getFileUploads() {
		return null;
	}

	@Override
	Request<String> createRequest(int method, String url) {
		return new WrappedRequest(method, url) {
			@Override
			public String getBodyContentType() {
				return "multipart/form-data; boundary=" + BOUNDARY;
			}

			@Override
			public byte[] getBody() {
				return buildBody();
			}
		};
	}

	private byte[] buildBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Map<String, String> params = getPostParams();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n");
				}
			}
			Map<String, File> files = getFileUploads();
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					out.write(FileUtils.readFileToByteArray(file));
					write(out, "\r\n");
				}
			}
			write(out, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			LogUtil.e(e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}
}
