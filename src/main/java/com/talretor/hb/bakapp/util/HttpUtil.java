/*
 * Apache HttpClient helpers for file transfer: postFile uploads a file as a raw body and pulls a
 * file URL from the XML reply, and downloadFile saves a URL's body into a new temporary file in a
 * given directory. Each call builds its own client with fixed timeouts, and both methods return
 * null rather than throw when the status is not 200 or an I/O or protocol error occurs.
 */
package com.talretor.hb.bakapp.util;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class HttpUtil {

	/**
	 * 初始化临时文件夹，并返回可写入的File对象
	 * @param prefix String 文件名前缀
	 * @param suffix String 文件后缀名
	 * @param dirPath String 临时文件保存的目录
	 * @return File
	 * @throws IOException
	 */
	public static File createTempFile(String prefix, String suffix,
			String dirPath) throws IOException {
		File tempFileDir = new File(dirPath);
		// The .nomedia entry is handled only when the directory had to be created; an existing
		// directory is used as it is.
		if (!tempFileDir.exists()) {
			tempFileDir.mkdirs();
			File nomediaFile = new File(dirPath + File.separator, ".nomedia");
			nomediaFile.mkdirs();
			if (!nomediaFile.exists()) {
				try {
					nomediaFile.createNewFile();
				} catch (IOException e) {

					e.printStackTrace();
				}
			} else {
				LogUtil.log(".nomedia file already exist...");
			}
		}

		// File.createTempFile puts a generated part between prefix and suffix and returns a file
		// that did not exist before, so earlier downloads are not overwritten.
		return File.createTempFile(prefix, suffix, tempFileDir);
	}

	/**
	 * 简易httpclient服务器http地址解析器，请注意，这不是万能解析器
	 * @param respXml
	 * @return
	 */
	private static String parseFileUrl(String respXml) {

		String fileUrl = null;
		try {
			StringReader xmlReader = new StringReader(respXml);
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(xmlReader);
			int eventType = xmlParser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					// Tag names match without regard to case, and a later fileloc tag overwrites
					// the URL of an earlier one, so the last one wins; with none, null is
					// returned.
					if ("fileloc".equalsIgnoreCase(xmlParser.getName())) {
						fileUrl = xmlParser.getAttributeValue("", "url");
					}

					break;
				case XmlPullParser.END_TAG:

					break;

				default:
					break;
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {

			e.printStackTrace();
			// A malformed reply yields null, the same as a reply lacking the tag.
			fileUrl = null;
		} catch (IOException e) {

			e.printStackTrace();
			fileUrl = null;
		}

		return fileUrl;
	}

	/**
	 * 以Post方式请求上传数据至指定服务器地址
	 * @param url 服务器地址
	 * @param file 上传的文件
	 * @return
	 */
	public static String postFile(String url,  File file) {

		HttpClient httpclient = createHttpClient();
		HttpPost postmethod = new HttpPost(url);
		
		HttpResponse response;
		HttpEntity entity = null;
		InputStream is = null;
		String fileUrl = null;
		InputStreamReader isr = null;
		BufferedReader brd = null;
		StringBuffer sb = new StringBuffer();
		String line = null;

		// The whole file is the request body, sent as application/octet-stream with no multipart
		// wrapping.
		postmethod.setEntity(new FileEntity(file,"application/octet-stream"));
		
		try {

			response = httpclient.execute(postmethod);
			// Only status 200 is read; any other status leaves fileUrl null.
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {

				entity = response.getEntity();
				is = entity.getContent();
				isr = new InputStreamReader(is);
				brd = new BufferedReader(isr);

				while ((line = brd.readLine()) != null) {
					// Lines are joined with newlines and the result trimmed before XML parsing.
					sb.append(line + "\n");
				}

				line = sb.toString().trim();
				if (line != null) {
					fileUrl = parseFileUrl(line);
				}
			}

		} catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
		} catch (IOException ige) {

			ige.printStackTrace();
		} finally {

			// Readers close from outermost to innermost, and consumeContent releases the resources
			// held by the entity.
			try {

				if (brd != null)
					brd.close();

				if (isr != null)
					isr.close();

				if (is != null)
					is.close();

				if (entity != null)
					entity.consumeContent();

			} catch (IOException ige) {
				ige.printStackTrace();
			}
		}

		return fileUrl;
	}

	/**
	 * 下载指定url的URL网络资源到指定的文件夹，请注意，任何目标文件类中存在有.nomedia的文件夹都不会被索引到
	 *
	 * @param url String 待下载的网络资源地址
	 * @param prefix String 文件名前缀
	 * @param suffix String 文件后缀名
	 * @param saveDir String 网络资源保存到的文件夹
	 * @return
	 */
	public static String downloadFile(String url, String prefix,
			String suffix, String saveDir) {
		int len = 0;
		byte[] buff = new byte[1024];
		HttpClient hc = createHttpClient();
		HttpGet hg = new HttpGet(url);
		InputStream is = null;
		FileOutputStream fos = null;
		File saveTo = null;

		HttpResponse resp;
		String result = null;
		HttpEntity entity = null;

		try {

			resp = hc.execute(hg);
			// Nothing is created on disk unless the status is 200.
			if (resp != null
					&& resp.getStatusLine().getStatusCode() == 200) {
				entity = resp.getEntity();
				is = entity.getContent();

				//到下载的内容临时保存到指定的File对象中
				saveTo = createTempFile(prefix, suffix, saveDir);
				fos = new FileOutputStream(saveTo);

				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((len = is.read(buff)) != -1) {
					fos.write(buff, 0, len);
				}

				// The path is set only after the full copy, so an error mid-stream leaves the
				// result null.
				result = saveTo.getAbsolutePath();
			}
		} catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
		} catch (IOException ige) {

			ige.printStackTrace();
		} finally {

			try {

				// Flushing before close pushes any buffered bytes to the file.
				if (fos != null) {
					fos.flush();
					fos.close();
				}

				if (is != null) {
					is.close();
				}

				if (entity != null)
					entity.consumeContent();

			} catch (IOException ige) {
				ige.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 创建Apache HttpClient
	 * @return
	 */
	private static HttpClient createHttpClient() {

		HttpClient hc = null;
		BasicHttpParams hps = new BasicHttpParams();
		String charset = "UTF-8";
		// HTTP/1.1 with UTF-8 content charset; a connect attempt gives up after 5000 ms and a
		// socket read after 10000 ms without data.
		HttpProtocolParams.setVersion(hps, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(hps, charset);

		HttpConnectionParams.setConnectionTimeout(hps,
				5000);
		HttpConnectionParams.setSoTimeout(hps, 10000);

		hc = new DefaultHttpClient(hps);
		return hc;
	}

}
