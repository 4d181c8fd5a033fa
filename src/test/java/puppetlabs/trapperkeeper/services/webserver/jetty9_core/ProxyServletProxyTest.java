/*
 * Runs the ProxyServlet proxy inside real Jetty servers against a JDK HttpServer backend, checking
 * relaying, hooks given as Clojure fns, Jetty's error statuses, the whiteList init parameter and
 * serialization. The backend starts once per class on a free port; each test builds a servlet with
 * servlet(...), mounts it with proxy(...), which records the Server so stopProxies shuts it after
 * the test, and sends requests with call. The backend echoes what it received, so asserts can see
 * exactly what the proxy forwarded and whether hooks ran.
 */
package puppetlabs.trapperkeeper.services.webserver.jetty9_core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import clojure.java.api.Clojure;
import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.RT;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.client.api.Response;
import org.eclipse.jetty.client.api.Result;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import puppetlabs.trapperkeeper.services.webserver.jetty9_core.proxy$org.eclipse.jetty.proxy.ProxyServlet$ff19274a;

public class ProxyServletProxyTest
{
  private static final IFn CONSTANTLY = Clojure.var("clojure.core", "constantly");
  private static HttpServer backend;
  private static String backendUrl;
  /**
   * Filled by proxy(...) and emptied of running servers after each test by stopProxies.
   */
  private final List<Server> proxies = new ArrayList<>();
  
  // Answers with what it was sent, a header for the proxy to filter, and 201 for a POST; "/slow" waits a second.
  @BeforeClass
  public static void startBackend() throws IOException
  {
    // Port 0 asks the system for any free port; the real one is read back into backendUrl.
    backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    backend.createContext("/", exchange ->
    {
      // "/slow" waits a second, longer than the 300 ms timeout the failure test sets, so that
      // request ends in a gateway timeout.
      if (exchange.getRequestURI().getPath().equals("/slow"))
      {
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
        }
      }
      // Echo format is method, URI, X-Added header and body, space-separated: a plain GET with no
      // hook gives "GET /a/b?x=1 null " with a trailing space for the empty body.
      byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Added")
        + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
      // A header the filtering hook is expected to drop.
      exchange.getResponseHeaders().add("X-Secret", "s");
      // POST answers 201 so the test can tell the method survived the relay.
      exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 201 : 200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    backend.start();
    backendUrl = "http://127.0.0.1:" + backend.getAddress().getPort();
  }
  
  @AfterClass
  public static void stopBackend()
  {
    backend.stop(0);
  }
  
  @After
  public void stopProxies() throws Exception
  {
    for (Server proxy : proxies)
    {
      proxy.stop();
    }
  }
  
  /**
   * initParams are name/value pairs, so an odd count runs past the array. The server binds port 0
   * and the returned URL uses the port its first connector actually got.
   */
  private String proxy(ProxyServlet$ff19274a servlet, String... initParams) throws Exception
  {
    Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
    ServletHolder holder = new ServletHolder(servlet);
    for (int i = 0; i < initParams.length; i += 2)
    {
      holder.setInitParameter(initParams[i], initParams[i + 1]);
    }
    ServletContextHandler context = new ServletContextHandler();
    context.addServlet(holder, "/*");
    server.setHandler(context);
    server.start();
    proxies.add(server);
    return "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
  }
  
  /**
   * Mappings alternate key and value for RT.map; with none the servlet gets an empty map.
   */
  private static ProxyServlet$ff19274a servlet(Object... mappings)
  {
    ProxyServlet$ff19274a servlet = new ProxyServlet$ff19274a();
    servlet.__initClojureFnMappings(RT.map(mappings));
    return servlet;
  }
  
  /**
   * When a body is given it is written before returning, which makes the request a POST; the
   * response is read later through getResponseCode or body.
   */
  private static HttpURLConnection call(String url, String body, Proxy via) throws IOException
  {
    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection(via);
    if (body != null)
    {
      connection.setDoOutput(true);
      connection.getOutputStream().write(body.getBytes(UTF_8));
    }
    return connection;
  }
  
  /**
   * getInputStream throws on error statuses, so this is used only where a success is expected.
   */
  private static String body(HttpURLConnection connection) throws IOException
  {
    return new String(connection.getInputStream().readAllBytes(), UTF_8);
  }
  
  /**
   * Binds a free port and closes it at once, giving a port with nothing listening.
   */
  private static int closedPort() throws IOException
  {
    try (ServerSocket socket = new ServerSocket(0))
    {
      return socket.getLocalPort();
    }
  }
  
  @Test
  public void relaysGetAndPostToTheRewrittenTarget() throws Exception
  {
    ProxyServlet$ff19274a servlet = servlet("rewriteTarget", ProxyServletExample.rewriteTo(backendUrl));
    // "maxConnections" is passed as an init parameter and read back from the servlet's HttpClient
    // below.
    String url = proxy(servlet, "maxConnections", "5");
    HttpURLConnection get = call(url + "/a/b?x=1", null, Proxy.NO_PROXY);
    assertEquals(200, get.getResponseCode());
    // Without a filtering hook the backend's X-Secret header passes through.
    assertEquals("s", get.getHeaderField("X-Secret"));
    assertEquals("GET /a/b?x=1 null ", body(get));
    HttpURLConnection post = call(url + "/p", "hello", Proxy.NO_PROXY);
    assertEquals(201, post.getResponseCode());
    assertEquals("POST /p null hello", body(post));
    assertEquals(5, servlet.getHttpClient().getMaxConnectionsPerDestination());
    // Removed from the list so stopProxies does not stop it a second time; stopping the server
    // also stops the servlet's HttpClient.
    proxies.remove(0).stop();
    assertTrue(servlet.getHttpClient().isStopped());
  }
  
  @Test
  public void mappedHooksReplaceJettysAndUpdatesTakeTheNextRequest() throws Exception
  {
    ProxyServlet$ff19274a servlet = servlet("rewriteTarget", ProxyServletExample.rewriteTo(backendUrl),
      "addProxyHeaders", new AFn()
      {
        public Object invoke(Object servlet, Object request, Object proxyRequest)
        {
          // Adds X-Added to the outgoing request, which the backend echoes as "yes".
          return ((Request)proxyRequest).header("X-Added", "yes");
        }
      },
      "filterServerResponseHeader", new AFn()
      {
        public Object invoke(Object servlet, Object request, Object response, Object name, Object value)
        {
          // Returning null drops the header; any other header keeps its value.
          return ((String)name).equalsIgnoreCase("X-Secret") ? null : value;
        }
      });
    String url = proxy(servlet);
    HttpURLConnection hooked = call(url + "/h", null, Proxy.NO_PROXY);
    assertEquals("GET /h yes ", body(hooked));
    assertNull(hooked.getHeaderField("X-Secret"));
    // Merged into the existing mappings, so the rewrite and header hooks still apply and the next
    // request uses this listener.
    servlet.__updateClojureFnMappings(RT.map("newProxyResponseListener", new AFn()
    {
      public Object invoke(Object servlet, Object request, Object response)
      {
        return new Response.Listener.Adapter()
        {
          // Sets 204 on the client response and completes the async request.
          public void onComplete(Result result)
          {
            ((HttpServletResponse)response).setStatus(204);
            ((HttpServletRequest)request).getAsyncContext().complete();
          }
        };
      }
    }));
    assertEquals(204, call(url + "/h", null, Proxy.NO_PROXY).getResponseCode());
  }
  
  @Test
  public void failuresGiveJettysErrorStatuses() throws Exception
  {
    // Targets a port with nothing listening, so the relay cannot connect and answers 502.
    ProxyServlet$ff19274a servlet = servlet("rewriteTarget", ProxyServletExample.rewriteTo("http://127.0.0.1:" + closedPort()));
    String url = proxy(servlet, "timeout", "300");
    assertEquals(502, call(url + "/down", null, Proxy.NO_PROXY).getResponseCode());
    // A null rewrite target makes the servlet refuse with 403.
    servlet.__updateClojureFnMappings(RT.map("rewriteTarget", CONSTANTLY.invoke(null)));
    assertEquals(403, call(url + "/none", null, Proxy.NO_PROXY).getResponseCode());
    servlet.__updateClojureFnMappings(RT.map("rewriteTarget", ProxyServletExample.rewriteTo(backendUrl)));
    // The backend's one-second wait exceeds the 300 ms timeout, giving 504.
    assertEquals(504, call(url + "/slow", null, Proxy.NO_PROXY).getResponseCode());
    try
    {
      // A fresh servlet with an empty map, so the failure does not depend on the mounted one.
      new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(servlet());
      fail("serialized");
    }
    catch (NotSerializableException e)
    {
      assertEquals(ProxyServlet$ff19274a.class.getName(), e.getMessage());
    }
  }
  
  @Test
  public void whiteListRefusesOtherTargets() throws Exception
  {
    String url = proxy(servlet(), "whiteList", backendUrl.substring("http://".length()));
    // Sends requests through the proxy as an HTTP proxy, so it receives absolute target URLs.
    Proxy via = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", new URL(url).getPort()));
    assertEquals(200, call(backendUrl + "/listed", null, via).getResponseCode());
    // A host:port missing from whiteList is refused with 403.
    assertEquals(403, call("http://127.0.0.1:" + closedPort() + "/other", null, via).getResponseCode());
  }
}
