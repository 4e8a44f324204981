/*
 * Talks to the online level store over HTTP: each static entry point builds a fresh instance, adds
 * form parameters through chained param calls and posts them. The response body comes back as a
 * list with one element per line, and any status outside 200 to 299 becomes an IOException. The
 * endpoint comes from a system property, with a built-in default.
 */
package com.tallerio.consequence.activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class OnlineLevelStorage
{
    /**
     * In milliseconds and used for both the connect and the socket read timeout, so each stage can
     * wait about 45 seconds.
     */
    private static final int CONNECT_TIMEOUT = 45000;
    private static final String LEVELS_URL = "http://puzzle-store.example/levels";
    /** A system property that points the game at another level store; its default is LEVELS_URL. */
    public static final String LEVELS_URL_PROPERTY = "consequence.levels.url";

    public static List<String> uploadLevel(String json) throws IOException
    {
        // Sends a fixed userId with the level JSON; the reply lines are returned unparsed.
        return new OnlineLevelStorage().param("userId", "4001").param("level", json).httpPost();
    }

    public static List<String> listLevels(int from, int to) throws IOException
    {
        // Bounds are sent as decimal strings; listLevels(20, 30) posts from=20 and to=30.
        return new OnlineLevelStorage().param("from", from).param("to", to).httpPost();
    }

    /**
     * Per instance, so each request starts empty; the order of param calls is the order in the
     * form body.
     */
    private List<NameValuePair> params = new ArrayList<NameValuePair>();

    private OnlineLevelStorage param(String key, String value)
    {
        params.add(new BasicNameValuePair(key, value));
        return this;
    }

    private OnlineLevelStorage param(String key, int value)
    {
        return param(key, String.valueOf(value));
    }

    private boolean isSuccessful(int statusCode)
    {
        return statusCode >= 200 && statusCode < 300;
      }

    private List<String> httpPost() throws IOException
    {
        HttpResponse httpResponse = performPost();
        List<String> result = new ArrayList<String>();
        if(isSuccessful(httpResponse.getStatusLine().getStatusCode()))
        {
            // Reads with the platform default charset until end of stream; an empty body gives an
            // empty list.
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            String inputLine;

            while ((inputLine = reader.readLine()) != null)
            {
                result.add(inputLine);
            }
            reader.close();
        }
        else
        {
            throw new IOException("The level store answered " + httpResponse.getStatusLine());
        }
        return result;
    }

    public HttpResponse performPost() throws IOException
    {
        // The property is read on every post, so changing it affects the next request.
        HttpPost httpPost = new HttpPost(System.getProperty(LEVELS_URL_PROPERTY, LEVELS_URL));
        httpPost.setEntity(new UrlEncodedFormEntity(params));
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, CONNECT_TIMEOUT);
        return new DefaultHttpClient(httpParameters).execute(httpPost);
    }

}
