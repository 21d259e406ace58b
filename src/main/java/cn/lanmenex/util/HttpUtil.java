/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and returns the reply body
 * as one string. Each request builds its URL by plain concatenation of base and query and replaces
 * spaces with "%20". Any status below 400 counts as success, and the reply lines are joined
 * without line breaks; statuses of 400 or more and any exception give null. isUrlReachable applies
 * the same status rule as a yes/no probe with shorter timeouts.
 */
package cn.lanmenex.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {
  static final String SAVED_NAMES_KEY = "UPLOAD_NAMES_SAVED";
  static final String SEPARATOR = ",";
  /**
   * Both values are in milliseconds, so the overloads without timeouts wait up to 30 seconds to
   * connect and 30 seconds for each read.
   */
  private static final int DEFAULT_CONNECT_TIMEOUT = 30000;
  private static final int DEFAULT_READ_TIMEOUT = 30000;

  public static String connectToURL(String requestUrl, String puid, Context context) {
      return connectToURL(requestUrl, puid, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, context);
  }

  /**
   * Only the status code is judged, so 200 or 302 count as reachable and 404 or 500 do not. Any
   * exception, such as an 8-second connect or 4-second read timeout, gives false.
   */
  static boolean isUrlReachable(String urlString) {
      HttpURLConnection connection = null;
      try {
          urlString = urlString.replaceAll(" ", "%20");
          URL url = new URL(urlString);
          connection = (HttpURLConnection) url.openConnection();
          connection.setRequestMethod("GET");
          connection.setDoOutput(false);
          connection.setConnectTimeout(8000);
          connection.setReadTimeout(4000);
          connection.usingProxy();
          int code = connection.getResponseCode();
          if (code < 400) {
              return true;
          } else {
              return false;
          }
      } catch (Exception e) {
          e.printStackTrace();
      } finally {
          if (connection != null) {
              connection.disconnect();
          }
      }
      
      return false;
  }
  
  public static String connectToURL(String requestUrl, String puid_parameter, int connect_timeout, int read_timeout, Context context) {
      String returnContent = null;
      BufferedReader in = null;
      HttpURLConnection conn = null;

      
      try {
          // puid_parameter is appended verbatim, so it must carry its own "?" or "&" and any
          // escaping other than spaces.
          String urlString = requestUrl + puid_parameter;
          urlString = urlString.replaceAll(" ", "%20");
          URL url = new URL(urlString);

    

          conn = (HttpURLConnection) url.openConnection();
          conn.setRequestMethod("GET");
          conn.setDoOutput(false);
          conn.setConnectTimeout(connect_timeout);
          conn.setReadTimeout(read_timeout);
          conn.usingProxy();
          String code = conn.getResponseCode()+"";
    
          if (conn.getResponseCode() < 400) {
              in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
              StringBuilder allContent = new StringBuilder();
              String current;
              while ((current = in.readLine()) != null) {
                  allContent.append(current);
              }
              returnContent = allContent.toString();
          }
      } catch (Exception e) {
          // Any exception, including a malformed URL or a timeout, is printed and leaves the
          // result null.
          e.printStackTrace();
      } finally {
          if (conn != null) {
              conn.disconnect();
          }
          if (in != null) {
              try {
                  in.close();
              } catch (IOException e) {
                  e.printStackTrace();
              }
          }
      }
      return returnContent;
  }
  
  public static String connectToURLPost(String requestUrl, String query, String body) {
      return connectToURLPost(requestUrl, query, body, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
  }
  
  /**
   * query is appended to the URL and body is sent as the request body. The reply is decoded with the
   * platform default charset, and it is null for status 400 and above or on error.
   */
  public static String connectToURLPost(String requestUrl, String query, String body, int connect_timeout, int read_timeout) {
      String returnContent = null;
      BufferedReader in = null;
      HttpURLConnection conn = null;
      try {
          String urlString = requestUrl + query;
          urlString = urlString.replaceAll(" ", "%20");
          URL url = new URL(urlString);
          conn = (HttpURLConnection) url.openConnection();
          conn.setRequestMethod("POST");
          // Output must be enabled before getOutputStream. The body is written before
          // getResponseCode, which is where the request completes and the status is read.
          conn.setDoOutput(true);
          conn.setConnectTimeout(connect_timeout);
          conn.setReadTimeout(read_timeout);
          OutputStream out = conn.getOutputStream();
          // The body is encoded with the platform default charset. A null body makes write throw,
          // which ends in a null result.
          BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
          writer.write(body);
          writer.flush();
          conn.usingProxy();
          String code = conn.getResponseCode()+"";

          if (conn.getResponseCode() < 400) {
              in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
              StringBuilder allContent = new StringBuilder();
              String current;
              while ((current = in.readLine()) != null) {
                  allContent.append(current);
              }
              returnContent = allContent.toString();
          }
      } catch (Exception e) {
          e.printStackTrace();
      } finally {
          if (conn != null) {
              conn.disconnect();
          }
          if (in != null) {
              try {
                  in.close();
              } catch (IOException e) {
                  e.printStackTrace();
              }
          }
      }
      return returnContent;
  }

}
