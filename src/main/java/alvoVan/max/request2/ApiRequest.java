/*
 * Base for the app's HTTP requests. A subclass sets codes and domains in its constructor,
 * overrides buildParams() or buildQuery() and parseResponse(), and calls execute() from run().
 * execute() builds the query and copies any alias fields into the main ones. It then sends the
 * request through doRequest(), with retries and one switch between the primary and backup domain,
 * and on HTTP 200 it parses the body and posts the result to the handler. errorCode carries state
 * across these steps: -101 until a response arrives, then the HTTP status, then whatever the XML
 * error attribute says. appContext is static and shared by every request, and it is used only to
 * detect the network type.
 */
package alvoVan.max.request2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.talretor.hb.bakapp.image.DomainConfig;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.db.entity.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ApiRequest implements Runnable {

    /**
     * Shared by all instances. While it is null, doRequest() skips the network-type check and
     * never sets a proxy.
     */
    protected static Context appContext = null;
    protected String appCode;
    protected int serviceId;
    protected int interfaceCode;
    protected String appParam;
    private String baseUrl;
    protected String urlPath;
    protected String backupUrlPath;
    protected String urlPrefix;
    protected String fullUrl;
    protected String requestParams;
    protected Handler handler;
    protected String responseBody;
    protected String postBody;
    protected byte[] binaryBody;
    protected File uploadFile;
    protected String contentType;
    /**
     * Starts at -101, is replaced by the HTTP status in doRequest(), and then by the XML error
     * attribute during parsing. getErrorMessage() maps -101 and -102 to network messages.
     */
    protected int errorCode = -101;
    protected String errorDescription = "亲，您的网络不太给力喔，请稍后重试";
    protected int httpStatusCode;
    /**
     * Retries per domain. With 2, execute() makes three attempts on urlPath, then three on the
     * other domain, for up to six attempts in all.
     */
    protected int maxRetries = 2;
    /**
     * Milliseconds slept after each failed attempt, including the last one. With the defaults, six
     * failures add 18 seconds of sleep on top of the timeouts.
     */
    protected int retryDelay = 3000;
    /**
     * Connection timeout in milliseconds. The socket read timeout is fixed at 6000 ms in
     * doRequest().
     */
    protected int connectTimeout = 3000;
    // 0: GET, 1: form POST, 2: file POST, 3: binary POST
    protected int requestMethod = 0;
    /**
     * Checked before each attempt and again before parsing. When true, it stops further attempts
     * and suppresses both parsing and the handler message.
     */
    protected boolean cancelled = false;
    protected ArrayList<String> stringList = new ArrayList<String>();
    StringBuffer logBuffer = null;
    String logFilePath = "";

    // Other names the subclasses use for the fields above. applyAliases() carries the request
    // side into the fields execute() reads, and execute() fills in the response side.
    protected String cmd, commandCode, code, channelCode, appInfo, pcParam;
    protected int serviceCode, requestCode, requestId, commandId, resultFlag, requestType;
    protected String primaryUrl, mastUrl, masterDomain, backupUrl, slaveUrl, slaveDomain;
    protected String pageUrl, requestUrl, pagePath, requestQuery, queryString, params;
    protected String responseText, response, description, errorDesc;
    /**
     * The values -1 and 0 mean unset: applyAliases() copies mode and retryCount only when they are
     * >= 0, and timeoutMs only when it is > 0.
     */
    protected int mode = -1, retryCount = -1, timeoutMs;
    protected File localFile;
    protected String remoteName;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void init(Context context) {
        setContext(context);
    }

    /**
     * Returns the first non-null of a, b and c, or own if all three are null, so any alias that a
     * subclass sets overrides the main field. For example, firstSet("x", null, "y", "z") returns
     * "y".
     */
    private static String firstSet(String own, String a, String b, String c) {
        return a != null ? a : b != null ? b : c != null ? c : own;
    }

    /**
     * Runs after buildParams() in execute(), so aliases assigned inside buildQuery() are picked up
     * too. For the interface code, requestCode wins over requestId, which wins over commandId, and
     * zero counts as unset.
     */
    private void applyAliases() {
        int aliasCode = requestCode != 0 ? requestCode : requestId != 0 ? requestId : commandId;
        if (aliasCode != 0)
            interfaceCode = aliasCode;
        urlPath = firstSet(urlPath, primaryUrl, mastUrl, masterDomain);
        backupUrlPath = firstSet(backupUrlPath, backupUrl, slaveUrl, slaveDomain);
        urlPrefix = firstSet(urlPrefix, pageUrl, requestUrl, pagePath);
        requestParams = firstSet(requestParams, requestQuery, queryString, params);
        postBody = firstSet(postBody, pcParam, null, null);
        uploadFile = localFile != null ? localFile : uploadFile;
        contentType = firstSet(contentType, remoteName, null, null);
        if (mode >= 0)
            requestMethod = mode;
        if (retryCount >= 0)
            maxRetries = retryCount;
        if (timeoutMs > 0)
            connectTimeout = timeoutMs;
    }

    /**
     * When the domain is null, fullUrl keeps its previous value and only a warning is logged.
     */
    private final void updateFullUrl() {
        if (baseUrl != null) {
            fullUrl = baseUrl + urlPrefix;
        } else {
            LogUtil.warnKeyValue(InterfaceLabels.getLabel(interfaceCode), "Server Domain has not set yet");
        }
    }

    /**
     * The default delegates to buildQuery(), so a subclass that overrides buildParams() bypasses
     * buildQuery() entirely.
     */
    protected void buildParams() {
        buildQuery();
    }

    /** Other name of buildParams; a subclass overrides one of the two. */
    protected void buildQuery() {
    }

    protected void initEndpoints() {
        initUrls();
    }

    protected final void sendRequest() {
        execute();
    }

    protected abstract void parseResponse();

    /**
     * Codes without a case return errorDescription, which after parsing may hold the server's
     * description attribute or null.
     */
    public final String getErrorMessage(int code) {
        String message = errorDescription;
        switch (code) {
            case -1001:
                message = "密码错误";
                break;
            case -1002:
                message = "余额不足";
                break;
            case -1003:
                message = "账号错误";
                break;

            case -1004:
                message = "您的账户无充值记录，无法进行该业务";
                break;
            case -1005:
                message = "您的账号已过期，请联系客服";
                break;
            case -101:
                message = "亲，您的网络不太给力喔，请稍后重试";
                break;
            case -102:
                message = "您的网络访问出现异常，请稍后重试";
                break;
        }
        return message;
    }

    /**
     * URL-encodes, then hex-encodes through UrlEncoder. encode(), encodeAppParam() and encrypt()
     * all route here, so overriding this method changes all four.
     */
    protected String encodeParam(String text) {
        return UrlEncoder.toHex(UrlEncoder.encodeUrl(text));
    }

    protected final String encode(String text) {
        return encodeParam(text);
    }

    protected final String encodeAppParam(String text) {
        return encodeParam(text);
    }

    protected final String encrypt(String text) {
        return encodeParam(text);
    }

    /**
     * Default domain pair. The subclasses shown override this to use the V or SNS domains instead.
     */
    protected void initUrls() {
        urlPath = DomainConfig.getRegMastDomain();
        backupUrlPath = DomainConfig.getRegSlaveDomain();
        urlPrefix = DomainConfig.getDomainPage() + "?";
    }

    /**
     * Reads only the response element's error and description attributes. If the description
     * attribute is missing, errorDescription becomes null. A null responseBody surfaces as a
     * NullPointerException and, like parse and IO errors, sets -102.
     */
    protected void parseXmlResponse() {
        try {
            XmlPullParser pullParser = null;
            StringReader sr = new StringReader(responseBody);
            pullParser = Xml.newPullParser();
            pullParser.setInput(sr);
            int eventType;

            eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("response".equalsIgnoreCase(pullParser.getName())) {

                            String error = pullParser.getAttributeValue("", "error");
                            if (error != null && !"".equals(error)) {
                                errorCode = Integer.parseInt(error);
                            }
                            errorDescription = pullParser.getAttributeValue("", "description");

                        }
                        break;

                }

                eventType = pullParser.next();// 解析下一个节点
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            errorCode = -102;
        } catch (IOException e) {
            e.printStackTrace();
            errorCode = -102;
        } catch (NullPointerException e) {
            e.printStackTrace();
            errorCode = -102;
        }
    }

    protected final void parseDefaultResponse() {
        parseXmlResponse();
    }

    protected final void handleResult() {
        parseXmlResponse();
    }

    protected final boolean doRequest() {
        boolean isSuccess = false;
        HttpResponse response = null;

        // Only four interface codes get a log file name: 4816, 5760 and 5728 use the "_0_" pattern
        // and 4544 uses "_3_". These are the same four codes checked before saving the log below.
        if (interfaceCode == 4816
                || interfaceCode == 5760
                || interfaceCode == 5728)
            logFilePath = ServerConfig.getNickname() + "_0_" + LogUtil.currentDate() + ".log";
        else if (interfaceCode == 4544)
            logFilePath = ServerConfig.getNickname() + "_3_" + LogUtil.currentDate() + ".log";

        try {
            // A new client and parameter set is built for every attempt.
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, 6000);

            boolean isCmwap = false;

            HttpClient client = new DefaultHttpClient(httpParams);

            LogUtil.recordDebug("MAX INTERFACE -->" + InterfaceLabels.getLabel(interfaceCode), fullUrl + requestParams);

            logBuffer = new StringBuffer();
            logBuffer.append(LogUtil.currentDateTime() + "  MAX INTERFACE -->" + InterfaceLabels.getLabel(interfaceCode) + "->" + fullUrl + requestParams);

            // When the active network reports cmwap or uniwap as its extra info, the client is
            // routed through the fixed proxy host on port 80.
            if (appContext != null) {
                ConnectivityManager connectivityMgr = (ConnectivityManager) appContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo nwInfo = connectivityMgr.getActiveNetworkInfo();

                if (nwInfo != null) {
                    String extraInfo = nwInfo.getExtraInfo();
                    if ("cmwap".equalsIgnoreCase(extraInfo) || "uniwap".equalsIgnoreCase(extraInfo)) {
                        isCmwap = true;
                    }
                }
            }

            if (isCmwap) {
                HttpHost proxy = new HttpHost("10.0.0.172", 80);
                client.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            // requestMethod selects the body: 0 is a GET with no body, 1 sends postBody
            // form-encoded, 2 sends uploadFile with contentType, and 3 sends binaryBody as
            // octet-stream. Every case keeps the query string on the URL. Any other value leaves
            // response null, and the resulting NullPointerException is caught below, so the
            // attempt returns false.
            switch (requestMethod) {
                case 0:
                    HttpGet get = new HttpGet(fullUrl + requestParams);
                    response = client.execute(get);

                    break;
                case 1:

                    LogUtil.recordDebug("MAX INTERFACE -->" + InterfaceLabels.getLabel(interfaceCode), postBody);
                    HttpPost post = new HttpPost(fullUrl + requestParams);
                    StringEntity postEntity = new StringEntity(postBody, "UTF-8");
                    postEntity.setContentType("application/x-www-form-urlencoded");
                    post.setEntity(postEntity);
                    response = client.execute(post);
                    break;
                case 2:

                    LogUtil.recordDebug("MAX INTERFACE -->" + InterfaceLabels.getLabel(interfaceCode), postBody);
                    HttpPost postMethod = new HttpPost(fullUrl + requestParams);
                    FileEntity fileEntity = new FileEntity(uploadFile, contentType);
                    postMethod.setEntity(fileEntity);
                    response = client.execute(postMethod);
                    break;
                case 3:

                    LogUtil.recordDebug("MAX INTERFACE -->" + InterfaceLabels.getLabel(interfaceCode), postBody);

                    ByteArrayEntity entity = new ByteArrayEntity(binaryBody);
                    entity.setContentType("application/octet-stream");
                    HttpPost httppost = new HttpPost(fullUrl + requestParams);
                    httppost.setEntity(entity);
                    response = client.execute(httppost);
                    break;

            }

            // Gzip-encoded entities are wrapped so that EntityUtils reads the decompressed stream.
            HttpEntity httpEntity = response.getEntity();
            Header contentEncoding = httpEntity.getContentEncoding();
            if (contentEncoding != null) {
                HeaderElement[] codecs = contentEncoding.getElements();
                for (int i = 0; i < codecs.length; i++) {
                    if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                        response.setEntity(new GzipResponseEntity(httpEntity));
                    }
                }
            }

            responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");

            httpStatusCode = response.getStatusLine().getStatusCode();
            LogUtil.recordDebug("MAX INTERFACE <--" + InterfaceLabels.getLabel(interfaceCode), String.valueOf(httpStatusCode) + " " + responseBody);

            logBuffer.append("\n" + LogUtil.currentDateTime() + "  MAX INTERFACE <--" + InterfaceLabels.getLabel(interfaceCode) + "->"
                    + String.valueOf(httpStatusCode) + " " + responseBody + "\n\n\n");


            // For the four logged interfaces, the request and response are saved to file whenever
            // the body lacks the literal text error="0".
            boolean isSaveLog = false;
            ArrayList<Integer> list = new ArrayList<Integer>();
            list.add(4544);
            list.add(4816);
            list.add(5760);
            list.add(5728);
            if (list.contains(interfaceCode))
                isSaveLog = true;
            if (isSaveLog && !responseBody.contains("error=\"0\"")) {
                LogUtil.saveLog(logFilePath, logBuffer);
            }

            // Success of an attempt depends only on HTTP 200. errorCode takes the status here, and
            // an attempt that throws leaves both errorCode and httpStatusCode at their previous
            // values.
            errorCode = httpStatusCode;
            isSuccess = isHttpOk();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            isSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    public final boolean isHttpOk() {
        return httpStatusCode == 200;
    }

    public final boolean isConnected() {
        return isHttpOk();
    }

    /**
     * True only once parsing sets errorCode to 0. A bare HTTP 200 leaves errorCode at 200, so this
     * returns false.
     */
    public final boolean isSuccess() {
        return errorCode == 0;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final int getResultCode() {
        return errorCode;
    }

    /**
     * msg.obj is the request itself, so the handler can cast it back to read the subclass getters.
     * msg.what carries interfaceCode, which tells requests apart.
     */
    protected final void notifyHandler() {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = interfaceCode;
            msg.arg1 = errorCode;
            msg.arg2 = httpStatusCode;
            msg.obj = this;
            handler.sendMessage(msg);
        }
    }

    /**
     * The order matters: buildParams() runs before applyAliases() so that alias fields set while
     * building are copied, and baseUrl is read from urlPath only after the aliases may have
     * replaced it.
     */
    protected final void execute() {
        buildParams();
        applyAliases();
        baseUrl = urlPath;
        updateFullUrl();

        boolean urlSwitched = false;
        boolean requestSuccess = false;
        boolean shouldRetryAgain = true;

        for (int attempt = 0; attempt <= maxRetries; ++attempt) {

            if (cancelled)
                break;

            requestSuccess = doRequest();

            // shouldRetryAgain becomes false only after the other domain's last retry, the same
            // point at which the loop bound ends the loop.
            if (requestSuccess || shouldRetryAgain == false)
                break;

            LogUtil.warnKeyValue("HTTP Request failed", "----> retry: " + attempt + " Request Interface :["
                    + InterfaceLabels.getLabel(interfaceCode) + "] errCode: " + httpStatusCode);

            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // after the last retry, switch once to the other domain and start over
            if (attempt == maxRetries) {
                if (!urlSwitched) {
                    // Setting attempt to -1 lets the loop's ++ restart the count at 0 for the
                    // other domain.
                    attempt = -1;
                    // Toggles between urlPath and backupUrlPath. Because urlSwitched guards the
                    // block, this happens at most once per execute().
                    if (baseUrl != null && baseUrl.equals(urlPath)) {
                        baseUrl = backupUrlPath;
                    } else {
                        baseUrl = urlPath;
                    }
                    updateFullUrl();
                    urlSwitched = true;
                } else {
                    shouldRetryAgain = false;
                }
            }

            // A 404 ends the loop at once, after the sleep and any domain switch already made in
            // this pass.
            if (httpStatusCode == 404)
                break;
        }
        // When the final status is not 200, the body stays unparsed, but the handler still gets a
        // message. Its errorCode is the last status received, or -101 if no response ever came.
        if (!cancelled) {
            responseText = response = responseBody;
            if (isHttpOk())
                parseResponse();
            // A description or errorDesc alias set during parsing overrides errorDescription.
            errorDescription = firstSet(errorDescription, description, errorDesc, null);
            notifyHandler();
        }
    }

    public final String getErrorDescription() {
        return errorDescription;
    }

    public String getMessage() {
        return getErrorMessage(errorCode);
    }

    public String getResultMessage() {
        return getErrorMessage(errorCode);
    }

    public String getErrorMessage() {
        return getErrorMessage(errorCode);
    }
}
