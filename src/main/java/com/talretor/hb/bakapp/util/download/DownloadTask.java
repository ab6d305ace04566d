/*
 * Downloads one file in two phases. The constructor opens a HttpURLConnection to the URL and
 * creates the target directory. On HTTP 200 it picks a file name from the URL path, the
 * Content-Disposition header or a random UUID, and stores the full path in savePath. Any other
 * code or any exception sets STATUS_ERROR and notifies the state listener. download() then fetches
 * task.url again with Apache HttpClient, writes the body, reports progress and finally reports
 * success or error through the same listeners.
 */
package com.talretor.hb.bakapp.util.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class DownloadTask {
    private String                    urlString;
    private DownloadInfo              task;
    private URL                       url;
    private ProgressListener          progressListener;
    private StateListener             stateListener;


    
    public DownloadTask(File local, StateListener stateCallback, ProgressListener progressCallback, DownloadInfo task){
    	try{
    		this.urlString = task.url;
    		url = new URL(urlString);
    		// The URL is rebuilt only when the host string contains a colon; otherwise
    		// resolveHostUrl returns null and the parsed URL is kept.
    		URL hostUrl = resolveHostUrl(url.getHost());
    		if(null != hostUrl){
    			url = hostUrl;
    		}
    		this.task = task;
    		this.progressListener = progressCallback;
    		this.stateListener = stateCallback;
    		
    		if(!local.exists()){
    			local.mkdirs();
    		}
    		
    		HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
    		conn.setConnectTimeout(6*1000);
    		conn.setRequestMethod("GET");
    		conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
    		conn.setRequestProperty("Accept-Language", "zh-CN");
    		conn.setRequestProperty("Referer", urlString);  
    		conn.setRequestProperty("Charset", "UTF-8");  
    		conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");  
    		conn.setRequestProperty("Connection", "Keep-Alive");
    		conn.connect();
    		    		
    		logHeaders(conn);
    		int code = conn.getResponseCode();
    		// Only exactly 200 passes. Any other code, such as 404, sets STATUS_ERROR and leaves
    		// savePath null.
    		if(code == 200){
    			String fileName =  resolveFileName(conn, url);
    			// Joins the directory path and the name, for example "/mnt/sdcard/download" + "/"
    			// + "app.apk".
    			task.savePath = local+"/"+fileName;
    		}else{
    			task.status = DownloadInfo.STATUS_ERROR;
        		stateCallback.onStateChanged(task);
    		}
    		
    	}catch(Exception ex){
    		ex.toString();
    		ex.printStackTrace();
    		task.status = DownloadInfo.STATUS_ERROR;
    		stateCallback.onStateChanged(task);
    	}
    }
    
    private static String resolveFileName(HttpURLConnection conn, URL url){
		String url_string = url.toString();
		int index = url_string.lastIndexOf('/');
		String fileName = baseName(url_string.substring(index + 1));
		if(null == fileName || "".equals(fileName.trim())){
			int i=0;
			while (true) {
				String mine = conn.getHeaderField(i);
				if(null == mine) break;
				// The status line has no header key
				String key = conn.getHeaderFieldKey(i);
				if(key != null && "content-disposition".equals(key.toLowerCase())){
					// The match runs on the lowercased value, so the chosen name is lowercase.
					// Everything after filename= is kept, quotes or a trailing ";param" included,
					// except that baseName drops any directory part. For example, "attachment;
					// filename=App.apk" gives "app.apk".
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(mine.toLowerCase());
					if(m.find()){
						String headerName = baseName(m.group(1));
						if(!"".equals(headerName.trim())) return headerName;
						// A filename= that reduces to nothing ends the search and falls through to
						// the random name.
						break;
					}
				}
				i++;
			}
			fileName = UUID.randomUUID() + ".tmp";
		}
		return fileName;
	}
    
    /**
     * Keeps only the last path segment, so "../x.apk" gives "x.apk". It maps "." and ".." to "" so
     * callers treat them as empty.
     */
    private static String baseName(String name){
    	String base = new File(name).getName();
    	if(".".equals(base) || "..".equals(base)) return "";
    	return base;
    }
    
    /**
     * Splits "host:port" into a host and an integer port, and keeps the protocol and file (path
     * plus query) from the url field, which must already be assigned. For example, "example:8080"
     * becomes host "example" and port 8080. A non-numeric port throws NumberFormatException, which
     * the constructor's catch turns into STATUS_ERROR.
     */
    private URL resolveHostUrl(String host){
    	URL resolveUrl = null;
    	if(host.indexOf(":") != -1){
    		String[] array = host.split(":");
    		String protocol = url.getProtocol();
    		String realHost = array[0];
    		int port = Integer.valueOf(array[1]);
    		String file = url.getFile();
    		try {
				resolveUrl = new URL(protocol, realHost, port, file);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
    	}
    	
    	return resolveUrl;
    }
    
    /**
     * Collects headers in index order into a LinkedHashMap until getHeaderField returns null. A
     * repeated key keeps only its last value, and the status line is stored under the null key.
     */
    private static void logHeaders(HttpURLConnection conn){
    	Map<String,String> headers = new LinkedHashMap<String,String>();
		int i=0;
		while (true) {
			String value = conn.getHeaderField(i);
			if(value == null) break;
			headers.put(conn.getHeaderFieldKey(i), value);
			i++;
		}
		
		Set<Map.Entry<String, String>> sets = headers.entrySet();
		for(Map.Entry<String, String> entry : sets){
			// Formats each header as "key:value"; the line is not used further
			String header = (entry.getKey() != null ? entry.getKey() + ":" : "") + entry.getValue();
		}
    }
    
    
    
    /**
     * Requests task.url, the original string and not a rebuilt URL, with a 60 s connect timeout
     * and a 30 s socket timeout. It deletes any old file at savePath, so it must only run after a
     * 200 probe has set savePath. It returns the number of bytes written. On failure it sets
     * STATUS_ERROR, notifies the listener and returns the bytes written so far.
     */
    public long download() throws IOException {
    	String url = task.url;
		
		long result = 0;
    	File file = new File(task.savePath);
    	if (file.exists() && file.isFile()) {
    		file.delete();
    	}
		HttpGet get = new HttpGet(url);
		HttpParams param = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(param, 60000);
		HttpConnectionParams.setSoTimeout(param, 30 * 1000);
		HttpClient client = new DefaultHttpClient(param);
		InputStream input = null;
    	FileOutputStream output = null;
    	
    	try{
    		HttpResponse response = client.execute(get);
    		int status = response.getStatusLine().getStatusCode();
    		if(status == 200){
    			input = response.getEntity().getContent();
    			// getContentLength returns -1 when the server sends no length.
    			long totalLength = response.getEntity().getContentLength();
    			
    			Header header = response.getFirstHeader("Content-Encoding");
    			// With gzip the stream is decompressed, so result counts decompressed bytes.
    			if(header != null && header.getValue().equalsIgnoreCase("gzip")){
    				input = new GZIPInputStream(input);
    			}
    			// Opened in append mode; the delete above makes it start empty.
    			output = new FileOutputStream(file, true);
    			int current = 0, count = 0;

    			long usetime = System.currentTimeMillis();
    			
    			byte[] buffer = new byte[1024 * 30];
    			while((current = input.read(buffer)) > 0){
    				output.write(buffer, 0, current);
    				output.flush();
    				
    				result+= current;
    				
    				// Progress is checked at most once per 200 ms and sent only when the whole
    				// percent rises. For example, a total of 2,000,000 and a result of 650,000
    				// give 100*650000/2000000 = 32, which is sent if count is below 32. With a
    				// length of -1 the quotient is negative, so nothing is sent.
    				if(System.currentTimeMillis() - usetime > 200){
    					usetime = System.currentTimeMillis();
    					if((null != progressListener) && (int)(100 * result/totalLength) > count){
    						count = (int)((100 * result)/totalLength);
    						task.progress = count;
    						progressListener.onProgress(task);
    					}
    				}
    				
    				// When the byte count reaches the declared length, 100% is sent without
    				// waiting for the 200 ms throttle.
    				if(totalLength == result){
    					if(null != progressListener){
    						task.progress = 100;
    						progressListener.onProgress(task);
    					}
    				}
    			}
    			// An empty body counts as a failure.
    			if(result <= 0){
    				throw new Exception("Download file fail: " + url);
    			}
    		}else{
    			throw new Exception("Download file fail: " + url);
    		}
    		
    	}catch(Exception ex){
    		// The error status is set only when a listener exists.
    		if(null != stateListener){
    			task.status = DownloadInfo.STATUS_ERROR;
	    		stateListener.onStateChanged(task);
    		}
    		return result;
    	}finally{
    		if(output != null) output.close();
    		if(input != null) input.close();
    	}
		
		// Reached only when the try finished without an exception, after the finally block has
		// closed both streams.
		if(null != stateListener){
			task.status = DownloadInfo.STATUS_SUCCESS;
			stateListener.onStateChanged(task);
		}
    	
    	return result;
    }
}
